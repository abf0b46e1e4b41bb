/*
 * Process-wide entry point that keeps the Application and tracks the most recently created or
 * resumed Activity through lifecycle callbacks. init must run before other helpers call
 * getApplication: storage, resources, device info and config all read the Application from here
 * and would get null otherwise. Only the callbacks registered in init write the top Activity
 * field, so it stays null until an Activity is created.
 */
package com.brivania.core.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * SDK 核心入口：保存 Application，并通过生命周期回调记录当前最上层的 Activity。
 */
public class FYAPP {
    public final static String VERSION = "1.0.0";
    public final static String NAME = "FYCore";

    private static FYAPP instance;

    private Application mApplication;
    private Activity mTopActivity;

    /**
     * Lazy singleton; the first call creates the instance and later calls return that same one.
     */
    public static FYAPP getInstance() {
        if (instance == null) {
            instance = new FYAPP();
        }
        return instance;
    }

    private FYAPP() {
    }

    /**
     * Called first in the application's attachBaseContext.
     */
    public void init(Application application) {
        mApplication = application;
        mTopActivity = null;
        application.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    public Application getApplication() {
        return mApplication;
    }

    public Activity getTopActivity() {
        return mTopActivity;
    }

    public String name() {
        return NAME;
    }

    public String version() {
        return VERSION;
    }

    /**
     * Both created and resumed mark the Activity as top, so coming back to an earlier screen makes
     * it top again.
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mTopActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mTopActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        // Clears the field only when the destroyed Activity is the current top; if B is destroyed
        // while still top, the field stays null until another Activity is created or resumed.
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mTopActivity == activity) {
                mTopActivity = null;
            }
        }
    };
}
