package app.main.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * The screen's loading indicator: a spinner that the user cannot dismiss.
 */
public class ProgressDialogFragment extends BaseDialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    setCancelable(false);
    return new AlertDialog.Builder(requireContext()).setView(new ProgressBar(requireContext())).create();
  }
}
