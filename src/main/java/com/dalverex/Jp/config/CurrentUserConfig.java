/*
 * Keeps the logged-in user's uid, sign and login type in one lazily created, process-wide
 * instance. RequestHelper.userParams copies uid and sign into every server request, and reset
 * returns all three to their logged-out values.
 */
package com.dalverex.Jp.config;

/**
 * 当前登录的用户
 */
public class CurrentUserConfig {

    /**
     * uid and sign start empty, so requests made before login send empty values instead of null.
     */
    private String uid = "";
    private String sign = "";
    /**
     * 0 when nobody is logged in; 3 is the TapTap login.
     */
    private int loginType = 0;//登录方式

    private CurrentUserConfig() {}

    private static volatile CurrentUserConfig instance;

    /**
     * Same double-checked locking as the other config singletons: once the instance exists, the
     * volatile read skips the lock.
     */
    public static CurrentUserConfig getInstance() {
        if (instance == null) {
            synchronized (CurrentUserConfig.class) {
                if (instance == null) {
                    instance = new CurrentUserConfig();
                }
            }
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public String getSign() {
        return sign;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * 登出时清空
     */
    public void reset() {
        uid = "";
        sign = "";
        loginType = 0;
    }
}
