/*
 * Routes taps from ConversationAdapter rows to ConversationFilterActivity's static handlers: a row
 * tap opens or joins the conversation, a settings tap picks a screen by the conversation's kind,
 * and a section header's see-all tap does nothing here.
 */
package app.talk.core;

import com.quabeto.talklife.ConversationFilterActivity;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.model.MessagingSectionHeader;

import app.talk.core.adapter.ConversationAdapter;

/** ConversationFilterActivity's rows: open or join, or a conversation's settings by its kind. */
public class ConversationClickHandler implements ConversationAdapter.OnConversationClickListener {
  public final ConversationFilterActivity activity;

  public ConversationClickHandler(ConversationFilterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConversationClick(AppConversation conversation) {
    ConversationFilterActivity.handleConversationClick(activity, conversation);
  }

  @Override
  public void onSettingClick(AppConversation conversation) {
    // The checks run in order and the first match wins: an ads conversation shows ads even if its
    // id starts with "sp_", and a group whose id starts with "sp_" opens the space settings, not
    // the group ones.
    if (conversation.isAds()) {
      ConversationFilterActivity.showConversationAds(activity, conversation);
    } else if (conversation.getId().startsWith("sp_")) {
      ConversationFilterActivity.openSpaceSetting(activity, conversation);
    } else if (conversation.isGroup()) {
      ConversationFilterActivity.openGroupSetting(activity, conversation);
    } else {
      ConversationFilterActivity.openUserSetting(activity, conversation);
    }
  }

  @Override
  public void onSeeAllClick(MessagingSectionHeader header) {
  }
}
