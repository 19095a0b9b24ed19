/*
 * Bridges a third-party game SDK and the Unity runtime in both directions. onCreate registers
 * init, login and logout listeners on the shared CallbackManager, and each listener forwards to an
 * On* method. Those methods turn SDK events into string messages for the Unity object SDKMgr
 * through SendMessage. The public methods are the render layer's entry points; the exit and
 * restart paths end the process after launching or finishing activities.
 */
package com.zalretro.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dalverex.Jp.config.CurrentUserConfig;
import com.dalverex.Jp.listener.CallbackManager;
import com.dalverex.Jp.listener.InitListener;
import com.dalverex.Jp.listener.LoginListener;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomUnityActivity extends UnityPlayerActivity {

    /**
     * Shared by every log line here, including the static process helpers, so filtering on this
     * tag shows the whole SDK flow.
     */
    protected static final String LOG_TAG_SDK = "UnitySDK";

    // SDK 的结果交给渲染层
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CallbackManager is a singleton, so the listeners set here replace any earlier ones; they
        // capture this activity instance.
        CallbackManager callbackManager = CallbackManager.getInstance();
        callbackManager.setActivity(this);
        callbackManager.setInitListener(new InitListener() {
            public void onSuccess() { OnInit(); }
            public void onFailed() { Log.i(LOG_TAG_SDK, "init failed"); }
        });
        callbackManager.setLoginListener(new LoginListener() {
            public void onSuccess(String sdkUid, String token) {
                // The login type is turned into text, so a type of 2 becomes "2". The user name is
                // passed as null because this listener receives no name.
                OnLoginSuccess(String.valueOf(CurrentUserConfig.getInstance().getLoginType()), sdkUid, null, token);
            }
            public void onFailed(String err) { OnLoginFailure(); }
        });
        // The logout listener ignores its code and message and always reports success to Unity.
        callbackManager.setLogoutListener((code, msg) -> OnLogoutSuccess());
    }

    /***************************** 渲染层调入的方法名 *****************************/
    /***************************** 渲染层调入的方法名 *****************************/


    // 渲染层调入：初始化
    public void Init() {
        Log.i(LOG_TAG_SDK, "Init");
    }

    // 渲染层调入：登录
    public void Login() {
        Log.i(LOG_TAG_SDK, "Login");
    }

    // 渲染层调入：注销
    public void Logout() {
        Log.i(LOG_TAG_SDK, "Logout");
    }

    // 渲染层调入：商品图show
    public void ReportProductShow(String userData) {
        Log.i(LOG_TAG_SDK, "ShowAgreement: " + userData);
    }

    // 渲染层调入：支付
    public void Pay(String userData) {
        Log.i(LOG_TAG_SDK, "Pay: " + userData);
    }

    // 渲染层调入：数据上传
    public void Record(String userData) {
        Log.i(LOG_TAG_SDK, "Record: " + userData);
    }

    // 渲染层调入：退出游戏
    public void Exit() {
        Log.i(LOG_TAG_SDK, "Exit");
    }

    // 渲染层调入：退出游戏
    public void ExitDirectly() {
        Log.i(LOG_TAG_SDK, "ExitDirectly");

        // exitGameProcess finishes this activity and ends the VM, so code after this call normally
        // does not run.
        exitGameProcess(this);
    }

    // 渲染层调入：重启游戏
    public void Restart() {
        Log.i(LOG_TAG_SDK, "Restart");

        // makeRestartActivityTask builds an intent that clears the current task and starts the
        // package's launch activity as its new root.
        Intent intent = Intent.makeRestartActivityTask(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
        intent.setPackage(getPackageName());
        startActivity(intent);
        // Exiting right after startActivity means the relaunched activity comes up in a fresh
        // process instead of reusing this one.
        Runtime.getRuntime().exit(0);
    }

    // 渲染层调入：打开应用市场中本游戏的详情页，随后退出游戏进程
    public void OpenAppStore() {
        Log.i(LOG_TAG_SDK, "OpenAppStore");

        try {
            PackageManager packageManager = getPackageManager();
            // GET_META_DATA is required for activityInfo.metaData to be filled; the store app's
            // package comes from this activity's manifest meta-data key MARKET_PACKAGE.
            ActivityInfo activityInfo = packageManager.getActivityInfo(getComponentName(),PackageManager.GET_META_DATA);
            String marketPackage = activityInfo.metaData.getString("MARKET_PACKAGE");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            // Setting the package limits the view intent to that store app rather than letting the
            // system choose a handler.
            intent.setPackage(marketPackage);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because this is in finally, the game exits whether the store page opened or an
            // exception was caught.
            ExitDirectly();
        }
    }

    // 渲染层调入：加入QQ群
    public void JoinGroup(String userData) {
        Log.i(LOG_TAG_SDK, "JoinGroup");

        try {
            JSONObject jsonObject = new JSONObject(userData);
            // userData must be a JSON object with a string "key". getString throws if the key is
            // missing, and the catch below then skips opening anything.
            String talkGroup = jsonObject.getString("key");
            Intent intent = new Intent();
            // The key is appended as-is as the last query value of an already percent-encoded URL,
            // with no further encoding.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + talkGroup));
            startActivity(intent);
        } catch (Exception ignore) {
            // 解析失败或无法打开手Q时忽略
        }
    }

    // 渲染层调入：显示协议
    public void ShowAgreement() {
        Log.i(LOG_TAG_SDK, "ShowAgreement");
    }

    // 渲染层调入：显示广告
    public void ShowAD() {
        Log.i(LOG_TAG_SDK, "ShowAD");
    }


    // 提供给SDK的常量
    public static final int AD_STATUS_SUCCESS = 0; // 广告成功
    public static final int AD_STATUS_INTERRUPT = 1; // 广告中断
    public static final int AD_STATUS_FAILURE = 2; // 广告失败

    public static final int RECORD_TYPE_SELECT_SERVER = 0; // 选服
    public static final int RECORD_TYPE_CREATE_ROLE = 1; // 创建角色
    public static final int RECORD_TYPE_LOGIN = 2; // 登录
    public static final int RECORD_TYPE_RENAME = 3; // 角色重命名
    public static final int RECORD_TYPE_LEVEL_UP = 4; // 角色升级
    public static final int RECORD_TYPE_STORY_PASS = 5; // 通过章节

    /******************************* 渲染层回调的方法名 *******************************/
    /******************************* 渲染层回调的方法名 *******************************/


    // 渲染层回调：SDK初始化
    protected void OnInit() {
        Log.i(LOG_TAG_SDK, "OnInit");
        // The message is an empty string because the Unity message call always carries one string
        // argument.
        SendMessage("OnInit", "");
    }

    // 渲染层回调：登录成功
    protected void OnLoginSuccess(String loginChannel, String userID, String userName, String token) {

        // With org.json, putting a null value removes the key. The null userName from the login
        // listener therefore yields output like {"loginType":"2","userId":"u1","token":"t"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginType", loginChannel);
            jsonObject.put("userId", userID);
            jsonObject.put("userName", userName);
            jsonObject.put("token", token);
        } catch (JSONException e) {
        }

        // A JSONException is swallowed above, so whatever fields were added before it are still
        // sent.
        String userData = jsonObject.toString();
        Log.i(LOG_TAG_SDK, "OnLoginSuccess: " + userData);
        SendMessage("OnLoginSuccess", userData);
    }

    // 渲染层回调：登录取消
    protected void OnLoginCancel() {
        Log.i(LOG_TAG_SDK, "OnLoginCancel");
        SendMessage("OnLoginCancel", "");
    }

    // 渲染层回调：登录失败
    protected void OnLoginFailure() {
        Log.i(LOG_TAG_SDK, "OnLoginFailure");
        SendMessage("OnLoginFailure", "");
    }

    // 渲染层回调：注销成功
    protected void OnLogoutSuccess() {
        Log.i(LOG_TAG_SDK, "OnLogoutSuccess");
        SendMessage("OnLogoutSuccess", "");
    }

    // 渲染层回调：广告展示状态
    protected void OnADShow(String status) {
        Log.i(LOG_TAG_SDK, "OnADShow:" + status);

        // The status string is forwarded unchanged as the message body.
        SendMessage("OnADShow", status);
    }


    // 向 Unity 中的 SDKMgr 对象发送消息
    public static void SendMessage(String methodName, String message) {
        // The Unity scene must contain a GameObject named SDKMgr with a method whose name equals
        // methodName for the message to be handled.
        UnityPlayer.UnitySendMessage("SDKMgr", methodName, message);
    }

    /** 获取全部运行中的进程信息，没有则返回 null */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(
            Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = activityManager
                .getRunningAppProcesses();
        // Returns null rather than an empty iterator for both a null and an empty list, so callers
        // must null-check.
        return pids != null && !pids.isEmpty() ? pids.iterator() : null;
    }

    /** 通过遍历比较查找出本应用的进程id */
    private static List<Integer> getGameProcessId(Context context) {
        List<Integer> processIds = new ArrayList<Integer>();

        Iterator<ActivityManager.RunningAppProcessInfo> appProcIt = getRunningAppProcessInfos(context);
        if (appProcIt != null) {
            final String PACKAGE_NAME = context.getPackageName();

            while (appProcIt.hasNext()) {
                ActivityManager.RunningAppProcessInfo procInfo = appProcIt.next();
                // The process name must exactly equal the package name, so secondary processes
                // named like "package:suffix" are not collected.
                if (procInfo.processName.equals(PACKAGE_NAME)) {
                    processIds.add(procInfo.pid);
                }
            }
        }

        return processIds;
    }

    /** 结束 Activity，杀死本应用的进程并终止虚拟机 */
    public static void exitGameProcess(Context context) {
        Log.i(LOG_TAG_SDK, "exitGameProcess");
        try {
            List<Integer> processLst = getGameProcessId(context);
            // The activity is finished first, unless it is already finishing, before any process
            // is killed.
            if (context instanceof android.app.Activity) {
                android.app.Activity act = (android.app.Activity) context;
                if (!act.isFinishing()) {
                    act.finish();
                }
            }
            for (Integer pid : processLst) {
                // A pid of 0 is skipped.
                if (pid != 0)
                    android.os.Process.killProcess(pid);
            }
            // System.exit still ends the VM when no matching pid was found or when killProcess
            // returned without ending this process.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
