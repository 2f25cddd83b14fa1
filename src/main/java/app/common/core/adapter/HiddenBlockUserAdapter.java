/*
 * Shows hidden or blocked users, as hiddenMode chooses, in item_hidden_block_user rows with the
 * name in the theme's text colour and an action labelled unhide or unblock. Tapping the action
 * runs release, which builds the matching API call, registers it with its callback in
 * PostRepository and enqueues it. The answer either removes the user's row or shows the server's
 * error.
 */
package app.common.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.HiddenBlockUserActivity;
import com.quabeto.talklife.model.Users;

import java.util.ArrayList;
import java.util.List;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.theme.ThemeHelper;
import app.core.main.SettingCallback;
import retrofit2.Call;

/** The users hidden or blocked, each with a button that unhides or unblocks them. */
public class HiddenBlockUserAdapter extends BaseAdapter {
  public final HiddenBlockUserActivity activity;
  public final boolean hiddenMode;
  public final Listener listener;
  public final List<Users> items = new ArrayList<>();

  /** Hears the list's rows. */
  public interface Listener {
  }

  public HiddenBlockUserAdapter(HiddenBlockUserActivity activity, boolean hiddenMode, Listener listener) {
    this.activity = activity;
    this.hiddenMode = hiddenMode;
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Users getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    if (view == null) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hidden_block_user, parent, false);
    }
    Users user = getItem(position);
    TextView name = view.findViewById(R.id.tv_name);
    TextView action = view.findViewById(R.id.tv_action);
    name.setText(user.getDisplayName());
    name.setTextColor(ThemeHelper.getInstance(activity).getTextColor());
    action.setText(hiddenMode ? R.string.action_unhide : R.string.action_unblock);
    // Each bind sets a fresh listener tied to this row's user, so a recycled row acts on the user
    // it now shows.
    action.setOnClickListener(v -> release(user));
    return view;
  }

  /** Unhides or unblocks the user on the server; the row goes once done. */
  private void release(Users user) {
    activity.showLoading();
    ApiService service = ApiClient.getInstance(activity).getService();
    // hiddenMode picks the endpoint: unhideUser in hidden mode, unblockUser otherwise, both keyed
    // by the user's id.
    Call<ApiResponse> call = hiddenMode ? service.unhideUser(user.getId()) : service.unblockUser(user.getId());
    ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>(activity, true) {
      @Override
      public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
        // Removes the first entry equal to the user captured at bind time, not by position, so
        // rows removed in the meantime cannot shift it onto another user.
        items.remove(user);
        notifyDataSetChanged();
        // When the last row goes, the screen switches to its empty message.
        if (items.isEmpty()) {
          activity.showEmptyMessage();
        }
      }

      @Override
      public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
        // SettingCallback.message turns the error answer into the text shown on the screen.
        activity.showError(SettingCallback.message(activity, errorResponse));
      }
    };
    PostRepository.getInstance(activity).addCall(callback, call);
    call.enqueue(callback);
  }
}
