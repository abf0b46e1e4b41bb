package com.brivania.platform.util;

import android.content.Context;

import com.brivania.core.utils.FYDisplayUtil;

/**
 * 屏幕尺寸换算 (the core's FYDisplayUtil).
 */
public class XDisplayUtil {

    public static int dpToPxInt(Context context, float dp) {
        return FYDisplayUtil.dpToPxInt(context, dp);
    }
}
