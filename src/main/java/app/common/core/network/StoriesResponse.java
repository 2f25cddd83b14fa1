/*
 * Gson fills the single story list from the response's Stories key.
 */
package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.Story;

import java.util.List;

/**
 * A user's profile stories.
 */
public class StoriesResponse extends ApiResponse {
  /**
   * Stays null when the key is absent.
   */
  @SerializedName("Stories")
  public List<Story> stories;
}
