/*
 * Routes SDK logs to android.util.Log. d uses the shared tag, while dt and it take the caller's
 * tag, as RequestHelper does.
 */
package com.dalverex.Jp.utils;

import android.util.Log;

import com.dalverex.Jp.config.SdkConfig;

/**
 * SDK 日志：d/dt 为调试日志，仅在 SdkConfig 的调试模式下输出；it 总是输出
 */
public class HiLog {

  private static final String TAG = "DalverexSDK";

  public static void d(String msg) {
    dt(TAG, msg);
  }

  public static void dt(String tag, String msg) {
    // Checked on every call, so turning debug on at run time takes effect at once.
    if (SdkConfig.getInstance().isDebug()) {
      Log.d(tag, msg);
    }
  }

  public static void it(String tag, String msg) {
    Log.i(tag, msg);
  }
}
