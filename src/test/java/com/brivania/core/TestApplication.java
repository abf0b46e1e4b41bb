package com.brivania.core;

import android.app.Application;
import android.content.Context;

import com.brivania.core.base.FYAPP;

/**
 * Test application: initialises the SDK core as GameApplication does.
 */
public class TestApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        FYAPP.getInstance().init(this);
    }
}
