/*
 * Reads one application meta-data entry from the package manager as a string.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class FYMetaDataUtils {

    /**
     * The application's meta-data value as text (aapt keeps numbers as numbers); null when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A present key passes whatever its value type; boolean true, for example, comes back
            // as "true" through String.valueOf.
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(metaData.get(key));
        } catch (Exception e) {
            // Any lookup failure, such as a null context, is logged and treated like a missing
            // key.
            FYLog.e(e);
            return null;
        }
    }
}
