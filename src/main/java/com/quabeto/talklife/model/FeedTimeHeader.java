package com.quabeto.talklife.model;

/**
 * month and yeah default to 0 and are stored without range checks.
 */
public class FeedTimeHeader {
    public int month;

    public int yeah;

    public FeedTimeHeader() {
    }

    public int getMonth() {
        return month;
    }

    public int getYeah() {
        return yeah;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYeah(int yeah) {
        this.yeah = yeah;
    }
}
