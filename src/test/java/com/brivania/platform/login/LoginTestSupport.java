/*
 * Sets up each login test. start() launches the stub server, fills FYPlateConfig, builds an
 * activity and initialises FYPlatform with a listener that records only the login outcomes into
 * events. await polls a condition while running the main looper. loggedInUserId asks
 * PlatformRoutes which account the current token belongs to.
 */
package com.brivania.platform.login;

import android.app.Activity;
import android.os.Looper;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.manager.FYPlatformListener;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.PlatformRoutes;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The login tests' host: the server stand-in, FYPlatform initialised as FYCombineContainer does, and
 * the listener's calls in order ("loginSuccess:<user id>", "loginFailure", "loginCancel").
 */
public class LoginTestSupport {
    /**
     * The listener appends to this in call order; its other methods record nothing.
     */
    public final List<String> events = new ArrayList<>();
    public Activity activity;

    public void start() {
        StubServer.start();
        FYPlateConfig config = FYPlateConfig.getInstance();
        config.setAppId("10001");
        config.setAppKey(FYCombineConfigManager.getInstance().FY_PLATFORM_APPKEY);
        config.setDeviceId(FYDeviceInfo.getDeviceUUID());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FYPlatform.getInstance().doInit(activity, config, new FYPlatformListener() {
            public void loginSuccess(FYUserInfo fyUser) { events.add("loginSuccess:" + fyUser.getUserId()); }
            public void loginFailure() { events.add("loginFailure"); }
            public void loginCancel() { events.add("loginCancel"); }
            public void logoutFinish() { }
            public void initFinish(boolean isSuccess) { }
            public void verifyRealName() { }
            public void fypBindThirdCallback(FYPResponse fypResponse) { }
            public void paySuccess() { }
            public void payFailure() { }
            public void payCancel() { }
            public void getCountryCodeSuccess(String countryCode) { }
        });
        // A condition that is never true runs all 10 rounds (about 250 ms) to give init time to
        // finish.
        await(() -> false, 10);
    }

    /** The server's user id of the account logged in now. */
    public String loggedInUserId() {
        // Looks up the token FYLoginUserInfo holds now, so the result reflects only the latest
        // login.
        return PlatformRoutes.account(FYLoginUserInfo.getInstence().getToken()).userId;
    }

    public static void await(BooleanSupplier done) {
        // 200 rounds of 25 ms, so about 5 s at most.
        await(done, 200);
    }

    public static void await(BooleanSupplier done, int rounds) {
        // Tests the condition before each round and stops as soon as it holds. The looper still
        // runs once after the loop, even when the condition was true from the start.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that callers and the lambdas they pass need not handle
                // InterruptedException.
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
