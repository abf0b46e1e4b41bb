/*
 * Saves a login user whose token the stub server never issued, then calls doLogin. It checks that
 * AutoLoginDialog appears first and gives way to LoginDialog, that the saved account is cleared,
 * and that no listener event fires.
 */
package com.brivania.platform.login.autoLogin;

import com.brivania.core.TestApplication;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.login.LoginDialog;
import com.brivania.platform.login.LoginTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AutoLoginDialogTest {
    private final LoginTestSupport host = new LoginTestSupport();

    @Before
    public void setUp() {
        host.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aRefusedTokenClearsTheSavedAccountAndShowsLogin() {
        // A saved user makes doLogin go to AutoLoginDialog instead of the choices.
        SPLocalModel.getInstance().saveLoginUser("token-the-server-never-gave", "visitor100001");
        FYPlatform.getInstance().doLogin(host.activity);
        LoginTestSupport.await(() -> true);
        assertTrue(host.activity.getFragmentManager().getFragments().get(0) instanceof AutoLoginDialog);

        // Moves virtual time forward 2 s, running the tasks due in that window, before polling for
        // LoginDialog.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        LoginTestSupport.await(() -> host.activity.getFragmentManager().getFragments().get(0) instanceof LoginDialog);
        assertTrue(host.activity.getFragmentManager().getFragments().get(0) instanceof LoginDialog);
        assertFalse(SPLocalModel.getInstance().isExistAutoLoginUser());
        // The refused token falls back to the login choices without calling loginFailure or any
        // other listener method.
        assertTrue(host.events.isEmpty());
    }
}
