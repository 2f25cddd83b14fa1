package app.shared.core;

import android.view.View;

import shared.app.core.ButtonTouchHelper;

/** The pressed look of the send button: ButtonTouchHelper's. */
public class PressEffectTouchListener {
  public static final View.OnTouchListener INSTANCE = ButtonTouchHelper.TOUCH_LISTENER;
}
