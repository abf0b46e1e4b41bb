/*
 * Drives ProjectCActivity's Unity bridge end to end against a local stub server. Each test starts
 * the server, clears the messages sent to Unity and the saved login, builds the activity and inits
 * FYCombine. Calls go through FYSDK2BridgeCallFunc, which must return an empty string, and answers
 * are read by type from UnityPlayer.messages. click and await poll the main looper for up to 200
 * rounds of 50 ms, so flows that post to the main thread or wait on the server can finish. login
 * taps through the visitor dialogs and is needed before most pay tests.
 */
package com.mirodex.projectc;

import android.app.Dialog;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.userCenter.UserCenterActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.PlatformRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's calls as Unity makes them, through ProjectCActivity's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectCActivityTest {

    /**
     * A pay request template; %s is the game's own order id, returned as cp_order_id.
     */
    private static final String PAY = "{\"productId\":\"gem_60\",\"productName\":\"60 gems\",\"amount\":\"0.99\","
            + "\"roleId\":\"r1\",\"serverId\":\"s1\",\"orderId\":\"%s\"}";

    private ProjectCActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Messages persist in a static list across tests, so they are cleared before this test's
        // init callback arrives.
        UnityPlayer.messages.clear();
        // a fresh install: the platform's singleton still holds the account an earlier test saved
        SPLocalModel.getInstance().clearLoginUser();
        activity = Robolectric.buildActivity(ProjectCActivity.class).setup().get();
        // Init is only issued here; its callback may arrive after setUp returns, so tests (and
        // login) await it.
        activity.FYSDK2BridgeDoInit("FYCombine", "{\"gameVersion\":\"1.0.0\"}");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void initIsAnswered() throws Exception {
        assertEquals(0, await("FYCombineInitCallback").getInt("status"));
    }

    @Test
    public void visitorLoginReachesLoginCallbackWithServersUserId() throws Exception {
        JSONObject data = login();
        // The server's account for the issued token must carry the user id the game was given.
        assertEquals(PlatformRoutes.account(data.getString("token")).userId, data.getString("user_id"));
    }

    @Test
    public void payAfterLogoutIsNoLogin() throws Exception {
        call("doLogout", "{}");
        call("doPay", String.format(PAY, "cp-1"));
        assertEquals(FYCombineResponse.NO_LOGIN, await("FYCombinePayCallback").getInt("status"));
    }

    @Test
    public void payWithoutProductIdIsParamError() throws Exception {
        login();
        // Blanking only the product id keeps every other field valid, so PARAM_ERROR comes from
        // that field alone.
        call("doPay", String.format(PAY, "cp-2").replace("gem_60", ""));
        assertEquals(FYCombineResponse.PARAM_ERROR, await("FYCombinePayCallback").getInt("status"));
    }

    @Test
    public void visitorPayReachesBillingAndIsCancelled() throws Exception {
        login();
        call("doPay", String.format(PAY, "cp-3"));
        // a visitor is shown the pay tip first; continue resumes the pay
        click("zoom_cancel");
        JSONObject pay = await("FYCombinePayCallback");
        assertEquals(FYCombineResponse.PAY_CANCEL, pay.getInt("status"));
        assertEquals("cp-3", pay.getJSONObject("data").getString("cp_order_id"));
        // Even a cancelled pay has created exactly one order on the server first.
        assertEquals(1, StubServer.received().stream().filter(r -> r.path.endsWith("/createOrder")).count());
    }

    @Test
    public void visitorPurchaseIsCheckedWithTheOrderTheServerMade() throws Exception {
        login();
        // Makes the next billing flow end in a purchase, so the pay goes on to the server's check.
        BillingClient.setNextFlowPurchased();
        call("doPay", String.format(PAY, "cp-5"));
        click("zoom_cancel");
        JSONObject pay = await("FYCombinePayCallback");
        assertEquals(0, pay.getInt("status"));
        String orderId = pay.getJSONObject("data").getString("order_id");
        assertEquals(1, StubServer.received().stream().filter(r -> r.path.endsWith("/createOrder")).count());
        // The purchase check must name the server's order id (order_id), not the game's
        // cp_order_id.
        assertEquals(1, StubServer.received().stream()
                .filter(r -> r.path.equals("/iab/check") && r.param("fy_order_id").equals(orderId)).count());
    }

    @Test
    public void repeatedCpOrderIdIsRefusedByTheServer() throws Exception {
        login();
        call("doPay", String.format(PAY, "cp-4"));
        click("zoom_cancel");
        await("FYCombinePayCallback");
        // Clears the first pay's callback; await returns the first match, so it would otherwise
        // find that one again.
        UnityPlayer.messages.clear();
        call("doPay", String.format(PAY, "cp-4"));
        // The same cp order id a second time: the server refuses to create the order.
        assertEquals(FYCombineResponse.CREATE_ORDER_FAILURE, await("FYCombinePayCallback").getInt("status"));
    }

    @Test
    public void countryCodeAfterLogin() throws Exception {
        JSONObject data = login();
        call("getCountryCode", "{}");
        JSONObject code = await("FYCombineGetCountryCodeCallback");
        assertEquals(PlatformRoutes.account(data.getString("token")).countryCodeName,
                code.getJSONObject("data").getString("country_code"));
    }

    @Test
    public void userCenterAfterLoginStartsTheUserCenter() throws Exception {
        login();
        call("doUserCenter", "{\"roleId\":\"r1\",\"roleName\":\"Hero\"}");
        assertEquals(UserCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The role name passed to doUserCenter is stored in the user-center data singleton.
        assertEquals("Hero", FYUsercenterData.getInstence().getPlayerName());
    }

    @Test
    public void anInterruptedPermissionRequestDoesNotThrow() {
        // an interrupted request comes back with no permissions and no results
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
    }

    @Test
    public void exitGameAnswersMinusOne() throws Exception {
        call("doExitGame", "{}");
        assertEquals(-1, await("FYCombineExitGameCallback").getInt("status"));
    }

    /** The visitor login as a person taps it: visitor, next, then the tip's sure. Gives the login's data. */
    private JSONObject login() throws Exception {
        // Login is issued only after init has answered.
        await("FYCombineInitCallback");
        call("doLogin", "{}");
        click("zoom_visitor_login");
        // the visitor tip drops a tap within 1.5 s of the last one (a static throttle), and an earlier test tapped it
        Thread.sleep(1500);
        click("zoom_next");
        click("zoom_sure");
        JSONObject login = await("FYCombineLoginCallback");
        assertEquals(0, login.getInt("status"));
        return login.getJSONObject("data");
    }

    private void call(String funcName, String infoJson) {
        assertEquals("", activity.FYSDK2BridgeCallFunc("FYCombine", funcName, infoJson));
    }

    /** Taps the view on the dialog showing it, once the dialog is up. */
    private static void click(String id) throws Exception {
        // Up to 200 rounds of 50 ms, about 10 s, idling the main looper each round so posted
        // dialog work runs.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing dialog counts, so a dismissed earlier dialog with the same view id is
            // never tapped.
            View view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(FYResUtils.getId(id));
            if (view != null) {
                view.performClick();
                // Idles again so the click's posted work runs before the caller goes on.
                ShadowLooper.idleMainLooper();
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** The first message of this type that the game was sent, waiting for the server's answers. */
    private static JSONObject await(String type) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (String[] message : UnityPlayer.messages) {
                // Index 1 of a message is the callback type and index 2 its JSON body; the first
                // match wins, so an earlier message of the same type hides later ones.
                if (message[1].equals(type)) {
                    return new JSONObject(message[2]);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type + " in " + UnityPlayer.messages.size() + " messages");
    }
}
