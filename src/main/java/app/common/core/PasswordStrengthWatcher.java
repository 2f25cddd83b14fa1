package app.common.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.quabeto.talklife.components.PasswordStatusLine;

import app.common.core.theme.ThemeHelper;

/** Shows the strength of the password typed so far on its status line, in the theme's secondary text colour. */
public class PasswordStrengthWatcher implements TextWatcher {
  public final PasswordStatusLine line;

  public PasswordStrengthWatcher(PasswordStatusLine line) {
    this.line = line;
    line.setBaseLineColor(ThemeHelper.getInstance(line.getContext()).getSecondaryTextColor());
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
