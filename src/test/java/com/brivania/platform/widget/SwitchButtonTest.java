/*
 * Checks SwitchButton's two ways of changing state. setCheckedImmediatelyNoEvent and
 * setCheckedNoEvent change the checked state without calling the OnCheckedChangeListener. A click
 * toggles the state and calls the listener once with the new value.
 */
package com.brivania.platform.widget;

import android.app.Activity;

import com.brivania.core.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SwitchButtonTest {

    @Test
    public void noEventSettersStaySilentWhileAUserToggleCallsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchButton button = new SwitchButton(activity);
        // The button is attached to a resumed activity, so performClick runs on a view in a real
        // window.
        activity.setContentView(button);
        List<Boolean> calls = new ArrayList<>();
        button.setOnCheckedChangeListener((view, isChecked) -> calls.add(isChecked));

        // Both no-event setters are used, and each call is checked to have changed isChecked.
        button.setCheckedImmediatelyNoEvent(true);
        assertTrue(button.isChecked());
        button.setCheckedNoEvent(false);
        assertFalse(button.isChecked());
        // No listener call came from either setter.
        assertEquals(0, calls.size());

        // From unchecked, a click turns the switch on and fires the listener once, with true.
        button.performClick();
        assertTrue(button.isChecked());
        assertEquals(Arrays.asList(true), calls);
    }
}
