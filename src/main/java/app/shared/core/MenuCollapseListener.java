package app.shared.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.quabeto.talklife.PostDetailActivity;

/** A menu item has shrunk back onto the menu button: it hides, and with the menu closed so does the overlay. */
public class MenuCollapseListener extends AnimatorListenerAdapter {
  public final PostDetailActivity activity;
  public final View item;

  public MenuCollapseListener(PostDetailActivity activity, View item) {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (!activity.menuFab.isSelected()) {
      item.setVisibility(View.INVISIBLE);
      activity.overlayView.setVisibility(View.GONE);
    }
  }
}
