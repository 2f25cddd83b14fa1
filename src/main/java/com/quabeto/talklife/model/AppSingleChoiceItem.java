/*
 * One option in a single-choice list: display text, a selected flag, and an untyped extraData slot
 * that callers cast back to the type they stored. The constructor sets only text and selection, so
 * extraData starts null.
 */
package com.quabeto.talklife.model;

public class AppSingleChoiceItem {
    public String text;
    public boolean isSelected;
    public Object extraData;

    public AppSingleChoiceItem(String text, boolean isSelected) {
        this.text = text;
        this.isSelected = isSelected;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }
}
