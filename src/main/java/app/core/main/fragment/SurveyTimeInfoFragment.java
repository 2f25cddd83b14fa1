/*
 * Shows one fixed layout as a screen; it keeps no state and reads no arguments.
 */
package app.core.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quabeto.talkcampus.R;

/** Tells how the daily survey works, before it starts. */
public class SurveyTimeInfoFragment extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Passing false leaves it to the fragment manager to add the view to the container.
    return inflater.inflate(R.layout.fragment_survey_time_info, container, false);
  }
}
