/*
 * Shows a payment page in a WebView and, when the screen is torn down, asks the server whether the
 * order was paid and reports the result through CallbackManager. onCreate takes the pay URL, order
 * number and host from the launching intent and binds the views. initWebViewSetting then
 * configures the WebView and installs a client that sends payment-app URLs out to other apps. It
 * finally loads the pay URL with the host as Referer. onDestroy releases the WebView and then runs
 * checkPayOrder, so closing this screen in any way starts one order check.
 */
package com.dalverex.Jp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dalverex.Jp.listener.CallbackManager;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.net.request.BaseRequest;
import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.SPHelper;
import com.dalverex.Jp.utils.ToastUtil;
import com.dalverex.Jp.utils.helper.JLHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {
    /**
     * These defaults are replaced in onCreate by the intent extras payUrl, orderNo and host, and
     * getStringExtra returns null for a missing extra.
     */
    private String mPayUrl = "";
    private String mOrderNo = "";
    private String mHost = "";
    private WebView mWebView;
    private ImageView iv_back;

    /**
     * 验证订单
     */
    private void checkPayOrder() {

        // The order is identified only by orderNo, so mOrderNo must still hold the value set in
        // onCreate when this runs from onDestroy.
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", mOrderNo);

        RequestHelper.requestCheckOrder(params, new BaseRequest.Callback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure is reported as failure code 2, while a reply that arrives but
                // is not a paid order uses code 3 below.
                CallbackManager.getInstance().onPayFailed(2, "网络请求失败");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");

                    // A top-level code of 1 means the query itself succeeded, and only then is
                    // data.status inspected.
                    if (1 == code) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String status = data.getString("status");
                        // The order counts as paid when status is a prefix of "1": for example "1"
                        // passes, while "0" or "2" takes the failure branch with code 3.
                        if ("1".startsWith(status)) {
                            CallbackManager.getInstance().onPaySuccess("支付成功");

                            // jlAppId is read from the "LoginMemory" preferences with "" as
                            // default, so the purchase report below runs only when some value was
                            // stored.
                            String jlAppId = (String) new SPHelper(PayActivity.this, "LoginMemory")
                                    .get("jlAppId", "");

                            //有jlAppId且支付成功时进行上报
                            if (!jlAppId.equals("")) {
                                HiLog.d("巨量支付上报");

                                String amount = data.getString("amount");
                                String payType = data.getString("payType");
                                JSONObject product = data.getJSONObject("product");
                                String tradeName = product.getString("tradeName");
                                String sku = product.getString("sku");

                                // The amount string is rounded to a whole number: "12.6" parses to
                                // 12.6, Math.round gives 13L, and the string round trip yields int
                                // 13.
                                int amountInt = Integer.parseInt(String.valueOf(Math.round(Double.parseDouble(amount))));
                                JLHelper.onEventPurchase(tradeName, sku, payType, amountInt);
                            }

                        } else {
                            CallbackManager.getInstance().onPayFailed(3, "支付失败");
                        }
                    } else {
                        CallbackManager.getInstance().onPayFailed(3, "支付失败");
                    }
                } catch (JSONException e) {
                    // A reply that fails JSON parsing ends here with only a stack trace, and
                    // neither onPaySuccess nor onPayFailed is called.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Settings are applied and the client is installed before the final loadUrl, so the first
     * navigation of the pay page already passes through shouldOverrideUrlLoading.
     */
    private void initWebViewSetting() {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //设置默认放缩倍数
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Content and file access are turned off, so the page can only reach network resources.
        webSettings.setAllowContentAccess(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBuiltInZoomControls(false);
        //将图片调整到适合WebView的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load go to the network, so a revisited payment page is never
        // served from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);

        mWebView.loadDataWithBaseURL("https://api.example", null, "text/html", "UTF-8", null);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HiLog.d("shouldOverrideUrlLoading: " + url);

                //微信支付页面带上Referer字段加载
                if (url.contains("https://wx.tenpay.com")) {
                    //添加referer字段
                    Map<String, String> extraHeaders = new HashMap<>();
                    // Returning true cancels the WebView's own navigation, so this explicit load,
                    // which carries mHost as Referer, is the only one made.
                    extraHeaders.put("Referer", mHost);
                    view.loadUrl(url, extraHeaders);
                    view.goBack();
                    return true;
                }

                //支付宝支付，交由支付宝客户端处理
                if (url.startsWith("alipays:") ||
                        url.startsWith("alipay")) {
                    try {
                        startActivity(createViewIntent(url));
                    } catch (Exception e) {
                        ToastUtil.show(PayActivity.this,
                                "未检测到支付宝客户端，请选择网页支付或安装支付宝支付");
                    }
                    return true;
                }

                try {
                    // Plain web URLs stay in this WebView. Other schemes are opened through an
                    // ACTION_VIEW intent, and if no installed app handles them the catch below
                    // shows a toast and loads the URL here instead.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {
                        startActivity(createViewIntent(url));
                    }
                    return true;
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    ToastUtil.show(PayActivity.this, "未检测到微信客户端");
                    view.loadUrl(url);//在WebView中继续加载
                    return true;
                }
            }
        });

        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", mHost);
        // The first load of the pay page carries the host as Referer, just like the tenpay reloads
        // above.
        mWebView.loadUrl(mPayUrl, extraHeaders);
    }

    /**
     * Builds an implicit VIEW intent for the URL. The BROWSABLE category, together with the
     * cleared component and selector, means the target app is chosen only by the URI and by
     * activities that accept browsable links.
     */
    private Intent createViewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this, "hg_act_pay"));

        Intent intent = getIntent();
        mPayUrl = intent.getStringExtra("payUrl");
        mOrderNo = intent.getStringExtra("orderNo");
        mHost = intent.getStringExtra("host");

        iv_back = findViewById(ResUtil.getId(this, "id", "iv_back"));
        mWebView = findViewById(ResUtil.getId(this, "id", "wv_pay"));

        AnimationUtil.click(0.5F, iv_back);
        iv_back.setOnClickListener((v) -> {
            finish();
        });

        // This runs last because it needs mWebView bound and mPayUrl and mHost read from the
        // intent.
        initWebViewSetting();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed before the order check; checkPayOrder does not touch it, and
        // its callback arrives after this activity is already destroyed.
        if (mWebView != null) {
            HiLog.d("PayActivity: destroy webView");
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        checkPayOrder();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, not only home.
        return true;
    }
}
