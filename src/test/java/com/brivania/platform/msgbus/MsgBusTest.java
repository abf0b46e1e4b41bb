/*
 * Checks MsgBus delivery by tag. An object registered with an @OnReceiveMsg method gets posts
 * whose tag it lists. It gets nothing after unregister and nothing for other tags. A MAIN-target
 * method runs on the main looper even when the post comes from another thread. Both tests use the
 * shared bus from MsgBus.get() and unregister their receiver.
 */
package com.brivania.platform.msgbus;

import android.os.Looper;

import com.brivania.core.TestApplication;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MsgBusTest {

    public static class Receiver {
        /**
         * Collects payloads in arrival order, so the list also checks delivery order.
         */
        final List<Object> got = new ArrayList<>();
        Thread thread;

        /**
         * One method answers two tags, so posts under either tag land in the same list.
         */
        @OnReceiveMsg(tags = {@Tag("google_bind_result"), @Tag("fb_bind_result")}, target = ThreadMode.MAIN)
        public void onBindResult(Integer result) {
            got.add(result);
            // Kept so the thread test can compare the calling thread with the main looper's
            // thread.
            thread = Thread.currentThread();
        }
    }

    @Test
    public void postReachesRegisteredReceiverUntilUnregister() {
        Receiver receiver = new Receiver();
        MsgBus.get().register(receiver);
        MsgBus.get().post(1, "google_bind_result");
        MsgBus.get().post(0, "fb_bind_result");
        // No method of Receiver lists this tag, so the value 5 must not reach it.
        MsgBus.get().post(5, "to_third_part");
        MsgBus.get().unregister(receiver);
        // Posted after unregister, so a 2 in the list would mean the receiver was still
        // subscribed.
        MsgBus.get().post(2, "google_bind_result");
        // Checked without idling the looper, so a post made on the main thread reaches a MAIN
        // receiver before post returns, in post order.
        assertEquals(Arrays.<Object>asList(1, 0), receiver.got);
    }

    @Test
    public void postFromAnotherThreadRunsOnTheMainThread() throws Exception {
        Receiver receiver = new Receiver();
        MsgBus.get().register(receiver);
        Thread worker = new Thread(() -> MsgBus.get().post(1, "google_bind_result"));
        worker.start();
        worker.join();
        // The worker's post is only queued on the main looper, and nothing has run it yet even
        // though the worker has ended.
        assertEquals(0, receiver.got.size());
        // Idling runs the queued delivery, which must then appear exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.<Object>asList(1), receiver.got);
        assertSame(Looper.getMainLooper().getThread(), receiver.thread);
        // The bus outlives the test, so the receiver is removed to keep it from collecting later
        // posts.
        MsgBus.get().unregister(receiver);
    }
}
