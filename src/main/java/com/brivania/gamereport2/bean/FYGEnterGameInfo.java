/*
 * Carries role data for enterGame. Server id and the two levels go into the player parameters, and
 * server id plus player id become the hashed role id.
 */
package com.brivania.gamereport2.bean;

import com.brivania.core.utils.FYStringUtils;

public class FYGEnterGameInfo {
	private String vipLev;
	private String playLev;
	private String serverId;
	private String playerId;

	public String getVipLev() {
		return FYStringUtils.clearNull(vipLev);
	}

	public void setVipLev(String vipLev) {
		this.vipLev = vipLev;
	}

	public String getPlayLev() {
		return FYStringUtils.clearNull(playLev);
	}

	public void setPlayLev(String playLev) {
		this.playLev = playLev;
	}

	/**
	 * Never sent as its own key; enterGame only feeds it to setupUniqueRoleId.
	 */
	public String getPlayerId() {
		return FYStringUtils.clearNull(playerId);
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getServerId() {
		return FYStringUtils.clearNull(serverId);
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

}
