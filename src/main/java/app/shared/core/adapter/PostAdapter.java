package app.shared.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.FeedTimeHeader;
import com.quabeto.talklife.model.QuestionDTO;

import java.util.List;

import app.common.core.theme.ThemeHelper;
import app.shared.core.listener.PostListener;

/**
 * The post cards of a list: author, time, text, hearts and replies; taps go to the listener.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final int TYPE_POST = 0;
  public final Activity activity;
  public final List<Object> items;
  /** The list shows the user's private posts (the diary). */
  public final boolean isPrivateMode;
  /** The card heads a post's own screen. */
  public boolean isDetail;
  public PostListener listener;

  /** A post card. */
  public static class PostViewHolder extends RecyclerView.ViewHolder {
    public final CardView cardView;
    public final LinearLayout contentLayout;
    public final TextView nameText;
    public final TextView timeText;
    public final TextView contentText;
    public final ImageButton heartButton;
    public final TextView heartCountText;
    public final TextView commentCountText;
    public final ImageButton optionButton;

    public PostViewHolder(View view) {
      super(view);
      cardView = view.findViewById(R.id.cv_post);
      contentLayout = view.findViewById(R.id.ll_content);
      nameText = view.findViewById(R.id.tv_name);
      timeText = view.findViewById(R.id.tv_time);
      contentText = view.findViewById(R.id.tv_content);
      heartButton = view.findViewById(R.id.ib_heart);
      heartCountText = view.findViewById(R.id.tv_heart_count);
      commentCountText = view.findViewById(R.id.tv_comment_count);
      optionButton = view.findViewById(R.id.ib_option);
    }
  }

  public PostAdapter(Activity activity, List<Object> items, boolean isPrivateMode) {
    this.activity = activity;
    this.items = items;
    this.isPrivateMode = isPrivateMode;
  }

  public int getViewType(QuestionDTO question) {
    return TYPE_POST;
  }

  @Override
  public int getItemViewType(int position) {
    Object item = items.get(position);
    return item instanceof FeedTimeHeader ? TYPE_MONTH : getViewType((QuestionDTO) item);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_MONTH) {
      return new MonthViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_feed_time_header, parent, false));
    }
    return new PostViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_post, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof MonthViewHolder) {
      ((MonthViewHolder) holder).bind((FeedTimeHeader) items.get(position));
      return;
    }
    bindViewHolder(getItemViewType(position), (QuestionDTO) items.get(position), holder);
  }

  public void bindViewHolder(int viewType, QuestionDTO question, RecyclerView.ViewHolder viewHolder) {
    PostViewHolder holder = (PostViewHolder) viewHolder;
    ThemeHelper theme = ThemeHelper.getInstance(activity);
    int card = theme.isDarkTheme() ? R.color.theme_toolbar_dark : R.color.post_card_light;
    holder.cardView.setCardBackgroundColor(activity.getColor(card));
    holder.nameText.setTextColor(theme.getTextColor());
    holder.contentText.setTextColor(theme.getTextColor());
    holder.timeText.setTextColor(theme.getSecondaryTextColor());
    boolean anonymous = question.isIsAnonymous() || question.getCreatedBy() == null;
    String name = anonymous ? activity.getString(R.string.feed_anonymous) : question.getCreatedBy().getDisplayName();
    holder.nameText.setText(name);
    holder.timeText.setText(question.getTimePost());
    holder.contentText.setText(question.getContent());
    holder.commentCountText.setText(activity.getString(R.string.feed_comments, question.getAnswerCount()));
    updateHeartButton(holder.heartButton, question, question.isHeart());
    updateHeartCount(question, holder.heartCountText);
    holder.nameText.setOnClickListener(v -> {
      if (listener != null && !anonymous) {
        listener.onAvatarClick(question);
      }
    });
    View.OnClickListener open = v -> {
      if (listener != null) {
        listener.onCommentClick(question);
      }
    };
    holder.itemView.setOnClickListener(open);
    holder.commentCountText.setOnClickListener(open);
    holder.optionButton.setVisibility(isPrivateMode ? View.VISIBLE : View.GONE);
    holder.optionButton.setOnClickListener(v -> {
      if (listener != null) {
        listener.onOptionsClick(question);
      }
    });
    holder.heartButton.setOnClickListener(v -> {
      if (listener != null) {
        listener.onHeartClick(question, !question.isHeart(), holder.heartButton, holder.heartCountText);
      }
    });
  }

  public void updateHeartButton(ImageButton button, QuestionDTO question, boolean isHeart) {
    button.setImageResource(isHeart ? R.drawable.ic_heart_on : R.drawable.ic_heart_off);
  }

  public void updateHeartCount(QuestionDTO question, TextView countView) {
    countView.setText(String.valueOf(Math.max(0, question.getHeartCount())));
  }

  public static final int TYPE_MONTH = -1;

  /** The month and year above a diary's entries of that month. */
  public static class MonthViewHolder extends RecyclerView.ViewHolder {
    public MonthViewHolder(View view) {
      super(view);
    }

    public void bind(FeedTimeHeader header) {
      String month = java.text.DateFormatSymbols.getInstance().getMonths()[header.getMonth() - 1];
      ((TextView) itemView).setText(month + " " + header.getYeah());
      ((TextView) itemView).setTextColor(ThemeHelper.getInstance(itemView.getContext()).getTextColor());
    }
  }
}
