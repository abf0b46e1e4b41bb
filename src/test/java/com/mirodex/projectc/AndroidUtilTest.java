/*
 * Checks that AndroidUtil's static loggers, once initialised with the game's activity, record each
 * event in both the Facebook and the Firebase event lists.
 */
package com.mirodex.projectc;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The game's app events as Unity logs them, through AndroidUtil's statics on the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {

    @Test
    public void eventsReachFacebookAndFirebaseWithTheirValues() {
        AndroidUtil.InitFaceBookLogger(Robolectric.buildActivity(ProjectCActivity.class).setup().get());
        // Clears the lists after init, so only the three events below are compared, whatever init
        // or an earlier test recorded.
        AppEventsLogger.events.clear();
        FirebaseAnalytics.events.clear();

        AndroidUtil.SetLogger("tutorial_done");
        AndroidUtil.SetParamLogger("level_up", 3.5f);
        AndroidUtil.SetParmsLogger("stage_clear", "stage", "s1");

        assertEquals(Arrays.asList("tutorial_done", "level_up 3.5", "stage_clear Bundle[{stage=s1}]"), AppEventsLogger.events);
        // Firebase gets a null bundle for a bare event, and a lone value goes in under the key
        // "key".
        assertEquals(Arrays.asList("tutorial_done null", "level_up Bundle[{key=3.5}]", "stage_clear Bundle[{stage=s1}]"),
                FirebaseAnalytics.events);
    }
}
