/*
 * Adapts a flat list of Users for a ListView. The section headings are not rows of their own but a
 * TextView inside each row, shown only at the two positions the caller sets. addItems only appends
 * and never calls notifyDataSetChanged.
 */
package com.app.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;

import java.util.ArrayList;
import java.util.List;

import app.common.core.theme.ThemeHelper;

/** The moderators: the online part, then the offline part, each under its heading; a tap goes to the listener. */
public class ModeratorAdapter extends BaseAdapter {
  public interface OnItemClickListener {
    void onItemClick(Users item);
  }

  public final Context context;
  public final List<Users> items = new ArrayList<>();
  /** Where the online and the offline part start; -1 when a part is absent. */
  public int firstSectionPosition = -1;
  public int secondSectionPosition = -1;
  public OnItemClickListener onItemClickListener;

  public ModeratorAdapter(Context context) {
    this.context = context;
  }

  public void addItems(List<Users> users) {
    items.addAll(users);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Users getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the position itself, so it changes whenever items are inserted before a row.
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    // A recycled row keeps its old state, so every bind below resets the heading, name, color,
    // image and click listener.
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.item_moderator, parent, false);
    }
    Users user = items.get(position);
    TextView section = view.findViewById(R.id.tv_section);
    // Example: online users at 0 to 2 and offline users from 3 give firstSectionPosition 0 and
    // secondSectionPosition 3. The online heading shows at 0, the offline heading at 3, and every
    // other row hides it. With no online part (-1), the heading at secondSectionPosition reads
    // offline.
    section.setVisibility(position == firstSectionPosition || position == secondSectionPosition ? View.VISIBLE : View.GONE);
    section.setText(position == firstSectionPosition ? R.string.moderators_online : R.string.moderators_offline);
    TextView name = view.findViewById(R.id.tv_name);
    name.setText(user.getDisplayName());
    name.setTextColor(ThemeHelper.getInstance(context).getTextColor());
    ImageView avatar = view.findViewById(R.id.ivAvatar);
    // The placeholder color shows until Glide has loaded the avatar.
    Glide.with(context).load(user.getAvatarPath()).placeholder(R.color.profile_avatar_place_holder).into(avatar);
    // The listener is looked up at tap time, so one set after binding still hears taps. The lambda
    // holds this bind's user.
    view.findViewById(R.id.ll_row).setOnClickListener(v -> {
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick(user);
      }
    });
    return view;
  }
}
