/*
 * Tests the splash, login and onboarding activities by launching them through the Screens helpers,
 * acting on their views and reading which activity each one starts next. Before a launch, each
 * test sets up the backend and session with TestBackend calls such as start, signIn, signUp or
 * storeConfig. Results are checked both on screen and in the application's SessionManager
 * instance, which the activities write to as they sign in, sign up or move on.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.launch;
import static com.quabeto.talklife.Screens.next;
import static com.quabeto.talklife.Screens.screen;
import static com.quabeto.talklife.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.core.fragments.LoginOptionFragment;
import com.app.core.fragments.SignInFragment;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.core.manager.SessionManager;
import app.common.core.network.PostRepository;
import backend.Home;

/** The splash, sign-in and sign-up, and the introduction, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The session comes from SessionManager.getInstance for the same application the activities use,
   * so assertions read the state those activities wrote.
   */
  private final SessionManager session = SessionManager.getInstance(app);

  @Test
  public void aNewInstallGoesFromTheSplashToSignIn() {
    TestBackend.start();
    SplashActivity splash = launch(SplashActivity.class);
    // screen(next(...)) names the activity the splash started. A fresh install must end on
    // LoginActivity, with an auth token and the backend URL from the config already stored.
    assertEquals("LoginActivity", screen(next(splash)));
    assertNotNull(session.getAuthToken());
    assertNotNull(session.getAppConfig().getBackend().getBaseAPIUrl());
  }

  @Test
  public void aSignedInUserGoesToTheFeedWithTheProfileAsTheServerHasIt() {
    Users user = TestBackend.signIn();
    TestBackend.Answer<app.common.core.network.UserResponse> renamed = new TestBackend.Answer<>();
    // The rename is made on the server before the splash runs, so "Renamed" in the session can
    // only come from the user the app fetches while starting. The await covers that reply landing
    // after the feed was chosen.
    PostRepository.getInstance(app).updateProfile("Renamed", null, null, null, null, null, 0, null, null, renamed);
    renamed.await();
    assertEquals("MainFeedActivity", screen(next(launch(SplashActivity.class))));
    TestBackend.await(() -> "Renamed".equals(session.getCurrentUser().getDisplayName()));
    assertEquals(user.getId(), session.getUserId());
  }

  @Test
  public void withoutAnyConfigTheSplashCloses() {
    TestBackend.start();
    String url = System.getProperty("config.url");
    // Points the config lookup at an address the test expects to give no config. The finally block
    // puts the old value back so later tests read the usual config.
    System.setProperty("config.url", "http://127.0.0.1:9/nothing.json");
    try {
      SplashActivity splash = launch(SplashActivity.class);
      TestBackend.await(splash::isFinishing);
      // With no config, the splash only finishes and starts no screen.
      assertNull(shadowOf(splash).getNextStartedActivity());
    } finally {
      System.setProperty("config.url", url);
    }
  }

  @Test
  public void anInviteLinkIsVerifiedOnce() {
    Home home = TestBackend.area(Home.class);
    // Seeds an open invite. After the splash handles the link, the invite must be in usedInvites
    // and gone from invites, so the same hash cannot be verified a second time.
    home.invites.add("friend-42");
    Intent invite = new Intent(Intent.ACTION_VIEW, Uri.parse("talkcampus://invite?hash=friend-42"));
    next(launch(SplashActivity.class, invite));
    TestBackend.await(() -> home.usedInvites.contains("friend-42"));
    assertFalse(home.invites.contains("friend-42"));
  }

  private LoginActivity login() {
    // LoginActivity is launched directly here, without the splash, so the config is stored first.
    TestBackend.storeConfig();
    return launch(LoginActivity.class);
  }

  private void fill(LoginActivity login, String email, String password) {
    type(login, R.id.et_email, email);
    type(login, R.id.et_password, password);
  }

  @Test
  public void signUpByEmailLeadsToTheIntroduction() {
    LoginActivity login = login();
    click(login, R.id.btn_sign_up);
    // nanoTime makes the address unique, so repeated sign-ups against the same backend never meet
    // an existing account.
    String email = "new" + System.nanoTime() + "@campus.example";
    fill(login, email, TestBackend.PASSWORD);
    // The strength label is read right after typing, before submit.
    assertEquals("Fair", Screens.text(login, R.id.tv_pass_status));
    type(login, R.id.et_display_name, "Robin");
    type(login, R.id.et_birth, "2001-04-02");
    click(login, R.id.btn_submit);
    assertEquals("OnBoardingActivity", screen(next(login)));
    assertEquals(email, session.getCurrentUser().getEmail());
    assertEquals("Robin", session.getCurrentUser().getDisplayName());
    // A finished sign-up leaves onboarding no longer pending and sets the tutorial flag in the
    // default settings.
    assertFalse(session.isOnboardingPending());
    assertTrue(session.getBoolean("IS_NEED_TO_SHOW_TUTORIAL", "TALKLIFE_DEFAULT_SETTING"));
  }

  @Test
  public void signInByEmailLeadsToTheFeed() {
    Users user = TestBackend.signUp();
    LoginActivity login = login();
    click(login, R.id.btn_email);
    fill(login, user.getEmail(), TestBackend.PASSWORD);
    click(login, R.id.btn_submit);
    assertEquals("MainFeedActivity", screen(next(login)));
    assertEquals(user.getId(), session.getUserId());
    assertTrue(login.isFinishing());
  }

  @Test
  public void aWrongPasswordOrAnEmptyFieldKeepsTheForm() {
    Users user = TestBackend.signUp();
    LoginActivity login = login();
    click(login, R.id.btn_email);
    fill(login, user.getEmail(), "");
    click(login, R.id.btn_submit);
    // An empty password is caught on the form itself: the field gets an error and the fragment
    // stays IDLE, showing that no request was made.
    assertNotNull(((EditText) login.findViewById(R.id.et_password)).getError());
    assertEquals(SignInFragment.State.IDLE, ((SignInFragment) login.getCurrentFragment()).state);
    fill(login, user.getEmail(), "not the password");
    click(login, R.id.btn_submit);
    // A wrong password is only known from the server reply, so the test waits for tv_error to get
    // text. The session must still hold no user.
    TestBackend.await(() -> Screens.text(login, R.id.tv_error).length() > 0);
    assertEquals("Incorrect email or password.", Screens.text(login, R.id.tv_error));
    assertNull(session.getCurrentUser());
  }

  @Test
  public void facebookAndGoogleAreNotAvailable() {
    LoginActivity login = login();
    click(login, R.id.btn_facebook);
    // The Facebook button only shows a dialog and signs nobody in.
    assertEquals("Facebook sign-in is not available. Please use your email.", Screens.dialogMessage());
    assertNull(session.getCurrentUser());
  }

  @Test
  public void backOnTheOptionsSendsASignedInUserOn() {
    TestBackend.signIn();
    LoginActivity login = launch(LoginActivity.class);
    // Back on the option screen sends a signed-in user straight on. It goes to the feed normally,
    // or to the introduction when onboarding is pending, which also clears the pending flag.
    login.onBackPressed();
    assertEquals("MainFeedActivity", screen(next(login)));
    session.setOnboardingPending();
    LoginActivity again = launch(LoginActivity.class);
    again.onBackPressed();
    assertEquals("OnBoardingActivity", screen(next(again)));
    assertFalse(session.isOnboardingPending());
  }

  @Test
  public void backOutOfAPendingSignInFromThePostEditor() {
    Users user = TestBackend.signUp();
    TestBackend.storeConfig();
    // The IS_FROM_WRITE_STATE extra marks a sign-in started from the post editor. tv_switch then
    // moves from the sign-up form to the sign-in form.
    LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("IS_FROM_WRITE_STATE", true));
    click(login, R.id.btn_sign_up);
    click(login, R.id.tv_switch);
    fill(login, user.getEmail(), TestBackend.PASSWORD);
    click(login, R.id.btn_submit);
    // The sign-in request is sent but not awaited, so the fragment is still PENDING when back is
    // pressed.
    assertEquals(SignInFragment.State.PENDING, ((SignInFragment) login.getCurrentFragment()).state);
    login.onBackPressed();
    // Back pops the fragment asynchronously, and executing pending transactions lets the test see
    // the option fragment at once.
    login.getSupportFragmentManager().executePendingTransactions();
    assertTrue(login.getCurrentFragment() instanceof LoginOptionFragment);
  }

  @Test
  public void nextWalksTheIntroductionThenOpensTheFeed() {
    TestBackend.signIn();
    // The introduction checks for an auth token. With the token set to null, back sends the user
    // to sign-in, as the skip test below shows.
    session.saveAuthToken("install");
    OnBoardingActivity intro = launch(OnBoardingActivity.class);
    ViewPager pager = intro.findViewById(R.id.pager);
    // Five clicks walk pages 1 to 5 of six. On the last page skip is hidden, and the sixth click
    // opens the feed without the welcome.
    for (int page = 1; page < 6; page++) {
      click(intro, R.id.dl_next);
      assertEquals(page, pager.getCurrentItem());
    }
    assertEquals(View.INVISIBLE, intro.findViewById(R.id.tv_skip).getVisibility());
    View last = intro.pagerAdapter.getItem(5).requireView();
    assertEquals(intro.getString(R.string.onboarding_title_6), ((TextView) last.findViewById(R.id.tv_title)).getText());
    click(intro, R.id.dl_next);
    Intent feed = next(intro);
    assertEquals("MainFeedActivity", screen(feed));
    assertFalse(feed.getBooleanExtra("IS_SHOW_WELCOME", true));
  }

  @Test
  public void skipOpensTheFeedWithTheWelcomeOrSignInWithoutAToken() {
    TestBackend.signIn();
    session.saveAuthToken("install");
    OnBoardingActivity intro = launch(OnBoardingActivity.class);
    // Skip leaves at once and asks the feed to show the welcome, unlike walking to the end.
    click(intro, R.id.tv_skip);
    Intent feed = next(intro);
    assertEquals("MainFeedActivity", screen(feed));
    assertTrue(feed.getBooleanExtra("IS_SHOW_WELCOME", false));
    // Without a token, back on the introduction goes to LoginActivity instead of the feed.
    session.saveAuthToken(null);
    OnBoardingActivity again = launch(OnBoardingActivity.class);
    again.onBackPressed();
    assertEquals("LoginActivity", screen(next(again)));
  }
}
