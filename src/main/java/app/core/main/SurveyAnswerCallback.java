package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SurveyActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;

/** The answer to one page's survey answers; the survey moves on without waiting for it. */
public class SurveyAnswerCallback extends ApiCallback<ApiResponse> {
  public final SurveyActivity activity;

  public SurveyAnswerCallback(SurveyActivity activity, Context context, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }
}
