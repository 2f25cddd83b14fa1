/*
 * Holds a chat user's profile as mapped from Firestore: name, avatar and cover images, blocked and
 * followed user ids, a shadow-ban flag, and integer type, sync and version fields. getAvatarUrl
 * returns the thumbnail path when one is set and falls back to the full avatar. getOriginalAvatar
 * returns the full avatar in every case. The UserType enum turns the stored userType integer into
 * a constant.
 */
package com.quabeto.talklife.firebasechat.core.models;

import android.text.TextUtils;

import com.google.firebase.firestore.PropertyName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FBUser {
    public String id;
    public String name;
    public String avatarUrl;
    public String avatarThumbnailPath;
    public String coverUrl;

    /**
     * No initial value, so this stays null until it is set or read from a document.
     */
    public List<String> blockedUserIds;
    public boolean isShadowBanning;

    public int syncStatus;
    public int userType;
    public int version;

    /**
     * Mapped through the public field alone, since it has no getter or setter.
     */
    public List<String> followingUsers;

    public String getAvatarThumbnailPath() {
        return avatarThumbnailPath;
    }

    // Prefers the thumbnail when one is set
    public String getAvatarUrl() {
        // TextUtils.isEmpty treats both null and an empty string as empty, so either one falls
        // through to avatarUrl.
        if (!TextUtils.isEmpty(avatarThumbnailPath)) {
            return avatarThumbnailPath;
        }
        return avatarUrl;
    }

    public List<String> getBlockedUserIds() {
        return blockedUserIds;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Skips the thumbnail rule and returns the avatarUrl field directly.
     */
    public String getOriginalAvatar() {
        return avatarUrl;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public int getUserType() {
        return userType;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Annotated so the key stays "isShadowBanning" instead of the bean-derived "shadowBanning".
     */
    @PropertyName("isShadowBanning")
    public boolean isShadowBanning() {
        return isShadowBanning;
    }

    public void setAvatarThumbnailPath( String avatarThumbnailPath ) {
        this.avatarThumbnailPath = avatarThumbnailPath;
    }

    public void setAvatarUrl( String avatarUrl ) {
        this.avatarUrl = avatarUrl;
    }

    public void setBlockedUserIds( List<String> blockedUserIds ) {
        this.blockedUserIds = blockedUserIds;
    }

    public void setCoverUrl( String coverUrl ) {
        this.coverUrl = coverUrl;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public void setName( String name ) {
        this.name = name;
    }

    @PropertyName("isShadowBanning")
    public void setShadowBanning( boolean shadowBanning ) {
        isShadowBanning = shadowBanning;
    }

    public void setSyncStatus( int syncStatus ) {
        this.syncStatus = syncStatus;
    }

    public void setUserType( int userType ) {
        this.userType = userType;
    }

    public void setVersion( int version ) {
        this.version = version;
    }

    /**
     * A fresh user has userType 0, so valueOf gives NORMAL; codes outside 0 to 3 give null.
     */
    public enum UserType {
        NORMAL(0),
        ADMIN(1),
        MOD(2),
        BUDDY(3);

        public final int value;
        UserType(int value) { this.value = value; }

        public int getValue() { return value; }

        public static final Map<Integer, UserType> map = new HashMap<>();
        static {
            for (UserType userType : values()) { map.put(userType.value, userType); }
        }

        public static UserType valueOf(int userType) { return map.get(userType); }
    }
}
