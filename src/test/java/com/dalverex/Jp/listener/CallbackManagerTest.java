/*
 * Drives CallbackManager's login, logout and init results against a CustomUnityActivity built by
 * Robolectric. It checks what follows: the messages UnityPlayer records, the floating icon,
 * toasts, the LoginMemory preferences and the play-time reports reaching the GameServer. setUp
 * clears the UnityPlayer messages and the server's record, turns OpenServerConfig off and sets a
 * session with login type 2, so each test starts from the same state.
 */
package com.dalverex.Jp.listener;

import static com.dalverex.Jp.TestSupport.idleUntil;
import static com.dalverex.Jp.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalverex.Jp.config.CurrentRoleConfig;
import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.config.OpenServerConfig;
import com.dalverex.Jp.ui.dialog.OpenServerDialog;
import com.dalverex.Jp.ui.view.FloatIconView;
import com.dalverex.Jp.utils.helper.GameHelper;
import com.unity3d.player.UnityPlayer;
import com.vendor.server.GameServer;
import com.zalretro.game.CustomUnityActivity;
import com.zalretro.game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The SDK's results, as the game activity joins them to Unity. */
@RunWith(RobolectricTestRunner.class)
public class CallbackManagerTest {

  private CustomUnityActivity game;
  /**
   * The LoginMemory file, where the tests read auto_login_type, last_login_type and
   * tap_sdk_auto_login.
   */
  private SharedPreferences memory;
  private GameServer server;
  /**
   * Both fields hold process-wide singletons, so state one test sets carries into the next unless
   * setUp resets it.
   */
  private final CallbackManager callbacks = CallbackManager.getInstance();
  private final CurrentUserConfig user = CurrentUserConfig.getInstance();

  @Before
  public void setUp() throws Exception {
    game = Robolectric.buildActivity(CustomUnityActivity.class).setup().get();
    memory = game.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
    server = server();
    UnityPlayer.messages.clear();
    // Keeps the open-server popup out of login unless a test turns it on.
    OpenServerConfig.getInstance().setOpen(false);
    user.setUid("u1");
    user.setSign("tok");
    // Login type 2 is the value the Unity payload and the auto_login_type and last_login_type keys
    // are expected to echo.
    user.setLoginType(2);
  }

  /**
   * Joins every recorded message as object.method(payload) with no separator, e.g. SDKMgr.OnInit()
   * as initResultReachesGame expects.
   */
  private String unity() {
    StringBuilder sent = new StringBuilder();
    for (String[] m : UnityPlayer.messages) {
      sent.append(m[0]).append('.').append(m[1]).append('(').append(m[2]).append(')');
    }
    return sent.toString();
  }

  /**
   * Counts the updatePlayGameTime requests received, or 0 before the first arrives.
   */
  private int reports() {
    return server.received.containsKey("updatePlayGameTime") ? server.received.get("updatePlayGameTime").size() : 0;
  }

  @Test
  public void loginSuccessReachesGameAndStartsPlayTimeReport() throws Exception {
    CurrentRoleConfig.getInstance().setRoleId("r9");
    // The payload's keys come in the order loginType, userId, token, so the JSON can be compared
    // as plain text.
    callbacks.onLoginSuccess("u1", "tok");

    assertEquals("SDKMgr.OnLoginSuccess({\"loginType\":\"2\",\"userId\":\"u1\",\"token\":\"tok\"})", unity());
    // show is called again, and because it attaches only a view that has no parent, the content
    // frame must still hold just one child.
    FloatIconView.getInstance(game).show();
    ViewGroup content = game.findViewById(android.R.id.content);
    assertEquals(1, content.getChildCount());
    assertSame(FloatIconView.getInstance(game), content.getChildAt(0));
    assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    assertEquals(2, memory.getInt("auto_login_type", -1));
    assertEquals(2, memory.getInt("last_login_type", -1));
    // The first report goes out as soon as login completes; idleUntil waits for the asynchronous
    // request to land.
    idleUntil(() -> reports() == 1);
    assertEquals("r9", server.received.get("updatePlayGameTime").get(0).get("roleId"));
    // Advancing the looper clock by one interval runs the reposted task, which produces the second
    // report.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameHelper.UPDATE_INTERVAL));
    idleUntil(() -> reports() == 2);
  }

  @Test
  public void loginBeforeOpeningShowsOpenServerPopup() {
    // An opening time one hour ahead makes login stop at the OpenServerDialog instead of
    // completing.
    OpenServerConfig.getInstance().setOpen(true);
    OpenServerConfig.getInstance().setOpenServerTime(System.currentTimeMillis() + 3_600_000);
    callbacks.onLoginSuccess("u1", "tok");

    OpenServerDialog dialog = (OpenServerDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // While the dialog holds the login, nothing reaches Unity and no icon is attached.
    assertEquals("", unity());
    assertNull(FloatIconView.getInstance(game).getParent());
    assertEquals(View.GONE, dialog.findViewById(R.id.tv_jump_url).getVisibility());
    // With the opening time still ahead, OK only toasts and leaves the dialog up.
    dialog.findViewById(R.id.tv_ok).performClick();
    assertEquals("游戏尚未开服", ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isShowing());
  }

  @Test
  public void openServerPopupAtOpeningCompletesLoginAndLinksOut() {
    // An opening time of now counts as open, so OK finishes the login, and the jump link opens its
    // URL in another activity.
    OpenServerDialog dialog = new OpenServerDialog(game, System.currentTimeMillis(), "今日开服", "https://news.example/open");
    dialog.show();
    dialog.findViewById(R.id.tv_jump_url).performClick();
    assertEquals("https://news.example/open", shadowOf(game).getNextStartedActivity().getDataString());

    dialog.findViewById(R.id.tv_ok).performClick();
    assertFalse(dialog.isShowing());
    // Only the prefix is checked, since the payload depends on the session left by setUp.
    assertTrue(unity().startsWith("SDKMgr.OnLoginSuccess("));
  }

  @Test
  public void loginFailureTurnsAutoLoginOff() {
    // commit writes synchronously, so the value is present before the callback runs.
    memory.edit().putInt("auto_login_type", 2).commit();
    callbacks.onLoginFailed("cancelled");
    assertEquals("SDKMgr.OnLoginFailure()", unity());
    assertEquals(0, memory.getInt("auto_login_type", -1));
  }

  @Test
  public void logoutHidesIconStopsReportAndLogsOutOfTapTap() throws Exception {
    callbacks.onLoginSuccess("u1", "tok");
    // Waits for the report sent at login, so the count after logout starts at exactly 1.
    idleUntil(() -> reports() == 1);
    UnityPlayer.messages.clear();
    // Login type 3 makes logout also set tap_sdk_auto_login to false; under type 2 that key stays
    // unwritten, as the next test shows.
    user.setLoginType(3);

    callbacks.onLogoutSuccess(0, "logout");

    assertEquals("SDKMgr.OnLogoutSuccess()", unity());
    assertNull(FloatIconView.getInstance(game).getParent());
    assertEquals(0, memory.getInt("auto_login_type", -1));
    assertFalse(memory.getBoolean("tap_sdk_auto_login", true));
    // No new report arrives over two intervals, which shows that logout stopped the repeating
    // task. The sleep and the extra idle give any stray request time to arrive.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * GameHelper.UPDATE_INTERVAL));
    Thread.sleep(200);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, reports());
  }

  @Test
  public void logoutResetsSessionBeforeTellingTheGame() {
    CurrentRoleConfig.getInstance().setRoleId("r9");
    String[] seen = new String[1];
    // The listener captures the session as the game would see it. The expected |0| shows that uid,
    // login type and role ID were all cleared before the listener ran.
    callbacks.setLogoutListener((code, msg) -> seen[0] = user.getUid() + "|" + user.getLoginType()
            + "|" + CurrentRoleConfig.getInstance().getRoleId());
    callbacks.onLogoutSuccess(0, "logout");
    assertEquals("|0|", seen[0]);
    // With login type 2, the tap_sdk_auto_login key is never written.
    assertFalse(memory.contains("tap_sdk_auto_login"));
  }

  @Test
  public void initResultReachesGame() {
    callbacks.onInitSuccess();
    assertEquals("SDKMgr.OnInit()", unity());
  }
}
