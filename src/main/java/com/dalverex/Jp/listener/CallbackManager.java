/*
 * Routes the results of the SDK's init, login, bind-login, logout and pay flows to the listeners
 * the game registered, logging each one. setActivity must run before onLoginFailed, onLoginSuccess
 * or onLogoutSuccess, because it creates the spHelper store ("LoginMemory") that those methods
 * write to. Most callbacks do nothing when their listener is unset. onLoginFailed and
 * onLogoutSuccess also update saved state, and onLogoutSuccess clears the user, role and game
 * state.
 */
package com.dalverex.Jp.listener;

import android.app.Activity;

import com.dalverex.Jp.config.CurrentRoleConfig;
import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.config.OpenServerConfig;
import com.dalverex.Jp.ui.dialog.OpenServerDialog;
import com.dalverex.Jp.ui.view.FloatIconView;
import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.SPHelper;
import com.dalverex.Jp.utils.ToastUtil;
import com.dalverex.Jp.utils.helper.GameHelper;
import com.taptap.sdk.login.TapTapLogin;

public class CallbackManager {

  private static final String TAG = "CallbackManager";

  /**
   * volatile works with the double-checked lock in getInstance, so another thread never sees a
   * partly built instance.
   */
  private static volatile CallbackManager instance;

  /**
   * Used by onLoginSuccess and onLogoutSuccess for the dialog, toast and float icon. Each
   * setActivity call replaces it.
   */
  private Activity mActivity;
  private InitListener initListener;
  private LoginListener loginListener;
  private LogoutListener logoutListener;
  /**
   * Kept apart from loginListener, so a bind-login result reaches only this listener and never
   * starts the normal login's side effects.
   */
  private LoginListener bindLoginListener;
  private PayListener payListener;

  private SPHelper spHelper;

  public static CallbackManager getInstance() {
    if (instance == null) {
      synchronized (CallbackManager.class) {
        if (instance == null)
          instance = new CallbackManager();
      }
    }
    return instance;
  }

  private CallbackManager() {}

  public void setActivity(Activity activity) {
    this.mActivity = activity;
    // Each call builds a new store bound to the given activity, which replaces the one from any
    // earlier call.
    spHelper = new SPHelper(activity, "LoginMemory");
  }

  public void setBindLoginListener(LoginListener bindLoginListener) {
    this.bindLoginListener = bindLoginListener;
  }

  public void setInitListener(InitListener initListener) {
    this.initListener = initListener;
  }

  public void setLoginListener(LoginListener loginListener) {
    this.loginListener = loginListener;
  }

  public void setLogoutListener(LogoutListener logoutListener) {
    this.logoutListener = logoutListener;
  }

  public void setPayListener(PayListener payListener) {
    this.payListener = payListener;
  }

  public void onBindLoginFailed(String err) {
    if (bindLoginListener != null) {
      HiLog.it(TAG, "onBindLoginFailed: err = " + err);
      bindLoginListener.onFailed(err);
    }
  }

  /**
   * Uses the activity passed in, not mActivity. The game time update and the toast happen only
   * when a bind listener is set.
   */
  public void onBindLoginSuccess(Activity activity, String sdkUid, String msg) {
    if (bindLoginListener != null) {
      HiLog.it(TAG, "onBindLoginSuccess: sdkUid = " + sdkUid);
      GameHelper.getInstance().updateGameTime(activity);
      ToastUtil.show(activity, ResUtil.getString(activity, "hg_tip_login_success"));
      bindLoginListener.onSuccess(sdkUid, msg);
    }
  }

  public void onInitFailed() {
    if (initListener != null) {
      HiLog.it(TAG, "onInitFailed");
      initListener.onFailed();
    }
  }

  public void onInitSuccess() {
    if (initListener != null) {
      HiLog.it(TAG, "onInitSuccess");
      initListener.onSuccess();
    }
  }

  public void onLoginFailed(String err) {
    if (loginListener != null) {
      HiLog.it(TAG, "onLoginFailed: err = " + err);
      loginListener.onFailed(err);
    }
    // Runs outside the listener check, so auto_login_type is reset to 0 on every failure even when
    // no listener is set.
    spHelper.put("auto_login_type", 0);
  }

  public void onLoginSuccess(String id, String token) {
    if (loginListener != null) {
      // Wall-clock milliseconds, matching the unit of openServerTime in the comparison below.
      long currentTime = System.currentTimeMillis();
      HiLog.dt(TAG, "openSerTime = " + OpenServerConfig.getInstance().getOpenServerTime());
      HiLog.dt(TAG, "currentTime = " + currentTime);
        // Both conditions must hold. For example, with openServerTime 5000 and currentTime 3000
        // the dialog opens, while with openServerTime 0 (the default) it never does.
        if (OpenServerConfig.getInstance().isOpen() && OpenServerConfig.getInstance().getOpenServerTime() > currentTime) {
            HiLog.dt(TAG, "开启开服提示弹窗");
            // On this path loginListener.onSuccess is not called, and the float icon, toast, game
            // time update and saved login types are all skipped.
            OpenServerDialog dialog = new OpenServerDialog(mActivity, OpenServerConfig.getInstance().getOpenServerTime(), OpenServerConfig.getInstance().getContent(), OpenServerConfig.getInstance().getUrl());
            dialog.show();
        } else {
            HiLog.it(TAG, "onLoginSuccess");
            loginListener.onSuccess(id, token);
            FloatIconView.getInstance(mActivity).show();
            ToastUtil.show(mActivity, ResUtil.getString(mActivity, "hg_tip_login_success"));
            GameHelper.getInstance().updateGameTime(mActivity);
            // Saves the current login type under both keys. onLoginFailed and onLogoutSuccess
            // reset only auto_login_type, so last_login_type is kept.
            spHelper.put("auto_login_type", CurrentUserConfig.getInstance().getLoginType());
            spHelper.put("last_login_type", CurrentUserConfig.getInstance().getLoginType());
            HiLog.dt(TAG, "sdk login finish! sdkUid = " + id);
        }
    }
  }

  public void onLogoutSuccess(int code, String msg) {
    // These steps run whether or not a logout listener is set.
    FloatIconView.getInstance(mActivity).hide();
    spHelper.put("auto_login_type", 0);
    // Catches any exception from the TapTap logout, so the state reset and the listener call below
    // still run.
    try {
      // Reads the login type before CurrentUserConfig is reset further down. Reversing that order
      // would lose the value 3 and skip the TapTap logout.
      if (CurrentUserConfig.getInstance().getLoginType() == 3) {
        HiLog.it(TAG, "TapTap账号登出");
        TapTapLogin.logout();
        spHelper.put("tap_sdk_auto_login", Boolean.FALSE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    GameHelper.getInstance().reset();
    CurrentRoleConfig.getInstance().reset();
    CurrentUserConfig.getInstance().reset();
    // The listener is told only after all state has been cleared, so the game sees a logged-out
    // SDK.
    if (logoutListener != null) {
      HiLog.it(TAG, "onLogoutSuccess: code = " + code + ", event = " + msg);
      logoutListener.onLogoutSuccess(code, msg);
    }
  }

  /**
   * Passes the code and message through unchanged. Nothing happens when no pay listener is set.
   */
  public void onPayFailed(int code, String msg) {
    if (payListener != null) {
      HiLog.it(TAG, "onPayFailed: code = " + code + ", msg = " + msg);
      payListener.onFailed(code, msg);
    }
  }

  public void onPaySuccess(String msg) {
    if (payListener != null) {
      HiLog.it(TAG, "onPaySuccess: result = " + msg);
      payListener.onSuccess(msg);
    }
  }

}
