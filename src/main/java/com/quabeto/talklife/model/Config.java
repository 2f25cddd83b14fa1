package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

/**
 * One configured value of the app resources, e.g. the app-open count at which the rating prompt
 * shows.
 */
public class Config {
    @SerializedName("Id")
    public String id;
    @SerializedName("Value")
    public String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public enum NotificationConfigType {
        SesstionWithoutPosting2("SesstionWithoutPosting2");

        public final String value;

        NotificationConfigType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
