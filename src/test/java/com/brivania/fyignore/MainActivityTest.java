/*
 * Starts the stub server and clears any saved login user, then builds MainActivity under
 * GameApplication. It clicks the view tagged button01 and polls until the latest dialog holds the
 * visitor-login view.
 */
package com.brivania.fyignore;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.localData.SPLocalModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The SDK demo as it starts: its application inits the SDK, and its login button opens the login choices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class MainActivityTest {

    @Test
    public void theLoginButtonShowsTheLoginChoices() throws Exception {
        StubServer.start();
        try {
            // Without a saved user, login shows the choices rather than the auto-login dialog.
            SPLocalModel.getInstance().clearLoginUser();
            MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
            demo.getWindow().getDecorView().findViewWithTag("button01").performClick();
            View visitor = null;
            // Each round runs the main looper, checks the latest dialog and sleeps 50 ms, for up
            // to 100 rounds (about 5 s), since the login work completes asynchronously.
            for (int i = 0; i < 100 && visitor == null; i++) {
                ShadowLooper.idleMainLooper();
                Dialog dialog = ShadowDialog.getLatestDialog();
                visitor = dialog == null ? null : dialog.findViewById(FYResUtils.getId("zoom_visitor_login"));
                Thread.sleep(50);
            }
            assertNotNull(visitor);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running for the
            // next test.
            StubServer.stop();
        }
    }
}
