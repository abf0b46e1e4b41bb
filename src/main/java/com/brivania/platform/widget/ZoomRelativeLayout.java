/*
 * Gives press feedback by scaling the layout to 95% on touch down and back to full size on up or
 * cancel, then lets RelativeLayout handle the event as usual.
 */
package com.brivania.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout button that shrinks a little while pressed.
 */
public class ZoomRelativeLayout extends RelativeLayout {
    private static final float PRESSED_SCALE = 0.95f;

    public ZoomRelativeLayout(Context context) {
        super(context);
    }

    public ZoomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(PRESSED_SCALE);
                setScaleY(PRESSED_SCALE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                break;
        }
        // The base handler still decides whether the touch is consumed, so clicks and listeners
        // work unchanged.
        return super.onTouchEvent(event);
    }
}
