/*
 * TextView that applies a font through ViewUtils.setCustomFont, plus an optional text size read
 * from the same FontableTextView attributes. Both constructors that take attributes do this; the
 * context-only constructor and layout-editor previews apply neither.
 */
package com.quabeto.talklife.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.common.core.Styleable;
import app.common.core.util.ViewUtils;

import androidx.appcompat.widget.AppCompatTextView;

public class FontableTextView extends AppCompatTextView
{

    public FontableTextView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        if(isInEditMode())
            return;
        ViewUtils.setCustomFont(this, context, attrs, Styleable.FontableTextView, 0);

        applyFontSize(context, attrs);
    }

    public FontableTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        if(isInEditMode())
            return;
        ViewUtils.setCustomFont(this, context, attrs, Styleable.FontableTextView, 0);

        applyFontSize(context, attrs);
    }

    public FontableTextView(final Context context)
    {
        super(context);
    }

    public final void applyFontSize(final Context context, final AttributeSet attrs)
    {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.FontableTextView);
        // Index 1 holds the size in sp; 0 means none was given, and the text size is left alone.
        final float textSizeSp = typedArray.getFloat(1, 0);
        if(textSizeSp != 0)
        {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Example: density 2.625 and 14 sp give 15 × 2.625 = 39.375, rounded to 39 px. At
            // density 1.5 (240 dpi, DENSITY_HIGH), 14 sp gives 21 × 8/9 ≈ 18.67, rounded to 19 px.
            final float textSizeHack = (scale > 2 && scale < 3) ? textSizeSp + 1 : textSizeSp;
            float rawPixels = textSizeHack * scale;

            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if(metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH){
                rawPixels = rawPixels * 8 / 9f;
            }

            final int pixels = Math.round(rawPixels);

            // Set in pixels so that the value isn't scaled again.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, pixels);
        }

        typedArray.recycle();
    }
}
