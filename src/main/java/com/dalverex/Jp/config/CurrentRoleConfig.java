/*
 * Holds the server ID and role ID of the role now in play in one lazily created, process-wide
 * instance. RequestHelper.requestUpdateGameTime reads both into each play-time report, and reset
 * empties them.
 */
package com.dalverex.Jp.config;

/**
 * 当前游戏角色，随游戏时长一起上报
 */
public class CurrentRoleConfig {

    /**
     * Both start as empty strings rather than null, so a report sent before any role is set
     * carries empty values.
     */
    private String serverId = "";//区服ID
    private String roleId = "";//角色ID

    private CurrentRoleConfig() {}

    private static volatile CurrentRoleConfig instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock makes sure only one is ever created.
     */
    public static CurrentRoleConfig getInstance() {
        if (instance == null) {
            synchronized (CurrentRoleConfig.class) {
                if (instance == null) {
                    instance = new CurrentRoleConfig();
                }
            }
        }
        return instance;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * 登出时清空
     */
    public void reset() {
        serverId = "";
        roleId = "";
    }
}
