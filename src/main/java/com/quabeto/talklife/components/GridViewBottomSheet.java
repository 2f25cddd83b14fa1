/*
 * GridView meant to scroll inside a parent that also handles drags. It declines to intercept a
 * down event when scrolled exactly to its end. While handling touches, it asks the parent not to
 * intercept unless the first item sits flush at the top.
 */
package com.quabeto.talklife.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridViewBottomSheet extends GridView
{

    public GridViewBottomSheet(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event)
    {
        if(getChildCount() > 0)
        {
            final int lastChildBottom = getChildAt(getChildCount() - 1).getBottom();
            final int visibleBottom = getHeight() + getScrollY();
            // 0 when the last child's bottom lines up exactly with the visible bottom edge.
            final int bottomPixels = lastChildBottom - visibleBottom;
            if(event.getAction() == MotionEvent.ACTION_DOWN && (bottomPixels == 0))
            {
                return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        boolean intercept = false;
        if(getChildCount() > 0)
        {
            boolean canScrollUp = true;
            boolean canScrollDown = false;
            if(getFirstVisiblePosition() == 0 && getChildAt(0).getTop() == 0)
            {
                canScrollUp = false;
            }

            // canScrollDown is only set when canScrollUp is already true, so the request below
            // depends on canScrollUp alone.
            if(canScrollUp && getLastVisiblePosition() == getChildCount())
            {
                canScrollDown = true;
            }
            if(canScrollUp || canScrollDown)
            {
                intercept = true;
            }
        }

        if(intercept)
            getParent().requestDisallowInterceptTouchEvent(true);

        return super.onTouchEvent(event);
    }
}
