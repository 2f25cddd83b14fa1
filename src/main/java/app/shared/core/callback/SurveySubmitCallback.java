/*
 * Handles the server's answer to declining the survey. On success it marks the user as not opted
 * in, saves that user to the session and closes the host screen. On error it shows the server's
 * message or a fallback text. Both paths hide the loading indicator first.
 */
package app.shared.core.callback;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.fragment.SurveyWelcomeFragment;
import com.quabeto.talklife.model.Users;

import app.common.core.base.BaseActivity;
import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** The answer to declining the study: the user is stored as not taking part and the invitation closes. */
public class SurveySubmitCallback extends ApiCallback<ApiResponse> {
  public final BaseActivity host;
  public final Users user;

  public SurveySubmitCallback(SurveyWelcomeFragment fragment, BaseActivity host, boolean showLoading, Users user) {
    super(host, showLoading);
    this.host = host;
    this.user = user;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    host.hideLoading();
    // The user object passed in is changed and then saved, so the caller's reference sees the
    // opt-out too.
    user.setSurveyOptIn(false);
    SessionManager.getInstance(host).saveUser(user);
    host.finish();
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse response) {
    host.hideLoading();
    // Falls back to the local string when there is no body or the body has no message.
    host.showError(response != null && response.message != null ? response.message : host.getString(R.string.survey_decline_failed));
  }
}
