/*
 * Shows an agreement page with no title bar. The back icon finishes the activity, and the WebView
 * loads the URL passed in the intent extra url, which SplashActivity's links supply.
 */
package com.dalverex.Jp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.ResUtil;

/**
 * 用户协议、隐私政策页面
 */
public class ProtocolActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView; the platform throws once content has been
        // set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this, "hg_act_protocol"));

        ImageView iv_back = findViewById(ResUtil.getId(this, "id", "iv_back"));
        WebView wv_protocol = findViewById(ResUtil.getId(this, "id", "wv_protocol"));

        AnimationUtil.click(0.5F, iv_back);
        iv_back.setOnClickListener((v) -> {
            finish();
        });

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        wv_protocol.setWebViewClient(new WebViewClient());
        wv_protocol.loadUrl(getIntent().getStringExtra("url"));
    }
}
