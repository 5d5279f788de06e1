/*
 * Stand-in server: the gyms' coaches and classes, and the classes a user bought.
 *
 * Records (JsonObjects in the server's tables; stubs/data.json may preload any of them). The gyms
 * themselves are Homes' "gyms" table ({"unique_id", "name"}).
 *   gym_coaches:          {"unique_id", "gym_unique_id", "display_name", "self_introduction",
 *                          "year_of_experience" (number), "skill", "license": [text, ...],
 *                          "photo_shot": {...}}: gymCoachList gives them without gym_unique_id.
 *   gym_classes:          {"unique_id", "gym_unique_id", "name", "description",
 *                          "coach_unique_id" (a gym_coaches unique_id), "price" (number),
 *                          "total_student_count" (the seats; no limit when absent), "times"
 *                          (sessions a purchase gives, 4 when absent),
 *                          "class_time": [{"weekday" ("MONDAY".."SUNDAY": every week) or "date"
 *                          ("yyyy-MM-dd": that day only), "place", "start_time" ("HH:mm:ss"),
 *                          "end_time"}, ...]}
 *   gym_class_purchases:  {"purchase_unique_id", "user_unique_id", "gym_class_unique_id",
 *                          "purchased_at" (epoch ms)}: one per account and class; the class's
 *                          taken seats are its purchases.
 *
 * Every action needs a login {session_id, session_token} of Identity's session table
 * (USER_NOT_LOGGED_IN otherwise).
 */
package standin;

import static standin.Identity.find;
import static standin.Identity.randomHex;
import static standin.Identity.str;
import static standin.StandInServer.copyWithout;
import static standin.StandInServer.date;
import static standin.StandInServer.required;
import static standin.StandInServer.texts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class GymClasses {

    static final int INVALID_PARAMETERS = -92;
    /** A class that has no seat left (the codes of com.zendeno.gyroboardlib.Results have no closer one). */
    static final int CLASS_FULL = -114;
    static final int DATA_IS_EXISTED = -1102;

    static final String COACHES = "gym_coaches";
    static final String CLASSES = "gym_classes";
    static final String PURCHASES = "gym_class_purchases";

    /** The longest date range gymClassList answers, in days. */
    private static final int MAX_DAYS = 366;

    private GymClasses() {
    }

    static void register(StandInServer server) {
        server.onLoggedIn("gymCoachList", (user, request) -> gymCoachList(server, request));
        server.onLoggedIn("gymClassList", (user, request) -> gymClassList(server, request));
        server.onLoggedIn("purchaseGymClass", (user, request) -> purchaseGymClass(server, user, request));
        server.onLoggedIn("purchasedGymClassList", (user, request) -> purchasedGymClassList(server, user));
    }

    // login; content {gym_unique_id} -> [coach, ...]: the gym's coaches, in table order.
    private static JsonObject gymCoachList(StandInServer server, StandInServer.Request request) {
        String gymId = str(server.existing(request, "gym_unique_id", Homes.GYMS, "unique_id"), "unique_id");
        JsonArray coaches = new JsonArray();
        for (JsonObject coach : records(server, COACHES)) {
            if (gymId.equals(str(coach, "gym_unique_id"))) {
                coaches.add(copyWithout(coach, "gym_unique_id"));
            }
        }
        return StandInServer.result(Identity.OK, coaches);
    }

    // login; content {gym_unique_id, start_date, end_date ("yyyy-MM-dd", both included)}
    // -> {"yyyy-MM-dd": [class, ...], ...}: every day of the range, each with the gym's classes
    // held that day, ordered by start time. A class there carries "coach": [{unique_id, name}],
    // "class_time": [that day's times only, {place, start_time, end_time}],
    // "available_student_count" (seats less purchases) and "item_total_times" (its "times").
    private static JsonObject gymClassList(StandInServer server, StandInServer.Request request) {
        String gymId = required(request, "gym_unique_id");
        String start = required(request, "start_date");
        String end = required(request, "end_date");
        LocalDate first = date(start);
        LocalDate last = date(end);
        if (last.isBefore(first) || first.plusDays(MAX_DAYS).isBefore(last)) {
            return StandInServer.error(INVALID_PARAMETERS);
        }
        server.existing(request, "gym_unique_id", Homes.GYMS, "unique_id"); // DATA_NOT_EXISTED for an unknown gym
        JsonObject days = new JsonObject();
        for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
            List<JsonObject> held = new ArrayList<>();
            for (JsonObject gymClass : records(server, CLASSES)) {
                if (gymId.equals(str(gymClass, "gym_unique_id"))) {
                    JsonArray times = timesOn(gymClass, day);
                    if (times.size() > 0) {
                        held.add(listed(server, gymClass, times));
                    }
                }
            }
            held.sort(Comparator.comparing(c -> str(c.getAsJsonArray("class_time").get(0).getAsJsonObject(), "start_time")));
            JsonArray list = new JsonArray();
            held.forEach(list::add);
            days.add(day.toString(), list);
        }
        return StandInServer.result(Identity.OK, days);
    }

    // login; content {gym_class_unique_id} -> {purchase_unique_id, gym_class_unique_id}.
    // The class must exist (DATA_NOT_EXISTED), not be bought by this account already
    // (DATA_IS_EXISTED) and have a seat left (CLASS_FULL).
    private static JsonObject purchaseGymClass(StandInServer server, String user, StandInServer.Request request) {
        JsonObject gymClass = server.existing(request, "gym_class_unique_id", CLASSES, "unique_id");
        String classId = str(gymClass, "unique_id");
        int taken = 0;
        for (JsonObject purchase : records(server, PURCHASES)) {
            if (classId.equals(str(purchase, "gym_class_unique_id"))) {
                if (user.equals(str(purchase, "user_unique_id"))) {
                    return StandInServer.error(DATA_IS_EXISTED);
                }
                taken++;
            }
        }
        if (gymClass.has("total_student_count") && taken >= gymClass.get("total_student_count").getAsInt()) {
            return StandInServer.error(CLASS_FULL);
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("purchase_unique_id", randomHex(8));
        purchase.addProperty("user_unique_id", user);
        purchase.addProperty("gym_class_unique_id", classId);
        purchase.addProperty("purchased_at", System.currentTimeMillis());
        server.table(PURCHASES).add(purchase);
        return StandInServer.result(Identity.OK, texts(purchase, "purchase_unique_id", "gym_class_unique_id"));
    }

    // login -> [{item_id (the purchase), item_class_id, item_name, item_coach, item_coach_id,
    // item_place, item_start_time (epoch ms of the class's first session from the purchase on,
    // 0 when there is none), class_price, members_limit, class_times}, ...]: the account's
    // purchases, in purchase order, under the keys of the app's MyClassData.
    private static JsonObject purchasedGymClassList(StandInServer server, String user) {
        JsonArray bought = new JsonArray();
        for (JsonObject purchase : records(server, PURCHASES)) {
            if (!user.equals(str(purchase, "user_unique_id"))) {
                continue;
            }
            JsonObject gymClass = find(server.table(CLASSES), "unique_id", str(purchase, "gym_class_unique_id"));
            if (gymClass == null) {
                continue;
            }
            JsonObject coach = find(server.table(COACHES), "unique_id", str(gymClass, "coach_unique_id"));
            JsonObject item = new JsonObject();
            item.addProperty("item_id", str(purchase, "purchase_unique_id"));
            item.addProperty("item_class_id", str(gymClass, "unique_id"));
            item.addProperty("item_name", str(gymClass, "name"));
            item.addProperty("item_coach", coach == null ? "" : str(coach, "display_name"));
            item.addProperty("item_coach_id", str(gymClass, "coach_unique_id"));
            JsonObject session = firstSessionFrom(gymClass, purchase.get("purchased_at").getAsLong());
            item.addProperty("item_place", session == null ? str(firstTime(gymClass), "place") : str(session, "place"));
            item.addProperty("item_start_time", session == null ? 0 : session.get("start").getAsLong());
            item.addProperty("class_price", gymClass.has("price") ? gymClass.get("price").getAsFloat() : 0);
            item.addProperty("members_limit", gymClass.has("total_student_count") ? gymClass.get("total_student_count").getAsInt() : 0);
            item.addProperty("class_times", gymClass.has("times") ? gymClass.get("times").getAsInt() : 4);
            bought.add(item);
        }
        return StandInServer.result(Identity.OK, bought);
    }

    // ---------------------------------------------------------------------------------------------

    private static List<JsonObject> records(StandInServer server, String table) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : server.table(table)) {
            if (element.isJsonObject()) {
                records.add(element.getAsJsonObject());
            }
        }
        return records;
    }

    /** The class's times held on the day: its entries of that date or of that weekday. */
    private static JsonArray timesOn(JsonObject gymClass, LocalDate day) {
        JsonArray times = new JsonArray();
        if (!gymClass.has("class_time") || !gymClass.get("class_time").isJsonArray()) {
            return times;
        }
        for (JsonElement element : gymClass.getAsJsonArray("class_time")) {
            JsonObject time = element.getAsJsonObject();
            String weekday = str(time, "weekday");
            boolean held = day.toString().equals(str(time, "date"))
                    || (weekday != null && day.getDayOfWeek() == DayOfWeek.valueOf(weekday.trim().toUpperCase()));
            if (held) {
                JsonObject copy = new JsonObject();
                copy.addProperty("place", str(time, "place"));
                copy.addProperty("start_time", str(time, "start_time"));
                copy.addProperty("end_time", str(time, "end_time"));
                times.add(copy);
            }
        }
        return times;
    }

    /** The class as gymClassList lists it on a day with those times. */
    private static JsonObject listed(StandInServer server, JsonObject gymClass, JsonArray times) {
        String classId = str(gymClass, "unique_id");
        JsonObject item = new JsonObject();
        item.addProperty("unique_id", classId);
        item.addProperty("name", str(gymClass, "name"));
        item.addProperty("description", str(gymClass, "description"));
        item.addProperty("price", gymClass.has("price") ? gymClass.get("price").getAsInt() : 0);
        item.addProperty("item_total_times", gymClass.has("times") ? gymClass.get("times").getAsInt() : 4);
        if (gymClass.has("total_student_count")) {
            int seats = gymClass.get("total_student_count").getAsInt();
            int taken = 0;
            for (JsonObject purchase : records(server, PURCHASES)) {
                if (classId.equals(str(purchase, "gym_class_unique_id"))) {
                    taken++;
                }
            }
            item.addProperty("total_student_count", seats);
            item.addProperty("available_student_count", Math.max(0, seats - taken));
        }
        String coachId = str(gymClass, "coach_unique_id");
        JsonObject coach = find(server.table(COACHES), "unique_id", coachId);
        JsonObject coachEntry = new JsonObject();
        coachEntry.addProperty("unique_id", coachId == null ? "" : coachId);
        coachEntry.addProperty("name", coach == null ? "" : str(coach, "display_name"));
        JsonArray coaches = new JsonArray();
        coaches.add(coachEntry);
        item.add("coach", coaches);
        item.add("class_time", times);
        return item;
    }

    private static JsonObject firstTime(JsonObject gymClass) {
        JsonArray times = gymClass.has("class_time") ? gymClass.getAsJsonArray("class_time") : new JsonArray();
        return times.size() > 0 ? times.get(0).getAsJsonObject() : null;
    }

    /** {start (epoch ms), place} of the class's first session at or after the moment, within a year; null if none. */
    private static JsonObject firstSessionFrom(JsonObject gymClass, long moment) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(moment), zone).toLocalDate();
        for (int i = 0; i <= MAX_DAYS; i++, day = day.plusDays(1)) {
            JsonObject first = null;
            for (JsonElement element : timesOn(gymClass, day)) {
                JsonObject time = element.getAsJsonObject();
                long start = day.atTime(LocalTime.parse(str(time, "start_time"))).atZone(zone).toInstant().toEpochMilli();
                if (start >= moment && (first == null || start < first.get("start").getAsLong())) {
                    first = new JsonObject();
                    first.addProperty("start", start);
                    first.addProperty("place", str(time, "place"));
                }
            }
            if (first != null) {
                return first;
            }
        }
        return null;
    }
}
