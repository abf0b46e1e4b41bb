/*
 * Drives FYPay.iab against the stub server and the test's BillingClient, collecting every
 * FYPayResponse the pay listener receives. setUp builds an activity and initialises FYPay with the
 * core config values; await() runs the main looper until a response arrives. The statuses asserted
 * here are -2 for a flow left unpaid, -1 for a refused request or a failed check, and 0 for a
 * recovered purchase. The recovery test depends on its order: a purchased flow with the server
 * stopped, then a fresh init with the server running again.
 */
package com.brivania.pay;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.brivania.core.TestApplication;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.pay.model.FYPayInfo;
import com.brivania.pay.model.FYPayInitInfo;
import com.brivania.pay.model.FYPayResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FYPayTest {

    /**
     * Filled by the listener given to doInit. Tests clear it between steps so that index 0 is the
     * answer to the latest call.
     */
    private final List<FYPayResponse> responses = new ArrayList<>();
    private final FYPayInitInfo initInfo = new FYPayInitInfo();

    @Before
    public void setUp() {
        StubServer.start();
        Robolectric.buildActivity(Activity.class).setup();
        // as FYCombineContainer.doInit calls it
        FYCoreConfigManager core = FYCoreConfigManager.getInstance();
        initInfo.setAppId(core.FY_GAME_APPID);
        initInfo.setAppKey(core.FY_GAME_APPKEY);
        initInfo.setChannelId(core.FY_GAME_CHANNELID);
        initInfo.setPlatformName("google");
        initInfo.setOrientation(core.FY_GAME_ORIENTATION);
        initInfo.setSubChannelId("1");
        // responses::add is the pay listener, so the answer to every later iab or init call lands
        // in the list.
        FYPay.getInstance().doInit(initInfo, responses::add);
        // Runs the tasks init posted to the main looper before any test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void iab(String productId) {
        FYPayInfo payInfo = new FYPayInfo();
        payInfo.setProductId(productId);
        payInfo.setAmount("0.99");
        payInfo.setOrderId("order-1");
        payInfo.setRoleId("role-1");
        FYPay.getInstance().iab(payInfo);
    }

    /** Runs the main looper until a response arrives or the server had time to answer. */
    private void await() throws InterruptedException {
        // Up to 100 rounds of 50 ms (about 5 s), ending early once any response is in.
        for (int i = 0; i < 100 && responses.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidFlowAnswersCancel() throws Exception {
        iab("gem_60");
        await();
        assertEquals(1, responses.size());
        assertEquals(-2, responses.get(0).getStatus());
    }

    /**
     * A purchase whose check never reached the server stays owned; the next init recovers it,
     * checks it with no order of its own and consumes it. An order the server never made is refused.
     */
    @Test
    public void purchaseWhoseCheckIsLostIsRecoveredByTheNextInit() throws Exception {
        // Makes the next purchase flow report a payment; with the server stopped, the check that
        // follows cannot reach it.
        BillingClient.setNextFlowPurchased();
        StubServer.stop();
        iab("gem_60");
        await();
        StubServer.start();
        assertEquals(1, responses.size());
        assertEquals(-1, responses.get(0).getStatus());
        // The failed check leaves the purchase unconsumed, so it is still owned.
        assertFalse(owned().isEmpty());

        responses.clear();
        FYPay.getInstance().doInit(initInfo, responses::add);
        await();
        assertEquals(1, responses.size());
        FYPayResponse response = responses.get(0);
        assertEquals(0, response.getStatus());
        StubServer.Request check = lastCheck();
        // A recovered purchase is checked with an empty fy_order_id, while order_id and
        // purchase_token match the values the response reports.
        assertEquals("", check.param("fy_order_id"));
        assertEquals(response.getDataValue("orderId"), check.param("order_id"));
        assertEquals("gem_60", check.param("product_id"));
        assertEquals(response.getDataValue("token"), check.param("purchase_token"));
        // A successful check consumes the purchase.
        assertTrue(owned().isEmpty());

        responses.clear();
        BillingClient.setNextFlowPurchased();
        iab("gem_60");
        await();
        // This time the server answers the check with an unknown-order message. The init that
        // follows still leaves nothing owned.
        assertEquals("unknown order: order-1", responses.get(0).getMessage());
        responses.clear();
        FYPay.getInstance().doInit(initInfo, responses::add);
        await();
        assertTrue(owned().isEmpty());
    }

    /**
     * A new client from the test's BillingClient lists the in-app purchases still owned.
     */
    private static List<Purchase> owned() {
        return BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build()
                .queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    /**
     * Returns the last /iab/check request the server received and fails the test if there was
     * none.
     */
    private static StubServer.Request lastCheck() {
        StubServer.Request check = null;
        for (StubServer.Request req : StubServer.received()) {
            if (req.path.equals("/iab/check")) {
                check = req;
            }
        }
        assertNotNull(check);
        return check;
    }

    @Test
    public void emptyProductIdFails() {
        iab("");
        // The empty productId is answered at once, without running the looper.
        assertEquals(1, responses.size());
        assertEquals(-1, responses.get(0).getStatus());
        assertEquals("productId empty", responses.get(0).getMessage());
    }

    @Test
    public void secondStartWhileOneRunsFails() throws Exception {
        iab("gem_60");
        iab("gem_60");
        // While the first flow is open, the second call is refused immediately with "purchasing".
        // Running the looper then ends the first flow with -2.
        assertEquals(1, responses.size());
        assertEquals(-1, responses.get(0).getStatus());
        assertEquals("purchasing", responses.get(0).getMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-2, responses.get(1).getStatus());
    }
}
