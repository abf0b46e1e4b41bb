/*
 * Checks the pay path for a visitor account. After the platform is initialised, verifyRealnamePay
 * must put PayTipDialog over the game activity instead of asking for real-name verification at
 * once. Pressing the dialog's continue control must then report verifyRealName and remove the
 * dialog. The Listener records only initFinish, verifyRealName and payCancel into calls, so the
 * test can assert both which callbacks came and their order.
 */
package com.brivania.platform.paytip;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import com.brivania.core.TestApplication;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.manager.FYPlatformListener;
import com.brivania.platform.userCenter.UserCenterActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PayTipDialogTest {

    /**
     * Shared by Listener and the test body; it is appended in callback order and compared as a
     * string at the end.
     */
    final List<String> calls = new ArrayList<>();

    /**
     * An inner class, so it can append to the enclosing test's calls list; callbacks this test
     * does not check do nothing.
     */
    class Listener implements FYPlatformListener {
        public void loginSuccess(FYUserInfo fyUser) { }
        public void loginFailure() { }
        public void loginCancel() { }
        public void logoutFinish() { }
        public void initFinish(boolean isSuccess) { calls.add("initFinish " + isSuccess); }
        public void verifyRealName() { calls.add("verifyRealName"); }
        public void fypBindThirdCallback(FYPResponse fypResponse) { }
        public void paySuccess() { }
        public void payFailure() { }
        public void payCancel() { calls.add("payCancel"); }
        public void getCountryCodeSuccess(String countryCode) { }
    }

    @Test
    public void aVisitorsPayShowsTheTipAndContinueResumesIt() throws Exception {
        // true makes the account a visitor, which is what brings up the pay tip.
        UserCenterActivityTest.login(true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FYPlatform.getInstance().doInit(game, FYPlateConfig.getInstance(), new Listener());
        // Init talks to the server, so the test polls until the listener reports success before
        // paying.
        UserCenterActivityTest.waitFor(() -> calls.contains("initFinish true"));

        // Returns true here, and the tip is shown in place of an immediate verifyRealName
        // callback.
        assertTrue(FYPlatform.getInstance().verifyRealnamePay());
        // The dialog is added by a fragment transaction that only runs when the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tip = game.getFragmentManager().getFragments().get(0);
        assertTrue(tip instanceof PayTipDialog);
        assertFalse(calls.contains("verifyRealName"));

        // The control with id zoom_cancel is the one that continues the pay flow, as the
        // verifyRealName that follows shows.
        tip.getView().findViewById(FYResUtils.getId("zoom_cancel")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exact list comparison: init first, then a single verifyRealName, and no payCancel.
        assertEquals("[initFinish true, verifyRealName]", calls.toString());
        // Continuing dismisses the tip, leaving the game activity with no fragments.
        assertTrue(game.getFragmentManager().getFragments().isEmpty());
    }
}
