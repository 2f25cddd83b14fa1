package app.talk.common.chat.core.managers;

import android.content.Context;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.quabeto.talklife.model.Users;

import java.util.HashMap;
import java.util.Map;

import app.common.core.manager.SessionManager;
import app.main.core.chat.client.session.ChatSession;
import f.e.a.w9.b.a.ConnectionListener;

/**
 * The chat of the signed-in user over the shared document store: connecting publishes the user's
 * chat profile under users/{id}.
 */
public class ChatManager {
  private static ChatManager instance;
  public final Context context;
  public final FirebaseFirestore firestore;
  public String currentUserId;
  public boolean connected;

  private ChatManager(Context context) {
    this.context = context.getApplicationContext();
    firestore = ChatSession.getInstance(context).firestore;
  }

  public static synchronized ChatManager getInstance(Context context) {
    if (instance == null) {
      instance = new ChatManager(context);
    }
    return instance;
  }

  /** Connects the session's user; the listener, when given, hears how it went. */
  public void connect(ConnectionListener listener) {
    Users user = SessionManager.getInstance(context).getCurrentUser();
    if (user == null) {
      if (listener != null) {
        listener.showConnectionBar();
      }
      return;
    }
    currentUserId = user.getId();
    Map<String, Object> profile = new HashMap<>();
    profile.put("id", user.getId());
    profile.put("name", user.getDisplayName());
    profile.put("avatarUrl", user.getAvatarPath());
    firestore.collection("users").document(user.getId()).set(profile, SetOptions.merge()).addOnCompleteListener(task -> {
      connected = task.isSuccessful();
      if (listener != null && connected) {
        listener.hideConnectionBar();
      } else if (listener != null) {
        listener.showConnectionBar();
      }
    });
  }

  /** Whether the signed-in user has turned all messaging off (the setting "All Messaging"). */
  public boolean isMessagingBlocked() {
    Users user = SessionManager.getInstance(context).getCurrentUser();
    return user != null && user.isChatDisabled();
  }
}
