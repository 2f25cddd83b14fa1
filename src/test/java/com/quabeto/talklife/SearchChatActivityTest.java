/*
 * Tests that the chat search screen, started with a ChatManager.SearchFilter extra, lists only
 * conversations of that kind and opens the one tapped. The fixture ann() uses ChatActivityTest's
 * helpers to give Ann a chat with Ben, an unanswered message from Cal and a group with Ben.
 * search() launches the screen, settles it and lays out its list. rows() flattens the adapter
 * items into "type:name|" strings for the assertions. Each test calls ann() first, because the
 * searches read the conversations it leaves behind.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.ChatActivityTest.as;
import static com.quabeto.talklife.ChatActivityTest.group;
import static com.quabeto.talklife.ChatActivityTest.open;
import static com.quabeto.talklife.ChatActivityTest.send;
import static com.quabeto.talklife.ChatActivityTest.user;
import static com.quabeto.talklife.Screens.next;
import static com.quabeto.talklife.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.InboxSearch;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.talk.common.chat.core.managers.ChatManager;

/** Finding a conversation by kind and opening it. */
@RunWith(RobolectricTestRunner.class)
public class SearchChatActivityTest {

  /** Ann chats with Ben, has a request from Cal and is in the group Study. */
  private static Users ann() {
    Users ann = user("Ann");
    Users ben = user("Ben");
    send(open(2, null, ann.getId(), null), "Hi Ann");
    user("Cal");
    // Cal's message to Ann gets no reply, which is why the NEW_CHATS_ONLY search expects Cal as
    // its single row.
    send(open(2, null, ann.getId(), null), "Hello?");
    as(ann);
    send(open(2, null, ben.getId(), null), "Hi Ben");
    // The group holds Ann and Ben, which is where the member count of 2 on the group row comes
    // from.
    group("grp_study", "Study", ann, ben);
    // Ann is made current again last, so every search that follows runs for her.
    as(ann);
    return ann;
  }

  /**
   * A null filter is passed as is and gives the "Search" title with every kind of row. settle then
   * layout are both needed so the adapter holds its items and the recycler view has child rows to
   * click.
   */
  private static SearchChatActivity search(ChatManager.SearchFilter filter) {
    SearchChatActivity search = Screens.launch(SearchChatActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), SearchChatActivity.class).putExtra("SEARCH_FILTER", filter));
    Screens.settle();
    Screens.layout(search.recyclerView);
    return search;
  }

  private static String rows(SearchChatActivity search) {
    StringBuilder rows = new StringBuilder();
    for (InboxSearch item : search.adapter.items) {
      // The tests show the type numbers: 0 for a chat in progress, 1 for a new request and 2 for a
      // group.
      rows.append(item.getTypeItem()).append(':').append(item.getName()).append('|');
    }
    return rows.toString();
  }

  @Test
  public void findConversationsByKind() {
    ann();
    SearchChatActivity groups = search(ChatManager.SearchFilter.PRIVATE_GROUP_ONLY);
    assertEquals("Groups", text(groups, R.id.tv_title));
    assertEquals("2:Study|", rows(groups));
    assertEquals(2, groups.adapter.items.get(0).getNumMember());
    assertEquals("1:Cal|", rows(search(ChatManager.SearchFilter.NEW_CHATS_ONLY)));
    // Only the group is shown before the search answers; the chats that follow it in the answer are added.
    ChatManager.getInstance(RuntimeEnvironment.getApplication()).conversations.keySet().retainAll(java.util.List.of("grp_study"));
    SearchChatActivity all = search(null);
    assertEquals("Search", text(all, R.id.tv_title));
    // Three rows means Study plus the chats with Ben and Cal, one row of each kind that ann()
    // created.
    assertEquals(3, all.adapter.items.size());
  }

  @Test
  public void openAConversationFound() {
    ann();
    SearchChatActivity chatting = search(ChatManager.SearchFilter.CHATTING_WITH_ONLY);
    assertEquals("0:Ben|", rows(chatting));
    // The click reaches a row listener only because search() laid the list out; otherwise
    // getChildAt(0) would have no child.
    chatting.recyclerView.getChildAt(0).performClick();
    Intent chat = next(chatting);
    // Action 2 is the same value the fixture passes to ChatActivityTest.open for a one-to-one
    // chat.
    assertEquals(2, chat.getIntExtra("talklife.extra.message.action", 0));
    assertEquals("Ben", chat.getStringExtra("talklife.extra.message.displayname"));
  }
}
