/*
 * Models one feed post received from the server, with Gson mapping each JSON key onto a field and
 * plain accessors around them. Beyond raw data, it decides presentation and permissions for the
 * signed-in user. getIndexColor picks a background colour index once per post and caches it,
 * drawing on a static pool and last-pick position shared by every instance. isHasDeletePermission,
 * isCanDelete, isCanFlag and mustHide combine the SessionManager's current user with the post's
 * creator, receiver and flags. isSingleTagged scans the content for embedded user-tag JSON so that
 * a post's sole tagged user may delete it.
 */
package com.quabeto.talklife.model;

import android.content.Context;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.firebasechat.core.models.FBUser;

import app.common.core.manager.SessionManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class QuestionDTO implements Serializable {

    @SerializedName("CreatedOn")
    public String CreatedOn;
    @SerializedName("CreatedBy")
    public CreatedBy CreatedBy;
    @SerializedName("Category")
    public Category Category;
    @SerializedName("Id")
    public String Id;
    @SerializedName("NewMood")
    public String newMood;
    @SerializedName("Content")
    public String Content;
    @SerializedName("AnswerCount")
    public int AnswerCount;
    @SerializedName("IsAnonymous")
    public boolean IsAnonymous;
    @SerializedName("TimePost")
    public String TimePost;
    @SerializedName("PostType")
    public int mPostTypeValue;
    @SerializedName("TotalHug")
    public int hugCount;
    @SerializedName("IsHug")
    public boolean isHug;
    @SerializedName("TotalOmg")
    public int omgCount;
    @SerializedName("IsOmg")
    public boolean isOmg;
    @SerializedName("TotalSupport")
    public int supportCount;
    @SerializedName("IsSupport")
    public boolean isSupport;
    @SerializedName("IsStar")
    public boolean isStar;
    @SerializedName("PostedUrl")
    public String postedUrl;
    @SerializedName("TotalHeart")
    public int heartCount;
    @SerializedName("IsHeart")
    public boolean isHeart;
    @SerializedName("IsTriggerType")
    public Boolean isTrigger = false;

    @SerializedName("Receiver")
    public CreatedBy receiver;

    @SerializedName("IsHidden")
    public boolean isHidden;
    @SerializedName("IsPrivate")
    public boolean isPrivate;
    @SerializedName("IsDeleted")
    public boolean isDeleted;
    @SerializedName("DeleteReason")
    public String deleteReason;
    @SerializedName("DeleteReasonType")
    public String deleteReasonType;
    @SerializedName("DeletedById")
    public String deletedById;
    @SerializedName("IsPinned")
    public boolean isPinned;
    @SerializedName("IsEdited")
    public boolean isEdited;
    @SerializedName("IsShared")
    public boolean isShared;
    @SerializedName("IsShadowBanning")
    public boolean isShadowBanning;
    @SerializedName("LatestAction")
    public String latestAction;
    @SerializedName("CreatedOn2")
    public String CreatedOn2;
    @SerializedName("IsCardViewed")
    public boolean isCardViewed;
    @SerializedName("NeedHelpFeedContent")
    public String needHelpFeedContent;
    @SerializedName("IsNeedHelpFeed")
    public boolean isNeedHelpFeed;
    public boolean isShowPinPost;
    public boolean isLightBackground;
    @SerializedName("DisplayedUrl")
    public String displayedUrl;
    @SerializedName("IsTalkLifeRandom")
    public boolean isTalkLifeRandom;
    @SerializedName("IsNoneStatus")
    public boolean isNoneStatus;
    @SerializedName("IsBouncerMode")
    public boolean isBouncerMode;
    @SerializedName("TotalGift")
    public int totalGift;
    @SerializedName("IsMuted")
    public boolean isMuted;
    @SerializedName("IsSuperHeartHighlight")
    public boolean isSuperHeartHighlight;
    @SerializedName("GiftCardUrl")
    public String giftCardUrl;
    @SerializedName("PhotoFeedUrl")
    public String photoFeedUrl;
    @SerializedName("FeedTypeId")
    public int feedTypeId;
    @SerializedName("ThankYouPostType")
    public Integer thankYouPostTypeValue;
    @SerializedName("ThankYouPostForUser")
    public Users thankYouPostForUser;
    @SerializedName("HighlightUrl")
    public String highLightUrl;
    @SerializedName("LastGift")
    public LastGiftDTO lastGift;
    @SerializedName("TheHawk")
    public SimpleUserDTO theHawk;

    public boolean isLockComment() {
        return isLockComment;
    }

    @SerializedName("IsLockComment")
    public boolean isLockComment;

    public Category getCategory() {
        return Category;
    }

    public CreatedBy getCreatedBy() {
        return CreatedBy;
    }

    public String getContent() {
        return Content;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getCreatedOn2() {
        return CreatedOn2;
    }

    public int getAnswerCount() {
        return AnswerCount;
    }

    public String getId() {
        return Id;
    }

    public boolean isIsAnonymous() {
        return IsAnonymous;
    }

    public String getTimePost() {
        return TimePost;
    }

    public void setAnswerCount(int answerCount) {
        AnswerCount = answerCount;
    }

    public void setCategory(Category category) {
        Category = category;
    }

    public void setCreatedBy(CreatedBy createdBy) {
        CreatedBy = createdBy;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setCreatedOn2(String createdOn2) {
        this.CreatedOn2 = createdOn2;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIsAnonymous(boolean isAnonymous) {
        IsAnonymous = isAnonymous;
    }

    public void setTimePost(String timePost) {
        TimePost = timePost;
    }

    public void setPostTypeValue(int postTypeValue) {
        this.mPostTypeValue = postTypeValue;
    }

    public int getPostTypeValue() {
        return mPostTypeValue;
    }

    public int getHugCount() {
        return hugCount;
    }

    public void setHugCount(int hugCount) {
        this.hugCount = hugCount;
    }

    public boolean isHug() {
        return isHug;
    }

    public void setHug(boolean hug) {
        isHug = hug;
    }

    public int getOmgCount() {
        return omgCount;
    }

    public void setOmgCount(int omgCount) {
        this.omgCount = omgCount;
    }

    public boolean isOmg() {
        return isOmg;
    }

    public void setOmg(boolean omg) {
        isOmg = omg;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public boolean isStar() {
        return isStar;
    }

    public void setStar(boolean star) {
        isStar = star;
    }

    public String getPostedUrl() {
        return postedUrl;
    }

    public void setPostedUrl(String postedUrl) {
        this.postedUrl = postedUrl;
    }

    public int getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(int heartCount) {
        this.heartCount = heartCount;
    }

    public boolean isHeart() {
        return isHeart;
    }

    public void setHeart(boolean heart) {
        isHeart = heart;
    }

    public PostType getPostType() {
        // Indexes the enum by position, so the server number must match the declaration order: 5
        // gives GIFT_CARD, and any number outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        return PostType.values()[mPostTypeValue];
    }

    public Boolean getIsTrigger() {
        return isTrigger;
    }

    public void setIsTrigger(Boolean isTrigger) {
        this.isTrigger = isTrigger;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getDeleteReason() {
        return deleteReason;
    }

    public void setDeleteReason(String deleteReason) {
        this.deleteReason = deleteReason;
    }

    public String getDeleteReasonType() {
        return deleteReasonType;
    }

    public void setDeleteReasonType(String deleteReasonType) {
        this.deleteReasonType = deleteReasonType;
    }

    public String getDeletedById() {
        return deletedById;
    }

    public void setDeletedById(String deletedById) {
        this.deletedById = deletedById;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public boolean isShadowBanning() {
        return isShadowBanning;
    }

    public void setShadowBanning(boolean shadowBanning) {
        isShadowBanning = shadowBanning;
    }

    public String getLatestAction() {
        return latestAction;
    }

    public void setLatestAction(String latestAction) {
        this.latestAction = latestAction;
    }

    public boolean isContainMutedKeyword;

    public boolean isContainMutedKeyword() {
        return isContainMutedKeyword;
    }

    public void setContainMutedKeyword(boolean containMutedKeyword) {
        isContainMutedKeyword = containMutedKeyword;
    }

    public String getNeedHelpFeedContent() {
        return needHelpFeedContent;
    }

    public void setNeedHelpFeedContent(String needHelpFeedContent) {
        this.needHelpFeedContent = needHelpFeedContent;
    }

    public boolean isNeedHelpFeed() {
        return isNeedHelpFeed;
    }

    public void setNeedHelpFeed(boolean needHelpFeed) {
        isNeedHelpFeed = needHelpFeed;
    }

    /**
     * Shared by all posts: the pool of colour indices eligible for random picks, filled lazily by
     * getIndexColor and reordered in place by its swaps.
     */
    public static final List<Integer> indexColors = new ArrayList<>();
    /**
     * Position within indexColors, not a colour index, of the last random pick; the next pick
     * swaps that entry to position 0, where it cannot be chosen.
     */
    public static int prevColor = 0;
    /**
     * -1 means no colour chosen yet; once set, getIndexColor returns it unchanged, so each post
     * keeps one colour across calls.
     */
    public int indexColor = -1;

    // Colours 0 and 1 are reserved, so only indices from 2 on are picked at random
    public static void setTotalColor(int numOfColor) {
        indexColors.clear();
        // Example: a six-entry colour array gives the pool [2, 3, 4, 5]; clearing first stops
        // repeated calls from adding duplicates.
        for (int i = 0; i < numOfColor - 2; i++) {
            indexColors.add(i + 2);
        }
    }

    // 0 for anonymous posts, 1 for special user types, otherwise a random colour differing from the previous pick
    public int getIndexColor(Context context) {
        // Lazy setup on first use: the pool size comes from the length of the post_colours
        // string-array resource, which is why a Context is needed.
        if (indexColors.size() == 0) {
            String[] colorsName = context.getResources().getStringArray(R.array.post_colours);
            setTotalColor(colorsName.length);
        }
        if (indexColor > -1) {
            return indexColor;
        }
        indexColor = 0;
        if (IsAnonymous) {
            indexColor = 0;
            return indexColor;
        }
        // The staff colour applies only when the post has a creator and isNoneStatus is false;
        // MOD, ADMIN and BUDDY user types qualify.
        if (!isNoneStatus && CreatedBy != null && (CreatedBy.getUserType() == FBUser.UserType.MOD.getValue()
                || CreatedBy.getUserType() == FBUser.UserType.ADMIN.getValue()
                || CreatedBy.getUserType() == FBUser.UserType.BUDDY.getValue())) {
            indexColor = 1;
            return indexColor;
        }
        // Example with pool [2, 3, 4, 5] and prevColor 0: the swap does nothing, a pick at
        // position 2 returns colour 4 and sets prevColor to 2. The next call swaps positions 0 and
        // 2, giving [4, 3, 2, 5], so colour 4 sits at the excluded position 0 and the new colour
        // differs from it.
        Collections.swap(indexColors, 0, prevColor);
        Random random = new Random();
        // nextInt(size - 1) yields 0 to size - 2, and the increment shifts that to 1 to size - 1,
        // skipping position 0. Random rejects a bound of zero or less, so the pool needs at least
        // two entries, meaning a resource array of at least four colours.
        int randomIndex = random.nextInt(indexColors.size() - 1);
        randomIndex++;
        indexColor = indexColors.get(randomIndex);
        prevColor = randomIndex;
        return indexColor;
    }

    public String getGiftCardUrl() {
        return giftCardUrl;
    }

    public void setGiftCardUrl(String giftCardUrl) {
        this.giftCardUrl = giftCardUrl;
    }

    public boolean isShowPinPost() {
        return isShowPinPost;
    }

    public void setShowPinPost(boolean showPinPost) {
        isShowPinPost = showPinPost;
    }

    public boolean isTalkLifeRandom() {
        return isTalkLifeRandom;
    }

    public void setTalkLifeRandom(boolean talkLifeRandom) {
        isTalkLifeRandom = talkLifeRandom;
    }

    public boolean isNoneStatus() {
        return isNoneStatus;
    }

    public void setNoneStatus(boolean noneStatus) {
        isNoneStatus = noneStatus;
    }

    public boolean isBouncerMode() {
        return isBouncerMode;
    }

    public void setBouncerMode(boolean bouncerMode) {
        isBouncerMode = bouncerMode;
    }

    public String getNewMood() {
        return newMood;
    }

    public void setNewMood(String newMood) {
        this.newMood = newMood;
    }

    public int getTotalGift() {
        return totalGift;
    }

    public void setTotalGift(int totalGift) {
        this.totalGift = totalGift;
    }

    public String getDisplayedUrl() {
        return displayedUrl;
    }

    public void setDisplayedUrl(String displayedUrl) {
        this.displayedUrl = displayedUrl;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public boolean isSuperHeartHighlight() {
        return isSuperHeartHighlight;
    }

    public void setSuperHeartHighlight(boolean superHeartHighlight) {
        isSuperHeartHighlight = superHeartHighlight;
    }

    public String getPhotoFeedUrl() {
        return photoFeedUrl;
    }

    public void setPhotoFeedUrl(String photoFeedUrl) {
        this.photoFeedUrl = photoFeedUrl;
    }

    public int getFeedTypeId() {
        return feedTypeId;
    }

    public void setFeedTypeId(int feedTypeId) {
        this.feedTypeId = feedTypeId;
    }

    public boolean isPhotoFeed() {
        return feedTypeId == FeedType.PHOTO.getValue();
    }

    public CreatedBy getReceiver() {
        return receiver;
    }

    public void setReceiver(CreatedBy receiver) {
        this.receiver = receiver;
    }

    public Integer getThankYouPostTypeValue() {
        return thankYouPostTypeValue;
    }

    public void setThankYouPostTypeValue(Integer thankYouPostTypeValue) {
        this.thankYouPostTypeValue = thankYouPostTypeValue;
    }

    public Users getThankYouPostForUser() {
        return thankYouPostForUser;
    }

    public void setThankYouPostForUser(Users thankYouPostForUser) {
        this.thankYouPostForUser = thankYouPostForUser;
    }

    public String getHighLightUrl() {
        return highLightUrl;
    }

    public void setHighLightUrl(String highLightUrl) {
        this.highLightUrl = highLightUrl;
    }

    public LastGiftDTO getLastGift() {
        return lastGift;
    }

    public void setLastGift(LastGiftDTO lastGift) {
        this.lastGift = lastGift;
    }

    /**
     * Order matters: getPostType indexes values() by the raw number, so QUESTION is 0 and
     * PATREONPOST is 6; inserting or reordering constants changes how existing numbers decode.
     */
    public enum PostType {
        QUESTION, BLOG, OFADMIN, BIRTHDAY, SUPERUSER, GIFT_CARD, PATREONPOST
    }

    /**
     * Unlike PostType, each constant carries an explicit code, so decoding goes through the map
     * and does not depend on declaration order.
     */
    public static enum ThankYouPostType {
        GiftSpecificUser(0), Gift1Sub(1), Gift2Subs(2), Gift5Subs(3), Gift10Subs(4),
        Subscriber6Dollar(5), Patreon1Dollar(6), Patreon5Dollar(7), Patreon10Dollar(8),
        Patreon60Dollar(9), Patreon250Dollar(10);
        public final int value;

        private ThankYouPostType(int value) {
            this.value = value;
        }

        public static final Map<Integer, ThankYouPostType> map = new HashMap<Integer, ThankYouPostType>();

        static {
            // Runs once when the enum class initialises, keying every constant by its code so that
            // valueOf(int) is a single map lookup.
            for (ThankYouPostType thankYouPostType : ThankYouPostType.values()) {
                map.put(thankYouPostType.value, thankYouPostType);
            }
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the generated valueOf(String); returns null for a code with no constant, for
         * example 11.
         */
        public static ThankYouPostType valueOf(int value) {
            return map.get(value);
        }
    }

    /**
     * Checks in order: no signed-in user denies, admin or moderator allows, the post's creator
     * allows, and otherwise only the post's single tagged user is allowed. Unlike isCanDelete, it
     * ignores the receiver.
     */
    public boolean isHasDeletePermission(Context context) {
        if (SessionManager.getInstance(context).getCurrentUser() == null) {
            return false;
        }
        if (SessionManager.getInstance(context).getCurrentUser().isAdminOrModerator()) {
            return true;
        }
        if (getCreatedBy().isMe(context)) {
            return true;
        }
        return isSingleTagged(context);
    }

    // Tags are embedded in the content as "@+" followed by a JSON object with Id and Name
    public boolean isSingleTagged(Context context) {
        String content = getContent();
        Users users = SessionManager.getInstance(context).getCurrentUser();

        // Content without a tag marker has no tagged users, so the answer is false.
        if (content.contains("@+")) {
            ArrayList<UserTagDTO> userTagDTOS = new ArrayList<>();
            int start = content.indexOf("@+");
            while (start != -1) {
                // Finds the closing quote-brace of this tag's JSON; the +1 and the increment below
                // move end past the brace, so the substring keeps it.
                int end = content.indexOf("\"}", start) + 1;
                if (end == -1) {
                    break;
                }
                end++;
                try {
                    // Example: for content hi @+{"Id":"7","Name":"Ann"} ok, start is 3 and the
                    // substring from start + 2 is exactly the JSON object {"Id":"7","Name":"Ann"}.
                    String json = content.substring(start + 2, end);
                    JSONObject jObject = new JSONObject(json);
                    UserTagDTO tag = new UserTagDTO();
                    tag.id = jObject.getString("Id");
                    tag.name = jObject.getString("Name");
                    // Replaces every copy of the tag text with the bare name, so later indices
                    // refer to the shortened content. The next search starts after the inserted
                    // name, so the name itself is not rescanned.
                    content = content.replace(content.substring(start, end), tag.name);
                    userTagDTOS.add(tag);
                    start = content.indexOf("@+", start + tag.name.length());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
            }
            // Two or more tags deny even if the current user is among them; only a sole tagged
            // user gets permission.
            if (userTagDTOS.size() > 1) {
                return false;
            }
            for (int i = 0; i < userTagDTOS.size(); i++) {
                // Compares the tag's Id with the signed-in user's id; with one matching tag the
                // method returns true.
                if (userTagDTOS.get(i).id.equals(users.getId())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public boolean mustHide(Context context) {
        // Shadow-banned posts stay visible to their own creator and are hidden from everyone else.
        if (getCreatedBy().isMe(context)) {
            return false;
        }
        return isShadowBanning();
    }

    public boolean isCanFlag(Context context) {
        Users users = SessionManager.getInstance(context).getCurrentUser();
        if (users == null) {
            return false;
        }
        // Flagging is limited to photo-feed and gift-card posts. It is then denied to admins,
        // moderators and the post's creator, so an ordinary user flagging someone else's photo
        // post is the allowed case.
        if (!isPhotoFeed() && getPostType() != PostType.GIFT_CARD) {
            return false;
        }
        if (users.isAdminOrModerator()) {
            return false;
        }
        return !getCreatedBy().isMe(context);
    }

    /**
     * Admins, moderators, the creator and a non-null receiver may delete. Tagged users are not
     * considered here, unlike in isHasDeletePermission.
     */
    public boolean isCanDelete(Context context) {
        Users users = SessionManager.getInstance(context).getCurrentUser();
        if (users == null) {
            return false;
        }
        if (users.isAdminOrModerator()) {
            return true;
        }
        if (getCreatedBy().isMe(context)) {
            return true;
        }
        if (getReceiver() != null && getReceiver().isMe(context)) {
            return true;
        }
        return false;
    }

    public SimpleUserDTO getTheHawk() {
        return theHawk;
    }

    public void setTheHawk(SimpleUserDTO theHawk) {
        this.theHawk = theHawk;
    }

    public boolean isLightBackground() {
        return isLightBackground;
    }

    public void setLightBackground(boolean lightBackground) {
        isLightBackground = lightBackground;
    }

    public boolean isCardViewed() {
        return isCardViewed;
    }

    public void setCardViewed(boolean cardViewed) {
        isCardViewed = cardViewed;
    }

    public boolean isRandomPost() {
        // A post counts as random when flagged so, or when its feed type is anything but TEXT,
        // such as a photo post.
        if (isTalkLifeRandom())
            return true;
        int feedTypeId = getFeedTypeId();
        if (feedTypeId == FeedType.TEXT.getValue()) {
            return false;
        }
        return true;
    }

    /**
     * Overrides the cached colour; setting -1 makes the next getIndexColor choose again.
     */
    public void setIndexColor(int indexColor) {
        this.indexColor = indexColor;
    }

    public void setLockComment(boolean lockComment) {
        isLockComment = lockComment;
    }
}
