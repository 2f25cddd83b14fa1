/*
 * Checks how SessionManager keeps tokens across user saves and sign-out. Saving a user without an
 * access token keeps the earlier token while other fields such as Email are replaced, and this
 * still holds after clearSessionCache. clearUser removes the user but keeps the auth token saved
 * separately.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.core.manager.SessionManager;

/** The rules of the stored session. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {
  private final SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());

  @Test
  public void userAnswerWithoutTokenKeepsTheTokenAndSignOutKeepsTheInstallToken() {
    Users signedIn = new Users();
    signedIn.accessToken = "t1";
    session.saveUser(signedIn);
    session.saveAuthToken("install");
    Users refreshed = new Users();
    refreshed.Email = "a@b.c";
    // This user has no accessToken set, so after this save "t1" must still be the stored token.
    session.saveUser(refreshed);
    session.clearSessionCache();
    assertEquals("t1", session.getAccessToken());
    assertEquals("a@b.c", session.getCurrentUser().Email);
    session.clearUser();
    assertNull(session.getCurrentUser());
    assertEquals("install", session.getAuthToken());
  }
}
