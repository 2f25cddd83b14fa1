package com.quabeto.talklife.model;

import f.j.f.r.b;

/**
 * One mood group and its count; count defaults to 0 and is not range-checked.
 */
public class MoodUserCounts {
    @b("MoodGroup")
    public String moodGroup;

    @b("Count")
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
