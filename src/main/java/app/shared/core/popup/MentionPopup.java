/*
 * Shows a dropdown under an anchor view of the users whose names match a typed prefix, and reports
 * the one chosen. show fills shown and the adapter's names in the same order, so a clicked
 * position indexes shown directly. A pick dismisses the window before the listener gets the id and
 * a JSON object.
 */
package app.shared.core.popup;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The names that match a mention being typed, under the field; picking one hands its {"Id", "Name": "@name"}. */
public class MentionPopup {
  public final ListPopupWindow window;
  /**
   * Runs parallel to the adapter's names and is rebuilt on every show.
   */
  public final List<String[]> shown = new ArrayList<>();

  public interface OnUserSelectedListener {
    void onUserSelected(String userId, JSONObject user);
  }

  public MentionPopup(Context context, View anchor, OnUserSelectedListener listener) {
    window = new ListPopupWindow(context);
    window.setAnchorView(anchor);
    window.setOnItemClickListener((parent, view, position, id) -> {
      String[] user = shown.get(position);
      JSONObject json = new JSONObject();
      try {
        json.put("Id", user[0]);
        // The name gains an "@": "ana" becomes "@ana".
        json.put("Name", "@" + user[1]);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      window.dismiss();
      listener.onUserSelected(user[0], json);
    });
  }

  /** Shows the users ({id, name}) whose names start with the query; hides when none does. */
  public void show(List<String[]> users, String query) {
    shown.clear();
    List<String> names = new ArrayList<>();
    for (String[] user : users) {
      // Case-insensitive prefix match, so an empty query matches every user.
      if (user[1].toLowerCase().startsWith(query.toLowerCase())) {
        shown.add(user);
        names.add(user[1]);
      }
    }
    if (names.isEmpty()) {
      window.dismiss();
      return;
    }
    window.setAdapter(new ArrayAdapter<>(window.getAnchorView().getContext(), android.R.layout.simple_list_item_1, names));
    window.show();
  }

  public void dismiss() {
    window.dismiss();
  }
}
