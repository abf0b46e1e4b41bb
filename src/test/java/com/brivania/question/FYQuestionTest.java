/*
 * Checks the FYQuestion bridge against StubServer. bridgeDoInit sends the player's ids and answers
 * once through the callback with a FYQInitCallback body holding status and the server's hint. A
 * wrong game app key must give status -1 and hint "0", and missing roleId must stop init before
 * any showButton request. bridgeCallFunc("showQuestion") must open FYQuestionnaireActivity only
 * when an activity is on top and vipLevel is not empty. The page's WebView must load the
 * questionnaire URL with the player's parameters and register JSInterface. The server starts
 * before each test and stops after.
 */
package com.brivania.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivania.core.TestApplication;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.question.activity.FYQuestionnaireActivity;
import com.brivania.question.js.JSInterface;
import com.brivania.question.manager.FYQUrlManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FYQuestionTest {
    /**
     * Init needs only userId, serverId and roleId.
     */
    private static final String PLAYER = "{\"userId\":\"u1\",\"serverId\":\"s1\",\"roleId\":\"r1\"}";
    /**
     * Holds the fields showQuestion turns into URL parameters; the test checks roleName, vipLevel
     * and userId, which appears as uuid.
     */
    private static final String QUESTION = "{\"vipLevel\":\"3\",\"roleName\":\"Ann\",\"userId\":\"u1\",\"serverId\":\"s1\","
            + "\"roleLevel\":\"12\",\"roleId\":\"r1\",\"gameVersion\":\"1.0\"}";

    /**
     * Each bridge answer is stored as its type, a space and its body.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Calls bridgeDoInit and polls up to waits rounds of idling and 50 ms sleeps until an answer
     * appears. It returns the first answer's body parsed as JSON after its "FYQInitCallback "
     * prefix, or null if none came.
     */
    private JSONObject init(String json, int waits) throws Exception {
        answers.clear();
        FYQuestion.getInstance().bridgeDoInit(json, (type, body) -> answers.add(type + " " + body));
        for (int i = 0; i < waits && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return answers.isEmpty() ? null : new JSONObject(answers.get(0).substring("FYQInitCallback ".length()));
    }

    @Test
    public void initAnswersTheServersHintAndARefusedSignGivesFailure() throws Exception {
        JSONObject answer = init(PLAYER, 100);
        assertEquals(0, answer.getInt("status"));
        // The hint comes from the server as the string "1", not a number.
        assertEquals("1", answer.getJSONObject("data").getString("hint"));

        String key = FYCoreConfigManager.getInstance().FY_GAME_APPKEY;
        // A wrong key makes the server refuse the request's signature.
        FYCoreConfigManager.getInstance().FY_GAME_APPKEY = "wrong";
        try {
            answer = init(PLAYER, 100);
        } finally {
            // Restored in finally because the config is a singleton that later tests read.
            FYCoreConfigManager.getInstance().FY_GAME_APPKEY = key;
        }
        assertEquals(-1, answer.getInt("status"));
        // A refused request still answers, with status -1 and hint "0", so the game always gets a
        // callback.
        assertEquals("0", answer.getJSONObject("data").getString("hint"));
    }

    @Test
    public void initWithoutRoleIdAsksNothingAndAnswersNothing() throws Exception {
        // Ten rounds, about 0.5 s of sleep, are enough to show that no answer comes.
        assertNull(init("{\"userId\":\"u1\",\"serverId\":\"s1\"}", 10));
        // Init without a roleId only writes a log message that names the field.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("roleId 不能为空")));
        // StubServer.received() lists requests that reached the server; none may end in
        // showButton.
        assertTrue(StubServer.received().stream().noneMatch(r -> r.path.endsWith("showButton")));
    }

    @Test
    public void showQuestionOpensThePageWithThePlayersParams() {
        // no activity is on top yet: nothing opens and the call does not throw
        FYQuestion.getInstance().bridgeCallFunc("showQuestion", QUESTION);
        // With no resumed activity, the call logs a message about the missing activity and starts
        // nothing.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("activity 不能为空")));

        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // Replacing "\"3\"" with "\"\"" empties only vipLevel, since roleLevel's quoted value is
        // "12". With vipLevel empty, nothing is started.
        FYQuestion.getInstance().bridgeCallFunc("showQuestion", QUESTION.replace("\"3\"", "\"\""));
        assertNull(shadowOf(top).getNextStartedActivity());

        FYQuestion.getInstance().bridgeCallFunc("showQuestion", QUESTION);
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals(FYQuestionnaireActivity.class.getName(), intent.getComponent().getClassName());

        FYQuestionnaireActivity page = Robolectric.buildActivity(FYQuestionnaireActivity.class, intent).setup().get();
        // The page's layout is built in code: the content root holds a column whose child 0 is the
        // close control and child 1 the WebView.
        ViewGroup root = (ViewGroup) page.findViewById(android.R.id.content);
        ViewGroup column = (ViewGroup) root.getChildAt(0);
        WebView web = (WebView) column.getChildAt(1);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is the manager's baseUrl followed by "&" and the query parameters.
        assertTrue(url, url.startsWith(FYQUrlManager.getInstance().baseUrl() + "&"));
        assertTrue(url, url.contains("roleName=Ann") && url.contains("vipLevel=3") && url.contains("uuid=u1"));
        // The page's JavaScript reaches JSInterface under the name JS_NAME.
        assertTrue(shadowOf(web).getJavascriptInterface(FYQuestionnaireActivity.JS_NAME) instanceof JSInterface);

        // Clicking the column's first child finishes the page.
        column.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }
}
