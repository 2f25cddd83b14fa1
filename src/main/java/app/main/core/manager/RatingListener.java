/*
 * Passes yes on the rating prompt to PromptManager.openStore, which opens the store link from the
 * app config; later does nothing.
 */
package app.main.core.manager;

import com.quabeto.talklife.MainFeedActivity;

import app.main.core.fragment.PromptDialogFragment;

/**
 * The rating prompt's yes: the app's store page.
 */
public class RatingListener implements PromptDialogFragment.Listener {
  public final PromptManager promptManager;
  public final MainFeedActivity activity;

  public RatingListener(PromptManager promptManager, MainFeedActivity activity) {
    this.promptManager = promptManager;
    this.activity = activity;
  }

  @Override
  public void onAccept() {
    promptManager.openStore(activity);
  }
}
