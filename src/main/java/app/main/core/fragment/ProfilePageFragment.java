/*
 * Fills the name, bio and post count from the user stored in the session, and a tap on the page
 * opens that user's profile. The texts are refreshed on every resume and on page selection.
 */
package app.main.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;

import app.common.core.manager.SessionManager;
import app.common.core.theme.ThemeHelper;

/**
 * The profile page: the signed-in user's name, bio and number of posts.
 */
public class ProfilePageFragment extends MainPageFragment {
  public TextView nameText;
  public TextView bioText;
  public TextView postsText;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_profile_page, container, false);
    nameText = view.findViewById(R.id.tv_name);
    bioText = view.findViewById(R.id.tv_bio);
    postsText = view.findViewById(R.id.tv_posts);
    int color = ThemeHelper.getInstance(host).getTextColor();
    nameText.setTextColor(color);
    bioText.setTextColor(color);
    postsText.setTextColor(color);
    // The page leads to the user's whole profile.
    view.setOnClickListener(v -> host.openProfile(SessionManager.getInstance(host).getUserId()));
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resuming refreshes the texts too, so a profile changed elsewhere shows when the user comes
    // back.
    onPageSelected();
  }

  @Override
  public void onPageSelected() {
    Users user = SessionManager.getInstance(host).getCurrentUser();
    // onPageSelected can run before the view is built, so a null nameText means there is nothing
    // to fill yet; when signed out, the texts are left as they are.
    if (user != null && nameText != null) {
      nameText.setText(user.getDisplayName());
      bioText.setText(user.getBio());
      postsText.setText(getString(R.string.profile_posts, user.getCreatedQuestionCount()));
    }
  }

  @Override
  public String getTitle() {
    return getString(R.string.page_profile);
  }
}
