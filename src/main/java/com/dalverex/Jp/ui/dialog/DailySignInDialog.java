/*
 * Shows a daily sign-in prompt with a remote image, a close icon, an OK button that opens jumpUrl
 * externally, and a "hide today" checkbox. The checkbox only updates a flag, which the dismiss
 * override reads so that closing with the box ticked sends requestHideDailySignInToday.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.ToastUtil;

/**
 * 每日签到提示弹窗
 */
public class DailySignInDialog extends BaseDialog implements View.OnClickListener {
    private CheckBox checkBox;
    private ImageView iv_content, iv_back;
    private TextView tv_ok;
    /**
     * This flag mirrors the checkbox and is read only in dismiss.
     */
    private boolean isCheckToHideToday = false;
    private String imageUrl;
    private String jumpUrl;

    public DailySignInDialog(Activity activity, String imageUrl, String jumpUrl) {
        super(activity);
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
        setCancelable(true);
    }

    @Override
    public View createDialogView() {
        RelativeLayout view = new RelativeLayout(getActivity());
        // The layout is inflated into a RelativeLayout built here, and that RelativeLayout becomes
        // the dialog's root view.
        LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "hg_dialog_daily_sign_in"), view);

        iv_content = view.findViewById(ResUtil.getId(getContext(), "id", "iv_content"));
        iv_back = view.findViewById(ResUtil.getId(getContext(), "id", "iv_back"));
        checkBox = view.findViewById(ResUtil.getId(getContext(), "id", "iv_check"));
        tv_ok = view.findViewById(ResUtil.getId(getContext(), "id", "tv_ok"));

        AnimationUtil.click(0.5F, iv_back, tv_ok);

        iv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckToHideToday = isChecked;
            }
        });
        // An empty imageUrl skips loading and leaves the image view as the layout defines it, and
        // a Glide failure is only printed.
        if (!"".equals(imageUrl)) {
            try {
                Glide.with(getActivity())
                        .load(imageUrl)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(iv_content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This check runs on every dismiss call, not only from the close icon, so any way of
        // closing sends the hide request when the box is ticked.
        if (isCheckToHideToday) {
            //今日不再提示
            RequestHelper.requestHideDailySignInToday();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            this.dismiss();
        } else if (v == tv_ok) {
            // Tapping OK opens the link but does not close the dialog, and an empty link only
            // shows a toast.
            if (!"".equals(jumpUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
                getActivity().startActivity(intent);
            } else {
                ToastUtil.show(getActivity(), "跳转链接获取失败, 请联系客服");
            }
        }
    }
}
