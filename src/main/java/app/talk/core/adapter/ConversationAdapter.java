/*
 * Binds a mixed list for a RecyclerView in which MessagingSectionHeader items become header rows
 * and every other item is cast to AppConversation and drawn as a conversation row. Headers show
 * their filter's title and a see-all action; conversation rows show a group's name or the peer
 * user's name fetched through a UserCallback, then the latest message text. Taps are forwarded to
 * the OnConversationClickListener, which must be set before any row is clicked. The list is held
 * by reference, so changes to it need an adapter notify to be drawn.
 */
package app.talk.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.firebasechat.core.models.FBMessage;
import com.quabeto.talklife.firebasechat.core.models.FBUser;
import com.quabeto.talklife.model.MessagingSectionHeader;

import java.util.List;

import app.common.core.chat.engine.listener.UserCallback;

/**
 * Rows of conversations (name, latest message, settings) under optional section headers (title,
 * "see all").
 */
public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public final Context context;
  /**
   * Holds headers and conversations together; anything that is not a header must be an
   * AppConversation, or binding throws.
   */
  public final List<Object> items;
  public OnConversationClickListener onConversationClickListener;

  public interface OnConversationClickListener {
    void onConversationClick(AppConversation conversation);

    void onSettingClick(AppConversation conversation);

    void onSeeAllClick(MessagingSectionHeader header);
  }

  public ConversationAdapter(Context context, List<Object> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getItemViewType(int position) {
    // View type 1 is a header and 0 a conversation row; onCreateViewHolder picks the layout from
    // the same value.
    return items.get(position) instanceof MessagingSectionHeader ? 1 : 0;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    int layout = viewType == 1 ? R.layout.item_conversation_header : R.layout.item_conversation;
    // A bare anonymous holder is enough because binding looks views up by id on itemView each
    // time.
    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
    };
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    View view = holder.itemView;
    // Both layouts use tv_name, for the header title and for the conversation name.
    TextView title = view.findViewById(R.id.tv_name);
    if (items.get(position) instanceof MessagingSectionHeader) {
      MessagingSectionHeader header = (MessagingSectionHeader) items.get(position);
      title.setText(header.getFilter().conversationFilter.getTitleResId());
      View seeAll = view.findViewById(R.id.tv_see_all);
      // The see-all action is hidden with GONE when the header asks for no action button, so it
      // takes no space.
      seeAll.setVisibility(header.isShowActionButton() ? View.VISIBLE : View.GONE);
      seeAll.setOnClickListener(v -> onConversationClickListener.onSeeAllClick(header));
      // Header rows stop here; the rest applies only to conversations.
      return;
    }
    AppConversation conversation = (AppConversation) items.get(position);
    if (conversation.isGroup()) {
      title.setText(conversation.getName());
    } else {
      // The name is cleared first because rows are reused, so a recycled row does not show the
      // last conversation's name while the peer loads.
      title.setText("");
      conversation.getPeerUser(context, new UserCallback() {
        @Override
        public void onSuccess(FBUser user, boolean isCache) {
          title.setText(user.getName());
        }

        @Override
        public void onFailed(String error) {
        }

        @Override
        public void onError(String title, String message) {
        }
      });
    }
    FBMessage latest = conversation.getLatestMessage();
    // Example: no latest message gives "", a message with null data gives the photo string,
    // otherwise the message's data is the text.
    String text = latest == null ? "" : latest.getData() != null ? latest.getData() : context.getString(R.string.str_photo);
    if (conversation.isMuted(context)) {
      // A muted conversation gets the muted string and " · " in front of the text.
      text = context.getString(R.string.str_muted) + " · " + text;
    }
    ((TextView) view.findViewById(R.id.tv_last_message)).setText(text);
    // The listener is read when tapped, not when bound, so it must be set before the first tap.
    view.setOnClickListener(v -> onConversationClickListener.onConversationClick(conversation));
    view.findViewById(R.id.iv_setting).setOnClickListener(v -> onConversationClickListener.onSettingClick(conversation));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
}
