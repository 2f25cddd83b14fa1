package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.ViewerProfile;

import java.util.List;

/**
 * A page of the profiles the user viewed.
 */
public class ViewedProfilesResponse extends ApiResponse {
  @SerializedName("Profiles")
  public List<ViewerProfile> profiles;
}
