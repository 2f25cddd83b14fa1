package f.e.a.u9;

/**
 * Shows the app's small pop-ups over a screen.
 */
public class PopupManager {
  private static PopupManager instance;

  public static synchronized PopupManager getInstance() {
    if (instance == null) {
      instance = new PopupManager();
    }
    return instance;
  }
}
