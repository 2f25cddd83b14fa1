/*
 * Holds one mood group label and its user count, bound by Gson from the MoodGroup and Count keys;
 * count stays 0 when the key is absent.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

public class MoodUserCounts {
    @SerializedName("MoodGroup")
    public String moodGroup;

    @SerializedName("Count")
    public int count;

    public int getCount() {
        return count;
    }

    public String getMoodGroup() {
        return moodGroup;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMoodGroup(String moodGroup) {
        this.moodGroup = moodGroup;
    }

}
