package app.main.core.chat.client.session;

import android.content.Context;

import com.google.firebase.firestore.FirebaseFirestore;

/**
 * The chat's session in this app: the document store that the chat managers share.
 */
public class ChatSession {
  private static ChatSession instance;
  public final Context context;
  public final FirebaseFirestore firestore;

  private ChatSession(Context context) {
    this.context = context.getApplicationContext();
    firestore = FirebaseFirestore.getInstance();
  }

  public static synchronized ChatSession getInstance(Context context) {
    if (instance == null) {
      instance = new ChatSession(context);
    }
    return instance;
  }
}
