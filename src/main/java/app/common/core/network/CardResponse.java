package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.Card;

import java.util.List;

/**
 * The cards after an in-app purchase completes.
 */
public class CardResponse extends ApiResponse {
  @SerializedName("Cards")
  public List<Card> cards;
}
