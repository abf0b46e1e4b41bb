/*
 * Holds the one game version string passed in at initialization, with no checks on its value.
 */
package com.brivania.combine.model;

/**
 * 合并模块初始化参数
 */
public class FYCombineInitInfo {

    private String gameVersion;

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}
