package com.quabeto.talklife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helpers for driving screens: start one, tap and type into its views, see what it starts. */
public final class Screens {

  public static <T extends Activity> T launch(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  public static <T extends Activity> T launch(Class<T> type) {
    return launch(type, null);
  }

  /** The next screen the activity starts, waiting for the server meanwhile. */
  public static Intent next(Activity activity) {
    TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    return shadowOf(activity).getNextStartedActivity();
  }

  public static String screen(Intent intent) {
    return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
  }

  public static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
  }

  public static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  public static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Lays the list out on a tall screen, so that its rows are there to tap. */
  public static void layout(View view) {
    view.measure(0, 0);
    view.layout(0, 0, 1080, 4000);
  }

  /**
   * The message of the dialog shown last that is still showing and has one (not a loading dialog, which may show
   * after the answer it waited for when that came quickly), waiting for one.
   */
  public static String dialogMessage() {
    TestBackend.await(() -> shownMessage().length() > 0);
    return shownMessage();
  }

  /** The message of shownDialog(), or "" when there is none, without waiting. */
  public static String shownMessage() {
    return message(shownDialog());
  }

  /** The dialog shown last that is still showing and has a message, or null. */
  public static Dialog shownDialog() {
    List<Dialog> dialogs = ShadowDialog.getShownDialogs();
    for (int i = dialogs.size() - 1; i >= 0; i--) {
      if (message(dialogs.get(i)).length() > 0) {
        return dialogs.get(i);
      }
    }
    return null;
  }

  private static String message(Dialog dialog) {
    TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
    return message == null ? "" : message.getText().toString();
  }

  /** Picks the option with this label in the list dialog shown last. */
  public static void pick(String label) {
    TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (list.getAdapter().getItem(i).toString().equals(label)) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return;
      }
    }
    throw new AssertionError("No option " + label);
  }

  /** The labels of the list dialog shown last. */
  public static List<String> options() {
    TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    List<String> labels = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      labels.add(list.getAdapter().getItem(i).toString());
    }
    return labels;
  }

  /** Taps the positive button of the dialog shown last, once it shows. */
  public static void confirm() {
    TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  /** Lets the main looper and the server run for half a second, for what should not happen. */
  public static void settle() {
    long end = System.currentTimeMillis() + 500;
    TestBackend.await(() -> System.currentTimeMillis() > end);
  }
}
