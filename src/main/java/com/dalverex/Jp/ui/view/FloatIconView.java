/*
 * Keeps one floating icon per activity. getInstance reuses the cached view while the activity
 * matches and builds a new one otherwise. show and hide attach the icon to, or detach it from,
 * that activity's content frame.
 */
package com.dalverex.Jp.ui.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalverex.Jp.utils.ResUtil;

/**
 * 登录后显示在游戏界面上的悬浮图标
 */
public class FloatIconView extends ImageView {

    private static FloatIconView instance;

    public static synchronized FloatIconView getInstance(Activity activity) {
        // A view is tied to the context it was built with, so moving to another activity needs a
        // new icon.
        if (instance == null || instance.getContext() != activity) {
            instance = new FloatIconView(activity);
        }
        return instance;
    }

    private FloatIconView(Activity activity) {
        super(activity);
        // The drawable is looked up by name, so a renamed resource gives ID 0 at run time rather
        // than a build error.
        setImageResource(ResUtil.getId(activity, "drawable", "hg_float_icon"));
    }

    public void show() {
        // The parent check lets show be called repeatedly, because adding a view that already has
        // a parent throws.
        if (getParent() == null) {
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            // Wrap-content keeps the icon at its drawable's size.
            content.addView(this, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
