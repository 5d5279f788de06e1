/*
 * Stand-in for the app's backend, which can't be had here: one HTTP server on 127.0.0.1 that
 * answers the actions the app sends (by path and "action"), computing each answer from what it
 * holds in memory. Its state starts from a plain data file (stubs/data.json). Test scope only.
 *
 * What the action classes share is here: onLoggedIn registers an action that needs a login of
 * Identity's session table (USER_NOT_LOGGED_IN otherwise); required, existing and date read the
 * content's parameters, ending the action with its error reply (MISSING_REQUIRED_PARAMETERS,
 * DATA_NOT_EXISTED, INVALID_PARAMETER_FORMAT) when one is missing, unknown or unreadable.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class StandInServer {

    /** Result codes of com.zendeno.gyroboardlib.Results that more than one action class answers. */
    static final int INVALID_PARAMETER_FORMAT = -101;
    static final int DATA_NOT_EXISTED = -1101;

    /** One action's work: the request (body or query, as JSON) in, the reply out. */
    public interface Action {
        JsonObject answer(Request request);
    }

    /** The work of an action that needs a login: the logged-in account's user id and the request in, the reply out. */
    public interface UserAction {
        JsonObject answer(String user, Request request);
    }

    /** Ends the action being answered: handle replies with the error of the code. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    /** What the app sent: its action, content, login and app parts, and the path it called. */
    public static class Request {
        public final String path;
        public final String action;
        public final JsonObject body;

        Request(String path, String action, JsonObject body) {
            this.path = path;
            this.action = action;
            this.body = body;
        }

        public JsonObject content() {
            JsonObject request = body.has("request") ? body.getAsJsonObject("request") : body;
            JsonElement content = request.get("content");
            if (content != null && content.isJsonPrimitive()) {
                content = JsonParser.parseString(content.getAsString());
            }
            return content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject();
        }

        public JsonObject login() {
            JsonObject request = body.has("request") ? body.getAsJsonObject("request") : body;
            JsonObject login = body.has("login") ? body.getAsJsonObject("login")
                    : request.has("login") ? request.getAsJsonObject("login") : new JsonObject();
            return login;
        }

        public String string(String key) {
            JsonObject content = content();
            return content.has(key) && !content.get(key).isJsonNull() ? content.get(key).getAsString() : null;
        }
    }

    public final JsonObject data;
    private final Map<String, Action> actions = new HashMap<>();
    private final HttpServer http;

    private StandInServer(JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        Identity.register(this);
        Homes.register(this);
        Reports.register(this);
        SelfTests.register(this);
        GymClasses.register(this);
        Media.register(this);
        Uploads.register(this);
    }

    /** Starts a server on a free port of 127.0.0.1 with the state that the data file holds. */
    public static StandInServer start(File dataFile) throws IOException {
        JsonObject data = dataFile != null && dataFile.exists()
                ? JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        StandInServer server = new StandInServer(data);
        server.http.start();
        System.out.println("stand-in server: " + server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String action, Action handler) {
        actions.put(action, handler);
    }

    /**
     * Registers an action that needs the request's login {session_id, session_token} of Identity's
     * session table: USER_NOT_LOGGED_IN without one, else the handler answers for that account.
     */
    public void onLoggedIn(String action, UserAction handler) {
        onLoggedIn(action, Request::login, handler);
    }

    /** As onLoggedIn, for an action that carries its login {session_id, session_token} elsewhere: login reads it. */
    public void onLoggedIn(String action, Function<Request, JsonObject> login, UserAction handler) {
        on(action, request -> {
            String user = loggedInUser(login.apply(request));
            return user == null ? error(Identity.USER_NOT_LOGGED_IN) : handler.answer(user, request);
        });
    }

    /** The user id of a login {session_id, session_token}, as Identity checks it; null when not logged in. */
    private String loggedInUser(JsonObject login) {
        JsonObject body = new JsonObject();
        body.add("login", login);
        return Identity.str(Identity.loggedInAccount(this, new Request("", "", body)), "user_unique_id");
    }

    /** The text as sent; MISSING_REQUIRED_PARAMETERS ends the action when it is empty. */
    public static String required(String text) {
        if (Identity.isEmpty(text)) {
            throw new Refusal(Identity.MISSING_REQUIRED_PARAMETERS);
        }
        return text;
    }

    /** The content's text under the key, as sent; MISSING_REQUIRED_PARAMETERS ends the action when it is empty. */
    public static String required(Request request, String key) {
        return required(request.string(key));
    }

    /**
     * The table's record whose idKey is the content's text under the key: MISSING_REQUIRED_PARAMETERS
     * ends the action when none is sent, DATA_NOT_EXISTED when no record has it.
     */
    public JsonObject existing(Request request, String key, String table, String idKey) {
        return existing(Identity.find(table(table), idKey, required(request, key)));
    }

    /** The record looked up; DATA_NOT_EXISTED ends the action when there is none. */
    public static JsonObject existing(JsonObject record) {
        if (record == null) {
            throw new Refusal(DATA_NOT_EXISTED);
        }
        return record;
    }

    /** A "yyyy-MM-dd" date (spaces around it allowed); INVALID_PARAMETER_FORMAT ends the action when it is not one. */
    public static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            throw new Refusal(INVALID_PARAMETER_FORMAT);
        }
    }

    /** Adds the keys' values of one object to another, as they are (JSON null for a missing one); returns the other. */
    public static JsonObject copy(JsonObject from, JsonObject into, String... keys) {
        for (String key : keys) {
            into.add(key, from.get(key));
        }
        return into;
    }

    /** A new object of the record's values under the keys, as text (null for a missing one). */
    public static JsonObject texts(JsonObject record, String... keys) {
        JsonObject texts = new JsonObject();
        for (String key : keys) {
            texts.addProperty(key, Identity.str(record, key));
        }
        return texts;
    }

    /** A copy of the record without the key. */
    public static JsonObject copyWithout(JsonObject record, String key) {
        JsonObject copy = record.deepCopy();
        copy.remove(key);
        return copy;
    }

    /** Serves the paths under the prefix with a handler of their own (files rather than actions). */
    public void route(String pathPrefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(pathPrefix, handler);
    }

    /** The list of records of one kind in the state, made on first use. */
    public com.google.gson.JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new com.google.gson.JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public static JsonObject result(int code, JsonElement content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", code);
        reply.add("content", content == null ? new JsonObject() : content);
        return reply;
    }

    public static JsonObject error(int code) {
        return result(code, null);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject json = new JsonObject();
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        if (body.trim().startsWith("{")) {
            json = JsonParser.parseString(body).getAsJsonObject();
        } else {
            parseForm(body, params);
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            json.addProperty(param.getKey(), param.getValue());
        }
        JsonObject request = json.has("request") ? json.getAsJsonObject("request") : json;
        String action = request.has("action") ? request.get("action").getAsString() : "";
        Action handler = actions.get(action);
        JsonObject reply;
        try {
            reply = handler == null ? error(-1) : handler.answer(new Request(exchange.getRequestURI().getPath(), action, json));
        } catch (Refusal refusal) {
            reply = error(refusal.code);
        }
        System.out.println("stand-in server: " + action + " -> " + reply.get("result"));
        send(exchange, 200, reply);
    }

    /** Answers the exchange with the status and the JSON reply. */
    static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Answers the exchange with the status and the bytes, of that content type. */
    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Adds the pairs of a query or form text ("a=1&b=2", both sides URL-decoded) to the map. */
    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
