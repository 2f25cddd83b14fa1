package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.QuestionDTO;

import java.util.List;

/**
 * A list of posts, e.g. the gift-card question queue.
 */
public class QuestionListResponse extends ApiResponse {
  @SerializedName("Questions")
  public List<QuestionDTO> questions;
}
