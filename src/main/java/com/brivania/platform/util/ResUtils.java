package com.brivania.platform.util;

import android.support.v4.content.ContextCompat;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;

/**
 * Resources: a string or colour by its resource id, from the application's resources.
 */
public class ResUtils {

    public static String getStringRes(int id) {
        return FYResUtils.getStringRes(id);
    }

    public static int getColorRes(int id) {
        return ContextCompat.getColor(FYAPP.getInstance().getApplication(), id);
    }
}
