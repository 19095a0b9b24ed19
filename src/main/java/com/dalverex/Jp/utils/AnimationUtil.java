/*
 * Adds a press effect to views: each gets a touch listener that scales it down on press and back
 * to full size on release or cancel, over 100 ms.
 */
package com.dalverex.Jp.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击反馈：按下时缩放到给定比例，抬起或取消时还原，点击事件照常触发
 */
public class AnimationUtil {

  /**
   * Replaces any touch listener the views already have.
   */
  public static void click(float scale, View... views) {
    for (View view : views) {
      view.setOnTouchListener((v, event) -> {
        switch (event.getActionMasked()) {
          case MotionEvent.ACTION_DOWN:
            v.animate().scaleX(scale).scaleY(scale).setDuration(100).start();
            break;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            v.animate().scaleX(1F).scaleY(1F).setDuration(100).start();
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, and with
        // it the click listener, still runs.
        return false;
      });
    }
  }
}
