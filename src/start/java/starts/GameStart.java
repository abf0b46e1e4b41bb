/*
 * Plays Unity's side of the game against the stub server. It calls the activity's
 * FYSDK2BridgeDoInit and FYSDK2BridgeCallFunc as Unity would, taps SDK dialogs through Host, and
 * waits on UnityPlayer.messages for each expected reply. The login reply supplies the user id
 * carried by the role JSON, which is reused for the service, questionnaire and report calls.
 */
package starts;

import com.mirodex.projectc.AndroidUtil;
import com.mirodex.projectc.ProjectCActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReportRoutes;
import stubserver.StubServer;

/**
 * The game: GameApplication and ProjectCActivity created as Android does, then Unity's part
 * played once through the activity's bridge. Every UnitySendMessage prints as it arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    private ProjectCActivity game;

    @Test
    public void run() throws Exception {
        StubServer.start();
        try {
            game = Robolectric.buildActivity(ProjectCActivity.class).setup().get();

            doInit("FYCombine", "{\"gameVersion\":\"1.0.0\"}");
            awaitMessage("FYCombineInitCallback");
            // Sent without waiting for any reply.
            doInit("FYShare", "");

            callFunc("FYCombine", "doLogin", "{}");
            Host.tap("zoom_visitor_login");
            Host.tap("zoom_next");
            Host.tap("zoom_sure");
            // The reply's data.user_id goes into the role JSON below, so login must finish first.
            String userId = awaitMessage("FYCombineLoginCallback").getJSONObject("data").getString("user_id");

            String role = "{\"userId\":\"" + userId + "\",\"serverId\":\"1\",\"roleId\":\"role_1\",\"roleName\":\"hero\","
                    + "\"roleLevel\":\"1\",\"vipLevel\":\"0\",\"gameVersion\":\"1.0.0\"}";
            // No reply is awaited for the service init; the questionnaire's FYQInitCallback is the
            // next wait.
            doInit("FYService", role);
            doInit("FYQuestion", role);
            awaitMessage("FYQInitCallback");

            callFunc("FYGameReport", "login", role);
            // Waits until the stub's report route has recorded any event.
            Host.await("the login report", () -> !ReportRoutes.events().isEmpty());

            // The current time in the order id makes each run's order distinct.
            callFunc("FYCombine", "doPay", "{\"productId\":\"gem_60\",\"productName\":\"60 gems\",\"amount\":\"0.99\","
                    + "\"roleId\":\"role_1\",\"serverId\":\"1\",\"orderId\":\"cp_" + System.currentTimeMillis() + "\"}");
            // Cancels the payment in its dialog; a pay callback is still expected afterwards.
            Host.tap("zoom_cancel");
            awaitMessage("FYCombinePayCallback");

            System.out.println("Unity -> GetDeviceId() = " + game.GetDeviceId());
            System.out.println("Unity -> AndroidUtil.InitFaceBookLogger(activity)");
            AndroidUtil.InitFaceBookLogger(game);
            System.out.println("Unity -> AndroidUtil.SetLogger(\"tutorial_done\")");
            AndroidUtil.SetLogger("tutorial_done");
        } finally {
            StubServer.stop();
        }
    }

    private void doInit(String sdk, String info) {
        System.out.println("Unity -> FYSDK2BridgeDoInit(" + sdk + ", " + info + ")");
        game.FYSDK2BridgeDoInit(sdk, info);
    }

    private void callFunc(String sdk, String func, String info) {
        System.out.println("Unity -> FYSDK2BridgeCallFunc(" + sdk + ", " + func + ", " + info + ")");
        game.FYSDK2BridgeCallFunc(sdk, func, info);
    }

    /**
     * Polls under Host.await. Each message is an array whose second entry is the method name and
     * third its argument, and the last message with the given name wins, so a repeated reply
     * yields its newest JSON.
     */
    private static JSONObject awaitMessage(String type) throws Exception {
        final String[] arg = new String[1];
        Host.await(type, () -> {
            for (String[] message : UnityPlayer.messages) {
                if (message[1].equals(type)) {
                    arg[0] = message[2];
                }
            }
            return arg[0] != null;
        });
        return new JSONObject(arg[0]);
    }
}
