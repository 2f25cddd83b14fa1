/*
 * Gson fills the single list from the response's Highlights key.
 */
package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.Highlight;

import java.util.List;

/**
 * The post highlights on offer.
 */
public class HighlightsResponse extends ApiResponse {
  /**
   * Stays null when the key is absent.
   */
  @SerializedName("Highlights")
  public List<Highlight> highlights;
}
