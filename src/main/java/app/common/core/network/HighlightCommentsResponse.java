package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.RepliesByAnswerIdDTO;

import java.util.List;

/**
 * The first replies to show under each of several comments.
 */
public class HighlightCommentsResponse extends ApiResponse {
  @SerializedName("Replies")
  public List<RepliesByAnswerIdDTO> replies;
}
