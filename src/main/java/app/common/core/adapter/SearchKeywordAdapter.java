/*
 * Binds search results to rows from one layout, each result a SearchDTO whose payload object has a
 * class that depends on its type; label picks the row text by that type. A result flagged as
 * hidden stays in the list but is collapsed to zero height, so adapter positions still match the
 * list. Taps call the public listener field.
 */
package app.common.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.SearchKeywordActivity;
import com.quabeto.talklife.model.BaseComment;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.SearchDTO;
import com.quabeto.talklife.model.Users;
import com.quabeto.talklife.model.ViewerProfile;

import java.util.ArrayList;

import app.common.core.theme.ThemeHelper;

/** The search results, one row each (a hidden one takes no room); a tap goes to onItemClickListener. */
public class SearchKeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public final SearchKeywordActivity activity;
  public final ArrayList<SearchDTO> items;
  /**
   * Read when a row is tapped, not when it is bound, so it may be set or replaced after rows
   * exist; while it is null, taps do nothing.
   */
  public OnItemClickListener onItemClickListener;

  public interface OnItemClickListener {
    void onItemClick(SearchDTO item);
  }

  public SearchKeywordAdapter(SearchKeywordActivity activity, ArrayList<SearchDTO> items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; it caches no child
    // views, so each bind looks up tv_content again.
    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false)) {
    };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SearchDTO item = items.get(position);
    // Visibility and height are both set on every bind because a recycled row may still carry the
    // hidden state of an earlier result.
    holder.itemView.setVisibility(item.isHide ? View.GONE : View.VISIBLE);
    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        item.isHide ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT));
    TextView text = holder.itemView.findViewById(R.id.tv_content);
    text.setTextColor(ThemeHelper.getInstance(activity).getTextColor());
    text.setText(label(item));
    holder.itemView.setOnClickListener(v -> {
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick(item);
      }
    });
  }

  /**
   * Casts the payload by the result's type: USER reads the Users display name, VIEWER_PROFILE the
   * username, and ANSWER the BaseComment content. Any other type is read as a QuestionDTO, so a
   * payload whose class does not match its type throws ClassCastException.
   */
  private String label(SearchDTO item) {
    Object object = item.getObject();
    switch (item.getType()) {
      case USER:
        return ((Users) object).getDisplayName();
      case VIEWER_PROFILE:
        return ((ViewerProfile) object).username;
      case ANSWER:
        return ((BaseComment) object).getContent();
      default:
        return ((QuestionDTO) object).getContent();
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
}
