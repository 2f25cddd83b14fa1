/*
 * Checks the three fields locally, then posts the old and new password to the server as JSON. An
 * empty current or new password, or a mismatched confirmation, is reported in the error line
 * without any request. A server success shows its message as a toast and closes the dialog. A
 * server error puts its message in the error line and leaves the dialog open for another try.
 */
package app.core.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.quabeto.talkcampus.R;

import app.common.core.PasswordStrengthWatcher;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.PostRepository;
import app.core.main.SettingCallback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/** Changes the password: the current one, then the new one twice. */
public class ChangePasswordDialog extends DialogFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_change_password, container, false);
    EditText current = view.findViewById(R.id.et_old_password);
    EditText password = view.findViewById(R.id.et_new_password);
    EditText confirm = view.findViewById(R.id.et_confirm_password);
    TextView error = view.findViewById(R.id.tv_error);
    // The strength watcher follows only the new password; the confirmation field gets none.
    password.addTextChangedListener(new PasswordStrengthWatcher(view.findViewById(R.id.psl_password)));
    view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
      String newPassword = password.getText().toString();
      // An empty confirmation is not checked here; it is caught by the mismatch check below.
      if (current.length() == 0 || newPassword.isEmpty()) {
        error.setText(R.string.password_fill_in);
      } else if (!newPassword.equals(confirm.getText().toString())) {
        error.setText(R.string.password_mismatch);
      } else {
        JsonObject body = new JsonObject();
        body.addProperty("OldPassword", current.getText().toString());
        body.addProperty("NewPassword", newPassword);
        Call<ApiResponse> call = ApiClient.getInstance(requireContext()).getService()
            .changePassword(RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8")));
        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>(requireContext(), false) {
          @Override
          public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
            Toast.makeText(context, SettingCallback.message(context, response), Toast.LENGTH_SHORT).show();
            // dismissAllowingStateLoss is used because the answer may arrive after the activity
            // has saved its state, when plain dismiss would throw.
            dismissAllowingStateLoss();
          }

          @Override
          public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
            error.setText(SettingCallback.message(context, errorResponse));
          }
        };
        // The callback is handed to PostRepository before the call is enqueued, so it is
        // registered before any answer can arrive.
        PostRepository.getInstance(requireContext()).addCall(callback, call);
        call.enqueue(callback);
      }
    });
    return view;
  }
}
