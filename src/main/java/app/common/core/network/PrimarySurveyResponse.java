package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.LegacySurveyQuestion;

import java.util.List;

/**
 * The follow-up questions to a primary survey answer.
 */
public class PrimarySurveyResponse extends ApiResponse {
  @SerializedName("Questions")
  public List<LegacySurveyQuestion> questions;
}
