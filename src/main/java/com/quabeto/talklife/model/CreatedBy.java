/*
 * Describes a content author as Gson reads it from capitalized JSON keys, and answers role and
 * identity questions from that data. Role checks compare the int userType against codes from
 * FBUser.UserType, and isMe compares Id with the session's current user. getAvatarPath picks the
 * thumbnail over the full image, while getOriginalAvatarPath returns the full one.
 */
package com.quabeto.talklife.model;

import android.content.Context;
import android.text.TextUtils;

import app.common.core.manager.SessionManager;
import com.quabeto.talklife.firebasechat.core.models.FBUser;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreatedBy implements Serializable {

    @SerializedName("Id")
    public String Id;

    @SerializedName("DisplayName")
    public String displayName;

    @SerializedName("AvatarThumbnailPath")
    public String avatarThumbnailPath;

    @SerializedName("AvatarPath")
    public String AvatarPath;

    @SerializedName("AvatarAnonymous")
    public String AnonymousAvatarPath;

    @SerializedName("UserType")
    public int userType;

    @SerializedName("UserRole")
    public int userRole;

    // return true if user has received Super Heart
    @SerializedName("HasReceivedSuperHeart")
    public boolean hasReceivedSuperHeart;

    @SerializedName("IsBirthday")
    public boolean isBirthday;

    public String getAnonymousAvatarPath() {
        return AnonymousAvatarPath;
    }

    public String getAvatarPath() {
        // TextUtils.isEmpty treats null and an empty string alike, so a thumbnail of either kind
        // falls through to AvatarPath, which may itself be null.
        if(!TextUtils.isEmpty(avatarThumbnailPath)){
            return avatarThumbnailPath;
        }
        return AvatarPath;
    }

    public String getAvatarThumbnailPath() {
        return avatarThumbnailPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return Id;
    }

    public String getOriginalAvatarPath() {
        return AvatarPath;
    }

    public int getUserRole() {
        return userRole;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * True only when userType equals the ADMIN code; userRole is not consulted by any of the role
     * checks here.
     */
    public boolean isIsAdmin() {
        return userType == FBUser.UserType.ADMIN.getValue();
    }
    public boolean isBuddy() {
        return userType == FBUser.UserType.BUDDY.getValue();
    }
    public boolean isABC() {
        return userType == FBUser.UserType.MOD.getValue();
    }


    /**
     * Returns false when no session user exists; otherwise compares that user's id with Id, so a
     * null Id yields false when the current id is non-null.
     */
    public boolean isMe(Context context) {
        Users currentUser = SessionManager.getInstance(context).getCurrentUser();
        if (currentUser == null){
            return false;
        }
        return currentUser.getId().equals(Id);
    }


    /**
     * Combines the ADMIN and MOD code checks; for example, a userType equal to the MOD code passes
     * through isABC and makes this true.
     */
    public boolean isAdminOrModerator() {
        return isIsAdmin() || isABC();
    }

    public boolean isHasReceivedSuperHeart() {
        return hasReceivedSuperHeart;
    }

    public void setAnonymousAvatarPath(String anonymousAvatarPath) {
        AnonymousAvatarPath = anonymousAvatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        AvatarPath = avatarPath;
    }

    public void setAvatarThumbnailPath(String avatarThumbnailPath) {
        this.avatarThumbnailPath = avatarThumbnailPath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHasReceivedSuperHeart(boolean hasReceivedSuperHeart) {
        this.hasReceivedSuperHeart = hasReceivedSuperHeart;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setBirthday(boolean birthday) {
        isBirthday = birthday;
    }

    public boolean isBirthday() {
        return isBirthday;
    }
}
