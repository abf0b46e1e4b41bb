/*
 * Turns FYCoreConfigManager's FY_GAME_DEBUG on before each test and off after it. Both times it
 * clears FYDebugger's private static instance by reflection, so the next getInstance builds a
 * fresh singleton under the new flag. The test logs one FYDebuggerLogInfo and runs the main
 * looper. It then searches the views the window manager holds for the overlay TextView, checks its
 * text, and checks that an AlertDialog is showing.
 */
package com.brivania.debuger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivania.core.TestApplication;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FYDebuggerTest {

    @Before
    public void debugOn() throws Exception {
        FYCoreConfigManager.getInstance().FY_GAME_DEBUG = "1";
        resetDebugger();
    }

    @After
    public void debugOff() throws Exception {
        FYCoreConfigManager.getInstance().FY_GAME_DEBUG = "0";
        resetDebugger();
    }

    // FYDebugger reads FY_GAME_DEBUG once, when its singleton is made.
    private static void resetDebugger() throws Exception {
        Field field = FYDebugger.class.getDeclaredField("instance");
        field.setAccessible(true);
        // The target is null because the field is static; leaving it null makes the next
        // getInstance call build a new debugger.
        field.set(null, null);
    }

    @Test
    public void debugModeShowsOverlayLinesOverTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        FYDebuggerLogInfo info = new FYDebuggerLogInfo();
        info.setSdk("FYGameReport");
        info.setMethod("login");
        info.setMessage("hello");
        FYDebugger.getInstance().log(info);
        // The logged line reaches the overlay only after the main looper runs, so this must come
        // before the view search.
        ShadowLooper.idleMainLooper();

        TextView log = null;
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // The overlay is found among the root views held by the shadowed window manager, not in
        // the activity's own layout; if several roots hold the id, the last one wins.
        for (View view : windowManager.getViews()) {
            View found = view.findViewById(FYResUtils.getId("fydebuger_tv0"));
            if (found != null) {
                log = (TextView) found;
            }
        }
        assertNotNull(log);
        String text = log.getText().toString();
        // Besides the logged entry, the overlay shows a header line naming the FYCore module and
        // version 1.0.0.
        assertTrue(text, text.contains(">>>>模块:FYCore>>版本号:1.0.0"));
        assertTrue(text, text.contains(">>SDK:FYGameReport>>method:login>>message:hello"));

        // The password gate asks before anything else.
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gate.isShowing());
    }
}
