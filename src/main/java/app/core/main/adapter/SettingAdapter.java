/*
 * Binds each Setting to one row layout and styles it by type: group titles are bold in the
 * secondary text colour, toggle rows get a visible switch, and clickable rows get a tap listener.
 * Taps and switch flips go to clickListener, and when it is unset they are dropped. The adapter
 * reads items as given, so callers change rows and then call notifyDataSetChanged to redraw.
 */
package app.core.main.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import java.util.List;

import app.common.core.theme.ThemeHelper;

/** The settings rows: group titles, rows to tap and rows with a switch. */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.Holder> {
  public final SettingActivity activity;
  public final List<Setting> items;
  public ClickListener clickListener;

  /** A row tapped, or a row's switch turned to on. */
  public interface ClickListener {
    void onSettingClick(Setting row);

    void onSettingToggle(Setting row, boolean on);
  }

  public static class Holder extends RecyclerView.ViewHolder {
    final TextView title;
    final SwitchCompat toggle;

    Holder(View view) {
      super(view);
      title = view.findViewById(R.id.tv_title);
      toggle = view.findViewById(R.id.sw_toggle);
    }
  }

  public SettingAdapter(SettingActivity activity, List<Setting> items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false));
  }

  @Override
  public void onBindViewHolder(Holder holder, int position) {
    Setting row = items.get(position);
    ThemeHelper theme = ThemeHelper.getInstance(activity);
    boolean group = row.getSettingType() == Setting.SettingType.GROUP_TITLE;
    holder.title.setText(row.getTitle());
    holder.title.setTypeface(null, group ? Typeface.BOLD : Typeface.NORMAL);
    holder.title.setTextColor(group ? theme.getSecondaryTextColor() : theme.getTextColor());
    holder.toggle.setVisibility(row.getSettingType() == Setting.SettingType.TEXT_TOGGLE ? View.VISIBLE : View.GONE);
    // The state is set before the listener, and a click listener is used rather than a
    // checked-change one, so binding a recycled holder never reports a flip.
    holder.toggle.setChecked(row.isToggleValue());
    holder.toggle.setOnClickListener(v -> {
      if (clickListener != null) {
        // By the time the click listener runs, the switch has already toggled, so isChecked is the
        // new state the user chose.
        clickListener.onSettingToggle(row, holder.toggle.isChecked());
      }
    });
    // Rows that are not clickable get a null listener, which clears one that a recycled holder may
    // still carry from an earlier clickable row.
    holder.itemView.setOnClickListener(row.getSettingType() != Setting.SettingType.CLICKABLE_TEXT ? null : v -> {
      if (clickListener != null) {
        clickListener.onSettingClick(row);
      }
    });
  }
}
