package app.common.core;

import android.widget.AbsListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.core.base.BaseActivity;

/**
 * A screen showing a list that loads page by page: the first page on loadData, the next one when
 * the list is scrolled to its end and the last page was full, and the first again on pull to
 * refresh. The screen loads a page in loadPage and clears the loading flag when it has arrived.
 */
public class PagedActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
  public static final int PAGE_SIZE = 20;
  public TextView emptyView;
  public AbsListView listView;
  public SwipeRefreshLayout swipeRefreshLayout;
  public int pageIndex;

  public void loadPage(int pageIndex, int pageSize) {
  }

  public int getItemCount() {
    return 0;
  }

  public void reload() {
    loadData(false);
  }

  public void onAdapterItemClick(Object item) {
  }

  public boolean isPageLoading() {
    return isLoading;
  }

  public void setPageLoading(boolean loading) {
    isLoading = loading;
  }

  /** Loads the first page; a pull to refresh shows its own spinner instead of the loading one. */
  public void loadData(boolean refresh) {
    pageIndex = 0;
    setPageLoading(true);
    if (!refresh) {
      showLoading();
    }
    loadPage(0, PAGE_SIZE);
  }

  @Override
  public void onRefresh() {
    loadData(true);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (!isPageLoading() && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
        && getItemCount() >= (pageIndex + 1) * PAGE_SIZE) {
      setPageLoading(true);
      pageIndex++;
      loadPage(pageIndex, PAGE_SIZE);
    }
  }
}
