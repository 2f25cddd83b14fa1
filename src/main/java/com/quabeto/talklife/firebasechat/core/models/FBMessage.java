/*
 * Represents one chat message as stored in Firestore: its text data, type code, an optional quoted
 * message, reactions, read receipts, tags and media. Three nested enums turn the stored integer
 * codes into constants through lookup maps that are built once per enum. Each enum's valueOf(int)
 * returns null for a code that has no constant. The sending state lives only in memory: it is
 * excluded from Firestore and starts as SENDING on every new instance, including instances filled
 * from a document.
 */
package com.quabeto.talklife.firebasechat.core.models;

import com.google.firebase.firestore.ServerTimestamp;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;
import com.google.firebase.firestore.PropertyName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Document fields that have no matching member are skipped silently instead of producing mapper
 * warnings.
 */
@IgnoreExtraProperties
public class FBMessage implements Serializable {
    public String id;
    public String conversationId;
    public String senderId;
    public String data;
    public int messageTypeId;

    /**
     * The quote is a full nested FBMessage that can itself hold a quote, so the stored document
     * can nest several levels deep.
     */
    public FBMessage quote;

    /**
     * When null on write, Firestore fills in the server time; the same applies to updatedAt.
     */
    @ServerTimestamp
    public Date createdAt;

    @ServerTimestamp
    public Date updatedAt;

    /**
     * Starts empty, unlike readReceipts, so reactions can be added without a null check.
     */
    public Map<String, FBReaction> reactions = new HashMap<>();
    /**
     * Null until set or read; an Integer value here can be turned into a constant with
     * ReadReceipt.valueOf.
     */
    public Map<String, Integer> readReceipts;

    public List<FBTag> tags = new ArrayList<>();
    public FBMediaContent mediaContent;

    public boolean isShadowBanning;
    public boolean isFlagged;
    public boolean isDeleted;

    /**
     * Excluded from Firestore on the field and on both accessors, so a message read back always
     * starts as SENDING.
     */
    @Exclude
    public SendingStatus sendingStatus = SendingStatus.SENDING;

    /**
     * The codes are 0, 3 and 4, with gaps, so lookups go by value and not by ordinal: valueOf(3)
     * gives DELIVERED and valueOf(1) gives null.
     */
    public static enum ReadReceipt {
        NONE(0),
        DELIVERED(3),
        READ(4);


        public final int value;
        ReadReceipt(int value) { this.value = value; }

        public int getValue() { return value; }

        /**
         * Filled by the static block below, which runs after all constants are built, so values()
         * covers every one of them.
         */
        public static final Map<Integer, ReadReceipt> map = new HashMap<>();
        static {
            for (ReadReceipt readStatus : values()) { map.put(readStatus.value, readStatus); }
        }

        /**
         * Overloads the built-in valueOf(String); an unknown code returns null instead of
         * throwing.
         */
        public static ReadReceipt valueOf(int readStatus) { return map.get(readStatus); }
    }

    /**
     * A new message has messageTypeId 0, which matches no constant, so MessageType.valueOf(0)
     * returns null until a type is set.
     */
    public static enum MessageType {
        TEXT(1),
        IMAGE(2),
        VIDEO(3),
        STICKER(4);

        public final int value;
        MessageType(int value) { this.value = value; }

        public int getValue() { return value; }

        public static final Map<Integer, MessageType> map = new HashMap<>();
        static {
            for (MessageType messageType : values()) { map.put(messageType.value, messageType); }
        }

        public static MessageType valueOf(int messageType) { return map.get(messageType); }
    }



    /**
     * These codes equal the ordinals, but lookups use value, so reordering the constants would not
     * change what a code means.
     */
    public static enum SendingStatus {
        FAILED(0),
        SENDING(1),
        SENT(2);

        public final int value;
        SendingStatus(int value) { this.value = value; }

        public int getValue() { return value; }

        public static final Map<Integer, SendingStatus> map = new HashMap<>();
        static {
            for (SendingStatus sendingStatus : values()) { map.put(sendingStatus.value, sendingStatus); }
        }

        public static SendingStatus valueOf(int sendingStatus) { return map.get(sendingStatus); }
    }

    public String getConversationId() {
        return conversationId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public FBMediaContent getMediaContent() {
        return mediaContent;
    }

    public int getMessageTypeId() {
        return messageTypeId;
    }

    public FBMessage getQuote() {
        return quote;
    }

    public Map<String, FBReaction> getReactions() {
        return reactions;
    }

    public Map<String, Integer> getReadReceipts() {
        return readReceipts;
    }

    public String getSenderId() {
        return senderId;
    }

    @Exclude
    public SendingStatus getSendingStatus() {
        return sendingStatus;
    }

    public List<FBTag> getTags() {
        return tags;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * The "is..." keys are kept for the three flags by annotating both the getters and the
     * setters.
     */
    @PropertyName("isDeleted")
    public boolean isDeleted() {
        return isDeleted;
    }

    @PropertyName("isFlagged")
    public boolean isFlagged() {
        return isFlagged;
    }

    @PropertyName("isShadowBanning")
    public boolean isShadowBanning() {
        return isShadowBanning;
    }

    public void setConversationId( String conversationId ) {
        this.conversationId = conversationId;
    }

    public void setCreatedAt( Date createdAt ) {
        this.createdAt = createdAt;
    }

    public void setData( String data ) {
        this.data = data;
    }

    @PropertyName("isDeleted")
    public void setDeleted( boolean deleted ) {
        isDeleted = deleted;
    }

    @PropertyName("isFlagged")
    public void setFlagged( boolean flagged ) {
        isFlagged = flagged;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public void setMediaContent( FBMediaContent mediaContent ) {
        this.mediaContent = mediaContent;
    }

    public void setMessageTypeId( int messageTypeId ) {
        this.messageTypeId = messageTypeId;
    }

    public void setQuote( FBMessage quote ) {
        this.quote = quote;
    }

    public void setReactions( Map<String, FBReaction> reactions ) {
        this.reactions = reactions;
    }

    public void setReadReceipts( Map<String, Integer> readReceipts ) {
        this.readReceipts = readReceipts;
    }

    public void setSenderId( String senderId ) {
        this.senderId = senderId;
    }

    @Exclude
    public void setSendingStatus( SendingStatus sendingStatus ) {
        this.sendingStatus = sendingStatus;
    }

    @PropertyName("isShadowBanning")
    public void setShadowBanning( boolean shadowBanning ) {
        isShadowBanning = shadowBanning;
    }

    public void setTags( List<FBTag> tags ) {
        this.tags = tags;
    }

    public void setUpdatedAt( Date updatedAt ) {
        this.updatedAt = updatedAt;
    }
}
