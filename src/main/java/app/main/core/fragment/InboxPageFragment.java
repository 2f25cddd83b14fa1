/*
 * Places a ConversationFragment into the fl_inbox container of the messaging page. When the page
 * is selected, it clears the signed-in user's new-message flag and updates the badge.
 */
package app.main.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;

import app.common.core.manager.SessionManager;
import f.e.a.x9.ConversationFragment;

/**
 * The messaging page: the inbox (ConversationFragment) of the signed-in user.
 */
public class InboxPageFragment extends MainPageFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_inbox_page, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // After recreation the child fragment manager brings the existing child back, so one is added
    // only when none is there; commitNow attaches it at once.
    if (getChildFragmentManager().findFragmentById(R.id.fl_inbox) == null) {
      getChildFragmentManager().beginTransaction().replace(R.id.fl_inbox, new ConversationFragment()).commitNow();
    }
  }

  /** Opening the page counts the new messages as seen. */
  @Override
  public void onPageSelected() {
    Users user = SessionManager.getInstance(host).getCurrentUser();
    if (user != null) {
      // The flag is kept per user, keyed by the user id, in the talklife_chats store; with no one
      // signed in nothing is cleared.
      SessionManager.getInstance(host).saveBoolean("IS_HAS_NEW_MESSAGE" + user.getId(), false, "talklife_chats");
      getMainActivity().updateMessageBadge();
    }
  }

  @Override
  public String getTitle() {
    return getString(R.string.page_messages);
  }
}
