package f.e.a;

import android.content.Context;

import com.quabeto.talklife.CustomMuteKeywordActivity;

import java.util.List;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import app.core.main.SettingCallback;
import retrofit2.Call;

/** The keyword muted: kept in the session's list and shown as a chip; the box is emptied. */
public class AddKeywordCallback extends ApiCallback<ApiResponse> {
  public final CustomMuteKeywordActivity activity;
  public final String keyword;

  public AddKeywordCallback(Context context, CustomMuteKeywordActivity activity, boolean showLoading, String keyword) {
    super(context, showLoading);
    this.activity = activity;
    this.keyword = keyword;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    List<String> keywords = SessionManager.getInstance(activity).getMutedKeywords();
    keywords.add(keyword);
    SessionManager.getInstance(activity).setMutedKeywords(keywords);
    activity.mutedKeywords = keywords;
    activity.keywordLayout.addView(activity.createKeywordView(keyword, activity.keywordLayout));
    activity.keywordInput.setText("");
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    activity.showError(SettingCallback.message(activity, errorResponse));
  }
}
