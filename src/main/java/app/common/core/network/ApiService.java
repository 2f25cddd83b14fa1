/*
 * Declares the backend calls as Retrofit methods; ApiClient supplies the base URL, the auth and
 * key headers and the converters. Most calls take a RequestBody the caller builds itself, and
 * except for getConfig each answer is parsed by Gson into a response class. A returned Call does
 * nothing until it is executed or enqueued.
 */
package app.common.core.network;

import java.util.Date;
import java.util.HashMap;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The backend's REST endpoints; paths are relative to the configured base URL.
 */
public interface ApiService {
  @GET
  Call<String> getConfig(@Url String url);

  // Auth and account

  @POST("auth/login")
  Call<UserResponse> login(@Body RequestBody body);

  /**
   * Answers with the same UserResponse shape as login.
   */
  @POST("auth/register")
  Call<UserResponse> register(@Body RequestBody body);

  /**
   * Like every call here typed with a bare ApiResponse, success carries nothing but the Message
   * field.
   */
  @POST("auth/forgot-password")
  Call<ApiResponse> forgotPassword(@Body RequestBody body);

  @POST("auth/change-password")
  Call<ApiResponse> changePassword(@Body RequestBody body);

  @POST("auth/sign-out")
  Call<ApiResponse> signOut(@Body RequestBody body);

  @POST("invites/verify")
  Call<ApiResponse> verifyInviteHash(@Body RequestBody body);

  /**
   * SessionManager.refreshSession sends an empty JSON object here and stores the returned user and
   * muted keywords.
   */
  @POST("users/me")
  Call<UserResponse> fetchUser(@Body RequestBody body);

  /**
   * Answers with the same UserResponse shape as fetchUser, not a bare ApiResponse.
   */
  @POST("users/me/status")
  Call<UserResponse> checkUserStatus(@Body RequestBody body);

  @POST("devices/push-token")
  Call<ApiResponse> registerPushToken(@Body RequestBody body);

  @POST("account/delete")
  Call<ApiResponse> deleteAccount(@Body RequestBody body);

  @POST("users/me/age-confirmation")
  Call<ApiResponse> submitAge(@Body RequestBody body);

  /**
   * The IsUnder16 flag and the Age come back together in one AgeCheckResponse.
   */
  @POST("users/me/age-check")
  Call<AgeCheckResponse> checkAge(@Body RequestBody body);

  // App start-up

  @POST("app/version")
  Call<AppVersionResponse> checkAppVersion(@Body RequestBody body);

  /**
   * A GET with no body, answered in the same AppVersionResponse as checkAppVersion.
   */
  @GET("app/guest-configs")
  Call<AppVersionResponse> getGuestConfigs();

  @POST("notifications/counter")
  Call<MessageCounterResponse> getMessageCounter(@Body RequestBody body);

  @POST("feed/emotion-text")
  Call<EmotionTextResponse> getEmotionText(@Body RequestBody body);

  @POST("app/error-reports")
  Call<ApiResponse> reportError(@Body RequestBody body);

  @POST("analytics/page-views")
  Call<ApiResponse> logPageView(@Body RequestBody body);

  // Feed and posts

  @GET("questions")
  Call<ReactionResponse> getQuestions(@Query("userId") String userId, @Query("pageIndex") int pageIndex,
      @Query("pageSize") int pageSize, @Query("arg4") String arg4, @Query("arg5") boolean arg5,
      @Query("arg6") boolean arg6, @Query("arg7") String arg7, @Query("startDate") String startDate,
      @Query("arg9") String arg9, @Query("arg10") String arg10, @Query("arg11") String arg11,
      @Query("arg12") String arg12, @Query("arg13") String arg13, @Query("arg14") String arg14,
      @Query("arg15") String arg15, @Query("arg16") String arg16);

  /**
   * An overload of the GET getQuestions; Java picks this one when the only argument is a
   * RequestBody.
   */
  @POST("questions/gift-card-queue")
  Call<QuestionListResponse> getQuestions(@Body RequestBody body);

  @GET("questions/{id}")
  Call<QuestionResponse> getQuestion(@Path("id") String questionId);

  /**
   * Each map entry becomes one multipart part named by its key. The caller builds every
   * RequestBody, including any file part and its media type.
   */
  @Multipart
  @POST("questions")
  Call<PostResponse> createPost(@PartMap HashMap<String, RequestBody> parts);

  /**
   * Unlike createPost, an edit sends a single body and names the post in the path.
   */
  @POST("questions/{id}/edit")
  Call<PostResponse> editPost(@Path("id") String questionId, @Body RequestBody body);

  @POST("questions/{id}/reactions")
  Call<ReactionResponse> react(@Path("id") String questionId, @Body RequestBody body);

  @POST("questions/{id}/delete")
  Call<ApiResponse> deleteQuestion(@Path("id") String questionId);

  @POST("questions/{id}/report")
  Call<ApiResponse> reportQuestion(@Path("id") String questionId);

  @POST("questions/{id}/lock-comments")
  Call<ApiResponse> lockComments(@Path("id") String questionId, @Body RequestBody body);

  @POST("users/{id}/hide")
  Call<ApiResponse> hideUser(@Path("id") String userId);

  @POST("users/{id}/block")
  Call<ApiResponse> blockUser(@Path("id") String userId);

  @POST("questions/check-new")
  Call<ApiResponse> checkNewPost(@Body RequestBody body);

  /**
   * Answers in the same QuestionListResponse as the gift-card-queue overload of getQuestions.
   */
  @GET("gift-cards/{id}/question")
  Call<QuestionListResponse> getGiftCardQuestion(@Path("id") String giftCardId);

  @GET("categories")
  Call<CategoryListResponse> getCategories();

  /**
   * Diary posts share the ReactionResponse shape with getQuestions and getFeed.
   */
  @POST("diary/posts")
  Call<ReactionResponse> getDiaryPosts(@Body RequestBody body);

  @POST("diary/posts/share")
  Call<ApiResponse> setDiaryShared(@Body RequestBody body);

  @POST("highlights")
  Call<HighlightsResponse> getHighlights(@Body RequestBody body);

  @GET("covers")
  Call<CoverListResponse> getCovers();

  @POST("content/check")
  Call<ContentCheckResponse> checkContent(@Body RequestBody body);

  // Comments and replies

  @GET("questions/{questionId}/comments")
  Call<CommentsResponse> getComments(@Path("questionId") String questionId, @Query("page") int page,
      @Query("pageSize") int pageSize, @Query("createdAt") Date createdAt);

  @GET("questions/{questionId}/comments/{mainCommentId}/replies/{replyId}")
  Call<ReplyThreadResponse> getReplyThread(@Path("questionId") String questionId,
      @Path("mainCommentId") String mainCommentId, @Path("replyId") String replyId);

  @POST("comments/highlighted-replies")
  Call<HighlightCommentsResponse> getHighlightComments(@Body RequestBody body);

  /**
   * Answers with a bare ApiResponse, whereas postReply returns a PostReplyResponse.
   */
  @POST("comments")
  Call<ApiResponse> postAnswer(@Body RequestBody body);

  @POST("replies")
  Call<PostReplyResponse> postReply(@Body RequestBody body);

  @POST("replies/edit")
  Call<ApiResponse> editReply(@Body RequestBody body);

  @POST("comments/flag")
  Call<ApiResponse> flagAnswer(@Body RequestBody body);

  @POST("replies/flag")
  Call<ApiResponse> flagReply(@Body RequestBody body);

  @POST("comments/report")
  Call<ApiResponse> reportAnswer(@Body RequestBody body);

  @POST("replies/report")
  Call<ApiResponse> reportReply(@Body RequestBody body);

  /**
   * Shares CommentStatusResponse with markReplyNotHelpful.
   */
  @POST("comments/not-helpful")
  Call<CommentStatusResponse> markAnswerNotHelpful(@Body RequestBody body);

  @POST("replies/not-helpful")
  Call<CommentStatusResponse> markReplyNotHelpful(@Body RequestBody body);

  @POST("comments/delete")
  Call<ApiResponse> deleteAnswer(@Body RequestBody body);

  @POST("replies/delete")
  Call<ApiResponse> deleteReply(@Body RequestBody body);

  @POST("comments/pin")
  Call<ApiResponse> pinComment(@Body RequestBody body);

  // Profile, gallery, social

  @GET("users/{id}/photos")
  Call<PhotoListResponse> getUserPhotos(@Path("id") String userId);

  /**
   * Multipart like createPost: one part per map entry, all built by the caller.
   */
  @Multipart
  @POST("users/me/photos")
  Call<ApiResponse> uploadPhoto(@PartMap HashMap<String, RequestBody> parts);

  @POST("users/me/photos/delete")
  Call<ApiResponse> deletePhoto(@Body RequestBody body);

  /**
   * Followers and following share FollowListResponse, and each is chosen by a caller-built body.
   */
  @POST("users/followers")
  Call<FollowListResponse> getFollowers(@Body RequestBody body);

  @POST("users/following")
  Call<FollowListResponse> getFollowing(@Body RequestBody body);

  @POST("users/stories")
  Call<StoriesResponse> getStories(@Body RequestBody body);

  @POST("users/me/stories/edit")
  Call<ApiResponse> editStory(@Body RequestBody body);

  /**
   * Hidden and blocked users share UserListResponse.
   */
  @POST("users/me/hidden")
  Call<UserListResponse> getHiddenUsers(@Body RequestBody body);

  @POST("users/me/blocked")
  Call<UserListResponse> getBlockedUsers(@Body RequestBody body);

  /**
   * Both paging values are ints, so they are always sent, even when zero.
   */
  @GET("users/me/viewed-profiles")
  Call<ViewedProfilesResponse> getViewedProfiles(@Query("pageIndex") int pageIndex,
      @Query("pageSize") int pageSize);

  @POST("moderators/online")
  Call<ModeratorsResponse> getOnlineModerators(@Body RequestBody body);

  @POST("feedback")
  Call<ApiResponse> sendFeedback(@Body RequestBody body);

  /**
   * A GET with no parameters; the list is read from the Achievements field.
   */
  @GET("achievements")
  Call<AchievementsResponse> getAchievements();

  // Settings

  @POST("users/me/profile")
  Call<UserResponse> updateProfile(@Body RequestBody body);

  /**
   * Each settings call posts one caller-built body to its own path and answers with a bare
   * ApiResponse, so none of the stored setting comes back.
   */
  @POST("settings/gender")
  Call<ApiResponse> updateGender(@Body RequestBody body);

  @POST("settings/enabled")
  Call<ApiResponse> updateEnabled(@Body RequestBody body);

  @POST("settings/disabled")
  Call<ApiResponse> updateDisabled(@Body RequestBody body);

  @POST("settings/enabled-mode")
  Call<ApiResponse> updateEnabledMode(@Body RequestBody body);

  @POST("settings/hide")
  Call<ApiResponse> updateHide(@Body RequestBody body);

  @POST("settings/hidden-birthday")
  Call<ApiResponse> updateHiddenBirthday(@Body RequestBody body);

  @POST("settings/remove-triggering-posts")
  Call<ApiResponse> updateRemoveTriggeringPosts(@Body RequestBody body);

  @POST("settings/snooze")
  Call<ApiResponse> updateSnooze(@Body RequestBody body);

  /**
   * A POST with no body; the path alone says whether notifications are turned on or off.
   */
  @POST("settings/notifications/enable")
  Call<ApiResponse> enableNotificationMode();

  @POST("settings/notifications/disable")
  Call<ApiResponse> disableNotificationMode();

  /**
   * These calls change only the server's list; SessionManager's stored keywords change only when
   * the caller saves them or when refreshSession reloads them.
   */
  @POST("settings/muted-keywords/add")
  Call<ApiResponse> addMutedKeyword(@Body RequestBody body);

  @POST("settings/muted-keywords/remove")
  Call<ApiResponse> removeMutedKeyword(@Body RequestBody body);

  // Search

  @POST("search")
  Call<SearchResponse> search(@Body RequestBody body);

  /**
   * Diary search answers in the same SearchResponse as search.
   */
  @POST("diary/search")
  Call<SearchResponse> searchDiary(@Body RequestBody body);

  @POST("search/keywords")
  Call<ApiResponse> saveSearchKeyword(@Body RequestBody body);

  @POST("search/keywords/popular")
  Call<SearchKeywordsResponse> getSearchKeywords(@Body RequestBody body);

  // Gifts and purchases

  @POST("gifts/catalog")
  Call<GiftResponse> getGifts(@Body RequestBody body);

  /**
   * Answers with a SendGiftResponse; getGivenGifts has its own GivenGiftsResponse.
   */
  @POST("gifts/give")
  Call<SendGiftResponse> giveGift(@Body RequestBody body);

  @POST("gifts/given")
  Call<GivenGiftsResponse> getGivenGifts(@Body RequestBody body);

  @POST("iap/begin")
  Call<ApiResponse> beginIapTransaction(@Body RequestBody body);

  /**
   * Of the three purchase calls, only completion returns a body beyond ApiResponse, a
   * CardResponse.
   */
  @POST("iap/complete")
  Call<CardResponse> completeIapTransaction(@Body RequestBody body);

  @POST("iap/verify")
  Call<ApiResponse> verifyPurchases(@Body RequestBody body);

  // Surveys

  @POST("surveys/answers")
  Call<ApiResponse> submitSurveyAnswers(@Body RequestBody body);

  /**
   * Answers with a PrimarySurveyResponse; the other survey calls answer with a bare ApiResponse.
   */
  @POST("surveys/primary")
  Call<PrimarySurveyResponse> submitPrimarySurvey(@Body RequestBody body);

  @POST("surveys/results")
  Call<ApiResponse> submitSurveyResults(@Body RequestBody body);

  @POST("surveys/start")
  Call<ApiResponse> startSurvey(@Body RequestBody body);

  @POST("surveys/skip")
  Call<ApiResponse> skipSurvey(@Body RequestBody body);

  @POST("surveys/decline")
  Call<ApiResponse> declineSurvey(@Body RequestBody body);

  @POST("surveys/time")
  Call<ApiResponse> updateSurveyTime(@Body RequestBody body);

  /**
   * Parsed as a bare ApiResponse, so Gson keeps only the Message field and drops any other fields
   * of the answer. The same holds for getMovementsForWellness and getHelpContent.
   */
  @GET("surveys/current")
  Call<ApiResponse> getCurrentSurvey();

  // Wellness, student services, help

  @POST("wellness/categories")
  Call<WellnessCategoriesResponse> getWellnessCategories(@Body RequestBody body);

  @GET("wellness/movements")
  Call<ApiResponse> getMovementsForWellness();

  @POST("student-services")
  Call<ServicesResponse> getServices(@Body RequestBody body);

  @GET("help/content")
  Call<ApiResponse> getHelpContent();

  // Chat

  @POST("chat/groups/{groupId}/kick")
  Call<ApiResponse> kickMember(@Path("groupId") String groupId, @Body RequestBody body);

  // Hidden and blocked users

  @POST("users/{id}/unhide")
  Call<ApiResponse> unhideUser(@Path("id") String userId);

  @POST("users/{id}/unblock")
  Call<ApiResponse> unblockUser(@Path("id") String userId);

  // A profile

  @GET("users/{id}")
  Call<UserResponse> getUserProfile(@Path("id") String userId);

  /**
   * Answers with a UserResponse, unlike blockUser and hideUser, which answer with a bare
   * ApiResponse. unfollowUser does the same.
   */
  @POST("users/{id}/follow")
  Call<UserResponse> followUser(@Path("id") String userId);

  @POST("users/{id}/unfollow")
  Call<UserResponse> unfollowUser(@Path("id") String userId);

  /**
   * Answers with a UserResponse, like updateProfile.
   */
  @POST("users/me/cover")
  Call<UserResponse> updateCover(@Body RequestBody body);

  // Main feed

  @GET("feed")
  Call<ReactionResponse> getFeed(@Query("type") String type, @Query("pageIndex") int pageIndex,
      @Query("pageSize") int pageSize, @Query("startDate") String startDate);

  /**
   * A POST with a caller-built body, answered in NotificationsResponse.
   */
  @POST("notifications")
  Call<NotificationsResponse> getNotifications(@Body RequestBody body);

  /**
   * The int is written into the path as decimal text; a surveyType of 2 requests
   * surveys/2/questions.
   */
  @GET("surveys/{type}/questions")
  Call<SurveyQuestionsResponse> getSurveyQuestions(@Path("type") int surveyType);
}
