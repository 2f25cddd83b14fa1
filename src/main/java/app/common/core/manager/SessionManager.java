package app.common.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quabeto.talklife.model.AnimatedReaction;
import com.quabeto.talklife.model.AppConfig;
import com.quabeto.talklife.model.Category;
import com.quabeto.talklife.model.DraftComment;
import com.quabeto.talklife.model.PurchasedItem;
import com.quabeto.talklife.model.TipsHelp;
import com.quabeto.talklife.model.Users;
import com.quabeto.talklife.model.ViewerProfile;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.common.core.network.ApiClient;
import app.common.core.network.ApiCallback;
import app.common.core.network.UserResponse;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * The stored session: the signed-in user with its access token, the app config, the app's own
 * install token, the display settings and the small per-user caches, kept in SharedPreferences
 * files named by the callers ("users", "TALKLIFE_DEFAULT_SETTING", "talklife_chats").
 */
public class SessionManager {
  private static final String SESSION = "session";
  private static final String SETTINGS = "TALKLIFE_DEFAULT_SETTING";
  private static SessionManager instance;
  private final Gson gson = new Gson();
  public final Context context;
  public Users user;
  public AppConfig appConfig;
  public boolean gradient;
  public int messageCount;
  public int notificationCount;
  public int postViewCount;
  public int statusBarHeight;
  public boolean chatVisible;
  public List<AnimatedReaction> reactionSources = new ArrayList<>();

  private SessionManager(Context context) {
    this.context = context.getApplicationContext();
    gradient = getBoolean("IS_GRADIENT", SETTINGS);
  }

  public static synchronized SessionManager getInstance(Context context) {
    if (instance == null) {
      instance = new SessionManager(context);
    }
    return instance;
  }

  private SharedPreferences prefs(String name) {
    return context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  private <T> T read(String key, String name, Type type) {
    String json = prefs(name).getString(key, null);
    return json == null ? null : gson.fromJson(json, type);
  }

  // <editor-fold desc="user, tokens and config">
  public Users getCurrentUser() {
    if (user == null) {
      user = read("USER", SESSION, Users.class);
    }
    return user;
  }

  /**
   * Stores the user; an answer without a token keeps the token already held, and the server's copy keeps the
   * Enter To Send switch, which only this device holds.
   */
  public void saveUser(Users newUser) {
    Users old = getCurrentUser();
    if (newUser != null && newUser.accessToken == null && old != null) {
      newUser.accessToken = old.accessToken;
    }
    if (newUser != null && old != null && newUser.getUserExtension() != null && old.getUserExtension() != null) {
      newUser.getUserExtension().isEnabledEnterToSendMode = old.getUserExtension().isEnabledEnterToSendMode;
    }
    user = newUser;
    saveString("USER", newUser == null ? null : gson.toJson(newUser), SESSION);
  }

  public String getUserId() {
    return getCurrentUser() == null ? null : getCurrentUser().getId();
  }

  public String getUsername() {
    return getCurrentUser() == null ? null : getCurrentUser().getDisplayName();
  }

  public String getAccessToken() {
    return getCurrentUser() == null ? null : getCurrentUser().getAccessToken();
  }

  /** The token this installation got at its first start; it outlives sign-outs. */
  public String getAuthToken() {
    return prefs(SESSION).getString("AUTH_TOKEN", null);
  }

  public void saveAuthToken(String token) {
    saveString("AUTH_TOKEN", token, SESSION);
  }

  public AppConfig getAppConfig() {
    if (appConfig == null) {
      appConfig = read("APP_CONFIG", SESSION, AppConfig.class);
    }
    return appConfig;
  }

  public void saveAppConfig(String json) {
    appConfig = gson.fromJson(json, AppConfig.class);
    saveString("APP_CONFIG", json, SESSION);
  }

  /** Fetches the signed-in user again and stores what the server sends back, with the user's muted keywords. */
  public void refreshSession() {
    if (getAccessToken() == null) {
      return;
    }
    RequestBody body = RequestBody.create("{}", MediaType.parse("application/json; charset=utf-8"));
    ApiClient.getInstance(context).getService().fetchUser(body).enqueue(new ApiCallback<UserResponse>(context, false) {
      @Override
      public void onSuccess(Call<UserResponse> call, UserResponse response) {
        if (response != null && response.user != null) {
          saveUser(response.user);
          setMutedKeywords(response.mutedKeywords);
        }
      }
    });
  }

  /** Signs the user out on this device: the user and its caches go, the install token stays. */
  public void clearUser() {
    saveUser(null);
    prefs("users").edit().clear().apply();
  }

  /** Counts the ended session, so the next start is one more app open. */
  public void endSession() {
    putValue("SESSION_COUNT", getSessionCount() + 1, "users");
    postViewCount = 0;
    messageCount = 0;
  }

  public void clearSessionCache() {
    user = null;
    appConfig = null;
  }

  public int getSessionCount() {
    return prefs("users").getInt("SESSION_COUNT", 0);
  }
  // </editor-fold>

  // <editor-fold desc="display settings">
  public boolean isNightMode() {
    return getBoolean("IS_DARK_MODE", SETTINGS);
  }

  public void setDarkMode(boolean darkMode) {
    saveBoolean("IS_DARK_MODE", darkMode, SETTINGS);
  }

  /** Stores the mode and switches the whole app to it. */
  public void applyDarkMode(boolean darkMode) {
    setDarkMode(darkMode);
    AppCompatDelegate.setDefaultNightMode(darkMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
  }

  public boolean isGradient() {
    return gradient;
  }

  public boolean isGradientEnabled() {
    return gradient;
  }

  public boolean isOnboardingPending() {
    return getBoolean("ONBOARDING_PENDING", SESSION);
  }

  public void setOnboardingPending() {
    saveBoolean("ONBOARDING_PENDING", true, SESSION);
  }

  public void clearOnboardingPending() {
    saveBoolean("ONBOARDING_PENDING", false, SESSION);
  }

  public void setChatVisible(boolean visible) {
    chatVisible = visible;
  }
  // </editor-fold>

  // <editor-fold desc="preferences by key and file">
  public Boolean getBoolean(String key, String name) {
    return prefs(name).getBoolean(key, false);
  }

  public void saveBoolean(String key, boolean value, String name) {
    prefs(name).edit().putBoolean(key, value).apply();
  }

  public void saveString(String key, String value, String name) {
    prefs(name).edit().putString(key, value).apply();
  }

  public long getLong(String key, String name) {
    return prefs(name).getLong(key, 0L);
  }

  public void putLong(String key, long value, String name) {
    prefs(name).edit().putLong(key, value).apply();
  }

  /** Stores an Integer, Long, Boolean or String under its own type. */
  public void putValue(String key, Object value, String name) {
    SharedPreferences.Editor editor = prefs(name).edit();
    if (value instanceof Integer) {
      editor.putInt(key, (Integer) value);
    } else if (value instanceof Long) {
      editor.putLong(key, (Long) value);
    } else if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else {
      editor.putString(key, value == null ? null : value.toString());
    }
    editor.apply();
  }

  public int getNotificationCount() {
    return prefs("users").getInt("NOTIFICATION_COUNT", 0);
  }
  // </editor-fold>

  // <editor-fold desc="cached lists">
  public List<Category> getCategories() {
    List<Category> list = read("CATEGORIES", "users", new TypeToken<List<Category>>() {}.getType());
    return list == null ? new ArrayList<>() : list;
  }

  public void setCategories(ArrayList<Category> categories) {
    saveString("CATEGORIES", gson.toJson(categories), "users");
  }

  /** The muted keywords of the signed-in user, as the server sent them at sign-in or refresh, with the changes since. */
  public List<String> getMutedKeywords() {
    List<String> list = read("MUTED_KEYWORDS", "users", new TypeToken<List<String>>() {}.getType());
    return list == null ? new ArrayList<>() : list;
  }

  public void setMutedKeywords(List<String> keywords) {
    saveString("MUTED_KEYWORDS", gson.toJson(keywords), "users");
  }

  public List<ViewerProfile> getViewedProfiles() {
    return read("VIEWED_PROFILES_V4", "users", new TypeToken<List<ViewerProfile>>() {}.getType());
  }

  public List<DraftComment> getDraftComments() {
    List<DraftComment> list = read("talklife_pref_draft_comment_v2", "users", new TypeToken<List<DraftComment>>() {}.getType());
    return list == null ? new ArrayList<>() : list;
  }

  public TipsHelp getTipsHelp(String userId) {
    return read("TIPS_HELP_" + userId, "users", TipsHelp.class);
  }

  public void putTipsHelp(String userId, TipsHelp tipsHelp) {
    saveString("TIPS_HELP_" + userId, gson.toJson(tipsHelp), "users");
  }

  public String getPasscode(String userId) {
    return prefs("users").getString("PASSCODE_" + userId, null);
  }

  /** Keeps a purchase until the server has confirmed it. */
  public void savePurchasedItem(PurchasedItem item) {
    List<PurchasedItem> items = read("PURCHASED_ITEMS", "users", new TypeToken<List<PurchasedItem>>() {}.getType());
    if (items == null) {
      items = new ArrayList<>();
    }
    items.add(item);
    saveString("PURCHASED_ITEMS", gson.toJson(items), "users");
  }
  // </editor-fold>

  /** Stores the user's app passcode; null removes it. */
  public void setPasscode(String userId, String passcode) {
    saveString("PASSCODE_" + userId, passcode, "users");
  }
}
