package f.e.a.x9;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.FollowUser;

import java.util.ArrayList;
import java.util.List;

import app.shared.core.base.BaseFragment;
import f.e.a.p9.UserListAdapter;

/**
 * A paged list of users (followers or followed users): pull to refresh asks for page 0, reaching the end for the
 * next page; a tapped user's profile opens.
 */
public abstract class UserListFragment extends BaseFragment {
  public static final int PAGE_SIZE = 20;
  public Context context;
  public ListView listView;
  public TextView emptyView;
  public SwipeRefreshLayout refreshLayout;
  public BaseAdapter adapter;
  public List<FollowUser> users;
  public int pageIndex = 0;
  public boolean loading;
  public final UserListAdapter.UserClickListener userClickListener = user -> host.openProfile(user.getUserId());

  /** Asks the screen for this page. */
  public abstract void load(int page, int pageSize);

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_user_list, container, false);
    listView = view.findViewById(R.id.lv_users);
    emptyView = view.findViewById(R.id.tv_empty);
    refreshLayout = view.findViewById(R.id.srl_refresh);
    // An empty list from the start, so that a user without any shows the empty note.
    if (adapter == null) {
      users = new ArrayList<>();
      UserListAdapter userAdapter = new UserListAdapter(context, users, this instanceof FollowingFragment);
      userAdapter.listener = userClickListener;
      adapter = userAdapter;
    }
    listView.setAdapter(adapter);
    refreshLayout.setOnRefreshListener(this::refresh);
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int first, int visible, int total) {
        if (!loading && total > 0 && first + visible >= total && users != null && users.size() >= (pageIndex + 1) * PAGE_SIZE) {
          loading = true;
          pageIndex++;
          load(pageIndex, PAGE_SIZE);
        }
      }
    });
    // A screen closing for want of a signed-in user asks for nothing.
    if (!host.isFinishing()) {
      refresh();
    }
    return view;
  }

  public void refresh() {
    loading = true;
    pageIndex = 0;
    load(pageIndex, PAGE_SIZE);
  }

  public void finishRefresh() {
    loading = false;
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(false);
    }
  }

  public void finishLoadMore() {
    loading = false;
  }
}
