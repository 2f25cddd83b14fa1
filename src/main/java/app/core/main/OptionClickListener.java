/*
 * On save, builds a JSON body holding only KeywordIds from the dialog's selection and sends it as
 * a profile update. On success, it stores the returned user and closes the dialog.
 */
package app.core.main;

import com.google.gson.JsonObject;
import com.quabeto.talklife.SettingActivity;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiClient;
import app.common.core.network.PostRepository;
import app.common.core.network.UserResponse;
import app.core.main.dialog.OptionDialog;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/** Saves the trigger categories ticked in the dialog as the user's KeywordIds, on the profile. */
public class OptionClickListener implements OptionDialog.Listener {
  public final SettingActivity activity;
  public final OptionDialog dialog;

  public OptionClickListener(SettingActivity activity, OptionDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onSave() {
    JsonObject body = new JsonObject();
    // Gson turns the id list into a JSON array under KeywordIds; no other profile field is put in
    // the body.
    body.add("KeywordIds", ApiClient.gson.toJsonTree(dialog.getSelectedIds()));
    Call<UserResponse> call = ApiClient.getInstance(activity).getService()
        .updateProfile(RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8")));
    SettingCallback<UserResponse> callback = new SettingCallback<UserResponse>(activity, activity, true) {
      @Override
      public void onSuccess(Call<UserResponse> call, UserResponse response) {
        SessionManager.getInstance(activity).saveUser(response.user);
        dialog.dismiss();
      }
    };
    // The loading view is shown first, and the call is registered with PostRepository before it is
    // enqueued, so the repository holds it before any answer can arrive.
    activity.showLoading();
    PostRepository.getInstance(activity).addCall(callback, call);
    call.enqueue(callback);
  }
}
