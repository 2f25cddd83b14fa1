package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.GiftDTO;

import java.util.List;

/**
 * A page of the gifts given to a post.
 */
public class GivenGiftsResponse extends ApiResponse {
  @SerializedName("Gifts")
  public List<GiftDTO> gifts;
}
