package app.talk.core.helper;

/**
 * Shows the app's one-off dialogs over a screen.
 */
public class DialogManager {
  private static DialogManager instance;

  public static synchronized DialogManager getInstance() {
    if (instance == null) {
      instance = new DialogManager();
    }
    return instance;
  }
}
