/*
 * Holds three independent selection flags and is Serializable, so instances can be written with
 * Java object serialization. The constructor clears all three, and each accessor only reads or
 * writes one flag.
 */
package com.quabeto.talklife.model;

import java.io.Serializable;

public class TipsHelp implements Serializable {

    /**
     * Fixed so serialized instances stay readable after edits to the class; changing it makes
     * older serialized data fail to load.
     */
    public static final long serialVersionUID = 2022482923780169684L;

    public boolean isListeningSelected;

    public boolean isKeepSafeSelected;

    public boolean isLookAfterSelected;

    public TipsHelp(){
        isListeningSelected = false;
        isKeepSafeSelected = false;
        isLookAfterSelected = false;
    }

    public boolean isKeepSafeSelected() {
        return isKeepSafeSelected;
    }

    public boolean isListeningSelected() {
        return isListeningSelected;
    }

    public boolean isLookAfterSelected() {
        return isLookAfterSelected;
    }

    public void setKeepSafeSelected(boolean keepSafeSelected) {
        isKeepSafeSelected = keepSafeSelected;
    }

    public void setListeningSelected(boolean listeningSelected) {
        isListeningSelected = listeningSelected;
    }

    public void setLookAfterSelected(boolean lookAfterSelected) {
        isLookAfterSelected = lookAfterSelected;
    }
}
