package f.e.a;

import android.content.Context;

import com.quabeto.talklife.CustomMuteKeywordActivity;

import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** The keyword muted: kept in the session's list and shown as a chip; the box is emptied. */
public class AddKeywordCallback extends KeywordCallback {
  public AddKeywordCallback(Context context, CustomMuteKeywordActivity activity, boolean showLoading, String keyword) {
    super(context, activity, showLoading, keyword);
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    store(true);
    activity.keywordLayout.addView(activity.createKeywordView(keyword, activity.keywordLayout));
    activity.keywordInput.setText("");
  }
}
