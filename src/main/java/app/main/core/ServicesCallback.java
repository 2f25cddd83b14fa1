/*
 * Fills the student-services screen from the answer. The institution name goes into nameText, the
 * activity's services list is replaced, and the adapter is told to redraw. On error only nameText
 * changes, showing the answer's message or a generic failure string.
 */
package app.main.core;

import android.content.Context;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.StudentServiceActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.ServicesResponse;
import retrofit2.Call;

/**
 * The student services of the user's institution: its name heads the list of its services; an
 * error answer's message takes the name's place.
 */
public class ServicesCallback extends ApiCallback<ServicesResponse> {
  public final StudentServiceActivity activity;

  public ServicesCallback(StudentServiceActivity activity, Context context, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<ServicesResponse> call, ServicesResponse response) {
    activity.nameText.setText(response.universityName);
    // The list is cleared first, so a repeated load replaces the rows rather than adding to them;
    // a null services list leaves the list empty.
    activity.services.clear();
    if (response.services != null) {
      activity.services.addAll(response.services);
    }
    activity.serviceAdapter.notifyDataSetChanged();
  }

  @Override
  public void onError(Call<ServicesResponse> call, int statusCode, ServicesResponse errorResponse) {
    activity.nameText.setText(errorResponse != null && errorResponse.message != null ? errorResponse.message
        : activity.getString(R.string.msg_request_failed));
  }
}
