/*
 * Asks the chat search screen for more conversations, with its current searchFilter, when the list
 * is scrolled down near its end.
 */
package app.common.core;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talklife.SearchChatActivity;

/** Near the end of the results, the next page is asked for. */
public class SearchChatScrollListener extends RecyclerView.OnScrollListener {
  public final SearchChatActivity activity;

  public SearchChatScrollListener(SearchChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
    // The list must use a LinearLayoutManager or the cast above fails; only downward scrolls
    // count, not while loading, e.g. with 20 items position 17 or later triggers.
    if (dy > 0 && !activity.loading && layout.findLastVisibleItemPosition() >= layout.getItemCount() - 3) {
      activity.loadConversations(activity.searchFilter, false);
    }
  }
}
