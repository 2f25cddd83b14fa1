/*
 * Flattens the experts screen's data into one RecyclerView list. setData keeps Header and other
 * plain entries as they are and opens each Section, turning ExpertItem.Item numbers into Category
 * rows through WellBeingExpertsAdapter.Expert.of. Header rows use item_expert_header, whose back
 * button runs onBack; Category rows use WellBeingExpertsAdapter.Holder and report taps to
 * onItemClick. After each setData, itemListener learns whether the list starts with a header.
 */
package app.common.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;

import java.util.List;

import app.common.core.adapters.WellBeingExpertsAdapter;

/** The experts screen's list: a header (title, description, back) and the experts of each section. */
public class ExpertsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public interface OnItemClick {
    void onItemClick(Category category);
  }

  public interface ItemListener {
    void onHeaderShown(boolean isShowHeader);
  }

  /** The list's header. */
  public static class Header {
    public final String title;
    public final String description;

    public Header(String title, String description) {
      this.title = title;
      this.description = description;
    }
  }

  /** A group of experts, given as ExpertItem.Item or Category entries. */
  public static class Section {
    public final List<Object> items;

    public Section(List<Object> items) {
      this.items = items;
    }
  }

  /** An expert of the list with its details. */
  public static class Category extends ExpertItem {
    public final WellBeingExpertsAdapter.Expert expert;

    public Category(WellBeingExpertsAdapter.Expert expert) {
      this.expert = expert;
    }
  }

  private final Context context;
  /** Headers and Categories, as shown. */
  private final List<Object> rows;
  private OnItemClick onItemClick;
  private Runnable onBack;
  private ItemListener itemListener;

  /**
   * rows is the caller's list itself, not a copy; setData clears and refills it, so the caller
   * sees every change.
   */
  public ExpertsAdapter(Context context, List<Object> rows) {
    this.context = context;
    this.rows = rows;
  }

  public void setOnItemClick(OnItemClick onItemClick) {
    this.onItemClick = onItemClick;
  }

  public void setOnBack(Runnable onBack) {
    this.onBack = onBack;
  }

  public void setItemListener(ItemListener itemListener) {
    this.itemListener = itemListener;
  }

  /** Shows the headers and the experts of the sections, in order. */
  public void setData(List<Object> data) {
    rows.clear();
    for (Object entry : data) {
      if (entry instanceof Section) {
        for (Object item : ((Section) entry).items) {
          // Section entries that are ExpertItem.Item become Categories with the expert's details
          // loaded by number, while others are added unchanged; e.g. a Header then a Section of
          // Item(1) and Item(2) gives three rows.
          rows.add(item instanceof ExpertItem.Item
              ? new Category(WellBeingExpertsAdapter.Expert.of(context, ((ExpertItem.Item) item).id)) : item);
        }
      } else {
        rows.add(entry);
      }
    }
    notifyDataSetChanged();
    if (itemListener != null) {
      // True only when there is a first row and it is a Header; an empty list reports false.
      itemListener.onHeaderShown(!rows.isEmpty() && rows.get(0) instanceof Header);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // View type 0 is a Header and 1 is anything else; onCreateViewHolder uses the same numbers to
    // pick the holder.
    return rows.get(position) instanceof Header ? 0 : 1;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 1) {
      return new WellBeingExpertsAdapter.Holder(parent);
    }
    return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_expert_header, parent, false)) {
    };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Object row = rows.get(position);
    if (row instanceof Category) {
      ((WellBeingExpertsAdapter.Holder) holder).bind(((Category) row).expert, v -> {
        if (onItemClick != null) {
          onItemClick.onItemClick((Category) row);
        }
      });
      return;
    }
    // Any row that is not a Category is bound as a Header.
    Header header = (Header) row;
    ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(header.title);
    ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(header.description);
    holder.itemView.findViewById(R.id.ib_back).setOnClickListener(v -> {
      if (onBack != null) {
        onBack.run();
      }
    });
  }

  @Override
  public int getItemCount() {
    return rows.size();
  }
}
