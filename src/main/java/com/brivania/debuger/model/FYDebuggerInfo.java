/*
 * Mutable holder for one debug report: nine string fields, each with a plain getter and setter and
 * no other logic. Nothing here serializes or validates the values; callers read them back through
 * the getters.
 */
package com.brivania.debuger.model;

/**
 * 调试上报数据
 */
public class FYDebuggerInfo {
    /**
     * Every field starts as "", so a getter returns an empty string until its setter runs; setters
     * store what they are given, null included, with no check.
     */
    private String sdk = "";
    private String method = "";
    private String version = "";
    private String params = "";
    private String message = "";
    private String url = "";
    private String response = "";
    private String status = "";
    private String extra = "";

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
