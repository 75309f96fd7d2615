/*
 * Stand-in for the host's component router (not rebuilt): the player's role as the game reports
 * it to the host.
 */
package com.haowanyou.router.model;

public class RoleInfo {
    private final String id;
    private final String name;
    private final String level;
    private final String serverId;
    private final String serverName;
    private final String profession;
    private final String partyId;
    private final String party;

    public RoleInfo(String id, String name, String level, String serverId, String serverName,
                    String profession, String partyId, String party) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.serverId = serverId;
        this.serverName = serverName;
        this.profession = profession;
        this.partyId = partyId;
        this.party = party;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getProfession() {
        return profession;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getParty() {
        return party;
    }
}
