/*
 * Shows an invitation dialog with a description, up to three award images from a JSON array of
 * URLs, an OK button that opens an http(s) link, and a "don't remind" checkbox. The checkbox only
 * sets a flag, which is read when the close icon is tapped to send requestHideWeCom. OK marks the
 * visit on the server and opens the link, but leaves the dialog open.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.ResUtil;

import org.json.JSONArray;

public class WeComDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_desc, tv_ok;
    private CheckBox cb_remind;
    private ImageView iv_award1, iv_award2, iv_award3, iv_back;
    private String desc;
    private String url;
    private JSONArray images;

    /**
     * This flag mirrors the checkbox and is read only when the close icon is tapped.
     */
    private boolean isCheckNoRemind = false;

    public WeComDialog(Activity activity, String desc, String url, JSONArray images) {
        super(activity);
        this.desc = desc;
        this.url = url;
        this.images = images;
    }

    @Override
    public View createDialogView() {
        LinearLayout view = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "hg_dialog_wecom"), view);

        iv_back = view.findViewById(ResUtil.getId(getContext(), "id", "iv_back"));
        tv_desc = view.findViewById(ResUtil.getId(getContext(), "id", "tv_content"));
        iv_award1 = view.findViewById(ResUtil.getId(getContext(), "id", "iv_award1"));
        iv_award2 = view.findViewById(ResUtil.getId(getContext(), "id", "iv_award2"));
        iv_award3 = view.findViewById(ResUtil.getId(getContext(), "id", "iv_award3"));
        tv_ok = view.findViewById(ResUtil.getId(getContext(), "id", "tv_ok"));
        cb_remind = view.findViewById(ResUtil.getId(getContext(), "id", "cb_remind"));
        AnimationUtil.click(0.5F, iv_back, tv_ok);

        iv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        cb_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WeComDialog.this.isCheckNoRemind = isChecked;
            }
        });

        // With an empty desc the layout's own text stays in place.
        if (!"".equals(desc)) {
            tv_desc.setText(desc);
        }

        // Only the first three entries are used, and a missing second or third entry becomes null.
        // Any exception here is printed, and images not yet started are then skipped.
        if (images.length() > 0) {
            try {
                String image_url_1 = images.getString(0);
                String image_url_2 = images.optString(1, null);
                String image_url_3 = images.optString(2, null);

                Glide.with(view).load(image_url_1).into(iv_award1);
                Glide.with(getContext()).load(image_url_2).into(iv_award2);
                Glide.with(getActivity()).load(image_url_3).into(iv_award3);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    private void jumpToWeCom() {
        // Only absolute http or https links are followed; any other url makes the OK button do
        // nothing.
        if (!"".equals(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            // The visit is marked on the server before the browser is opened.
            RequestHelper.requestMarkWeCom();

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getActivity().startActivity(intent);
        }
    }

    public void onClick(View v) {
        if (v == iv_back) {
            // The hide request is sent only when closing with the icon while the box is ticked,
            // and tapping OK does not close the dialog.
            if (isCheckNoRemind) {
                RequestHelper.requestHideWeCom();
            }
            this.dismiss();
        } else if (v == tv_ok) {
            this.jumpToWeCom();
        }
    }
}
