/*
 * Tests the popup dialogs on a plain Activity against the GameServer. DailySignInDialog opens its
 * jump URL from OK and toasts when it has none; on back with its box checked it calls NoRemind
 * with type 1. WeComDialog opens its URL and marks the invite, and it loads award images; on back
 * with its box checked it calls NoRemind with type 2. Server calls are asynchronous, so each check
 * waits with idleUntil.
 */
package com.dalverex.Jp.ui.dialog;

import static com.dalverex.Jp.TestSupport.idleUntil;
import static com.dalverex.Jp.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.vendor.server.GameServer;
import com.zalretro.game.R;

import java.io.File;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopupDialogTest {

  private Activity activity;
  private GameServer server;

  @Before
  public void setUp() throws Exception {
    // A bare Activity is enough, as the dialogs need only a context to show in and to start
    // intents from.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    server = server();
  }

  @Test
  public void dailySignInHiddenTodayAsksServerOnClose() throws Exception {
    DailySignInDialog dialog = new DailySignInDialog(activity, "", "https://sign.example/today");
    dialog.show();
    dialog.findViewById(R.id.tv_ok).performClick();
    // OK opens the jump URL as an intent's data and leaves the dialog open for the close step that
    // follows.
    assertEquals("https://sign.example/today", shadowOf(activity).getNextStartedActivity().getDataString());

    ((CheckBox) dialog.findViewById(R.id.iv_check)).setChecked(true);
    // Back with the box ticked dismisses the dialog and sends the request, whose type 1 marks the
    // daily sign-in popup.
    dialog.findViewById(R.id.iv_back).performClick();
    assertFalse(dialog.isShowing());
    idleUntil(() -> server.received.containsKey("noRemind"));
    assertEquals("1", server.received.get("noRemind").get(0).get("type"));
  }

  @Test
  public void dailySignInWithoutJumpUrlToasts() {
    // With no jump URL, OK only toasts and starts nothing.
    DailySignInDialog dialog = new DailySignInDialog(activity, "", "");
    dialog.show();
    dialog.findViewById(R.id.tv_ok).performClick();
    assertEquals("跳转链接获取失败, 请联系客服", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void weComOkMarksAndOpensUrl() throws Exception {
    // An empty JSONArray means there are no award images to load.
    WeComDialog dialog = new WeComDialog(activity, "加入企业微信", "https://work.example/join", new JSONArray());
    dialog.show();
    dialog.findViewById(R.id.tv_ok).performClick();
    Intent view = shadowOf(activity).getNextStartedActivity();
    // The URL is opened with ACTION_VIEW, so any app registered for it may handle it.
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("https://work.example/join", view.getDataString());
    // OK also reports the invite to inviteWeixinMark.
    idleUntil(() -> server.received.containsKey("inviteWeixinMark"));
  }

  @Test
  public void weComLoadsTheOneAwardImageItHas() throws Exception {
    // A file URI for a drawable in the source tree gives the image loader something to read
    // without network access.
    String image = new File("src/main/res/drawable/hg_float_icon.png").toURI().toString();
    WeComDialog dialog = new WeComDialog(activity, "", "", new JSONArray().put(image));
    dialog.show();
    // Loading is asynchronous, so the test waits for a drawable to appear in the first award slot.
    idleUntil(() -> ((ImageView) dialog.findViewById(R.id.iv_award1)).getDrawable() != null);
  }

  @Test
  public void weComBackWithNoRemindAsksServerToHide() throws Exception {
    WeComDialog dialog = new WeComDialog(activity, "", "weixin://join", new JSONArray());
    dialog.show();
    dialog.findViewById(R.id.tv_ok).performClick();
    // With a weixin scheme URL, OK starts no activity here and sends no invite mark, as the null
    // check at the end confirms.
    assertNull(shadowOf(activity).getNextStartedActivity());

    ((CheckBox) dialog.findViewById(R.id.cb_remind)).setChecked(true);
    dialog.findViewById(R.id.iv_back).performClick();
    assertFalse(dialog.isShowing());
    idleUntil(() -> server.received.containsKey("noRemind"));
    // Type 2 marks the WeCom popup at the shared NoRemind endpoint.
    assertEquals("2", server.received.get("noRemind").get(0).get("type"));
    assertNull(server.received.get("inviteWeixinMark"));
  }
}
