/*
 * Trims the question list before QuestionsCallback queues it, so without showAll at most one
 * question reaches the feed.
 */
package app.main.core;

import android.content.Context;

import com.quabeto.talklife.MainFeedActivity;

import java.util.ArrayList;

import app.common.core.network.QuestionListResponse;
import retrofit2.Call;

/**
 * Queues the questions of a gift card: every one with showAll, else only the first.
 */
public class GiftCardQuestionCallback extends QuestionsCallback {
  public final boolean showAll;

  public GiftCardQuestionCallback(Context context, MainFeedActivity activity, boolean showLoading, boolean showAll) {
    super(context, activity, showLoading);
    this.showAll = showAll;
  }

  @Override
  public void onSuccess(Call<QuestionListResponse> call, QuestionListResponse response) {
    // For example, three questions with showAll false become a new list holding only the first. A
    // null list, or one of zero or one questions, passes unchanged.
    if (!showAll && response.questions != null && response.questions.size() > 1) {
      response.questions = new ArrayList<>(response.questions.subList(0, 1));
    }
    super.onSuccess(call, response);
  }
}
