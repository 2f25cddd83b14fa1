/*
 * Adds fetching a post and reacting to it to PostRepository, reusing its send and json helpers, so
 * these calls are registered and enqueued in the same way.
 */
package app.common.core.network;

import android.content.Context;

/**
 * The post screen's repository: PostRepository's calls plus fetching a post and reacting to it.
 */
public class QuestionRepository extends PostRepository {
  /**
   * Hides PostRepository.instance.
   */
  public static QuestionRepository instance;

  /**
   * Private, so getInstance is the only way to create one.
   */
  private QuestionRepository(Context context) {
    super(context);
  }

  public static synchronized QuestionRepository getInstance(Context context) {
    if (instance == null) {
      instance = new QuestionRepository(context);
    }
    return instance;
  }

  public void getQuestion(String questionId, ApiCallback callback) {
    send(service().getQuestion(questionId), callback);
  }

  public void react(String questionId, int reactionType, boolean selected, ApiCallback callback) {
    // selected is a primitive, so IsSelected is always in the body, false included.
    send(service().react(questionId, json("Type", reactionType, "IsSelected", selected)), callback);
  }
}
