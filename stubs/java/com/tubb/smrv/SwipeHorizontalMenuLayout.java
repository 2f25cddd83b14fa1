// Stand-in for SwipeMenuRecyclerView's SwipeHorizontalMenuLayout (the library is not served here):
// the first child is the content, the second a menu laid out to its right; a horizontal drag
// slides the content over to reveal the menu, and on release it snaps open or shut. The swipe-enabled
// flag (on by default) is only kept here; SwipeHorizontalMenuLayoutLockable acts on it.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeHorizontalMenuLayout extends FrameLayout {
  private float downX;
  private int downScroll;
  private boolean dragging;
  protected boolean swipeEnable = true;

  public SwipeHorizontalMenuLayout(Context context) {
    super(context);
  }

  public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public boolean isSwipeEnable() {
    return swipeEnable;
  }

  public void setSwipeEnable(boolean swipeEnable) {
    this.swipeEnable = swipeEnable;
  }

  private int menuWidth() {
    return getChildCount() > 1 ? getChildAt(1).getWidth() : 0;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (getChildCount() > 1) {
      View menu = getChildAt(1);
      int width = right - left;
      menu.layout(width, menu.getTop(), width + menu.getMeasuredWidth(), menu.getBottom());
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      downX = ev.getX();
      downScroll = getScrollX();
      dragging = false;
    } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
      dragging = Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downScroll = getScrollX();
        return true;
      case MotionEvent.ACTION_MOVE:
        scrollTo(Math.max(0, Math.min(menuWidth(), downScroll + (int) (downX - event.getX()))), 0);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }
}
