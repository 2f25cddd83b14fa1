/*
 * Builds a multiple-choice list from R.array.trigger_categories and, on construction, ticks rows
 * from the signed-in user's keyword ids. A null id list ticks nothing, and ids outside 1 to the
 * row count are skipped. The save button only calls listener, and getSelectedIds gives the ticked
 * ids back.
 */
package app.core.main.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import com.quabeto.talkcampus.R;

import java.util.ArrayList;
import java.util.List;

import app.common.core.manager.SessionManager;

/**
 * The trigger categories (R.array.trigger_categories; a category's id is its place in the list, from 1),
 * ticked as the user's KeywordIds; the listener saves the ticked ones.
 */
public class OptionDialog extends AppCompatDialog {
  public Listener listener;
  public final ListView listView;

  public interface Listener {
    void onSave();
  }

  public OptionDialog(Context context) {
    super(context);
    setTitle(R.string.setting_trigger_categories);
    setContentView(R.layout.dialog_option);
    listView = findViewById(R.id.lv_option);
    listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice,
        context.getResources().getStringArray(R.array.trigger_categories)));
    List<Integer> ids = SessionManager.getInstance(context).getCurrentUser().getKeywordId();
    for (int id : ids == null ? new ArrayList<Integer>() : ids) {
      if (id >= 1 && id <= listView.getCount()) {
        // Id n ticks row n - 1, so id 3 ticks the third row.
        listView.setItemChecked(id - 1, true);
      }
    }
    findViewById(R.id.btn_save).setOnClickListener(v -> listener.onSave());
  }

  public List<Integer> getSelectedIds() {
    List<Integer> ids = new ArrayList<>();
    for (int i = 0; i < listView.getCount(); i++) {
      if (listView.isItemChecked(i)) {
        // This is the reverse mapping: ticked rows 0 and 2 give [1, 3].
        ids.add(i + 1);
      }
    }
    return ids;
  }
}
