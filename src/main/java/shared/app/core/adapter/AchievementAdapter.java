/*
 * Shows one flat list that mixes SectionHeader entries with achievements. Each position's view
 * type, and so its layout, is chosen by the class of its entry. A header row gets only its title;
 * an achievement row gets its texts and an image loaded with Glide.
 */
package shared.app.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quabeto.talkcampus.R;

import java.util.List;

import app.common.core.network.AchievementsResponse;

/** Achievements under section headers: name, description and either the date achieved or the progress. */
public class AchievementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int TYPE_HEADER = 0;
  private static final int TYPE_ITEM = 1;
  public final Context context;
  /**
   * A raw list filled from outside: any entry that is not a SectionHeader must be an
   * AchievementsResponse.Achievement, or binding fails its cast. Null counts as no rows.
   */
  public List items;

  /** A group's title row. */
  public static class SectionHeader {
    public final String title;

    public SectionHeader(String title) {
      this.title = title;
    }
  }

  public AchievementAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position) instanceof SectionHeader ? TYPE_HEADER : TYPE_ITEM;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    int layout = viewType == TYPE_HEADER ? R.layout.item_achievement_header : R.layout.item_achievement;
    // ViewHolder is abstract, so an empty anonymous subclass wraps the view, and binding looks the
    // views up by id each time.
    return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
    };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Object item = items.get(position);
    View view = holder.itemView;
    if (item instanceof SectionHeader) {
      ((TextView) view.findViewById(R.id.tv_title)).setText(((SectionHeader) item).title);
      return;
    }
    AchievementsResponse.Achievement achievement = (AchievementsResponse.Achievement) item;
    ((TextView) view.findViewById(R.id.tv_name)).setText(achievement.name);
    ((TextView) view.findViewById(R.id.tv_description)).setText(achievement.description);
    ((TextView) view.findViewById(R.id.tv_progress)).setText(TextUtils.isEmpty(achievement.achievedAt)
        ? context.getString(R.string.achievement_progress, achievement.progress, achievement.target)
        : context.getString(R.string.achievement_achieved, achievement.achievedAt));
    // The load uses the application context, and a colour placeholder shows until the image
    // arrives.
    Glide.with(context.getApplicationContext()).load(achievement.imageUrl).placeholder(R.color.profile_avatar_place_holder)
        .into((ImageView) view.findViewById(R.id.iv_achievement));
  }
}
