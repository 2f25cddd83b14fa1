/*
 * Checks the network layer's handling of sessions and errors against the test backend. A signed-in
 * user's own record can be fetched until the session is signed out through the API, after which
 * the same fetch is refused with 401. A failed login must still deliver both the status and the
 * parsed error message to the callback. Each request takes an Answer as its callback, and await
 * blocks until the result arrives.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quabeto.talklife.TestBackend.Answer;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.PostRepository;
import app.common.core.network.UserResponse;

/** The network layer's rules, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void theStoredTokenIsSentUntilSignOut() {
    Users user = TestBackend.signIn();
    Answer<UserResponse> before = new Answer<>();
    // fetchUser relies on the session saved by signIn, and the returned id shows which user the
    // server identified.
    PostRepository.getInstance(app).fetchUser(before);
    assertEquals(user.getId(), before.await().body.user.getId());
    Answer<ApiResponse> signOut = new Answer<>();
    // The sign-out call goes straight through the service, with an empty JSON object as its body.
    ApiClient.getInstance(app).getService().signOut(TestBackend.body("{}")).enqueue(signOut);
    assertEquals(200, signOut.await().status);
    Answer<UserResponse> after = new Answer<>();
    PostRepository.getInstance(app).fetchUser(after);
    // The session was ended on the server, so the same fetch now gets 401.
    assertEquals(401, after.await().status);
  }

  @Test
  public void errorStatusAndBodyReachOnError() {
    Users user = TestBackend.signIn();
    Answer<UserResponse> answer = new Answer<>();
    // The email belongs to a real account but the password is wrong, so the failure is about the
    // credentials, not an unknown user.
    String body = "{\"Email\": \"" + user.getEmail() + "\", \"Password\": \"not the password\"}";
    ApiClient.getInstance(app).getService().login(TestBackend.body(body)).enqueue(answer);
    assertEquals(401, answer.await().status);
    assertEquals("Incorrect email or password.", answer.body.message);
  }
}
