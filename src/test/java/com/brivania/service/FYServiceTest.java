/*
 * Drives the service bridge as a caller would: init answers through the callback it is given, and
 * showService, once an activity is up, starts FYServiceActivity. That page's web view loads the
 * base URL with the player's fields as query parameters and registers the JS interface.
 */
package com.brivania.service;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivania.core.TestApplication;
import com.brivania.service.activity.FYServiceActivity;
import com.brivania.service.js.JSInterface;
import com.brivania.service.manager.FYSUrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FYServiceTest {

    @Test
    public void initAnswersAndShowServiceOpensThePageWithThePlayersInfo() {
        List<String> answers = new ArrayList<>();
        // The callback gets each answer as a type and a JSON body; joining them with a space lets
        // one string check both.
        FYService.getInstance().bridgeDoInit("{\"userId\":\"u1\",\"roleName\":\"Ann Lee\",\"roleLevel\":12}",
                (type, body) -> answers.add(type + " " + body));
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("FYSInitCallback ") && answers.get(0).contains("\"status\":0"));

        // no activity is on top yet: nothing opens and the call does not throw
        FYService.getInstance().bridgeCallFunc("showService", "{}");
        // With an activity set up, the second showService starts the page from it, and the test
        // builds the page from that intent.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        FYService.getInstance().bridgeCallFunc("showService", "{}");
        Intent intent = shadowOf(top).getNextStartedActivity();
        FYServiceActivity page = Robolectric.buildActivity(FYServiceActivity.class, intent).setup().get();
        // The content root holds one column whose second child is the web view, so reordering that
        // column breaks this cast.
        ViewGroup column = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) column.getChildAt(1);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(FYSUrlManager.getInstance().baseUrl() + "?"));
        // The space in the role name must arrive as '+', form encoding rather than %20.
        assertTrue(url, url.contains("userId=u1") && url.contains("roleName=Ann+Lee") && url.contains("roleLevel=12"));
        assertTrue(shadowOf(web).getJavascriptInterface(FYServiceActivity.JS_NAME) instanceof JSInterface);
    }
}
