/*
 * Runs FYGameReport2 against the stub server and checks the events recorded at the
 * dlog.sdk.example host, split by path. Start, account and common events go to /gs; the online
 * reports go to /gm. The test follows start, an online tick in the foreground and one after
 * onStop, a rejected and an accepted accountLogin, and a common event, asserting each by its
 * position in arrival order.
 */
package com.brivania.gamereport2;

import android.os.Looper;

import com.brivania.core.TestApplication;
import com.brivania.gamereport2.controller.FYGController;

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
public class FYGameReport2Test {

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void eventsArriveSignedAndOnlineTimerRepeats() throws Exception {
        FYGameReport2 report = FYGameReport2.getInstance();
        report.onStart();
        report.bridgeCallFunc("start", "{\"gameVersion\":\"1.2.0\"}");
        StubServer.Request start = await("/gs", 1).get(0);
        assertEquals("101", start.param("event_id"));
        assertEquals("1.2.0", start.param("game_version"));
        // Start also sends a first /gm report marked pause=0, because the report is in the
        // foreground.
        assertEquals("0", await("/gm", 1).get(0).param("pause"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FYGController.FYG_CONTROLLER_ONLINE_INTERVAL));
        // One FYG_CONTROLLER_ONLINE_INTERVAL of virtual time yields the second /gm report, event
        // 104.
        assertEquals("104", await("/gm", 2).get(1).param("event_id"));

        // in the background the online report still goes, marked pause=1
        report.onStop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FYGController.FYG_CONTROLLER_ONLINE_INTERVAL));
        assertEquals("1", await("/gm", 3).get(2).param("pause"));

        // an accountLogin without openId sends nothing: the next event to arrive is the good one
        report.bridgeCallFunc("accountLogin", "{\"unionId\":\"x\"}");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FYSDK")) {
            // Any FYSDK message naming the missing openId counts; the server receives nothing for
            // this call.
            logged |= item.msg.contains("openId不能为空");
        }
        assertTrue(logged);

        report.bridgeCallFunc("accountLogin", "{\"openId\":\"o1\",\"unionId\":\"x\"}");
        report.bridgeCallFunc("commonEvent", "{\"eventId\":\"201\",\"params\":{\"stage\":\"3\"}}");
        // Three /gs events in order: start (101), the accepted accountLogin (102) and the common
        // event (201); the rejected call added none.
        List<StubServer.Request> events = await("/gs", 3);
        assertEquals("102", events.get(1).param("event_id"));
        assertEquals("o1", events.get(1).param("open_id"));
        assertEquals("201", events.get(2).param("event_id"));
        assertEquals("3", events.get(2).param("stage"));
        // The open_id set by the accepted accountLogin carries into later events, and the nested
        // params object arrives as a flat stage parameter.
        assertEquals("o1", events.get(2).param("open_id"));
    }

    /**
     * Up to 500 rounds of 20 ms (about 10 s), rebuilding the list each round from every
     * dlog.sdk.example event at this path and running the main looper once more at the end.
     */
    private static List<StubServer.Request> await(String path, int count) throws InterruptedException {
        List<StubServer.Request> found = new ArrayList<>();
        for (int i = 0; i < 500 && found.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            found.clear();
            for (StubServer.Request r : ReportRoutes.events()) {
                if ("dlog.sdk.example".equals(r.host) && path.equals(r.path)) {
                    found.add(r);
                }
            }
        }
        ShadowLooper.idleMainLooper();
        return found;
    }
}
