/*
 * Builds the server-side inspection and report records that the health screens read. measure adds
 * one device measurement to the user's result for a given day, creating that day's result on first
 * use, so several devices can share one day's record. bodyCompositionProduct replaces the provider
 * and product tables with a single analyzer product, and bodyComposition adds reports for that
 * product. The ids in those reports and products must stay equal.
 */
package com.cylevia.smartmotion.smartapp.android;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.UUID;

import standin.StandInServer;

/** Physical inspection records in the stand-in server's tables, as the devices leave them. */
final class Inspections {

    /**
     * Device ids as they appear in an item's device_unique_id; tests pass them to measure.
     */
    static final String OXIMETER = "5Miyx4";
    static final String HEART_RATE = "wLLlwN";
    static final String THERMOMETER = "VorKcv";
    static final String GLUCOSE_METER = "kRhSk5";
    static final String TAPE = "6HnHay";
    static final String SPIROMETER = "DZZa7U";
    static final String STEP_TEST = "NOQK5G";
    static final String BLOOD_PRESSURE = "2miamU";
    static final String SCALE = "K6UW82";
    static final String SIT_AND_REACH = "9wDYFd";
    static final String EYE_CAMERA = "i28Jh1";

    /** A 1x1 PNG, as the eye camera's pictures are sent (base64). */
    static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mM4EWAAAAMsAUkkbdnMAAAAAElFTkSuQmCC";

    /** What the body composition analyzer reports (values in tenths where the screens divide by 10). */
    private static final String BODY_COMPOSITION = "{\"Gender\":1,\"Age\":38,\"Height\":172,\"Weight\":718,\"FM\":170,"
            + "\"PBF\":237,\"FFM\":548,\"LM\":504,\"TBW\":400,\"SMM\":307,\"ICW\":248,\"ECW\":152,\"PM\":104,\"BMC\":44,"
            + "\"ICWL\":230,\"ICWU\":282,\"ECWL\":141,\"ECWU\":172,\"ProteinL\":95,\"ProteinU\":116,\"MineralL\":34,"
            + "\"MineralU\":42,\"FMNL\":82,\"FMNU\":164,\"ICWP\":345,\"ECWP\":212,\"PMP\":145,\"BMCP\":61,\"BMI\":243,"
            + "\"BMITRU\":350,\"BMIOU\":300,\"BMINRU\":240,\"BMINRL\":185,\"BMITRL\":150,\"VFA_Level\":9,\"FMM_Index\":57,"
            + "\"SMM_Index\":104,\"HS\":740,\"BMR\":1520,\"TEE\":2280,\"IWeight\":651,\"WeightCtrl\":-67,\"FatCtrl\":-60,"
            + "\"LeanCtrl\":0,\"WeightStd\":1103,\"SMMStd\":102,\"FMStd\":138,\"WTRU\":170,\"WNRU\":115,\"WNRL\":85,"
            + "\"WTRL\":55,\"SMMTRU\":170,\"SMMNRU\":110,\"SMMNRL\":90,\"SMMTRL\":70,\"FMTRU\":520,\"FMNRU\":160,"
            + "\"FMNRL\":80,\"FMTRL\":40,\"BODY_X\":12,\"BODY_Y\":14,\"TLM\":252,\"RALM\":30,\"LALM\":30,\"RLLM\":90,"
            + "\"LLLM\":90,\"TFM\":88,\"RAFM\":10,\"LAFM\":10,\"RLFM\":26,\"LLFM\":26,\"TLMR\":4,\"RALMR\":6,\"LALMR\":3,"
            + "\"RLLMR\":-2,\"LLLMR\":-3,\"TFMR\":8,\"RAFMR\":2,\"LAFMR\":2,\"RLFMR\":-4,\"LLFMR\":-4,\"MQ\":72,"
            + "\"LHGFL\":290,\"LHGFU\":350,\"RHGFL\":310,\"RHGFU\":370,\"LHGFLK\":30,\"LHGFUK\":36,\"RHGFLK\":32,\"RHGFUK\":38}";

    /**
     * Only static helpers, so no instances are made.
     */
    private Inspections() {
    }

    /**
     * A device's measurement of the user, at that day and time ("HH:mm:ss"), in the user's
     * inspection result of that day (made on first use).
     */
    static void measure(StandInServer server, String user, LocalDate day, String time, String device,
                        int recommendation, String data) {
        JsonObject result = null;
        // The scan does not stop at a match, so if there are duplicates for the user and day, the
        // last one gets the item.
        for (int i = 0; i < server.table("inspection_results").size(); i++) {
            JsonObject candidate = server.table("inspection_results").get(i).getAsJsonObject();
            if (user.equals(candidate.get("user_unique_id").getAsString()) && day.toString().equals(candidate.get("date").getAsString())) {
                result = candidate;
            }
        }
        if (result == null) {
            result = new JsonObject();
            result.addProperty("unique_id", UUID.randomUUID().toString());
            result.addProperty("user_unique_id", user);
            result.addProperty("date", day.toString());
            result.add("items", new com.google.gson.JsonArray());
            server.table("inspection_results").add(result);
        }
        // The caller's JSON is parsed into a new object for each call, so item_datetime, "day
        // time", is added without touching the string.
        JsonObject values = JsonParser.parseString(data).getAsJsonObject();
        values.addProperty("item_datetime", day + " " + time);
        JsonObject item = new JsonObject();
        item.addProperty("device_unique_id", device);
        item.add("data", values);
        item.addProperty("recommendation", recommendation);
        // The item is appended to the result already in the table, so later reads of that result
        // see it.
        result.getAsJsonArray("items").add(item);
    }

    /** The only service provider, with the body composition analyzer (MA-601) as its product; returns the product's id. */
    static String bodyCompositionProduct(StandInServer server) {
        // Replaces both tables outright, so any earlier providers or products are gone and this
        // product is the only one.
        server.data.add("report_service_providers", JsonParser.parseString("[{\"unique_id\":\"sp1\",\"item_name\":\"Provider\"}]"));
        server.data.add("report_products", JsonParser.parseString(
                "[{\"unique_id\":\"ma601\",\"service_provider_unique_id\":\"sp1\",\"item_name\":\"MA-601\"}]"));
        return "ma601";
    }

    /** A body composition report of the user at that time, weighing that many tenths of a kilogram. */
    static void bodyComposition(StandInServer server, String user, String time, int weight) {
        // Parsed anew on each call, so overriding Weight never leaks into other reports; e.g. 718
        // means 71.8 kg.
        JsonObject item = JsonParser.parseString(BODY_COMPOSITION).getAsJsonObject();
        item.addProperty("Weight", weight);
        JsonObject report = new JsonObject();
        // Must equal the id that bodyCompositionProduct returns, or the report belongs to no
        // product.
        report.addProperty("product_unique_id", "ma601");
        report.addProperty("user_unique_id", user);
        report.addProperty("item_datetime", time);
        report.add("item", item);
        server.table("product_reports").add(report);
    }
}
