/*
 * Pages through wellness categories by creating one ArticleFragment per category and passing the
 * category in as a serialized "category" argument. The fragment reads it back in onCreateView and
 * builds one styled text of all its articles, each title bold and each body followed by a blank
 * line. Because the category travels in the fragment arguments, a fragment recreated from saved
 * state can rebuild its page without the adapter's list.
 */
package app.common.core.adapters;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.WellnessCategory;

import java.util.List;

import app.common.core.theme.ThemeHelper;

/** One page per wellness category, showing its articles. */
public class WellnessArticlePagerAdapter extends FragmentStatePagerAdapter {
  private final List<WellnessCategory> categories;

  public WellnessArticlePagerAdapter(FragmentManager fragmentManager, List<WellnessCategory> categories) {
    // With this behaviour only the page on screen is resumed; fragments for the pages next to it
    // stop at STARTED.
    super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.categories = categories;
  }

  @Override
  public Fragment getItem(int position) {
    ArticleFragment fragment = new ArticleFragment();
    Bundle args = new Bundle();
    // The key must match the one read in ArticleFragment.onCreateView, and WellnessCategory must
    // be Serializable for putSerializable to accept it.
    args.putSerializable("category", categories.get(position));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getCount() {
    return categories.size();
  }

  /** The page of one category: its name, then each article's title and text. */
  public static class ArticleFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_wellness_article, container, false);
      WellnessCategory category = (WellnessCategory) requireArguments().getSerializable("category");
      TextView name = view.findViewById(R.id.tv_name);
      TextView content = view.findViewById(R.id.tv_content);
      name.setText(category.name);
      SpannableStringBuilder text = new SpannableStringBuilder();
      // A null article list leaves the body empty, so the page shows only the category name.
      if (category.articles != null) {
        for (WellnessCategory.Article article : category.articles) {
          // Example: after one article with title "Sleep" and content "Rest well", the text is
          // "Sleep\nRest well\n\n", 17 characters. The next title's span then starts at 17 and
          // covers that title and its newline.
          int start = text.length();
          text.append(article.title).append('\n');
          // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading into the content appended right
          // after the span's end.
          text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          text.append(article.content).append("\n\n");
        }
      }
      content.setText(text);
      name.setTextColor(ThemeHelper.getInstance(inflater.getContext()).getTextColor());
      content.setTextColor(ThemeHelper.getInstance(inflater.getContext()).getSecondaryTextColor());
      return view;
    }
  }
}
