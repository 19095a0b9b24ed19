/*
 * Tests the consent screen shown at launch. The isFirstStart flag in SDK_MEMORY decides the path.
 * While it is true, the screen shows the agreement text and waits: accept stores false and starts
 * CustomUnityActivity, and reject finishes the screen and asks the process to exit. Once the flag
 * is false, launch goes straight to the game. The links inside the text open ProtocolActivity with
 * their page URL.
 */
package com.dalverex.Jp.ui.activity;

import static com.dalverex.Jp.TestSupport.asksExit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zalretro.game.CustomUnityActivity;
import com.zalretro.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  private final Context context = RuntimeEnvironment.getApplication();

  /** Starts the launcher activity as a phone's launcher does. */
  private SplashActivity launch() {
    // Passes the package's launch intent, with its MAIN action and LAUNCHER category, to the
    // activity.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
  }

  private boolean isFirstStart() {
    // Read with a default of true, so a fresh install counts as a first start.
    return context.getSharedPreferences("SDK_MEMORY", Context.MODE_PRIVATE)
            .getBoolean("isFirstStart", true);
  }

  @Test
  public void firstStartAcceptStoresConsentAndStartsGame() {
    SplashActivity splash = launch();
    assertEquals(context.getString(R.string.hg_splash_content),
            ((TextView) splash.findViewById(R.id.tv_content)).getText().toString());
    // Back is consumed on the consent screen, so it cannot be left without a choice.
    assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

    splash.findViewById(R.id.tv_access).performClick();

    assertFalse(isFirstStart());
    assertEquals(CustomUnityActivity.class.getName(),
            shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void laterStartGoesStraightToGame() {
    context.getSharedPreferences("SDK_MEMORY", Context.MODE_PRIVATE).edit()
            .putBoolean("isFirstStart", false).commit();
    SplashActivity splash = launch();
    assertEquals(CustomUnityActivity.class.getName(),
            shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void rejectClosesAndExits() {
    SplashActivity splash = launch();
    // asksExit refuses the exit, so the test keeps running and can check that the screen finished
    // and consent stayed unset.
    assertTrue(asksExit(() -> splash.findViewById(R.id.tv_reject).performClick()));
    assertTrue(splash.isFinishing());
    assertTrue(isFirstStart());
    // No game activity is started after a rejection.
    assertEquals(null, shadowOf(splash).getNextStartedActivity());
  }

  @Test
  public void linksOpenAgreementPagesForTheGame() {
    SplashActivity splash = launch();
    TextView content = splash.findViewById(R.id.tv_content);
    Spanned text = (Spanned) content.getText();
    // Spans are found by character offsets in the content string: 32 to 38 opens the private page
    // and 25 to 31 the user page. Changing hg_splash_content means updating these offsets.
    text.getSpans(32, 38, ClickableSpan.class)[0].onClick(content);
    assertEquals("https://www.example/privacy/1001/private.html",
            shadowOf(splash).getNextStartedActivity().getStringExtra("url"));
    text.getSpans(25, 31, ClickableSpan.class)[0].onClick(content);
    Intent protocol = shadowOf(splash).getNextStartedActivity();
    assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
    assertEquals("https://www.example/privacy/1001/user.html", protocol.getStringExtra("url"));

    // The intent from the link is fed to ProtocolActivity, so the url extra is followed all the
    // way to the WebView.
    ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, protocol).setup().get();
    WebView webView = page.findViewById(R.id.wv_protocol);
    assertEquals("https://www.example/privacy/1001/user.html", shadowOf(webView).getLastLoadedUrl());
    page.findViewById(R.id.iv_back).performClick();
    assertTrue(page.isFinishing());
  }
}
