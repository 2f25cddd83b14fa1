package app.common.core.network;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.common.core.base.BaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Invocation;
import retrofit2.Response;

/**
 * Hands a parsed answer to onSuccess, or the status and the error body (parsed into the same
 * response class) to onError. A failure without an answer reaches onError with status 0 and no
 * body. With showLoading, the screen's loading indicator is hidden when the answer arrives.
 */
public abstract class ApiCallback<T extends ApiResponse> implements Callback<T> {
  public final Context context;
  public final boolean showLoading;

  public ApiCallback(Context context, boolean showLoading) {
    this.context = context;
    this.showLoading = showLoading;
  }

  public void onSuccess(Call<T> call, T response) {
  }

  public void onError(Call<T> call, int statusCode, T errorResponse) {
  }

  @Override
  public void onResponse(Call<T> call, Response<T> response) {
    hideLoading();
    if (response.isSuccessful()) {
      onSuccess(call, response.body());
      return;
    }
    T error = null;
    try {
      Invocation invocation = call.request().tag(Invocation.class);
      Type type = ((ParameterizedType) invocation.method().getGenericReturnType()).getActualTypeArguments()[0];
      error = ApiClient.gson.fromJson(response.errorBody().string(), type);
    } catch (Exception e) {
      e.printStackTrace();
    }
    onError(call, response.code(), error);
  }

  @Override
  public void onFailure(Call<T> call, Throwable t) {
    hideLoading();
    if (!call.isCanceled()) {
      onError(call, 0, null);
    }
  }

  private void hideLoading() {
    if (showLoading && context instanceof BaseActivity) {
      ((BaseActivity) context).hideLoading();
    }
  }
}
