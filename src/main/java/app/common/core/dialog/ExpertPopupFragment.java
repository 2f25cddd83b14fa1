/*
 * Shows a dialog with a vertical list of experts and a close button. Tapping an expert first
 * dismisses the dialog, then wraps the pick in an ExpertsAdapter.Category and passes it to the
 * listener given through setListener, if one is set.
 */
package app.common.core.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;

import app.common.core.adapter.ExpertItem;
import app.common.core.adapter.ExpertsAdapter;
import app.common.core.adapters.WellBeingExpertsAdapter;

/** The experts screen's opening popup: pick an expert to open, or close it. */
public class ExpertPopupFragment extends DialogFragment {
  public interface Listener {
    void onExpertSelected(ExpertItem item);
  }

  /**
   * A plain field, not kept in the fragment's arguments. A pick made while it is null only closes
   * the dialog.
   */
  private Listener listener;

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_expert_popup, container, false);
    RecyclerView list = view.findViewById(R.id.rv_experts);
    list.setLayoutManager(new LinearLayoutManager(getContext()));
    // The list comes from Expert.all with the attached context. The lambda runs on each tap, after
    // the view is built.
    list.setAdapter(new WellBeingExpertsAdapter(WellBeingExpertsAdapter.Expert.all(requireContext()), expert -> {
      dismiss();
      if (listener != null) {
        // A Category is built from the chosen expert because Listener takes an ExpertItem.
        listener.onExpertSelected(new ExpertsAdapter.Category(expert));
      }
    }));
    view.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    return view;
  }
}
