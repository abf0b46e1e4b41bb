/*
 * Repeating main-thread timer built on a Handler and one Runnable that reschedules itself.
 */
package com.brivania.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 定时器：在主线程上每隔 intervalSecond 秒回调一次 onTick；再次 start 会重新开始计时，stop 停止计时。
 */
public class FYTimer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mIntervalSecond;
    private FYTimerListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before the listener runs lets onTick call stop to end the chain, and
            // the interval is read again each time, so a new interval applies from the next tick.
            mHandler.postDelayed(this, mIntervalSecond * 1000);
            if (mListener != null) {
                mListener.onTick();
            }
        }
    };

    public void setIntervalSecond(long intervalSecond) {
        mIntervalSecond = intervalSecond;
    }

    public void setListener(FYTimerListener listener) {
        mListener = listener;
    }

    public void start() {
        // Removing first stops repeated start calls from running two chains at once; the first
        // tick comes one interval later, not at once.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, mIntervalSecond * 1000);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }

    public interface FYTimerListener {
        void onTick();

        void onFinish();
    }
}
