/*
 * Holds the game version that start copies into both the base and online parameter maps.
 */
package com.brivania.gamereport2.bean;

import com.brivania.core.utils.FYStringUtils;

public class FYStartInfo {

	private String gameVersion = "";

	public String getGameVersion() {
		return FYStringUtils.clearNull(gameVersion);
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}


}
