package com.brivania.platform.http;

import android.os.Looper;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.core.TestApplication;
import com.brivania.platform.config.FYPlateConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.PlatformRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FYPHttpUtilTest {

    private final List<String> bodies = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        // as FYCombineContainer.doInit sets it
        FYPlateConfig.getInstance().setAppId("10001");
        FYPlateConfig.getInstance().setAppKey(FYCombineConfigManager.getInstance().FY_PLATFORM_APPKEY);
    }

    private JSONObject userMe(String token) throws Exception {
        bodies.clear();
        FYPHttpUtil.getInstance().userMe(token, (ok, body, headers) -> bodies.add(ok + " " + body));
        for (int i = 0; i < 100 && bodies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0), bodies.get(0).startsWith("true "));
        return new JSONObject(bodies.get(0).substring(5));
    }

    @Test
    public void userMeAnswersTheAccountTheTokenNames() throws Exception {
        PlatformRoutes.Account account = PlatformRoutes.createAccount(false);
        account.email = "player@mail.example";
        account.googleBind = 1;
        PlatformRoutes.createAccount(true);

        JSONObject data = userMe(account.token).getJSONObject("data");
        assertEquals(account.username, data.getString("username"));
        assertEquals("player@mail.example", data.getString("email"));
        assertEquals(0, data.getInt("is_visitor"));
        assertEquals(1, data.getInt("google_bind"));
        assertEquals(0, data.getInt("facebook_bind"));
    }

    @Test
    public void aWrongTokenIsRefused() throws Exception {
        PlatformRoutes.createAccount(false);
        JSONObject answer = userMe("not-a-token");
        assertEquals(1002, answer.getInt("code"));
        assertFalse(answer.has("data"));
    }
}
