/*
 * Pinch-zooms the image: every touch goes to a ScaleGestureDetector whose listener grows one
 * running matrix by each gesture step and shows it. The scale field tracks that matrix's total
 * zoom, so both must change together.
 */
package com.quabeto.talklife.components;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that can be zoomed with two fingers (1x to 4x) around the pinch point.
 */
public class TouchImageView extends AppCompatImageView {
    public float scale = 1f;
    public final Matrix zoom = new Matrix();
    public final ScaleGestureDetector detector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamped to 1..4: at scale 2 a factor of 1.5 gives 3 (matrix ratio 1.5), while at
                // 4 a factor of 1.2 stays 4, so the ratio is 1 and nothing moves.
                float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                zoom.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
