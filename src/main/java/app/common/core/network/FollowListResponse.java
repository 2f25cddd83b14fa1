package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.FollowUser;

import java.util.List;

/**
 * A page of a user's followers or followed users.
 */
public class FollowListResponse extends ApiResponse {
  @SerializedName("Users")
  public List<FollowUser> users;
}
