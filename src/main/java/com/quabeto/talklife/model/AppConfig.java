/*
 * Holds app configuration as a tree of plain holders: backend settings, per-feature switches,
 * right-menu switches, onboarding and sign-up version numbers, Android release info, and
 * public-group limits for basic and premium tiers. Each nested type is a non-static inner class,
 * so creating one directly in code needs an enclosing AppConfig instance. Only storeLink carries a
 * SerializedName override; the other fields are matched by their field names. A missing section
 * stays null and a missing number or flag keeps its Java default, so callers must null-check each
 * level before reading nested values.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

public class AppConfig {

    public Backend backend;
    public Modules modules;
    public RightMenu rightMenu;
    public OnBoarding onBoarding;
    public SignUp signUp;
    public Release release;
    public PublicGroup publicGroup;

    public Backend getBackend() {
        return backend;
    }

    public void setBackend(Backend backend) {
        this.backend = backend;
    }

    public Modules getModules() {
        return modules;
    }

    public void setModules(Modules modules) {
        this.modules = modules;
    }

    public RightMenu getRightMenu() {
        return rightMenu;
    }

    public void setRightMenu(RightMenu rightMenu) {
        this.rightMenu = rightMenu;
    }

    public OnBoarding getOnBoarding() {
        return onBoarding;
    }

    public void setOnBoarding(OnBoarding onBoarding) {
        this.onBoarding = onBoarding;
    }

    public SignUp getSignUp() {
        return signUp;
    }

    public void setSignUp(SignUp signUp) {
        this.signUp = signUp;
    }

    public Release getRelease() {
        return release;
    }

    public void setRelease(Release release) {
        this.release = release;
    }

    public PublicGroup getPublicGroup() {
        return publicGroup;
    }

    public void setPublicGroup(PublicGroup publicGroup) {
        this.publicGroup = publicGroup;
    }

    /**
     * Connection settings: a production flag, base API URL, app name and API key, all stored as
     * given with no validation.
     */
    public class Backend {
        /**
         * The getter is isProduction() and the setter setProduction(), while the field keeps the
         * is prefix, which is also the name it is matched by.
         */
        public boolean isProduction;
        public String baseAPIUrl;
        public String appName;
        public String keyApi;

        public boolean isProduction() {
            return isProduction;
        }

        public void setProduction(boolean production) {
            isProduction = production;
        }

        public String getBaseAPIUrl() {
            return baseAPIUrl;
        }

        public void setBaseAPIUrl(String baseAPIUrl) {
            this.baseAPIUrl = baseAPIUrl;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getKeyApi() {
            return keyApi;
        }

        public void setKeyApi(String keyApi) {
            this.keyApi = keyApi;
        }
    }

    /**
     * One EnableField per feature switch; a switch absent from the data is null rather than
     * disabled, so check for null before calling isEnabled.
     */
    public class Modules {
        public EnableField survey;
        public EnableField emoji;
        public EnableField social;
        public EnableField achievement;
        public EnableField purchase;
        public EnableField needHelpNow;
        /**
         * Not the same as AppConfig.publicGroup: this one is an on/off switch, while the outer
         * field holds the tier limits.
         */
        public EnableField publicGroup;
        public EnableField enrollmentTrackingPopup;
        public EnableField showLoginEmailNote;

        public EnableField getSurvey() {
            return survey;
        }

        public void setSurvey(EnableField survey) {
            this.survey = survey;
        }

        public EnableField getSocial() {
            return social;
        }

        public void setSocial(EnableField social) {
            this.social = social;
        }

        public EnableField getPurchase() {
            return purchase;
        }

        public void setPurchase(EnableField purchase) {
            this.purchase = purchase;
        }

        public EnableField getEmoji() {
            return emoji;
        }

        public void setEmoji(EnableField emoji) {
            this.emoji = emoji;
        }

        public EnableField getAchievement() {
            return achievement;
        }

        public void setAchievement(EnableField achievement) {
            this.achievement = achievement;
        }

        public EnableField getNeedHelpNow() {
            return needHelpNow;
        }

        public void setNeedHelpNow(EnableField needHelpNow) {
            this.needHelpNow = needHelpNow;
        }

        public EnableField getEnrollmentTrackingPopup() {
            return enrollmentTrackingPopup;
        }

        public void setEnrollmentTrackingPopup(EnableField enrollmentTrackingPopup) {
            this.enrollmentTrackingPopup = enrollmentTrackingPopup;
        }

        public EnableField getShowLoginEmailNote() {
            return showLoginEmailNote;
        }

        public void setShowLoginEmailNote(EnableField showLoginEmailNote) {
            this.showLoginEmailNote = showLoginEmailNote;
        }

        public EnableField getPublicGroup() {
            return publicGroup;
        }

        public void setPublicGroup(EnableField publicGroup) {
            this.publicGroup = publicGroup;
        }
    }

    /**
     * Switches for right-menu entries, using the same EnableField holder as Modules, with the same
     * null-before-isEnabled rule.
     */
    public class RightMenu {
        public EnableField studenService;
        public EnableField iNeedHelp;

        public EnableField getStudenService() {
            return studenService;
        }

        public void setStudenService(EnableField studenService) {
            this.studenService = studenService;
        }

        public EnableField getiNeedHelp() {
            return iNeedHelp;
        }

        public void setiNeedHelp(EnableField iNeedHelp) {
            this.iNeedHelp = iNeedHelp;
        }
    }

    /**
     * A single version number; when it is absent it reads as 0.
     */
    public class OnBoarding {
        public int version;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Same shape as OnBoarding: one int version that defaults to 0 when absent.
     */
    public class SignUp {
        public int version;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Release details are held for Android only.
     */
    public class Release {
        public ReleaseDetail android;

        public ReleaseDetail getAndroid() {
            return android;
        }

        public void setAndroid(ReleaseDetail android) {
            this.android = android;
        }
    }

    /**
     * Required and current versions are plain strings and are never parsed here, so any comparison
     * between them is up to the caller.
     */
    public class ReleaseDetail {
        public String required;
        public String current;
        /**
         * storeLink is read from the snake_case key store_link instead of its field name.
         */
        @SerializedName("store_link")
        public String storeLink;

        public String getRequired() {
            return required;
        }

        public void setRequired(String required) {
            this.required = required;
        }

        public String getCurrent() {
            return current;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        public String getStoreLink() {
            return storeLink;
        }

        public void setStoreLink(String storeLink) {
            this.storeLink = storeLink;
        }
    }

    /**
     * Limits for the basic and premium tiers, each held in its own PublicGroupLimitation.
     */
    public class PublicGroup {
        public PublicGroupLimitation basic;
        public PublicGroupLimitation premium;

        public PublicGroupLimitation getBasic() {
            return basic;
        }

        public void setBasic(PublicGroupLimitation basic) {
            this.basic = basic;
        }

        public PublicGroupLimitation getPremium() {
            return premium;
        }

        public void setPremium(PublicGroupLimitation premium) {
            this.premium = premium;
        }
    }

    /**
     * Maximum counts for owners, moderators, members and messages. They are plain ints with no
     * bounds check, so a missing value reads as 0.
     */
    public class PublicGroupLimitation {
        public int maxOwnerNumber;
        public int maxModeratorNumber;
        public int maxMemberNumber;
        public int maxMessageNumber;

        public int getMaxOwnerNumber() {
            return maxOwnerNumber;
        }

        public void setMaxOwnerNumber(int maxOwnerNumber) {
            this.maxOwnerNumber = maxOwnerNumber;
        }

        public int getMaxModeratorNumber() {
            return maxModeratorNumber;
        }

        public void setMaxModeratorNumber(int maxModeratorNumber) {
            this.maxModeratorNumber = maxModeratorNumber;
        }

        public int getMaxMemberNumber() {
            return maxMemberNumber;
        }

        public void setMaxMemberNumber(int maxMemberNumber) {
            this.maxMemberNumber = maxMemberNumber;
        }

        public int getMaxMessageNumber() {
            return maxMessageNumber;
        }

        public void setMaxMessageNumber(int maxMessageNumber) {
            this.maxMessageNumber = maxMessageNumber;
        }
    }

    /**
     * Wrapping the flag in an object lets a switch be absent (null) or present; a present object
     * with no flag reads as false.
     */
    public class EnableField {
        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public class KeyValueBoolean {
        public String key;
        public boolean value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public boolean isValue() {
            return value;
        }

        public void setValue(boolean value) {
            this.value = value;
        }
    }
}
