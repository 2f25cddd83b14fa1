package app.common.core.network;

import com.google.gson.annotations.SerializedName;

/**
 * The body of every server answer; an error answer carries its message.
 */
public class ApiResponse {
  @SerializedName("Message")
  public String message;
}
