package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.NotificationDTO;

import java.util.List;

/**
 * A page of the signed-in user's notifications, newest first.
 */
public class NotificationsResponse extends ApiResponse {
  @SerializedName("Notifications")
  public List<NotificationDTO> notifications;
}
