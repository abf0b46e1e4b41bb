/*
 * Shows the given text as a short Android toast; a single static helper with no state.
 */
package com.brivania.platform.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class FYToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
