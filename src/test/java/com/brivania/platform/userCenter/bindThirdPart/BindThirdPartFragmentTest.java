/*
 * Checks BindThirdPartFragment's switches against bus messages and the server's unlink rule. The
 * first test shows that a user toggle only starts a bind or asks first, and that the switch moves
 * only when a result tag arrives. The second test shows that with Google as the only linked
 * account, switching it off gives a tip dialog and nothing changes. With Facebook also linked, a
 * confirmed unlink goes through GoogleLoginActivity and removes Google on the server.
 * openThirdPart reopens the page once the cached flags match what the test expects.
 */
package com.brivania.platform.userCenter.bindThirdPart;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.brivania.core.TestApplication;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.login.fblogin.FBLoginActivity;
import com.brivania.platform.login.googlelogin.GoogleLoginActivity;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.userCenter.UserCenterActivity;
import com.brivania.platform.userCenter.UserCenterActivityTest;
import com.brivania.platform.userCenter.bindThirdPart.dialog.ThirdBindTipDialog;
import com.brivania.platform.userCenter.swtichaccounttip.FYSwitchAccountTip;
import com.brivania.platform.widget.SwitchButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.PlatformRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class BindThirdPartFragmentTest {

    @Test
    public void aSwitchStartsTheBindAndFollowsOnlyTheResultTags() throws Exception {
        UserCenterActivityTest.login(false);
        ActivityController<UserCenterActivity> controller = UserCenterActivityTest.openUserCenter();
        UserCenterActivity center = controller.get();
        // The to_third_part tag opens the bind page in the user center's content container; the
        // payload is not used.
        MsgBus.get().post("", "to_third_part");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = center.getFragmentManager().findFragmentById(FYResUtils.getId("content"));
        assertTrue(shown instanceof BindThirdPartFragment);
        SwitchButton facebook = shown.getView().findViewById(FYResUtils.getId("sb_facebook"));
        assertFalse(facebook.isChecked());

        // the user's toggle starts the Facebook bind and leaves the switch as it was
        facebook.toggle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FBLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("FBBind", started.getStringExtra("type"));
        // The switch reflects server state only, so the toggle is undone until a result arrives.
        assertFalse(facebook.isChecked());

        // A result of 1 under fb_bind_result marks Facebook as bound.
        MsgBus.get().post(1, "fb_bind_result");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(facebook.isChecked());

        // unbinding asks first; its result turns the switch off
        facebook.toggle();
        // Toggling a bound switch only opens the confirmation; the switch stays on.
        assertTrue(facebook.isChecked());
        MsgBus.get().post(1, "fb_unbind_result");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(facebook.isChecked());

        MsgBus.get().post("", "to_close_third_part");
        shadowOf(Looper.getMainLooper()).idle();
        // Either condition passes, since the fragment may still be in its removal transaction or
        // already detached.
        assertTrue(shown.isRemoving() || !shown.isAdded());
        controller.destroy();
    }

    /** The server keeps the last linked account: Google alone can't be switched off; beside Facebook it can. */
    @Test
    public void onlyALinkedAccountBesideAnotherIsUnlinked() throws Exception {
        PlatformRoutes.Account account = UserCenterActivityTest.login(false);
        // Google is linked both in the server's thirdIds and in its googleBind flag, so user data
        // fetched later shows it as bound.
        account.thirdIds.put("google", "google-code-1");
        account.googleBind = 1;
        ActivityController<UserCenterActivity> controller = UserCenterActivityTest.openUserCenter();
        UserCenterActivity center = controller.get();
        // Waits for enable_unbind_thirdparty 0, meaning the server does not allow unlinking while
        // Google is the only account.
        SwitchButton google = openThirdPart(center, 0);
        google.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal shows a dialog under the tag "tip", and the switch and server link stay as
        // they were.
        assertTrue(center.getFragmentManager().findFragmentByTag("tip") instanceof ThirdBindTipDialog);
        assertTrue(google.isChecked());
        assertEquals("google-code-1", account.thirdIds.get("google"));

        account.thirdIds.put("facebook", "facebook-token-1");
        account.facebookBind = 1;
        // Closing the page lets openThirdPart reopen it with fresh values once the cache reports
        // unbinding allowed.
        MsgBus.get().post("", "to_close_third_part");
        google = openThirdPart(center, 1);
        google.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        FYSwitchAccountTip confirm = null;
        // Keeps the last FYSwitchAccountTip among the fragments; none leaves confirm null and the
        // click throws.
        for (Fragment each : center.getFragmentManager().getFragments()) {
            confirm = each instanceof FYSwitchAccountTip ? (FYSwitchAccountTip) each : confirm;
        }
        confirm.getDialog().findViewById(FYResUtils.getId("zoom_sure")).performClick();
        // Confirming starts GoogleLoginActivity with type googleUnBind on the application context.
        Intent unbind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("googleUnBind", unbind.getStringExtra("type"));
        GoogleLoginActivity signIn = Robolectric.buildActivity(GoogleLoginActivity.class, unbind).setup().get();
        // The sign-in answers with the same auth code that was linked, which the unlink request
        // then uses.
        shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, "google-code-1"));
        // A final copy is needed because google was reassigned and the lambda cannot capture it.
        final SwitchButton shown = google;
        // The switch turns off only after the server's unlink reply comes back.
        UserCenterActivityTest.waitFor(() -> !shown.isChecked());
        assertFalse(account.thirdIds.containsKey("google"));
        controller.destroy();
    }

    /** Opens the bind page once user/me's unbind flag has reached the cache; its Google switch. */
    private static SwitchButton openThirdPart(UserCenterActivity center, int enableUnbind) throws Exception {
        // Both cached values come from the server's user data, so the page is opened only when
        // unbinding and Google's link match what the caller expects.
        UserCenterActivityTest.waitFor(() -> FYUserCenterInfo.getInstance().getEnable_unbind_thirdparty() == enableUnbind
                && FYUserCenterInfo.getInstance().getGoogle_bind() == 1);
        center.findViewById(FYResUtils.getId("ll_third_part")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SwitchButton google = center.getFragmentManager().findFragmentById(FYResUtils.getId("content")).getView()
                .findViewById(FYResUtils.getId("sb_google"));
        // Google must already show as linked, since both callers set googleBind to 1.
        assertTrue(google.isChecked());
        return google;
    }
}
