package app.common.core;

import android.content.Context;

import com.quabeto.talklife.WellnessCenterActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;

/** The answer to the wellness centre's visit report, which the screen does not wait for. */
public class MovementsCallback extends ApiCallback<ApiResponse> {
  public final WellnessCenterActivity wellnessCenter;

  public MovementsCallback(WellnessCenterActivity wellnessCenter, Context context, boolean showLoading) {
    super(context, showLoading);
    this.wellnessCenter = wellnessCenter;
  }
}
