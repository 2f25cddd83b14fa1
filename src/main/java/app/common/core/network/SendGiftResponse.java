package app.common.core.network;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to giving a gift.
 */
public class SendGiftResponse extends ApiResponse {
  @SerializedName("Success")
  public boolean success;
}
