package com.app.core.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The screens of the login flow, and the way out of it once the user is signed in.
 */
public class LoginScreens {
  public enum Screen {
    LOGIN_OPTION, SIGN_IN, SIGN_UP
  }

  public static Fragment create(Screen screen) {
    switch (screen) {
      case SIGN_IN:
        return new SignInFragment();
      case SIGN_UP:
        return new SignUpFragment();
      default:
        return new LoginOptionFragment();
    }
  }

  /** Back on the option screen, where back sends a signed-in user on (LoginActivity.onBackPressed). */
  public static void leave(FragmentActivity activity) {
    activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    activity.onBackPressed();
  }
}
