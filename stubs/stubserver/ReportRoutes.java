// Stand-in for the SDK's servers: the report endpoints (game report, its compat copy, AD report, gamereport2's gs/gm, the debugger).
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each endpoint checks the request's sign with the app key, keeps the accepted event and answers
 * {"status":"success","data":{"child_channel_id":<the request's channel_id>,...}}; a bad sign gets
 * status "fail" with a message and is not kept.
 */
public class ReportRoutes {

    private static final List<StubServer.Request> events = Collections.synchronizedList(new ArrayList<>());

    static void install(StubServer s) {
        events.clear();
        // three report hosts share /v1/<action>; the host tells them apart, the last segment names the event
        s.route("/v1/", ReportRoutes::report);
        s.route("/gs", ReportRoutes::report);
        s.route("/gm", ReportRoutes::report);
        s.route("/debugger", ReportRoutes::report);
    }

    /** The accepted (well signed) report events, oldest first. */
    public static List<StubServer.Request> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private static StubServer.Response report(StubServer.Request req) throws Exception {
        JSONObject res = new JSONObject();
        if (!StubServer.signOk(req)) {
            res.put("status", "fail");
            res.put("message", "sign error: " + req.path);
            return StubServer.Response.json(res.toString());
        }
        events.add(req);
        JSONObject data = new JSONObject();
        data.put("child_channel_id", req.param("channel_id"));
        data.put("event", req.path.substring(req.path.lastIndexOf('/') + 1));
        res.put("status", "success");
        res.put("message", "");
        res.put("data", data);
        return StubServer.Response.json(res.toString());
    }
}
