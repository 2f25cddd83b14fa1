/*
 * Drives ConversationFilterActivity, which lists conversations of one ConversationFilter kind, and
 * the inbox page of MainFeedActivity that leads to it, against data held in Firestore. The user,
 * as, send and read helpers from ChatActivityTest create users, switch the current one, send
 * messages and read stored documents. list() launches the screen for a filter, settles it and lays
 * out its rows so they can be tapped. annWithRequests() gives the signed-in user two incoming chat
 * requests, and publicGroup() writes a public group document directly. The tests cover order and
 * paging, accepting all requests, opening chats, joining a group, conversation settings and the
 * inbox links.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.ChatActivityTest.as;
import static com.quabeto.talklife.ChatActivityTest.read;
import static com.quabeto.talklife.ChatActivityTest.send;
import static com.quabeto.talklife.ChatActivityTest.user;
import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.confirm;
import static com.quabeto.talklife.Screens.next;
import static com.quabeto.talklife.Screens.screen;
import static com.quabeto.talklife.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.firebasechat.core.models.FBConversation;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.talk.core.chat.firebase.manager.ConversationManager;
import f.e.a.x9.ConversationFragment;

/** The conversations of one kind, and the inbox that leads there. */
@RunWith(RobolectricTestRunner.class)
public class ConversationFilterActivityTest {

  static ConversationFilterActivity list(ConversationManager.ConversationFilter filter) {
    ConversationFilterActivity list = Screens.launch(ConversationFilterActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ConversationFilterActivity.class).putExtra("CONVERSATION_FILTER", filter));
    // Loading finishes on the looper, so settling must come before the layout, or the list would
    // lay out no rows.
    Screens.settle();
    Screens.layout(list.recyclerView);
    return list;
  }

  /** Ann, with chat requests from Ben and Cal. */
  static Users annWithRequests() {
    // The recipient is created first, and each sender then opens a chat to the recipient's id with
    // action 2 and sends one message.
    Users ann = user("Ann");
    for (String name : new String[] {"Ben", "Cal"}) {
      user(name);
      send(ChatActivityTest.open(2, null, ann.getId(), null), "Hi from " + name);
    }
    // Switching back to the recipient makes the screens launched afterwards show that user's
    // inbox.
    as(ann);
    return ann;
  }

  /**
   * The score field decides the order of the popular-groups filter, and members become the group's
   * userIds.
   */
  static void publicGroup(String id, String name, double score, String... members) {
    Map<String, Object> group = new HashMap<>();
    group.put("id", id);
    group.put("name", name);
    group.put("isPublicGroup", true);
    group.put("score", score);
    group.put("userIds", Arrays.asList(members));
    group.put("createdAt", new Date());
    // Merging writes these fields into any existing document with this id rather than replacing it
    // whole.
    FirebaseFirestore.getInstance().collection("conversations").document(id).set(group, SetOptions.merge());
  }

  @Test
  public void browseNewChatRequests() {
    annWithRequests();
    ConversationFilterActivity list = list(ConversationManager.ConversationFilter.NEW_CHATS_ONLY);
    assertEquals("New chats", text(list, R.id.tv_title));
    assertEquals(2, list.items.size());
    // Row 0 shows the message sent last, so the newest request comes first.
    assertEquals("Hi from Cal", ((android.widget.TextView) list.recyclerView.getChildAt(0).findViewById(R.id.tv_last_message)).getText().toString());
  }

  @Test
  public void popularGroupsComeTenAPageByScore() {
    user("Ann");
    // Each group's score equals its number, so group 12 ranks highest and group 1 lowest.
    for (int i = 1; i <= 12; i++) {
      publicGroup("grp_p" + i, "Group " + i, i);
    }
    ConversationFilterActivity list = list(ConversationManager.ConversationFilter.PUBLIC_GROUP_POPULAR_GROUPS);
    // Only the first page of 10 loads at first, highest score first.
    assertEquals(10, list.items.size());
    assertEquals("Group 12", ((AppConversation) list.items.get(0)).getName());
    // A fixed 1080 by 600 size lets the scroll move at all; scrolling far past the end asks for
    // the next page, which brings in the last two, lowest-scored groups.
    list.recyclerView.layout(0, 0, 1080, 600);
    list.recyclerView.scrollBy(0, 100_000);
    TestBackend.await(() -> list.items.size() == 12);
    assertEquals("Group 1", ((AppConversation) list.items.get(11)).getName());
  }

  @Test
  public void acceptAllNewChats() {
    annWithRequests();
    ConversationFilterActivity list = list(ConversationManager.ConversationFilter.NEW_CHATS_ONLY);
    click(list, R.id.tv_accept_all);
    // Accepting empties the list, and each stored conversation is left with an empty
    // notAcceptByUserIds list.
    TestBackend.await(() -> list.items.isEmpty());
    for (String id : ConversationManager.getInstance(list).conversations.keySet()) {
      assertEquals(Arrays.asList(), read("conversations/" + id).get("notAcceptByUserIds"));
    }
    // Nothing is pending now: the tap does nothing.
    click(list, R.id.tv_accept_all);
    // No fragment is shown and the two conversations remain, so the second tap started no work.
    assertEquals(null, list.currentFragment);
    assertEquals(2, ConversationManager.getInstance(list).conversations.size());
  }

  @Test
  public void openAChatAndJoinAPublicGroup() {
    Users ann = annWithRequests();
    ConversationFilterActivity list = list(ConversationManager.ConversationFilter.NEW_CHATS_ONLY);
    // A conversation not yet synced opens nothing.
    FBConversation unsynced = new FBConversation();
    unsynced.setId("grp_new");
    ConversationFilterActivity.handleConversationClick(list, new AppConversation(unsynced));
    assertNull(shadowOf(list).peekNextStartedActivity());
    // A synced row opens ChatActivity with action 2.
    list.recyclerView.getChildAt(1).performClick();
    Intent chat = next(list);
    assertEquals("ChatActivity", screen(chat));
    assertEquals(2, chat.getIntExtra("talklife.extra.message.action", 0));

    publicGroup("grp_open", "Open mic", 1);
    // A group just written appears under the new-groups filter; tapping it asks for confirmation.
    ConversationFilterActivity groups = list(ConversationManager.ConversationFilter.PUBLIC_GROUP_NEW_GROUPS);
    groups.recyclerView.getChildAt(0).performClick();
    Screens.settle();
    confirm();
    Intent joined = next(groups);
    // Joining opens the chat with action 3 and true as extra data, and the group's userIds is now
    // just the signed-in user.
    assertEquals(3, joined.getIntExtra("talklife.extra.message.action", 0));
    assertEquals(true, joined.getSerializableExtra("talklife.extra.message.extradata"));
    assertEquals(Arrays.asList(ann.getId()), read("conversations/grp_open").get("userIds"));
  }

  @Test
  public void openAConversationsSettings() {
    annWithRequests();
    ConversationFilterActivity list = list(ConversationManager.ConversationFilter.NEW_CHATS_ONLY);
    list.recyclerView.getChildAt(0).findViewById(R.id.iv_setting).performClick();
    Intent settings = next(list);
    // The settings icon opens a screen with action 5 and the row's AppConversation as extra data.
    assertEquals(5, settings.getIntExtra("talklife.extra.message.action", 0));
    assertTrue(settings.getSerializableExtra("talklife.extra.message.extradata") instanceof AppConversation);
    // A sponsored conversation's settings show its ad instead, and no ad is ever served here.
    list.items.stream().filter(item -> item instanceof AppConversation).forEach(item -> ((AppConversation) item).isAds = true);
    list.recyclerView.getChildAt(0).findViewById(R.id.iv_setting).performClick();
    assertNull(shadowOf(list).getNextStartedActivity());
  }

  @Test
  public void theInboxLeadsToEachKindAndToSearch() {
    annWithRequests();
    // The inbox is a child fragment in fl_inbox on pager page 1, reached only after the messaging
    // tab is selected and the looper has settled.
    MainFeedActivity host = Screens.launch(MainFeedActivity.class);
    ((com.google.android.material.bottomnavigation.BottomNavigationView) host.findViewById(R.id.bn_navigation)).setSelectedItemId(R.id.ni_messaging);
    Screens.settle();
    ConversationFragment inbox = (ConversationFragment) host.pagerAdapter.pageReferences.get(1).get().getChildFragmentManager().findFragmentById(R.id.fl_inbox);
    RecyclerView rows = inbox.requireView().findViewById(R.id.rv_data);
    Screens.layout(rows);
    assertEquals(3, inbox.items.size());
    // The see-all link on the first inbox row opens the filter screen for new chats only.
    rows.getChildAt(0).findViewById(R.id.tv_see_all).performClick();
    Intent seeAll = next(host);
    assertEquals(ConversationManager.ConversationFilter.NEW_CHATS_ONLY, seeAll.getSerializableExtra("CONVERSATION_FILTER"));
    inbox.requireView().findViewById(R.id.tv_search).performClick();
    assertEquals("SearchChatActivity", screen(next(host)));
  }
}
