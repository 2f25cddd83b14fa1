package f.e.a;

import android.content.Context;
import android.view.View;

import com.quabeto.talklife.CustomMuteKeywordActivity;

import java.util.List;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import app.core.main.SettingCallback;
import retrofit2.Call;

/** The keyword unmuted: dropped from the session's list, and its chip goes. */
public class RemoveKeywordCallback extends ApiCallback<ApiResponse> {
  public final CustomMuteKeywordActivity activity;
  public final String keyword;
  public final View chip;

  public RemoveKeywordCallback(Context context, CustomMuteKeywordActivity activity, boolean showLoading, String keyword, View chip) {
    super(context, showLoading);
    this.activity = activity;
    this.keyword = keyword;
    this.chip = chip;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    List<String> keywords = SessionManager.getInstance(activity).getMutedKeywords();
    keywords.remove(keyword);
    SessionManager.getInstance(activity).setMutedKeywords(keywords);
    activity.mutedKeywords = keywords;
    activity.keywordLayout.removeView(chip);
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    activity.showError(SettingCallback.message(activity, errorResponse));
  }
}
