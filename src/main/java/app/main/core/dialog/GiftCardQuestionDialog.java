package app.main.core.dialog;

import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.quabeto.talkcampus.R;

import app.common.core.base.BaseActivity;
import app.main.core.manager.GiftCardQuestionQueue;

/**
 * A gift card that another user sent with a post: the card, who sent it and the post's text; the
 * post can be opened from it. Once shown it is not shown again.
 */
public class GiftCardQuestionDialog extends AlertDialog {
  public final String questionId;
  public final String userId;

  public GiftCardQuestionDialog(BaseActivity activity, String questionId, String userId, String displayName,
      String avatarPath, String giftCardUrl, String content) {
    super(activity);
    this.questionId = questionId;
    this.userId = userId;
    setTitle(activity.getString(R.string.gift_card_from, displayName));
    setMessage(content);
    if (giftCardUrl != null) {
      ImageView card = new ImageView(activity);
      card.setAdjustViewBounds(true);
      Glide.with(activity).load(giftCardUrl).into(card);
      setView(card);
    }
    setButton(BUTTON_POSITIVE, activity.getString(R.string.gift_card_open),
        (dialog, which) -> activity.openQuestion(questionId));
    setButton(BUTTON_NEGATIVE, activity.getString(R.string.gift_card_close), (dialog, which) -> dismiss());
  }

  @Override
  public void show() {
    GiftCardQuestionQueue.getInstance().shownIds.add(questionId);
    super.show();
  }
}
