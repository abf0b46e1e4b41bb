/*
 * Thin wrapper over Android logging with one fixed tag; String.valueOf lets it log any object, and
 * null logs as "null".
 */
package com.brivania.core.utils;

import android.util.Log;

public class FYLog {
    private static final String TAG = "FYSDK";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
