package app.common.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talklife.SearchKeywordActivity;

/** Near the end of the results the next page is asked for, one page at a time. */
public class SearchScrollListener extends RecyclerView.OnScrollListener {
  public final SearchKeywordActivity activity;

  public SearchScrollListener(SearchKeywordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
    if (dy <= 0 || activity.loading || manager.findLastVisibleItemPosition() < activity.resultList.size() - 3) {
      return;
    }
    activity.loading = true;
    activity.pageIndex++;
    activity.search();
  }
}
