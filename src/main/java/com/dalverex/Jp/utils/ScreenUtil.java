/*
 * Hides the status bar by setting FLAG_FULLSCREEN on the window, leaving its other flags
 * unchanged.
 */
package com.dalverex.Jp.utils;

import android.view.Window;
import android.view.WindowManager;

public class ScreenUtil {

  public static void setActivityFullScreen(Window window) {
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }
}
