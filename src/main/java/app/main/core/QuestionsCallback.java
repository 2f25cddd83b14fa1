/*
 * Passes the questions to MainFeedActivity.queueQuestions while the feed is live; a null list
 * queues nothing. GiftCardQuestionCallback trims the list before calling this.
 */
package app.main.core;

import android.content.Context;

import com.quabeto.talklife.MainFeedActivity;

import java.util.ArrayList;

import app.common.core.network.QuestionListResponse;
import retrofit2.Call;

/**
 * Queues the fetched gift-card questions on the main feed.
 */
public class QuestionsCallback extends MainFeedCallback<QuestionListResponse> {

  public QuestionsCallback(Context context, MainFeedActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }

  @Override
  public void onSuccess(Call<QuestionListResponse> call, QuestionListResponse response) {
    if (isLive() && response.questions != null) {
      // A copy is queued, so the queue does not share the answer's list.
      MainFeedActivity.queueQuestions(activity, new ArrayList<>(response.questions));
    }
  }
}
