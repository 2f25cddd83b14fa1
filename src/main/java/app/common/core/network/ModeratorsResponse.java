/*
 * Gson fills two separate user lists from two JSON keys, one per online state.
 */
package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.Users;

import java.util.List;

/**
 * The moderators, split into online and offline.
 */
public class ModeratorsResponse extends ApiResponse {
  /**
   * Either list stays null when its key is missing.
   */
  @SerializedName("OnlineUsers")
  public List<Users> onlineUsers;
  @SerializedName("OfflineUsers")
  public List<Users> offlineUsers;
}
