/*
 * Keeps the add button of the mute-keyword screen in step with the text box; of the three
 * callbacks, only afterTextChanged does anything.
 */
package f.e.a;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quabeto.talklife.CustomMuteKeywordActivity;

/** Shows the add button while the keyword box holds more than blanks. */
public class MuteKeywordWatcher implements TextWatcher {
  public final CustomMuteKeywordActivity activity;

  public MuteKeywordWatcher(CustomMuteKeywordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The text is trimmed first, so "  " hides the button while " a " shows it.
    activity.addButton.setVisibility(s.toString().trim().isEmpty() ? View.GONE : View.VISIBLE);
  }
}
