/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed device token is sent to the backend
 * through PostRepository, but only while SessionManager reports a signed-in user. Each incoming
 * message has its data map copied into a Bundle, which is passed to PushNotificationManager
 * together with the notification title when there is one.
 */
package com.quabeto.talklife;

import android.os.Bundle;

import com.quabeto.talklife.model.Users;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import app.common.core.network.PostRepository;
import app.common.core.manager.PushNotificationManager;
import app.common.core.manager.SessionManager;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import retrofit2.Call;

public class TLFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        timber.log.Timber.tag("FireBaseService").d("onNewToken() called with: token = " + token);
        // With no current user the new token is not registered here, and the empty success and
        // error callbacks mean the upload's outcome is ignored either way.
        final Users user = SessionManager.getInstance(this).getCurrentUser();
        if (user != null) {
            PostRepository.getInstance(this)
                    .registerPushToken(token, new ApiCallback<ApiResponse>(this, false) {

                        @Override
                        public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
                        }

                        @Override
                        public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
                        }
                    });
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        timber.log.Timber.tag("FireBaseService").i("onGcmMessageReceived() called with: remoteMessage%s", remoteMessage.getData());
        Map<String, String> data = remoteMessage.getData();
        Bundle bundle = new Bundle();
        // Every data pair is copied as a string extra so the handler can read the payload from a
        // Bundle; an empty data map yields an empty Bundle.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        // Stays null when getNotification() is null, and handleNotification then gets only the bundle data.
        String message = null;
        if (remoteMessage.getNotification() != null) {
            message = remoteMessage.getNotification().getTitle();
        }
        PushNotificationManager.getInstance(this).handleNotification(bundle, message);
    }
}
