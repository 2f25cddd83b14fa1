package app.common.core.network;

import com.google.gson.annotations.SerializedName;

/**
 * The number of unread notifications.
 */
public class MessageCounterResponse extends ApiResponse {
  @SerializedName("UnreadCount")
  public int unreadCount;
}
