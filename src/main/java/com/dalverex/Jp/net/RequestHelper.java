/*
 * Builds form parameters for the game server's endpoints and sends them through BaseRequest. Every
 * request starts from userParams, which reads the game ID from SdkConfig and uid and sign from
 * CurrentUserConfig at call time, so values set at login are used and a logged-out user sends
 * empty ones. Only requestCheckOrder hands the answer to a caller. The other calls go through
 * post, which just logs the outcome.
 */
package com.dalverex.Jp.net;

import com.dalverex.Jp.config.CurrentRoleConfig;
import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.config.HttpConfig;
import com.dalverex.Jp.config.SdkConfig;
import com.dalverex.Jp.net.request.BaseRequest;
import com.dalverex.Jp.utils.HiLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 游戏服务器请求，每个请求都带上游戏和当前用户
 */
public class RequestHelper {

  private static final String TAG = "RequestHelper";

  /**
   * NoRemind 的 type 参数：区分两个弹窗
   */
  private static final String NO_REMIND_DAILY_SIGN_IN = "1";
  private static final String NO_REMIND_WECOM = "2";

  /**
   * A fresh map on each call, so callers can add keys without affecting other requests.
   */
  private static Map<String, String> userParams() {
    Map<String, String> params = new HashMap<>();
    params.put("gameId", SdkConfig.getInstance().getGameId());
    params.put("uid", CurrentUserConfig.getInstance().getUid());
    params.put("sign", CurrentUserConfig.getInstance().getSign());
    return params;
  }

  /**
   * 无回调的请求只记录服务器的答复
   */
  private static void post(String url, Map<String, String> params) {
    // The outcome is only logged: errors use it, which always prints, while responses use dt,
    // which prints only in debug mode.
    BaseRequest.post(url, params, new BaseRequest.Callback() {
      @Override
      public void onError(Call call, Exception e) {
        HiLog.it(TAG, url + " failed: " + e);
      }

      @Override
      public void onResponse(String response) {
        HiLog.dt(TAG, url + " -> " + response);
      }
    });
  }

  /**
   * Caller params are added after the user params, so a caller key named gameId, uid or sign
   * replaces the session value.
   */
  public static void requestCheckOrder(Map<String, String> params, BaseRequest.Callback callback) {
    Map<String, String> all = userParams();
    all.putAll(params);
    BaseRequest.post(HttpConfig.PayResult, all, callback);
  }

  public static void requestMarkWeCom() {
    post(HttpConfig.InviteWeixinMark, userParams());
  }

  public static void requestHideWeCom() {
    Map<String, String> params = userParams();
    // NoRemind serves both popups and type selects which one: 2 here and 1 for daily sign-in, as
    // PopupDialogTest checks.
    params.put("type", NO_REMIND_WECOM);
    post(HttpConfig.NoRemind, params);
  }

  public static void requestHideDailySignInToday() {
    Map<String, String> params = userParams();
    params.put("type", NO_REMIND_DAILY_SIGN_IN);
    post(HttpConfig.NoRemind, params);
  }

  /**
   * GameHelper calls this on every tick. Role values are read now, so a role changed between ticks
   * shows up from the next report.
   */
  public static void requestUpdateGameTime() {
    Map<String, String> params = userParams();
    params.put("serverId", CurrentRoleConfig.getInstance().getServerId());
    params.put("roleId", CurrentRoleConfig.getInstance().getRoleId());
    post(HttpConfig.UpdatePlayGameTime, params);
  }
}
