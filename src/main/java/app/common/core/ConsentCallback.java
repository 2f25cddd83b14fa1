package app.common.core;

import android.content.Context;

import com.quabeto.talklife.InformedConsentActivity;
import com.quabeto.talklife.model.EventBusType;

import org.greenrobot.eventbus.EventBus;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/**
 * The answer to starting the survey after consent: the main screen is asked to show the
 * provider's survey and the consent closes; an error keeps it open.
 */
public class ConsentCallback extends ApiCallback<ApiResponse> {
  public final InformedConsentActivity activity;

  public ConsentCallback(InformedConsentActivity activity, Context context, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    EventBusType event = EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY;
    event.setExtraData(activity.provider);
    EventBus.getDefault().post(event);
    activity.finish();
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    activity.showErrorAnswer(errorResponse);
  }
}
