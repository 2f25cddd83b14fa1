/*
 * Loads the next page of comments on scroll by incrementing the activity's commentPage and calling
 * loadComments. A page of fewer than 20 comments is taken to mean there are no more pages.
 */
package app.shared.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talklife.PostDetailActivity;

/** At the end of the comments the next page loads, while the last page came full. */
public class CommentScrollListener extends RecyclerView.OnScrollListener {
  public final PostDetailActivity activity;

  public CommentScrollListener(PostDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
    // Loads only when all of these hold: the list scrolls down, no load is running, the last page
    // was full, no target comment is set, and the last visible row is within the final two items.
    // With 30 items, that means position 28 or later.
    if (dy <= 0 || activity.isLoadingComments || activity.lastPageSize < 20 || activity.targetCommentId != null
        || manager.findLastVisibleItemPosition() < activity.items.size() - 2) {
      return;
    }
    activity.commentPage++;
    activity.loadComments();
  }
}
