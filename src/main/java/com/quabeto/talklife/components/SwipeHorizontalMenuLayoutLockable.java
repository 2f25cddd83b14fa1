/*
 * Extends SwipeHorizontalMenuLayout and gates both touch hooks on the inherited isSwipeEnable
 * flag. While swiping is enabled, every event goes unchanged to the superclass's swipe handling.
 */
package com.quabeto.talklife.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tubb.smrv.SwipeHorizontalMenuLayout;

/**
 * A swipe menu layout that can be locked: while swiping is disabled it neither intercepts nor consumes
 * touches.
 */
public class SwipeHorizontalMenuLayoutLockable extends SwipeHorizontalMenuLayout {


    public SwipeHorizontalMenuLayoutLockable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeHorizontalMenuLayoutLockable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwipeHorizontalMenuLayoutLockable(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isSwipeEnable()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false lets the touch reach child views, so taps on row content still work
            // while the menu is locked.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSwipeEnable()) {
            return super.onTouchEvent(event);
        } else {
            // An unconsumed event is offered back up the view hierarchy, so a parent such as a
            // scrolling list can still handle it.
            return false;
        }
    }

}
