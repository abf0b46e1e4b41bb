/*
 * Command-line entry that maps its first argument to one start class, runs it through JUnitCore,
 * prints each failure's trace and exits with the result.
 */
package starts;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs one start under Robolectric: game, demo or deviceinfo (README).
 */
public class Main {

    public static void main(String[] args) throws Exception {
        String name = args.length > 0 ? args[0] : "";
        String start;
        if ("game".equals(name)) {
            start = "starts.GameStart";
        } else if ("demo".equals(name)) {
            start = "starts.DemoStart";
        } else if ("deviceinfo".equals(name)) {
            start = "starts.DeviceInfoStart";
        } else {
            System.out.println("usage: -Dstart=game|demo|deviceinfo");
            System.exit(2);
            // Never reached after exit, but the compiler needs it, since start would otherwise be
            // unassigned below.
            return;
        }
        Result result = JUnitCore.runClasses(Class.forName(start));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 when the start passed and 1 when it failed; an unknown name exited with 2
        // above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
