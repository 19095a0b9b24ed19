/*
 * Checks that HttpConfig endpoints are built from the dalverex.api.url system property and that
 * the config singletons share their state.
 */
package com.dalverex.Jp.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfigTest {

  @Test
  public void endpointsFollowTheServerSetting() {
    assertEquals(System.getProperty("dalverex.api.url"), HttpConfig.Url);
    // Paths are appended with no separator, so Url must end with a slash for these to be valid
    // URLs.
    assertEquals(HttpConfig.Url + "v2/order/checkOrder", HttpConfig.PayResult);
    assertEquals(HttpConfig.Url + "v2/getAdConfig/", HttpConfig.GetRewardAdConfig);
    assertEquals(HttpConfig.Url + "getCustomer/", HttpConfig.GetCustomer);
  }

  @Test
  public void singletonsShareTheirValues() {
    SdkConfig.getInstance().setTapClientId("tap7");
    // Only a fragment of toString is checked, pinning tapClientId's value and the labels around
    // it.
    assertTrue(SdkConfig.getInstance().toString().contains(", tapClientId = tap7, tapClientToken = "));
    assertSame(OpenServerConfig.getInstance(), OpenServerConfig.getInstance());
  }
}
