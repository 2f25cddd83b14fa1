package app.common.core;

/**
 * A paged list screen whose loading flag is `loading`.
 */
public class BaseListActivity extends PagedActivity {
  public boolean loading;

  @Override
  public boolean isPageLoading() {
    return loading;
  }

  @Override
  public void setPageLoading(boolean loading) {
    this.loading = loading;
  }
}
