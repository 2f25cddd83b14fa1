/*
 * Per-user settings inside a conversation: a moderator flag, stored under the key "isModerator"
 * through the annotated accessors, and a public group type number. It is Serializable so it can
 * travel inside a serialized FBConversation.
 */
package com.quabeto.talklife.firebasechat.core.models;

import com.google.firebase.firestore.PropertyName;

import java.io.Serializable;

public class FBUserSetting implements Serializable {
    public boolean isModerator;

    public int publicGroupType;

    public int getPublicGroupType() {
        return publicGroupType;
    }

    @PropertyName("isModerator")
    public boolean isModerator() {
        return isModerator;
    }

    @PropertyName("isModerator")
    public void setModerator( boolean moderator ) {
        isModerator = moderator;
    }

    public void setPublicGroupType( int publicGroupType ) {
        this.publicGroupType = publicGroupType;
    }
}
