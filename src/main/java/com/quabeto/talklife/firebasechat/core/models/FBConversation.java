/*
 * Maps one chat conversation document to and from Firestore and carries it within the app as a
 * Serializable object. Firestore's class mapper reads and writes it through the public fields and
 * the matching getters and setters. The boolean flags carry explicit property names so the field
 * and its accessors agree on one key. The list members start empty while the map members start
 * null, so readers must null-check the maps. Getters return the stored collections themselves, so
 * changes made through them alter this object.
 */
package com.quabeto.talklife.firebasechat.core.models;

import com.google.firebase.firestore.ServerTimestamp;
import com.google.firebase.firestore.PropertyName;
import com.quabeto.talklife.model.SyncStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * The nested FBMessage and FBUserSetting types also implement Serializable, which Java
 * serialization of this object needs.
 */
public class FBConversation implements Serializable {
    public String id;
    public String name;
    public String avatarUrl;
    public String coverUrl;
    public String description;
    /**
     * Each of these three flags is stored under its own "is..." key through the annotated
     * accessors below.
     */
    public boolean isPublic;
    public boolean isGroup;
    public boolean isPublicGroup;
    public int publicGroupType;
    /**
     * The membership lists start empty, so callers can add ids without a null check, and a fresh
     * object writes empty arrays rather than nulls.
     */
    public ArrayList<String> notAcceptByUserIds = new ArrayList<>();
    public ArrayList<String> acceptByUserIds = new ArrayList<>();
    public ArrayList<String> userIds = new ArrayList<>();
    public ArrayList<String> adminUserIds = new ArrayList<>();
    public ArrayList<String> mentionUserIds = new ArrayList<>();
    /**
     * When this Date is null at write time, Firestore fills in the server's time; a non-null value
     * is written as given.
     */
    @ServerTimestamp
    public Date createdAt;
    /**
     * Same server-fill rule as createdAt.
     */
    @ServerTimestamp
    public Date updatedAt;
    @ServerTimestamp
    public Date latestMessageAt;

    /**
     * These maps have no initial value and stay null until they are set or read from a document
     * that contains them.
     */
    public Map<String, Date> deletedMessagesUserIds;
    public Map<String, Date> mutedUserIds;
    public Map<String, Date> userTypings;
    /**
     * The values are boxed Integers, so get on a missing key returns null, and unboxing that null
     * to int throws.
     */
    public Map<String, Integer> unreadStatus;
    public Map<String, String> latestReadMessageIds;

    public Map<String, FBUserSetting> userSettings;

    /**
     * A whole message is embedded in this document; it is null when none was set.
     */
    public FBMessage latestMessage;

    public int topicId;
    public double score;
    public String welcome;
    public int totalMessagesToday;
    /**
     * Stored as the enum's ordinal, so the number depends on the declaration order of the
     * SyncStatus constants; new instances start at NOT_SYNC.
     */
    public int syncStatus = SyncStatus.NOT_SYNC.ordinal();

    public Date subscriptionExpiredDate;

    public ArrayList<String> getAcceptByUserIds() {
        return acceptByUserIds;
    }

    public ArrayList<String> getAdminUserIds() {
        return adminUserIds;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Map<String, Date> getDeletedMessagesUserIds() {
        return deletedMessagesUserIds;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public FBMessage getLatestMessage() {
        return latestMessage;
    }

    public Date getLatestMessageAt() {
        return latestMessageAt;
    }

    public Map<String, String> getLatestReadMessageIds() {
        return latestReadMessageIds;
    }

    public ArrayList<String> getMentionUserIds() {
        return mentionUserIds;
    }

    public Map<String, Date> getMutedUserIds() {
        return mutedUserIds;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getNotAcceptByUserIds() {
        return notAcceptByUserIds;
    }

    public int getPublicGroupType() {
        return publicGroupType;
    }

    public double getScore() {
        return score;
    }

    public Date getSubscriptionExpiredDate() {
        return subscriptionExpiredDate;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getTotalMessagesToday() {
        return totalMessagesToday;
    }

    public Map<String, Integer> getUnreadStatus() {
        return unreadStatus;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public ArrayList<String> getUserIds() {
        return userIds;
    }

    public Map<String, FBUserSetting> getUserSettings() {
        return userSettings;
    }

    public Map<String, Date> getUserTypings() {
        return userTypings;
    }

    public String getWelcome() {
        return welcome;
    }

    /**
     * Without the annotation, bean naming would derive the key "group" from isGroup(), which would
     * clash with the public field's "isGroup"; the annotation puts both on "isGroup".
     */
    @PropertyName("isGroup")
    public boolean isGroup() {
        return isGroup;
    }

    /**
     * Same key alignment as isGroup, here for "isPublic".
     */
    @PropertyName("isPublic")
    public boolean isPublic() {
        return isPublic;
    }

    /**
     * Same key alignment, for "isPublicGroup".
     */
    @PropertyName("isPublicGroup")
    public boolean isPublicGroup() {
        return isPublicGroup;
    }

    public void setAcceptByUserIds( ArrayList<String> acceptByUserIds ) {
        this.acceptByUserIds = acceptByUserIds;
    }

    public void setAdminUserIds( ArrayList<String> adminUserIds ) {
        this.adminUserIds = adminUserIds;
    }

    public void setAvatarUrl( String avatarUrl ) {
        this.avatarUrl = avatarUrl;
    }

    public void setCoverUrl( String coverUrl ) {
        this.coverUrl = coverUrl;
    }

    public void setCreatedAt( Date createdAt ) {
        this.createdAt = createdAt;
    }

    public void setDeletedMessagesUserIds( Map<String, Date> deletedMessagesUserIds ) {
        this.deletedMessagesUserIds = deletedMessagesUserIds;
    }

    public void setDescription( String description ) {
        this.description = description;
    }

    /**
     * The setter carries the same key, so a read document fills isGroup instead of looking for a
     * "group" property.
     */
    @PropertyName("isGroup")
    public void setGroup( boolean group ) {
        isGroup = group;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public void setLatestMessage( FBMessage latestMessage ) {
        this.latestMessage = latestMessage;
    }

    public void setLatestMessageAt( Date latestMessageAt ) {
        this.latestMessageAt = latestMessageAt;
    }

    public void setLatestReadMessageIds( Map<String, String> latestReadMessageIds ) {
        this.latestReadMessageIds = latestReadMessageIds;
    }

    public void setMentionUserIds( ArrayList<String> mentionUserIds ) {
        this.mentionUserIds = mentionUserIds;
    }

    public void setMutedUserIds( Map<String, Date> mutedUserIds ) {
        this.mutedUserIds = mutedUserIds;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void setNotAcceptByUserIds( ArrayList<String> notAcceptByUserIds ) {
        this.notAcceptByUserIds = notAcceptByUserIds;
    }

    /**
     * The setter is annotated to match the "isPublic" key of the getter and field.
     */
    @PropertyName("isPublic")
    public void setPublic( boolean aPublic ) {
        isPublic = aPublic;
    }

    /**
     * The setter is annotated to match the "isPublicGroup" key.
     */
    @PropertyName("isPublicGroup")
    public void setPublicGroup( boolean publicGroup ) {
        isPublicGroup = publicGroup;
    }

    public void setPublicGroupType( int publicGroupType ) {
        this.publicGroupType = publicGroupType;
    }

    public void setScore( double score ) {
        this.score = score;
    }

    public void setSubscriptionExpiredDate( Date subscriptionExpiredDate ) {
        this.subscriptionExpiredDate = subscriptionExpiredDate;
    }

    /**
     * Expects the same ordinal form as the default value set on the field.
     */
    public void setSyncStatus( int syncStatus ) {
        this.syncStatus = syncStatus;
    }

    public void setTopicId( int topicId ) {
        this.topicId = topicId;
    }

    public void setTotalMessagesToday( int totalMessagesToday ) {
        this.totalMessagesToday = totalMessagesToday;
    }

    public void setUnreadStatus( Map<String, Integer> unreadStatus ) {
        this.unreadStatus = unreadStatus;
    }

    public void setUpdatedAt( Date updatedAt ) {
        this.updatedAt = updatedAt;
    }

    public void setUserIds( ArrayList<String> userIds ) {
        this.userIds = userIds;
    }

    public void setUserSettings( Map<String, FBUserSetting> userSettings ) {
        this.userSettings = userSettings;
    }

    public void setUserTypings( Map<String, Date> usersTyping ) {
        this.userTypings = usersTyping;
    }

    public void setWelcome( String welcome ) {
        this.welcome = welcome;
    }
}
