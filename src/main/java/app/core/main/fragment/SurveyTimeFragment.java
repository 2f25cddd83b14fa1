/*
 * Shows the three-hour window for the seek bar's position, from progress times 3 to three hours
 * later. The label is filled once at creation and again on each change.
 */
package app.core.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quabeto.talkcampus.R;

/** Picks the daily survey's time: eight windows of three hours, shown as "from - to". */
public class SurveyTimeFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
  public SeekBar seekBar;
  private TextView timeText;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_survey_time, container, false);
    seekBar = view.findViewById(R.id.sb_time);
    timeText = view.findViewById(R.id.tv_time);
    seekBar.setOnSeekBarChangeListener(this);
    // Called directly so the label matches the bar's starting position before any move.
    onProgressChanged(seekBar, seekBar.getProgress(), false);
    return view;
  }

  @Override
  public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    // Progress 2 shows 06:00 - 09:00, and progress 7 shows 21:00 - 24:00.
    timeText.setText(String.format("%02d:00 - %02d:00", progress * 3, progress * 3 + 3));
  }

  @Override
  public void onStartTrackingTouch(SeekBar bar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar bar) {
  }
}
