/*
 * Decides its mode once, in onCreateView, from the passcode stored for the session's user id: none
 * or empty means create, and anything else means remove. OK checks the entry in order (four
 * digits, then the matching confirmation or stored code) and shows the first failure in the error
 * line, leaving the dialog open. Only a success writes the session, either storing the new code or
 * clearing it with null. Every close, whether success, cancel or back, runs dismissListener.
 */
package app.core.main.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quabeto.talkcampus.R;

import app.common.core.base.BaseActivity;
import app.common.core.manager.SessionManager;

/**
 * The app's passcode: without one it asks for four digits twice and stores them; with one it asks for
 * it and removes it. dismissListener runs when the dialog closes.
 */
public class ConfirmDialog extends DialogFragment {
  public Runnable dismissListener;

  public ConfirmDialog() {
  }

  /** Shown over host; the passcode is that of host's signed-in user. */
  public ConfirmDialog(BaseActivity host) {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_passcode, container, false);
    SessionManager session = SessionManager.getInstance(requireContext());
    String userId = session.getUserId();
    String stored = session.getPasscode(userId);
    boolean create = stored == null || stored.isEmpty();
    EditText passcode = view.findViewById(R.id.et_passcode);
    EditText confirm = view.findViewById(R.id.et_passcode_confirm);
    TextView error = view.findViewById(R.id.tv_error);
    ((TextView) view.findViewById(R.id.tv_title)).setText(create ? R.string.passcode_create : R.string.passcode_remove);
    // The confirmation field exists only for create; in remove mode its text is never compared.
    confirm.setVisibility(create ? View.VISIBLE : View.GONE);
    view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
      String code = passcode.getText().toString();
      // matches needs the whole text to fit, so both 123 and 12345 fail.
      if (!code.matches("\\d{4}")) {
        error.setText(R.string.passcode_four_digits);
      } else if (create && !code.equals(confirm.getText().toString())) {
        error.setText(R.string.passcode_mismatch);
      } else if (!create && !code.equals(stored)) {
        error.setText(R.string.passcode_wrong);
      } else {
        session.setPasscode(userId, create ? code : null);
        dismiss();
      }
    });
    view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    return view;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Runs after the fragment's own dismissal, whatever closed it, so a caller can re-read the
    // stored passcode here.
    if (dismissListener != null) {
      dismissListener.run();
    }
  }
}
