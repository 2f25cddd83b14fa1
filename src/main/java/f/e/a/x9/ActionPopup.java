/*
 * Shows a titled list of actions from a string-array resource in an AlertDialog and reports the
 * picked row's index to the listener. create stores the title, the array id and the preselected
 * index in the arguments bundle, and onCreateDialog reads them back. A pick reports the index
 * first and then dismisses the dialog. Every close of the dialog, including the one after a pick,
 * also calls the listener's onDismiss.
 */
package f.e.a.x9;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A list of actions (a string array) under a title; the chosen one's index goes to the listener.
 */
public class ActionPopup extends DialogFragment {
  /**
   * The caller sets this after create. It is not kept in the arguments, so a recreated popup has
   * no listener until one is set again.
   */
  public OnActionSelectedListener listener;

  public interface OnActionSelectedListener {
    void onActionSelected(int option);

    void onDismiss();
  }

  /** selected marks the current choice, or -1 for none. */
  public static ActionPopup create(String title, int actionsResId, int selected) {
    ActionPopup popup = new ActionPopup();
    Bundle args = new Bundle();
    args.putString("TITLE", title);
    args.putInt("ACTIONS", actionsResId);
    args.putInt("SELECTED", selected);
    popup.setArguments(args);
    return popup;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = requireArguments();
    String[] actions = getResources().getStringArray(args.getInt("ACTIONS"));
    DialogInterface.OnClickListener choose = (dialog, which) -> {
      if (listener != null) {
        listener.onActionSelected(which);
      }
      // Because dismiss comes after the report, onActionSelected always runs before the listener's
      // onDismiss.
      dismiss();
    };
    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(args.getString("TITLE"));
    // Any index of 0 or more shows single-choice rows with that row checked, so SELECTED 2 checks
    // the third row. The value -1 gives a plain list with no row marked.
    if (args.getInt("SELECTED") >= 0) {
      builder.setSingleChoiceItems(actions, args.getInt("SELECTED"), choose);
    } else {
      builder.setItems(actions, choose);
    }
    return builder.create();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (listener != null) {
      listener.onDismiss();
    }
  }
}
