/*
 * Orders reactions by how many users chose each, the largest count first.
 */
package com.quabeto.talklife.firebasechat.app.models;

import com.quabeto.talklife.firebasechat.core.models.FBReaction;

import java.util.Comparator;

public class ReactionNumComparator implements Comparator<FBReaction> {
    @Override
    public int compare(FBReaction reaction1, FBReaction reaction2) {
        // The operands are reversed to get descending order; totals of 2 and 5 give 3, so the
        // reaction with 5 sorts first.
        return reaction2.getTotal() - reaction1.getTotal();
    }
}
