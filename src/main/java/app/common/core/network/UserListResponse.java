package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.Users;

import java.util.List;

/**
 * A page of users (hidden or blocked).
 */
public class UserListResponse extends ApiResponse {
  @SerializedName("Users")
  public List<Users> users;
}
