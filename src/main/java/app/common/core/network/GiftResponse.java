package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.GiftRepositoryDTO;

import java.util.List;

/**
 * The catalogue of gifts that can be given.
 */
public class GiftResponse extends ApiResponse {
  @SerializedName("Gifts")
  public List<GiftRepositoryDTO> gifts;
}
