/*
 * Fills the search screen's keyword layout from the response. Each keyword gets an
 * item_search_keyword view whose click calls openKeywordSearch with that keyword.
 */
package app.shared.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.SearchActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.SearchKeywordsResponse;
import retrofit2.Call;

/** The popular keywords become chips in the search screen's R.id.fl_keyword; a chip opens its search. */
public class SearchKeywordsCallback extends ApiCallback<SearchKeywordsResponse> {
  public final SearchActivity activity;

  public SearchKeywordsCallback(Context context, SearchActivity activity, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<SearchKeywordsResponse> call, SearchKeywordsResponse response) {
    // The layout is cleared first, so a repeated response doesn't duplicate chips. A null keyword
    // list leaves the layout empty.
    activity.keywordLayout.removeAllViews();
    if (response.keywords == null) {
      return;
    }
    for (String keyword : response.keywords) {
      // Inflated with attachToRoot false and added explicitly below.
      TextView chip = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_search_keyword, activity.keywordLayout, false);
      chip.setText(keyword);
      // The lambda captures this loop's keyword, so each chip opens its own search.
      chip.setOnClickListener(view -> activity.openKeywordSearch(keyword, view));
      activity.keywordLayout.addView(chip);
    }
  }
}
