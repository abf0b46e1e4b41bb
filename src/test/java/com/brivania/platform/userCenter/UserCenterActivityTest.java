/*
 * Covers the user center as a game opens it. It also holds helpers other tests reuse. waitFor
 * polls a condition while running main-looper work. login creates a server account and fills the
 * platform's login singletons as a real login would. openUserCenter opens the center from a plain
 * game activity. The test takes a visitor from the visitor center through a Google bind and checks
 * that the center swaps to the mine center.
 */
package com.brivania.platform.userCenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.core.TestApplication;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.login.googlelogin.GoogleLoginActivity;
import com.brivania.platform.userCenter.mineCenter.MineCenterFragment;
import com.brivania.platform.userCenter.visitorCenter.VisitorCenterFragment;
import com.brivania.platform.userCenter.visitorCenter.bindPlatform.BindPlatformDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubserver.PlatformRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class UserCenterActivityTest {

    /**
     * Each round idles the main looper and then sleeps 50 ms, for at most 100 rounds, about 5
     * seconds of sleep. The final assertion fails the test if the condition still does not hold.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Evaluated once more after the loop, so a condition that became true in the last round
        // still passes.
        assertTrue(done.call());
    }

    /** Logs a new account of the stand-in in, as a login leaves it. */
    public static PlatformRoutes.Account login(boolean visitor) {
        StubServer.start();
        FYPlateConfig.getInstance().setAppId("10001");
        // The app key is taken from the combine config, so requests the platform signs carry the
        // same key the rest of the setup uses.
        FYPlateConfig.getInstance().setAppKey(FYCombineConfigManager.getInstance().FY_PLATFORM_APPKEY);
        PlatformRoutes.Account account = PlatformRoutes.createAccount(visitor);
        FYLoginUserInfo.getInstence().setToken(account.token);
        // The platform keeps the visitor flag as the string "1" or "0", not a boolean.
        FYLoginUserInfo.getInstence().setIsvisitor(visitor ? "1" : "0");
        FYLoginUserInfo.getInstence().setLogin(true);
        return account;
    }

    /** FYPlatform.doUserCenter from a game activity, and the user center it starts. */
    public static ActivityController<UserCenterActivity> openUserCenter() {
        // A bare Activity stands for the game; only its startActivity call is inspected.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FYPlatform.getInstance().doUserCenter(game, FYUsercenterData.getInstence());
        // doUserCenter uses a plain startActivity, so the request is read from the game's shadow,
        // not from the for-result queue.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent keeps whatever extras doUserCenter put on it.
        return Robolectric.buildActivity(UserCenterActivity.class, started).setup();
    }

    @Test
    public void aVisitorSeesTheVisitorCenterAndOnceBoundTheMineCenter() throws Exception {
        final PlatformRoutes.Account account = login(true);
        ActivityController<UserCenterActivity> controller = openUserCenter();
        final UserCenterActivity center = controller.get();
        // For a visitor the content container holds VisitorCenterFragment first.
        Fragment shown = center.getFragmentManager().findFragmentById(FYResUtils.getId("content"));
        assertTrue(shown instanceof VisitorCenterFragment);
        final TextView username = center.findViewById(FYResUtils.getId("tv_username"));
        // The username is filled in after a server reply, so the test polls until it matches the
        // account.
        waitFor(() -> account.username.contentEquals(username.getText()));

        // the visitor binds Google through the bind dialog; the sign-in app answers with a code
        center.findViewById(FYResUtils.getId("ll_bind_platform")).performClick();
        // Idling commits the dialog transaction that the click starts.
        shadowOf(Looper.getMainLooper()).idle();
        BindPlatformDialog dialog = null;
        // Keeps the last BindPlatformDialog found; if none exists, dialog stays null and the next
        // line throws.
        for (Fragment each : center.getFragmentManager().getFragments()) {
            dialog = each instanceof BindPlatformDialog ? (BindPlatformDialog) each : dialog;
        }
        dialog.getDialog().findViewById(FYResUtils.getId("zoom_google")).performClick();
        // The bind is started on the application context, so it is read from the application's
        // shadow, not the activity's.
        Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("GPVisBind", bind.getStringExtra("type"));
        GoogleLoginActivity google = Robolectric.buildActivity(GoogleLoginActivity.class, bind).setup().get();
        Intent signIn = shadowOf(google).getNextStartedActivityForResult().intent;
        shadowOf(google).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, "google-code-uc"));
        // The activity finishes only after the server has accepted the code.
        waitFor(() -> google.isFinishing());
        // Runs any messages posted on the main looper as the bind ended, such as the page switch.
        shadowOf(Looper.getMainLooper()).idle();
        // The server turned the account from visitor into a full account.
        assertEquals(0, account.isVisitor);
        shown = center.getFragmentManager().findFragmentById(FYResUtils.getId("content"));
        assertTrue(shown instanceof MineCenterFragment);
        // A single fragment means the bind dialog is gone and the mine center replaced the visitor
        // center.
        assertEquals(1, center.getFragmentManager().getFragments().size());
        controller.destroy();
    }
}
