/*
 * Holds the settings for the popup that reminds players when a game server opens. All callers
 * share one instance, and the setters store values without checks. CallbackManager.onLoginSuccess
 * reads these values to decide whether to show OpenServerDialog instead of finishing login. The
 * defaults keep the popup off.
 */
package com.dalverex.Jp.config;

/**
 * 开服提醒弹窗数据
 */
public class OpenServerConfig {

    private boolean isOpen = false;//是否开启弹窗
    /**
     * CallbackManager compares this with System.currentTimeMillis(), so it is read as epoch
     * milliseconds, and the popup shows only while this time is later than now.
     */
    private long openServerTime = 0;//开服时间
    private String content = "";//内容
    private String url = "";//链接

    private OpenServerConfig() {}

    private static volatile OpenServerConfig instance;

    /**
     * Double-checked locking, with the volatile field, builds one instance even when several
     * threads make the first call at once.
     */
    public static OpenServerConfig getInstance() {
        if (instance == null) {
            synchronized (OpenServerConfig.class) {
                if (instance == null) {
                    instance = new OpenServerConfig();
                }
            }
        }
        return instance;
    }

    public String getContent() {
        return content;
    }

    public long getOpenServerTime() {
        return openServerTime;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setOpenServerTime(long openServerTime) {
        this.openServerTime = openServerTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
