/*
 * Carries per-user extension settings and counters read from JSON through Gson's @SerializedName
 * keys, and is Serializable so instances can also pass through Java object serialization. The
 * fields fall into three groups: identity and text fields, numeric counters, and boolean mode
 * flags. Each accessor only reads or writes one public field; nothing is derived or validated
 * here.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserExtensionDTO  implements Serializable {

    /**
     * Fixed so previously serialized instances still load after edits to the class; changing it
     * makes them fail to deserialize.
     */
    public static final long serialVersionUID = -7666484945947986893L;

    /**
     * Stored as a string; no format is enforced.
     */
    @SerializedName("UserId")
    public String userId;

    @SerializedName("Team")
    public String team;

    @SerializedName("Gender")
    public String gender;

    /**
     * Kept as a raw string; no date or time parsing happens in this class.
     */
    @SerializedName("OnUserTypeTime")
    public String onUserTypeTime;

    /**
     * Unlike the other Has fields this is an int, so its accessor isHasSubscription returns the
     * number itself and callers decide what each value means; a missing key leaves 0.
     */
    @SerializedName("HasSubscription")
    public int hasSubscription;

    @SerializedName("HasPatreon")
    public boolean hasPatreon;

    @SerializedName("HasCover")
    public boolean hasCover;

    /**
     * The annotation string must keep this exact spelling to match the JSON key; the Java field
     * name can change freely as long as the annotation stays the same.
     */
    @SerializedName("AccuracycRatioRemovals")
    public float accuracycRatioRemovals;

    /**
     * Counters default to 0 when their keys are absent; none is checked for negatives, and nothing
     * here relates totalRemovalsRestored to totalRemovals.
     */
    @SerializedName("TotalFlags")
    public int totalFlags;

    @SerializedName("TotalHearts")
    public int totalHearts;

    @SerializedName("TotalRemovals")
    public int totalRemovals;

    @SerializedName("TotalRemovalsRestored")
    public int totalRemovalsRestored;

    /**
     * Plain int counts with no upper bound enforced; the setters accept any value, including
     * negative ones.
     */
    @SerializedName("TotalAvailableBoostTokens")
    public int totalAvailableBoostTokens;

    @SerializedName("HasReceivedGiftSubscription")
    public boolean hasReceivedGiftSubscription;

    @SerializedName("TotalAvailableGiftSubscriptions")
    public int totalAvailableGiftSubscriptions;

    /**
     * The mode flags all default to false when absent from the JSON; each is independent, so any
     * combination can be stored.
     */
    @SerializedName("IsDisabledAchievement")
    public boolean isDisabledAchievement;

    @SerializedName("IsShadowBanning")
    public boolean isShadowBanning;

    @SerializedName("IsEnabledEnterToSendMode")
    public boolean isEnabledEnterToSendMode;

    @SerializedName("IsEnabledMessageFollowingMode")
    public boolean isEnabledMessageFollowingMode;

    /**
     * Like AccuracycRatioRemovals, the key spelling here must match the JSON exactly for the flag
     * to be read.
     */
    @SerializedName("IsDisbaledNewConverstionMode")
    public boolean isDisbaledNewConverstionMode;

    @SerializedName("IsRemoveTriggeringPosts")
    public boolean isRemoveTriggeringPosts;

    @SerializedName("IsHideBoostedPostMode")
    public boolean isHideBoostedPostMode;

    /**
     * Returns the float as stored; no rounding or clamping is applied.
     */
    public float getAccuracycRatioRemovals() {
        return accuracycRatioRemovals;
    }

    public boolean isHasPatreon() {
        return hasPatreon;
    }

    public boolean isHasReceivedGiftSubscription() {
        return hasReceivedGiftSubscription;
    }

    public String getGender() {
        return gender;
    }

    public String getOnUserTypeTime() {
        return onUserTypeTime;
    }

    public String getTeam() {
        return team;
    }

    public int getTotalAvailableBoostTokens() {
        return totalAvailableBoostTokens;
    }

    public int getTotalAvailableGiftSubscriptions() {
        return totalAvailableGiftSubscriptions;
    }

    public int getTotalFlags() {
        return totalFlags;
    }

    public int getTotalHearts() {
        return totalHearts;
    }

    public int getTotalRemovals() {
        return totalRemovals;
    }

    public int getTotalRemovalsRestored() {
        return totalRemovalsRestored;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDisabledAchievement() {
        return isDisabledAchievement;
    }

    public boolean isDisbaledNewConverstionMode() {
        return isDisbaledNewConverstionMode;
    }

    public boolean isEnabledEnterToSendMode() {
        return isEnabledEnterToSendMode;
    }

    public boolean isEnabledMessageFollowingMode() {
        return isEnabledMessageFollowingMode;
    }

    public boolean isHasCover() {
        return hasCover;
    }



    /**
     * The is prefix aside, this returns the raw int from HasSubscription, so a caller must compare
     * it to a number.
     */
    public int isHasSubscription() {
        return hasSubscription;
    }

    public boolean isHideBoostedPostMode() {
        return isHideBoostedPostMode;
    }

    public boolean isRemoveTriggeringPosts() {
        return isRemoveTriggeringPosts;
    }

    public boolean isShadowBanning() {
        return isShadowBanning;
    }

    public void setAccuracycRatioRemovals(float accuracycRatioRemovals) {
        this.accuracycRatioRemovals = accuracycRatioRemovals;
    }

    public void setDisabledAchievement(boolean disabledAchievement) {
        isDisabledAchievement = disabledAchievement;
    }

    public void setDisbaledNewConverstionMode(boolean disbaledNewConverstionMode) {
        isDisbaledNewConverstionMode = disbaledNewConverstionMode;
    }

    public void setEnabledEnterToSendMode(boolean enabledEnterToSendMode) {
        isEnabledEnterToSendMode = enabledEnterToSendMode;
    }

    public void setEnabledMessageFollowingMode(boolean enabledMessageFollowingMode) {
        isEnabledMessageFollowingMode = enabledMessageFollowingMode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHasCover(boolean hasCover) {
        this.hasCover = hasCover;
    }

    public void setHasPatreon(boolean hasPatreon) {
        this.hasPatreon = hasPatreon;
    }

    public void setHasReceivedGiftSubscription(boolean hasReceivedGiftSubscription) {
        this.hasReceivedGiftSubscription = hasReceivedGiftSubscription;
    }

    /**
     * Takes an int to match the field; any number is stored.
     */
    public void setHasSubscription(int hasSubscription) {
        this.hasSubscription = hasSubscription;
    }

    public void setHideBoostedPostMode(boolean hideBoostedPostMode) {
        isHideBoostedPostMode = hideBoostedPostMode;
    }

    public void setOnUserTypeTime(String onUserTypeTime) {
        this.onUserTypeTime = onUserTypeTime;
    }

    public void setRemoveTriggeringPosts(boolean removeTriggeringPosts) {
        isRemoveTriggeringPosts = removeTriggeringPosts;
    }

    public void setShadowBanning(boolean shadowBanning) {
        isShadowBanning = shadowBanning;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setTotalAvailableBoostTokens(int totalAvailableBoostTokens) {
        this.totalAvailableBoostTokens = totalAvailableBoostTokens;
    }

    public void setTotalAvailableGiftSubscriptions(int totalAvailableGiftSubscriptions) {
        this.totalAvailableGiftSubscriptions = totalAvailableGiftSubscriptions;
    }

    public void setTotalFlags(int totalFlags) {
        this.totalFlags = totalFlags;
    }

    public void setTotalHearts(int totalHearts) {
        this.totalHearts = totalHearts;
    }

    public void setTotalRemovals(int totalRemovals) {
        this.totalRemovals = totalRemovals;
    }

    public void setTotalRemovalsRestored(int totalRemovalsRestored) {
        this.totalRemovalsRestored = totalRemovalsRestored;
    }

    /**
     * Overwrites the id only; the counters and flags keep their values.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
