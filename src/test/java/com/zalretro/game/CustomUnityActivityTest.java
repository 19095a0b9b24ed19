/*
 * Checks the intents that CustomUnityActivity's Unity-facing methods fire by popping them from the
 * Robolectric shadow, each time on a newly set-up activity; the exit paths must also make asksExit
 * return true.
 */
package com.zalretro.game;

import static com.dalverex.Jp.TestSupport.asksExit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalverex.Jp.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomUnityActivityTest {

  private CustomUnityActivity game;

  @Before
  public void setUp() {
    game = Robolectric.buildActivity(CustomUnityActivity.class).setup().get();
  }

  @Test
  public void joinGroupOpensQqGroupLink() {
    game.JoinGroup("{\"key\": \"abc123\"}");
    // The key becomes the k parameter of the web URL, and that whole URL is percent-encoded as the
    // url value, so ':' becomes %3A, '/' %2F, '?' %3F, '=' %3D and '&' %26.
    assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp"
            + "%26p%3Dandroid%26jump_from%3Dwebapi%26k%3Dabc123", shadowOf(game).getNextStartedActivity().getDataString());
    game.JoinGroup("not json");
    // The first intent was already popped, so null here shows that input that is not JSON starts
    // nothing.
    assertNull(shadowOf(game).getNextStartedActivity());
  }

  @Test
  public void openAppStoreOpensGamePageInStoreThenExits() {
    assertTrue(asksExit(game::OpenAppStore));
    Intent store = shadowOf(game).getNextStartedActivity();
    assertEquals("market://details?id=com.zalretro.game", store.getDataString());
    assertEquals("com.tencent.android.qqdownloader", store.getPackage());
    assertTrue(game.isFinishing());
  }

  @Test
  public void restartRelaunchesLauncherOnNewTask() {
    assertTrue(asksExit(game::Restart));
    Intent restart = shadowOf(game).getNextStartedActivity();
    assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    // Masking ignores any other flags but still needs both bits set.
    assertEquals(newTask, restart.getFlags() & newTask);
  }
}
