/*
 * Starts the bundled combine SDK at both application entry points and turns on Facebook app-event
 * tracking with debug logging.
 */
package com.mirodex.projectc;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.brivania.combine.FYCombine;
import com.brivania.core.base.FYAPP;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        FYCombine.getInstance().doApplicationOnCreate();

        AppEventsLogger.activateApp(this);

        //设置打开debug adb日志查询
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so both singletons receive the application here
        // before the onCreate hooks below run.
        FYAPP.getInstance().init(this);
        FYCombine.getInstance().doApplicationAttachBaseContext(base);
    }
}
