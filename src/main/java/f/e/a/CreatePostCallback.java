package f.e.a;

import android.content.Context;

import com.quabeto.talklife.WritePostActivity;

import app.common.core.network.PostResponse;
import retrofit2.Call;

/** The post is created: the crisis help or survey the server asks for follows, and the editor closes. */
public class CreatePostCallback extends WritePostCallback<PostResponse> {
  public CreatePostCallback(Context context, WritePostActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }

  @Override
  public void onSuccess(Call<PostResponse> call, PostResponse response) {
    WritePostActivity.checkCrisisAndSurvey(activity, response.surveyProvider, response.primarySurvey, response.isFromDQ,
        response.isFromSC, response.isFirstSurveyActive, response.isSurveyActive);
  }
}
