package app.shared.core.listener;

import android.widget.ImageButton;
import android.widget.TextView;

import com.quabeto.talklife.model.QuestionDTO;

/**
 * What a post card's parts do when tapped; each screen takes the ones it offers.
 */
public interface PostListener {
  default void onAvatarClick(QuestionDTO question) {
  }

  default void onImageClick(String url) {
  }

  default void onModToolsClick(QuestionDTO question) {
  }

  default void onOptionsClick(QuestionDTO question) {
  }

  default void onUserClick(String userId) {
  }

  default void onKeywordClick(boolean isHashTag, String keyword) {
  }

  default void onStarClick(QuestionDTO question, boolean isStar, ImageButton button) {
  }

  /** isHeart: the state the tap asks for. */
  default void onHeartClick(QuestionDTO question, boolean isHeart, ImageButton button, TextView countView) {
  }

  default void onQuestionStateChanged(QuestionDTO question, boolean state) {
  }

  /** The card or its reply count was tapped. */
  default void onCommentClick(QuestionDTO question) {
  }

  default void onGiftClick(QuestionDTO question) {
  }

  default void onMessageClick(QuestionDTO question) {
  }
}
