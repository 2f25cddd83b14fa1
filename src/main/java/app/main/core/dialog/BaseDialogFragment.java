package app.main.core.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A dialog that knows the screen hosting it and runs dismissAction, when set, once it closes.
 */
public class BaseDialogFragment extends DialogFragment {
  public Runnable dismissAction;
  public FragmentActivity hostActivity;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    hostActivity = (FragmentActivity) context;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (dismissAction != null) {
      dismissAction.run();
    }
  }
}
