package app.shared.core;

import android.view.View;

import shared.app.core.ButtonTouchHelper;

/** The pressed look of the diary's header buttons: ButtonTouchHelper's. */
public class ButtonTouchEffect {
  public static final View.OnTouchListener pressListener = ButtonTouchHelper.TOUCH_LISTENER;
}
