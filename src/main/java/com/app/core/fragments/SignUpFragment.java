package com.app.core.fragments;

/**
 * The email sign-up form: the sign-in form with a display name and a date of birth.
 */
public class SignUpFragment extends SignInFragment {

  @Override
  public boolean isSignUp() {
    return true;
  }
}
