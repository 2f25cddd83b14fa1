package app.main.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabeto.talkcampus.R;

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

  @Override
  public String getTitle() {
    return getString(R.string.page_messages);
  }
}
