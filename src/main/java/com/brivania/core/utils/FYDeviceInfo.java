/*
 * Static getters for device identifiers and display facts, reading either from the Application
 * held by FYAPP or from Build constants. The identifier getters catch every exception and return
 * "", so a denied permission or a missing service gives an empty string instead of a crash. The
 * install UUID is created on first use and stored through shared preferences.
 */
package com.brivania.core.utils;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brivania.core.base.FYAPP;

/**
 * 设备信息；系统拒绝提供的项返回 ""
 */
public class FYDeviceInfo {
    private static final String DEVICE_UUID_KEY = "FY_DEVICE_UUID";

    /**
     * Made once and kept in storage, so it stays the same for this install.
     */
    public static String getDeviceUUID() {
        // Each call opens storage again; the first call writes a random UUID, and later calls read
        // it back.
        FYStorageUtils storageUtils = new FYStorageUtils();
        String uuid = storageUtils.getString(DEVICE_UUID_KEY);
        if (FYStringUtils.isEmpty(uuid)) {
            uuid = FYStringUtils.getRandomUUID();
            storageUtils.setString(DEVICE_UUID_KEY, uuid);
        }
        return uuid;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getResolution() {
        Application application = FYAPP.getInstance().getApplication();
        // Gives text such as "1080*2340", width first.
        return FYDisplayUtil.getScreenWidth(application) + "*" + FYDisplayUtil.getScreenHeight(application);
    }

    public static String getMacAddress() {
        try {
            WifiManager wm = (WifiManager) FYAPP.getInstance().getApplication()
                    .getSystemService(Context.WIFI_SERVICE);
            // clearNull turns a null address into "".
            return FYStringUtils.clearNull(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID() {
        try {
            return FYStringUtils.clearNull(Settings.Secure.getString(
                    FYAPP.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The catch also covers a missing phone service, where tm is null and the call throws.
     */
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) FYAPP.getInstance().getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return FYStringUtils.clearNull(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }
}
