package com.brivania.platform.manager;

import android.app.Activity;

/**
 * Default lifecycle handler: the platform has nothing to do on these calls.
 */
public class FYActivityLifecycle implements IFYActivityLifecycle {
    @Override
    public void onCreate(Activity activity) {
    }
}
