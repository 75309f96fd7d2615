/*
 * Holds the current role as one mutable, process-wide instance; PaymentPresenterImpl.createOrder
 * copies its role id, name, level, server name, profession and union into each order request.
 * Fields stay null until set. Its serverId is not read there, since the order's own serverId is
 * sent.
 */
package com.jalvivel.foundation.bean;

/**
 * The player's role in the game, as the channel reports it on entering the game.
 */
public class AppGameInfo {
    private static AppGameInfo instance;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String professionId;
    private String unionId;
    private String unionName;

    /**
     * Created on first call under the class lock, so concurrent first callers share one instance;
     * it is never replaced, so values persist until overwritten.
     */
    public static synchronized AppGameInfo getInstance() {
        if (instance == null) {
            instance = new AppGameInfo();
        }
        return instance;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }
}
