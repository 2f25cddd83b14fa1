package app.talk.common.chat.core.managers;

import com.quabeto.talklife.firebasechat.core.models.FBUser;

import java.util.HashMap;
import java.util.Map;

import app.common.core.chat.engine.listener.UserCallback;

/**
 * The chat profiles of users (users/{id}), kept once read.
 */
public class UserManager {
  public final ChatManager chatManager;
  public final Map<String, FBUser> users = new HashMap<>();

  UserManager(ChatManager chatManager) {
    this.chatManager = chatManager;
  }

  /**
   * Returns the cached profile (null when none) and tells the callback of it, then of the one
   * read from the store; force skips the cached answer.
   */
  public FBUser getUser(String userId, boolean force, UserCallback callback) {
    FBUser cached = users.get(userId);
    if (cached != null && !force && callback != null) {
      callback.onSuccess(cached, true);
    }
    chatManager.firestore.collection("users").document(userId).get().addOnSuccessListener(snapshot -> {
      FBUser user = snapshot.toObject(FBUser.class);
      if (user == null) {
        if (callback != null) {
          callback.onFailed("no such user");
        }
        return;
      }
      user.setId(userId);
      users.put(userId, user);
      if (callback != null) {
        callback.onSuccess(user, false);
      }
    });
    return cached;
  }
}
