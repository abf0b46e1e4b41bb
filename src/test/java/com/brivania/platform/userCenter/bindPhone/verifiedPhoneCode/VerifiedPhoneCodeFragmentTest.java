/*
 * Checks the email-unbind flow of VerifiedPhoneCodeFragment. An account with an email is logged in
 * by token, and the fragment is opened with type unbind_email. Opening it makes the server issue a
 * code. A wrong code must bring the "code error" toast and change nothing, while the right code
 * must clear the email on the server and post exactly one back_email message on the bus. Back
 * counts those messages.
 */
package com.brivania.platform.userCenter.bindPhone.verifiedPhoneCode;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.core.TestApplication;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.PlatformRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class VerifiedPhoneCodeFragmentTest {

    public static class Back {
        /**
         * Each back_email post on the main thread adds one; the test expects it to go from 0 to
         * exactly 1.
         */
        int count;

        @OnReceiveMsg(tags = {@Tag("back_email")}, target = ThreadMode.MAIN)
        public void onBack(Object obj) {
            count++;
        }
    }

    /**
     * The same polling loop as UserCenterActivityTest.waitFor: up to 100 rounds of idling the main
     * looper and sleeping 50 ms, then a final assertion.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneUnbindsTheEmail() throws Exception {
        StubServer.start();
        FYPlateConfig.getInstance().setAppId("10001");
        FYPlateConfig.getInstance().setAppKey(FYCombineConfigManager.getInstance().FY_PLATFORM_APPKEY);
        // A non-visitor account; its email is set before the fragment opens, so the unbind has
        // something to remove.
        final PlatformRoutes.Account account = PlatformRoutes.createAccount(false);
        account.email = "player@mail.example";
        FYLoginUserInfo.getInstence().setToken(account.token);
        Back back = new Back();
        MsgBus.get().register(back);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("type", "unbind_email");
        // The email address is passed under the "mobile" key; the fragment reads it from there.
        args.putString("mobile", account.email);
        VerifiedPhoneCodeFragment fragment = new VerifiedPhoneCodeFragment();
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so getView() has a view when the test uses it.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the code goes out as the screen opens
        waitFor(() -> !account.emailCode.isEmpty());

        EditText code = fragment.getView().findViewById(FYResUtils.getId("et_code"));
        // Picks a code that surely differs from the real one: "000001" if the server's code is
        // "000000", else "000000".
        code.setText(account.emailCode.equals("000000") ? "000001" : "000000");
        fragment.getView().findViewById(FYResUtils.getId("rl_sure")).performClick();
        waitFor(() -> "code error".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must not post back_email or touch the account.
        assertEquals(0, back.count);
        assertEquals("player@mail.example", account.email);

        code.setText(account.emailCode);
        fragment.getView().findViewById(FYResUtils.getId("rl_sure")).performClick();
        // The success path posts back_email, and the MAIN target means it is counted only after
        // the looper runs, which waitFor does.
        waitFor(() -> back.count == 1);
        // The server clears the email to an empty string instead of dropping the field.
        assertEquals("", account.email);
        // The bus is shared across tests, so the receiver is removed before the test ends.
        MsgBus.get().unregister(back);
    }
}
