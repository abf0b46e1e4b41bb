/*
 * Drives the demo under Robolectric against the stub server. Each button is clicked by its view
 * tag, and the host taps the SDK dialogs that follow. awaitCallback then reads the FYSDK log until
 * the expected callback appears. Every wait idles the main looper between checks and fails the run
 * once its time runs out, while the finally block stops the stub server regardless.
 */
package starts;

import android.content.Intent;
import android.view.View;

import com.brivania.fyignore.MainActivity;
import com.brivania.platform.userCenter.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK demo: its application and MainActivity, its buttons clicked in turn. Prints the screen's
 * text and each FYCombine callback (the SDK logs them; the demo's own callbacks print nothing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.brivania.fyignore.GameApplication.class)
public class DemoStart {

    private MainActivity demo;
    private int printedLogs;

    @Test
    public void run() throws Exception {
        StubServer.start();
        try {
            // setup() takes the activity through create, start and resume, as launching it would.
            demo = Robolectric.buildActivity(MainActivity.class).setup().get();
            screen();
            awaitCallback("initCallback");

            click("button00");
            // Waits until the stub has recorded a request whose path ends in /user/me before
            // reading the log.
            Host.await("the country code request", () -> StubServer.received().stream().anyMatch(r -> r.path.endsWith("/user/me")));
            // A null name stops after one pass, printing whatever callbacks arrived without
            // requiring any.
            awaitCallback(null);
            System.out.println("(no callback: no one is logged in yet)");

            click("button01");
            loginAsGuest();
            awaitCallback("getCountryCodeCallback");

            click("button02");
            screen();
            Host.tap("zoom_cancel");
            awaitCallback("payCallback");

            click("button03");
            loginAsGuest();
            awaitCallback("getCountryCodeCallback");

            click("button04");
            // Robolectric records the started intent instead of launching it, so the user center
            // is built here from that intent.
            Intent next = shadowOf(demo).getNextStartedActivity();
            UserCenterActivity userCenter = Robolectric.buildActivity(UserCenterActivity.class, next).setup().get();
            Host.await("the user center", () -> !Host.texts(userCenter.getWindow().getDecorView()).isEmpty());
            System.out.println("user center: " + Host.texts(userCenter.getWindow().getDecorView()));
        } finally {
            StubServer.stop();
        }
    }

    private void click(String tag) {
        View button = demo.getWindow().getDecorView().findViewWithTag(tag);
        System.out.println("click: " + Host.texts(button));
        button.performClick();
    }

    private void screen() {
        System.out.println("screen: " + Host.texts(demo.getWindow().getDecorView()));
    }

    private static void loginAsGuest() throws InterruptedException {
        Host.tap("zoom_visitor_login");
        // the visitor tip drops a second tap within 1.5 s of the last one
        Thread.sleep(1500);
        Host.tap("zoom_next");
        Host.tap("zoom_sure");
    }

    /** Prints the callbacks logged since the last call, until one named name (null: none) came. */
    private void awaitCallback(String name) throws InterruptedException {
        // Starts true for a null name so the first poll ends the wait; the array lets the lambda
        // change it.
        final boolean[] seen = {name == null};
        Host.await(name == null ? "the answers" : name, () -> {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FYSDK");
            // printedLogs persists across calls, so each log line is printed once, even one that
            // arrived before this wait.
            for (; printedLogs < logs.size(); printedLogs++) {
                String msg = logs.get(printedLogs).msg;
                if (msg.startsWith("FYCombine ")) {
                    System.out.println("callback: " + msg.substring("FYCombine ".length()));
                    // Matches the exact name followed by a colon; e.g. payCallback matches
                    // "FYCombine payCallback:..." but not a longer name sharing that prefix.
                    seen[0] |= msg.startsWith("FYCombine " + name + ":");
                }
            }
            return seen[0];
        });
    }
}
