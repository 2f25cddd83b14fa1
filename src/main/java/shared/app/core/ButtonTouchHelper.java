package shared.app.core;

import android.view.MotionEvent;
import android.view.View;

/** Dims a button while it is pressed. */
public class ButtonTouchHelper {
  /** Leaves the touch to the button's own handling. */
  public static final View.OnTouchListener TOUCH_LISTENER = (view, event) -> {
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      view.setAlpha(0.5f);
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      view.setAlpha(1f);
    }
    return false;
  };
}
