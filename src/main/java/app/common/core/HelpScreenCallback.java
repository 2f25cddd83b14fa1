package app.common.core;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.INeedHelpActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/**
 * The help content of the user's institution: its helpline (HTML) goes above the national one on
 * the help screen; without it the screen keeps its own texts.
 */
public class HelpScreenCallback extends ApiCallback<ApiResponse> {
  public final INeedHelpActivity activity;

  public HelpScreenCallback(INeedHelpActivity activity, Context context, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    if (response != null && !TextUtils.isEmpty(response.message)) {
      TextView callInfo = activity.findViewById(R.id.tvCallInfo);
      callInfo.setText(Html.fromHtml(response.message + "<br><br>" + activity.getString(R.string.national_life)));
    }
  }
}
