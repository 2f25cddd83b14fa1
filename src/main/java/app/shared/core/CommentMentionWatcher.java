/*
 * Reacts to edits of the comment input through MentionTextWatcher's two hooks. onTextChanged turns
 * the send button on or off. onMention drives a single MentionPopup kept on the activity. The
 * popup is created on the first mention and reused after that. Its list of people is rebuilt from
 * the post and from items on every call, so comments loaded later are included.
 */
package app.shared.core;

import android.text.TextUtils;

import com.quabeto.talklife.PostDetailActivity;
import com.quabeto.talklife.model.BaseComment;
import com.quabeto.talklife.model.CreatedBy;

import java.util.ArrayList;
import java.util.List;

import app.common.core.util.ImageFileUtils;
import app.shared.core.popup.MentionPopup;
import app.shared.core.text.MentionTextWatcher;

/**
 * The comment input: send is on only with text to send; an "@" offers the post's author and commenters to
 * mention.
 */
public class CommentMentionWatcher extends MentionTextWatcher {
  public final PostDetailActivity activity;

  public CommentMentionWatcher(PostDetailActivity context, PostDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(String text) {
    boolean enabled = !ImageFileUtils.isBlank(text);
    activity.sendButton.setEnabled(enabled);
    // Half opacity marks the disabled state.
    activity.sendButton.setAlpha(enabled ? 1f : 0.5f);
  }

  @Override
  public void onMention(int start, String query) {
    // A null query means no mention is being typed, so the popup is dismissed if it exists.
    if (query == null) {
      if (activity.mentionPopup != null) {
        activity.mentionPopup.dismiss();
      }
      return;
    }
    // The mention's start offset is stored on the activity, where mentionSelectListener can reach
    // it.
    activity.mentionStart = start;
    if (activity.mentionPopup == null) {
      activity.mentionPopup = new MentionPopup(activity, activity.commentInput, activity.mentionSelectListener);
    }
    activity.mentionPopup.show(people(), query);
  }

  /** The post's author (unless anonymous) and every named commenter, once each. */
  private List<String[]> people() {
    List<String[]> people = new ArrayList<>();
    // Tracks the ids already added so each person appears once; three comments from one user still
    // give a single entry.
    List<String> ids = new ArrayList<>();
    if (activity.question != null && !activity.question.isIsAnonymous()) {
      add(activity.question.getCreatedBy(), people, ids);
    }
    for (Object item : activity.items) {
      if (item instanceof BaseComment && !((BaseComment) item).isAnonymous()) {
        add(((BaseComment) item).getCreatedBy(), people, ids);
      }
    }
    return people;
  }

  private void add(CreatedBy user, List<String[]> people, List<String> ids) {
    // Skips null users, users with an empty display name, repeated ids and the current user. Each
    // entry is an {id, displayName} pair.
    if (user != null && !TextUtils.isEmpty(user.getDisplayName()) && !ids.contains(user.getId()) && !user.isMe(activity)) {
      ids.add(user.getId());
      people.add(new String[] {user.getId(), user.getDisplayName()});
    }
  }
}
