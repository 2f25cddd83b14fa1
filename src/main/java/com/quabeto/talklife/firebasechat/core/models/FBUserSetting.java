package com.quabeto.talklife.firebasechat.core.models;

import f.j.d.t.u_2;

import java.io.Serializable;

/**
 * Fields default to false and 0. publicGroupType shares its name with the FBConversation field but
 * is stored separately.
 */
public class FBUserSetting implements Serializable {
    public boolean isModerator;

    public int publicGroupType;

    public int getPublicGroupType() {
        return publicGroupType;
    }

    @u_2("isModerator")
    public boolean isModerator() {
        return isModerator;
    }

    @u_2("isModerator")
    public void setModerator( boolean moderator ) {
        isModerator = moderator;
    }

    public void setPublicGroupType( int publicGroupType ) {
        this.publicGroupType = publicGroupType;
    }
}
