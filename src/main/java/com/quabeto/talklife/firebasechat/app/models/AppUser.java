package com.quabeto.talklife.firebasechat.app.models;

import android.content.Context;

import com.quabeto.talklife.firebasechat.core.models.FBUser;

import app.common.core.chat.engine.listener.UserCallback;
import app.talk.common.chat.core.managers.ChatManager;

/**
 * Custom user model that based on FBUser.
 */
public class AppUser {
    public final FBUser user;

    /**
     * Keeps the given FBUser itself rather than a copy, so later changes to it show through.
     */
    public AppUser(FBUser user) {
        this.user = user;
    }

    /**
     * Builds a user holding only the id, name and avatar URL.
     */
    public AppUser(String id, String name, String imageUrl) {
        user = new FBUser();
        user.setId(id);
        user.setName(name);
        user.setAvatarUrl(imageUrl);
    }

    /**
     * Get User Object by ID
     *
     * @param context          Context of Application needed for managing contact
     * @param userId           ID of user that needed to get information
     * @param userCallback Callback Listener for awaiting update information from server
     * @return User Object that contains basic information
     */
    public static FBUser getUser(Context context, String userId, UserCallback userCallback) {
        return ChatManager.getInstance(context).userManager.getUser(userId, false, userCallback);
    }

    public boolean isBlocked(Context context) {
        return ChatManager.getInstance(context).isBlocked(user.getId());
    }

    /**
     * Getter for avatar url string
     *
     * @return String of URL of the avatar
     */
	public String getAvatarUrl() {
        return user.getAvatarUrl();
    }

    public String getOriginalAvatar() {
        return user.getOriginalAvatar();
    }

    public String getCoverUrl() {
        return user.getCoverUrl();
    }

    /**
     * The user id must not be null.
     */
    public boolean isMe(Context context) {
        return user.getId().equals(ChatManager.getInstance(context).currentUserId);
    }

    public String getId() {
        return user.getId();
    }

    public FBUser.UserType getUserType() {
        return FBUser.UserType.valueOf(user.getUserType());
    }

    public String getName() {
        return user.getName();
    }
}
