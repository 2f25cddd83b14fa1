/*
 * Holds a public group as Gson decodes it from JSON and converts it into an FBConversation.
 * convertToFBConversation copies the scalar fields across. It marks the result as a group and a
 * public group but not public, sets it as synced, and rewrites the integer member and admin id
 * lists as string lists.
 */
package com.quabeto.talklife.model;

import com.quabeto.talklife.firebasechat.core.models.FBConversation;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublicGroupViewModel {
    @SerializedName("Id")
    public String id;

    @SerializedName("Name")
    public String name;

    @SerializedName("Description")
    public String description;

    @SerializedName("PublicGroupType")
    public int publicGroupType;

    @SerializedName("TopicId")
    public int topicId;

    @SerializedName("UserIds")
    public List<Integer> userIds;

    @SerializedName("AdminUserIds")
    public List<Integer> adminUserIds;

    @SerializedName("AvatarUrl")
    public String avatarUrl;

    @SerializedName("CreatedAt")
    public Date createdAt;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPublicGroupType() {
        return publicGroupType;
    }

    public List<Integer> getUserIds() {
        return userIds;
    }

    public List<Integer> getAdminUserIds() {
        return adminUserIds;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setAdminUserIds(List<Integer> adminUserIds) {
        this.adminUserIds = adminUserIds;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublicGroupType(int publicGroupType) {
        this.publicGroupType = publicGroupType;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setUserIds(List<Integer> userIds) {
        this.userIds = userIds;
    }

    /**
     * Builds a new FBConversation on each call, with freshly created id lists, so changing the
     * returned lists does not touch this object's userIds or adminUserIds.
     */
    public FBConversation convertToFBConversation() {
        FBConversation fbConversation = new FBConversation();
        fbConversation.setId(id);
        fbConversation.setName(name);
        fbConversation.setPublicGroup(true);
        fbConversation.setPublic(false);
        fbConversation.setGroup(true);
        // Stores the ordinal of SyncStatus.SYNCED rather than the enum, so reordering SyncStatus
        // constants would change the number written here.
        fbConversation.setSyncStatus(SyncStatus.SYNCED.ordinal());
        fbConversation.setDescription(description);
        fbConversation.setPublicGroupType(publicGroupType);
        // adminUserIds and userIds must both be non-null, since the for-each loops throw
        // NullPointerException otherwise, and a null element fails at intValue(). For example, [7,
        // 42] becomes ["7", "42"], and an empty list yields an empty list.
        ArrayList<String> adminUserIds = new ArrayList<>();
        for (Integer userId : this.adminUserIds) {
            adminUserIds.add(String.valueOf(userId.intValue()));
        }
        fbConversation.setAdminUserIds(adminUserIds);
        ArrayList<String> userIds = new ArrayList<>();
        for (Integer userId : this.userIds) {
            userIds.add(String.valueOf(userId.intValue()));
        }
        fbConversation.setTopicId(topicId);
        fbConversation.setUserIds(userIds);
        fbConversation.setAvatarUrl(avatarUrl);
        fbConversation.setCreatedAt(createdAt);

        return fbConversation;
    }
}
