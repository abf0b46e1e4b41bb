/*
 * Drives an FYTimer on Robolectric's main looper, advancing virtual time in fixed steps and
 * counting onTick calls. It checks that the first tick lands exactly one interval after start,
 * that ticks repeat, and that calling start again mid-interval restarts the countdown.
 */
package com.brivania.core.utils;

import android.os.Looper;

import com.brivania.core.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FYTimerTest {
    /**
     * An instance field so the anonymous listener can increment it.
     */
    private int ticks;

    @Test
    public void ticksRepeatEveryIntervalAndStartRestarts() {
        FYTimer timer = new FYTimer();
        timer.setIntervalSecond(60);
        timer.setListener(new FYTimer.FYTimerListener() {
            @Override
            public void onTick() {
                ticks++;
            }

            @Override
            public void onFinish() {
            }
        });
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, ticks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ticks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        // Virtual time is now 180 s after start, with ticks at 60, 120 and 180 s, so the count is
        // 3.
        assertEquals(3, ticks);

        // 30 s into an interval, a second start counts a full interval again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // The restart at 210 s moves the next tick from 240 s to 270 s, so nothing fires at 269 s.
        assertEquals(3, ticks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, ticks);
    }
}
