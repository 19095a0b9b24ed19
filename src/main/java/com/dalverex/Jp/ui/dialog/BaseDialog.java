/*
 * Base for the SDK's dialogs: it drops the title, keeps the owning Activity for subclasses, and
 * builds the content from createDialogView when the dialog is first created.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 弹窗基类：无标题，内容由子类的 createDialogView 创建
 */
public abstract class BaseDialog extends Dialog {

    private final Activity mActivity;

    public BaseDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
        // Requesting no title in the constructor places it ahead of setContentView in onCreate,
        // which the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Called on the first show, after the subclass constructor has stored its fields.
     */
    public abstract View createDialogView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built here rather than in the constructor, so a dialog that is never shown
        // never builds its layout.
        setContentView(createDialogView());
    }

    public Activity getActivity() {
        return mActivity;
    }
}
