// The stand-in for the app's REST backend: accounts, sign-in with a token, the signed-in user and its profile.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Accounts with e-mail and password; users are kept in the JSON of the app's Users. */
public class Accounts {
  static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS Z");
  /** Sent with each user, for the post editor's crisis check. */
  static final List<String> CRISIS_KEYWORDS = List.of("suicide", "kill myself", "end my life", "self harm");
  private final Backend backend;
  /** Users by Id. */
  public final Map<String, JsonObject> users = new LinkedHashMap<>();
  private final Map<String, String> passwords = new HashMap<>();
  /** Push tokens by user Id. */
  public final Map<String, String> pushTokens = new HashMap<>();
  private int lastId = 1000;

  Accounts(Backend backend) {
    this.backend = backend;
    backend.open("POST auth/register", this::register);
    backend.open("POST auth/login", this::login);
    backend.open("POST auth/forgot-password", r -> {
      if (byEmail(r.need("Email")) == null) {
        throw new Backend.Failure(404, "No account uses this email.");
      }
      return Backend.message("A link to reset your password has been sent to " + r.need("Email") + ".");
    });
    backend.route("POST auth/change-password", this::changePassword);
    backend.route("POST auth/sign-out", r -> {
      backend.signOut(r.token);
      return null;
    });
    backend.route("POST users/me", r -> answer(r.user, r.token));
    backend.route("POST users/me/status", r -> answer(r.user, r.token));
    backend.route("POST users/me/profile", this::updateProfile);
    backend.route("POST devices/push-token", r -> {
      pushTokens.put(id(r.user), r.need("Token"));
      return null;
    });
    backend.route("POST account/delete", this::delete);
    backend.route("POST users/me/age-confirmation", r -> {
      r.user.addProperty("Is16OrOverConfirmed", r.bool("Is16OrOverConfirmed"));
      return null;
    });
    backend.route("POST users/me/age-check", r -> {
      int age = r.user.has("Age") ? r.user.get("Age").getAsInt() : 0;
      JsonObject json = new JsonObject();
      json.addProperty("IsUnder16", r.user.has("Age") && age < 16);
      json.addProperty("Age", age);
      return json;
    });
  }

  static String id(JsonObject user) {
    return user.get("Id").getAsString();
  }

  /** {"User": the user with this token, "CrisisKeywords": [...], "MutedKeywords": [...]}, as the app's UserResponse. */
  private JsonObject answer(JsonObject user, String token) {
    JsonObject copy = user.deepCopy();
    copy.addProperty("AccessToken", token);
    JsonObject json = new JsonObject();
    json.add("User", copy);
    json.add("CrisisKeywords", Backend.gson.toJsonTree(CRISIS_KEYWORDS));
    json.add("MutedKeywords", Backend.gson.toJsonTree(backend.area(Settings.class).mutedKeywords.getOrDefault(id(user), List.of())));
    return json;
  }

  private JsonObject byEmail(String email) {
    for (JsonObject user : users.values()) {
      if (user.get("Email").getAsString().equalsIgnoreCase(email.trim())) {
        return user;
      }
    }
    return null;
  }

  private static void checkPassword(String password) {
    if (password.length() < 8) {
      throw new Backend.Failure(400, "The password must have at least 8 characters.");
    }
  }

  private Object register(Backend.Request r) {
    String email = r.need("Email").trim();
    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
      throw new Backend.Failure(400, "Please enter a valid email address.");
    }
    if (byEmail(email) != null) {
      throw new Backend.Failure(409, "An account already uses this email.");
    }
    checkPassword(r.need("Password"));
    JsonObject user = new JsonObject();
    String id = String.valueOf(++lastId);
    String username = r.str("Username") != null ? r.str("Username") : email.substring(0, email.indexOf('@'));
    user.addProperty("Id", id);
    user.addProperty("Email", email);
    user.addProperty("Username", username);
    user.addProperty("DisplayName", r.str("DisplayName") != null ? r.str("DisplayName") : username);
    user.addProperty("LoginType", 0);
    user.addProperty("IsVerified", true);
    user.addProperty("suspendedExpTime", 0);
    user.addProperty("IsNotificationMode", true);
    JsonObject extension = new JsonObject();
    extension.addProperty("UserId", id);
    user.add("ExtensionDTO", extension);
    if (r.str("DateOfBirth") != null) {
      setBirth(user, r.str("DateOfBirth"));
    }
    users.put(id, user);
    passwords.put(id, r.need("Password"));
    return answer(user, backend.signIn(user));
  }

  private Object login(Backend.Request r) {
    JsonObject user = byEmail(r.need("Email"));
    if (user == null || !passwords.get(id(user)).equals(r.str("Password"))) {
      throw new Backend.Failure(401, "Incorrect email or password.");
    }
    return answer(user, backend.signIn(user));
  }

  private Object changePassword(Backend.Request r) {
    if (!passwords.get(id(r.user)).equals(r.str("OldPassword"))) {
      throw new Backend.Failure(400, "The current password is incorrect.");
    }
    checkPassword(r.need("NewPassword"));
    passwords.put(id(r.user), r.need("NewPassword"));
    return Backend.message("Your password has been changed.");
  }

  /** Takes each key the app's updateProfile sends; the birth timestamp follows DateOfBirth. */
  private Object updateProfile(Backend.Request r) {
    if (r.str("DisplayName") != null && r.str("DisplayName").isBlank()) {
      throw new Backend.Failure(400, "The display name cannot be empty.");
    }
    for (String key : new String[] {"DisplayName", "Bio", "FirstName", "LastName", "AvatarPath"}) {
      if (r.str(key) != null) {
        r.user.addProperty(key, r.str(key));
      }
    }
    for (String key : new String[] {"IsHideTrigger", "IsChatDisabled"}) {
      if (r.str(key) != null) {
        r.user.addProperty(key, r.bool(key));
      }
    }
    if (r.str("DateOfBirth") != null) {
      setBirth(r.user, r.str("DateOfBirth"));
    }
    if (r.in.has("KeywordIds")) {
      r.user.add("KeywordIds", r.in.getAsJsonArray("KeywordIds"));
    }
    return answer(r.user, r.token);
  }

  /** DateOfBirth as "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss.SSS Z"; stored in the latter form, with the age. */
  private static void setBirth(JsonObject user, String given) {
    OffsetDateTime birth = given.length() == 10 ? LocalDate.parse(given).atStartOfDay().atOffset(ZoneOffset.UTC)
        : OffsetDateTime.parse(given, BIRTH);
    if (birth.toLocalDate().isAfter(LocalDate.now())) {
      throw new Backend.Failure(400, "The date of birth is in the future.");
    }
    user.addProperty("DateOfBirth", BIRTH.format(birth));
    user.addProperty("timeStampOfBirth", birth.toInstant().toEpochMilli());
    user.addProperty("Age", String.valueOf(Period.between(birth.toLocalDate(), LocalDate.now()).getYears()));
  }

  private Object delete(Backend.Request r) {
    if (!id(r.user).equals(r.need("Id"))) {
      throw new Backend.Failure(403, "You can only delete your own account.");
    }
    users.remove(id(r.user));
    passwords.remove(id(r.user));
    pushTokens.remove(id(r.user));
    backend.signOutEverywhere(r.user);
    return Backend.message("Your account has been deleted.");
  }
}
