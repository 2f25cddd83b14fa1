package app.common.core;

import android.content.Context;

import com.quabeto.talklife.LegacySurveyActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.PrimarySurveyResponse;
import retrofit2.Call;

/**
 * The answer to the primary survey question: its follow-up questions are shown next; without any
 * the survey is done and closes. An error keeps the question for another try.
 */
public class PrimarySurveyCallback extends ApiCallback<PrimarySurveyResponse> {
  public final LegacySurveyActivity activity;

  public PrimarySurveyCallback(LegacySurveyActivity activity, Context context, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<PrimarySurveyResponse> call, PrimarySurveyResponse response) {
    if (response.questions == null || response.questions.isEmpty()) {
      activity.finish();
      return;
    }
    activity.questions.addAll(response.questions);
    activity.questionIndex++;
    activity.showQuestion();
  }

  @Override
  public void onError(Call<PrimarySurveyResponse> call, int statusCode, PrimarySurveyResponse errorResponse) {
    activity.showErrorAnswer(errorResponse);
  }
}
