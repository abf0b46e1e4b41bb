/*
 * Runs FYGameReport against the stub server and reads back the events ReportRoutes recorded,
 * filtered by host and path through the await helpers. The single test follows an order that
 * matters: login, a heartbeat tick in the foreground, a tick after onStop, logout, a tick after
 * onStart, a second login, then a rejected record and a valid one. Each step asserts on an event
 * by its index, so one extra or missing request shifts every later check. FYGameReportCompat sends
 * its events to a second host, and some of them are checked alongside.
 */
package com.brivania.gamereport;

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
public class FYGameReportTest {
    /**
     * Host of the main report; the compat copy's events are read from
     * 10001-report.telemetry.example at the same paths.
     */
    private static final String HOST = "10001-report.sdk-host.example";

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void reportsArriveSignedAndHeartbeatRepeatsOnlyInForeground() throws Exception {
        FYGameReport report = FYGameReport.getInstance();
        report.onStart();
        report.bridgeCallFunc("login", "{\"roleId\":\"r1\",\"serverId\":\"s1\",\"userId\":\"u1\"}");
        StubServer.Request login = await("/v1/login", 1).get(0);
        assertEquals("r1", login.param("pid"));
        assertEquals("s1", login.param("sid"));
        assertEquals("u1", login.param("uid"));
        assertEquals("0", login.param("logout"));

        // One TIMER_DELAY of virtual time fires the heartbeat, which arrives as a second /v1/login
        // request carrying shortlogin=1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FYGameReport.TIMER_DELAY));
        assertEquals("1", await("/v1/login", 2).get(1).param("shortlogin"));

        // in the background the tick sends nothing: the logout queued after it comes next
        report.onStop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FYGameReport.TIMER_DELAY));
        report.bridgeCallFunc("logout", "");
        List<StubServer.Request> logins = await("/v1/login", 3);
        // Exactly three, so the background tick sent nothing; if it had, the logout would be the
        // fourth.
        assertEquals(3, logins.size());
        assertEquals("1", logins.get(2).param("logout"));
        // the compat copy sends its logout to its own host's logout endpoint
        assertEquals("1", await("10001-report.telemetry.example", "/v1/logout", 1).get(0).param("logout"));

        // after the logout neither copy reports the old role's online time: the next login comes next
        report.onStart();
        // The tick after onStart runs with the role already logged out, so it must add nothing
        // before the r2 login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FYGameReportCompat.TIMER_DELAY));
        report.bridgeCallFunc("login", "{\"roleId\":\"r2\",\"serverId\":\"s1\",\"userId\":\"u1\"}");
        assertEquals("r2", await("/v1/login", 4).get(3).param("pid"));
        // The compat host has three logins by now: r1, its own heartbeat and r2.
        assertEquals("r2", await("10001-report.telemetry.example", "/v1/login", 3).get(2).param("pid"));

        // a record without item sends nothing: the next one to arrive is the good one
        String record = "{\"roleId\":\"r1\",\"serverId\":\"s1\",\"mission\":\"m1\",\"itemNum\":\"2\",\"itemRemain\":\"8\","
                + "\"currency\":\"gold\",\"currencyNum\":\"5\",\"currencyRemain\":\"95\"}";
        FYGameReport.getInstance().bridgeCallFunc("record", record);
        // The missing item is visible only in the FYSDK log, because no request reaches the
        // server.
        assertTrue(logged("item 不能为空"));

        FYGameReport.getInstance().bridgeCallFunc("record", record.replace("}", ",\"item\":\"sword\"}"));
        List<StubServer.Request> records = await("/v1/record", 1);
        assertEquals(1, records.size());
        assertEquals("sword", records.get(0).param("item"));
        assertEquals("95", records.get(0).param("currencyRemain"));
    }

    /**
     * True when any FYSDK-tagged log message contains the given text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FYSDK")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    // the accepted (signed) events at this host and path, once count of them arrived or 10 s passed
    private static List<StubServer.Request> await(String path, int count) throws InterruptedException {
        return await(HOST, path, count);
    }

    /**
     * Each round runs the main looper, sleeps 20 ms and rebuilds the list from every recorded
     * event. At most 500 rounds gives a limit of about 10 s. On timeout the list may hold fewer
     * than count items, and it can also hold more, which is why callers check the size or a
     * specific index.
     */
    private static List<StubServer.Request> await(String host, String path, int count) throws InterruptedException {
        List<StubServer.Request> found = new ArrayList<>();
        for (int i = 0; i < 500 && found.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            found.clear();
            for (StubServer.Request r : ReportRoutes.events()) {
                if (host.equals(r.host) && path.equals(r.path)) {
                    found.add(r);
                }
            }
        }
        // One last pass runs any tasks posted during the final round before the caller asserts.
        ShadowLooper.idleMainLooper();
        return found;
    }
}
