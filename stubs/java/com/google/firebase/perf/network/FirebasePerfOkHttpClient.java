// Stand-in for Firebase Performance's OkHttp wrapper (Firebase Performance is not usable here):
// the call is enqueued as it is, without a network trace.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {
  public static void enqueue(Call call, Callback callback) {
    call.enqueue(callback);
  }
}
