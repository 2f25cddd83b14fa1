package f.e.a.u9;

/**
 * Shows the app's small pop-ups over a screen.
 */
public class PopupManager {
  private static PopupManager instance;

  public static synchronized PopupManager getInstance() {
    if (instance == null) {
      instance = new PopupManager();
    }
    return instance;
  }

  /** Tells the listener that the user asked to try again. */
  public interface RetryListener {
    void onRetry(android.content.DialogInterface dialog);
  }

  /** Says that something went wrong, offering to try again. */
  public void showRetryPopup(android.app.Activity activity, RetryListener listener) {
    new androidx.appcompat.app.AlertDialog.Builder(activity).setMessage(com.quabeto.talkcampus.R.string.msg_retry_popup)
        .setPositiveButton(com.quabeto.talkcampus.R.string.str_retry, (dialog, which) -> listener.onRetry(dialog))
        .setNegativeButton(com.quabeto.talkcampus.R.string.str_cancel, null).show();
  }
}
