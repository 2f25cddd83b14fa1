package com.app.core.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quabeto.talkcampus.R;

/** Asks for a flag's reason in the user's own words; an empty reason is not sent. */
public class OtherFlagDialog extends DialogFragment {
  public Listener listener;

  public interface Listener {
    void onSubmit(String other);

    void onDismiss();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    EditText input = new EditText(requireContext());
    input.setId(R.id.et_reason);
    input.setHint(R.string.flag_other_hint);
    AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(R.string.popup_flag_other).setView(input)
        .setPositiveButton(R.string.flag_other_send, null).setNegativeButton(R.string.cancel, null).create();
    dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
      String reason = input.getText().toString().trim();
      if (reason.isEmpty()) {
        input.setError(getString(R.string.flag_other_empty));
      } else if (listener != null) {
        listener.onSubmit(reason);
      }
    }));
    return dialog;
  }

  /** Closes the dialog; with notify the listener hears it, with animate it fades (no animation here). */
  public void close(boolean notify, boolean animate) {
    if (!notify) {
      listener = null;
    }
    dismissAllowingStateLoss();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (listener != null) {
      listener.onDismiss();
    }
  }
}
