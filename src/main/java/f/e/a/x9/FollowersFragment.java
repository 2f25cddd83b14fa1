package f.e.a.x9;

import com.quabeto.talklife.FollowerActivity;

/** The users who follow the screen's user. */
public class FollowersFragment extends UserListFragment {
  @Override
  public void load(int page, int pageSize) {
    ((FollowerActivity) host).loadFollowers(page, pageSize);
  }
}
