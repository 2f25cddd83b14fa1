package app.common.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.quabeto.talklife.components.PasswordStatusLine;

/** Shows the strength of the password typed so far on its status line. */
public class PasswordStrengthWatcher implements TextWatcher {
  public final PasswordStatusLine line;

  public PasswordStrengthWatcher(PasswordStatusLine line) {
    this.line = line;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    line.updatePasswordStrength(s.toString());
  }
}
