/*
 * Shows a Promotion's title and description in an alert whose only button, OK, just closes it.
 */
package app.main.core.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Promotion;

/**
 * A promotion: its title and text.
 */
public class PromotionDialog extends AlertDialog {
  /**
   * The constructor reads title and description from this promotion, so it must not be null.
   */
  public final Promotion promotion;

  public PromotionDialog(Context context, Promotion promotion) {
    super(context);
    this.promotion = promotion;
    setTitle(promotion.title);
    setMessage(promotion.description);
    setButton(BUTTON_POSITIVE, context.getString(R.string.str_ok), (dialog, which) -> dismiss());
  }
}
