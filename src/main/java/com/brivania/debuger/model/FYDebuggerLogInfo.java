/*
 * Mutable holder for one debug log entry with four string fields, each starting as "". extra can
 * be set, but this class gives no getter for it.
 */
package com.brivania.debuger.model;

/**
 * 调试日志数据
 */
public class FYDebuggerLogInfo {
    private String sdk = "";
    private String method = "";
    private String message = "";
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
