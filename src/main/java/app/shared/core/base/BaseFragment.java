package app.shared.core.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.common.core.base.BaseActivity;

/**
 * A fragment that knows its hosting screen and has a title.
 */
public class BaseFragment extends Fragment {
  public BaseActivity host;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    host = (BaseActivity) context;
  }

  public String getTitle() {
    return null;
  }
}
