/*
 * Shared holder of the game's role fields: VIP level, server id, player level, player name and
 * player id. It is created lazily under the class lock. Only playerName can be read back; the
 * other fields have setters only. Values persist until overwritten, so a later open keeps any
 * field it does not set.
 */
package com.brivania.platform.bean;

/**
 * The game's role data handed over when the user center opens.
 */
public class FYUsercenterData {
    private static FYUsercenterData instance;

    private String vipLevel;
    private String serverId;
    private String playerLevel;
    private String playerName;
    private String playerId;

    public static synchronized FYUsercenterData getInstence() {
        if (instance == null) {
            instance = new FYUsercenterData();
        }
        return instance;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
}
