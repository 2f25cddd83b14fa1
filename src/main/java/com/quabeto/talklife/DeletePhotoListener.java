/*
 * Reacts to the user's answer in the delete-photo confirmation dialog. On confirm it builds a JSON
 * body with the photo id and the signed-in user's id and posts it through the shared API service.
 * It then registers the call with the repository and shows loading, and DeletePhotoCallback
 * updates the gallery when the reply comes. Cancel and dismiss do nothing.
 */
package com.quabeto.talklife;

import app.common.core.base.AlertDialogData;
import app.common.core.manager.SessionManager;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.PostRepository;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class DeletePhotoListener implements AlertDialogData.OnActionListener
{

    public final GalleryActivity activity;
    public final String photoId;
    /**
     * Index of the photo in activity.photos when the dialog was opened; DeletePhotoCallback
     * removes that index on success.
     */
    public final int position;

    public DeletePhotoListener(GalleryActivity galleryActivity, String photoId, int position)
    {

        this.activity = galleryActivity;
        this.photoId = photoId;
        this.position = position;
    }

    @Override
    public void onConfirm()
    {
        PostRepository repo = PostRepository.instance;
        if (repo == null)
        {
            throw new NullPointerException("Must call init() first");
        }

        DeletePhotoCallback callback = new DeletePhotoCallback(this, activity, true);
        boolean requestSent = false;
        // With no signed-in user, or if the JSON body could not be built, nothing is sent and
        // requestSent stays false, so no loading indicator is left showing.
        if (SessionManager.getInstance(repo.context).getCurrentUser() != null)
        {
            JSONObject request = new JSONObject();
            RequestBody body = null;
            try
            {
                request.put("Id", photoId);
                request.put("UserId", repo.getUserId());
                body = RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            if (body != null)
            {
                Call<ApiResponse> call = ApiClient.getInstance(repo.context).getService().deletePhoto(body);
                repo.addCall(callback, call);
                call.enqueue(callback);
                requestSent = true;
            }
        }
        // Loading is shown only once the call is enqueued, because only the callback's onSuccess
        // or onError hides it again.
        if (requestSent)
        {
            activity.showLoading();
        }
    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public void onDismiss()
    {

    }
}
