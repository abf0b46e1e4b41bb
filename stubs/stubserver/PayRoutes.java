// Stand-in for the SDK's servers: the pay server's Google purchase check.
package stubserver;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * /iab/check accepts a purchase whose sign checks and whose fy_order_id is an order that createOrder
 * made, or is empty (a recovered purchase, whose first check may never have arrived), and whose
 * order and token are not paid yet:
 * {"code":"0","message":"","data":{"order_id":...,"product_id":...}}; otherwise a non-zero code
 * with the reason in message.
 */
public class PayRoutes {

    // the fy_order_ids and purchase tokens of the checks accepted
    private static final Set<String> paid = new HashSet<>();

    static void install(StubServer s) {
        synchronized (PayRoutes.class) {
            paid.clear();
        }
        s.route("/iab/check", PayRoutes::check);
    }

    private static synchronized StubServer.Response check(StubServer.Request req) throws Exception {
        String fyOrderId = req.param("fy_order_id");
        String token = req.param("purchase_token");
        if (!StubServer.signOk(req)) {
            return fail("1", "sign error");
        }
        if (!fyOrderId.isEmpty() && !CombineRoutes.made(fyOrderId)) {
            return fail("3", "unknown order: " + fyOrderId);
        }
        if (paid.contains(token) || paid.contains(fyOrderId)) {
            return fail("2", "order already paid: " + fyOrderId);
        }
        paid.add(token);
        if (!fyOrderId.isEmpty()) {
            paid.add(fyOrderId);
        }
        JSONObject data = new JSONObject();
        data.put("order_id", req.param("order_id"));
        data.put("product_id", req.param("product_id"));
        JSONObject res = new JSONObject();
        res.put("code", "0");
        res.put("message", "");
        res.put("data", data);
        return StubServer.Response.json(res.toString());
    }

    private static StubServer.Response fail(String code, String message) throws Exception {
        JSONObject res = new JSONObject();
        res.put("code", code);
        res.put("message", message);
        return StubServer.Response.json(res.toString());
    }
}
