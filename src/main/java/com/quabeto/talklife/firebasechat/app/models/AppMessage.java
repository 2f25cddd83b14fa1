package com.quabeto.talklife.firebasechat.app.models;

import android.content.Context;
import android.text.TextUtils;

import com.quabeto.talklife.firebasechat.core.models.FBMediaContent;
import com.quabeto.talklife.firebasechat.core.models.FBMessage;
import com.quabeto.talklife.firebasechat.core.models.FBReaction;
import com.quabeto.talklife.firebasechat.core.models.FBTag;
import com.quabeto.talklife.model.AnimatedReaction;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import app.common.core.util.ImageFileUtils;
import app.common.core.manager.SessionManager;
import app.talk.common.chat.app.callbacks.MessageCallback;
import app.talk.common.chat.core.callbacks.DeleteCallback;
import app.talk.common.chat.core.callbacks.ReactionCallback;
import app.talk.common.chat.core.callbacks.ReadReceiptCallback;
import app.talk.common.chat.core.callbacks.ServerTimeCallback;
import app.talk.common.chat.core.managers.ChatManager;
import app.talk.common.chat.core.managers.DeleteMessageListener;
import app.talk.common.chat.core.managers.MessageManager;
import app.talk.common.chat.core.managers.ReactionSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Custom Message Model that based on FBMessage.
 */
public class AppMessage {
    public final FBMessage fbMessage;
    /**
     * Set only in the constructor; stays false when the sender id is null.
     */
    public boolean isOwner;
    public MessageStatus messageStatus;
    public boolean isAds;
    public boolean isBigSize = false;
    /**
     * Defaults to UPLOADED, so messages built from server data count as uploaded until told
     * otherwise.
     */
    public UploadStatus uploadStatus = UploadStatus.UPLOADED;
    public final FBMediaContent mediaContent;
    public final List<AnimatedReaction> reactions = new ArrayList<>();
    public boolean isDisplayGroupTime;
    public boolean isDisplayGroupDate;
    public boolean isShowNewMessageLine;
    /**
     * The id and count of each shown reaction, concatenated. Reaction 5 with 12 votes and reaction
     * 7 with 1 vote give "51271".
     */
    public String reactionDataCode = "";
    public Object extraData;
    public boolean isTopGroup;

    public FBMessage getFbMessage() {
        return fbMessage;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public void setAds(boolean ads) {
        isAds = ads;
    }

    public boolean isAds() {
        return isAds;
    }

    public boolean isBigSize() {
        return isBigSize;
    }

    public void setBigSize(boolean bigSize) {
        isBigSize = bigSize;
    }

    /**
     * All three upload checks return false while uploadStatus is null.
     */
    public boolean isUploaded() {
        return uploadStatus == UploadStatus.UPLOADED;
    }

    public boolean isUploading() {
        return uploadStatus == UploadStatus.UPLOADING;
    }

    public boolean isUploadFailed() {
        return uploadStatus == UploadStatus.FAILED;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    public FBMediaContent getMediaContent() {
        return mediaContent;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }

    /**
     * A new formatter per call, because SimpleDateFormat instances must not be shared across
     * threads. It uses the default locale and time zone, so 14:05 gives "02:05 PM". Returns null
     * when there is no creation time.
     */
    public String getSimpleTimeCreateAt() {
        Date date = fbMessage.getCreatedAt();
        return date == null ? null : new SimpleDateFormat("hh:mm a").format(date);
    }

    /**
     * Same rules, with day first and zero-padded two-digit day and month. Returns null when there
     * is no creation time.
     */
    public String getDayCreateAt() {
        Date date = fbMessage.getCreatedAt();
        return date == null ? null : new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    public boolean isDisplayGroupTime() {
        return isDisplayGroupTime;
    }

    public void setDisplayGroupTime(boolean displayGroupTime) {
        isDisplayGroupTime = displayGroupTime;
    }

    public boolean isDisplayGroupDate() {
        return isDisplayGroupDate;
    }

    public void setDisplayGroupDate(boolean displayGroupDate) {
        isDisplayGroupDate = displayGroupDate;
    }

    public boolean isShowNewMessageLine() {
        return isShowNewMessageLine;
    }

    public void setShowNewMessageLine(boolean showNewMessageLine) {
        isShowNewMessageLine = showNewMessageLine;
    }

    /**
     * The int values order the statuses: a higher value is further along, and the constructor
     * keeps the highest one it sees.
     */
    public enum MessageStatus {
        FAILED(0),
        // waiting for completed upload or send data
        SENDING(1),
        // sent to server successfully and on the way delivering to other(s)
        SENT(2),
        // one of other recipients received the message
        DELIVERED(3),
        // the message is read by one of other recipients
        READ(4);
        public static final Map<Integer, MessageStatus> map = new HashMap<>();
        public final int value;

        MessageStatus(int value) {
            this.value = value;
        }

        static {
            for (MessageStatus status : values()) {
                map.put(status.value, status);
            }
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the built-in valueOf(String) and returns null for any number outside 0 to 4.
         */
        public static MessageStatus valueOf(int messageStatus) {
            return map.get(messageStatus);
        }
    }

    public enum UploadStatus {
        FAILED(1),
        UPLOADING(2),
        UPLOADED(3);
        public static final Map<Integer, UploadStatus> map = new HashMap<>();
        public final int value;

        UploadStatus(int value) {
            this.value = value;
        }

        static {
            for (UploadStatus status : values()) {
                map.put(status.value, status);
            }
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for any number outside 1 to 3.
         */
        public static UploadStatus valueOf(int uploadStatus) {
            return map.get(uploadStatus);
        }
    }

    /**
     * The message's sending status and reactions map must not be null.
     */
    public AppMessage(Context context, FBMessage message) {
        fbMessage = message;
        String userId = ChatManager.getInstance(context).currentUserId;

        if (fbMessage.getSenderId() != null) {
            isOwner = fbMessage.getSenderId().equals(userId);
        }
        // The status is the highest of the sending status and any recipient's read receipt; the
        // sender's own receipt is ignored. Sending status 2 with receipts {sender: 4, other: 3}
        // gives DELIVERED.
        int statusValue = fbMessage.getSendingStatus().getValue();
        Map<String, Integer> readReceipts = fbMessage.getReadReceipts();
        if (readReceipts != null) {
            for (Map.Entry<String, Integer> entry : readReceipts.entrySet()) {
                if (!entry.getKey().equals(getSenderId())) {
                    if (entry.getValue() > statusValue) {
                        statusValue = entry.getValue();
                    }
                }
            }
        }
        // Null if the highest value has no matching status.
        messageStatus = MessageStatus.valueOf(statusValue);
        // Runs before mediaContent is set; that order works because getType reads the media
        // content from fbMessage itself.
        updateSizeOfMessage();
        mediaContent = message.getMediaContent();

        if (uploadStatus == UploadStatus.FAILED) {
            setMessageStatus(MessageStatus.FAILED);
        }
        // Sorted in place, then written back so getTags returns the sorted list. Null or empty
        // lists are written back unchanged.
        List<FBTag> tags = message.getTags();
        if (tags != null && tags.size() > 0) {
            sortTagsByIndex(tags);
        }
        message.setTags(tags);
        List<FBReaction> reactions = new ArrayList<>(message.getReactions().values());
        if (reactions.size() > 0) {
            // sort reactions
            sortReactionsByNum(reactions);

            // Only the first three after sorting are considered. Reactions without an active
            // source are dropped, so fewer than three may show.
            if (reactions.size() > 3) {
                reactions = reactions.subList(0, 3);
            }
            for (FBReaction reaction : reactions) {
                AnimatedReaction activeReaction = AnimatedReaction.getActiveEmojiReactionInSourcesById(reaction.getId(), SessionManager.getInstance(context).reactionSources);
                if (activeReaction != null) {
                    AnimatedReaction animatedReaction = new AnimatedReaction();
                    animatedReaction.setUrl(activeReaction.getUrl());
                    animatedReaction.setType(activeReaction.getType());
                    animatedReaction.setId(activeReaction.getId());

                    // A reaction is selected when the current user is among its users.
                    if (reaction.getUserIds() != null && reaction.getUserIds().contains(userId)) {
                        animatedReaction.setSelected(true);
                    } else {
                        animatedReaction.setSelected(false);
                    }
                    animatedReaction.setNum(reaction.getTotal());
                    this.reactions.add(animatedReaction);
                    reactionDataCode += animatedReaction.getId() + String.valueOf(animatedReaction.getNum());
                }
            }
        }
    }

    /**
     * Generate a local message without send to server.
     *
     * @param context          Context of Application
     * @param conversationId   ID of conversation that message will belongs to
     * @param messageType      Type of message, check FBMessage.MessageType entity
     * @param data             Content of the message if it is text message
     * @param fileAttachment   File attachment if it isn't text message
     * @param messageCallback MessageCallback contain result of the processing. If it is completed, you can see the result object in onSuccess otherwise detail information about problem in onFailed
     */
    public static void createLocalMessage(final Context context, final String conversationId, final FBMessage.MessageType messageType, final String data, final FBMediaContent fileAttachment, final MessageCallback messageCallback) {
        // The message is only built locally, with a generated id and the fetched server time;
        // nothing is sent. The callback may be null.
        ChatManager.getInstance(context).fetchServerTime(true, new ServerTimeCallback() {
            @Override
            public void onSuccess(Date serverTime) {
                FBMessage message = new FBMessage();
                String currentId = ChatManager.getInstance(context).currentUserId;
                // Without a current user id, the message is not built and the callback gets an
                // error.
                if (TextUtils.isEmpty(currentId)) {
                    if (messageCallback != null) {
                        messageCallback.onFailed("sender id is null");
                    }
                    return;
                }
                message.setMessageTypeId(messageType.getValue());
                message.setData(data);
                message.setMediaContent(fileAttachment);
                message.setSenderId(currentId);
                message.setConversationId(conversationId);
                message.setId(ChatManager.getInstance(context).messageManager.generateId(conversationId));
                message.setCreatedAt(serverTime);

                AppMessage appMessage = new AppMessage(context, message);
                if (messageCallback != null) {
                    messageCallback.onSuccess(appMessage);
                }
            }

            @Override
            public void onFailed(String error) {
                if (messageCallback != null) {
                    messageCallback.onFailed(error);
                }
            }
        });
    }

    /**
     * Generate a local picture message.
     *
     * @param context          Context of Application
     * @param conversationId   ID of conversation that message will belongs to
     * @param pictureUrl       Location of the picture, used both as its URL and as its local image
     * @param width            Width of the picture
     * @param height           Height of the picture
     * @param messageCallback MessageCallback contain result of the processing. If it is completed, you can see the result object in onSuccess otherwise detail information about problem in onFailed
     */
    public static void createLocalPictureMessage(final Context context, final String conversationId, String pictureUrl, int width, int height, final MessageCallback messageCallback) {
        FBMediaContent fileAttachment = new FBMediaContent();
        fileAttachment.setUrl(pictureUrl);
        fileAttachment.setWidth(width);
        fileAttachment.setHeight(height);
        fileAttachment.setLocalImage(pictureUrl);
        createLocalMessage(context, conversationId, FBMessage.MessageType.IMAGE, null, fileAttachment, messageCallback);
    }

    /**
     * Generate a local video message.
     *
     * @param context          Context of Application
     * @param conversationId   ID of conversation that message will belongs to
     * @param videoUrl         URL of the video
     * @param pictureUrl       Location of the thumbnail, used both as its URL and as the local image
     * @param width            Width of the video
     * @param height           Height of the video
     * @param messageCallback MessageCallback contain result of the processing. If it is completed, you can see the result object in onSuccess otherwise detail information about problem in onFailed
     */
    public static void createLocalVideoMessage(final Context context, final String conversationId, String videoUrl, String pictureUrl, int width, int height, final MessageCallback messageCallback) {
        FBMediaContent fileAttachment = new FBMediaContent();
        fileAttachment.setUrl(videoUrl);
        fileAttachment.setThumbnailUrl(pictureUrl);
        fileAttachment.setWidth(width);
        fileAttachment.setHeight(height);
        fileAttachment.setLocalImage(pictureUrl);
        createLocalMessage(context, conversationId, FBMessage.MessageType.VIDEO, null, fileAttachment, messageCallback);
    }

    public String reactionDataCode() {
        return reactionDataCode;
    }

    /**
     * Returns without calling the callback for the user's own message or a reaction they already
     * selected. Only the shown reactions, at most three, are checked for an earlier selection.
     */
    public void addReaction(Context context, long reactionId, final ReactionCallback reactionCallback) {

        if (isOwner()) {
            return;
        }
        List<AnimatedReaction> list = getReactions();
        if (list != null && list.size() > 0) {
            for (AnimatedReaction animatedReaction : list) {
                if (animatedReaction.getId() == reactionId && animatedReaction.isSelected()) {
                    return;
                }
            }
        }

        ChatManager chatManager = ChatManager.getInstance(context);
        String msgId = getMsgId();
        String conversationId = getConversationId();
        final MessageManager messageManager = chatManager.messageManager;
        DocumentReference messageRef = messageManager.chatManager.firestore.collection(ChatManager.getConversationsCollection()).document(conversationId).collection(ChatManager.getMessagesCollection()).document(msgId);
        // Merge the reaction into the message document: bump its total and add the current user
        Map<String, Object> updates = new HashMap<>();
        updates.put("updatedAt", FieldValue.serverTimestamp());
        Map<String, Object> reactionData = new HashMap<>();
        reactionData.put("id", reactionId);
        reactionData.put("total", FieldValue.increment(1L));
        reactionData.put("userIds", FieldValue.arrayUnion(messageManager.chatManager.currentUserId));
        Map<String, Object> reactionsData = new HashMap<>();
        // Each reaction is keyed by its id as a string, such as "5", so every reaction id has its
        // own entry.
        reactionsData.put("" + reactionId, reactionData);
        updates.put("reactions", reactionsData);
        Task<Void> task = messageRef.set(updates, SetOptions.merge());
        ReactionSuccessListener successListener = new ReactionSuccessListener(messageManager, messageManager.chatManager.context, reactionCallback);
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
        OnFailureListener failureListener = exception -> messageManager.onReactionFailed(reactionCallback, exception);
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
    }

    public String getConversationId() {
        return fbMessage.getConversationId();
    }

    public String getMsgId() {
        return fbMessage.getId();
    }

    public String getSenderId() {
        return fbMessage.getSenderId();
    }

    private void sortTagsByIndex(List<FBTag> tags) {
        Collections.sort(tags, new TagIndexComparator());
    }

    private void sortReactionsByNum(List<FBReaction> reactions) {
        Collections.sort(reactions, new ReactionNumComparator());
    }

    public List<AnimatedReaction> getReactions() {
        return reactions;
    }

    /**
     * Marks a text message big when its content is non-empty and blankPattern removes every
     * character of it. An empty string is not marked big.
     */
    private void updateSizeOfMessage() {

        if (getType() != FBMessage.MessageType.TEXT) {
            return;
        }

        if (getContent() == null) {
            return;
        }

        String content = getContent();
        String withoutBlanks = ImageFileUtils.blankPattern.matcher(content).replaceAll("");

        setBigSize((withoutBlanks.length() != content.length() && withoutBlanks.length() == 0));
    }



    /**
     * An image message with non-empty extra data is reported as a sticker; any other type comes
     * from the stored type id.
     */
    public FBMessage.MessageType getType() {
        if (fbMessage.getMessageTypeId() == FBMessage.MessageType.IMAGE.getValue()) {
            FBMediaContent mediaContent = fbMessage.getMediaContent();
            if (mediaContent != null) {
                if (!TextUtils.isEmpty(mediaContent.getExtraData())) {
                    return FBMessage.MessageType.STICKER;
                }
            }
        }
        return FBMessage.MessageType.valueOf(fbMessage.getMessageTypeId());
    }

    /**
     * Get content of text message
     *
     * @return Get data of this message. Specific for text message only
     */
    public String getContent() {
        return fbMessage.getData();
    }

    /**
     * Get created time of this message
     *
     * @return time on server to milestone this action (timestamp)
     */
    public Date getCreatedAt() {
        return fbMessage.getCreatedAt();
    }

    public boolean isNudity() {
        if (mediaContent == null) {
            return false;
        }
        return mediaContent.isNudity();
    }

    /**
     * Check if this message has already flagged or not.
     *
     * @return true if it is flagged, otherwise false
     */
    public boolean isFlagged() {
        if (fbMessage == null) {
            return false;
        } else {
            return fbMessage.isFlagged();
        }
    }

    public boolean isDeleted() {
        if (fbMessage == null) {
            return false;
        } else {
            return fbMessage.isDeleted();
        }
    }

    /**
     * Check if this message is hidden from the current user.
     *
     * @return true if the sender is shadow banned and the message isn't the current user's own
     */
    public boolean isHide() {
        if (fbMessage == null) {
            return false;
        }
        if (isOwner) {
            return false;
        }
        return fbMessage.isShadowBanning();
    }

    /**
     * Send received delivery signal for list message.
     *
     * @param context     Context of Application
     * @param callback Send receipts callback contain information of the result after processing send receipts
     */
    public void sendDelivered(Context context, String conversationId, List<FBMessage> messages, final ReadReceiptCallback callback) {
        // Uses the given conversation and messages, not this message's own data.
        ChatManager.getInstance(context).messageManager.markReceipts(conversationId, FBMessage.ReadReceipt.DELIVERED, messages, callback);
    }

    /**
     * Send read signal for this message if it isn't read yet.
     *
     * @param context     Context of Application
     * @param receiptCallback Send receipts callback listener contain information of the result after processing send receipts
     */
    public void sendRead(Context context, String conversationId, final ReadReceiptCallback receiptCallback) {
        // messageStatus must not be null here. Only this message is marked, and nothing is sent
        // once it is already READ.
        if (messageStatus.getValue() < MessageStatus.READ.getValue()) {
            List<FBMessage> messages = new ArrayList<>();
            messages.add(fbMessage);
            ChatManager.getInstance(context).messageManager.markReceipts(conversationId, FBMessage.ReadReceipt.READ, messages, receiptCallback);
        }
    }

    /**
     * Get the list tags that a contributed to message. The list is sorted by index.
     *
     * @return list tag of user in this message, and it can be null value
     */
    public List<FBTag> getTags() {
        return fbMessage.getTags();
    }

    /**
     * Delete this message from server
     *
     * @param context     Context of Application
     * @param callback Delete callback listener contains information of the result after processing
     */
    public void delete(Context context, final DeleteCallback callback) {
        // The set holds only this message, so the batch deletes one document.
        Set<String> messageIds = new HashSet<>();
        messageIds.add(fbMessage.getId());
        ChatManager chatManager = ChatManager.getInstance(context);
        String conversationId = fbMessage.getConversationId();
        final MessageManager messageManager = chatManager.messageManager;
        // Delete the messages in one write batch
        WriteBatch batch = messageManager.chatManager.firestore.batch();
        for (String id : messageIds) {
            DocumentReference messageRef = messageManager.chatManager.firestore.collection(ChatManager.getConversationsCollection()).document(conversationId).collection(ChatManager.getMessagesCollection()).document(id);
            batch.delete(messageRef);
        }
        Task<Void> task = batch.commit();
        DeleteMessageListener successListener = new DeleteMessageListener(messageManager, messageManager.chatManager.context, callback);
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
        OnFailureListener failureListener = exception -> messageManager.onDeleteFailed(callback, exception);
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
    }

    public FBMessage getQuote() {
        return fbMessage.getQuote();
    }

    public boolean isTopGroup() {
        return isTopGroup;
    }

    public void setTopGroup(boolean topGroup) {
        isTopGroup = topGroup;
    }

    /**
     * Replaces the id on the wrapped FBMessage, so getMsgId and later server calls use the new id.
     */
    public void setId(String tempId) {
        fbMessage.setId(tempId);
    }
}
