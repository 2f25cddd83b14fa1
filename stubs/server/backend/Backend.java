// The stand-in for the app's REST backend: the JDK's HttpServer on loopback, Gson for JSON, state in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * The server core: the app config at /config/app-config.json, and under /api/ the routes ("VERB path/{param}")
 * that the areas register, each behind the token check unless registered as open. One thread serves every
 * call, so the areas' state needs no locks.
 */
public class Backend {
  /** The areas, one line each: each constructor registers its routes and holds its own state. */
  static final List<Function<Backend, Object>> AREAS = new ArrayList<>();

  static {
    AREAS.add(Accounts::new);
    AREAS.add(Help::new);
    AREAS.add(Surveys::new);
    AREAS.add(Settings::new);
    AREAS.add(Posts::new);
    AREAS.add(Home::new);
    AREAS.add(Wellness::new);
    AREAS.add(Moderators::new);
    AREAS.add(SurveyProgramme::new);
    AREAS.add(Writing::new);
    AREAS.add(Profiles::new);
    AREAS.add(Chat::new);
    AREAS.add(Comments::new);
    AREAS.add(Gifts::new);
    AREAS.add(Search::new);
  }

  public static final String API = "api/";
  public static final String CONFIG = "config/app-config.json";
  /** Dates travel as the app's ApiClient reads them. */
  public static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").disableHtmlEscaping()
      .create();
  private final HttpServer server;
  private final List<Route> routes = new ArrayList<>();
  private final Map<Class<?>, Object> areas = new HashMap<>();
  /** Access token → the signed-in user (the JSON of the app's Users). */
  private final Map<String, JsonObject> tokens = new HashMap<>();

  public interface Handler {
    /** The answer (any object Gson writes; null for {}), or a thrown Failure. */
    Object answer(Request request) throws Exception;
  }

  /** An error answer: this status with {"Message": message}. */
  public static class Failure extends RuntimeException {
    final int status;

    public Failure(int status, String message) {
      super(message);
      this.status = status;
    }
  }

  /** One call: its inputs, and the token with its user on routes behind the token check. */
  public static class Request {
    /** The query parameters, the JSON body's keys, then the path parameters, in one object. */
    public final JsonObject in = new JsonObject();
    public String token;
    public JsonObject user;
    /** The file parts of a multipart call by part name. */
    public final Map<String, byte[]> files = new HashMap<>();

    /** The value as a string (numbers and booleans too), or null when absent. */
    public String str(String key) {
      JsonElement e = in.get(key);
      return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public String need(String key) {
      String value = str(key);
      if (value == null || value.isBlank()) {
        throw new Failure(400, key + " is required.");
      }
      return value;
    }

    /** true or "true". */
    public boolean bool(String key) {
      return Boolean.parseBoolean(str(key));
    }

    /** A number, also when sent as a string. */
    public long num(String key, long fallback) {
      String value = str(key);
      return value == null ? fallback : Long.parseLong(value);
    }
  }

  private static class Route {
    String verb;
    String[] parts;
    boolean open;
    Handler handler;
    int params;

    boolean matches(String verb, String[] path) {
      if (!this.verb.equals(verb) || parts.length != path.length) {
        return false;
      }
      for (int i = 0; i < parts.length; i++) {
        if (!parts[i].startsWith("{") && !parts[i].equals(path[i])) {
          return false;
        }
      }
      return true;
    }
  }

  public static Backend start(int port) throws IOException {
    return new Backend(port);
  }

  private Backend(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    for (Function<Backend, Object> area : AREAS) {
      Object created = area.apply(this);
      areas.put(created.getClass(), created);
    }
    server.start();
  }

  public static void main(String[] args) throws IOException {
    Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("Backend stand-in running; config URL: " + backend.configUrl());
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public String configUrl() {
    return url() + CONFIG;
  }

  public void stop() {
    server.stop(0);
  }

  /** Another area, for the state it holds. */
  public <T> T area(Class<T> type) {
    return type.cast(areas.get(type));
  }

  /** A route behind the token check, e.g. route("GET questions/{id}", handler). */
  public void route(String spec, Handler handler) {
    add(spec, handler, false);
  }

  /** A route without the token check. */
  public void open(String spec, Handler handler) {
    add(spec, handler, true);
  }

  private void add(String spec, Handler handler, boolean open) {
    Route route = new Route();
    route.verb = spec.substring(0, spec.indexOf(' '));
    route.parts = spec.substring(spec.indexOf(' ') + 1).split("/");
    route.open = open;
    route.handler = handler;
    for (String part : route.parts) {
      route.params += part.startsWith("{") ? 1 : 0;
    }
    routes.add(route);
  }

  /** A fresh access token for this user. */
  public String signIn(JsonObject user) {
    String token = UUID.randomUUID().toString();
    tokens.put(token, user);
    return token;
  }

  public void signOut(String token) {
    tokens.remove(token);
  }

  /** Ends every session of this user. */
  public void signOutEverywhere(JsonObject user) {
    tokens.values().removeIf(u -> u == user);
  }

  public static JsonObject message(String text) {
    JsonObject json = new JsonObject();
    json.addProperty("Message", text);
    return json;
  }

  private void handle(HttpExchange exchange) throws IOException {
    int status = 200;
    Object answer;
    try {
      answer = dispatch(exchange);
    } catch (Failure e) {
      status = e.status;
      answer = message(e.getMessage());
    } catch (JsonParseException | IllegalArgumentException | IllegalStateException | UnsupportedOperationException
        | DateTimeException e) {
      status = 400;
      answer = message("Bad request: " + e.getMessage());
    } catch (Exception e) {
      e.printStackTrace();
      status = 500;
      answer = message("Server error: " + e);
    }
    byte[] bytes = gson.toJson(answer == null ? new JsonObject() : answer).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  private Object dispatch(HttpExchange exchange) throws Exception {
    String verb = exchange.getRequestMethod();
    String path = exchange.getRequestURI().getPath().substring(1);
    if (verb.equals("GET") && path.equals(CONFIG)) {
      return config();
    }
    String[] parts = path.startsWith(API) ? path.substring(API.length()).split("/") : new String[0];
    Route route = null;
    for (Route candidate : routes) {
      if (candidate.matches(verb, parts) && (route == null || candidate.params < route.params)) {
        route = candidate;
      }
    }
    if (route == null) {
      throw new Failure(404, "No such call: " + verb + " /" + path);
    }
    Request request = new Request();
    if (!route.open) {
      String header = exchange.getRequestHeaders().getFirst("Authorization");
      request.token = header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
      request.user = tokens.get(request.token);
      if (request.user == null) {
        throw new Failure(401, "You are signed out. Please sign in again.");
      }
    }
    String query = exchange.getRequestURI().getRawQuery();
    for (String pair : query == null ? new String[0] : query.split("&")) {
      String[] keyValue = pair.split("=", 2);
      request.in.addProperty(decode(keyValue[0]), keyValue.length > 1 ? decode(keyValue[1]) : "");
    }
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    byte[] bytes = exchange.getRequestBody().readAllBytes();
    String body = new String(bytes, StandardCharsets.UTF_8);
    if (type != null && type.startsWith("multipart/form-data")) {
      multipart(new String(bytes, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), request);
    } else if (!body.isBlank()) {
      JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> request.in.add(e.getKey(), e.getValue()));
    }
    for (int i = 0; i < parts.length; i++) {
      if (route.parts[i].startsWith("{")) {
        request.in.addProperty(route.parts[i].substring(1, route.parts[i].length() - 1), decode(parts[i]));
      }
    }
    return route.handler.answer(request);
  }

  /**
   * The parts of a multipart body (read byte for byte as ISO-8859-1): a file part goes to files, a JSON object's
   * keys and any other part's text go to in.
   */
  private static void multipart(String body, String boundary, Request request) {
    for (String part : body.split("--" + boundary)) {
      int split = part.indexOf("\r\n\r\n");
      if (split < 0) {
        continue;
      }
      String headers = part.substring(0, split);
      byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
      String name = headers.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
      String text = new String(content, StandardCharsets.UTF_8);
      if (headers.contains("filename=")) {
        request.files.put(name, content);
      } else if (text.startsWith("{")) {
        JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> request.in.add(e.getKey(), e.getValue()));
      } else {
        request.in.addProperty(name, text);
      }
    }
  }

  private static String decode(String text) {
    return URLDecoder.decode(text, StandardCharsets.UTF_8);
  }

  /** The app config (model/AppConfig.java), pointing the app at this server. */
  private JsonElement config() {
    return JsonParser.parseString("""
        {"backend": {"isProduction": false, "baseAPIUrl": "%s", "appName": "TalkCampus", "keyApi": "stand-in"},
         "modules": {"survey": {"enabled": true}, "emoji": {"enabled": true}, "social": {"enabled": true},
           "achievement": {"enabled": true}, "purchase": {"enabled": false}, "needHelpNow": {"enabled": true},
           "publicGroup": {"enabled": true}, "enrollmentTrackingPopup": {"enabled": false},
           "showLoginEmailNote": {"enabled": false}},
         "rightMenu": {"studenService": {"enabled": true}, "iNeedHelp": {"enabled": true}},
         "onBoarding": {"version": 1}, "signUp": {"version": 1},
         "release": {"android": {"required": "1.0.0", "current": "1.8.2", "store_link": "https://store.example/app"}},
         "publicGroup": {
           "basic": {"maxOwnerNumber": 1, "maxModeratorNumber": 2, "maxMemberNumber": 50, "maxMessageNumber": 100},
           "premium": {"maxOwnerNumber": 5, "maxModeratorNumber": 5, "maxMemberNumber": 500, "maxMessageNumber": 1000}}}
        """.formatted(url() + API));
  }

  /** Whether this user has a live session. */
  public boolean signedIn(JsonObject user) {
    return tokens.containsValue(user);
  }
}
