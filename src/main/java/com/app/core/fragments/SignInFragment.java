/*
 * One form serves both sign-in and sign-up. isSignUp decides the extra fields, the texts and which
 * AuthManager call is made, so a subclass returning true gets the sign-up form. submit checks the
 * visible fields, moves state to PENDING so repeated taps are ignored, and passes this fragment to
 * AuthManager as listener. Both callbacks set state back to IDLE and touch the screen only while
 * the fragment is still added.
 */
package com.app.core.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.core.data.auth.manager.AuthManager;
import com.quabeto.talkcampus.R;

import app.common.core.PasswordStrengthWatcher;
import app.shared.core.base.BaseFragment;

/**
 * The email sign-in form; from it the sign-up form opens, which shares its layout and flow.
 */
public class SignInFragment extends BaseFragment implements AuthManager.Listener {
  public enum State {
    IDLE, PENDING
  }

  /** How the sign-in was started: from the post editor (the LoginActivity extra IS_FROM_WRITE_STATE) or not. */
  public static class Args {
    public final boolean fromWriteState;

    public Args(boolean fromWriteState) {
      this.fromWriteState = fromWriteState;
    }

    public boolean isFromWriteState() {
      return fromWriteState;
    }
  }

  /**
   * PENDING from submit until AuthManager answers. While it holds, submit returns early.
   */
  public State state = State.IDLE;
  public Args args;
  public FragmentActivity activity;
  public EditText emailText;
  public EditText passwordText;
  public EditText displayNameText;
  public EditText birthText;
  public TextView errorText;

  /**
   * false here; a subclass that overrides it switches the whole form to sign-up.
   */
  public boolean isSignUp() {
    return false;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    activity = host;
    // The extra defaults to false when the intent lacks it.
    args = new Args(activity.getIntent().getBooleanExtra("IS_FROM_WRITE_STATE", false));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
    emailText = view.findViewById(R.id.et_email);
    passwordText = view.findViewById(R.id.et_password);
    displayNameText = view.findViewById(R.id.et_display_name);
    birthText = view.findViewById(R.id.et_birth);
    errorText = view.findViewById(R.id.tv_error);
    Button submit = view.findViewById(R.id.btn_submit);
    TextView switchText = view.findViewById(R.id.tv_switch);
    // One visibility covers both extra fields and the password strength meter.
    int extraFields = isSignUp() ? View.VISIBLE : View.GONE;
    displayNameText.setVisibility(extraFields);
    birthText.setVisibility(extraFields);
    view.findViewById(R.id.psl_password).setVisibility(extraFields);
    // The watcher is attached in both modes, but its meter is hidden on sign-in.
    passwordText.addTextChangedListener(new PasswordStrengthWatcher(view.findViewById(R.id.psl_password)));
    submit.setText(isSignUp() ? R.string.login_sign_up : R.string.login_sign_in);
    switchText.setText(isSignUp() ? R.string.login_have_account : R.string.login_create_account);
    submit.setOnClickListener(v -> submit());
    // Opens the form of the other mode.
    switchText.setOnClickListener(v -> host.showFragment(
        LoginScreens.create(isSignUp() ? LoginScreens.Screen.SIGN_IN : LoginScreens.Screen.SIGN_UP), true, true));
    return view;
  }

  /** The text of a field the form shows, or null (marked on the field) when it is empty. */
  public String required(EditText field) {
    String text = field.getText().toString().trim();
    // A hidden field returns its trimmed text even when empty. On sign-in, display name and birth
    // come back as an empty string, not null, and so pass the check in submit.
    if (field.getVisibility() == View.VISIBLE && TextUtils.isEmpty(text)) {
      field.setError(getString(R.string.login_required));
      return null;
    }
    return text;
  }

  public void submit() {
    // All four fields are checked before the test below, so every empty visible field is marked,
    // not only the first.
    String email = required(emailText);
    String password = required(passwordText);
    String displayName = required(displayNameText);
    String birth = required(birthText);
    // The PENDING test comes after the marking, so a tap during a request still marks empty fields
    // but sends nothing.
    if (state == State.PENDING || email == null || password == null || displayName == null || birth == null) {
      return;
    }
    state = State.PENDING;
    // Clears the last failure's message before the new attempt.
    errorText.setText(null);
    if (isSignUp()) {
      AuthManager.getInstance(activity).signUp(email, password, displayName, birth, this);
    } else {
      AuthManager.getInstance(activity).signIn(email, password, this);
    }
  }

  @Override
  public void onSignedIn() {
    state = State.IDLE;
    // The answer can arrive after the fragment has left its screen. state is reset either way, but
    // the screen is used only while the fragment is still added.
    if (isAdded()) {
      LoginScreens.leave(activity);
    }
  }

  @Override
  public void onFailed(String message) {
    state = State.IDLE;
    if (isAdded()) {
      errorText.setText(message);
    }
  }
}
