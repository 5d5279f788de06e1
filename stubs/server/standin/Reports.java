/*
 * Stand-in server: the physical inspection reports (service providers, products, results, functions).
 *
 * Records (JsonObjects in the server's tables; stubs/data.json may preload any of them):
 *   report_service_providers: {"unique_id", "item_name"}: the report service providers there are.
 *   report_products:          {"unique_id", "service_provider_unique_id", "item_name"}: their
 *                             products (the body composition analyzer is item_name "MA-601").
 *   product_reports:          {"product_unique_id", "user_unique_id", "item_datetime"
 *                             ("yyyy-MM-dd HH:mm:ss"), "item": {...}}: one report of a product
 *                             for an account; "item" is what the product measured (the MA-601's
 *                             keys: Weight, PBF, BMI, ...), sent to the app as the text
 *                             "item_json_string".
 *   inspection_results:       {"unique_id", "user_unique_id", "date" ("yyyy-MM-dd"),
 *                             "items": [{"device_unique_id", "data": {"item_datetime", ...},
 *                             "recommendation"}]}: one physical inspection of an account on a
 *                             day, with what each device (function) measured and its rating.
 *                             Devices and their data keys: 5Miyx4 oximeter {spo2, pulse},
 *                             wLLlwN heart rate {hr}, VorKcv thermometer {body_temperature},
 *                             kRhSk5 glucose meter {blood_glucose, test_mode}, 6HnHay tape
 *                             {bust, waistline, hips, shoulder, arms, thigh, calf, hand, foot},
 *                             DZZa7U spirometer {fvc, fev1, pef, FVC_percent, ...}, NOQK5G step
 *                             test {pulse}, 2miamU blood pressure {SystolicPressure,
 *                             DiastolicPressure}, K6UW82 scale {cm, kg}, 9wDYFd sit-and-reach
 *                             {value}, i28Jh1 eye camera {stfiveL, sttwoL, stdrL, SrcLeft, ...}.
 *
 * A measurement as the app gets it: {"device_unique_id", "date" (its result's), "data",
 * "recommendation"}; the newest of a device is the one of the latest result date, then of the
 * latest item_datetime.
 *
 * Every action needs a login {session_id, session_token} of Identity's session table
 * (USER_NOT_LOGGED_IN otherwise) and sees only that account's reports and results.
 */
package standin;

import static standin.Identity.isEmpty;
import static standin.Identity.str;
import static standin.StandInServer.DATA_NOT_EXISTED;
import static standin.StandInServer.INVALID_PARAMETER_FORMAT;
import static standin.StandInServer.date;
import static standin.StandInServer.required;
import static standin.StandInServer.texts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Reports {

    static final String PROVIDERS = "report_service_providers";
    static final String PRODUCTS = "report_products";
    static final String PRODUCT_REPORTS = "product_reports";
    static final String RESULTS = "inspection_results";

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Reports() {
    }

    static void register(StandInServer server) {
        server.onLoggedIn("serviceProviderList", (user, request) -> serviceProviderList(server));
        server.onLoggedIn("serviceProviderProductList", (user, request) -> productList(server, request));
        server.onLoggedIn("productReportList", (user, request) -> productReportList(server, user, request));
        server.onLoggedIn("productReport", (user, request) -> productReport(server, user, request));
        server.onLoggedIn("latestProductReport", (user, request) -> latestProductReport(server, user, request));
        server.onLoggedIn("resultList", (user, request) -> resultList(server, user));
        server.onLoggedIn("resultDetail", (user, request) -> resultDetail(server, user, request));
        server.onLoggedIn("latestResultDetail", (user, request) -> latestResultDetail(server, user));
        server.onLoggedIn("latestFunctionDetail", (user, request) -> latestFunctionDetail(server, user, request));
        server.onLoggedIn("functionResultByDateFilter",
                (user, request) -> functionResultByDateFilter(server, user, request));
    }

    // login -> [{unique_id, item_name}, ...]: every service provider, in table order.
    private static JsonObject serviceProviderList(StandInServer server) {
        JsonArray providers = new JsonArray();
        for (JsonElement provider : server.table(PROVIDERS)) {
            providers.add(provider.deepCopy());
        }
        return StandInServer.result(Identity.OK, providers);
    }

    // login; content {service_provider_unique_id} -> [{unique_id, service_provider_unique_id,
    // item_name}, ...]: the provider's products. An unknown provider is DATA_NOT_EXISTED.
    private static JsonObject productList(StandInServer server, StandInServer.Request request) {
        JsonObject provider = server.existing(request, "service_provider_unique_id", PROVIDERS, "unique_id");
        String providerId = str(provider, "unique_id");
        JsonArray products = new JsonArray();
        for (JsonElement product : server.table(PRODUCTS)) {
            if (providerId.equals(str(product.getAsJsonObject(), "service_provider_unique_id"))) {
                products.add(product.deepCopy());
            }
        }
        return StandInServer.result(Identity.OK, products);
    }

    // login; content {product_unique_id, page_size, page_index} -> ["yyyy-MM-dd HH:mm:ss", ...]:
    // the item_datetime of the account's reports of the product, newest first, one page of them
    // (page_index from 0; all of them without a page_size).
    private static JsonObject productReportList(StandInServer server, String user, StandInServer.Request request) {
        String productId = str(server.existing(request, "product_unique_id", PRODUCTS, "unique_id"), "unique_id");
        List<JsonObject> reports = productReports(server, user, productId);
        int pageSize = integer(request, "page_size", reports.size());
        int pageIndex = integer(request, "page_index", 0);
        if (pageSize < 0 || pageIndex < 0) {
            return StandInServer.error(INVALID_PARAMETER_FORMAT);
        }
        JsonArray times = new JsonArray();
        long from = (long) pageSize * pageIndex;
        for (long i = from; i < reports.size() && i < from + pageSize; i++) {
            times.add(str(reports.get((int) i), "item_datetime"));
        }
        return StandInServer.result(Identity.OK, times);
    }

    // login; content {product_unique_id, item_datetime} -> {product_unique_id, item_datetime,
    // item_json_string}: the account's report of the product at that time.
    private static JsonObject productReport(StandInServer server, String user, StandInServer.Request request) {
        String productId = required(request, "product_unique_id");
        String time = required(request, "item_datetime");
        for (JsonObject report : productReports(server, user, productId)) {
            if (time.trim().equals(str(report, "item_datetime"))) {
                return StandInServer.result(Identity.OK, productReportReply(report));
            }
        }
        return StandInServer.error(DATA_NOT_EXISTED);
    }

    // login; content {product_unique_id} -> as productReport, for the account's newest report of
    // the product (DATA_NOT_EXISTED when it has none).
    private static JsonObject latestProductReport(StandInServer server, String user, StandInServer.Request request) {
        String productId = required(request, "product_unique_id");
        List<JsonObject> reports = productReports(server, user, productId);
        if (reports.isEmpty()) {
            return StandInServer.error(DATA_NOT_EXISTED);
        }
        return StandInServer.result(Identity.OK, productReportReply(reports.get(0)));
    }

    // login -> [{unique_id, date}, ...]: the account's inspection results, newest date first.
    private static JsonObject resultList(StandInServer server, String user) {
        List<JsonObject> results = results(server, user);
        results.sort(Comparator.comparing((JsonObject result) -> str(result, "date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject result : results) {
            list.add(texts(result, "unique_id", "date"));
        }
        return StandInServer.result(Identity.OK, list);
    }

    // login; content {unique_id} -> [measurement, ...]: what the account's result of that id
    // holds, in its order.
    private static JsonObject resultDetail(StandInServer server, String user, StandInServer.Request request) {
        String resultId = required(request, "unique_id");
        for (JsonObject result : results(server, user)) {
            if (resultId.equals(str(result, "unique_id"))) {
                JsonArray measurements = new JsonArray();
                for (JsonObject measurement : measurements(result)) {
                    measurements.add(measurement);
                }
                return StandInServer.result(Identity.OK, measurements);
            }
        }
        return StandInServer.error(DATA_NOT_EXISTED);
    }

    // login -> [measurement, ...]: the newest measurement of each device over all the account's
    // results, in the order the devices were first measured (DATA_NOT_EXISTED without any).
    private static JsonObject latestResultDetail(StandInServer server, String user) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject measurement : measurements(server, user, null)) {
            latest.put(str(measurement, "device_unique_id"), measurement);
        }
        if (latest.isEmpty()) {
            return StandInServer.error(DATA_NOT_EXISTED);
        }
        JsonArray measurements = new JsonArray();
        latest.values().forEach(measurements::add);
        return StandInServer.result(Identity.OK, measurements);
    }

    // login; content {device_unique_id} -> measurement: the account's newest of that device
    // (DATA_NOT_EXISTED without any).
    private static JsonObject latestFunctionDetail(StandInServer server, String user, StandInServer.Request request) {
        String deviceId = required(request, "device_unique_id");
        List<JsonObject> measurements = measurements(server, user, deviceId);
        if (measurements.isEmpty()) {
            return StandInServer.error(DATA_NOT_EXISTED);
        }
        return StandInServer.result(Identity.OK, measurements.get(measurements.size() - 1));
    }

    // login; content {device_unique_id, start_date, end_date} ("yyyy-MM-dd"; the end is not
    // included) -> [{date, content: [measurement, ...]}, ...]: the account's measurements of that
    // device from start to end, one entry a day in date order, each day's oldest first.
    private static JsonObject functionResultByDateFilter(StandInServer server, String user,
                                                         StandInServer.Request request) {
        String deviceId = required(request, "device_unique_id");
        String start = required(request, "start_date");
        String end = required(request, "end_date");
        LocalDate from = date(start);
        LocalDate to = date(end);
        Map<LocalDate, JsonArray> days = new TreeMap<>();
        for (JsonObject measurement : measurements(server, user, deviceId)) {
            LocalDate day = LocalDate.parse(str(measurement, "date"));
            if (!day.isBefore(from) && day.isBefore(to)) {
                days.computeIfAbsent(day, d -> new JsonArray()).add(measurement);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<LocalDate, JsonArray> day : days.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("date", day.getKey().toString());
            entry.add("content", day.getValue());
            list.add(entry);
        }
        return StandInServer.result(Identity.OK, list);
    }

    // ---------------------------------------------------------------------------------------------

    /** The account's reports of the product, newest first. */
    private static List<JsonObject> productReports(StandInServer server, String user, String productId) {
        List<JsonObject> reports = new ArrayList<>();
        for (JsonElement element : server.table(PRODUCT_REPORTS)) {
            JsonObject report = element.getAsJsonObject();
            if (user.equals(str(report, "user_unique_id")) && productId.equals(str(report, "product_unique_id"))) {
                reports.add(report);
            }
        }
        reports.sort(Comparator.comparing((JsonObject report) -> time(str(report, "item_datetime"))).reversed());
        return reports;
    }

    private static JsonObject productReportReply(JsonObject report) {
        JsonObject reply = texts(report, "product_unique_id", "item_datetime");
        JsonElement item = report.get("item");
        reply.addProperty("item_json_string", item == null ? "{}" : item.toString());
        return reply;
    }

    private static List<JsonObject> results(StandInServer server, String user) {
        List<JsonObject> results = new ArrayList<>();
        for (JsonElement element : server.table(RESULTS)) {
            if (user.equals(str(element.getAsJsonObject(), "user_unique_id"))) {
                results.add(element.getAsJsonObject());
            }
        }
        return results;
    }

    /** A result's measurements as the app gets them: each item with its result's date. */
    private static List<JsonObject> measurements(JsonObject result) {
        List<JsonObject> measurements = new ArrayList<>();
        JsonElement items = result.get("items");
        if (items != null && items.isJsonArray()) {
            for (JsonElement element : items.getAsJsonArray()) {
                JsonObject measurement = element.getAsJsonObject().deepCopy();
                measurement.addProperty("date", str(result, "date"));
                measurements.add(measurement);
            }
        }
        return measurements;
    }

    /** The account's measurements (of one device, or of all when null), oldest first. */
    private static List<JsonObject> measurements(StandInServer server, String user, String deviceId) {
        List<JsonObject> measurements = new ArrayList<>();
        for (JsonObject result : results(server, user)) {
            for (JsonObject measurement : measurements(result)) {
                if (deviceId == null || deviceId.equals(str(measurement, "device_unique_id"))) {
                    measurements.add(measurement);
                }
            }
        }
        measurements.sort(Comparator.comparing((JsonObject m) -> str(m, "date"))
                .thenComparing(m -> time(itemTime(m))));
        return measurements;
    }

    private static String itemTime(JsonObject measurement) {
        JsonElement data = measurement.get("data");
        return data != null && data.isJsonObject() ? str(data.getAsJsonObject(), "item_datetime") : null;
    }

    /** A "yyyy-MM-dd HH:mm:ss" time; one that is missing or unreadable sorts first. */
    private static LocalDateTime time(String text) {
        try {
            return text == null ? LocalDateTime.MIN : LocalDateTime.parse(text.trim(), DATE_TIME);
        } catch (DateTimeParseException e) {
            return LocalDateTime.MIN;
        }
    }

    private static int integer(StandInServer.Request request, String key, int fallback) {
        String text = request.string(key);
        try {
            return isEmpty(text) ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
