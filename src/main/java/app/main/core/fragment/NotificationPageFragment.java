/*
 * Shows the newest notifications in a list and opens the post, reply or chat that a tapped one
 * points to. Nothing loads on creation: onPageSelected fetches the list when the page is selected,
 * and pull to refresh calls the same method. A success replaces the whole list and resets the
 * activity's bottom badge. An error keeps the old list and only stops the spinner.
 */
package app.main.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.NotificationDTO;

import java.util.ArrayList;
import java.util.List;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.NotificationsResponse;
import app.common.core.theme.ThemeHelper;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * The notifications page: the newest notifications, unread ones marked; reading them clears the badge.
 */
public class NotificationPageFragment extends MainPageFragment {
  public final List<NotificationDTO> notifications = new ArrayList<>();
  public RecyclerView recyclerView;
  public SwipeRefreshLayout refreshLayout;
  public TextView emptyText;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_list_page, container, false);
    recyclerView = view.findViewById(R.id.rv_data);
    refreshLayout = view.findViewById(R.id.srl_refresh);
    emptyText = view.findViewById(R.id.tv_empty);
    emptyText.setText(R.string.notifications_empty);
    recyclerView.setLayoutManager(new LinearLayoutManager(host));
    recyclerView.setAdapter(new NotificationAdapter());
    // Pull to refresh reuses the page load, so both always ask for page 0 and never append.
    refreshLayout.setOnRefreshListener(this::onPageSelected);
    return view;
  }

  /** Loads the first page of notifications; the server counts them as read. */
  @Override
  public void onPageSelected() {
    // The body is written by hand as JSON asking for page 0 with 50 entries, so notifications
    // beyond the 50 newest are not shown.
    RequestBody body = RequestBody.create("{\"PageIndex\": 0, \"PageSize\": 50}",
        MediaType.parse("application/json; charset=utf-8"));
    Call<NotificationsResponse> call = ApiClient.getInstance(host).getService().getNotifications(body);
    call.enqueue(new ApiCallback<NotificationsResponse>(host, false) {
      @Override
      public void onSuccess(Call<NotificationsResponse> call, NotificationsResponse response) {
        // The answer can arrive after the fragment has left its activity; then its views and host
        // are not touched.
        if (isAdded()) {
          notifications.clear();
          notifications.addAll(response.notifications);
          show();
          // The bottom badge count is set to 0 only after a successful load, never on error.
          getMainActivity().updateBottomMessageBadge(0);
        }
      }

      @Override
      public void onError(Call<NotificationsResponse> call, int statusCode, NotificationsResponse errorResponse) {
        if (isAdded()) {
          show();
        }
      }
    });
  }

  private void show() {
    refreshLayout.setRefreshing(false);
    emptyText.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    recyclerView.getAdapter().notifyDataSetChanged();
  }

  private void open(NotificationDTO notification) {
    // The most precise target wins. With question, main comment and sub comment ids, the reply
    // opens. With only a question id, the post opens. With a chat id alone, the private chat
    // opens. With none of them, a tap does nothing.
    if (notification.questionId != null && notification.mainCommentId != null && notification.subCommentId != null) {
      host.openReply(notification.questionId, notification.mainCommentId, notification.subCommentId);
    } else if (notification.questionId != null) {
      host.openQuestion(notification.questionId);
    } else if (notification.chatId != null) {
      host.openPrivateChat(notification.chatId, null, null);
    }
  }

  @Override
  public String getTitle() {
    return getString(R.string.page_notifications);
  }

  /** A notification's text and time, on a marked background while unread. */
  private class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View row = LayoutInflater.from(host).inflate(android.R.layout.simple_list_item_2, parent, false);
      return new RecyclerView.ViewHolder(row) {
      };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      NotificationDTO notification = notifications.get(position);
      TextView text = holder.itemView.findViewById(android.R.id.text1);
      TextView time = holder.itemView.findViewById(android.R.id.text2);
      text.setText(notification.content);
      time.setText(notification.timePost);
      ThemeHelper theme = ThemeHelper.getInstance(host);
      text.setTextColor(theme.getTextColor());
      time.setTextColor(theme.getSecondaryTextColor());
      // Unread rows use the dark toolbar colour in the dark theme and the unread colour otherwise.
      int unread = theme.isDarkTheme() ? R.color.theme_toolbar_dark : R.color.unread_notification;
      // Rows are recycled, so the background is also set for read rows; otherwise a read row could
      // keep the unread colour of an earlier one.
      holder.itemView.setBackgroundResource(notification.isRead ? android.R.color.transparent : unread);
      holder.itemView.setOnClickListener(v -> open(notification));
    }

    @Override
    public int getItemCount() {
      return notifications.size();
    }
  }
}
