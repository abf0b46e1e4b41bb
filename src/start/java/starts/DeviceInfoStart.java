package starts;

import com.torsavik.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DeviceInfo as the game's native code uses it: the engine loads the native library, then
 * DeviceInfo.init(context) calls the native deviceInit, which reads the device facts back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoStart {

    @Test
    public void run() {
        System.loadLibrary("deviceinfo");
        System.out.println("DeviceInfo.init(" + RuntimeEnvironment.getApplication().getPackageName() + ")");
        DeviceInfo.init(RuntimeEnvironment.getApplication());
    }
}
