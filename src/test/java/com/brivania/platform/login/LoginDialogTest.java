/*
 * Drives the platform login UI through LoginTestSupport. doLogin adds a dialog fragment to the
 * test activity, and clicks on views found by resource name move through its child fragments. One
 * test takes the visitor path to a logged-in account and checks the listener event, the saved
 * auto-login user, the greeting toast, and that a second doLogin opens AutoLoginDialog. The other
 * test backs out of the visitor screen.
 */
package com.brivania.platform.login;

import android.view.View;
import android.widget.TextView;

import com.brivania.core.TestApplication;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.login.autoLogin.AutoLoginDialog;
import com.brivania.platform.login.vistorLogin.VisitorLoginFragmet;
import com.brivania.platform.tip.TipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LoginDialogTest {
    /**
     * A new instance per test; start() in setUp launches the server and initialises FYPlatform.
     */
    private final LoginTestSupport host = new LoginTestSupport();

    @Before
    public void setUp() {
        host.start();
    }

    @After
    public void tearDown() {
        stubserver.StubServer.stop();
    }

    @Test
    public void visitorTipSureLogsInSavesTheAccountAndGreets() throws Exception {
        FYPlatform.getInstance().doLogin(host.activity);
        // With a condition already true, await skips the loop but runs the looper once, which lets
        // the dialog's transaction complete.
        LoginTestSupport.await(() -> true);
        LoginDialog loginDialog = (LoginDialog) host.activity.getFragmentManager().getFragments().get(0);
        click(loginDialog.getView(), "zoom_visitor_login");
        VisitorLoginFragmet visitor = (VisitorLoginFragmet) loginDialog.getChildFragmentManager().findFragmentById(FYResUtils.getId("fl_login_container"));
        Thread.sleep(1500); // the fragment drops a tap within 1.5 s of another test's last one
        click(visitor.getView(), "zoom_next");
        TipDialog tip = (TipDialog) loginDialog.getChildFragmentManager().findFragmentByTag("tip");
        click(tip.getView(), "zoom_sure");

        LoginTestSupport.await(() -> !host.events.isEmpty());
        // The user id in the event must match the server's record for the token held now.
        assertEquals("loginSuccess:" + host.loggedInUserId(), host.events.get(0));
        assertTrue(SPLocalModel.getInstance().isExistAutoLoginUser());
        // A successful login removes the login dialog.
        assertFalse(loginDialog.isAdded());
        TextView hello = ShadowToast.getLatestToast().getView().findViewById(FYResUtils.getId("tvHelloBarUserMsg"));
        assertEquals(SPLocalModel.getInstance().getLoginUsername(), hello.getText().toString());

        FYPlatform.getInstance().doLogin(host.activity);
        LoginTestSupport.await(() -> true);
        // With an account now saved, doLogin opens AutoLoginDialog instead of the choices.
        assertTrue(host.activity.getFragmentManager().getFragments().get(0) instanceof AutoLoginDialog);
    }

    @Test
    public void visitorBackReturnsToTheChoices() {
        FYPlatform.getInstance().doLogin(host.activity);
        LoginTestSupport.await(() -> true);
        LoginDialog loginDialog = (LoginDialog) host.activity.getFragmentManager().getFragments().get(0);
        click(loginDialog.getView(), "zoom_visitor_login");
        View choices = loginDialog.getView().findViewById(FYResUtils.getId("ll_login_choices"));
        // Opening the visitor screen hides the list of choices.
        assertEquals(View.GONE, choices.getVisibility());

        click(loginDialog.getChildFragmentManager().findFragmentById(FYResUtils.getId("fl_login_container")).getView(), "visitor_back");
        assertEquals(View.VISIBLE, choices.getVisibility());
        assertNull(loginDialog.getChildFragmentManager().findFragmentById(FYResUtils.getId("fl_login_container")));
        // Backing out sends no listener event, not even loginCancel.
        assertTrue(host.events.isEmpty());
    }

    /**
     * Clicks the view with this resource id under root and runs the main looper once, so the work
     * the click posted finishes before the next step.
     */
    static void click(View root, String id) {
        root.findViewById(FYResUtils.getId(id)).performClick();
        LoginTestSupport.await(() -> true);
    }
}
