package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.Users;

import java.util.List;

/**
 * A user, as signed in, fetched or updated, with the crisis keywords for the post editor and the user's muted keywords.
 */
public class UserResponse extends ApiResponse {
  @SerializedName("User")
  public Users user;
  @SerializedName("CrisisKeywords")
  public List<String> crisisKeywords;
  @SerializedName("MutedKeywords")
  public List<String> mutedKeywords;
}
