/*
 * Stand-in server: the actions of the two home screens and the QR screen (gym subscriptions,
 * logging a device into the account, the account's own QR code).
 *
 * Records (JsonObjects in the server's tables; stubs/data.json may preload any of them):
 *   gyms:               {"unique_id", "name", ...}: the gyms there are; subscribedGymList gives
 *                       the whole record (the app keeps "unique_id").
 *   gym_subscriptions:  {"user_unique_id", "gym_unique_id"}
 *   devices:            {"device_unique_id", "name", "logged_in_user_unique_id" (set by
 *                       logIntoDevice)}: the registered devices, whose screens show
 *                       "Login,<device_unique_id>" as a QR code.
 *   action_qr_codes:    {"qr_code", "user_unique_id"}: one code per account, the latest issued.
 *
 * Every action needs a login {session_id, session_token} of Identity's session table
 * (USER_NOT_LOGGED_IN otherwise).
 */
package standin;

import static standin.Identity.find;
import static standin.Identity.randomHex;
import static standin.Identity.str;
import static standin.StandInServer.required;
import static standin.StandInServer.texts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

final class Homes {

    static final int LOGIN_DEVICE = -3001;

    static final String GYMS = "gyms";
    static final String SUBSCRIPTIONS = "gym_subscriptions";
    static final String DEVICES = "devices";
    static final String ACTION_QR_CODES = "action_qr_codes";


    private Homes() {
    }

    static void register(StandInServer server) {
        server.onLoggedIn("subscribedGymList", (user, request) -> subscribedGymList(server, user));
        server.onLoggedIn("subscribeGym", (user, request) -> subscribeGym(server, user, request));
        server.onLoggedIn("logIntoDevice", (user, request) -> logIntoDevice(server, user, request));
        server.onLoggedIn("requestUniversalActionQRCode", (user, request) -> actionQRCode(server, user));
    }

    // login -> [gym record, ...]: the gyms the account subscribes to, in subscription order.
    private static JsonObject subscribedGymList(StandInServer server, String user) {
        JsonArray gyms = new JsonArray();
        for (JsonElement element : server.table(SUBSCRIPTIONS)) {
            JsonObject subscription = element.getAsJsonObject();
            if (user.equals(str(subscription, "user_unique_id"))) {
                JsonObject gym = find(server.table(GYMS), "unique_id", str(subscription, "gym_unique_id"));
                if (gym != null) {
                    gyms.add(gym.deepCopy());
                }
            }
        }
        return StandInServer.result(Identity.OK, gyms);
    }

    // login; content {gym_unique_id} -> {}. The gym must exist; subscribing again changes nothing.
    private static JsonObject subscribeGym(StandInServer server, String user, StandInServer.Request request) {
        String gymId = str(server.existing(request, "gym_unique_id", GYMS, "unique_id"), "unique_id");
        if (subscription(server, user, gymId) == null) {
            JsonObject subscription = new JsonObject();
            subscription.addProperty("user_unique_id", user);
            subscription.addProperty("gym_unique_id", gymId);
            server.table(SUBSCRIPTIONS).add(subscription);
        }
        return StandInServer.result(Identity.OK, new JsonObject());
    }

    // login; content {device_unique_id} -> {device_unique_id}. The device must be registered
    // (LOGIN_DEVICE otherwise); it is then logged into the account, replacing whoever was on it.
    private static JsonObject logIntoDevice(StandInServer server, String user, StandInServer.Request request) {
        String deviceId = required(request, "device_unique_id");
        JsonObject device = find(server.table(DEVICES), "device_unique_id", deviceId.trim());
        if (device == null) {
            return StandInServer.error(LOGIN_DEVICE);
        }
        device.addProperty("logged_in_user_unique_id", user);
        return StandInServer.result(Identity.OK, texts(device, "device_unique_id"));
    }

    // login -> {qr_code}: a new code for the account, which replaces its earlier one; a device that
    // reads it finds the account in action_qr_codes.
    private static JsonObject actionQRCode(StandInServer server, String user) {
        JsonArray codes = server.table(ACTION_QR_CODES);
        for (Iterator<JsonElement> it = codes.iterator(); it.hasNext(); ) {
            if (user.equals(str(it.next().getAsJsonObject(), "user_unique_id"))) {
                it.remove();
            }
        }
        JsonObject code = new JsonObject();
        code.addProperty("qr_code", randomHex(16));
        code.addProperty("user_unique_id", user);
        codes.add(code);
        return StandInServer.result(Identity.OK, texts(code, "qr_code"));
    }

    // ---------------------------------------------------------------------------------------------

    private static JsonObject subscription(StandInServer server, String user, String gymId) {
        for (JsonElement element : server.table(SUBSCRIPTIONS)) {
            JsonObject subscription = element.getAsJsonObject();
            if (user.equals(str(subscription, "user_unique_id")) && gymId.equals(str(subscription, "gym_unique_id"))) {
                return subscription;
            }
        }
        return null;
    }
}
