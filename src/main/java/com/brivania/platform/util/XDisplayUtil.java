package com.brivania.platform.util;

import android.content.Context;

import com.brivania.core.utils.FYDisplayUtil;

/**
 * Screen size conversion (the core's FYDisplayUtil).
 */
public class XDisplayUtil {

    public static int dpToPxInt(Context context, float dp) {
        return FYDisplayUtil.dpToPxInt(context, dp);
    }
}
