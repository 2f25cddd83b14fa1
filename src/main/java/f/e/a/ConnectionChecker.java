package f.e.a;

import com.quabeto.talklife.ChatActivity;

import f.e.a.w9.b.b.ConnectionManager;

/** ChatActivity's check of the chat's connection: the bar follows the network. */
public class ConnectionChecker implements Runnable {
  public final ChatActivity activity;

  public ConnectionChecker(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    ConnectionManager.getInstance(activity).check();
  }
}
