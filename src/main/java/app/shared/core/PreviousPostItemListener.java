package app.shared.core;

import com.quabeto.talklife.PreviousPostActivity;
import com.quabeto.talklife.model.QuestionDTO;

import app.shared.core.listener.PostListener;

/** A past post opens on its own screen (request 10211), which hands back the post as it now is. */
public class PreviousPostItemListener implements PostListener {
  public final PreviousPostActivity activity;

  public PreviousPostItemListener(PreviousPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCommentClick(QuestionDTO question) {
    PrivateDiaryItemListener.openPost(activity, question);
  }
}
