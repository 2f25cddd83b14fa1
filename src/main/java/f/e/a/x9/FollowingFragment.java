package f.e.a.x9;

import com.quabeto.talklife.FollowerActivity;

/** The users whom the screen's user follows. */
public class FollowingFragment extends UserListFragment {
  @Override
  public void load(int page, int pageSize) {
    ((FollowerActivity) host).loadFollowing(page, pageSize);
  }
}
