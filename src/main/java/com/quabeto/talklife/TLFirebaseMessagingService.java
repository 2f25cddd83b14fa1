package com.quabeto.talklife;

import android.os.Bundle;

import com.quabeto.talklife.model.Users;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.common.core.api.ApiCallback;
import app.common.core.api.ApiResponse;
import app.common.core.api.PostRepository;
import app.common.core.manager.PushNotificationManager;
import app.common.core.manager.SessionManager;
import f.j.d.z.v_2;

import java.util.Map;

import y.d;

/**
 * Token refreshes reach the server only for a signed-in user, and incoming messages go to
 * PushNotificationManager as a bundle.
 */
public class TLFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void a(String token) {
        z.a.a.a("FireBaseService").a("onNewToken() called with: token = " + token);
        final Users users = SessionManager.getInstance(this).getUser();
        // With no session user the new token is dropped here and nothing else in this method keeps
        // it.
        if (users != null) {
            PostRepository.getInstance(this)
                    .registerToken(token, new ApiCallback<ApiResponse>(this, false) {

                        @Override
                        public void onSuccess(d<ApiResponse> call, ApiResponse responsePosts) {
                        }

                        @Override
                        public void onError(d<ApiResponse> call, int statusCode, ApiResponse responsePosts) {
                        }
                    });
        }
    }

    @Override
    public void a(v_2 remoteMessage) {

        z.a.a.a("FireBaseService").b("onGcmMessageReceived() called with: remoteMessage%s", remoteMessage.J0());
        Map<String, String> mMap = remoteMessage.J0();
        Bundle bundle = new Bundle();
        // Every data entry is copied as a string, so an empty data map gives an empty bundle.
        for (Map.Entry<String, String> entry : mMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        // Stays null when K0() is null, and handleNotification then gets only the bundle data.
        String message = null;
        if (remoteMessage.K0() != null) {
            message = remoteMessage.K0().a;
        }
        PushNotificationManager.getInstance(this).handleNotification(bundle, message);
    }
}
