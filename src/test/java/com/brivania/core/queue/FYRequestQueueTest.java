/*
 * Tests FYRequestQueue against a local HTTP server whose /report handler records each method and
 * body, echoes the body back as JSON, and can fail the first requests with 500. The listener
 * collects the success flag, response text and task id, which awaitResponses polls for. The tests
 * show a failed task retried on the next tick, and pending tasks carried over to a new queue of
 * the same name.
 */
package com.brivania.core.queue;

import com.brivania.core.TestApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FYRequestQueueTest {
    private HttpServer server;
    private String url;
    /**
     * Synchronized because the server's handler thread adds entries while the test thread reads
     * them.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Count of requests still to answer with 500; volatile because the handler thread decrements
     * it.
     */
    private volatile int failFirst;
    private final List<Object[]> responses = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(exchange.getRequestMethod() + " " + body);
            // Post-decrement: with failFirst 1, the first request sees 1 and gets 500, and later
            // requests see 0 or less and get 200.
            int code = failFirst-- > 0 ? 500 : 200;
            byte[] answer = ("{\"got\":\"" + body + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private FYRequestQueue queue(String name) {
        return new FYRequestQueue(name, new FYRequestQueue.FYRequestQueueListener() {
            @Override
            public void response(boolean success, String data, Map params, FYRequestQueueTask task) {
                responses.add(new Object[]{success, data, task.getId()});
            }
        });
    }

    /**
     * Polls up to 500 times at 10 ms, idling the main looper each pass, then asserts the exact
     * count, so extra responses also fail the test.
     */
    private void awaitResponses(int count) throws Exception {
        for (int i = 0; i < 500 && responses.size() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, responses.size());
    }

    private FYRequestQueueTask task(String id, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("k", value);
        return new FYRequestQueueTask(id, url, params);
    }

    @Test
    public void tickPostsParamsAndFailedTaskStaysForNextTick() throws Exception {
        failFirst = 1;
        FYRequestQueue queue = queue("send");
        // The space is form-encoded, so the body arrives as k=a+b.
        queue.addTask(task("t1", "a b"));
        queue.tick();
        awaitResponses(1);
        assertEquals(false, responses.get(0)[0]);

        // The same task, kept after the 500, is sent again and now succeeds.
        queue.tick();
        awaitResponses(2);
        assertEquals(true, responses.get(1)[0]);
        assertEquals("{\"got\":\"k=a+b\"}", responses.get(1)[1]);
        assertEquals("t1", responses.get(1)[2]);
        assertEquals(Collections.nCopies(2, "POST k=a+b"), received);
    }

    @Test
    public void pendingTasksCarryOverToANewQueueOfTheSameName() throws Exception {
        // Never ticked, so both tasks stay pending under the name carry.
        FYRequestQueue earlier = queue("carry");
        earlier.addTask(task("t1", "1"));
        earlier.addTask(task("t2", "2"));

        // A new queue of the same name, as after a restart, sends what the earlier one left.
        queue("carry").tick();
        awaitResponses(2);
        assertEquals("t1", responses.get(0)[2]);
        assertEquals("t2", responses.get(1)[2]);
        assertEquals(Arrays.asList("POST k=1", "POST k=2"), received);

        // Sent tasks are gone from storage.
        queue("carry").tick();
        // Sleeps, then idles, so any resend would have time to reach the server; a count still at
        // 2 shows nothing was left.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(2, received.size());
    }
}
