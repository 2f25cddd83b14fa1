package app.common.core.chat.engine.listener;

import com.quabeto.talklife.firebasechat.core.models.FBUser;

/** A chat user's profile: first from the cache (isCache), then as read from the store. */
public interface UserCallback {
  void onSuccess(FBUser user, boolean isCache);

  void onFailed(String error);

  void onError(String title, String message);
}
