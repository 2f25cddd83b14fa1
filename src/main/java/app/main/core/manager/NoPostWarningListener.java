/*
 * On yes to the first-post prompt, asks the main feed activity to open the post editor through
 * tryOpenWritePost; later does nothing.
 */
package app.main.core.manager;

import com.quabeto.talklife.MainFeedActivity;

import app.main.core.fragment.PromptDialogFragment;

/**
 * The first-post nudge's yes: the post editor in its quick flow.
 */
public class NoPostWarningListener implements PromptDialogFragment.Listener {
  public final PromptManager promptManager;
  public final MainFeedActivity activity;

  public NoPostWarningListener(PromptManager promptManager, MainFeedActivity activity) {
    this.promptManager = promptManager;
    this.activity = activity;
  }

  @Override
  public void onAccept() {
    activity.tryOpenWritePost(false, true);
  }
}
