/*
 * Checks push-token registration, push notifications and the connectivity receiver through
 * Robolectric against the test backend. Tokens arrive either through
 * TLFirebaseMessagingService.onNewToken or through the feed, which asks FirebaseInstanceId for
 * one; in the test configured with FcmStandIn, that call returns whatever token the test has set.
 * Accounts.pushTokens, keyed by user id, shows what reached the server. States collects the
 * ConnectionState events posted on the default EventBus while the receiver is driven by hand.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.RemoteMessage;
import com.quabeto.talklife.model.Users;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import app.common.core.manager.SessionManager;
import app.common.core.network.PostRepository;
import app.common.core.network.UserResponse;
import backend.Accounts;

/** Push tokens and pushes, and the network coming back, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushAndNetworkTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The backend's account data, which holds the registered push token for each user id.
   */
  private final Accounts accounts = TestBackend.area(Accounts.class);

  /** Firebase's instance-id service, which cannot be reached here: it hands out the token set. */
  @Implements(FirebaseInstanceId.class)
  public static class FcmStandIn {
    /**
     * This is static because Robolectric creates the shadow instances itself, so each test sets it
     * before the feed asks for a token.
     */
    static String token;

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
      // The task is already complete, so the token is available at once.
      return Tasks.forResult(new InstanceIdResult() {
        @Override
        public String getId() {
          return "device";
        }

        @Override
        public String getToken() {
          return token;
        }
      });
    }
  }

  /** Keeps the connection states posted on the event bus. */
  public static class States {
    final List<TLConnectionChangeReceiver.ConnectionState> seen = new ArrayList<>();

    @Subscribe
    public void onEvent(TLConnectionChangeReceiver.ConnectionState state) {
      seen.add(state);
    }
  }

  @Test
  public void aNewTokenIsRegisteredOnlyForASignedInUser() {
    TLFirebaseMessagingService service = Robolectric.setupService(TLFirebaseMessagingService.class);
    TestBackend.storeConfig();
    // With no user signed in, this token is not registered for anyone.
    service.onNewToken("token-without-user");
    Users user = TestBackend.signIn();
    service.onNewToken("token-1");
    // After sign-in, the token is stored under that user's id; this happens asynchronously, hence
    // the wait.
    TestBackend.await(() -> "token-1".equals(accounts.pushTokens.get(user.getId())));
    assertFalse(accounts.pushTokens.containsValue("token-without-user"));
  }

  @Test
  @Config(shadows = FcmStandIn.class)
  public void theFeedRegistersTheDevicesTokenButNotAnEmptyOne() {
    FcmStandIn.token = "";
    Users first = TestBackend.signIn();
    Screens.launch(MainFeedActivity.class);
    // Nothing should happen here, so the test just lets half a second pass before checking.
    Screens.settle();
    assertNull(accounts.pushTokens.get(first.getId()));
    FcmStandIn.token = "device-token";
    // A second sign-in and a new feed, which this time gets a non-empty token.
    Users user = TestBackend.signIn();
    Screens.launch(MainFeedActivity.class);
    TestBackend.await(() -> "device-token".equals(accounts.pushTokens.get(user.getId())));
  }

  @Test
  public void aPushShowsANotificationThatOpensTheFeedWhereItLeads() {
    TestBackend.signIn();
    TLFirebaseMessagingService service = Robolectric.setupService(TLFirebaseMessagingService.class);
    service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "gift_card")
        .addData("gift_card_id", "card-7").addData("body", "Sam sent you a card").build());
    List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    // Exactly one notification, showing the push's body text.
    assertEquals(1, shown.size());
    assertEquals("Sam sent you a card", shadowOf(shown.get(0)).getContentText());
    // Tapping it opens the main feed with the gift card id from the push.
    Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
    assertEquals("com.quabeto.talklife.MainFeedActivity", open.getComponent().getClassName());
    assertEquals("card-7", open.getStringExtra("talklife.extra.question.gift.card.id"));
  }

  @Test
  public void theNetworkComingBackSyncsTheUser() {
    Users user = TestBackend.signIn();
    TestBackend.Answer<UserResponse> renamed = new TestBackend.Answer<>();
    PostRepository.getInstance(app).updateProfile("Back online", null, null, null, null, null, 0, null, null, renamed);
    // Renames the user on the server and waits for the answer, so that the name the sync should
    // bring back is already in place.
    renamed.await();
    States states = new States();
    // Registered only for this test and unregistered in finally, so the shared default bus keeps
    // no subscriber for later tests.
    EventBus.getDefault().register(states);
    try {
      new TLConnectionChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
      // After the broadcast with the default network, the session's user has to come to carry the
      // new name.
      TestBackend.await(() -> "Back online".equals(SessionManager.getInstance(app).getCurrentUser().getDisplayName()));
      // With no active network, the next broadcast posts NOT_CONNECTED.
      shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
      new TLConnectionChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
      assertEquals(List.of(TLConnectionChangeReceiver.ConnectionState.CONNECTED,
          TLConnectionChangeReceiver.ConnectionState.NOT_CONNECTED), states.seen);
      // The refresh kept the same signed-in user.
      assertTrue(user.getId().equals(SessionManager.getInstance(app).getUserId()));
    } finally {
      EventBus.getDefault().unregister(states);
    }
  }
}
