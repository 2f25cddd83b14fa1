/*
 * One reaction on a message: a numeric id and the ids of the users who chose it, whose count is
 * the reaction's total.
 */
package com.quabeto.talklife.firebasechat.core.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FBReaction implements Serializable {
    public long id;
    public List<String> userIds = new ArrayList<>();

    public long getId() {
        return id;
    }

    /**
     * Counts list entries as they are, so an id listed twice counts twice.
     */
    public int getTotal() {
        return userIds.size();
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setId( long id ) {
        this.id = id;
    }

    public void setUserIds( List<String> userIds ) {
        this.userIds = userIds;
    }
}
