package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.Cover;

import java.util.List;

/** The cover images a user may choose for the profile. */
public class CoverListResponse extends ApiResponse {
  @SerializedName("Covers")
  public List<Cover> covers;
}
