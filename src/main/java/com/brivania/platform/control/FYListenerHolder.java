/*
 * Lazily created singleton that gives the WeChat entry the listener FYPlatform holds, looking it
 * up afresh on every getListener call instead of keeping a copy.
 */
package com.brivania.platform.control;

import com.brivania.platform.FYPlatform;
import com.brivania.platform.manager.FYPlatformListener;

/**
 * The platform's listener, for the WeChat entry.
 */
public class FYListenerHolder {
    private static FYListenerHolder instance;

    public static synchronized FYListenerHolder getInstence() {
        if (instance == null) {
            instance = new FYListenerHolder();
        }
        return instance;
    }

    public FYPlatformListener getListener() {
        return FYPlatform.getInstance().getFYPlatformListener();
    }
}
