package app.common.core;

import android.view.MotionEvent;
import android.view.View;

import app.common.core.util.ViewUtils;

/** Darkens a pressed image button until the touch ends; the click still goes through. */
public class ButtonTouchListener implements View.OnTouchListener {
  public static final ButtonTouchListener INSTANCE = new ButtonTouchListener();

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    ViewUtils.applyTouchColor(view, event, 0x66000000);
    return false;
  }
}
