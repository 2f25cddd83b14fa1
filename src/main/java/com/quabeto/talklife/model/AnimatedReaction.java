package com.quabeto.talklife.model;

import com.google.android.gms.common.util.CollectionUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AnimatedReaction {

  /**
   * Possible values of type, which Gson fills from the "Type" key.
   */
  public static final int ANIMATED = 0;
  public static final int BITMAP = 1;
  public static final int SVG = 2;


  @SerializedName("Id")
  public Long id;
  @SerializedName("Url")
  public String url;
  @SerializedName("Type")
  public int type;

  public boolean isSelected;
  public int num;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getUrl() {
    return url;
  }


  public int getType() {
    return type;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setType(int type) {
    this.type = type;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  public int getNum() {
    return num;
  }

  public void setNum(int num) {
    this.num = num;
  }

  /**
   * Returns the first source whose id equals emojiId, or null if none match or the list is null or
   * empty. A null emojiId matches a null id.
   */
  public static AnimatedReaction getActiveEmojiReactionInSourcesById(Long emojiId, List<AnimatedReaction> stickers) {
    if (CollectionUtils.isEmpty(stickers)) return null;

    AnimatedReaction selectedAnimatedReaction = null;
    for (AnimatedReaction animatedReaction : stickers) {
      if (Objects.equals(animatedReaction.getId(), emojiId)) {
        selectedAnimatedReaction = animatedReaction;
        break;
      }
    }

    return selectedAnimatedReaction;

  }

  /**
   * The result follows the order of emojiIds, and a repeated id adds its source again. Unmatched ids
   * are skipped, and the result is never null.
   */
  public static List<AnimatedReaction> getActiveEmojiReactionsInSources(List<Integer> emojiIds, List<AnimatedReaction> sourceList) {
    List<AnimatedReaction> selectedEmojiReactions = new ArrayList<>();
    if (emojiIds == null || emojiIds.isEmpty() || sourceList == null || sourceList.isEmpty()) {
      return selectedEmojiReactions;
    }

    for (int emojiId : emojiIds) {
      for (AnimatedReaction animatedReaction : sourceList) {
        // getId() is unboxed for this comparison, so every source must have a non-null id.
        if (animatedReaction.getId() == emojiId) {
          selectedEmojiReactions.add(animatedReaction);
          break;
        }
      }
    }
    return selectedEmojiReactions;
  }
}
