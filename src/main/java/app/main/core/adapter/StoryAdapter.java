/*
 * Binds each Story to a row showing its icon, name and content, in ThemeHelper's current text
 * colours. Rows respond to clicks only when the adapter is editable. A click goes to
 * itemClickListener, which is read at click time, so it may be set or changed after construction.
 */
package app.main.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Story;

import java.util.List;

import app.common.core.theme.ThemeHelper;

/** The rows of a user's story: icon, name and text; on one's own story a row opens its editor. */
public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {
  public final Activity activity;
  public final List<Story> stories;
  public final boolean editable;
  /**
   * It may be null; with no listener set, a click on an editable row does nothing.
   */
  public ItemClickListener itemClickListener;

  public interface ItemClickListener {
    void onItemClick(Story story);
  }

  public static class StoryViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView nameText;
    public final TextView contentText;

    /**
     * The three views are found once for each row view, so binding does not search for them again.
     */
    public StoryViewHolder(View view) {
      super(view);
      iconView = view.findViewById(R.id.iv_icon);
      nameText = view.findViewById(R.id.tv_name);
      contentText = view.findViewById(R.id.tv_content);
    }
  }

  public StoryAdapter(Activity activity, List<Story> stories, boolean editable) {
    this.activity = activity;
    this.stories = stories;
    this.editable = editable;
  }

  @Override
  public int getItemCount() {
    return stories.size();
  }

  @Override
  public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new StoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_story, parent, false));
  }

  @Override
  public void onBindViewHolder(StoryViewHolder holder, int position) {
    Story story = stories.get(position);
    holder.iconView.setImageResource(story.getIcon());
    holder.nameText.setText(story.getStoryName());
    // Colours are set on every bind, so a theme change shows on rows as they are bound again.
    holder.nameText.setTextColor(ThemeHelper.getInstance(activity).getTextColor());
    holder.contentText.setText(story.getStoryContent());
    holder.contentText.setTextColor(ThemeHelper.getInstance(activity).getSecondaryTextColor());
    // Rows that are not editable get a null listener, which also removes a listener left from an
    // earlier bind of a recycled view.
    holder.itemView.setOnClickListener(editable ? v -> {
      if (itemClickListener != null) {
        itemClickListener.onItemClick(story);
      }
    } : null);
  }
}
