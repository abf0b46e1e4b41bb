/*
 * Record of one queued POST: an id, a target URL and form parameters, with no setters. The params
 * map reference is kept as passed in.
 */
package com.brivania.core.queue;

import java.util.Map;

/**
 * 队列中的一个请求：POST params 到 url
 */
public class FYRequestQueueTask {
    private String id;
    private String url;
    private Map<String, String> params;

    public FYRequestQueueTask(String id, String url, Map<String, String> params) {
        this.id = id;
        this.url = url;
        this.params = params;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
