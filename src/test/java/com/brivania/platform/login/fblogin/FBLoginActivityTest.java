/*
 * Drives FBLoginActivity under Robolectric through a whole Facebook login. Each test builds the
 * activity with type FBLogin and checks that it launched the Facebook package for a result. It
 * then hands back a result code and data as if that app had answered, and reads the listener
 * events that LoginTestSupport collects. setUp starts the shared host before each test and
 * tearDown stops StubServer after it, so each test leaves no running server behind.
 */
package com.brivania.platform.login.fblogin;

import android.app.Activity;
import android.content.Intent;

import com.brivania.core.TestApplication;
import com.brivania.platform.login.LoginTestSupport;
import com.facebook.login.LoginManager;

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
public class FBLoginActivityTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own host and its own
     * events list.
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

    /** Starts the login as Navigater.doFBLogin does; the Facebook app answers with resultCode and data. */
    private FBLoginActivity logIn(int resultCode, Intent data) {
        // setup() runs the activity through create, start and resume, and the login request must
        // already be started by then.
        FBLoginActivity activity = Robolectric.buildActivity(FBLoginActivity.class,
                new Intent().putExtra("type", "FBLogin")).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // If the activity started nothing for a result, this returns null and the test fails on
        // the .intent access.
        Intent loginIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.FACEBOOK_PACKAGE, loginIntent.getPackage());
        // Robolectric matches the returned result to the request code that went with this intent,
        // so onActivityResult sees it as the Facebook answer.
        shadow.receiveResult(loginIntent, resultCode, data);
        return activity;
    }

    @Test
    public void aTokenLogsIn() {
        FBLoginActivity activity = logIn(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token-1"));
        // The token exchange ends off the test thread, so the test polls until the first event
        // arrives rather than asserting at once.
        LoginTestSupport.await(() -> !host.events.isEmpty());
        // Exactly one event is expected, a success carrying the id of the account the host logged
        // in.
        assertEquals(Collections.singletonList("loginSuccess:" + host.loggedInUserId()), host.events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelGivesNoLogin() {
        FBLoginActivity activity = logIn(Activity.RESULT_CANCELED, null);
        // The extra argument bounds the wait, and in this case it is expected to run out, so that
        // a late event would still be caught before the emptiness check.
        LoginTestSupport.await(() -> !host.events.isEmpty(), 20);
        assertTrue(host.events.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
