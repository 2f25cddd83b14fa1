package app.talk.common.chat.core.managers;

import android.content.Context;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SetOptions;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.firebasechat.core.models.FBConversation;
import com.quabeto.talklife.firebasechat.core.models.FBUser;
import com.quabeto.talklife.model.SyncStatus;
import com.quabeto.talklife.model.Users;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.common.core.chat.engine.listener.ConversationListener;
import app.common.core.chat.engine.listener.ConversationsCallback;
import app.talk.common.chat.core.callbacks.ServerTimeCallback;

import app.common.core.manager.SessionManager;
import app.main.core.chat.client.session.ChatSession;
import f.e.a.w9.b.a.ConnectionListener;

/**
 * The chat of the signed-in user over the shared document store: connecting publishes the user's
 * chat profile under users/{id}; the conversations the user is in (conversations/{id}, members in
 * userIds) are kept in conversations; every change of them and of the user's chat profile is told to the
 * listeners.
 */
public class ChatManager {
  private static ChatManager instance;
  public final Context context;
  public final FirebaseFirestore firestore;
  public String currentUserId;
  public boolean connected;
  public final MessageManager messageManager = new MessageManager(this);
  public final UserManager userManager = new UserManager(this);
  /** The conversations known to this device by id: the user's own and public groups read. */
  public final Map<String, FBConversation> conversations = new LinkedHashMap<>();
  public final List<ConversationListener> listeners = new ArrayList<>();
  /** The signed-in user's chat profile (blocked users), as last read. */
  public FBUser currentUser;
  private ListenerRegistration conversationsRegistration, userRegistration;

  /** The kinds of conversation the chat search lists. */
  public enum SearchFilter {
    CHATTING_WITH_ONLY,
    NEW_CHATS_ONLY,
    PRIVATE_GROUP_ONLY
  }

  private ChatManager(Context context) {
    this.context = context.getApplicationContext();
    firestore = ChatSession.getInstance(context).firestore;
  }

  /** The chat of whoever is signed in now: a change of user drops the last user's conversations. */
  public static synchronized ChatManager getInstance(Context context) {
    if (instance == null) {
      instance = new ChatManager(context);
    }
    instance.followSessionUser();
    return instance;
  }

  public static String getConversationsCollection() {
    return "conversations";
  }

  public static String getMessagesCollection() {
    return "messages";
  }

  /** The document of this conversation. */
  public DocumentReference conversation(String conversationId) {
    return firestore.collection(getConversationsCollection()).document(conversationId);
  }

  private void followSessionUser() {
    Users user = SessionManager.getInstance(context).getCurrentUser();
    String userId = user == null ? null : user.getId();
    if (userId == null ? currentUserId == null : userId.equals(currentUserId)) {
      return;
    }
    if (conversationsRegistration != null) {
      conversationsRegistration.remove();
      userRegistration.remove();
      conversationsRegistration = null;
    }
    conversations.clear();
    currentUser = null;
    currentUserId = userId;
    if (userId == null) {
      return;
    }
    userRegistration = firestore.collection("users").document(userId).addSnapshotListener((snapshot, error) -> {
      currentUser = snapshot.toObject(FBUser.class);
      for (ConversationListener listener : new ArrayList<>(listeners)) {
        listener.onUpdatedUserInfo(currentUser);
      }
    });
    conversationsRegistration = firestore.collection(getConversationsCollection()).whereArrayContains("userIds", userId)
        .addSnapshotListener((snapshot, error) -> {
          for (DocumentChange change : snapshot.getDocumentChanges()) {
            FBConversation conversation = read(change.getDocument().toObject(FBConversation.class));
            if (change.getType() == DocumentChange.Type.REMOVED) {
              conversations.remove(conversation.getId());
            }
            for (ConversationListener listener : new ArrayList<>(listeners)) {
              if (change.getType() == DocumentChange.Type.REMOVED) {
                listener.onLeftConversation(conversation);
              } else if (change.getType() == DocumentChange.Type.ADDED) {
                listener.onJoinedConversation(conversation);
              } else {
                listener.onUpdatedConversation(conversation);
              }
            }
          }
        });
  }

  /** A conversation read from the store, now synced, kept in the cache. */
  public FBConversation read(FBConversation conversation) {
    conversation.syncStatus = SyncStatus.SYNCED.ordinal();
    conversations.put(conversation.getId(), conversation);
    return conversation;
  }

  public void addListener(ConversationListener listener) {
    listeners.add(listener);
  }

  /** The store's time; here the device's clock, as the store stamps writes with it. */
  public void fetchServerTime(boolean force, ServerTimeCallback callback) {
    callback.onSuccess(new Date());
  }

  public boolean isBlocked(String userId) {
    return currentUser != null && currentUser.getBlockedUserIds() != null && currentUser.getBlockedUserIds().contains(userId);
  }

  /** Blocks the user: their chats with the current user are no longer listed. */
  public void blockUser(String userId) {
    Map<String, Object> update = new HashMap<>();
    update.put("blockedUserIds", FieldValue.arrayUnion(userId));
    firestore.collection("users").document(currentUserId).set(update, SetOptions.merge());
  }

  /**
   * The user's conversations of one kind, the latest first: up to limit of them past those already
   * given since the last refresh (keyword, when given, must be in the name).
   */
  public void searchConversations(SearchFilter filter, String keyword, int limit, boolean refresh, ConversationsCallback callback) {
    firestore.collection(getConversationsCollection()).whereArrayContains("userIds", currentUserId)
        .orderBy("latestMessageAt", com.google.firebase.firestore.Query.Direction.DESCENDING).get()
        .addOnSuccessListener(snapshot -> {
          if (refresh) {
            searchOffsets.remove(filter);
          }
          int offset = searchOffsets.containsKey(filter) ? searchOffsets.get(filter) : 0;
          List<FBConversation> found = new ArrayList<>();
          int matching = 0;
          for (FBConversation conversation : snapshot.toObjects(FBConversation.class)) {
            AppConversation app = new AppConversation(read(conversation));
            boolean named = keyword == null || (app.getName() != null && app.getName().contains(keyword));
            if (named && app.isValidConversationToShowSearch(context, filter) && matching++ >= offset && found.size() < limit) {
              found.add(conversation);
            }
          }
          searchOffsets.put(filter, offset + found.size());
          callback.onSuccess(found);
        }).addOnFailureListener(e -> callback.onFailed(e.getMessage()));
  }

  private final Map<SearchFilter, Integer> searchOffsets = new HashMap<>();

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
