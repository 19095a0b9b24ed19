/*
 * Tests PayActivity end to end. Each test starts it with payUrl, orderNo and host extras, closes
 * it with the back icon, and waits for the PayListener on CallbackManager to record one result.
 * Closing leads to an order check with the GameServer, so the result depends on what the server
 * knows about the order: unpaid gives failed 3, paid gives success plus a purchase report, and no
 * server gives failed 2.
 */
package com.dalverex.Jp.ui.activity;

import static com.dalverex.Jp.TestSupport.idleUntil;
import static com.dalverex.Jp.TestSupport.server;
import static com.dalverex.Jp.TestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.bytedance.applog.game.GameReportHelper;
import com.dalverex.Jp.listener.CallbackManager;
import com.dalverex.Jp.listener.PayListener;
import com.vendor.server.GameServer;
import com.zalretro.game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

  /**
   * Results are kept as short strings such as success or failed 3, so each test compares the whole
   * list through toString.
   */
  private final List<String> results = new ArrayList<>();
  private GameServer server;

  @Before
  public void setUp() throws Exception {
    server = server();
    // Registered on the shared CallbackManager in every setUp, so it always points at this test's
    // list.
    CallbackManager.getInstance().setPayListener(new PayListener() {
      public void onSuccess(String msg) { results.add("success"); }
      public void onFailed(int code, String msg) { results.add("failed " + code); }
    });
  }

  private ActivityController<PayActivity> start(String orderNo) {
    // host is sent as the Referer header for the pay page and for pages it reloads, as the first
    // and last tests check.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
            .putExtra("payUrl", "https://pay.example/cashier?order=" + orderNo)
            .putExtra("orderNo", orderNo).putExtra("host", "https://game.example");
    return Robolectric.buildActivity(PayActivity.class, intent).setup();
  }

  private void closeAndWait(ActivityController<PayActivity> pay) throws Exception {
    // Back must finish the activity. The lifecycle is then driven to destroyed, and idleUntil
    // waits for the asynchronous order check to report.
    pay.get().findViewById(R.id.iv_back).performClick();
    assertTrue(pay.get().isFinishing());
    pay.pause().stop().destroy();
    idleUntil(() -> !results.isEmpty());
  }

  @Test
  public void loadsPayUrlWithRefererAndUnpaidOrderFails() throws Exception {
    ActivityController<PayActivity> pay = start("A1");
    WebView webView = pay.get().findViewById(R.id.wv_pay);
    assertEquals("https://pay.example/cashier?order=A1", shadowOf(webView).getLastLoadedUrl());
    assertEquals("https://game.example", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));

    closeAndWait(pay);
    // Code 3 is the result for an order the server has not marked paid.
    assertEquals("[failed 3]", results.toString());
    assertEquals("A1", server.received.get("order/checkOrder").get(0).get("orderNo"));
  }

  @Test
  public void paidOrderSucceedsAndIsReportedWithRoundedAmount() throws Exception {
    // markPaid records the amount as 12.6, and the purchase report then carries it rounded to 13.
    server.markPaid("B2", "12.6", "wechat", "Gems", "sku_60");
    // A jlAppId is stored in LoginMemory before this test expects a purchase report.
    RuntimeEnvironment.getApplication().getSharedPreferences("LoginMemory", Context.MODE_PRIVATE)
            .edit().putString("jlAppId", "jl1").commit();
    closeAndWait(start("B2"));
    assertEquals("[success]", results.toString());
    // Fields follow JLHelper.onEventPurchase: item type, trade name, sku, quantity 1, pay type,
    // currency, success flag, then the rounded amount.
    assertEquals("game_item,Gems,sku_60,1,wechat,¥,true,13",
            GameReportHelper.purchases.get(GameReportHelper.purchases.size() - 1));
  }

  @Test
  public void serverDownFailsWithNetworkError() throws Exception {
    // With no server listening, the check fails at the network level, which gives code 2.
    stopServer();
    closeAndWait(start("C3"));
    assertEquals("[failed 2]", results.toString());
  }

  @Test
  public void linksGoToTheirApps() throws Exception {
    PayActivity pay = start("D4").get();
    WebView webView = pay.findViewById(R.id.wv_pay);
    // checkActivities makes startActivity fail when no app handles an intent, which is how the
    // missing-app toast is reached.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

    // A custom-scheme link is consumed, and with no app to handle it a toast is shown.
    assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi/startApp"));
    assertEquals("未检测到支付宝客户端，请选择网页支付或安装支付宝支付", ShadowToast.getTextOfLatestToast());

    // An https pay link is reloaded in the WebView with the same Referer rather than opened
    // elsewhere.
    shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://wx.tenpay.com/pay?id=1");
    assertEquals("https://wx.tenpay.com/pay?id=1", shadowOf(webView).getLastLoadedUrl());
    assertEquals("https://game.example", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
  }
}
