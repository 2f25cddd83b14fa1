/*
 * Gson maps one post together with survey data: a provider, a primary survey question and four
 * flags.
 */
package app.common.core.network;

import com.google.gson.annotations.SerializedName;
import com.quabeto.talklife.model.LegacySurveyQuestion;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.SurveyProvider;

/**
 * The post just created or edited, with the crisis and survey follow-up it triggers.
 */
public class PostResponse extends ApiResponse {
  /**
   * Null when the Question key is absent.
   */
  @SerializedName("Question")
  public QuestionDTO question;
  @SerializedName("SurveyProvider")
  public SurveyProvider surveyProvider;
  @SerializedName("PrimarySurvey")
  public LegacySurveyQuestion primarySurvey;
  /**
   * Each flag is false when its key is missing.
   */
  @SerializedName("IsFromDQ")
  public boolean isFromDQ;
  @SerializedName("IsFromSC")
  public boolean isFromSC;
  /**
   * The two survey flags are separate keys and are read independently.
   */
  @SerializedName("IsFirstSurveyActive")
  public boolean isFirstSurveyActive;
  @SerializedName("IsSurveyActive")
  public boolean isSurveyActive;
}
