/*
 * Gson fills the single photo list from the response's Photos key.
 */
package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.UserPicDTO;

import java.util.List;

/**
 * A user's gallery photos.
 */
public class PhotoListResponse extends ApiResponse {
  /**
   * Stays null when the key is absent.
   */
  @SerializedName("Photos")
  public List<UserPicDTO> photos;
}
