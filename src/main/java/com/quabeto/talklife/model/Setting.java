/*
 * Describes one row of a settings list: an id, a display title, the row kind from SettingType and
 * a boolean toggle value, all set by the constructor and changeable through setters.
 */
package com.quabeto.talklife.model;

public class Setting {
    public String id;
    public String title;
    public SettingType settingType;
    public boolean toggleValue;

    public Setting(String id, String title, SettingType settingType, boolean toggleValue) {
        this.id = id;
        this.title = title;
        this.settingType = settingType;
        this.toggleValue = toggleValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SettingType getSettingType() {
        return settingType;
    }

    public void setSettingType(SettingType settingType) {
        this.settingType = settingType;
    }

    public boolean isToggleValue() {
        return toggleValue;
    }

    public void setToggleValue(boolean toggleValue) {
        this.toggleValue = toggleValue;
    }

    /**
     * Row kinds a settings list can hold: group titles, clickable text, text with a toggle, and
     * editable text.
     */
    public enum SettingType {
        GROUP_TITLE, CLICKABLE_TEXT, TEXT_TOGGLE, EDIT_TEXT
    }
}
