package app.main.core.network;

import android.content.Context;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import app.common.core.network.PostRepository;

/**
 * The answer to an error report, which the app does not wait for.
 */
public class ErrorReportCallback extends ApiCallback<ApiResponse> {
  public final PostRepository repository;

  public ErrorReportCallback(PostRepository repository, Context context, boolean showLoading) {
    super(context, showLoading);
    this.repository = repository;
  }
}
