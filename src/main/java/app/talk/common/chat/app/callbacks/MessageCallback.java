package app.talk.common.chat.app.callbacks;

import com.quabeto.talklife.firebasechat.app.models.AppMessage;

/** A chat message built (or sent), or why it could not be. */
public interface MessageCallback {
  void onSuccess(AppMessage message);

  void onFailed(String error);
}
