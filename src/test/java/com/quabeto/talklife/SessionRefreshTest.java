/*
 * Checks that running the application's onCreate again refreshes the stored user from the server.
 * The profile is renamed through PostRepository and the session is shown to keep the old name;
 * after onCreate the test waits until the session holds the name the server sent back.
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

import app.common.core.manager.SessionManager;
import app.common.core.network.PostRepository;
import app.common.core.network.UserResponse;

/** The session refresh at the application's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionRefreshTest {
  @Test
  public void startStoresTheUserThatTheServerSendsBack() {
    Application app = RuntimeEnvironment.getApplication();
    SessionManager session = SessionManager.getInstance(app);
    Users user = TestBackend.signIn();
    String newName = "Renamed " + user.getId();
    Answer<UserResponse> renamed = new Answer<>();
    PostRepository.getInstance(app).updateProfile(newName, null, null, null, null, null, 0, null, null, renamed);
    assertEquals(200, renamed.await().status);
    // The update call alone leaves the stored user unchanged, so the later change can only come
    // from the start-up refresh.
    assertEquals(user.getDisplayName(), session.getCurrentUser().getDisplayName());
    app.onCreate();
    TestBackend.await(() -> newName.equals(session.getCurrentUser().getDisplayName()));
  }
}
