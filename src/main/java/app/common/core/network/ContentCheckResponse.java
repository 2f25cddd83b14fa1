package app.common.core.network;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a comment's text may be posted without a warning.
 */
public class ContentCheckResponse extends ApiResponse {
  @SerializedName("Passed")
  public boolean passed;
}
