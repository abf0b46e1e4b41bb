/*
 * Keeps one process-wide FYQuestionCallback. getInstence creates the holder on first use, each
 * setListener call replaces the callback kept before, and getListener returns null until one is
 * set.
 */
package com.brivania.question.listener;

/**
 * 保存 doInit 的回调，响应到达时从这里取
 */
public class FYQuestionListenerHolder {
    private static FYQuestionListenerHolder instance;
    private FYQuestionCallback listener;

    public static FYQuestionListenerHolder getInstence() {
        if (instance == null) {
            instance = new FYQuestionListenerHolder();
        }
        return instance;
    }

    public FYQuestionCallback getListener() {
        return listener;
    }

    public void setListener(FYQuestionCallback listener) {
        this.listener = listener;
    }
}
