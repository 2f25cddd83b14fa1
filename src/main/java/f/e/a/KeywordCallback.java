package f.e.a;

import android.content.Context;

import com.quabeto.talklife.CustomMuteKeywordActivity;

import java.util.List;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import app.core.main.SettingCallback;
import retrofit2.Call;

/** The answer about one muted keyword; an error answer's message is shown. */
public class KeywordCallback extends ApiCallback<ApiResponse> {
  public final CustomMuteKeywordActivity activity;
  public final String keyword;

  public KeywordCallback(Context context, CustomMuteKeywordActivity activity, boolean showLoading, String keyword) {
    super(context, showLoading);
    this.activity = activity;
    this.keyword = keyword;
  }

  /** Keeps the session's list, and the screen's, with the keyword added or dropped. */
  public void store(boolean muted) {
    SessionManager session = SessionManager.getInstance(activity);
    List<String> keywords = session.getMutedKeywords();
    if (muted) {
      keywords.add(keyword);
    } else {
      keywords.remove(keyword);
    }
    session.setMutedKeywords(keywords);
    activity.mutedKeywords = keywords;
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    activity.showError(SettingCallback.message(activity, errorResponse));
  }
}
