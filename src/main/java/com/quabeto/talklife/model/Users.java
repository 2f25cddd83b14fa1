/*
 * Holds one user's profile as Gson reads it from JSON, each field bound to its JSON key by
 * @SerializedName, and is Serializable so whole instances can be written out and restored. Most
 * methods read or write one field. A few derive values: the avatar getter prefers the thumbnail,
 * the display name falls back to the username and keeps that fallback, and the birth timestamp is
 * parsed from the date string on first use and cached. Role checks combine the admin flag, the
 * isABC flag, the buddy user type and the role code. isMe and isHide compare this user with the
 * current user held by SessionManager.
 */
package com.quabeto.talklife.model;

import android.content.Context;
import android.text.TextUtils;

import app.common.core.manager.SessionManager;
import com.quabeto.talklife.firebasechat.core.models.FBUser;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Users implements Serializable {
    /**
     * Java serialization checks this value when reading an instance back, so changing it makes
     * instances written earlier fail to load.
     */
    public static final long serialVersionUID = 1231232302424234L;

    /**
     * Gson matches JSON keys to the annotation strings, not to the Java field names, so a field
     * can be renamed freely but changing an annotation changes which key is read.
     */
    @SerializedName("Id")
    public String Id;
    @SerializedName("AccessToken")
    public String accessToken;
    @SerializedName("Email")
    public String Email;
    @SerializedName("Bio")
    public String Bio;
    @SerializedName("AvatarPath")
    public String AvatarPath;
    @SerializedName("AvatarThumbnailPath")
    public String avatarThumbnailPath;
    @SerializedName("AvatarAnonymous")
    public String avatarAnonymous;
    @SerializedName("DateOfBirth")
    public String DateOfBirth;
    /**
     * This field has no annotation, so Gson binds it under its own field name; it stays 0 until
     * getTimeStampOfBirth or the setter fills it.
     */
    public long timeStampOfBirth;
    @SerializedName("FirstName")
    public String FirstName;
    @SerializedName("LastName")
    public String LastName;
    @SerializedName("Username")
    public String mUserName;
    @SerializedName("DisplayName")
    public String displayName;
    @SerializedName("KeywordIds")
    public List<Integer> keywordId;
    @SerializedName("IsVerified")
    public boolean isVerified;
    @SerializedName("IsSurveyOptIn")
    public boolean isSurveyOptIn;
    @SerializedName("SurveyTimeId")
    public int surveyTimeId;
    @SerializedName("IsAdsRemoved")
    public boolean isAdsRemoved;
    @SerializedName("LoginType")
    public int loginType;
    @SerializedName("CreatedQuestionCount")
    public int CreatedQuestionCount;
    @SerializedName("AnswerLikeCount")
    public int AnswerLikeCount;
    @SerializedName("FollowingCount")
    public int FollowingCount;
    @SerializedName("BeFollowedCount")
    public int BeFollowedCount;
    @SerializedName("IsNotificationMode")
    public boolean IsNotificationMode;
    @SerializedName("IsFollowing")
    public boolean IsFollowing;
    @SerializedName("Age")
    public String age;
    @SerializedName("IsChatDisabled")
    public boolean isChatDisabled;
    @SerializedName("IsBirthday")
    public boolean isBirthday;
    @SerializedName("IsHiddenBirthday")
    public boolean isHiddenBirthday;
    @SerializedName("UserType")
    public int userType;
    @SerializedName("DeviceId")
    public String DeviceId;
    @SerializedName("FirebaseAccount")
    public FirebaseAccountDTO firebaseAccount;
    @SerializedName("IsBrandNewUser")
    public boolean isBrandNew;
    @SerializedName("HelpType")
    public int helpType;
    @SerializedName("RankingHelp")
    public String rankingHelp;
    @SerializedName("ExtensionDTO")
    public UserExtensionDTO userExtension;
    @SerializedName("IsAdmin")
    public boolean IsAdmin;
    @SerializedName("SuspendPeriod")
    public long suspendPeriod;
    @SerializedName("Is16OrOverConfirmed")
    public boolean is16OrOverConfirmed;
    @SerializedName("IsTrialTime")
    public boolean isTrialTime;
    @SerializedName("TotalSuperHearts")
    public int totalSuperHearts;
    @SerializedName("CoverPhotoId")
    public String coverPhotoId;
    @SerializedName("CoverUrl")
    public String coverUrl;
    /**
     * This field has no annotation either; isSuspended treats it as epoch milliseconds.
     */
    public long suspendedExpTime;
    @SerializedName("IsABC")
    public boolean isABC;
    @SerializedName("UserRole")
    public int userRole;
    @SerializedName("IsHideTrigger")
    public boolean isHideTrigger;
    @SerializedName("OnAppTime")
    public String onAppTime;

    /**
     * Returns displayName as stored, without the username fallback that getDisplayName applies, so
     * it can be null or empty until getDisplayName has run once.
     */
    public String GetFullName() {
        return displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getBio() {
        return Bio;
    }

    public void setBio(String bio) {
        Bio = bio;
    }

    /**
     * The thumbnail wins whenever it is non-empty. For example, a thumbnail of "" or null returns
     * AvatarPath. getOriginalAvatarPath always gives the full-size path.
     */
    public String getAvatarPath() {
        if (!TextUtils.isEmpty(this.avatarThumbnailPath))
            return avatarThumbnailPath;
        else
            return AvatarPath;
    }

    /**
     * Only AvatarPath is written, so while a thumbnail is set, getAvatarPath keeps returning the
     * thumbnail after this call.
     */
    public void setAvatarPath(String avatarPath) {
        AvatarPath = avatarPath;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    /**
     * An empty displayName is overwritten with mUserName, not just replaced in the return value.
     * After one call, GetFullName also sees the username, and a later setUserName does not refresh
     * it.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(displayName))
            displayName = mUserName;
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public boolean isSurveyOptIn() {
        return isSurveyOptIn;
    }

    public void setSurveyOptIn(boolean surveyOptIn) {
        isSurveyOptIn = surveyOptIn;
    }

    public int getSurveyTimeId() {
        return surveyTimeId;
    }

    public void setSurveyTimeId(int surveyTimeId) {
        this.surveyTimeId = surveyTimeId;
    }

    public List<Integer> getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(List<Integer> keywordId) {
        this.keywordId = keywordId;
    }

    public boolean isAdsRemoved() {
        return isAdsRemoved;
    }

    public void setAdsRemoved(boolean adsRemoved) {
        isAdsRemoved = adsRemoved;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getCreatedQuestionCount() {
        return CreatedQuestionCount;
    }

    public void setCreatedQuestionCount(int createdQuestionCount) {
        this.CreatedQuestionCount = createdQuestionCount;
    }

    public int getAnswerLikeCount() {
        return AnswerLikeCount;
    }

    public void setAnswerLikeCount(int answerLikeCount) {
        this.AnswerLikeCount = answerLikeCount;
    }

    public int getFollowingCount() {
        return FollowingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.FollowingCount = followingCount;
    }

    public int getBeFollowedCount() {
        return BeFollowedCount;
    }

    public void setBeFollowedCount(int beFollowedCount) {
        this.BeFollowedCount = beFollowedCount;
    }

    public boolean isIsNotificationMode() {
        return IsNotificationMode;
    }

    public void setIsNotificationMode(boolean isNotificationMode) {
        this.IsNotificationMode = isNotificationMode;
    }

    public boolean isIsFollowing() {
        return IsFollowing;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.IsFollowing = isFollowing;
    }

    /**
     * The session user's id is the receiver of equals, so a null Id here yields false rather than
     * an exception. A missing session user also yields false.
     */
    public boolean isMe(Context context) {
        Users me = SessionManager.getInstance(context).getCurrentUser();
        if (me == null)
            return false;
        return me.getId().equals(Id);
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    // Parsed lazily from DateOfBirth and cached once known.
    public long getTimeStampOfBirth() {
        // 0 stands for "not parsed yet", so a failed parse is tried again on every call.
        if (timeStampOfBirth == 0) {
            try {
                // The pattern expects text such as "1990-05-17 00:00:00.000 +0100", with the
                // offset at the end. The formatter uses the default locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ZZZZZ");
                Date date = null;
                try {
                    // A ParseException is only printed, so date stays null.
                    date = dateFormat.parse(DateOfBirth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // With a null date, whether from a failed parse or a null DateOfBirth reaching
                // parse, this line throws NullPointerException. The outer catch swallows it and
                // the method returns 0.
                timeStampOfBirth = date.getTime();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return timeStampOfBirth;
    }

    /**
     * Setting a non-zero value skips parsing altogether, and setting 0 makes the next getter call
     * parse again.
     */
    public void setTimeStampOfBirth(long timeStampOfBirth) {
        this.timeStampOfBirth = timeStampOfBirth;
    }

    public boolean isBirthday() {
        return isBirthday;
    }

    public void setBirthday(boolean birthday) {
        isBirthday = birthday;
    }

    public boolean isHiddenBirthday() {
        return isHiddenBirthday;
    }

    public void setHiddenBirthday(boolean hiddenBirthday) {
        isHiddenBirthday = hiddenBirthday;
    }

    public String getAvatarThumbnailPath() {
        return avatarThumbnailPath;
    }

    public void setAvatarThumbnailPath(String avatarThumbnailPath) {
        this.avatarThumbnailPath = avatarThumbnailPath;
    }

    /**
     * Boxed Boolean. It is true only when userType equals the value FBUser's BUDDY type reports.
     */
    public Boolean isBuddy() {
        return userType == FBUser.UserType.BUDDY.getValue();
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public boolean isBrandNew() {
        return isBrandNew;
    }

    public void setBrandNew(boolean brandNew) {
        isBrandNew = brandNew;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getHelpType() {
        return helpType;
    }

    public void setHelpType(int helpType) {
        this.helpType = helpType;
    }

    public String getRankingHelp() {
        return rankingHelp;
    }

    public void setRankingHelp(String rankingHelp) {
        this.rankingHelp = rankingHelp;
    }

    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(boolean admin) {
        IsAdmin = admin;
    }

    /**
     * Either the verified flag or the trial flag is enough. isTrialTime has no accessor and only
     * arrives from JSON.
     */
    public boolean isAllowToUseApp() {
        return isVerified || isTrialTime;
    }

    /**
     * Broader than isAdminOrModerator because it also counts buddies. isBuddy's result is unboxed
     * here.
     */
    public boolean isSuperAccount() {
        return isAdmin() || isBuddy() || isABC();
    }

    public int getTotalSuperHearts() {
        return totalSuperHearts;
    }

    public void setTotalSuperHearts(int totalSuperHearts) {
        this.totalSuperHearts = totalSuperHearts;
    }

    public UserExtensionDTO getUserExtension() {
        return userExtension;
    }

    public void setUserExtension(UserExtensionDTO userExtension) {
        this.userExtension = userExtension;
    }

    public FirebaseAccountDTO getFirebaseAccount() {
        return firebaseAccount;
    }

    public void setFirebaseAccount(FirebaseAccountDTO firebaseAccount) {
        this.firebaseAccount = firebaseAccount;
    }

    /**
     * Same check as isSuperAccount but without the buddy test.
     */
    public boolean isAdminOrModerator() {
        return isAdmin() || isABC();
    }

    public boolean isChatDisabled() {
        return isChatDisabled;
    }

    public void setChatDisabled(boolean chatDisabled) {
        isChatDisabled = chatDisabled;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverPhotoId() {
        return coverPhotoId;
    }

    public void setCoverPhotoId(String coverPhotoId) {
        this.coverPhotoId = coverPhotoId;
    }

    /**
     * Returned as received. isSuspended does not consult it.
     */
    public long getSuspendPeriod() {
        return suspendPeriod;
    }

    public void setSuspendPeriod(long suspendPeriod) {
        this.suspendPeriod = suspendPeriod;
    }

    /**
     * The check compares against the device clock. For example, suspendedExpTime = now + 60000
     * gives a positive difference and true, while the default 0 gives false.
     */
    public boolean isSuspended() {
        return (suspendedExpTime - new Date().getTime()) > 0;
    }

    public long getSuspendedExpTime() {
        return suspendedExpTime;
    }

    public void setSuspendedExpTime(long suspendedExpTime) {
        this.suspendedExpTime = suspendedExpTime;
    }

    /**
     * userExtension must be non-null or this throws. Any subscription value above 0, or a received
     * gift subscription, counts.
     */
    public boolean isTalkLifeHero() {
        return userExtension.isHasSubscription() > 0
                || userExtension.isHasReceivedGiftSubscription();
    }

    /**
     * Same conditions as isTalkLifeHero plus the Patreon flag, so every hero is also a donated
     * user. It also needs a non-null userExtension.
     */
    public boolean isDonatedUser() {
        return userExtension.isHasPatreon()
                || userExtension.isHasReceivedGiftSubscription()
                || userExtension.isHasSubscription() > 0;
    }

    public boolean isIs16OrOverConfirmed() {
        return is16OrOverConfirmed;
    }

    public void setIs16OrOverConfirmed(boolean is16OrOverConfirmed) {
        this.is16OrOverConfirmed = is16OrOverConfirmed;
    }

    /**
     * Maps the numeric UserRole codes 20 to 23 to named roles. The int overload of valueOf sits
     * beside the String overload that Java generates for every enum.
     */
    public static enum UserRole {
        MODERATOR_LEADER(20),
        SENIOR_MODERATOR(21),
        MODERATOR(22),
        JUNIOR_MODERATOR(23);
        public final int value;
        /**
         * Filled once in the static block below. That block runs after all four constants exist,
         * so values() is complete when it iterates.
         */
        public static final Map<Integer, Users.UserRole> map = new HashMap<Integer, Users.UserRole>();

        static {
            for (UserRole role : values()) {
                map.put(role.value, role);
            }
        }

        UserRole(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for any code outside 20 to 23, for example 5 or 0.
         */
        public static Users.UserRole valueOf(int value) {
            return map.get(value);
        }
    }

    public String getOriginalAvatarPath() {
        return AvatarPath;
    }

    public String getOnAppTime() {
        return onAppTime;
    }

    public void setOnAppTime(String onAppTime) {
        this.onAppTime = onAppTime;
    }

    /**
     * The session user is never hidden from themselves. For anyone else the shadow-banning flag
     * decides, so userExtension must be non-null on that path.
     */
    public boolean isHide(Context context) {
        if (isMe(context))
            return false;
        return userExtension.isShadowBanning();
    }

    public boolean isABC() {
        return isABC;
    }

    public void setABC(boolean ABC) {
        isABC = ABC;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    /**
     * Needs both the isABC flag and role code 20. A role code of 20 alone returns false.
     */
    public boolean isModLead() {
        return isABC && userRole == UserRole.MODERATOR_LEADER.getValue();
    }

    public void setAvatarAnonymous(String avatarAnonymous) {
        this.avatarAnonymous = avatarAnonymous;
    }

    public String getAvatarAnonymous() {
        return avatarAnonymous;
    }

    public void setHideTrigger(boolean hideTrigger) {
        isHideTrigger = hideTrigger;
    }

    public boolean isHideTrigger() {
        return isHideTrigger;
    }
}
