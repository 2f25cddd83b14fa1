/*
 * Carries a university's name and logo URL plus a flag, all bound by Gson to capitalized JSON
 * keys, and is Serializable so it can be written to an object stream.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnrollmentTrackingPopupData implements Serializable {
    @SerializedName("UniversityName")
    public String universityName;

    @SerializedName("UniversityLogoUrl")
    public String universityLogoUrl;

    /**
     * Stays false when the IsShowedEnrollmentTrackingPopup key is absent;
     * setShowedEnrollmentTrackingPopup lets callers change it locally after parsing.
     */
    @SerializedName("IsShowedEnrollmentTrackingPopup")
    public boolean isShowedEnrollmentTrackingPopup;

    public String getUniversityLogoUrl() {
        return universityLogoUrl;
    }

    public String getUniversityName() {
        return universityName;
    }

    public boolean isShowedEnrollmentTrackingPopup() {
        return isShowedEnrollmentTrackingPopup;
    }

    public void setShowedEnrollmentTrackingPopup(boolean showedEnrollmentTrackingPopup) {
        isShowedEnrollmentTrackingPopup = showedEnrollmentTrackingPopup;
    }

    public void setUniversityLogoUrl(String universityLogoUrl) {
        this.universityLogoUrl = universityLogoUrl;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }
}
