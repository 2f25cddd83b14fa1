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

  /** What a hero pin is and how one is given; onDismiss hears when it closes. */
  public void showHeroPinDialog(android.app.Activity activity, android.content.DialogInterface.OnDismissListener onDismiss) {
    new androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(com.quabeto.talkcampus.R.string.highlight_hero_pin)
        .setMessage(com.quabeto.talkcampus.R.string.hero_pin_message).setPositiveButton(com.quabeto.talkcampus.R.string.str_ok, null)
        .setOnDismissListener(onDismiss).show();
  }

  /** A sponsored conversation's ad: no ad is ever served here, so nothing shows. */
  public void showConversationAds(android.app.Activity activity, com.quabeto.talklife.firebasechat.app.models.AppConversation conversation) {
  }
}
