package com.app.core;

import android.content.Context;

import com.quabeto.talklife.NewCrisisActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;

/** The answer to the crisis screen's survey fetch, which the screen does not wait for. */
public class SurveyCallback extends ApiCallback<ApiResponse> {
  public final NewCrisisActivity activity;

  public SurveyCallback(NewCrisisActivity activity, Context context, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }
}
