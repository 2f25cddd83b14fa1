/*
 * Pairs a chat message with a URL in a mutable holder; the constructor sets both fields, which
 * stay public and reachable through getters and setters.
 */
package com.quabeto.talklife.model;

import com.quabeto.talklife.firebasechat.app.models.AppMessage;

public class NudeImageDetected {
    public AppMessage appMessage;
    public String url;

    public NudeImageDetected(AppMessage appMessage, String url) {
        this.appMessage = appMessage;
        this.url = url;
    }

    public AppMessage getAppMessage() {
        return appMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setAppMessage(AppMessage appMessage) {
        this.appMessage = appMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
