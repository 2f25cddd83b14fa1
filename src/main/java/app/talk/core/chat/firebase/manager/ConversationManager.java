/*
 * Builds a Firestore query over the conversations collection for each ConversationFilter and reads
 * it a page at a time with a start-after cursor. It also writes membership changes (a new group,
 * leaving, accepting requests) as merge sets. The class keeps no store of its own: conversations
 * and conversationListeners are ChatManager's own map and list, and every query and write uses
 * chatManager's firestore and currentUserId. Paging depends on lastRead, so a filter restarts from
 * its first page only when fetchConversations gets refresh true. The cursor is kept per filter,
 * not per topic.
 */
package app.talk.core.chat.firebase.manager;

import android.content.Context;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.firebasechat.core.models.FBConversation;
import com.quabeto.talklife.model.GroupTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.core.chat.engine.listener.ConversationListener;
import app.talk.common.chat.core.callbacks.ReadReceiptCallback;
import app.talk.common.chat.core.managers.ChatManager;
import app.talk.core.chat.firebase.listener.ConversationListCallback;

/**
 * Lists of conversations by kind, read from the store a page at a time, and the changes to a
 * conversation's members. The cache and the listeners are ChatManager's.
 */
public class ConversationManager {
  /**
   * Held until ChatManager.getInstance hands back a different ChatManager; see getInstance.
   */
  private static ConversationManager instance;
  public final ChatManager chatManager;
  /**
   * The same map object as chatManager.conversations, so any change made through either reference
   * is seen by both.
   */
  public final Map<String, FBConversation> conversations;
  /**
   * The same list object as chatManager.listeners; addConversationListener adds to it through
   * chatManager.addListener.
   */
  public final List<ConversationListener> conversationListeners;
  /**
   * An inner, non-static class, so its batch writes use this manager's chatManager.
   */
  public final ChatService chatService = new ChatService();
  /** The last document of the page each filter read last. */
  private final Map<ConversationFilter, DocumentSnapshot> lastRead = new HashMap<>();

  /**
   * Each filter carries the string resource of its title; query turns it into a where clause and
   * an order field.
   */
  public enum ConversationFilter {
    NEW_CHATS_ONLY(R.string.filter_new_chats),
    CHATTING_WITH(R.string.filter_chatting_with),
    PRIVATE_GROUPS(R.string.filter_groups),
    PUBLIC_GROUP_POPULAR_GROUPS(R.string.filter_popular_groups),
    PUBLIC_GROUP_NEW_GROUPS(R.string.filter_new_groups),
    PUBLIC_GROUP_FEATURED(R.string.filter_featured_groups),
    PUBLIC_GROUP_JOINED_GROUPS(R.string.filter_joined_groups);

    public final int titleResId;

    ConversationFilter(int titleResId) {
      this.titleResId = titleResId;
    }

    public int getTitleResId() {
      return titleResId;
    }
  }

  private ConversationManager(ChatManager chatManager) {
    this.chatManager = chatManager;
    conversations = chatManager.conversations;
    conversationListeners = chatManager.listeners;
  }

  /**
   * Rebuilds the singleton whenever ChatManager.getInstance returns an object other than the one
   * held, so the aliased map and list belong to the ChatManager in use at the time of the call.
   */
  public static synchronized ConversationManager getInstance(Context context) {
    ChatManager chatManager = ChatManager.getInstance(context);
    if (instance == null || instance.chatManager != chatManager) {
      instance = new ConversationManager(chatManager);
    }
    return instance;
  }

  public void addConversationListener(ConversationListener listener) {
    chatManager.addListener(listener);
  }

  /**
   * NEW_CHATS_ONLY matches conversations whose notAcceptByUserIds holds the current user.
   * CHATTING_WITH and PRIVATE_GROUPS share one userIds clause. POPULAR and NEW groups fall to the
   * default case and match every public group. Example: PUBLIC_GROUP_FEATURED with a topic of id 5
   * gives isPublicGroup == true, publicGroupType == 1 and topicId == 5, ordered by createdAt
   * descending.
   */
  private Query query(ConversationFilter filter, GroupTopic topic) {
    Query query = chatManager.firestore.collection(ChatManager.getConversationsCollection());
    switch (filter) {
      case NEW_CHATS_ONLY:
        query = query.whereArrayContains("notAcceptByUserIds", chatManager.currentUserId);
        break;
      case CHATTING_WITH:
      case PRIVATE_GROUPS:
        query = query.whereArrayContains("userIds", chatManager.currentUserId);
        break;
      case PUBLIC_GROUP_JOINED_GROUPS:
        query = query.whereEqualTo("isPublicGroup", true).whereArrayContains("userIds", chatManager.currentUserId);
        break;
      case PUBLIC_GROUP_FEATURED:
        query = query.whereEqualTo("isPublicGroup", true).whereEqualTo("publicGroupType", 1L);
        break;
      default:
        query = query.whereEqualTo("isPublicGroup", true);
    }
    if (topic != null) {
      query = query.whereEqualTo("topicId", (long) topic.id);
    }
    // Popular groups sort by score, new and featured groups by createdAt, and every other filter
    // by latestMessageAt. All sort descending, so the highest or newest comes first. Firestore
    // leaves out documents that lack the ordered field.
    String order = filter == ConversationFilter.PUBLIC_GROUP_POPULAR_GROUPS ? "score"
        : filter == ConversationFilter.PUBLIC_GROUP_NEW_GROUPS || filter == ConversationFilter.PUBLIC_GROUP_FEATURED ? "createdAt" : "latestMessageAt";
    return query.orderBy(order, Query.Direction.DESCENDING);
  }

  /** The next page of the filter's conversations (the first one when refresh), kept in the cache. */
  public void fetchConversations(ConversationFilter filter, GroupTopic topic, int pageSize, boolean refresh, ConversationListCallback callback) {
    if (refresh) {
      // Dropping the cursor makes the query below start again from the top of the order.
      lastRead.remove(filter);
    }
    Query query = query(filter, topic).limit(pageSize);
    // The stored document is the last one of the previous page, so startAfter continues right
    // after it. Example: with pageSize 20, the first call reads documents 1 to 20 and the next
    // call starts at 21.
    if (lastRead.get(filter) != null) {
      query = query.startAfter(lastRead.get(filter));
    }
    // The read is asynchronous, so the callback runs later. On failure the callback gets only the
    // exception's message.
    query.get().addOnSuccessListener(snapshot -> {
      List<FBConversation> page = new ArrayList<>();
      for (DocumentSnapshot document : snapshot.getDocuments()) {
        // Each document is mapped to FBConversation and passed through chatManager.read. The page
        // keeps the query's order.
        page.add(chatManager.read(document.toObject(FBConversation.class)));
        // Put on every document, so after the loop the cursor is the page's last document. An
        // empty page leaves the earlier cursor in place.
        lastRead.put(filter, document);
      }
      callback.onLoaded(page);
    }).addOnFailureListener(e -> callback.onFailed(e.getMessage()));
  }

  /** Creates a private group of the current user (its admin) and the members; returns its id. */
  public String createGroup(String name, List<String> memberIds) {
    // document() with no path only makes a fresh random id on the client and writes nothing. The
    // group id is that id with the prefix grp_.
    String id = "grp_" + chatManager.firestore.collection(ChatManager.getConversationsCollection()).document().getId();
    List<String> userIds = new ArrayList<>();
    // The current user comes first in userIds and is the only admin.
    userIds.add(chatManager.currentUserId);
    userIds.addAll(memberIds);
    List<String> admins = new ArrayList<>();
    admins.add(chatManager.currentUserId);
    Map<String, Object> group = new HashMap<>();
    group.put("id", id);
    group.put("name", name);
    group.put("isGroup", true);
    group.put("userIds", userIds);
    group.put("adminUserIds", admins);
    // Server timestamps take the store's clock. latestMessageAt is set at once so the group can
    // appear in queries ordered by it.
    group.put("createdAt", FieldValue.serverTimestamp());
    group.put("latestMessageAt", FieldValue.serverTimestamp());
    // The write is not awaited, so the id is returned before the group exists in the store.
    chatManager.conversation(id).set(group, SetOptions.merge());
    return id;
  }

  /** The current user leaves the conversation: it is no longer among its members. */
  public void leaveConversation(String conversationId) {
    Map<String, Object> update = new HashMap<>();
    // arrayRemove takes out every copy of the id and does nothing when the id is absent. Merging
    // leaves the conversation's other fields as they were.
    update.put("userIds", FieldValue.arrayRemove(chatManager.currentUserId));
    update.put("adminUserIds", FieldValue.arrayRemove(chatManager.currentUserId));
    chatManager.conversation(conversationId).set(update, SetOptions.merge());
  }

  /** The calls on conversations that the chat's service takes. */
  public class ChatService {
    /** The current user accepts these chat requests in one batch. */
    public void acceptConversations(List<String> conversationIds, ReadReceiptCallback callback) {
      // A batch commits all its writes together or none of them, and the callback hears the
      // outcome once for the whole list.
      WriteBatch batch = chatManager.firestore.batch();
      for (String id : conversationIds) {
        Map<String, Object> update = new HashMap<>();
        // The user moves from the not-accepted list to the accepted one. arrayUnion adds the id
        // only when it is absent, so accepting twice leaves a single entry.
        update.put("notAcceptByUserIds", FieldValue.arrayRemove(chatManager.currentUserId));
        update.put("acceptByUserIds", FieldValue.arrayUnion(chatManager.currentUserId));
        batch.set(chatManager.conversation(id), update, SetOptions.merge());
      }
      batch.commit().addOnSuccessListener(result -> callback.onSuccess()).addOnFailureListener(e -> callback.onFailed(e.getMessage()));
    }
  }
}
