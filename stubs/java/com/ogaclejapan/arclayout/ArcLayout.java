// Stand-in for ArcLayout (not served here): the children are spread over a quarter circle from
// the bottom-right corner, the first straight up and the last straight left.
package com.ogaclejapan.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ArcLayout extends ViewGroup {
  public ArcLayout(Context context) {
    super(context);
  }

  /**
   * ArcLayout's own attributes, such as arc_origin and arc_radius, are not read; placement depends
   * only on the view's bounds and child sizes.
   */
  public ArcLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    measureChildren(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
      float radius = Math.min(r - l, b - t) - Math.max(w, h);
      double angle = count == 1 ? Math.PI / 4 : Math.PI / 2 * i / (count - 1);
      int cx = (int) (r - l - w / 2f - radius * Math.sin(angle));
      int cy = (int) (b - t - h / 2f - radius * Math.cos(angle));
      child.layout(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }
  }
}
