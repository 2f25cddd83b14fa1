/*
 * Shows one user's profile, named by the USER_ID argument, and wires its controls. onCreateView
 * compares that id with the signed-in user's to choose which controls show, attaches the handlers
 * and requests the profile. Every call that returns a profile goes through send, whose success
 * hands the user to bind; bind fills the views and stores the user. Handlers that need the profile
 * do nothing while user is still null. Results from the gallery and cover screens arrive in
 * onActivityResult, which refreshes or updates the profile through send.
 */
package app.shared.core.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;

import app.common.core.fragment.FlagReasonDialog;
import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.UserResponse;
import app.shared.core.base.BaseFragment;
import retrofit2.Call;

/**
 * A user's profile (argument "USER_ID"): cover, avatar, name, about text and follow counts, and the ways into the
 * profile's own screens (posts, photos, story, followers, following). Someone else can be followed, messaged,
 * hidden, blocked or sent a card; one's own profile leads to the achievements and to a new cover.
 */
public class ProfileFragment extends BaseFragment {
  /**
   * Request codes that onActivityResult tells apart; they must differ.
   */
  public static final int REQUEST_GALLERY = 1002;
  public static final int REQUEST_COVER = 1003;
  /**
   * Read from the arguments in onCreateView and used by every request and screen intent.
   */
  public String userId;
  /**
   * Null until the first successful answer; the follow, message, story and options handlers check
   * it.
   */
  public Users user;
  public boolean isMe;
  public View rootView;
  public ImageView coverView, avatarView;
  public TextView nameText, bioText, followersText, followingText, followButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    userId = requireArguments().getString("USER_ID");
    // requireArguments throws when there are no arguments, and a missing USER_ID fails this equals
    // call, so USER_ID must be supplied.
    isMe = userId.equals(PostRepository.getInstance(host).getUserId());
    View view = rootView = inflater.inflate(R.layout.fragment_profile, container, false);
    coverView = view.findViewById(R.id.iv_cover);
    avatarView = view.findViewById(R.id.iv_avatar);
    nameText = view.findViewById(R.id.tv_name);
    bioText = view.findViewById(R.id.tv_bio);
    followersText = view.findViewById(R.id.tv_followers);
    followingText = view.findViewById(R.id.tv_following);
    followButton = view.findViewById(R.id.tv_follow);
    // Follow, message and options are only for other users; achievements and changing the cover
    // are only for oneself.
    for (int id : new int[] {R.id.tv_follow, R.id.tv_message, R.id.tv_options}) {
      view.findViewById(id).setVisibility(isMe ? View.GONE : View.VISIBLE);
    }
    for (int id : new int[] {R.id.tv_achievements, R.id.tv_change_cover}) {
      view.findViewById(id).setVisibility(isMe ? View.VISIBLE : View.GONE);
    }
    view.findViewById(R.id.iv_back).setOnClickListener(v -> host.finish());
    // 0 opens the followers and 1 the users followed (see openFollowers).
    followersText.setOnClickListener(v -> openFollowers(0));
    followingText.setOnClickListener(v -> openFollowers(1));
    view.findViewById(R.id.tv_posts).setOnClickListener(v -> startActivity(screen("PreviousPostActivity")));
    view.findViewById(R.id.tv_photos).setOnClickListener(v -> startActivityForResult(screen("GalleryActivity"), REQUEST_GALLERY));
    view.findViewById(R.id.tv_story).setOnClickListener(v -> {
      if (user != null) {
        startActivity(screen("StoryActivity").putExtra("USER", user));
      }
    });
    view.findViewById(R.id.tv_achievements).setOnClickListener(v -> startActivity(screen("AchievementsActivity")));
    view.findViewById(R.id.tv_change_cover).setOnClickListener(v -> startActivityForResult(screen("ChooseCoverActivity"), REQUEST_COVER));
    view.findViewById(R.id.tv_message).setOnClickListener(v -> {
      if (user != null) {
        host.openUserChat(userId, user.getDisplayName(), user.getAvatarPath());
      }
    });
    followButton.setOnClickListener(v -> {
      if (user != null) {
        // Both calls answer with a UserResponse, so send rebinds and the button label follows the
        // server's isIsFollowing.
        send(user.isIsFollowing() ? service().unfollowUser(userId) : service().followUser(userId));
      }
    });
    view.findViewById(R.id.tv_options).setOnClickListener(v -> {
      if (user == null) {
        return;
      }
      // "Send a card" (the last option) needs the purchase module.
      String[] options = getResources().getStringArray(R.array.profile_options);
      // The purchase module flag decides whether the third option stays; without it only positions
      // 0 and 1 are offered.
      boolean cards = SessionManager.getInstance(host).getAppConfig().getModules().getPurchase().isEnabled();
      FlagReasonDialog dialog = FlagReasonDialog.newInstance(null, cards ? options : java.util.Arrays.copyOf(options, 2));
      dialog.listener = (position, reason) -> {
        // Position 2 exists only when cards are enabled; 0 hides the user and 1 blocks them.
        if (position == 2) {
          host.openCard(userId, user.getDisplayName(), user.getAvatarPath());
          return;
        }
        hideOrBlock(position == 0 ? service().hideUser(userId) : service().blockUser(userId),
            position == 0 ? R.string.msg_user_hidden : R.string.msg_user_blocked);
      };
      dialog.show(getChildFragmentManager(), "ProfileOptions");
    });
    // The profile is requested at once, and the views fill in when the answer arrives.
    send(service().getUserProfile(userId));
    return view;
  }

  private ApiService service() {
    return app.common.core.network.ApiClient.getInstance(host).getService();
  }

  private Intent screen(String name) {
    // Each target screen is named by class in the talklife package, and every intent carries the
    // profile id.
    return new Intent().setClassName(host, "com.quabeto.talklife." + name).putExtra("talklife.intent.profile_id", userId);
  }

  /** Followers (ordinal 0) or the users followed (1). */
  private void openFollowers(int screenType) {
    startActivity(screen("FollowerActivity").putExtra("talklife.intent.setting.screen", screenType)
        .putExtra("talklife.intent.user_id", userId));
  }

  /** A call answering with the profile, which is then shown. */
  private void send(Call<UserResponse> call) {
    host.showLoading();
    ApiCallback<UserResponse> callback = new ApiCallback<UserResponse>(host, true) {
      @Override
      public void onSuccess(Call<UserResponse> call, UserResponse response) {
        // Passes response.user to bind, which ignores a null user and any answer that arrives
        // after the view is gone.
        bind(response.user);
      }

      @Override
      public void onError(Call<UserResponse> call, int statusCode, UserResponse errorResponse) {
        host.showErrorAnswer(errorResponse);
      }
    };
    PostRepository.getInstance(host).addCall(callback, call);
    call.enqueue(callback);
  }

  /** Hiding or blocking the user leaves the profile with the message given. */
  private void hideOrBlock(Call<ApiResponse> call, int message) {
    // The lambda given to questionCall shows the message and closes the host screen; getString in
    // it needs the fragment attached.
    host.questionCall(call, () -> {
      host.showMessage(getString(message));
      host.finish();
    });
  }

  public void bind(Users user) {
    // Returns when there is no user or no view, for example when an answer arrives after the view
    // was destroyed.
    if (user == null || getView() == null) {
      return;
    }
    this.user = user;
    // An empty age leaves only the name: age "20" shows "Ana, 20", and age "" shows "Ana".
    nameText.setText(TextUtils.isEmpty(user.getAge()) ? user.getDisplayName() : user.getDisplayName() + ", " + user.getAge());
    bioText.setText(user.getBio());
    followersText.setText(getString(R.string.profile_followers, user.getBeFollowedCount()));
    followingText.setText(getString(R.string.profile_following, user.getFollowingCount()));
    followButton.setText(user.isIsFollowing() ? R.string.profile_unfollow : R.string.profile_follow);
    // Glide gets the application context, so these loads are tied to the application, not to this
    // fragment's lifecycle.
    Glide.with(host.getApplicationContext()).load(user.getAvatarPath()).placeholder(R.color.profile_avatar_place_holder)
        .into(avatarView);
    Glide.with(host.getApplicationContext()).load(user.getCoverUrl()).placeholder(R.color.profile_cover_place_holder)
        .into(coverView);
  }

  /** A deleted photo or a new cover: a new cover is saved, then the profile shown again. */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A new cover needs RESULT_OK and data. Its URL is sent as CoverUrl JSON, and the profile in
    // the answer is bound again.
    if (requestCode == REQUEST_COVER && resultCode == Activity.RESULT_OK && data != null) {
      send(service().updateCover(PostRepository.json("CoverUrl", data.getStringExtra("talklife.intent.tl.cover.url"))));
    } else if (requestCode == REQUEST_GALLERY && resultCode == 101) {
      send(service().getUserProfile(userId));
    }
  }
}
