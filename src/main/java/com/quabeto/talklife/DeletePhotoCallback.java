/*
 * Handles the server's reply to a photo delete sent by DeletePhotoListener and updates the
 * GalleryActivity that listener holds. On success it marks the gallery changed, removes the photo
 * at the listener's position, refreshes the grid and the add button. On error it only hides the
 * loading indicator.
 */
package com.quabeto.talklife;

import android.content.Context;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;

import retrofit2.Call;

public class DeletePhotoCallback extends ApiCallback<ApiResponse>
{

    public final DeletePhotoListener listener;

    public DeletePhotoCallback(DeletePhotoListener listener, Context context, boolean showLoading)
    {
        super(context, showLoading);
        this.listener = listener;

    }

    @Override
    public void onSuccess(Call<ApiResponse> call, ApiResponse body)
    {
        listener.activity.hasChanges = true;
        // Guards against the list having shrunk since the dialog opened: with 3 photos and
        // position 3, nothing is removed instead of throwing.
        if (listener.position < listener.activity.photos.size())
        {
            listener.activity.photos.remove(listener.position);
        }
        listener.activity.adapter.notifyDataSetChanged();
        listener.activity.hideLoading();
        GalleryActivity.updateAddButton(listener.activity);
    }

    @Override
    public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse)
    {
        listener.activity.hideLoading();
    }
}
