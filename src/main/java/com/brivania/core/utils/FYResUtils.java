/*
 * Resolves resource names to ids by type within the application's own package, using the
 * Application from FYAPP, so init must have run first.
 */
package com.brivania.core.utils;

import android.app.Application;

import com.brivania.core.base.FYAPP;

/**
 * 按名称查找应用包内的资源 id
 */
public class FYResUtils {

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getColorId(String name) {
        return getIdentifier(name, "color");
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }

    public static String getStringRes(int id) {
        // An id of 0, or one that is not a string resource, makes getString throw because no
        // string matches.
        return FYAPP.getInstance().getApplication().getString(id);
    }

    private static int getIdentifier(String name, String type) {
        Application application = FYAPP.getInstance().getApplication();
        // Android returns 0 when no resource matches, so callers should check for 0 before using
        // the id.
        return application.getResources().getIdentifier(name, type, application.getPackageName());
    }
}
