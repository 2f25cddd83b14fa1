package app.common.core.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * A pressed look for icons that have no pressed state of their own: half transparent while
 * touched. The touch still reaches the view's click listener.
 */
public class TouchEffect {
  public static final View.OnTouchListener LISTENER = (view, event) -> {
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      view.setAlpha(0.5f);
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      view.setAlpha(1f);
    }
    return false;
  };
}
