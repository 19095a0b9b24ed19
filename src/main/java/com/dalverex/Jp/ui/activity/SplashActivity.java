/*
 * Shows a first-launch consent screen with clickable user-agreement and privacy links, then starts
 * the game activity named in a string resource. onCreate reads isFirstStart from the "SDK_MEMORY"
 * preferences and, once consent has been given, skips the layout and goes straight to
 * startGameActivity. Accepting stores the flag before leaving, while rejecting exits the process
 * without storing it, so the screen returns on the next launch.
 */
package com.dalverex.Jp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.ScreenUtil;

public class SplashActivity extends Activity {

    /**
     * The %s in both URLs is filled with the dalverex_game_id string resource when a link is
     * tapped.
     */
    private final String user_protocol_url = "https://www.example/privacy/%s/user.html";
    private final String privacy_url = "https://www.example/privacy/%s/private.html";

    private void setTextContent() {
        TextView tv_content = findViewById(ResUtil.getId(this, "id", "tv_content"));

        String content = ResUtil.getString(this, "hg_splash_content");

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(content);

        ClickableSpan userProtocolClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    String gameId = ResUtil.getString(SplashActivity.this, "dalverex_game_id");
                    String url = String.format(user_protocol_url, gameId);

                    Intent protocol = new Intent(SplashActivity.this, ProtocolActivity.class);
                    protocol.putExtra("url", url);
                    startActivity(protocol);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    String gameId = ResUtil.getString(SplashActivity.this, "dalverex_game_id");
                    String url = String.format(privacy_url, gameId);

                    Intent protocol = new Intent(SplashActivity.this, ProtocolActivity.class);
                    protocol.putExtra("url", url);
                    startActivity(protocol);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Both link spans cover fixed character ranges of hg_splash_content (25–31 and 32–38). If
        // that text changes, these indices must change with it, and setSpan throws if the text is
        // shorter than 38 characters.
        sb.setSpan(userProtocolClickableSpan, 25, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(privacyClickableSpan, 32, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF008b8b")), 25, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF008b8b")), 32, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans,
        // and the links would not respond.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(sb);
    }

    private void startGameActivity() {
        try {
            String gameActivity = ResUtil.getString(this, "dalverex_game_activity");
            // The activity class is looked up by name at run time. If the lookup fails, finish is
            // never reached and the splash stays on screen.
            Class<?> gameActivityClass = Class.forName(gameActivity);
            Intent game_intent = new Intent(SplashActivity.this, gameActivityClass);
            startActivity(game_intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setActivityFullScreen(getWindow());
        SharedPreferences sp = getSharedPreferences("SDK_MEMORY", Context.MODE_PRIVATE);
        boolean isFirstStart = sp.getBoolean("isFirstStart", true);
        // Returning before setContentView means a returning user never sees the consent layout.
        if (!isFirstStart) {
            startGameActivity();
            return;
        }

        setContentView(ResUtil.getLayoutId(this, "hg_act_splash"));
        TextView tv_reject = findViewById(ResUtil.getId(this, "id", "tv_reject"));
        TextView tv_access = findViewById(ResUtil.getId(this, "id", "tv_access"));

        setTextContent();

        AnimationUtil.click(0.75F, tv_reject, tv_access);
        tv_reject.setOnClickListener(v -> {
            finish();
            // Rejecting leaves isFirstStart unset, so the consent screen shows again on the next
            // launch.
            System.exit(0);
        });
        tv_access.setOnClickListener(v -> {
            // The flag is written before the game starts, so a crash in the game activity still
            // counts as consent given.
            sp.edit().putBoolean("isFirstStart", false).apply();
            startGameActivity();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed, so the only ways out of this screen are the two buttons.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
