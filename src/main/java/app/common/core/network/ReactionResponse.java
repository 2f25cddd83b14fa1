package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.QuestionDTO;

import java.util.List;

/**
 * A page of posts (a profile's posts or the diary); also the answer to a reaction.
 */
public class ReactionResponse extends ApiResponse {
  @SerializedName("Questions")
  public List<QuestionDTO> questions;
}
