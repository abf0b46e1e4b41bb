package com.brivania.core.manager;

import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;

/**
 * 服务器相关的运行时信息：时间戳与本次启动的 id。
 */
public class FYServerConfigManager {
    private static FYServerConfigManager instance;

    // One id per process start.
    private final String mStartUpId = FYStringUtils.getRandomUUID();

    public static FYServerConfigManager getInstance() {
        if (instance == null) {
            instance = new FYServerConfigManager();
        }
        return instance;
    }

    /**
     * Timestamp in seconds, the unit of FYTimeUtils.getTimestamp.
     */
    public String getServerTime() {
        return FYTimeUtils.getTimestamp();
    }

    public String getStartUpId() {
        return mStartUpId;
    }
}
