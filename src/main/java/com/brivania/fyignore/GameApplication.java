/*
 * Application subclass that, at the two earliest lifecycle hooks, initialises the FYAPP singleton
 * with this application and forwards both events to the FYCombine singleton.
 */
package com.brivania.fyignore;

import android.app.Application;
import android.content.Context;

import com.brivania.combine.FYCombine;
import com.brivania.core.base.FYAPP;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        FYCombine.getInstance().doApplicationOnCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before the FYCombine hook on the next line, so FYAPP already holds this application
        // when FYCombine is called.
        FYAPP.getInstance().init(this);

        FYCombine.getInstance().doApplicationAttachBaseContext(base);
    }
}
