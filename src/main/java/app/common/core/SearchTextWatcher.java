/*
 * Restarts the keyword search whenever the trimmed query changes: the page index, the three
 * per-kind counts and the loading flag are reset before search runs.
 */
package app.common.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.quabeto.talklife.SearchKeywordActivity;

/** Each change of the query starts a fresh search from its first page. */
public class SearchTextWatcher implements TextWatcher {
  public final SearchKeywordActivity activity;

  public SearchTextWatcher(SearchKeywordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    String keyword = s.toString().trim();
    // A null keyword counts as empty, so typing only spaces into an empty field, or adding
    // trailing spaces, starts no new search.
    if (keyword.equals(activity.keyword == null ? "" : activity.keyword)) {
      return;
    }
    activity.keyword = keyword;
    activity.pageIndex = 0;
    activity.usersCount = 0;
    activity.questionsCount = 0;
    activity.answersCount = 0;
    activity.loading = true;
    activity.search();
  }
}
