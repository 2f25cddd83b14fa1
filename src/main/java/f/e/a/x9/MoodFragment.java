/*
 * A two-level mood picker for a new post. The choice lives in
 * WritePostActivity.selectedMoodIndices: [0] is a group index into moodGroups and [1] is a mood
 * index within that group, each -1 for none. Each tap writes there and redraws both rows through
 * showMoods. Next hands control back whether or not a mood is chosen. CategoryFragment uses chip
 * too.
 */
package f.e.a.x9;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nex3z.flowlayout.FlowLayout;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.WritePostActivity;

import app.shared.core.base.BaseFragment;

/**
 * How I feel: one of the six basic moods, then one mood of its group (WritePostActivity.selectedMoodIndices);
 * Next goes on, with or without a mood.
 */
public class MoodFragment extends BaseFragment {
  /** The group in WritePostActivity.moodGroups of each basic mood (basicMoodNames, moodIcons). */
  public static final int[] GROUPS = {1, 2, 3, 0, 4, 5};
  public LinearLayout groupLayout;
  public FlowLayout moodLayout;

  /** A choice that shows whether it is chosen. */
  public static TextView chip(Context context, String text, boolean selected) {
    TextView chip = new TextView(context);
    // The padding is half of screen_padding on all sides, so 32 px gives 16.
    int padding = context.getResources().getDimensionPixelSize(R.dimen.screen_padding) / 2;
    chip.setPadding(padding, padding, padding, padding);
    chip.setText(text);
    // The color marks the choice, and setSelected also sets the view's selected state.
    chip.setBackgroundResource(selected ? R.color.app_tint_color : R.color.writing_chip);
    chip.setSelected(selected);
    return chip;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_mood, container, false);
    groupLayout = view.findViewById(R.id.ll_groups);
    moodLayout = view.findViewById(R.id.fl_moods);
    view.findViewById(R.id.btn_next).setOnClickListener(v -> ((WritePostActivity) host).onFragmentChanged(this));
    showMoods();
    return view;
  }

  public void showMoods() {
    // This is the activity's array itself, not a copy, so the writes below change its state.
    int[] chosen = WritePostActivity.selectedMoodIndices;
    groupLayout.removeAllViews();
    for (int i = 0; i < GROUPS.length; i++) {
      int group = GROUPS[i];
      // Button i uses name i and icon i but selects group GROUPS[i]. The fourth button (i = 3)
      // selects group 0 and shows as chosen when chosen[0] is 0.
      TextView basic = chip(host, WritePostActivity.basicMoodNames[i], chosen[0] == group);
      basic.setCompoundDrawablesWithIntrinsicBounds(0, WritePostActivity.moodIcons[i], 0, 0);
      basic.setOnClickListener(v -> {
        chosen[0] = group;
        // Changing the group clears the mood, because the old index belongs to the other group.
        chosen[1] = -1;
        showMoods();
      });
      // Width 0 with weight 1 gives the six buttons equal widths.
      groupLayout.addView(basic, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
    moodLayout.removeAllViews();
    // With no group chosen, the second row stays empty.
    String[] moods = chosen[0] == -1 ? new String[0] : WritePostActivity.moodGroups[chosen[0]];
    for (int i = 0; i < moods.length; i++) {
      // A copy of i, because the lambda needs an effectively final value.
      int mood = i;
      TextView chip = chip(host, moods[i], chosen[1] == i);
      chip.setOnClickListener(v -> {
        chosen[1] = mood;
        showMoods();
      });
      moodLayout.addView(chip);
    }
  }
}
