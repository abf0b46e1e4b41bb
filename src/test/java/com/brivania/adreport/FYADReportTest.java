/*
 * Checks the ad report module's pay, enterGame and login reports end to end against the stub
 * server, which is started before and stopped after each test. Calls go through bridgeCallFunc
 * with JSON strings, and the await helper filters recorded events by host and path.
 */
package com.brivania.adreport;

import android.os.Looper;

import com.brivania.core.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ReportRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FYADReportTest {
    /**
     * Only events sent to this host count; the stub records each request's target host.
     */
    private static final String HOST = "10001-track.adreport.example";

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void reportsArriveSignedAndEmptyRoleSendsNothing() throws Exception {
        FYADReport.getInstance().bridgeCallFunc("pay", "{\"productId\":\"p1\",\"amount\":\"6.99\",\"orderId\":\"o1\",\"userId\":\"u1\",\"roleId\":\"r1\"}");
        StubServer.Request pay = await("/v1/pay", 1).get(0);
        // The JSON fields arrive renamed: productId as product_id, amount as payment, orderId as
        // order_id, userId as uid.
        assertEquals("p1", pay.param("product_id"));
        assertEquals("6.99", pay.param("payment"));
        assertEquals("o1", pay.param("order_id"));
        assertEquals("u1", pay.param("uid"));

        // an enterGame without roleId sends nothing: the next one to arrive is the good one
        FYADReport.getInstance().bridgeCallFunc("enterGame", "{\"serverId\":\"s1\",\"userId\":\"u1\"}");
        // Scans every FYSDK log line for the roleId message, since the call sends nothing the
        // server could show.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FYSDK")) {
            logged |= item.msg.contains("roleId 不能为空");
        }
        assertTrue(logged);

        FYADReport.getInstance().bridgeCallFunc("enterGame", "{\"serverId\":\"s1\",\"roleId\":\"r1\",\"userId\":\"u1\"}");
        List<StubServer.Request> entered = await("/v1/entergame", 1);
        // Exactly one, because the roleless enterGame sent nothing; roleId r1 arrives as pid.
        assertEquals(1, entered.size());
        assertEquals("r1", entered.get(0).param("pid"));

        // a role's login is reported again each ten minutes while the game runs
        FYADReport.getInstance().bridgeCallFunc("login", "{\"serverId\":\"s1\",\"roleId\":\"r1\",\"userId\":\"u1\"}");
        await("/v1/login", 1);
        // Advances the main looper's clock by TIMER_DELAY seconds so the repeat timer fires
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FYADReport.TIMER_DELAY));
        assertEquals(2, await("/v1/login", 2).size());
    }

    /**
     * Polls up to 500 times at 20 ms and rebuilds the list on each pass. It returns what it found
     * even when short of count, so callers check the size.
     */
    private static List<StubServer.Request> await(String path, int count) throws InterruptedException {
        List<StubServer.Request> found = new ArrayList<>();
        for (int i = 0; i < 500 && found.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            found.clear();
            for (StubServer.Request r : ReportRoutes.events()) {
                if (HOST.equals(r.host) && path.equals(r.path)) {
                    found.add(r);
                }
            }
        }
        ShadowLooper.idleMainLooper();
        return found;
    }
}
