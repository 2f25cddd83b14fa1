/*
 * Loads the next page of conversations on ConversationFilterActivity when a downward scroll brings
 * the list within three rows of its end and no load is already running.
 */
package app.talk.core;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talklife.ConversationFilterActivity;

/** Near the end of the list, the next page of conversations is fetched. */
public class ConversationScrollListener extends RecyclerView.OnScrollListener {
  public final ConversationFilterActivity activity;

  public ConversationScrollListener(ConversationFilterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    // The cast needs the RecyclerView to use a LinearLayoutManager, or it throws.
    LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
    // Example: with 20 items the load starts once row 17 is visible; dy greater than zero skips
    // upward scrolls, and isLoading stops repeat calls while a page is in flight.
    if (dy > 0 && !activity.isLoading && layout.findLastVisibleItemPosition() >= layout.getItemCount() - 3) {
      activity.loadConversations(activity.filter, false);
    }
  }
}
