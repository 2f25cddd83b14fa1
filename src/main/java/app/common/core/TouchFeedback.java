package app.common.core;

import android.view.View;

import shared.app.core.ButtonTouchHelper;

/** The pressed look of a close button: ButtonTouchHelper's. */
public class TouchFeedback {
  public static final View.OnTouchListener INSTANCE = ButtonTouchHelper.TOUCH_LISTENER;
}
