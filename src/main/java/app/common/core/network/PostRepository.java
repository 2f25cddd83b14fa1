/*
 * Singleton wrappers around ApiService that build a Retrofit call, register it and enqueue it.
 * Each wrapper gets the service from ApiClient, builds any JSON body with json() from key/value
 * pairs, and hands the call to send, which records it in a weak set and then enqueues it with the
 * caller's callback. Wrappers that return boolean check SessionManager for a signed-in user first.
 * When nobody is signed in they return false and never call the callback. checkUserStatus puts its
 * own callback in front of the caller's so that the session user is updated before the caller
 * hears back.
 */
package app.common.core.network;

import android.content.Context;

import com.quabeto.talklife.model.Users;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import app.common.core.manager.SessionManager;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * The server calls that build their own request (each sends one ApiService call), and the calls in flight.
 */
public class PostRepository {
  /**
   * Created lazily by getInstance; QuestionRepository declares its own field of this name, so its
   * singleton is a separate object.
   */
  public static PostRepository instance;
  /**
   * The application context, so keeping it in a static singleton does not hold on to an Activity.
   */
  public final Context context;
  /** The registered calls; a call is dropped once nothing (i.e. no pending request) holds it. */
  private final Set<Call> calls = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  public PostRepository(Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * Synchronized so that two threads cannot both create an instance; the context only matters on
   * the first call.
   */
  public static synchronized PostRepository getInstance(Context context) {
    if (instance == null) {
      instance = new PostRepository(context);
    }
    return instance;
  }

  /** The signed-in user's id, or null. */
  public String getUserId() {
    // Read from SessionManager on each call, so it follows sign-in and sign-out without caching
    // anything here.
    Users user = SessionManager.getInstance(context).getCurrentUser();
    return user == null ? null : user.getId();
  }

  /**
   * Only the call is recorded; the callback argument is not kept.
   */
  public void addCall(ApiCallback callback, Call call) {
    calls.add(call);
  }

  /** A JSON body from alternating keys and values; a null value leaves its key out. */
  public static RequestBody json(Object... keysAndValues) {
    JSONObject json = new JSONObject();
    try {
      // Steps by two: even indexes are keys and the next index holds the value. An odd argument
      // count fails at i + 1 with ArrayIndexOutOfBoundsException.
      for (int i = 0; i < keysAndValues.length; i += 2) {
        // The cast requires every key to be a String, otherwise a ClassCastException is thrown;
        // e.g. json("Token", "t", "OsType", "android") gives {"Token":"t","OsType":"android"}.
        json.put((String) keysAndValues[i], keysAndValues[i + 1]);
      }
    } catch (JSONException e) {
      // Turns the checked exception into an unchecked one, so callers need no try block.
      throw new IllegalArgumentException(e);
    }
    // With no arguments the body is {}.
    return RequestBody.create(json.toString(), MediaType.parse("application/json; charset=utf-8"));
  }

  ApiService service() {
    return ApiClient.getInstance(context).getService();
  }

  /**
   * The call is registered before enqueue, so it is in the set before any response can arrive;
   * enqueue runs it asynchronously.
   */
  void send(Call call, ApiCallback callback) {
    addCall(callback, call);
    call.enqueue(callback);
  }

  /** Wrappers returning boolean send nothing and return false when this is false. */
  private boolean signedIn() {
    return SessionManager.getInstance(context).getCurrentUser() != null;
  }

  // Account

  public void fetchUser(ApiCallback callback) {
    // Sends an empty JSON object and, unlike checkUserStatus, does no sign-in check.
    send(service().fetchUser(json()), callback);
  }

  /** The user that the server answers with is stored before the callback runs. */
  public boolean checkUserStatus(ApiCallback callback) {
    if (!signedIn()) {
      return false;
    }
    // Reuses the caller's context and showLoading, so the loading behaviour is what the caller
    // asked for.
    send(service().checkUserStatus(json()), new ApiCallback<UserResponse>(callback.context, callback.showLoading) {
      @Override
      public void onSuccess(Call<UserResponse> call, UserResponse response) {
        // A response without a user leaves the stored user as it was, but still reaches the
        // caller.
        if (response.user != null) {
          SessionManager.getInstance(context).saveUser(response.user);
        }
        // Saving first means the caller's callback already sees the updated session user.
        callback.onSuccess(call, response);
      }

      @Override
      public void onError(Call<UserResponse> call, int statusCode, UserResponse errorResponse) {
        // Errors pass through unchanged.
        callback.onError(call, statusCode, errorResponse);
      }
    });
    return true;
  }

  public void registerPushToken(String token, ApiCallback callback) {
    // OsType is always "android".
    send(service().registerPushToken(json("Token", token, "OsType", "android")), callback);
  }

  public boolean submitAge(boolean is16OrOver, ApiCallback callback) {
    if (!signedIn()) {
      return false;
    }
    send(service().submitAge(json("Is16OrOverConfirmed", is16OrOver)), callback);
    return true;
  }

  /** Sends only the non-null fields (and the birth timestamp when not 0). */
  public void updateProfile(String displayName, String bio, String firstName, String lastName,
      Boolean isHideTrigger, String dateOfBirth, long timeStampOfBirth, Boolean isChatDisabled,
      String avatarPath, ApiCallback callback) {
    // A timestamp of 0 becomes null and is dropped; e.g. only bio "hi" with timestamp 0 sends
    // {"Bio":"hi"}.
    send(service().updateProfile(json("DisplayName", displayName, "Bio", bio, "FirstName", firstName,
        "LastName", lastName, "IsHideTrigger", isHideTrigger, "DateOfBirth", dateOfBirth,
        "TimeStampOfBirth", timeStampOfBirth == 0 ? null : timeStampOfBirth,
        "IsChatDisabled", isChatDisabled, "AvatarPath", avatarPath)), callback);
  }

  // App

  public void getGuestConfigs(ApiCallback callback) {
    send(service().getGuestConfigs(), callback);
  }

  public void logPageView(int pageType) {
    // The result is ignored: an empty ApiCallback gets false where checkUserStatus passes
    // showLoading.
    send(service().logPageView(json("PageType", pageType)), new ApiCallback<ApiResponse>(context, false) {
    });
  }

  // Posts

  public void getGiftCardQuestion(String giftCardId, ApiCallback callback) {
    send(service().getGiftCardQuestion(giftCardId), callback);
  }

  public void fetchCategories(ApiCallback callback) {
    send(service().getCategories(), callback);
  }

  public boolean checkNewPost(ApiCallback callback) {
    if (!signedIn()) {
      return false;
    }
    send(service().checkNewPost(json()), callback);
    return true;
  }

  public void getCovers(ApiCallback callback) {
    send(service().getCovers(), callback);
  }

  // Profile

  public boolean loadUserPhotos(String userId, ApiCallback callback) {
    if (!signedIn()) {
      return false;
    }
    send(service().getUserPhotos(userId), callback);
    return true;
  }

  public void getViewedProfiles(int pageIndex, int pageSize, ApiCallback callback) {
    // The paging values go through unchecked.
    send(service().getViewedProfiles(pageIndex, pageSize), callback);
  }

  // Purchases

  public void beginIapTransaction(String packageId, String productId, String extraId, ApiCallback callback) {
    // A null extraId is left out of the body.
    send(service().beginIapTransaction(json("PackageId", packageId, "ProductId", productId, "ExtraId", extraId)),
        callback);
  }

  public void completeIapTransaction(String packageId, String productId, String extraId, String purchaseToken,
      String orderId, ApiCallback callback) {
    send(service().completeIapTransaction(json("PackageId", packageId, "ProductId", productId, "ExtraId", extraId,
        "PurchaseToken", purchaseToken, "OrderId", orderId)), callback);
  }

  public void completePurchase(String packageId, String productId, String extraId, String purchaseToken,
      String orderId, ApiCallback callback) {
    // Sends exactly the same request as completeIapTransaction.
    completeIapTransaction(packageId, productId, extraId, purchaseToken, orderId, callback);
  }

  public void verifyPurchases(List<String> receiptData, ApiCallback callback) {
    // The receipts are sent as a JSON array under ReceiptData.
    send(service().verifyPurchases(json("ReceiptData", new JSONArray(receiptData))), callback);
  }

  public void restoreTransactions(List<String> receiptData, ApiCallback callback) {
    // Restoring sends the same verify request.
    verifyPurchases(receiptData, callback);
  }

  // Surveys

  public boolean startSurvey(int surveyId, int surveyType, ApiCallback callback) {
    if (!signedIn()) {
      return false;
    }
    // surveyType is sent as SurveyQuestionTypeId, the key that every survey call here uses for it.
    send(service().startSurvey(json("SurveyId", surveyId, "SurveyQuestionTypeId", surveyType)), callback);
    return true;
  }

  public void skipSurvey(int surveyType, ApiCallback callback) {
    send(service().skipSurvey(json("SurveyQuestionTypeId", surveyType)), callback);
  }

  /** Declines (closes) the survey of this type. */
  public void declineSurvey(int surveyType, ApiCallback callback) {
    send(service().declineSurvey(json("SurveyQuestionTypeId", surveyType)), callback);
  }

  public void updateSurveyTime(int surveyTimeId, int surveyType, ApiCallback callback) {
    // Both ids are sent as numbers.
    send(service().updateSurveyTime(json("SurveyTimeId", surveyTimeId, "SurveyQuestionTypeId", surveyType)),
        callback);
  }

  public void fetchSurvey(ApiCallback callback) {
    send(service().getCurrentSurvey(), callback);
  }

  // Help and chat

  public void fetchHelpContent(ApiCallback callback) {
    send(service().getHelpContent(), callback);
  }

  public boolean kickMember(String groupId, String userId, long durationMs, ApiCallback callback) {
    if (!signedIn()) {
      return false;
    }
    // The duration is sent as given under Duration, with no unit conversion.
    send(service().kickMember(groupId, json("UserId", userId, "Duration", durationMs)), callback);
    return true;
  }
}
