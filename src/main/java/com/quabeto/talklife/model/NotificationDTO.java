/*
 * Holds one notification as Gson decodes it from JSON, mapping the server's capitalized keys onto
 * public fields that are also reachable through getters and setters. getNotificationType turns the
 * stored integer code into a NotificationType constant, falling back to Default for codes the enum
 * does not list. The equals method compares notifications by id alone.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationDTO implements Serializable {

    @SerializedName("Id")
    public String id;
    @SerializedName("UserDTO")
    public Users user;
    @SerializedName("QuestionId")
    public String questionId;
    @SerializedName("NotificationTypeId")
    public int notificationTypeId;
    @SerializedName("ChatId")
    public String chatId;
    @SerializedName("LinkBlog")
    public String LinkBlog;
    /**
     * The JSON key ReplyId fills subCommentId, so the wire name and the Java name differ; renaming
     * the field is safe, but changing the annotation breaks decoding.
     */
    @SerializedName("ReplyId")
    public String subCommentId;
    @SerializedName("AvatarUrl")
    public String avatarUrl;
    @SerializedName("TimePost")
    public String timePost;
    @SerializedName("Content")
    public String content;
    /**
     * Likewise, the JSON key AnswerId fills mainCommentId.
     */
    @SerializedName("AnswerId")
    public String mainCommentId;
    @SerializedName("IsRead")
    public boolean isRead;
    @SerializedName("IsAnonymous")
    public boolean isAnonymous;
    @SerializedName("ChatName")
    public String chatName;

    /**
     * This overloads equals rather than overriding equals(Object), so collections and other code
     * calling equals(Object) still compare by identity. It throws NullPointerException when this
     * id is null or the argument is null.
     */
    public boolean equals(NotificationDTO notification) {
        return id.equals(notification.id);
    }

    /**
     * Computed on each call from notificationTypeId, so changing the id through
     * setNotificationTypeId changes the result right away.
     */
    public NotificationType getNotificationType() {
        return NotificationType.fromId(notificationTypeId);
    }

    /**
     * The codes are not contiguous: 17, 18, 19 and 33 have no constant, so notifications with
     * those ids resolve to Default.
     */
    public enum NotificationType {
        Default(0),
        GaveGift(1),
        Chat(2),
        AddBlog(3),
        Following(4),
        Comment(5),
        NewPost(6),
        Flag(7),
        CommentOfGiveGiftPost(8),
        CommentOfCommentPost(9),
        MentionedInPost(10),
        MentionedInComment(11),
        PushFromAdmin(12),
        Like(13),
        QuickReaction(14),
        NewChat(15),
        TLConnect(16),
        SpaceChat(20),
        BoostedPost(21),
        DeletedPost(22),
        DeleteComment(23),
        DeleteReply(24),
        LikeUser(25),
        SuperHeart(26),
        PendingPostBoosting(27),
        ApprovedPostBoosting(28),
        UnapprovedPostBoosting(29),
        MoveToNeedHelpFeed(30),
        RiskOfHarm(31),
        SuicidalIntent(32),
        GiftSubscription(34),
        PendingBouncerMode(35),
        ApprovedBouncerMode(36),
        UnapproveBouncerMode(37),
        TrustedUser(38);

        public final int value;

        NotificationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans values() linearly and returns the first constant whose value matches. For example,
         * fromId(13) returns Like and fromId(33) returns Default, the same result an unknown or
         * zero id gets.
         */
        public static NotificationType fromId(int id) {
            for (NotificationType type : NotificationType.values()) {
                if (type.getValue() == id) {
                    return type;
                }
            }
            return Default;
        }
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public boolean isRead() {
        return isRead;
    }

    public String getId() {
        return id;
    }

    public int getNotificationTypeId() {
        return notificationTypeId;
    }

    public String getTimePost() {
        return timePost;
    }

    public Users getUser() {
        return user;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getLinkBlog() {
        return LinkBlog;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSubCommentId() {
        return subCommentId;
    }

    public String getContent() {
        return content;
    }

    public String getChatId() {
        return chatId;
    }

    public String getMainCommentId() {
        return mainCommentId;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMainCommentId(String mainCommentId) {
        this.mainCommentId = mainCommentId;
    }

    public void setNotificationTypeId(int notificationTypeId) {
        this.notificationTypeId = notificationTypeId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setSubCommentId(String subCommentId) {
        this.subCommentId = subCommentId;
    }

    public void setTimePost(String timePost) {
        this.timePost = timePost;
    }

    public void setUser(Users user) {
        this.user = user;
    }

    public String getChatName() {
        return chatName;
    }

    public void setLinkBlog(String linkBlog) {
        LinkBlog = linkBlog;
    }
}
