/*
 * Stand-in for the host's component router (not rebuilt): the game project's settings that the
 * host reads from its configuration.
 */
package com.haowanyou.router.model;

public class ProjectInfo {
    private final String channel;
    private final String appId;
    private final String proDomain;
    private final String sitDomain;

    public ProjectInfo(String channel, String appId, String proDomain, String sitDomain) {
        this.channel = channel;
        this.appId = appId;
        this.proDomain = proDomain;
        this.sitDomain = sitDomain;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getProDomain() {
        return proDomain;
    }

    public String getSitDomain() {
        return sitDomain;
    }
}
