/*
 * Lists the highlights a post can use, one row each with name, description and a status line
 * picked from the highlight's type. A row whose type matches CommingSoon's ordinal is drawn at
 * half opacity and ignores taps; any other row passes its highlight to the click listener when one
 * is set. The list is held by reference, so callers change it and then notify the adapter.
 */
package app.talk.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.ChooseHighlightActivity;
import com.quabeto.talklife.model.Highlight;

import java.util.List;

/** The highlights on offer, each with what it costs or whether it is owned; one not yet out cannot be chosen. */
public class HighlightAdapter extends RecyclerView.Adapter<HighlightAdapter.ViewHolder> {
  public final List<Highlight> highlights;
  public final ChooseHighlightActivity activity;
  public OnHighlightClickListener onHighlightClickListener;

  public interface OnHighlightClickListener {
    void onHighlightClick(Highlight highlight);
  }

  /** A highlight's row. */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView descriptionView;
    public final TextView statusView;

    public ViewHolder(View view) {
      super(view);
      nameView = view.findViewById(R.id.tv_name);
      descriptionView = view.findViewById(R.id.tv_description);
      statusView = view.findViewById(R.id.tv_status);
    }
  }

  public HighlightAdapter(List<Highlight> highlights, ChooseHighlightActivity activity) {
    this.highlights = highlights;
    this.activity = activity;
  }

  @Override
  public int getItemCount() {
    return highlights.size();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The activity is used as the inflater's context as well as the source of strings.
    return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_highlight, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Highlight highlight = highlights.get(position);
    holder.nameView.setText(highlight.getName());
    holder.descriptionView.setText(highlight.getDescription());
    // The status slot is chosen by type: 0 price (or the buy string when there is no price), 1
    // owned, 2 free, 3 coming soon with its time, 4 hero pin.
    String[] status = {highlight.getPrice() != null ? highlight.getPrice() : activity.getString(R.string.highlight_buy),
        activity.getString(R.string.highlight_owned), activity.getString(R.string.highlight_free),
        activity.getString(R.string.highlight_coming_soon, highlight.getComingSoonTime()),
        activity.getString(R.string.highlight_hero_pin)};
    // The type is clamped into the array's range, so type 7 shows the last entry and -1 shows the
    // first.
    holder.statusView.setText(status[Math.max(0, Math.min(highlight.getType(), status.length - 1))]);
    boolean comingSoon = highlight.getType() == Highlight.EHighlightType.CommingSoon.ordinal();
    // Coming-soon rows are dimmed to half opacity; all others are drawn at full opacity, since
    // rows are reused.
    holder.itemView.setAlpha(comingSoon ? 0.5f : 1f);
    holder.itemView.setOnClickListener(v -> {
      // A tap is ignored for coming-soon rows and when no listener has been set.
      if (!comingSoon && onHighlightClickListener != null) {
        onHighlightClickListener.onHighlightClick(highlight);
      }
    });
  }
}
