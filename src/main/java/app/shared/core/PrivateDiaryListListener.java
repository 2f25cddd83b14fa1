/*
 * Loads diary entries one page at a time on scroll, through the activity's pageIndex, loading flag
 * and loadEntries.
 */
package app.shared.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talklife.PrivateDiaryActivity;

/** At the end of the diary the next page is fetched, one at a time. */
public class PrivateDiaryListListener extends RecyclerView.OnScrollListener {
  public final PrivateDiaryActivity activity;

  public PrivateDiaryListListener(PrivateDiaryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
    // The adapter must already be set when scrolling starts.
    int count = activity.adapter.getItemCount();
    if (!activity.loading && dy > 0 && count > 0 && layout.findLastVisibleItemPosition() >= count - 1) {
      // Setting loading first blocks repeat triggers until the activity resets it. The page number
      // rises by one each time.
      activity.loading = true;
      activity.pageIndex++;
      activity.loadEntries();
    }
  }
}
