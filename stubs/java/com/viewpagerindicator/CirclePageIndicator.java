// Stand-in for ViewPagerIndicator's CirclePageIndicator (its served version is built on the old
// support library): a row of circles, one per page, the current one filled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View {
  private final Paint page = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
  private ViewPager pager;
  private int current;
  private float radius = 8;

  public CirclePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    page.setStyle(Paint.Style.STROKE);
    page.setColor(0xFFBBBBBB);
    fill.setColor(0xFF6A2C91);
  }

  /**
   * CirclePageIndicator throws for a pager without an adapter; here no circles are drawn instead.
   */
  public void setViewPager(ViewPager viewPager) {
    pager = viewPager;
    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        setCurrentItem(position);
      }
    });
    invalidate();
  }

  public void setCurrentItem(int item) {
    current = item;
    invalidate();
  }

  /**
   * Empty: the fill jumps on page selection and never follows a drag, as in CirclePageIndicator's
   * snap mode.
   */
  public void setSnap(boolean snap) {
  }

  public void setPageColor(int color) {
    page.setColor(color);
  }

  public void setFillColor(int color) {
    fill.setColor(color);
  }

  public void setStrokeWidth(float width) {
    page.setStrokeWidth(width);
  }

  public void setRadius(float radius) {
    this.radius = radius;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize((int) (radius * 2 + 4), heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    float start = getWidth() / 2f - (count - 1) * radius * 1.5f;
    for (int i = 0; i < count; i++) {
      canvas.drawCircle(start + i * radius * 3, getHeight() / 2f, radius, i == current ? fill : page);
    }
  }
}
