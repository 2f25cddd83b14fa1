/*
 * Renders a list that mixes month headers and posts. getItemViewType picks a view type for each
 * item, and onCreateViewHolder inflates either a header or a post card. A video card is the same
 * post layout with its video frame made visible. bindViewHolder fills a card and wires each tap to
 * the listener field, which is read only when a tap happens, so it may be set after the adapter is
 * attached. isDetail and hasOptions are read on every bind, so changing them shows only after the
 * list rebinds.
 */
package app.shared.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.FeedTimeHeader;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.Users;

import java.util.List;

import app.common.core.manager.SessionManager;
import app.common.core.theme.ThemeHelper;
import app.shared.core.listener.PostListener;

/**
 * The post cards of a list: author, time, text, hearts and replies; taps go to the listener.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * A plain post, and also a feedTypeId 2 post that has no posted URL (see getViewType).
   */
  public static final int TYPE_POST = 0;
  /** A post with a YouTube video (FeedTypeId 2). */
  public static final int TYPE_VIDEO = 1;
  public final Activity activity;
  /**
   * Holds FeedTimeHeader and QuestionDTO objects; any other type fails the cast in
   * getItemViewType. The list passed in is kept as is, so the owner calls the notify methods after
   * changing it.
   */
  public final List<Object> items;
  /** The list shows the user's private posts (the diary). */
  public final boolean isPrivateMode;
  /** The card heads a post's own screen. */
  public boolean isDetail;
  /** The cards offer the post's options (as the diary and a post's own screen always do). */
  public boolean hasOptions;
  /**
   * May be null; every tap handler checks it before calling, so taps do nothing until it is set.
   */
  public PostListener listener;
  /**
   * Matches '#' followed by word characters: in "hi #calm day" the match is "#calm", with the '#'
   * included.
   */
  private static final java.util.regex.Pattern TAG = java.util.regex.Pattern.compile("#(\\w+)");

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
    public final ImageView photoView;
    public final ImageButton starButton;
    public final View modToolsText;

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
      photoView = view.findViewById(R.id.iv_photo);
      starButton = view.findViewById(R.id.ib_star);
      modToolsText = view.findViewById(R.id.tv_mod_tools);
    }
  }

  /** A video post's card: the player goes in youtubeContainer over the thumbnail. */
  public static class VideoViewHolder extends PostViewHolder {
    public final LinearLayout youtubeContainer;
    public final ImageView thumbnailView;
    public final ImageButton playButton;
    public final ImageButton fullScreenButton;
    public final View linkPreviewLayout;
    public final View fullScreenContainer;

    public VideoViewHolder(View view) {
      super(view);
      // The video frame is made visible only here; a plain PostViewHolder leaves it as the layout
      // sets it.
      view.findViewById(R.id.fl_video).setVisibility(View.VISIBLE);
      youtubeContainer = view.findViewById(R.id.ll_youtube);
      thumbnailView = view.findViewById(R.id.iv_thumbnail);
      playButton = view.findViewById(R.id.ib_play);
      fullScreenButton = view.findViewById(R.id.ib_full_screen);
      linkPreviewLayout = view.findViewById(R.id.ll_link_preview);
      fullScreenContainer = view.findViewById(R.id.fl_full_screen);
    }
  }

  public PostAdapter(Activity activity, List<Object> items, boolean isPrivateMode) {
    this.activity = activity;
    this.items = items;
    this.isPrivateMode = isPrivateMode;
  }

  public int getViewType(QuestionDTO question) {
    // Both conditions must hold, so a feedTypeId 2 post with a null posted URL gets TYPE_POST.
    return question.feedTypeId == 2 && question.getPostedUrl() != null ? TYPE_VIDEO : TYPE_POST;
  }

  @Override
  public int getItemViewType(int position) {
    Object item = items.get(position);
    // Headers get TYPE_MONTH (-1), and every other item is cast to QuestionDTO.
    return item instanceof FeedTimeHeader ? TYPE_MONTH : getViewType((QuestionDTO) item);
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so the list reports zero items until data is set.
    return items == null ? 0 : items.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Headers have their own layout. Both post types use item_post, and VideoViewHolder differs
    // only in the views it finds and the frame it reveals.
    if (viewType == TYPE_MONTH) {
      return new MonthViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_feed_time_header, parent, false));
    }
    View card = LayoutInflater.from(activity).inflate(R.layout.item_post, parent, false);
    return viewType == TYPE_VIDEO ? new VideoViewHolder(card) : new PostViewHolder(card);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof MonthViewHolder) {
      ((MonthViewHolder) holder).bind((FeedTimeHeader) items.get(position));
      return;
    }
    // The view type is computed again from the item. bindViewHolder then casts the holder to
    // PostViewHolder, which both post holders are.
    bindViewHolder(getItemViewType(position), (QuestionDTO) items.get(position), holder);
  }

  public void bindViewHolder(int viewType, QuestionDTO question, RecyclerView.ViewHolder viewHolder) {
    // The cast throws unless viewHolder is a PostViewHolder or a VideoViewHolder.
    PostViewHolder holder = (PostViewHolder) viewHolder;
    ThemeHelper theme = ThemeHelper.getInstance(activity);
    // The card colour is chosen on every bind, so after a theme switch a recycled card shows the
    // current theme once it is rebound.
    int card = theme.isDarkTheme() ? R.color.theme_toolbar_dark : R.color.post_card_light;
    holder.cardView.setCardBackgroundColor(activity.getColor(card));
    holder.nameText.setTextColor(theme.getTextColor());
    holder.contentText.setTextColor(theme.getTextColor());
    holder.timeText.setTextColor(theme.getSecondaryTextColor());
    // A post counts as anonymous by its flag or when it has no creator. This also keeps
    // getCreatedBy() from being called on null in the next line, and anonymous names ignore taps
    // (see the name handler).
    boolean anonymous = question.isIsAnonymous() || question.getCreatedBy() == null;
    String name = anonymous ? activity.getString(R.string.feed_anonymous) : question.getCreatedBy().getDisplayName();
    holder.nameText.setText(name);
    holder.timeText.setText(question.getTimePost());
    CharSequence content = keywords(question.getContent());
    holder.contentText.setText(content);
    // LinkMovementMethod is what lets the tag spans receive taps; it is installed only when the
    // text holds a '#'.
    if (content.toString().contains("#")) {
      holder.contentText.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }
    ImageView photo = holder.photoView;
    String photoUrl = question.photoFeedUrl;
    // A null or empty photoFeedUrl hides the photo. The image is loaded and its tap is wired only
    // when the photo is shown.
    photo.setVisibility(photoUrl == null || photoUrl.isEmpty() ? View.GONE : View.VISIBLE);
    if (photo.getVisibility() == View.VISIBLE) {
      com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(photoUrl, photo);
      photo.setOnClickListener(v -> {
        if (listener != null) {
          listener.onImageClick(photoUrl);
        }
      });
    }
    ImageButton star = holder.starButton;
    // The star is visible only on a post's own screen, but its icon and handler are set in every
    // case.
    star.setVisibility(isDetail ? View.VISIBLE : View.GONE);
    updateStarButton(star, question, question.isStar());
    star.setOnClickListener(v -> {
      if (listener != null) {
        // The requested state is the inverse of isStar() at tap time. It is read then, not at bind
        // time, so it follows any change the listener made to the question.
        listener.onStarClick(question, !question.isStar(), star);
      }
    });
    holder.commentCountText.setText(activity.getString(R.string.feed_comments, question.getAnswerCount()));
    updateHeartButton(holder.heartButton, question, question.isHeart());
    updateHeartCount(question, holder.heartCountText);
    holder.nameText.setOnClickListener(v -> {
      if (listener != null && !anonymous) {
        listener.onAvatarClick(question);
      }
    });
    // One handler is shared by the whole card and by the reply count.
    View.OnClickListener open = v -> {
      if (listener != null) {
        listener.onCommentClick(question);
      }
    };
    holder.itemView.setOnClickListener(open);
    holder.commentCountText.setOnClickListener(open);
    // Options show in the diary, on a post's own screen, or wherever hasOptions is set.
    holder.optionButton.setVisibility(isPrivateMode || isDetail || hasOptions ? View.VISIBLE : View.GONE);
    holder.optionButton.setOnClickListener(v -> {
      if (listener != null) {
        listener.onOptionsClick(question);
      }
    });
    View modTools = holder.modToolsText;
    Users me = SessionManager.getInstance(activity).getCurrentUser();
    // Mod tools need all three: a post's own screen, a signed-in user, and that user being an
    // admin or moderator. The session is read again on every bind.
    modTools.setVisibility(isDetail && me != null && me.isAdminOrModerator() ? View.VISIBLE : View.GONE);
    modTools.setOnClickListener(v -> {
      if (listener != null) {
        listener.onModToolsClick(question);
      }
    });
    holder.heartButton.setOnClickListener(v -> {
      if (listener != null) {
        // Passes the button and count views so the listener can update them in place. The
        // requested state is the inverse of isHeart() at tap time.
        listener.onHeartClick(question, !question.isHeart(), holder.heartButton, holder.heartCountText);
      }
    });
  }

  public void updateHeartButton(ImageButton button, QuestionDTO question, boolean isHeart) {
    // Only isHeart chooses the icon.
    button.setImageResource(isHeart ? R.drawable.ic_heart_on : R.drawable.ic_heart_off);
  }

  public void updateStarButton(ImageButton button, QuestionDTO question, boolean isStar) {
    button.setImageResource(isStar ? R.drawable.ic_star_on : R.drawable.ic_star_off);
  }

  /** The text with each #tag a link that goes to the listener's keyword search. */
  private CharSequence keywords(String content) {
    // Null text becomes empty, so the matcher and the caller's toString() both work.
    android.text.SpannableString text = new android.text.SpannableString(content == null ? "" : content);
    java.util.regex.Matcher matcher = TAG.matcher(text);
    while (matcher.find()) {
      // group() keeps the '#', so the listener receives "#calm", not "calm".
      String keyword = matcher.group();
      // Each match gets its own span over just that tag. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span
      // from growing at its edges.
      text.setSpan(new android.text.style.ClickableSpan() {
        @Override
        public void onClick(View view) {
          if (listener != null) {
            listener.onKeywordClick(true, keyword);
          }
        }
      }, matcher.start(), matcher.end(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return text;
  }

  public void updateHeartCount(QuestionDTO question, TextView countView) {
    // Negative counts show as zero: -1 shows "0", and 5 shows "5".
    countView.setText(String.valueOf(Math.max(0, question.getHeartCount())));
  }

  /**
   * Negative so it cannot collide with TYPE_POST (0) or TYPE_VIDEO (1).
   */
  public static final int TYPE_MONTH = -1;

  /** The month and year above a diary's entries of that month. */
  public static class MonthViewHolder extends RecyclerView.ViewHolder {
    /**
     * The header layout's root must be a TextView, because bind casts itemView to one.
     */
    public MonthViewHolder(View view) {
      super(view);
    }

    public void bind(FeedTimeHeader header) {
      // getMonth() is taken as 1-based, hence the -1 into the zero-based array of month names in
      // the default locale: 3 gives March's name.
      String month = java.text.DateFormatSymbols.getInstance().getMonths()[header.getMonth() - 1];
      ((TextView) itemView).setText(month + " " + header.getYear());
      ((TextView) itemView).setTextColor(ThemeHelper.getInstance(itemView.getContext()).getTextColor());
    }
  }
}
