/*
 * Lists fourteen event constants, each able to carry one untyped extraData payload.
 */
package com.quabeto.talklife.model;

public enum EventBusType {
    NOTIFY_HAS_NEW_MESSAGE,
    NOTIFY_DISABLE_ADS,
    NOTIFY_REFRESH_FEED,
    NOTIFY_SHOW_SELF_HARM_SURVEY,
    NOTIFY_SHOW_SELF_HARM_SURVEY_INTRO_AFTER_20s,
    NOTIFY_SHOW_SELF_HARM_SURVEY_AFTER_20s,
    NOTIFY_SHOW_SCREEN_SURVEY,
    NOTIFY_SHOW_BASELINE_SURVEY,
    NOTIFY_SHOW_WEEKLY_SURVEY,
    NOTIFY_SHOW_DAILY_SURVEY,
    NOTIFY_SHOW_GIFT_CARD,
    REQUEST_ADS,

    NOTIFY_THEME_CHANGED,
    NOTIFY_GRADIENT_CHANGED
    ;

    /**
     * Each constant is a single shared instance, so setExtraData on a constant overwrites the
     * value seen by every holder of that constant, and the value remains until set again.
     */
    public Object extraData;

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }
}
