/*
 * Holds a story's id, name, content and icon, and derives a truncated preview for long content.
 * The constructor and setStoryContent both apply the same 200-character rule to fill shortContent
 * and isShowFull. shortContent and isShowFull carry no @SerializedName and are computed here, not
 * read as story keys.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Story implements Serializable {
    @SerializedName("StoryName")
    public String StoryName;
    @SerializedName("StoryId")
    public String Id;
    @SerializedName("StoryContent")
    public String StoryContent;
    public String shortContent;
    public boolean isShowFull = false;
    public int icon;

    public Story(String id, String storyName, String storyContent , int icon) {
        this.StoryName = storyName;
        this.Id = id;
        this.StoryContent = storyContent;
        this.icon = icon;
        // Example: 250-character content gets shortContent of its first 199 characters plus "..."
        // (202 characters) and keeps isShowFull false; content of exactly 200 characters, or null,
        // is shown in full.
        if(storyContent != null && storyContent.length() > 200){
            this.shortContent = storyContent.substring(0, 199) + "...";
        }else {
            isShowFull = true;
        }
    }

    public int getIcon() {
        return icon;
    }


    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getStoryName() {
        return StoryName;
    }

    public String getId() {
        return Id;
    }

    public String getStoryContent() {
        return StoryContent;
    }

    public String getShortContent() {
        return shortContent;
    }

    public boolean isShowFull() {
        return isShowFull;
    }

    public void setShowFull(boolean showFull) {
        isShowFull = showFull;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setStoryName(String storyName) {
        StoryName = storyName;
    }

    public void setStoryContent(String storyContent) {
        StoryContent = storyContent;
        // Resets both fields in each branch, so changing long content to short clears the stale
        // preview and changing short content to long turns isShowFull back off.
        if (StoryContent != null && StoryContent.length() > 200) {
            this.shortContent = StoryContent.substring(0, 199) + "...";
            isShowFull = false;
        } else {
            this.shortContent = null;
            isShowFull = true;
        }
    }

    /**
     * Sets the preview directly without touching isShowFull.
     */
    public void setShortContent(String shortContent) {
        this.shortContent = shortContent;
    }
}
