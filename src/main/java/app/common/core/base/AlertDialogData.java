package app.common.core.base;

/**
 * What an alert shows (a title, a message, the positive and the negative label, each may be null
 * but the message) and who hears the answer.
 */
public class AlertDialogData {
  public final String title;
  public final String message;
  public final String positive;
  public final String negative;
  public final Listener listener;

  public AlertDialogData(String title, String message, String positive, String negative, Listener listener) {
    this.title = title;
    this.message = message;
    this.positive = positive;
    this.negative = negative;
    this.listener = listener;
  }

  /** Positive button: onConfirm; negative button: onNegative; back: onCancel; closed: onDismiss. */
  public interface Listener {
    void onConfirm();

    default void onCancel() {
    }

    default void onDismiss() {
    }

    default void onNegative() {
      onCancel();
    }
  }

  public interface OnActionListener extends Listener {
  }

  public interface Callback extends Listener {
    void onPositiveClick();

    void onNegativeClick();

    @Override
    default void onConfirm() {
      onPositiveClick();
    }

    @Override
    default void onNegative() {
      onNegativeClick();
    }
  }
}
