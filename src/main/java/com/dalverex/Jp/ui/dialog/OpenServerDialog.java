/*
 * Shows a server-opening notice with optional text and an optional external link. Its OK button
 * stays inactive until the given open time has passed, and then it closes the dialog and fires
 * onLoginSuccess with the current user's uid and sign.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.listener.CallbackManager;
import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.ToastUtil;

public class OpenServerDialog extends BaseDialog {

    /**
     * This is compared with System.currentTimeMillis, so it is read as milliseconds since the
     * epoch.
     */
    private long openServerTime;
    private String content, url;

    public OpenServerDialog(Activity activity, long timestamp, String content, String url) {
        super(activity);
        this.openServerTime = timestamp;
        this.content = content;
        this.url = url;
    }

    @Override
    public View createDialogView() {
        LinearLayout view = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity())
                .inflate(ResUtil.getLayoutId(getActivity(), "hg_dialog_open_server"), view);

        TextView tv_content = view.findViewById(ResUtil.getId(getActivity(), "id", "tv_content"));
        TextView tv_jump_url = view.findViewById(ResUtil.getId(getActivity(), "id", "tv_jump_url"));
        TextView tv_ok = view.findViewById(ResUtil.getId(getActivity(), "id", "tv_ok"));

        AnimationUtil.click(0.5F, tv_jump_url, tv_ok);

        tv_jump_url.setOnClickListener(v -> {
            // This guard matches the GONE visibility set below, so an empty url can neither be
            // seen nor followed.
            if (TextUtils.isEmpty(url)) return;
            try {
                HiLog.d("即将跳转链接: " + url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        tv_ok.setOnClickListener(v -> {
            // A non-positive open time makes OK do nothing, so the dialog can then only be closed
            // another way.
            if (openServerTime <= 0) return;

            long nowTime = System.currentTimeMillis();

            // For example, if openServerTime is 5000 ms ahead of now, tapping shows a toast. Once
            // that moment has passed, the next tap closes the dialog and reports login success.
            if (nowTime >= openServerTime) {
                //已到开服时间
                HiLog.d("已到开服时间");
                dismiss();
                CallbackManager.getInstance()
                        .onLoginSuccess(CurrentUserConfig.getInstance().getUid(),
                                CurrentUserConfig.getInstance().getSign());
            } else {
                HiLog.d("尚未开服");
                ToastUtil.show(getActivity(), "游戏尚未开服");
            }
        });

        // With empty content the layout's own text stays in place.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        if (TextUtils.isEmpty(url)) {
            tv_jump_url.setVisibility(View.GONE);
        }

        return view;
    }
}
