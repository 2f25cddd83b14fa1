/*
 * Drives the post screen's RecyclerView from a list of mixed objects, choosing a view type by each
 * object's class. The header is one prebuilt activity view reused as a row. Other rows are
 * inflated and bound by looking up views by id. Comment rows collapse when hidden, indent replies
 * and show actions according to state and role. Every tap calls itemListener, which it reads at
 * the moment of the tap.
 */
package app.shared.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.PostDetailActivity;
import com.quabeto.talklife.model.BaseComment;
import com.quabeto.talklife.model.ControlSubComment;
import com.quabeto.talklife.model.SubComment;
import com.quabeto.talklife.model.Users;

import java.util.List;

import app.common.core.manager.SessionManager;
import app.common.core.theme.ThemeHelper;
import app.common.core.util.ImageFileUtils;

/**
 * A post's screen as one list: the post (a View, first), its comments with their replies indented under them,
 * the rows that load, open or hide replies, and the row saying there are no comments yet. A hidden comment takes
 * no room. Taps go to itemListener.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * View type codes returned by getItemViewType and used to pick a layout.
   */
  static final int HEADER = 0;
  static final int COMMENT = 1;
  static final int CONTROL = 2;
  static final int EMPTY = 3;
  public final PostDetailActivity activity;
  /**
   * The list is held as given; whoever changes it must notify the adapter.
   */
  public final List<Object> items;
  /**
   * Must be set before any row is tapped.
   */
  public ItemListener itemListener;

  public interface ItemListener {
    void onReplyClick(BaseComment comment);

    void onOptionsClick(BaseComment comment, boolean modTools);

    void onUserClick(BaseComment comment);

    void onControlClick(ControlSubComment control);
  }

  public CommentAdapter(PostDetailActivity activity, List<Object> items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public int getItemViewType(int position) {
    Object item = items.get(position);
    // A View is the header, a BaseComment is a comment, a ControlSubComment is a control, and any
    // other object is the empty row.
    return item instanceof View ? HEADER : item instanceof BaseComment ? COMMENT : item instanceof ControlSubComment ? CONTROL : EMPTY;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    if (viewType == HEADER) {
      // The same header view is reused, so it is first detached from any earlier parent, because a
      // view can have only one parent.
      view = activity.headerView;
      if (view.getParent() != null) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
      // Replaces the header's layout params with RecyclerView ones, full width and wrapping its
      // content.
      view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    } else {
      int layout = viewType == COMMENT ? R.layout.item_comment : viewType == CONTROL ? R.layout.item_comment_control : R.layout.item_comment_empty;
      view = LayoutInflater.from(activity).inflate(layout, parent, false);
    }
    // A bare anonymous holder, because binding finds its views by id each time.
    return new RecyclerView.ViewHolder(view) {
    };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Object item = items.get(position);
    View view = holder.itemView;
    int textColor = ThemeHelper.getInstance(activity).getTextColor();
    if (item instanceof BaseComment) {
      bindComment(view, (BaseComment) item, textColor);
    } else if (item instanceof ControlSubComment) {
      ControlSubComment control = (ControlSubComment) item;
      TextView text = view.findViewById(R.id.tv_content);
      // HIDE shows a fixed label. Other controls use a plural string that picks its form by the
      // remaining count and formats that count into the text.
      text.setText(control.getControlType() == ControlSubComment.ControlType.HIDE ? activity.getString(R.string.comment_hide_replies)
          : activity.getResources().getQuantityString(R.plurals.comment_view_replies, control.getRemainingSubComment(),
              control.getRemainingSubComment()));
      // A click calls itemListener with this row's control.
      view.setOnClickListener(v -> itemListener.onControlClick(control));
    } else if (!(item instanceof View)) {
      ((TextView) view.findViewById(R.id.tv_content)).setTextColor(textColor);
    }
  }

  private void bindComment(View view, BaseComment comment, int textColor) {
    // A comment counts as hidden only when it has a creator and isHide returns true.
    boolean hidden = comment.getCreatedBy() != null && comment.isHide(activity);
    view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    // Height 0 together with GONE makes the row take no room. Recycled holders reset both values
    // on every bind.
    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hidden ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT));
    // A reply is indented 40dp on top of the 16dp base, so its start padding is 56dp.
    int indent = comment instanceof SubComment ? ImageFileUtils.dpToPx(activity, 40) : 0;
    view.setPaddingRelative(indent + ImageFileUtils.dpToPx(activity, 16), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
    TextView name = view.findViewById(R.id.tv_name);
    TextView content = view.findViewById(R.id.tv_content);
    TextView time = view.findViewById(R.id.tv_time);
    TextView reply = view.findViewById(R.id.tv_reply);
    TextView options = view.findViewById(R.id.tv_option);
    TextView modTools = view.findViewById(R.id.tv_mod_tools);
    name.setTextColor(textColor);
    content.setTextColor(textColor);
    // A missing creator is treated as anonymous, so no display name is read from null.
    boolean anonymous = comment.isAnonymous() || comment.getCreatedBy() == null;
    // isFromTheHawk takes precedence, then anonymous, then the creator's display name.
    name.setText(comment.isFromTheHawk() ? activity.getString(R.string.comment_note) : anonymous
        ? activity.getString(R.string.anonymous) : comment.getCreatedBy().getDisplayName());
    content.setText(ImageFileUtils.formatTaggedContent(comment.getContent(), null));
    String timePost = comment.getTimePost() == null ? "" : comment.getTimePost();
    // An edited comment's time goes through the comment_edited format, and a missing time becomes
    // an empty string.
    time.setText(comment.isEdited() ? activity.getString(R.string.comment_edited, timePost) : timePost);
    // A pinned comment shows the pinned label in place of its time.
    time.setVisibility(comment.isPinned() ? View.GONE : View.VISIBLE);
    view.findViewById(R.id.tv_pinned).setVisibility(comment.isPinned() ? View.VISIBLE : View.GONE);
    // Deleted comments, and comments where isFromTheHawk is true, get no reply, options or
    // mod-tools actions.
    boolean actions = !comment.isDeleted() && !comment.isFromTheHawk();
    reply.setVisibility(actions ? View.VISIBLE : View.GONE);
    options.setVisibility(actions ? View.VISIBLE : View.GONE);
    Users me = SessionManager.getInstance(activity).getCurrentUser();
    // Mod tools also need a signed-in user who is an admin or moderator.
    modTools.setVisibility(actions && me != null && me.isAdminOrModerator() ? View.VISIBLE : View.GONE);
    reply.setOnClickListener(v -> itemListener.onReplyClick(comment));
    options.setOnClickListener(v -> itemListener.onOptionsClick(comment, false));
    modTools.setOnClickListener(v -> itemListener.onOptionsClick(comment, true));
    // The listener is set on every bind, which overwrites a recycled row's listener. It acts only
    // for comments with a named author that are not isFromTheHawk.
    name.setOnClickListener(v -> {
      if (!anonymous && !comment.isFromTheHawk()) {
        itemListener.onUserClick(comment);
      }
    });
  }
}
