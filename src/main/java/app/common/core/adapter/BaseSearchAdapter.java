/*
 * Keeps search results for a RecyclerView in two lists filled together by setItems, plus an
 * optional click listener that subclasses such as SearchChatAdapter call when a row is tapped.
 */
package app.common.core.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of search results: items shown, allItems as last given.
 */
public abstract class BaseSearchAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public final List<T> items = new ArrayList<>();
  public final List<T> allItems = new ArrayList<>();
  public OnItemClickListener<T> onItemClickListener;

  public interface OnItemClickListener<T> {
    void onItemClick(T item);
  }

  /**
   * Both lists become copies of list's entries, replacing what they held, and the whole view
   * redraws; list must not be null.
   */
  public void setItems(List<T> list) {
    allItems.clear();
    allItems.addAll(list);
    items.clear();
    items.addAll(list);
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
}
