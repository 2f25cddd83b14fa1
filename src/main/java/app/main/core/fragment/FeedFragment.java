/*
 * Shows one feed's posts in a RecyclerView and fetches them from the server in pages of PAGE_SIZE.
 * loadData is the only path to the server; the loading and lastPage flags make surplus calls
 * return at once. Each request sends the page index plus a date cursor taken from the last post
 * held. Post taps go to the hosting activity, and hearts change on screen before the server is
 * told.
 */
package app.main.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.ReactionType;
import com.quabeto.talklife.model.Users;

import java.util.ArrayList;
import java.util.List;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.QuestionRepository;
import app.common.core.network.ReactionResponse;
import app.shared.core.adapter.PostAdapter;
import app.shared.core.base.BaseFragment;
import app.shared.core.listener.PostListener;
import retrofit2.Call;

/**
 * One feed: its posts page by page (the next page when scrolled to the end, the first again on pull).
 */
public class FeedFragment extends BaseFragment implements PostListener {
  public static final int PAGE_SIZE = 20;

  /** The feeds, in the order of their tabs; the server names them the same. */
  public enum FeedType {
    RECENT(R.string.feed_tab_recent), POPULAR(R.string.feed_tab_popular), UNANSWERED(R.string.feed_tab_unanswered),
    MEDIA(R.string.feed_tab_media), RANDOM(R.string.feed_tab_random);

    public final int titleRes;

    FeedType(int titleRes) {
      this.titleRes = titleRes;
    }
  }

  public FeedType type;
  public final List<Object> items = new ArrayList<>();
  public PostAdapter adapter;
  public RecyclerView recyclerView;
  public SwipeRefreshLayout refreshLayout;
  public TextView emptyText;
  public int pageIndex;
  public boolean loading;
  public boolean lastPage;

  public static FeedFragment newInstance(FeedType type) {
    FeedFragment fragment = new FeedFragment();
    Bundle args = new Bundle();
    args.putInt("FEED_TYPE", type.ordinal());
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The type travels as an ordinal in the arguments, so it survives recreation of the fragment;
    // the order of the FeedType constants must stay fixed for that.
    type = FeedType.values()[requireArguments().getInt("FEED_TYPE")];
    View view = inflater.inflate(R.layout.fragment_list_page, container, false);
    recyclerView = view.findViewById(R.id.rv_data);
    refreshLayout = view.findViewById(R.id.srl_refresh);
    emptyText = view.findViewById(R.id.tv_empty);
    emptyText.setText(R.string.feed_empty);
    adapter = new PostAdapter(host, items, false);
    adapter.listener = this;
    adapter.hasOptions = true;
    recyclerView.setLayoutManager(new LinearLayoutManager(host));
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView view, int dx, int dy) {
        // canScrollVertically(1) turns false once the bottom is reached; loadData's own guard
        // stops repeat requests while one is in flight.
        if (!view.canScrollVertically(1)) {
          loadData();
        }
      }
    });
    refreshLayout.setOnRefreshListener(() -> {
      clearData();
      loadData();
    });
    // When the view is rebuilt with posts still in items, the held list is shown again instead of
    // being refetched.
    if (items.isEmpty()) {
      loadData();
    }
    return view;
  }

  public void clearData() {
    items.clear();
    pageIndex = 0;
    // loading is left untouched, so a request still in flight keeps later loadData calls out until
    // it answers.
    lastPage = false;
    adapter.notifyDataSetChanged();
  }

  /** Loads the next page, after the last post shown. */
  public void loadData() {
    if (loading || lastPage) {
      return;
    }
    loading = true;
    // The cursor is the creation date of the last post held, or null for the first page; items
    // only ever receives QuestionDTO here, so the cast holds.
    String startDate = items.isEmpty() ? null : ((QuestionDTO) items.get(items.size() - 1)).getCreatedOn2();
    int page = pageIndex;
    ApiClient.getInstance(host).getService().getFeed(type.name(), page, PAGE_SIZE, startDate)
        .enqueue(new ApiCallback<ReactionResponse>(host, false) {
          @Override
          public void onSuccess(Call<ReactionResponse> call, ReactionResponse response) {
            loading = false;
            // A response whose page no longer equals pageIndex belongs to a list cleared meanwhile
            // and is dropped. So is one that arrives after the fragment has left its activity.
            if (page != pageIndex || !isAdded()) {
              return;
            }
            items.addAll(response.questions);
            pageIndex++;
            // A short page ends paging. With PAGE_SIZE 20, a page of 20 posts allows another
            // request; a page of 13 or 0 stops further loads until clearData.
            lastPage = response.questions.size() < PAGE_SIZE;
            showItems();
          }

          @Override
          public void onError(Call<ReactionResponse> call, int statusCode, ReactionResponse errorResponse) {
            loading = false;
            // On error the spinner stops and the empty text reflects what is held; pageIndex is
            // unchanged, so the next call asks for the same page again.
            if (isAdded()) {
              showItems();
            }
          }
        });
  }

  private void showItems() {
    refreshLayout.setRefreshing(false);
    emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onCommentClick(QuestionDTO question) {
    host.openQuestion(question.getId());
  }

  /** The outcome reaches MainFeedActivity's hooks, which reload the feeds. */
  @Override
  public void onOptionsClick(QuestionDTO question) {
    host.showQuestionOptions(question, false);
  }

  @Override
  public void onAvatarClick(QuestionDTO question) {
    host.openProfile(question.getCreatedBy().getId());
  }

  @Override
  public void onHeartClick(QuestionDTO question, boolean isHeart, ImageButton button, TextView countView) {
    Users user = SessionManager.getInstance(host).getCurrentUser();
    // Signed-out, suspended and not-allowed users each get their own message, and no reaction is
    // made.
    if (user == null) {
      host.showLoginRequired();
    } else if (user.isSuspended()) {
      host.showSuspendedMessage();
    } else if (!user.isAllowToUseApp()) {
      host.showNotAllowedMessage();
    } else {
      // The heart is applied locally first: a count of 4 becomes 5 on heart and 3 on unheart, and
      // only then is the reaction sent.
      question.setHeart(isHeart);
      question.setHeartCount(question.getHeartCount() + (isHeart ? 1 : -1));
      adapter.updateHeartButton(button, question, isHeart);
      adapter.updateHeartCount(question, countView);
      QuestionRepository.getInstance(host).react(question.getId(), ReactionType.HEART.getValue(), isHeart,
          new ApiCallback<ReactionResponse>(host, false) {
          });
    }
  }
}
