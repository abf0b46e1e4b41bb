/*
 * Loads the native deviceinfo library, initialises DeviceInfo with the test application and checks
 * its getters against the Robolectric device. They report a W*H resolution, the version name, a
 * network flag as an int and a file's MD5 as hex. The device id comes out as ANDROID_ID once the
 * Wi-Fi state permission is granted.
 */
package com.torsavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void initRunsTheNativeSideAndTheGettersReadTheDevice() throws Exception {
        // Loaded before init, which runs the native side.
        System.loadLibrary("deviceinfo");
        DeviceInfo.init(RuntimeEnvironment.getApplication());

        assertTrue(DeviceInfo.getResolution().matches("\\d+\\*\\d+"));
        assertEquals("1.0", DeviceInfo.getVersionName());
        // The flag is an int: 1 for connected.
        assertEquals(1, DeviceInfo.isNetworkConnected());

        // md5("a") starts with a zero byte nibble, which must be kept
        File file = File.createTempFile("deviceinfo", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write('a');
        }
        // 32 lowercase hex digits; dropping the leading zero digit would leave 31.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", DeviceInfo.fileMD5(file.getPath()));

        // no IMEI, and the MAC read gives the placeholder every app sees: the id is ANDROID_ID
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Requested permissions and their flags are parallel arrays; index 0 marks
        // ACCESS_WIFI_STATE granted.
        info.requestedPermissions = new String[]{Manifest.permission.ACCESS_WIFI_STATE};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        // ANDROID_ID is set after init, so getDeviceID reads it at call time.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", DeviceInfo.getDeviceID());
    }
}
