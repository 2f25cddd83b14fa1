/*
 * Carries three lists of Config entries read from the DeletionReasons, Suggestions and
 * NotificationConfigs keys. A list is null when its key is absent. The getters return the stored
 * list itself, so changes made through a getter affect this object.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppResource {
    @SerializedName("DeletionReasons")
    public List<Config> deletionReasons;
    @SerializedName("Suggestions")
    public List<Config> suggestions;
    @SerializedName("NotificationConfigs")
    public List<Config> notificationConfigs;

    public List<Config> getDeletionReasons() {
        return deletionReasons;
    }

    public void setDeletionReasons(List<Config> deletionReasons) {
        this.deletionReasons = deletionReasons;
    }

    public List<Config> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<Config> suggestions) {
        this.suggestions = suggestions;
    }

    public List<Config> getNotificationConfigs() {
        return notificationConfigs;
    }

    public void setNotificationConfigs(List<Config> notificationConfigs) {
        this.notificationConfigs = notificationConfigs;
    }
}
