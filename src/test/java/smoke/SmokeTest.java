package smoke;
import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
  @Test public void res() throws Exception {
    Application a = RuntimeEnvironment.getApplication();
    assertEquals("ProjectC", a.getString(0x7f0b004e));
    java.net.InetAddress i = java.net.InetAddress.getByName("dlog.sdk.example");
    assertEquals("127.0.0.1", i.getHostAddress());
  }
}
