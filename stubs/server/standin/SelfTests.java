/*
 * Stand-in server: the self-test results, training reports and coach share files.
 *
 * Records (JsonObjects in the server's tables; stubs/data.json may preload any of them). Datetimes
 * are "yyyy-MM-dd HH:mm:ss" in the server's time zone.
 *   self_tests:          {"user_unique_id", "item_type" (100 muscle endurance, 101 muscle control,
 *                        102 muscle balance, 103 muscle rotation), "item_datetime", "item_style",
 *                        "item_duration" (seconds), "item_difficulty", "item_data" (the test's
 *                        result, a JSON text whose keys depend on the type:
 *                        100 {"start_timestamp", "content": [sample timestamps, ms]},
 *                        101 {"content": [{"type" ("A"|"B" + style), "inCircle", "larger", "smaller"}]},
 *                        102 {"location": {"top", "down", "topLeft", "topRight", "downLeft",
 *                             "downRight", "left", "right"}, "angle": {"0".."7"}},
 *                        103 {"left": {"in", "out"}, "right": {"in", "out"}, "location": {"center",
 *                             "N", "NW", "W", "SW", "S", "SE", "E", "NE": {"avgAngle", "percentage"}}})}
 *   fitness_counter_sets: {"user_unique_id", "device_model_unique_id", "item_datetime", "item_angle",
 *                        "item_times", "item_weight_content"}: one set done on a training device
 *                        (weight in kg on fitness devices, a resistance level 1..6 on rehabilitation
 *                        devices).
 *   calories:            {"user_unique_id", "item_datetime", "game_unique_id", "item_name",
 *                        "item_calories"}: calories burnt in one game or video session.
 *   coach_share_files:   {"file_unique_id", "user_unique_id", "item_update_datetime",
 *                        "item_preview_data", "item_primary_data"}: a picture a coach shared with
 *                        the user, each image as the text Utility.decryptImageString reads (base64).
 *
 * Every action but reqeustSetCoachShareFile (an upload that names its account in its parameters)
 * needs a session of Identity's table (USER_NOT_LOGGED_IN otherwise) and answers from the
 * logged-in account's records alone. The identity endpoint's actions carry the login as
 * {"login": {...}, "request": {"content": {...}}}; the coach records endpoint's (a GET) carry
 * {"app", "login", "parameters"} as its "content"; requestGameCaloriesReport carries "session_id"
 * and "session_token" beside its "action".
 */
package standin;

import static standin.Identity.isEmpty;
import static standin.Identity.str;
import static standin.StandInServer.DATA_NOT_EXISTED;
import static standin.StandInServer.copy;
import static standin.StandInServer.copyWithout;
import static standin.StandInServer.existing;
import static standin.StandInServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SelfTests {

    static final String SELF_TESTS = "self_tests";
    static final String FITNESS_COUNTER_SETS = "fitness_counter_sets";
    static final String CALORIES = "calories";
    static final String COACH_SHARE_FILES = "coach_share_files";

    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private SelfTests() {
    }

    static void register(StandInServer server) {
        server.onLoggedIn("userActivitySelfTestContentHistoryList",
                (user, request) -> historyList(server, user, request));
        server.onLoggedIn("userActivitySelfTestContentHistoryListByDateFilter",
                (user, request) -> historyByDate(server, user, request));
        server.onLoggedIn("userActivitySelfTestContentHistoryDetail",
                (user, request) -> historyDetail(server, user, request));
        server.onLoggedIn("userActivitySelfTestFitnessCounterContentHistoryListByDateFilter",
                (user, request) -> fitnessCounterByDate(server, user, request));
        server.onLoggedIn("caloriesReport", (user, request) -> caloriesReport(server, user, request));
        server.onLoggedIn("requestGameCaloriesReport", SelfTests::bodyLogin,
                (user, request) -> gameCaloriesReport(server, user, request));
        server.onLoggedIn("reqeustGetCoachShareFileList", SelfTests::coachLogin,
                (user, request) -> shareFileList(server, user));
        server.onLoggedIn("reqeustGetCoachShareFile", SelfTests::coachLogin,
                (user, request) -> shareFile(server, user, request));
        server.onLoggedIn("reqeustDeleteCoachShareFile", SelfTests::coachLogin,
                (user, request) -> deleteShareFile(server, user, request));
        server.on("reqeustSetCoachShareFile", request -> setShareFile(server, request));
    }

    // content {item_type (0 for every type), page_size, page_index (from 0)} -> [{item_type,
    // item_datetime}, ...]: one page of the account's self-tests, newest first.
    private static JsonObject historyList(StandInServer server, String user, StandInServer.Request request) {
        int type = number(request.content(), "item_type", 0);
        int pageSize = Math.max(1, number(request.content(), "page_size", 15));
        int pageIndex = Math.max(0, number(request.content(), "page_index", 0));
        List<JsonObject> tests = records(server, SELF_TESTS, user);
        tests.removeIf(test -> type != 0 && number(test, "item_type", -1) != type);
        tests.sort(byDatetime("item_datetime").reversed());
        JsonArray page = new JsonArray();
        for (int i = pageIndex * pageSize; i < tests.size() && i < (pageIndex + 1) * pageSize; i++) {
            page.add(copy(tests.get(i), new JsonObject(), "item_type", "item_datetime"));
        }
        return StandInServer.result(Identity.OK, page);
    }

    // content {item_type, start_datetime, end_datetime} -> [self-test record without its
    // user_unique_id, ...]: the account's tests of that type within the range (both ends
    // included), oldest first.
    private static JsonObject historyByDate(StandInServer server, String user, StandInServer.Request request) {
        LocalDateTime start = datetime(request.string("start_datetime"));
        LocalDateTime end = datetime(request.string("end_datetime"));
        if (start == null || end == null) {
            return StandInServer.error(Identity.MISSING_REQUIRED_PARAMETERS);
        }
        int type = number(request.content(), "item_type", 0);
        List<JsonObject> tests = records(server, SELF_TESTS, user);
        tests.removeIf(test -> number(test, "item_type", -1) != type || !within(test, start, end));
        tests.sort(byDatetime("item_datetime"));
        JsonArray answer = new JsonArray();
        for (JsonObject test : tests) {
            answer.add(copyWithout(test, "user_unique_id"));
        }
        return StandInServer.result(Identity.OK, answer);
    }

    // content {item_type, item_datetime} -> the self-test record without its user_unique_id;
    // DATA_NOT_EXISTED when the account has no test of that type at that time.
    private static JsonObject historyDetail(StandInServer server, String user, StandInServer.Request request) {
        LocalDateTime at = datetime(request.string("item_datetime"));
        int type = number(request.content(), "item_type", 0);
        for (JsonObject test : records(server, SELF_TESTS, user)) {
            if (number(test, "item_type", -1) == type && at != null && at.equals(datetime(str(test, "item_datetime")))) {
                return StandInServer.result(Identity.OK, copyWithout(test, "user_unique_id"));
            }
        }
        return StandInServer.error(DATA_NOT_EXISTED);
    }

    // content {device_model_unique_id, start_datetime, end_datetime} -> [{item_date ("yyyy-MM-dd"),
    // item_angle, item_times, item_weight_content, item_count}, ...]: the account's sets on that
    // device within the range, counted per day and setting (angle, times, weight), by day.
    private static JsonObject fitnessCounterByDate(StandInServer server, String user, StandInServer.Request request) {
        String device = request.string("device_model_unique_id");
        LocalDateTime start = datetime(request.string("start_datetime"));
        LocalDateTime end = datetime(request.string("end_datetime"));
        if (isEmpty(device) || start == null || end == null) {
            return StandInServer.error(Identity.MISSING_REQUIRED_PARAMETERS);
        }
        List<JsonObject> sets = records(server, FITNESS_COUNTER_SETS, user);
        sets.removeIf(set -> !device.equals(str(set, "device_model_unique_id")) || !within(set, start, end));
        sets.sort(byDatetime("item_datetime"));
        Map<String, JsonObject> counts = new LinkedHashMap<>();
        for (JsonObject set : sets) {
            String day = datetime(str(set, "item_datetime")).toLocalDate().toString();
            String key = day + "/" + str(set, "item_angle") + "/" + str(set, "item_times") + "/" + str(set, "item_weight_content");
            JsonObject count = counts.get(key);
            if (count == null) {
                count = new JsonObject();
                count.addProperty("item_date", day);
                copy(set, count, "item_angle", "item_times", "item_weight_content");
                count.addProperty("item_count", 0);
                counts.put(key, count);
            }
            count.addProperty("item_count", count.get("item_count").getAsInt() + 1);
        }
        JsonArray answer = new JsonArray();
        counts.values().forEach(answer::add);
        return StandInServer.result(Identity.OK, answer);
    }

    // content {time_period: 1 today, 2 the last 7 days, 3 the last 30, 4 the last 90} ->
    // {"data": [{game_unique_id, item_name, item_calories}, ...]}: the account's calories in the
    // period, summed per game in the order first played.
    private static JsonObject caloriesReport(StandInServer server, String user, StandInServer.Request request) {
        JsonObject content = new JsonObject();
        content.add("data", calories(server, user, number(request.content(), "time_period", 1) - 1));
        return StandInServer.result(Identity.OK, content);
    }

    // {action, session_id, session_token, type: 0 today, 1 the last 7 days, 2 the last 30, 3 the
    // last 90} -> {"result", "data": [as caloriesReport]}.
    private static JsonObject gameCaloriesReport(StandInServer server, String user, StandInServer.Request request) {
        return reply("data", calories(server, user, number(request.body, "type", 0)));
    }

    // content {app, login} -> {"result", "data_content": [{unique_id, item_update_datetime}, ...]}:
    // the account's share files, newest first; their pictures come one by one from
    // reqeustGetCoachShareFile.
    private static JsonObject shareFileList(StandInServer server, String user) {
        List<JsonObject> files = records(server, COACH_SHARE_FILES, user);
        files.sort(byDatetime("item_update_datetime").reversed());
        JsonArray list = new JsonArray();
        for (JsonObject file : files) {
            list.add(fileItem(file));
        }
        return reply("data_content", list);
    }

    // content {app, login, parameters {file_unique_id}} -> {"result", "data_content": {unique_id,
    // item_update_datetime, item_preview_data, item_primary_data}}; DATA_NOT_EXISTED for a file the
    // account does not have.
    private static JsonObject shareFile(StandInServer server, String user, StandInServer.Request request) {
        JsonObject file = shareFileOf(server, user, request);
        return reply("data_content", copy(file, fileItem(file), "item_preview_data", "item_primary_data"));
    }

    // content {app, login, parameters {file_unique_id}} -> {}: the account's file is gone;
    // DATA_NOT_EXISTED for a file the account does not have.
    private static JsonObject deleteShareFile(StandInServer server, String user, StandInServer.Request request) {
        JsonObject file = shareFileOf(server, user, request);
        for (Iterator<JsonElement> it = server.table(COACH_SHARE_FILES).iterator(); it.hasNext(); ) {
            if (it.next() == file) {
                it.remove();
            }
        }
        return StandInServer.result(Identity.OK, new JsonObject());
    }

    // content {app, parameters {user_unique_id, update_datetime, item_preview_data,
    // item_primary_data}} (no login: the upload names its account) -> {file_unique_id}: the
    // picture is kept as a new share file of that account; DATA_NOT_EXISTED for an unknown account.
    private static JsonObject setShareFile(StandInServer server, StandInServer.Request request) {
        JsonObject parameters = parameters(request);
        String user = required(str(parameters, "user_unique_id"));
        existing(Identity.find(server.table(Identity.ACCOUNTS), "user_unique_id", user));
        JsonObject file = new JsonObject();
        file.addProperty("file_unique_id", Identity.randomHex(8));
        file.addProperty("user_unique_id", user);
        file.addProperty("item_update_datetime", required(str(parameters, "update_datetime")));
        file.add("item_preview_data", parameters.get("item_preview_data"));
        file.addProperty("item_primary_data", required(str(parameters, "item_primary_data")));
        server.table(COACH_SHARE_FILES).add(file);
        return StandInServer.result(Identity.OK, copy(file, new JsonObject(), "file_unique_id"));
    }

    // ---------------------------------------------------------------------------------------------

    /** Calories per game over the period (0 today, 1 the last 7 days, 2 the last 30, 3 the last 90). */
    private static JsonArray calories(StandInServer server, String user, int period) {
        LocalDateTime now = LocalDateTime.now();
        int[] days = {0, 7, 30, 90};
        LocalDateTime start = period <= 0 || period >= days.length
                ? now.toLocalDate().atStartOfDay() : now.minusDays(days[period]);
        List<JsonObject> sessions = records(server, CALORIES, user);
        sessions.removeIf(session -> !within(session, start, now));
        sessions.sort(byDatetime("item_datetime"));
        Map<String, JsonObject> perGame = new LinkedHashMap<>();
        for (JsonObject session : sessions) {
            String game = str(session, "game_unique_id");
            JsonObject sum = perGame.get(game);
            if (sum == null) {
                sum = new JsonObject();
                sum.addProperty("game_unique_id", game);
                sum.add("item_name", session.get("item_name"));
                sum.addProperty("item_calories", 0f);
                perGame.put(game, sum);
            }
            sum.addProperty("item_calories", sum.get("item_calories").getAsFloat() + session.get("item_calories").getAsFloat());
        }
        JsonArray answer = new JsonArray();
        perGame.values().forEach(answer::add);
        return answer;
    }

    /**
     * The account's share file that the content's parameters {file_unique_id} name:
     * MISSING_REQUIRED_PARAMETERS ends the action when they name none, DATA_NOT_EXISTED when the
     * account has no such file.
     */
    private static JsonObject shareFileOf(StandInServer server, String user, StandInServer.Request request) {
        String fileId = required(str(parameters(request), "file_unique_id"));
        return existing(records(server, COACH_SHARE_FILES, user).stream()
                .filter(file -> fileId.equals(str(file, "file_unique_id"))).findFirst().orElse(null));
    }

    /** A share file as the list gives it: {unique_id, item_update_datetime}. */
    private static JsonObject fileItem(JsonObject file) {
        JsonObject item = new JsonObject();
        item.add("unique_id", file.get("file_unique_id"));
        return copy(file, item, "item_update_datetime");
    }

    /** requestGameCaloriesReport's login: the session_id and session_token beside its action. */
    private static JsonObject bodyLogin(StandInServer.Request request) {
        return copy(request.body, new JsonObject(), "session_id", "session_token");
    }

    /** The coach records endpoint's login, which rides inside its "content". */
    private static JsonObject coachLogin(StandInServer.Request request) {
        JsonElement login = request.content().get("login");
        return login != null && login.isJsonObject() ? login.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject parameters(StandInServer.Request request) {
        JsonElement parameters = request.content().get("parameters");
        return parameters != null && parameters.isJsonObject() ? parameters.getAsJsonObject() : new JsonObject();
    }

    /** {"result": OK, key: data}: the reply of an action that answers without a "content". */
    private static JsonObject reply(String key, JsonElement data) {
        JsonObject reply = StandInServer.result(Identity.OK, null);
        reply.remove("content");
        reply.add(key, data);
        return reply;
    }

    /** The table's records of the account (the records themselves, in a new list). */
    private static List<JsonObject> records(StandInServer server, String table, String user) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : server.table(table)) {
            if (element.isJsonObject() && user.equals(str(element.getAsJsonObject(), "user_unique_id"))) {
                records.add(element.getAsJsonObject());
            }
        }
        return records;
    }

    private static boolean within(JsonObject record, LocalDateTime start, LocalDateTime end) {
        LocalDateTime at = datetime(str(record, "item_datetime"));
        return at != null && !at.isBefore(start) && !at.isAfter(end);
    }

    private static Comparator<JsonObject> byDatetime(String key) {
        return Comparator.comparing(record -> {
            LocalDateTime at = datetime(str(record, key));
            return at == null ? LocalDateTime.MIN : at;
        });
    }

    /** "yyyy-MM-dd HH:mm:ss" (or a bare "yyyy-MM-dd", its start) as a time; null if unreadable. */
    static LocalDateTime datetime(String text) {
        if (isEmpty(text)) {
            return null;
        }
        try {
            return text.trim().length() == 10 ? LocalDate.parse(text.trim()).atStartOfDay()
                    : LocalDateTime.parse(text.trim(), DATETIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int number(JsonObject object, String key, int fallback) {
        try {
            String text = str(object, key);
            return text == null ? fallback : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
