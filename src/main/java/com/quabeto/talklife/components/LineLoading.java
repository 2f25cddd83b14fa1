/*
 * Horizontal bar built from one child view whose layout weight is percent within a weight sum of
 * totalCount, so it fills percent/totalCount of the width. Example: totalCount 2 with percent 1
 * fills half, while the defaults 2 and 0 show no fill. init reads both values from attributes, and
 * the setters change them later.
 */
package com.quabeto.talklife.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quabeto.talkcampus.R;

import app.common.core.Styleable;

public class LineLoading extends LinearLayout {

    public View fillView;
    public int totalCount = 2;
    public int percent = 0;
    public int fillColor = Color.parseColor("#b951ea");

    public LineLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LineLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LineLoading(Context context) {
        super(context);
        init(context, null);
    }

    public final void init(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.LineLoading);
            // Styleable indexes used: 2 for the total, 1 for the filled amount, 0 for the color.
            totalCount = ta.getInt(2, 2);
            percent = ta.getInt(1, 0);
            fillColor = ta.getColor(0, fillColor);
            ta.recycle();
        }
        fillView = new View(context);
        fillView.setBackgroundResource(R.drawable.bg_line_processing_survey);
        setWeightSum(totalCount);
        setOrientation(HORIZONTAL);

        // Width 0, so the weight alone decides the filled share.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,percent);
        addView(fillView,params);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,percent);
        fillView.setLayoutParams(params);
        requestLayout();
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        // Changing the total rescales the fill without touching the child's weight.
        setWeightSum(totalCount);
        requestLayout();
    }
}
