/*
 * Feeds WXEntryActivity the intents the WeChat app sends back after a login authorisation, with a
 * LoginTestSupport host recording login events and a stub server taking the platform's login
 * request. An OK answer sends its code to /api/login/weixin and ends in loginSuccess for the
 * host's logged-in user. A cancelled one reports loginCancel and finishes the activity, whether it
 * arrives on create or through onNewIntent.
 */
package com.mirodex.projectc.wxapi;

import android.content.Intent;

import com.brivania.core.TestApplication;
import com.brivania.platform.login.LoginTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class WXEntryActivityTest {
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
    public void anAuthorisedLoginSendsWeChatsCodeAndLogsIn() {
        // the WeChat app's OK answer to the login flow's authorisation, with its code
        Intent answer = new Intent()
                .putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_baseresp_errcode", 0)
                .putExtra("_wxapi_sendauth_resp_token", "071Ab+Cd/9=");
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        // The login completes asynchronously, so the test waits until the host records an event
        // before reading the server's requests.
        LoginTestSupport.await(() -> !host.events.isEmpty());
        StubServer.Request login = StubServer.received().stream()
                .filter(r -> r.path.equals("/api/login/weixin")).findFirst().get();
        // The code must reach the server unchanged, its '+', '/' and '=' intact.
        assertEquals("071Ab+Cd/9=", login.param("code"));
        assertEquals(Collections.singletonList("loginSuccess:" + host.loggedInUserId()), host.events);
    }

    @Test
    public void aCancelledAuthorisationReportsLoginCancel() {
        // the WeChat app's answer to an authorisation the user cancelled (ERR_USER_CANCEL)
        Intent answer = new Intent()
                .putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_baseresp_errcode", -2);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        // The cancel is reported during create, with no waiting, and the activity finishes itself.
        assertEquals(Collections.singletonList("loginCancel"), host.events);
        assertTrue(activity.isFinishing());

        // the same answer to an entry activity that is already up arrives through onNewIntent
        host.events.clear();
        // Creating with an empty intent adds no event, so the single loginCancel comes from
        // onNewIntent.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().newIntent(answer);
        assertEquals(Collections.singletonList("loginCancel"), host.events);
    }
}
