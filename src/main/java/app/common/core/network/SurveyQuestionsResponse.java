package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.SurveyQuestion;

import java.util.List;

/**
 * The questions of a research survey of one type; none when the user has nothing to answer.
 */
public class SurveyQuestionsResponse extends ApiResponse {
  @SerializedName("Questions")
  public List<SurveyQuestion> questions;
}
