/*
 * Checks whether an app is installed by asking the package manager for the named package's info.
 */
package com.brivania.share.utils;

import android.content.pm.PackageManager;

import com.brivania.core.base.FYAPP;

/**
 * Title : FYAppUtils
 */
public class FYAppUtils {

    /**
     * 应用是否已安装
     */
    public static boolean isInstallApp(String packageName) {
        try {
            // Flags 0 requests no extra details; only whether the lookup throws
            // NameNotFoundException matters.
            FYAPP.getInstance().getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
