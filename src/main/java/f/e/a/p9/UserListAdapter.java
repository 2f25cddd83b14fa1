/*
 * Builds the rows of a follow list for a ListView, reusing recycled row views and loading avatars
 * with Glide. Taps go to an optional listener that the owner sets, and the users list may be
 * replaced or null.
 */
package f.e.a.p9;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.FollowUser;

import java.util.List;

/** The rows of a followers or following list: avatar and name; a tap goes to the listener. */
public class UserListAdapter extends BaseAdapter {
  public final Context context;
  public List<FollowUser> users;
  /** true for the users followed, false for the followers. */
  public final boolean isFollowing;
  public UserClickListener listener;

  public interface UserClickListener {
    void onUserClick(FollowUser user);
  }

  public UserListAdapter(Context context, List<FollowUser> users, boolean isFollowing) {
    this.context = context;
    this.users = users;
    this.isFollowing = isFollowing;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so the list shows no rows instead of failing.
    return users == null ? 0 : users.size();
  }

  @Override
  public FollowUser getItem(int position) {
    return users.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids change when the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled view is reused as it is, and every field is set again below, so no earlier user's
    // data remains.
    View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
    FollowUser user = getItem(position);
    ((TextView) view.findViewById(R.id.tv_username)).setText(user.getUsername());
    Glide.with(context.getApplicationContext()).load(user.getAvatarPath()).placeholder(R.color.profile_avatar_place_holder)
        .into((ImageView) view.findViewById(R.id.iv_avatar));
    // The listener is read at tap time, so one set after binding still receives taps.
    view.setOnClickListener(v -> {
      if (listener != null) {
        listener.onUserClick(user);
      }
    });
    return view;
  }
}
