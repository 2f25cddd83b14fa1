/*
 * The email and sign-up buttons push SignInFragment or SignUpFragment through host.showFragment.
 * Facebook and Google go to AuthManager's provider sign-in. Its failure is shown with
 * host.showError, and its success leaves the login flow through LoginScreens.leave.
 */
package com.app.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.data.auth.manager.AuthManager;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.LoginActivity;

import app.shared.core.base.BaseFragment;

/**
 * The first login screen: sign in or sign up by email, or through Facebook or Google.
 */
public class LoginOptionFragment extends BaseFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_login_option, container, false);
    view.findViewById(R.id.btn_email).setOnClickListener(
        v -> host.showFragment(LoginScreens.create(LoginScreens.Screen.SIGN_IN), true, true));
    view.findViewById(R.id.btn_sign_up).setOnClickListener(
        v -> host.showFragment(LoginScreens.create(LoginScreens.Screen.SIGN_UP), true, true));
    view.findViewById(R.id.btn_facebook).setOnClickListener(v -> signIn(LoginActivity.LoginProvider.FACEBOOK));
    view.findViewById(R.id.btn_google).setOnClickListener(v -> signIn(LoginActivity.LoginProvider.GOOGLE_PLUS));
    return view;
  }

  /**
   * AuthManager answers provider sign-in at once with onFailed, so each of these taps shows the
   * unavailable message straight away.
   */
  private void signIn(LoginActivity.LoginProvider provider) {
    AuthManager.getInstance(host).signIn(provider, new AuthManager.Listener() {
      @Override
      public void onSignedIn() {
        LoginScreens.leave(host);
      }

      @Override
      public void onFailed(String message) {
        host.showError(message);
      }
    });
  }
}
