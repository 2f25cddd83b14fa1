package com.quabeto.talklife.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView
{
    public boolean scrollingEnabled = true;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context) {
        super(context);
    }
    /**
     * Checked on each ACTION_DOWN and intercept, so a gesture already in progress can still
     * scroll.
     */
    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Don't do anything with touch events if scrolling is disabled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false on down means the rest of that gesture is not delivered here.
            return scrollingEnabled ? super.onTouchEvent(ev) : false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Not intercepting leaves every touch to the children while scrolling is disabled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Don't do anything with intercepted touch events if scrolling is disabled.
        return scrollingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }
}
