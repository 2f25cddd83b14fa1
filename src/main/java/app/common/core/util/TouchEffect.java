package app.common.core.util;

import android.view.View;

import shared.app.core.ButtonTouchHelper;

/** The pressed look of the legacy survey's buttons: ButtonTouchHelper's. */
public class TouchEffect {
  public static final View.OnTouchListener LISTENER = ButtonTouchHelper.TOUCH_LISTENER;
}
