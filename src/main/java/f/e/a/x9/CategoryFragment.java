/*
 * Lets the writer pick one category for a post from a JSON list passed in the CATEGORY argument,
 * shown as chips in a flow layout. A tap on a chip stores the category's id and name on the
 * hosting WritePostActivity, then redraws every chip so that only the match shows as chosen. The
 * Next button hands control back to the activity through onFragmentChanged. Its label reads "send"
 * in the quick flow.
 */
package f.e.a.x9;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nex3z.flowlayout.FlowLayout;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.WritePostActivity;
import com.quabeto.talklife.model.Category;

import java.util.List;

import app.shared.core.base.BaseFragment;

/** What the post is about: one of the categories handed over as JSON (argument CATEGORY); Next goes on. */
public class CategoryFragment extends BaseFragment {
  public List<Category> categories;
  public FlowLayout categoryLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_category, container, false);
    // Gson reads the JSON array into Category objects. The TypeToken keeps the List's element
    // type, which erasure would otherwise lose.
    categories = new Gson().fromJson(getArguments().getString("CATEGORY"), new TypeToken<List<Category>>() {
    }.getType());
    categoryLayout = view.findViewById(R.id.fl_categories);
    Button next = view.findViewById(R.id.btn_next);
    next.setText(WritePostActivity.isQuickFlow ? R.string.write_post_send : R.string.write_post_next);
    next.setOnClickListener(v -> ((WritePostActivity) host).onFragmentChanged(this));
    showCategories();
    return view;
  }

  /**
   * Rebuilds all chips from scratch on each call. A chip counts as chosen when its id equals the
   * activity's categoryId, so while categoryId is still null no chip is marked.
   */
  public void showCategories() {
    WritePostActivity activity = (WritePostActivity) host;
    categoryLayout.removeAllViews();
    for (Category category : categories) {
      TextView chip = MoodFragment.chip(host, category.getName(), category.getId().equals(activity.categoryId));
      chip.setOnClickListener(v -> {
        activity.categoryId = category.getId();
        activity.categoryName = category.getName();
        showCategories();
      });
      categoryLayout.addView(chip);
    }
  }
}
