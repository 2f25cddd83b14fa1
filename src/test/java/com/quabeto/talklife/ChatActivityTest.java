/*
 * Drives ChatActivity under Robolectric, with several signed-in users and the chat store. The
 * helpers sign users in and switch the session, read and write store documents by slash-separated
 * path, and open the activity with an action code, ids and an extra in its intent. Others send
 * text, list a fragment's message texts and pick entries from tagged popups. Each test calls as
 * before acting for another user, then checks screens, toasts, dialogs and stored documents.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.confirm;
import static com.quabeto.talklife.Screens.dialogMessage;
import static com.quabeto.talklife.Screens.next;
import static com.quabeto.talklife.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.firebasechat.app.models.AppMessage;
import com.quabeto.talklife.firebasechat.core.models.FBConversation;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.common.core.manager.SessionManager;
import app.talk.common.chat.core.managers.ChatManager;
import backend.Chat;
import f.e.a.x9.ActionPopup;
import f.e.a.x9.ChatFragmentBase;
import f.e.a.x9.ConversationFragment;
import f.e.a.x9.GroupChatFragment;
import f.e.a.x9.NewGroupFragment;
import f.e.a.x9.PrivateChatFragment;

/** Chatting, one-to-one and in groups, between users of this process over the chat store. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

  /** A signed-in user whose chat profile is published; signing in another switches the session to them. */
  static Users user(String name) {
    Users user = TestBackend.signIn();
    user.setDisplayName(name);
    // The session switch comes before connect, so the chat manager connects as this user.
    as(user);
    ChatManager.getInstance(RuntimeEnvironment.getApplication()).connect(null);
    // settle lets the pending store work finish before the user is returned.
    Screens.settle();
    return user;
  }

  /** The session is this user's now, and their conversations are read. */
  static void as(Users user) {
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
    // Called only for its effect on the new session; the returned instance is not used.
    ChatManager.getInstance(RuntimeEnvironment.getApplication());
    Screens.settle();
  }

  @SuppressWarnings("unchecked")
  static Map<String, Object> read(String path) {
    // An array holds the result because the listener lambda can only capture effectively final
    // variables.
    final Map<String, Object>[] found = new Map[1];
    String[] parts = path.split("/");
    com.google.firebase.firestore.DocumentReference ref = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]);
    // After the first collection and document, the path alternates further collection and document
    // names, as in conversations/id/messages/msgId.
    for (int i = 2; i < parts.length; i += 2) {
      ref = ref.collection(parts[i]).document(parts[i + 1]);
    }
    ref.get().addOnSuccessListener(snapshot -> found[0] = snapshot.getData());
    // The get answers asynchronously; settle runs it so that found holds the data, or null for a
    // missing document, before returning.
    Screens.settle();
    return found[0];
  }

  /** A group of these users, the first its admin, written to the store. */
  static String group(String id, String name, Users... members) {
    Map<String, Object> group = new HashMap<>();
    group.put("id", id);
    group.put("name", name);
    group.put("isGroup", true);
    String[] ids = new String[members.length];
    for (int i = 0; i < members.length; i++) {
      ids[i] = members[i].getId();
    }
    group.put("userIds", Arrays.asList(ids));
    // Only the first member is made admin.
    group.put("adminUserIds", Arrays.asList(ids[0]));
    group.put("createdAt", new Date());
    group.put("latestMessageAt", new Date());
    // Merged into any existing document with this id.
    FirebaseFirestore.getInstance().collection("conversations").document(id).set(group, SetOptions.merge());
    return id;
  }

  static ChatActivity open(int action, String conversationId, String peerId, java.io.Serializable extra) {
    // The action picks the screen: in these tests 2 opens a private chat, 3 a group chat and 4 a
    // new group.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
        .putExtra("talklife.extra.message.action", action)
        .putExtra("talklife.extra.message.conversationid", conversationId)
        .putExtra("talklife.extra.message.peerid", peerId)
        .putExtra("talklife.extra.message.extradata", extra);
    ChatActivity chat = Screens.launch(ChatActivity.class, intent);
    Screens.settle();
    return chat;
  }

  static void send(ChatActivity chat, String text) {
    ((EditText) chat.findViewById(R.id.et_message)).setText(text);
    click(chat, R.id.tv_send);
    Screens.settle();
  }

  /**
   * Each content is followed by a bar, so an empty list gives an empty string.
   */
  static String texts(ChatFragmentBase fragment) {
    StringBuilder texts = new StringBuilder();
    for (AppMessage message : fragment.messages) {
      texts.append(message.getContent()).append('|');
    }
    return texts.toString();
  }

  /** Picks an entry of the ActionPopup shown with this tag. */
  static void choose(FragmentManager manager, String tag, int option) {
    Screens.settle();
    ActionPopup popup = (ActionPopup) manager.findFragmentByTag(tag);
    ListView list = ((AlertDialog) popup.getDialog()).getListView();
    // The option's view is built from the list's adapter and clicked at that position, as a tap
    // would.
    list.performItemClick(list.getAdapter().getView(option, null, list), option, option);
    Screens.settle();
  }

  private static String conversationId(Users user, Users peer) {
    return AppConversation.privateConversationId(user.getId(), peer.getId());
  }

  @Test
  public void twoUsersChatOneToOne() {
    Users ann = user("Ann");
    Users ben = user("Ben");
    as(ann);
    // No conversation id yet, so the chat is opened by peer id only.
    ChatActivity annChat = open(2, null, ben.getId(), null);
    assertTrue(annChat.getVisibleChatFragment() instanceof PrivateChatFragment);
    send(annChat, "Hello Ben");
    String id = conversationId(ann, ben);
    // After the first message, the peer is listed as not having accepted the chat.
    assertEquals(Arrays.asList(ben.getId()), read("conversations/" + id).get("notAcceptByUserIds"));
    annChat.finish();

    as(ben);
    // Ben opens the chat by its conversation id, as a notification does.
    ChatActivity benChat = open(2, id, null, null);
    ChatFragmentBase fragment = benChat.getVisibleChatFragment();
    assertEquals("Hello Ben|", texts(fragment));
    // The title is the sender's display name, set by user.
    assertEquals("Ann", ((TextView) benChat.findViewById(R.id.tv_title)).getText().toString());
    String messageId = fragment.messages.get(0).getMsgId();
    // Opening the chat writes a read receipt for the reader on the message, stored as 4.
    assertEquals(4, ((Number) ((Map<?, ?>) read("conversations/" + id + "/messages/" + messageId).get("readReceipts")).get(ben.getId())).intValue());
    // Blank text is trimmed to nothing and refused with a toast; the next check shows no message
    // was added.
    send(benChat, "   ");
    assertEquals("Write something to send.", ShadowToast.getTextOfLatestToast());
    send(benChat, "Hi Ann");
    assertEquals("Hello Ben|Hi Ann|", texts(fragment));
    // Answering accepts the chat.
    assertEquals(Arrays.asList(), read("conversations/" + id).get("notAcceptByUserIds"));
    as(ann);
    ChatActivity again = open(2, null, ben.getId(), null);
    // The sender sees their first message as read once the peer has opened it.
    assertEquals("read", again.getVisibleChatFragment().messages.get(0).getMessageStatus().name().toLowerCase());
  }

  @Test
  public void chatInAGroupWithItsWelcome() {
    Users ann = user("Ann");
    Users ben = user("Ben");
    String id = group("grp_study", "Study", ann, ben);
    // The extra true makes the group chat show its welcome line.
    ChatActivity chat = open(3, id, null, true);
    assertTrue(chat.getVisibleChatFragment() instanceof GroupChatFragment);
    assertEquals("Welcome to Study!", ((TextView) chat.findViewById(R.id.tv_welcome)).getText().toString());
    send(chat, "Hey all");
    as(ann);
    // The other member reopens the group and sees the message.
    assertEquals("Hey all|", texts(open(3, id, null, null).getVisibleChatFragment()));
  }

  @Test
  public void createAGroupOfPeopleIChatWith() {
    Users ann = user("Ann");
    Users ben = user("Ben");
    Users cal = user("Cal");
    as(ann);
    for (Users peer : new Users[] {ben, cal}) {
      // The first user opens a private chat with each peer in turn.
      send(open(2, null, peer.getId(), null), "Hi");
    }
    // Blocked while the session is the first user's.
    ChatManager.getInstance(RuntimeEnvironment.getApplication()).blockUser(cal.getId());
    for (Users peer : new Users[] {ben, cal}) {
      // Each peer replies, so both have chatted with the first user.
      as(peer);
      send(open(2, null, ann.getId(), null), "Hello");
    }
    as(ann);
    ChatActivity chat = open(4, null, null, null);
    NewGroupFragment fragment = (NewGroupFragment) chat.getVisibleChatFragment();
    LinearLayout users = chat.findViewById(R.id.ll_users);
    // Cal is blocked, so only Ben is offered.
    assertEquals(1, users.getChildCount());
    click(chat, R.id.tv_create);
    // Creating with no name is refused with a toast.
    assertEquals("Give the group a name.", ShadowToast.getTextOfLatestToast());
    ((CheckBox) users.getChildAt(0)).setChecked(true);
    // The blocked user, whom the list did not offer, is put straight into the selection.
    fragment.selectedUserIds.add(cal.getId());
    ((EditText) chat.findViewById(R.id.et_name)).setText("Night owls");
    click(chat, R.id.tv_create);
    // The group is still created, and a dialog reports the member left out.
    assertEquals("Some users could not be added to the group.", dialogMessage());
    Intent opened = next(chat);
    assertEquals(3, opened.getIntExtra("talklife.extra.message.action", 0));
    String groupId = opened.getStringExtra("talklife.extra.message.conversationid");
    // Only the creator and the unblocked peer are members.
    assertEquals(Arrays.asList(ann.getId(), ben.getId()), read("conversations/" + groupId).get("userIds"));
  }

  @Test
  public void anAdminRemovesAMemberUntilEightAndOthersOpenProfiles() {
    Users ann = user("Ann");
    Users ben = user("Ben");
    String id = group("grp_kick", "Kick", ann, ben);
    // Lets the chat manager take in the new group before its held conversation is read below.
    Screens.settle();
    // The session is still the second user's, a plain member. Action 7 shows the group's members,
    // and tapping the first opens that member's profile.
    ChatActivity member = open(7, null, null, new AppConversation(ChatManager.getInstance(RuntimeEnvironment.getApplication()).conversations.get(id)));
    ((LinearLayout) member.findViewById(R.id.ll_members)).getChildAt(0).performClick();
    Intent profile = next(member);
    assertEquals("ProfileActivity", screen(profile));
    assertEquals(ann.getId(), profile.getStringExtra("talklife.intent.profile_id"));

    as(ann);
    ChatActivity chat = open(3, id, null, null);
    // The admin opens the settings, taps the second member, then takes the second kick option.
    click(chat, R.id.iv_setting);
    LinearLayout members = chat.findViewById(R.id.ll_members);
    members.getChildAt(1).performClick();
    choose(chat.getSupportFragmentManager(), "showKickPopup", 1);
    // Waits until the backend records a kick for this group.
    TestBackend.await(() -> TestBackend.area(Chat.class).kicks.containsKey(id));
    long until = TestBackend.area(Chat.class).kicks.get(id).get(ben.getId());
    Calendar end = Calendar.getInstance();
    end.setTimeInMillis(until);
    // The kick lasts until the next 8:00, at most a day ahead.
    assertEquals(Arrays.asList(8, 0), Arrays.asList(end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)));
    Calendar dayAhead = Calendar.getInstance();
    dayAhead.add(Calendar.DAY_OF_MONTH, 1);
    assertTrue(until > System.currentTimeMillis() && until <= dayAhead.getTimeInMillis());
    // The kicked member is gone from userIds.
    assertEquals(Arrays.asList(ann.getId()), read("conversations/" + id).get("userIds"));
    // Ben's chat of the group no longer lets him in.
    as(ben);
    // The kicked member's group chat closes as it opens.
    assertTrue(open(3, id, null, null).isFinishing());
  }

  @Test
  public void blockThePeerFromTheChatSettings() {
    Users ann = user("Ann");
    Users ben = user("Ben");
    as(ann);
    send(open(2, null, ben.getId(), null), "Hi");
    ConversationFragment inbox = new ConversationFragment();
    // The inbox fragment is shown on a chat opened with action 0 and lists the new conversation.
    open(0, null, null, null).showFragment(inbox, false, false);
    Screens.settle();
    assertFalse(inbox.items.isEmpty());
    FBConversation conversation = ChatManager.getInstance(RuntimeEnvironment.getApplication()).conversations.get(conversationId(ann, ben));
    // Action 5 opens the settings for this conversation, titled with the peer's name.
    ChatActivity chat = open(5, null, null, new AppConversation(conversation));
    assertEquals("Ben", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    click(chat, R.id.tv_block);
    // Blocking writes the peer into the current user's blockedUserIds in the store.
    assertEquals(Arrays.asList(ben.getId()), read("users/" + ann.getId()).get("blockedUserIds"));
    assertTrue(chat.isFinishing());
    // The blocked peer's conversation leaves the inbox.
    assertTrue(inbox.items.isEmpty());
  }

  @Test
  public void muteAConversationForAnHour() {
    Users ann = user("Ann");
    Users ben = user("Ben");
    // The second user is listed first, so they are the admin, and the session is theirs too.
    String id = group("grp_mute", "Mute", ben, ann);
    Screens.settle();
    FBConversation conversation = ChatManager.getInstance(RuntimeEnvironment.getApplication()).conversations.get(id);
    ChatActivity chat = open(8, null, null, new AppConversation(conversation));
    // Action 8 shows the mute popup; its first option mutes for an hour.
    choose(chat.getSupportFragmentManager(), "showMutePopup", 0);
    Date until = (Date) ((Map<?, ?>) read("conversations/" + id).get("mutedUserIds")).get(ben.getId());
    // The stored end must fall within a minute of one hour, 3600000 ms, from now.
    assertTrue(Math.abs(until.getTime() - System.currentTimeMillis() - 3600000L) < 60000L);
  }

  @Test
  public void sendAPhotoFromTheGallery() throws Exception {
    Users ann = user("Ann");
    Users ben = user("Ben");
    // The session is the second user's, chatting with the first.
    ChatActivity chat = open(2, null, ann.getId(), null);
    File photo = new File(chat.getCacheDir(), "cat.png");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      // A real 40 by 30 PNG, so the picked file decodes and its width can be checked.
      android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    }
    // With the permission granted, the gallery opens directly instead of asking first.
    shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    click(chat, R.id.iv_gallery);
    assertEquals(1337, shadowOf(chat).getNextStartedActivityForResult().requestCode);
    // The pick is fed back by hand, as the gallery would answer.
    chat.onActivityResult(1337, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    Screens.settle();
    AppMessage message = chat.getVisibleChatFragment().messages.get(0);
    assertEquals(40, message.getMediaContent().getWidth());
    // A result without data cannot be read and only shows a toast.
    chat.onActivityResult(1337, Activity.RESULT_OK, new Intent());
    assertEquals("The photo cannot be read!", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void likeAndDeleteMessages() {
    Users ann = user("Ann");
    Users ben = user("Ben");
    as(ann);
    send(open(2, null, ben.getId(), null), "Like me");
    as(ben);
    ChatActivity chat = open(2, null, ann.getId(), null);
    ChatFragmentBase fragment = chat.getVisibleChatFragment();
    String path = "conversations/" + conversationId(ann, ben) + "/messages/" + fragment.messages.get(0).getMsgId();
    // The peer opens the actions on the first user's message; option 0 adds a reaction stored
    // under key 1 with the peer's id.
    fragment.showMessageActions(fragment.messages.get(0));
    choose(fragment.getChildFragmentManager(), "messageActions", 0);
    Map<?, ?> like = (Map<?, ?>) ((Map<?, ?>) read(path).get("reactions")).get("1");
    assertEquals(Arrays.asList(ben.getId()), like.get("userIds"));
    fragment.showMessageActions(fragment.messages.get(0));
    choose(fragment.getChildFragmentManager(), "messageActions", 1);
    // Option 1 deletes, but only for the sender.
    assertEquals("Only your own messages can be deleted.", ShadowToast.getTextOfLatestToast());
    as(ann);
    ChatFragmentBase mine = open(2, null, ben.getId(), null).getVisibleChatFragment();
    mine.showMessageActions(mine.messages.get(0));
    choose(mine.getChildFragmentManager(), "messageActions", 1);
    // Deleted by its sender, the message document is gone and the list is empty.
    assertNull(read(path));
    assertEquals("", texts(mine));
  }

  @Test
  public void theBarTellsWhenChatIsOfflineAndBlockedMessagingAsksToLeave() {
    Users ann = user("Ann");
    ChatActivity chat = open(0, null, null, null);
    View bar = chat.findViewById(R.id.rl_connection);
    assertEquals(View.GONE, bar.getVisibility());
    ConnectivityManager connectivity = chat.getSystemService(ConnectivityManager.class);
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    // Run by hand once the network is marked disconnected, rather than waiting for its schedule.
    chat.connectionRunnable.run();
    assertEquals(View.VISIBLE, bar.getVisibility());

    // With chat disabled, opening chat asks for confirmation, and confirming closes it.
    ann.setChatDisabled(true);
    as(ann);
    ChatActivity blocked = open(0, null, null, null);
    assertEquals("Are you sure?", dialogMessage());
    confirm();
    Screens.settle();
    assertTrue(blocked.isFinishing());
  }

  @Test
  public void everyFifteenthMessageCountsTowardsAnAdThatIsNeverServed() {
    Users ann = user("Ann");
    Users ben = user("Ben");
    ChatActivity chat = open(2, null, ann.getId(), null);
    // One short of fifteen, so the next send is the fifteenth message.
    SessionManager.getInstance(chat).messageCount = 14;
    send(chat, "fifteen");
    // The count restarts at 0 and no ad is loaded.
    assertEquals(0, SessionManager.getInstance(chat).messageCount);
    assertFalse(chat.adLoaded);
  }

  @Test
  public void backLeavesTheInbox() {
    user("Ann");
    ChatActivity chat = open(0, null, null, null);
    chat.showFragment(new ConversationFragment(), false, false);
    // Back from the inbox finishes the whole activity.
    chat.onBackPressed();
    assertTrue(chat.isFinishing());
  }
}
