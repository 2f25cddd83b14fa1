package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.AppResource;
import com.quabeto.talklife.model.Promotion;

/**
 * Release info, app resources and an optional promotion for this app version.
 */
public class AppVersionResponse extends ApiResponse {
  @SerializedName("ForceUpdate")
  public boolean forceUpdate;
  @SerializedName("LatestVersion")
  public String latestVersion;
  @SerializedName("Resource")
  public AppResource resource;
  @SerializedName("Promotion")
  public Promotion promotion;
}
