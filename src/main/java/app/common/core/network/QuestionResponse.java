/*
 * Gson maps the object under the JSON key Question into one QuestionDTO.
 */
package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.QuestionDTO;

/**
 * One post.
 */
public class QuestionResponse extends ApiResponse {
  @SerializedName("Question")
  public QuestionDTO question;
}
