/*
 * Drives GoogleLoginActivity under Robolectric through a whole Google sign-in. Each test builds
 * the activity with type googleLogin, takes the intent it started for a result, and checks that
 * this intent targets the sign-in package. The test then hands back a result and data as if that
 * app had answered. The listener events collected by LoginTestSupport show whether a login
 * followed. setUp starts the host before each test and tearDown stops StubServer after it.
 */
package com.brivania.platform.login.googlelogin;

import android.app.Activity;
import android.content.Intent;

import com.brivania.core.TestApplication;
import com.brivania.platform.login.LoginTestSupport;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class GoogleLoginActivityTest {
    /**
     * A fresh LoginTestSupport exists per test method, so events recorded by one test never reach
     * another.
     */
    private final LoginTestSupport host = new LoginTestSupport();

    @Before
    public void setUp() {
        host.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Starts the login as Navigater.doGoogeLogin does; the sign-in app answers with resultCode and data. */
    private GoogleLoginActivity signIn(int resultCode, Intent data) {
        GoogleLoginActivity activity = Robolectric.buildActivity(GoogleLoginActivity.class,
                new Intent().putExtra("type", "googleLogin")).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Throws a NullPointerException if setup() did not start the sign-in for a result.
        Intent signInIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignIn.SIGN_IN_PACKAGE, signInIntent.getPackage());
        // The result goes back against the same intent, so the activity's onActivityResult
        // receives it under the request code it used.
        shadow.receiveResult(signInIntent, resultCode, data);
        return activity;
    }

    @Test
    public void anAuthCodeLogsIn() {
        GoogleLoginActivity activity = signIn(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, "google-code-1"));
        // The server auth code is exchanged asynchronously, so the test polls until the first
        // event appears.
        LoginTestSupport.await(() -> !host.events.isEmpty());
        // A single loginSuccess carrying the logged-in user's id is expected; any extra event
        // fails the comparison.
        assertEquals(Collections.singletonList("loginSuccess:" + host.loggedInUserId()), host.events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelGivesNoLogin() {
        // The cancel carries the SIGN_IN_CANCELLED status code in its data, not just
        // RESULT_CANCELED, as a cancelled sign-in reports it.
        signIn(Activity.RESULT_CANCELED, new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, GoogleSignIn.SIGN_IN_CANCELLED));
        // A bounded wait that is expected to time out, giving a stray event the chance to show up
        // before the check below.
        LoginTestSupport.await(() -> !host.events.isEmpty(), 20);
        assertTrue(host.events.isEmpty());
    }
}
