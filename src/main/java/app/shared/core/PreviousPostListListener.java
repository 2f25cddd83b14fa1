/*
 * Loads a user's past posts one page at a time on scroll, through the activity's pageIndex,
 * loading flag and loadPosts.
 */
package app.shared.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talklife.PreviousPostActivity;

/** At the end of a user's past posts the next page is fetched, one at a time. */
public class PreviousPostListListener extends RecyclerView.OnScrollListener {
  public final PreviousPostActivity activity;

  public PreviousPostListListener(PreviousPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
    // A null adapter counts as an empty list, so nothing loads before the adapter is set.
    int count = activity.adapter == null ? 0 : activity.adapter.getItemCount();
    if (!activity.loading && dy > 0 && count > 0 && layout.findLastVisibleItemPosition() >= count - 1) {
      // The flag is raised before the load starts, so further scroll events do nothing until the
      // activity clears it.
      activity.loading = true;
      activity.pageIndex++;
      activity.loadPosts();
    }
  }
}
