/*
 * Opens profiles through Robolectric against the test backend and checks what they show and where
 * their buttons lead: following, the options menu, the cover chooser and a missing id. open()
 * builds the intent a profile is opened with and waits for the profile fragment to hold its user,
 * so the checks run on a loaded profile. profile() gives that fragment back for checks on its
 * user. Follow, hide and cover changes are checked both on screen and in the backend's Profiles
 * and Settings areas.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.screen;
import static com.quabeto.talklife.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.common.core.manager.SessionManager;
import app.shared.core.fragment.ProfileFragment;
import backend.Profiles;
import backend.Settings;

/** A profile, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
  /**
   * The backend's profile data; its following map is checked after a follow or an unfollow.
   */
  private final Profiles profiles = TestBackend.area(Profiles.class);

  /** The profile as BaseActivity.openProfile opens it, once it is shown. */
  static ProfileActivity open(String userId) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
        .putExtra("talklife.intent.profile_id", userId);
    ProfileActivity activity = Screens.launch(ProfileActivity.class, intent);
    ProfileFragment profile = (ProfileFragment) activity.getCurrentFragment();
    TestBackend.await(() -> profile.user != null && activity.currentFragment == null);
    return activity;
  }

  private static ProfileFragment profile(ProfileActivity activity) {
    return (ProfileFragment) activity.getCurrentFragment();
  }

  @Test
  public void viewSomeoneAndFollowThem() {
    Users me = TestBackend.signIn();
    Users other = TestBackend.signUp();
    ProfileActivity activity = open(other.getId());
    assertEquals(other.getDisplayName(), text(activity, R.id.tv_name));
    assertEquals("0 Followers", text(activity, R.id.tv_followers));
    // Someone else's profile offers a message button and hides the achievements.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_message).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.tv_achievements).getVisibility());

    click(activity, R.id.tv_follow);
    // Following goes to the server first, so the count and the button label are checked only once
    // the fragment's user says the profile is followed.
    TestBackend.await(() -> profile(activity).user.isIsFollowing());
    assertEquals("1 Followers", text(activity, R.id.tv_followers));
    assertEquals("Unfollow", text(activity, R.id.tv_follow));
    // The backend keeps a map per follower, keyed by the id of each followed user.
    assertTrue(profiles.following.get(me.getId()).containsKey(other.getId()));

    click(activity, R.id.tv_follow);
    TestBackend.await(() -> !profile(activity).user.isIsFollowing());
    assertFalse(profiles.following.get(me.getId()).containsKey(other.getId()));
  }

  @Test
  public void theProfileLeadsToItsScreens() {
    TestBackend.signIn();
    Users other = TestBackend.signUp();
    ProfileActivity activity = open(other.getId());
    ShadowActivity shadow = shadowOf(activity);
    // getNextStartedActivity takes each started screen off the queue, so every check sees the
    // screen opened by the tap just before it.
    click(activity, R.id.tv_posts);
    Intent posts = shadow.getNextStartedActivity();
    assertEquals("PreviousPostActivity", screen(posts));
    assertEquals(other.getId(), posts.getStringExtra("talklife.intent.profile_id"));
    click(activity, R.id.tv_photos);
    assertEquals("GalleryActivity", screen(shadow.getNextStartedActivityForResult().intent));
    click(activity, R.id.tv_story);
    assertEquals(other.getId(), ((Users) shadow.getNextStartedActivity().getSerializableExtra("USER")).getId());
    click(activity, R.id.tv_following);
    Intent following = shadow.getNextStartedActivity();
    assertEquals("FollowerActivity", screen(following));
    // The follower screen gets screen value 1 and this profile's user id.
    assertEquals(1, following.getIntExtra("talklife.intent.setting.screen", 0));
    assertEquals(other.getId(), following.getStringExtra("talklife.intent.user_id"));
    click(activity, R.id.tv_message);
    Intent chat = shadow.getNextStartedActivity();
    assertEquals("ChatActivity", screen(chat));
    assertEquals(other.getId(), chat.getStringExtra("talklife.extra.message.peerid"));
    // Turning purchases on adds a third option, the greeting card, at index 2 of the options
    // dialog.
    SessionManager.getInstance(activity).getAppConfig().getModules().getPurchase().setEnabled(true);
    click(activity, R.id.tv_options);
    // Idling the main looper lets the options dialog show before its list is used.
    ShadowLooper.idleMainLooper();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
    Intent card = shadow.getNextStartedActivity();
    assertEquals("CreateXmasCardActivity", screen(card));
    assertEquals(other.getDisplayName(), card.getStringExtra("talklife.intent.user_name"));
  }

  @Test
  public void aProfileOffersNoCardWhilePurchasesAreOff() {
    TestBackend.signIn();
    ProfileActivity activity = open(TestBackend.signUp().getId());
    click(activity, R.id.tv_options);
    // With purchases off, only the hide and block options are offered.
    assertEquals(java.util.Arrays.asList("Hide this user", "Block this user"), Screens.options());
  }

  @Test
  public void hidingSomeoneLeavesTheirProfile() {
    Users me = TestBackend.signIn();
    Users other = TestBackend.signUp();
    ProfileActivity activity = open(other.getId());
    click(activity, R.id.tv_options);
    ShadowLooper.idleMainLooper();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
    TestBackend.await(activity::isFinishing);
    assertEquals("This user is now hidden.", ShadowToast.getTextOfLatestToast());
    // The backend's Settings area records the hidden user under my id.
    assertTrue(TestBackend.area(Settings.class).hidden.get(me.getId()).contains(other.getId()));
  }

  @Test
  public void myProfileTakesTheCoverIChoose() {
    Users me = TestBackend.signIn();
    ProfileActivity activity = open(me.getId());
    // My own profile has no follow button.
    assertEquals(View.GONE, activity.findViewById(R.id.tv_follow).getVisibility());
    click(activity, R.id.tv_change_cover);
    ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals("ChooseCoverActivity", screen(chooser.intent));
    String url = Profiles.COVERS.get("2");
    // Answers the chooser with the URL of cover "2", as the chooser itself would.
    shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("talklife.intent.tl.cover.url", url));
    TestBackend.await(() -> url.equals(profile(activity).user.getCoverUrl()));
    // A fresh profile loads the cover from the backend, which shows the change was saved there and
    // not only on screen.
    ProfileActivity again = open(me.getId());
    assertEquals(url, profile(again).user.getCoverUrl());
  }

  @Test
  public void aProfileWithoutAnIdCloses() {
    TestBackend.signIn();
    ProfileActivity activity = Screens.launch(ProfileActivity.class);
    // Without a profile id, the screen finishes as soon as it starts.
    assertTrue(activity.isFinishing());
  }
}
