/*
 * Builder-style helper: getCountDownTimer returns a fresh instance, the setters return that
 * instance for chaining, and start schedules the delegate to run once on the main thread after the
 * delay.
 */
package com.brivania.platform.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot countdown on the main thread: set the delay and what to do, then start.
 */
public class XCountDownUtil {
    private long millisInFuture;
    private FinishDelegate finishDelegate;

    public interface FinishDelegate {
        void onFinish();
    }

    public static XCountDownUtil getCountDownTimer() {
        return new XCountDownUtil();
    }

    public XCountDownUtil setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public XCountDownUtil setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public void start() {
        // The delegate is read only when the delay ends, so setFinishDelegate must have run by
        // then; a delay of 0 or less runs on the next pass of the main loop.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finishDelegate.onFinish();
            }
        }, millisInFuture);
    }
}
