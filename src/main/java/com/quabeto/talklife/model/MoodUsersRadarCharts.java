/*
 * Groups the per-mood counts for one month index, read by Gson from the MonthIndex and Data keys.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoodUsersRadarCharts {
    @SerializedName("MonthIndex")
    public int monthIndex;

    /**
     * Null when the Data key is absent, since the field has no initializer.
     */
    @SerializedName("Data")
    public List<MoodUserCounts> data;

    public List<MoodUserCounts> getData() {
        return data;
    }

    public int getMonthIndex() {
        return monthIndex;
    }

    public void setData(List<MoodUserCounts> data) {
        this.data = data;
    }

    public void setMonthIndex(int monthIndex) {
        this.monthIndex = monthIndex;
    }
}
