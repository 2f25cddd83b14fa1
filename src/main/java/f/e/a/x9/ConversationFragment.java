/*
 * Builds the inbox. On each ChatManager conversation event it re-reads every conversation, sorts
 * them into one section per MessagingFilters.Filter in enum order, and lists a header plus the
 * newest three rows of each non-empty section. Headers and AppConversation rows share one list
 * with ConversationAdapter. Taps open a user or group chat, the settings in ChatActivity, or a
 * filtered list for "see all". The fragment joins ChatManager's listeners when the view is made
 * and leaves when the view is destroyed.
 */
package f.e.a.x9;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.ChatActivity;
import com.quabeto.talklife.ConversationFilterActivity;
import com.quabeto.talklife.SearchChatActivity;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.firebasechat.core.models.FBConversation;
import com.quabeto.talklife.firebasechat.core.models.FBUser;
import com.quabeto.talklife.model.MessagingSectionHeader;

import java.util.ArrayList;
import java.util.List;

import app.common.core.chat.engine.listener.ConversationListener;
import app.shared.main.messaging.ui.list.MessagingFilters;
import app.talk.core.adapter.ConversationAdapter;

/**
 * The inbox: the user's conversations in sections (new chat requests, chatting with, groups), the
 * latest three of each with "see all"; search and a new group from its bar. Live from ChatManager.
 */
public class ConversationFragment extends ChatFragmentBase implements ConversationListener {
  /**
   * The number of rows each section shows inline.
   */
  public static final int SECTION_SIZE = 3;
  /**
   * Shared by reference with the adapter, so reload changes it in place and then notifies the
   * adapter.
   */
  public final List<Object> items = new ArrayList<>();
  public ConversationAdapter conversationAdapter;
  public View emptyView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_conversation, container, false);
    emptyView = view.findViewById(R.id.tv_empty);
    RecyclerView recyclerView = view.findViewById(R.id.rv_data);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    conversationAdapter = new ConversationAdapter(requireContext(), items);
    conversationAdapter.onConversationClickListener = new ConversationAdapter.OnConversationClickListener() {
      @Override
      public void onConversationClick(AppConversation conversation) {
        // A group opens by its id; a one-to-one chat opens by the peer's user id.
        if (conversation.isGroup()) {
          host.openGroupChat(conversation.getId(), false);
        } else {
          host.openUserChat(conversation.getPeerUserId(host), null, null);
        }
      }

      @Override
      public void onSettingClick(AppConversation conversation) {
        // The action travels as its ordinal int, and the conversation goes as the extradata extra.
        startActivity(new Intent(host, ChatActivity.class)
            .putExtra("talklife.extra.message.action", conversation.isGroup() ? ChatActivity.ChatAction.OPEN_GROUP_SETTING.ordinal() : ChatActivity.ChatAction.OPEN_USER_SETTING.ordinal())
            .putExtra("talklife.extra.message.extradata", conversation));
      }

      @Override
      public void onSeeAllClick(MessagingSectionHeader header) {
        // Opens the full list for the header's filter.
        startActivity(new Intent(host, ConversationFilterActivity.class).putExtra("CONVERSATION_FILTER", header.getFilter().conversationFilter));
      }
    };
    recyclerView.setAdapter(conversationAdapter);
    view.findViewById(R.id.tv_search).setOnClickListener(v -> startActivity(new Intent(host, SearchChatActivity.class)));
    view.findViewById(R.id.tv_new_group).setOnClickListener(v -> startActivity(new Intent(host, ChatActivity.class)
        .putExtra("talklife.extra.message.action", ChatActivity.ChatAction.START_NEW_GROUP.ordinal())));
    // Registers first, then reload fills the list straight away from the conversations ChatManager
    // already holds.
    chat().addListener(this);
    reload();
    return view;
  }

  @Override
  public void onDestroyView() {
    // Pairs with addListener, so events after the view is destroyed no longer reach reload.
    chat().listeners.remove(this);
    super.onDestroyView();
  }

  /** The sections again from ChatManager's conversations. */
  public void reload() {
    // Callbacks can arrive while the fragment is detached, and requireContext below would throw
    // then.
    if (!isAdded()) {
      return;
    }
    items.clear();
    List<AppConversation> conversations = new ArrayList<>();
    // The wrappers are made once per reload and reused by every filter.
    for (FBConversation conversation : chat().conversations.values()) {
      conversations.add(new AppConversation(conversation));
    }
    for (MessagingFilters.Filter filter : MessagingFilters.Filter.values()) {
      List<Object> section = new ArrayList<>();
      for (AppConversation app : conversations) {
        // Nothing stops one conversation from matching several filters; it would then appear in
        // each of those sections.
        if (app.isValidConversationToShowInbox(requireContext(), filter.conversationFilter)) {
          section.add(app);
        }
      }
      if (!section.isEmpty()) {
        AppConversation.sortDataByLatestMessage(section);
        // "See all" shows when a section has more than three rows, and always for NEW_CHATS. For
        // example, 5 chats give a header with "see all" and 3 rows, 2 groups give a plain header
        // and 2 rows, and 1 new chat still gets "see all".
        items.add(new MessagingSectionHeader(filter, section.size() > SECTION_SIZE || filter == MessagingFilters.Filter.NEW_CHATS));
        // subList is only a view of the section; addAll copies its first rows into items.
        items.addAll(section.subList(0, Math.min(SECTION_SIZE, section.size())));
      }
    }
    // The empty view shows only when no section had any conversation.
    emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    conversationAdapter.notifyDataSetChanged();
  }

  /**
   * Every conversation event rebuilds the whole inbox rather than updating one row.
   */
  @Override
  public void onUpdatedConversation(FBConversation conversation) {
    reload();
  }

  @Override
  public void onJoinedConversation(FBConversation conversation) {
    reload();
  }

  @Override
  public void onLeftConversation(FBConversation conversation) {
    reload();
  }

  @Override
  public void onUpdatedUserInfo(FBUser user) {
    reload();
  }

  @Override
  public void onChangedConversationMembers(String conversationId, List<String> userIds) {
    reload();
  }
}
