package app.common.core.network;

import com.google.gson.annotations.SerializedName;

/**
 * A comment's state after it was marked not helpful.
 */
public class CommentStatusResponse extends ApiResponse {
  @SerializedName("IsHidden")
  public boolean isHidden;
}
