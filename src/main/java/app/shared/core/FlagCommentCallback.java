/*
 * Handles the result of a flag request. Success shows the confirmation through a static activity
 * helper. An error stops the refresh spinner and shows the server's error. FlagReplyCallback,
 * ReportCommentCallback and ReportReplyCallback extend it without changes.
 */
package app.shared.core;

import android.content.Context;

import com.quabeto.talklife.PostDetailActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** A comment flagged: the confirmation shows. */
public class FlagCommentCallback extends ApiCallback<ApiResponse> {
  public final PostDetailActivity activity;

  public FlagCommentCallback(Context context, PostDetailActivity activity, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    // Success leaves the refresh spinner as it is.
    PostDetailActivity.showFlagSuccess(activity);
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    activity.refreshLayout.setRefreshing(false);
    activity.showErrorAnswer(errorResponse);
  }
}
