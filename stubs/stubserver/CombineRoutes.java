// Stand-in for the SDK's servers: the combine order endpoint (sdk/index/createOrder).
package stubserver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * createOrder checks the sign with the app key and answers
 * {"code":0,"message":"","data":{"order_id":...,"cp_order_id":...,"product_id":...,"amount":...,"notify_url":...}};
 * a bad sign or a cp order id it has already made an order for gets a non-zero code.
 */
public class CombineRoutes {

    // cp_order_id -> order_id
    private static final Map<String, String> orders = new HashMap<>();

    static void install(StubServer s) {
        orders.clear();
        s.route("/sdk/index/createOrder", CombineRoutes::createOrder);
    }

    private static synchronized StubServer.Response createOrder(StubServer.Request req) throws Exception {
        JSONObject res = new JSONObject();
        String cpOrderId = req.param("cp_order_id");
        if (!StubServer.signOk(req)) {
            return fail(res, 1, "sign error");
        }
        if (orders.containsKey(cpOrderId)) {
            return fail(res, 2, "cp_order_id repeated: " + cpOrderId);
        }
        String orderId = req.param("app_id") + System.currentTimeMillis() + String.format("%04d", orders.size() + 1);
        orders.put(cpOrderId, orderId);
        JSONObject data = new JSONObject();
        data.put("order_id", orderId);
        data.put("cp_order_id", cpOrderId);
        data.put("product_id", req.param("product_id"));
        data.put("amount", req.param("amount"));
        data.put("notify_url", req.param("notify_url"));
        res.put("code", 0);
        res.put("message", "");
        res.put("data", data);
        return StubServer.Response.json(res.toString());
    }

    /** True when createOrder made this order id. */
    static synchronized boolean made(String orderId) {
        return orders.containsValue(orderId);
    }

    private static StubServer.Response fail(JSONObject res, int code, String message) throws Exception {
        res.put("code", code);
        res.put("message", message);
        return StubServer.Response.json(res.toString());
    }
}
