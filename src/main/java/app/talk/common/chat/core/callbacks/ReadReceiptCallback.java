package app.talk.common.chat.core.callbacks;

/** Hears whether the chat store took the change. */
public interface ReadReceiptCallback {
  void onSuccess();

  void onFailed(String error);
}
