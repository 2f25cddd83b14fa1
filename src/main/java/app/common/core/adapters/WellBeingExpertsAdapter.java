/*
 * Builds expert records from parallel string arrays in the app resources and shows them as rows
 * with avatar, name and title. Expert.all walks ids from 1 to the length of the names array, and
 * Expert.of reads the same index from each array, so every expert array must be at least as long
 * as the names array. The adapter keeps the list and listener given at construction. Each bind
 * sends the row's click to the listener with that row's expert. Being Serializable, an Expert can
 * be put into a Bundle or an Intent extra.
 */
package app.common.core.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quabeto.talkcampus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.common.core.theme.ThemeHelper;

/** A list of wellbeing experts (avatar, name, title); a tap goes to the listener. */
public class WellBeingExpertsAdapter extends RecyclerView.Adapter<WellBeingExpertsAdapter.Holder> {
  public interface Listener {
    void onExpertClick(Expert expert);
  }

  /** One expert's details, read from the expert arrays of the resources. */
  public static class Expert implements Serializable {
    public int id;
    public String userName;
    public String userSubtitle;
    public String title;
    public String content;
    public String avatarUrl;
    public String youtubeUrl;
    public String link;
    public String linkName;

    /** The expert with this number, counted from 1. */
    public static Expert of(Context context, int id) {
      Resources res = context.getResources();
      // Ids count from 1 and arrays from 0, so for id 3 every field comes from index 2. An id of
      // 0, or one above the array length, throws ArrayIndexOutOfBoundsException.
      int index = id - 1;
      Expert expert = new Expert();
      expert.id = id;
      expert.userName = res.getStringArray(R.array.expert_user_names)[index];
      expert.userSubtitle = res.getStringArray(R.array.expert_user_subtitles)[index];
      expert.title = res.getStringArray(R.array.expert_titles)[index];
      expert.content = res.getStringArray(R.array.expert_contents)[index];
      expert.youtubeUrl = res.getStringArray(R.array.expert_youtube_urls)[index];
      expert.link = res.getStringArray(R.array.expert_links)[index];
      // One shared string, so every expert gets the same link label.
      expert.linkName = res.getString(R.string.expert_link_name);
      // Every expert gets the same drawable, addressed as an android.resource URI built from the
      // package name and the resource id, so Glide loads it as it would a URL.
      expert.avatarUrl = "android.resource://" + context.getPackageName() + "/" + R.drawable.ic_expert_avatar;
      return expert;
    }

    public static List<Expert> all(Context context) {
      List<Expert> experts = new ArrayList<>();
      // The loop runs once per entry in the names array, so an empty array gives an empty list.
      for (int id = 1; id <= context.getResources().getStringArray(R.array.expert_user_names).length; id++) {
        experts.add(of(context, id));
      }
      return experts;
    }
  }

  private final List<Expert> experts;
  private final Listener listener;

  public WellBeingExpertsAdapter(List<Expert> experts, Listener listener) {
    this.experts = experts;
    this.listener = listener;
  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new Holder(parent);
  }

  @Override
  public void onBindViewHolder(Holder holder, int position) {
    Expert expert = experts.get(position);
    // The lambda captures this position's expert, so a recycled row gets a new click handler that
    // points at the expert now bound.
    holder.bind(expert, v -> listener.onExpertClick(expert));
  }

  @Override
  public int getItemCount() {
    return experts.size();
  }

  /** The row of one expert. */
  public static class Holder extends RecyclerView.ViewHolder {
    final ImageView avatar;
    final TextView name;
    final TextView title;

    public Holder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert, parent, false));
      avatar = itemView.findViewById(R.id.iv_avatar);
      name = itemView.findViewById(R.id.tv_name);
      title = itemView.findViewById(R.id.tv_title);
    }

    public void bind(Expert expert, View.OnClickListener onClick) {
      Context context = itemView.getContext();
      name.setText(expert.userName);
      title.setText(expert.title);
      name.setTextColor(ThemeHelper.getInstance(context).getTextColor());
      title.setTextColor(ThemeHelper.getInstance(context).getSecondaryTextColor());
      // The placeholder colour fills the avatar until the image loads; Glide.with ties the request
      // to the row's context.
      Glide.with(context).load(expert.avatarUrl).placeholder(R.color.profile_avatar_place_holder).into(avatar);
      itemView.setOnClickListener(onClick);
    }
  }
}
