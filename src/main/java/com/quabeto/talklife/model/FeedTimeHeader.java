package com.quabeto.talklife.model;

/**
 * month and year default to 0 and are stored without range checks.
 */
public class FeedTimeHeader {
    public int month;

    public int year;

    public FeedTimeHeader() {
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
