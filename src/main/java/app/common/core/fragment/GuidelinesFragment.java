/*
 * Inflates the guidelines layout and paints its background and both text views in the current
 * theme's colours.
 */
package app.common.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabeto.talkcampus.R;

import app.common.core.theme.ThemeHelper;
import app.shared.core.base.BaseFragment;

/** The community guidelines, to read. */
public class GuidelinesFragment extends BaseFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_guidelines, container, false);
    // The colours are read once, when the view is built. A page already shown keeps them until its
    // view is created again.
    ThemeHelper theme = ThemeHelper.getInstance(requireContext());
    view.setBackgroundResource(theme.getContentBackground());
    ((TextView) view.findViewById(R.id.tv_guidelines_title)).setTextColor(theme.getTextColor());
    ((TextView) view.findViewById(R.id.tv_guidelines)).setTextColor(theme.getTextColor());
    return view;
  }
}
