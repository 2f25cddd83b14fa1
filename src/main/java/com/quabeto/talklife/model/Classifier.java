/*
 * Holds one flag that Gson reads from the JSON key SuicidalIdeationSuspected; when the key is
 * absent the field keeps Java's default of false.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

public class Classifier {
    @SerializedName("SuicidalIdeationSuspected")
    public boolean suicidalIdeationSuspected;

    public boolean isSuicidalIdeationSuspected() {
        return suicidalIdeationSuspected;
    }

    public void setSuicidalIdeationSuspected(boolean suicidalIdeationSuspected) {
        this.suicidalIdeationSuspected = suicidalIdeationSuspected;
    }

}
