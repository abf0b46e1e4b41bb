/*
 * Sends one HTTP request through a single process-wide Volley queue and reports the outcome to a
 * callback with the body text and the response headers. For GET, request folds the parameters into
 * the URL. getParams always returns the caller's map, which Volley uses for a form body on methods
 * that send one. Headers go into a per-request map: parseNetworkResponse fills it on success
 * before Volley delivers onResponse, and the error listener fills it from the error's response.
 * getQueue creates and starts the shared queue on first use.
 */
package com.brivania.core.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYURLUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley 请求封装：method 取 Volley 的 Request.Method（0 GET，1 POST）。结果在主线程回调。
 */
public class FYVolley {
    private static RequestQueue sQueue;

    private final int mMethod;

    public FYVolley(int method) {
        mMethod = method;
    }

    public void request(String url, final Map<String, String> params, final FYVolleyResponse callback) {
        if (mMethod == Request.Method.GET && params != null && !params.isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + FYURLUtils.mapToURLParam(params);
        }
        final Map<String, String> headers = new HashMap<>();
        StringRequest request = new StringRequest(mMethod, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(true, response, headers);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String body = "";
                // A timeout or lost connection has no networkResponse, so the callback then gets
                // ok=false, an empty body and an empty header map.
                if (error.networkResponse != null) {
                    if (error.networkResponse.headers != null) {
                        headers.putAll(error.networkResponse.headers);
                    }
                    body = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                }
                callback.onResponse(false, body, headers);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if (response.headers != null) {
                    headers.putAll(response.headers);
                }
                return super.parseNetworkResponse(response);
            }
        };
        getQueue().add(request);
    }

    private static synchronized RequestQueue getQueue() {
        if (sQueue == null) {
            // FYAPP must already hold an Application here, because its cache directory is
            // dereferenced; the disk cache lives in a "volley" subfolder of it.
            File cacheDir = new File(FYAPP.getInstance().getApplication().getCacheDir(), "volley");
            sQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
        return sQueue;
    }

    public interface FYVolleyResponse {
        void onResponse(boolean ok, String body, Map headers);
    }
}
