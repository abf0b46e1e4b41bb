/*
 * Checks RealNameDialog against the server's ID check. The dialog is shown over a plain activity
 * for a logged-in non-visitor. A first submission with a short number must be refused, which shows
 * a toast and leaves the dialog up. A second, valid number must close the dialog and be stored on
 * the server's account record.
 */
package com.brivania.platform.realname;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.brivania.core.TestApplication;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.userCenter.UserCenterActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.PlatformRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class RealNameDialogTest {

    @Test
    public void theServerChecksTheIdNumberAndAPassClosesTheDialog() throws Exception {
        // The returned account is the record the server works on, so its identityNo shows what the
        // server saved.
        PlatformRoutes.Account account = UserCenterActivityTest.login(false);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        RealNameDialog dialog = new RealNameDialog();
        dialog.show(game.getFragmentManager(), "");
        // Idling commits the show transaction so that getDialog() has a window with the inflated
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog window = dialog.getDialog();
        EditText name = window.findViewById(FYResUtils.getId("et_name"));
        EditText idNo = window.findViewById(FYResUtils.getId("et_id_no"));

        name.setText("Ann Lee");
        idNo.setText("12345");
        // The five-digit number is sent and refused; the refusal surfaces only as a toast.
        window.findViewById(FYResUtils.getId("rl_sure")).performClick();
        // Waits for any toast, since the server answer arrives asynchronously; the dialog must
        // still be added afterwards.
        UserCenterActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(dialog.isAdded());

        idNo.setText("11010519491231002X");
        window.findViewById(FYResUtils.getId("rl_sure")).performClick();
        // A pass dismisses the dialog, so the test waits for it to leave the fragment manager.
        UserCenterActivityTest.waitFor(() -> !dialog.isAdded());
        // The server keeps the number exactly as it was typed.
        assertEquals("11010519491231002X", account.identityNo);
    }
}
