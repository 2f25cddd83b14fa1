package app.shared.core;

import android.view.View;
import android.view.animation.Animation;

import com.quabeto.talklife.PostDetailActivity;

/** The last gift's picture has faded in and out over the gift count: it hides again. */
public class GiftHintAnimationListener implements Animation.AnimationListener {
  public final PostDetailActivity activity;

  public GiftHintAnimationListener(PostDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    activity.giftIcon.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
