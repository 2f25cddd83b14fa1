package f.e.a.w9.b.a;

/**
 * Hears whether the chat is connected: the bar that tells of a lost connection is shown or hidden.
 */
public interface ConnectionListener {
  void showConnectionBar();

  void hideConnectionBar();
}
