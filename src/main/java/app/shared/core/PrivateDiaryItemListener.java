package app.shared.core;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.PostDetailActivity;
import com.quabeto.talklife.PrivateDiaryActivity;
import com.quabeto.talklife.model.QuestionDTO;

import app.shared.core.listener.PostListener;

/** A diary entry opens on its own screen (request 10211); its options offer to share it on the public feed. */
public class PrivateDiaryItemListener implements PostListener {
  public final PrivateDiaryActivity activity;

  public PrivateDiaryItemListener(PrivateDiaryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCommentClick(QuestionDTO question) {
    openPost(activity, question);
  }

  /** The post on its own screen, which answers request 10211 with the post as it now is. */
  public static void openPost(android.app.Activity activity, QuestionDTO question) {
    Intent intent = new Intent(activity, PostDetailActivity.class)
        .putExtra("talklife.intent.post_detail_id", question.getId()).putExtra("talklife.intent.question.dto", question);
    activity.startActivityForResult(intent, 10211);
  }

  @Override
  public void onOptionsClick(QuestionDTO question) {
    if (question.isShared()) {
      activity.showMessage(activity.getString(R.string.diary_already_shared));
      return;
    }
    new AlertDialog.Builder(activity).setMessage(R.string.diary_share_message)
        .setPositiveButton(R.string.diary_share, (dialog, which) -> activity.shareEntry(question, dialog, which))
        .setNegativeButton(R.string.cancel, PrivateDiaryActivity::dismissDialog).show();
  }
}
