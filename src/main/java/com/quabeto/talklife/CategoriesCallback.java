/*
 * Handles the reply to the wellness categories request sent by
 * WellnessCenterActivity.loadCategories, writing results straight into that activity's public
 * list, adapter and refresh layout. On success it chains a second request for movements through
 * PostRepository, so movements load only after categories arrive. Both outcomes stop the
 * pull-to-refresh spinner and call hideLoading.
 */
package com.quabeto.talklife;

import android.content.Context;

import app.common.core.MovementsCallback;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.PostRepository;
import app.common.core.network.WellnessCategoriesResponse;

import retrofit2.Call;

public class CategoriesCallback extends ApiCallback {
    private WellnessCenterActivity wellnessCenter;

    public CategoriesCallback(WellnessCenterActivity wellnessCenter, Context context, boolean showLoading) {
        super(context, showLoading);
        this.wellnessCenter = wellnessCenter;
    }

    @Override
    public void onSuccess(Call call, ApiResponse response) {
        // The cast relies on the call having been built with getWellnessCategories; any other
        // response type throws ClassCastException here.
        WellnessCategoriesResponse data = (WellnessCategoriesResponse) response;
        // Clearing before addAll replaces the rows instead of appending, so a refresh does not
        // duplicate categories.
        wellnessCenter.categories.clear();
        wellnessCenter.categories.addAll(data.categories);
        wellnessCenter.adapter.notifyDataSetChanged();
        wellnessCenter.refreshLayout.setRefreshing(false);
        PostRepository repository = PostRepository.getInstance(wellnessCenter);
        MovementsCallback movementsCallback = new MovementsCallback(wellnessCenter, wellnessCenter, false);
        Call<ApiResponse> movementsCall = ApiClient.getInstance(repository.context).getService().getMovementsForWellness();
        repository.addCall(movementsCallback, movementsCall);
        movementsCall.enqueue(movementsCallback);
        wellnessCenter.hideLoading();
    }

    @Override
    public void onError(Call call, int errorCode, ApiResponse response) {
        wellnessCenter.refreshLayout.setRefreshing(false);
        wellnessCenter.hideLoading();
    }
}
