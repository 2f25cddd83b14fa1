/*
 * Binds each InboxSearch result of the chat search to an item_conversation row: the name, a line
 * telling its kind, and no settings icon. A tap on a row goes to the onItemClickListener inherited
 * from BaseSearchAdapter.
 */
package app.common.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.SearchChatActivity;
import com.quabeto.talklife.model.InboxSearch;

import app.common.core.adapter.BaseSearchAdapter;

/** The conversations found: name, and the kind (a group with its member count). */
public class SearchChatAdapter extends BaseSearchAdapter<InboxSearch> {
  public final Context context;
  public final SearchChatActivity activity;

  public SearchChatAdapter(Context context, SearchChatActivity activity) {
    this.context = context;
    this.activity = activity;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // A plain anonymous ViewHolder is enough, because binding looks up the row's views by id each
    // time.
    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false)) {
    };
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    InboxSearch item = items.get(position);
    View view = holder.itemView;
    ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
    // Type 2 shows GROUP_TITLE and the member count joined by a middle dot, type 1 shows
    // NOT_CHAT_WITH_TITLE, and any other type shows CHAT_WITH_TITLE.
    String kind = item.getTypeItem() == 2 ? InboxSearch.GROUP_TITLE + " · " + item.getNumMemberString()
        : item.getTypeItem() == 1 ? InboxSearch.NOT_CHAT_WITH_TITLE : InboxSearch.CHAT_WITH_TITLE;
    ((TextView) view.findViewById(R.id.tv_last_message)).setText(kind);
    view.findViewById(R.id.iv_setting).setVisibility(View.GONE);
    // onItemClickListener is read at tap time, so a listener set after binding still gets the
    // click; with none set the tap does nothing.
    view.setOnClickListener(v -> {
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick(item);
      }
    });
  }
}
