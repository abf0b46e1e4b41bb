// Stand-in for the SDK's servers: the pay server's Google purchase check.
package stubserver;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * /iab/check accepts a purchase whose sign checks and whose order it has not accepted before:
 * {"code":"0","message":"","data":{"order_id":...,"product_id":...}}; otherwise a non-zero code
 * with the reason in message.
 */
public class PayRoutes {

    private static final Set<String> acceptedOrders = new HashSet<>();

    static void install(StubServer s) {
        acceptedOrders.clear();
        s.route("/iab/check", PayRoutes::check);
    }

    private static StubServer.Response check(StubServer.Request req) throws Exception {
        JSONObject res = new JSONObject();
        String orderId = req.param("order_id");
        if (!StubServer.signOk(req)) {
            res.put("code", "1");
            res.put("message", "sign error");
        } else if (!add(orderId)) {
            res.put("code", "2");
            res.put("message", "order already accepted: " + orderId);
        } else {
            JSONObject data = new JSONObject();
            data.put("order_id", orderId);
            data.put("product_id", req.param("product_id"));
            res.put("code", "0");
            res.put("message", "");
            res.put("data", data);
        }
        return StubServer.Response.json(res.toString());
    }

    private static boolean add(String orderId) {
        synchronized (acceptedOrders) {
            return acceptedOrders.add(orderId);
        }
    }
}
