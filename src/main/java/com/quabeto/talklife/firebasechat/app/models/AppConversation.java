/*
 * Wraps an FBConversation with checks made from the signed-in user's side, and each check reads
 * that user's id afresh from ChatManager through me(). The inbox and search lists decide what to
 * show through isValidConversationToShowInbox, which the search check reuses by mapping its
 * filters onto inbox filters. The other members read the wrapped conversation directly, and static
 * helpers build one-to-one ids and sort item lists.
 */
package com.quabeto.talklife.firebasechat.app.models;

import android.content.Context;

import com.quabeto.talklife.firebasechat.core.models.FBConversation;
import com.quabeto.talklife.firebasechat.core.models.FBMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.common.core.chat.engine.listener.UserCallback;
import app.talk.common.chat.core.managers.ChatManager;
import app.talk.core.chat.firebase.manager.ConversationManager;

/**
 * Custom conversation model based on FBConversation, seen by the current user: one-to-one (two
 * members, id "a_b"), private group or public group.
 */
public class AppConversation implements Serializable {
  /**
   * Only getId guards against a null here; every other accessor dereferences it directly.
   */
  public final FBConversation fbConversation;
  public boolean isAds;

  public AppConversation(FBConversation fbConversation) {
    this.fbConversation = fbConversation;
  }

  /** The id of the one-to-one conversation of two users: both ids, ordered, joined by "_". */
  public static String privateConversationId(String userId, String peerId) {
    // Lexicographic order gives the same id from either side: ("b", "a") and ("a", "b") both give
    // "a_b".
    return userId.compareTo(peerId) < 0 ? userId + "_" + peerId : peerId + "_" + userId;
  }

  public static void sortDataByCreatedAt(List<Object> items) {
    Collections.sort(items, new CreatedAtConversationComparator());
  }

  public static void sortDataByLatestMessage(List<Object> items) {
    Collections.sort(items, new LatestMessageConversationComparator());
  }

  public static void sortDataByScore(List<Object> items) {
    Collections.sort(items, new ScoreConversationComparator());
  }

  private static String me(Context context) {
    return ChatManager.getInstance(context).currentUserId;
  }

  public String getId() {
    return fbConversation == null ? null : fbConversation.getId();
  }

  public String getName() {
    return fbConversation.getName();
  }

  public String getAvatarUrl() {
    return fbConversation.getAvatarUrl();
  }

  public Date getCreatedAt() {
    return fbConversation.getCreatedAt();
  }

  public Date getLatestMessageCreatedAt() {
    return fbConversation.getLatestMessageAt();
  }

  public FBMessage getLatestMessage() {
    return fbConversation.getLatestMessage();
  }

  public double getScore() {
    return fbConversation.getScore();
  }

  public int getSyncStatus() {
    return fbConversation.getSyncStatus();
  }

  public boolean isAds() {
    return isAds;
  }

  public boolean isGroup() {
    return fbConversation.isGroup() || fbConversation.isPublicGroup();
  }

  public boolean isPublicGroup() {
    return fbConversation.isPublicGroup();
  }

  public List<String> getConversationMemberIds() {
    return fbConversation.getUserIds();
  }

  public boolean isInConversation(Context context) {
    return fbConversation.getUserIds().contains(me(context));
  }

  /** Owners are the group's admins. */
  public boolean hasMeIsOwner(Context context) {
    return fbConversation.getAdminUserIds().contains(me(context));
  }

  /** A chat request the current user has not yet answered. */
  public boolean isNotAcceptedConversation(Context context) {
    return fbConversation.getNotAcceptByUserIds().contains(me(context));
  }

  /** The other member of a one-to-one conversation. */
  public String getPeerUserId(Context context) {
    // Returns the first member whose id differs from the current user's, or null when the list is
    // empty or holds only the current user; in a group this is just some other member.
    for (String userId : fbConversation.getUserIds()) {
      if (!userId.equals(me(context))) {
        return userId;
      }
    }
    return null;
  }

  public void getPeerUser(Context context, UserCallback callback) {
    AppUser.getUser(context, getPeerUserId(context), callback);
  }

  /** Muted for the current user until a time still to come. */
  public boolean isMuted(Context context) {
    // mutedUserIds maps user ids to mute end times; a missing map, no entry or an end time already
    // past all mean not muted.
    Date until = fbConversation.getMutedUserIds() == null ? null : fbConversation.getMutedUserIds().get(me(context));
    return until != null && until.after(new Date());
  }

  /** One-to-one with a user the current user has blocked. */
  private boolean isBlocked(Context context) {
    return !isGroup() && ChatManager.getInstance(context).isBlocked(getPeerUserId(context));
  }

  public boolean isValidConversationToShowInbox(Context context, ConversationManager.ConversationFilter filter) {
    // A missing id or a blocked one-to-one peer hides the conversation under every filter, before
    // the filter is looked at.
    if (getId() == null || isBlocked(context)) {
      return false;
    }
    switch (filter) {
      case NEW_CHATS_ONLY:
        // isGroup covers public groups too, so !isGroup leaves only one-to-one chats; new chats
        // are requests still waiting for the current user's answer.
        return !isGroup() && isInConversation(context) && isNotAcceptedConversation(context);
      case CHATTING_WITH:
        // Accepted one-to-one chats appear only once they have a latest message.
        return !isGroup() && isInConversation(context) && !isNotAcceptedConversation(context) && getLatestMessage() != null;
      case PRIVATE_GROUPS:
        return isGroup() && !isPublicGroup() && isInConversation(context);
      case PUBLIC_GROUP_JOINED_GROUPS:
        return isPublicGroup() && isInConversation(context);
      case PUBLIC_GROUP_FEATURED:
        // Lists every public group whose type is 1, whether or not the user has joined it.
        return isPublicGroup() && fbConversation.getPublicGroupType() == 1;
      default:
        // Any other filter shows every public group, joined or not.
        return isPublicGroup();
    }
  }

  /** With no filter, any conversation of the user that one of the filters lists. */
  public boolean isValidConversationToShowSearch(Context context, ChatManager.SearchFilter filter) {
    if (filter == null) {
      // Each of the three calls repeats the id and block test; the result is true if any one of
      // the private-group, new-chat or chatting-with inbox filters accepts the conversation.
      return isValidConversationToShowSearch(context, ChatManager.SearchFilter.PRIVATE_GROUP_ONLY)
          || isValidConversationToShowSearch(context, ChatManager.SearchFilter.NEW_CHATS_ONLY)
          || isValidConversationToShowSearch(context, ChatManager.SearchFilter.CHATTING_WITH_ONLY);
    }
    switch (filter) {
      case PRIVATE_GROUP_ONLY:
        return isValidConversationToShowInbox(context, ConversationManager.ConversationFilter.PRIVATE_GROUPS);
      case NEW_CHATS_ONLY:
        return isValidConversationToShowInbox(context, ConversationManager.ConversationFilter.NEW_CHATS_ONLY);
      // Every other search filter, CHATTING_WITH_ONLY included, maps to the chatting-with inbox
      // filter.
      default:
        return isValidConversationToShowInbox(context, ConversationManager.ConversationFilter.CHATTING_WITH);
    }
  }

  /** The latest message, from someone else, counts as delivered to the current user. */
  public void updateDeliveredToOfflinedMessage(Context context) {
    FBMessage latest = getLatestMessage();
    // Nothing is marked without a message id, or when the current user sent the message.
    if (latest == null || latest.getId() == null || me(context).equals(latest.getSenderId())) {
      return;
    }
    Integer receipt = latest.getReadReceipts() == null ? null : latest.getReadReceipts().get(me(context));
    // Marks only when the user has no receipt at all, so an existing receipt of any kind is never
    // overwritten with delivered.
    if (receipt == null) {
      List<FBMessage> messages = new ArrayList<>();
      messages.add(latest);
      // The single message goes into a one-element list, because markReceipts takes a list.
      ChatManager.getInstance(context).messageManager.markReceipts(getId(), FBMessage.ReadReceipt.DELIVERED, messages, null);
    }
  }
}
