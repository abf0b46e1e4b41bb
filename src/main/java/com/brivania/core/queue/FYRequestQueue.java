/*
 * Persistent in-order HTTP POST queue. addTask appends a task and saves the whole list to storage
 * under the queue name, and the constructor reloads that list, so a queue built with the same name
 * picks up unsent tasks. tick sends only the first task, on a background thread. finish then runs
 * on the main thread: it clears the sending flag, removes the task and saves only on success,
 * notifies the listener, and ticks again to drain the rest. A failed task stays at the head until
 * a later tick call.
 */
package com.brivania.core.queue;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYURLUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求队列：任务按加入顺序逐个以 HTTP POST 发送；未发送成功的任务按队列名保存在存储中，
 * 同名的新队列在 tick 时继续发送。
 */
public class FYRequestQueue {
    private static final String STORAGE_PREFIX = "FYRequestQueue_";

    private final String mName;
    private final FYRequestQueueListener mListener;
    private final FYStorageUtils mStorageUtils = new FYStorageUtils();
    /**
     * Posts results back to the main thread, so listener callbacks and the follow-up tick run
     * there.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<FYRequestQueueTask> mTasks = new ArrayList<>();
    /**
     * True while a request is in flight, which stops a second tick from sending the same head task
     * twice.
     */
    private boolean mSending;

    public FYRequestQueue(String name) {
        this(name, null);
    }

    public FYRequestQueue(String name, FYRequestQueueListener listener) {
        mName = name;
        mListener = listener;
        load();
    }

    public synchronized void addTask(FYRequestQueueTask task) {
        mTasks.add(task);
        save();
    }

    /**
     * Sends the next pending task; after a success the one behind it follows. A failed task stays
     * first in the queue for the next tick.
     */
    public synchronized void tick() {
        if (mSending || mTasks.isEmpty()) {
            return;
        }
        mSending = true;
        final FYRequestQueueTask task = mTasks.get(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The one-element array lets the worker thread pass the response text to the
                // result runnable.
                final String[] body = {""};
                final boolean success = post(task, body);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(task, success, body[0]);
                    }
                });
            }
        }).start();
    }

    private void finish(FYRequestQueueTask task, boolean success, String body) {
        // The lock covers only the flag and the list; the listener is called after it is released,
        // so a slow listener does not hold up addTask calls from other threads.
        synchronized (this) {
            mSending = false;
            if (success) {
                // Removes by identity the head task taken in tick; it is still in the list because
                // only finish removes tasks.
                mTasks.remove(task);
                save();
            }
        }
        if (mListener != null) {
            mListener.response(success, body, task.getParams(), task);
        }
        // Chaining happens only on success; after a failure nothing is sent until something calls
        // tick again.
        if (success) {
            tick();
        }
    }

    private boolean post(FYRequestQueueTask task, String[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(FYURLUtils.mapToURLParam(task.getParams()).getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Any 2xx counts as success, for example 204 with an empty body; 404 or 500 returns
            // false but still reads the error stream into body.
            boolean ok = code >= 200 && code < 300;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                body[0] = bytes.toString("UTF-8");
            }
            return ok;
        } catch (Exception e) {
            FYLog.e(mName + " request failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Rewrites the full list on every call; each task becomes an object with id, url and a nested
     * params object.
     */
    private void save() {
        JSONArray array = new JSONArray();
        for (FYRequestQueueTask task : mTasks) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", task.getId());
                obj.put("url", task.getUrl());
                obj.put("params", new JSONObject(task.getParams()));
            } catch (Exception e) {
                FYLog.e(e);
            }
            array.put(obj);
        }
        mStorageUtils.setString(STORAGE_PREFIX + mName, array.toString());
    }

    private void load() {
        try {
            // With nothing stored, getString returns "", which fails to parse, so the queue starts
            // empty; a malformed entry stops loading there but keeps the tasks already read.
            JSONArray array = new JSONArray(mStorageUtils.getString(STORAGE_PREFIX + mName));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // optString gives the nested params object's JSON text, and jsonToMap turns each
                // value back into a string.
                Map<String, String> params = FYJSONUtils.jsonToMap(obj.optString("params"));
                mTasks.add(new FYRequestQueueTask(obj.optString("id"), obj.optString("url"), params));
            }
        } catch (Exception e) {
            // nothing stored yet
        }
    }

    /**
     * Receives the outcome of each send on the main thread, with the response text and the task's
     * params.
     */
    public interface FYRequestQueueListener {
        void response(boolean success, String data, Map params, FYRequestQueueTask task);
    }
}
