/*
 * LinearLayout that judges soft-keyboard visibility on every measure pass from how much shorter
 * the offered height is than the visible screen. Each listener is called on every pass, not only
 * when the state changes. The context must be an Activity, because it is cast to one.
 */
package com.quabeto.talklife.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.common.core.util.ViewUtils;

import java.util.ArrayList;

public class KeyboardLinearLayout extends LinearLayout
{

    public interface KeyboardListener
    {
        void onKeyboardOpened();

        void onKeyboardClosed();
    }

    public final ArrayList<KeyboardListener> listeners = new ArrayList<>();

    public KeyboardLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public KeyboardLinearLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public KeyboardLinearLayout(final Context context)
    {
        super(context);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        final int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
        final Activity activity = (Activity) getContext();
        final Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        final int statusBarHeight = rect.top;
        final int screenHeight = ViewUtils.getScreenHeight(activity);
        // Example: screen 1920, visible frame top 63 and offered height 1000 give a diff of 857,
        // reported as opened. An offered height of 1857 gives 0, reported as closed.
        final int diff = (screenHeight - statusBarHeight) - proposedHeight;

        // Compared in raw pixels; the threshold is not scaled by density.
        if(diff > 257)
        {
            for(final KeyboardListener listener : listeners)
            {
                listener.onKeyboardOpened();
            }
        }
        else
        {
            for(final KeyboardListener listener : listeners)
            {
                listener.onKeyboardClosed();
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
