package app.main.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;

import app.common.core.manager.SessionManager;

/**
 * The messaging page; until the conversations are listed here it says there are none.
 */
public class InboxPageFragment extends MainPageFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_list_page, container, false);
    TextView empty = view.findViewById(R.id.tv_empty);
    empty.setText(R.string.inbox_empty);
    empty.setVisibility(View.VISIBLE);
    return view;
  }

  /** Opening the page counts the new messages as seen. */
  @Override
  public void onPageSelected() {
    Users user = SessionManager.getInstance(host).getUser();
    if (user != null) {
      SessionManager.getInstance(host).putBoolean("IS_HAS_NEW_MESSAGE" + user.getId(), false, "talklife_chats");
      getMainActivity().updateMessageBadge();
    }
  }

  @Override
  public String getTitle() {
    return getString(R.string.page_messages);
  }
}
