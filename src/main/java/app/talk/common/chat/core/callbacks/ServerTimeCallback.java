package app.talk.common.chat.core.callbacks;

import java.util.Date;

/** The chat store's time, which stamps new messages. */
public interface ServerTimeCallback {
  void onSuccess(Date serverTime);

  void onFailed(String error);
}
