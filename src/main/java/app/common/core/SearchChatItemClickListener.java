package app.common.core;

import com.quabeto.talklife.SearchChatActivity;
import com.quabeto.talklife.model.InboxSearch;

import app.common.core.adapter.BaseSearchAdapter;

/** A conversation found opens: a group by its id, a one-to-one chat by the peer. */
public class SearchChatItemClickListener implements BaseSearchAdapter.OnItemClickListener<InboxSearch> {
  public final SearchChatActivity activity;

  public SearchChatItemClickListener(SearchChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(InboxSearch item) {
    if (item.isGroup()) {
      activity.openGroupChat(item.getConversationId(), false);
    } else {
      activity.openUserChat(item.getPeerId(), item.getName(), item.getAvatarUrl());
    }
  }
}
