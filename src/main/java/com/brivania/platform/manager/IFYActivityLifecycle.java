package com.brivania.platform.manager;

import android.app.Activity;

/**
 * Activity lifecycle calls the platform takes.
 */
public interface IFYActivityLifecycle {
    void onCreate(Activity activity);
}
