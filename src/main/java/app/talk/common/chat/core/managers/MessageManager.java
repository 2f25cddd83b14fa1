/*
 * Reads and writes the messages of conversations in the document store, with the ChatManager
 * supplying the store, the current user's id and each conversation's document. Sending writes the
 * message and the conversation's latest-message fields in one batch, so both land or neither does;
 * receipts are batched the same way over a list of messages. Results reach the caller through
 * optional callbacks, and the two failure helpers let other listeners report errors the same way.
 * The current user's id must be set on ChatManager before send or markReceipts, since it keys the
 * receipts and the accept lists.
 */
package app.talk.common.chat.core.managers;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;
import com.quabeto.talklife.firebasechat.app.models.AppMessage;
import com.quabeto.talklife.firebasechat.core.models.FBConversation;
import com.quabeto.talklife.firebasechat.core.models.FBMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.talk.common.chat.app.callbacks.MessageCallback;
import app.talk.common.chat.core.callbacks.DeleteCallback;
import app.talk.common.chat.core.callbacks.ReactionCallback;
import app.talk.common.chat.core.callbacks.ReadReceiptCallback;

/**
 * The messages of conversations in the store: conversations/{id}/messages/{messageId}.
 */
public class MessageManager {
  public final ChatManager chatManager;

  MessageManager(ChatManager chatManager) {
    this.chatManager = chatManager;
  }

  /**
   * Each conversation's messages live in the messages subcollection under that conversation's
   * document.
   */
  private CollectionReference messages(String conversationId) {
    return chatManager.conversation(conversationId)
        .collection(ChatManager.getMessagesCollection());
  }

  /**
   * Asking the collection for a new document only makes a random id on the device and writes
   * nothing, so a message can carry its id before it is sent.
   */
  public String generateId(String conversationId) {
    return messages(conversationId).document().getId();
  }

  /** The conversation's messages, oldest first, now and after every change. */
  public ListenerRegistration listenMessages(String conversationId, EventListener<QuerySnapshot> listener) {
    // Ordering by createdAt puts messages in the order the server stamped them; the returned
    // registration must be removed by the caller to stop listening.
    return messages(conversationId).orderBy("createdAt", Query.Direction.ASCENDING).addSnapshotListener(listener);
  }

  /**
   * Stores the message as sent and makes it the conversation's latest; a member who had not
   * accepted the conversation accepts it by writing in it.
   */
  public void send(AppMessage message, FBConversation conversation, MessageCallback callback) {
    FBMessage fbMessage = message.getFbMessage();
    // The local message is marked SENT before the write, and this same object is handed to the
    // callback on success.
    fbMessage.setSendingStatus(FBMessage.SendingStatus.SENT);
    Map<String, Integer> receipts = new HashMap<>();
    // The sender's own receipt starts as READ, so their message never counts as unread for them.
    receipts.put(chatManager.currentUserId, FBMessage.ReadReceipt.READ.getValue());
    fbMessage.setReadReceipts(receipts);
    DocumentReference conversationRef = chatManager.conversation(fbMessage.getConversationId());
    WriteBatch batch = chatManager.firestore.batch();
    Map<String, Object> data = new HashMap<>();
    data.put("id", fbMessage.getId());
    data.put("conversationId", fbMessage.getConversationId());
    data.put("senderId", fbMessage.getSenderId());
    data.put("data", fbMessage.getData());
    data.put("messageTypeId", fbMessage.getMessageTypeId());
    data.put("sendingStatus", FBMessage.SendingStatus.SENT.getValue());
    data.put("readReceipts", receipts);
    // The server stamps createdAt at commit, so ordering in listenMessages does not depend on the
    // device clock.
    data.put("createdAt", FieldValue.serverTimestamp());
    // mediaContent is written only when present; with a merge, an omitted field leaves any stored
    // value in place.
    if (fbMessage.getMediaContent() != null) {
      data.put("mediaContent", fbMessage.getMediaContent());
    }
    batch.set(messages(fbMessage.getConversationId()).document(fbMessage.getId()), data, SetOptions.merge());
    Map<String, Object> latest = new HashMap<>();
    // With no conversation given, only the latest-message and time fields are merged into the
    // conversation document.
    if (conversation != null) {
      if (conversation.getCreatedAt() == null) {
        // A one-to-one conversation starts in the store with its first message.
        latest.put("id", conversation.getId());
        latest.put("userIds", conversation.getUserIds());
        latest.put("createdAt", FieldValue.serverTimestamp());
      }
      // Example: userIds [a, b], current user a, both accept lists empty, not a group:
      // notAcceptByUserIds becomes [b] and a is added to acceptByUserIds.
      if (conversation.getNotAcceptByUserIds().isEmpty() && conversation.getAcceptByUserIds().isEmpty() && !conversation.isGroup()) {
        // The first message of a one-to-one chat: the peer has yet to accept it.
        List<String> peers = new ArrayList<>(conversation.getUserIds());
        peers.remove(chatManager.currentUserId);
        latest.put("notAcceptByUserIds", peers);
        latest.put("acceptByUserIds", FieldValue.arrayUnion(chatManager.currentUserId));
      } else {
        // Any later message removes the sender from the not-accepted list and adds them to the
        // accepted one, which is how writing accepts the conversation.
        latest.put("notAcceptByUserIds", FieldValue.arrayRemove(chatManager.currentUserId));
        latest.put("acceptByUserIds", FieldValue.arrayUnion(chatManager.currentUserId));
      }
    }
    // latestMessage is the same map as the stored message, so its createdAt is also stamped by the
    // server.
    latest.put("latestMessage", data);
    latest.put("latestMessageAt", FieldValue.serverTimestamp());
    latest.put("updatedAt", FieldValue.serverTimestamp());
    batch.set(conversationRef, latest, SetOptions.merge());
    // The batch commits both documents atomically; the callback gets the original AppMessage on
    // success or the exception's message on failure.
    batch.commit().addOnSuccessListener(result -> {
      if (callback != null) {
        callback.onSuccess(message);
      }
    }).addOnFailureListener(e -> {
      if (callback != null) {
        callback.onFailed(e.getMessage());
      }
    });
  }

  /** Records the current user's receipt (delivered or read) on each message. */
  public void markReceipts(String conversationId, FBMessage.ReadReceipt receipt, List<FBMessage> list, ReadReceiptCallback callback) {
    // One batch for the whole list, so every receipt is written together in one commit.
    WriteBatch batch = chatManager.firestore.batch();
    for (FBMessage message : list) {
      Map<String, Object> receipts = new HashMap<>();
      receipts.put(chatManager.currentUserId, receipt.getValue());
      Map<String, Object> update = new HashMap<>();
      update.put("readReceipts", receipts);
      // The merge deep-merges the readReceipts map, so only the current user's key changes and
      // other members' receipts stay.
      batch.set(messages(conversationId).document(message.getId()), update, SetOptions.merge());
    }
    batch.commit().addOnSuccessListener(result -> {
      if (callback != null) {
        callback.onSuccess();
      }
    });
  }

  /**
   * Reports a failed reaction write to the callback with the exception's message; a null callback
   * is skipped.
   */
  public void onReactionFailed(ReactionCallback callback, Exception exception) {
    if (callback != null) {
      callback.onFailed(exception.getMessage());
    }
  }

  /**
   * Reports a failed delete to the callback with the exception's message; a null callback is
   * skipped.
   */
  public void onDeleteFailed(DeleteCallback callback, Exception exception) {
    if (callback != null) {
      callback.onFailed(exception.getMessage());
    }
  }
}
