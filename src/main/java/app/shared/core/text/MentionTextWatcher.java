package app.shared.core.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Follows an "@" being typed: onMention hears the text typed since the last "@" before the cursor (while it
 * holds no space), or null when there is none; onTextChanged hears every change.
 */
public abstract class MentionTextWatcher implements TextWatcher {
  public abstract void onMention(int start, String query);

  public void onTextChanged(String text) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    String text = s.toString();
    onTextChanged(text);
    int at = text.lastIndexOf('@');
    String query = at < 0 ? null : text.substring(at + 1);
    onMention(at, query == null || query.contains(" ") || query.contains("\n") ? null : query);
  }
}
