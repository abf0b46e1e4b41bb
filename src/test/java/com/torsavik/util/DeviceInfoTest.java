package com.torsavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        System.loadLibrary("deviceinfo");
        DeviceInfo.init(RuntimeEnvironment.getApplication());

        assertTrue(DeviceInfo.getResolution().matches("\\d+\\*\\d+"));
        assertEquals("1.0", DeviceInfo.getVersionName());
        assertEquals(1, DeviceInfo.isNetworkConnected());

        // md5("a") starts with a zero byte nibble, which must be kept
        File file = File.createTempFile("deviceinfo", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write('a');
        }
        assertEquals("0cc175b9c0f1b6a831c399e269772661", DeviceInfo.fileMD5(file.getPath()));
    }
}
