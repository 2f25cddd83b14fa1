/*
 * Lists R.array.snooze_option and maps the tapped index straight into
 * SnoozeSelectListener.SECONDS, so entry 2 reports 24 * 3600 seconds; the array and SECONDS must
 * keep the same order and length. Cancel closes without calling listener.
 */
package app.core.main.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quabeto.talkcampus.R;

import app.core.main.SnoozeSelectListener;

/** Asks how long a break from the app lasts (the snooze lengths). */
public class ForceBreakDialog extends DialogFragment {
  public Listener listener;

  public interface Listener {
    void onBreak(long seconds);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(requireContext()).setTitle(R.string.setting_force_break_title)
        .setItems(R.array.snooze_option, (dialog, which) -> listener.onBreak(SnoozeSelectListener.SECONDS[which]))
        .setNegativeButton(R.string.cancel, null).create();
  }
}
