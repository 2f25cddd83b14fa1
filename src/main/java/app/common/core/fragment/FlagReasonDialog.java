package app.common.core.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog listing options (reasons to flag, picture sources, genders, snooze lengths ...) under an
 * optional title; the listener hears the option picked and the dialog closing.
 */
public class FlagReasonDialog extends DialogFragment {
  public Listener listener;

  /** position is the option's place in the list, reason its text. */
  public interface Listener {
    void onReasonSelected(int position, String reason);

    default void onDismiss() {
    }
  }

  public static FlagReasonDialog newInstance(String title, int optionsRes) {
    Bundle args = new Bundle();
    args.putInt("optionsRes", optionsRes);
    return create(title, args);
  }

  public static FlagReasonDialog newInstance(String title, String[] options) {
    Bundle args = new Bundle();
    args.putStringArray("options", options);
    return create(title, args);
  }

  private static FlagReasonDialog create(String title, Bundle args) {
    args.putString("title", title);
    FlagReasonDialog dialog = new FlagReasonDialog();
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = requireArguments();
    String[] options = args.containsKey("options") ? args.getStringArray("options")
        : getResources().getStringArray(args.getInt("optionsRes"));
    return new AlertDialog.Builder(requireContext()).setTitle(args.getString("title"))
        .setItems(options, (dialog, which) -> {
          if (listener != null) {
            listener.onReasonSelected(which, options[which]);
          }
        }).create();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (listener != null) {
      listener.onDismiss();
    }
  }
}
