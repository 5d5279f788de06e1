/*
 * Stand-in server: the game centre and the video centre (categories, lists, downloads to the box),
 * and the pictures their records name.
 *
 * Records (JsonObjects in the server's tables; stubs/data.json may preload any of them). A text
 * field ("item_name", "item_description", "item_subtitle") is either plain text or an object of
 * texts by language id ({"1033": ..., "1028": ..., "2052": ...}); replies give the text of the
 * app's "language_id" (app part of the request), else "1033", else the first there is.
 *   game_categories:   {"unique_id", "item_name"}
 *   games:             {"unique_id", "item_status", "item_bundle_id", "item_name",
 *                       "category_unique_id", "item_description", "price", "item_rating",
 *                       "item_download_times", "item_file_size" (bytes), "item_version_name",
 *                       "item_version_code", "main_image": {"url"}}
 *   video_categories:  {"unique_id", "item_name"}
 *   videos:            {"unique_id", "item_status", "category_unique_id", "sub_category_unique_id",
 *                       "item_name", "item_description", "item_subtitle", "item_open_style",
 *                       "item_view_times", "price", "main_image": {"url"}, "video_files": [url, ...]}
 *   download_requests: {"user_unique_id", "device_unique_id", "bundle_id", "push_token"}: what an
 *                       account asked its box to download (requestDownload).
 *
 * Actions (each needs a login {session_id, session_token} of Identity's session table,
 * USER_NOT_LOGGED_IN otherwise):
 *   gameCategories, videoCategories -> [{unique_id, item_name}, ...]
 *   gameList, videoList             -> [record, ...] in the language asked for; a game's
 *                                      "is_purchased" tells whether the account has asked for it.
 *   requestDownload                 content {device_unique_id, bundle_id, push_token} -> {}
 *
 * Pictures: GET /images/<name>.png answers a 160 x 90 PNG in a colour made from the name (the
 * sample records' image URLs name such paths; the app sends them here under its server setting).
 */
package standin;

import static standin.Identity.isEmpty;
import static standin.Identity.str;
import static standin.StandInServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

final class Media {

    static final String GAME_CATEGORIES = "game_categories";
    static final String GAMES = "games";
    static final String VIDEO_CATEGORIES = "video_categories";
    static final String VIDEOS = "videos";
    static final String DOWNLOAD_REQUESTS = "download_requests";

    private static final String[] TEXT_KEYS = {"item_name", "item_description", "item_subtitle"};

    private Media() {
    }

    static void register(StandInServer server) {
        server.onLoggedIn("gameCategories", (user, request) -> list(server, user, request, GAME_CATEGORIES));
        server.onLoggedIn("gameList", (user, request) -> list(server, user, request, GAMES));
        server.onLoggedIn("videoCategories", (user, request) -> list(server, user, request, VIDEO_CATEGORIES));
        server.onLoggedIn("videoList", (user, request) -> list(server, user, request, VIDEOS));
        server.onLoggedIn("requestDownload", (user, request) -> requestDownload(server, user, request));
        server.route("/images/", Media::picture);
    }

    // login -> the table's records, texts in the app's language; games say whether the account
    // has asked for them.
    private static JsonObject list(StandInServer server, String user, StandInServer.Request request, String table) {
        String language = language(request);
        JsonArray items = new JsonArray();
        for (JsonElement element : server.table(table)) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            for (String key : TEXT_KEYS) {
                if (item.has(key)) {
                    item.addProperty(key, text(item.get(key), language));
                }
            }
            if (GAMES.equals(table)) {
                item.addProperty("is_purchased", requested(server, user, str(item, "item_bundle_id")));
            }
            items.add(item);
        }
        return StandInServer.result(Identity.OK, items);
    }

    // login; content {device_unique_id, bundle_id, push_token} -> {}. The device must be a
    // registered one that this account is logged into (LOGIN_DEVICE otherwise); the request is
    // kept, and a game of that bundle counts one more download.
    private static JsonObject requestDownload(StandInServer server, String user, StandInServer.Request request) {
        String deviceId = required(request, "device_unique_id");
        String bundleId = required(request, "bundle_id");
        JsonObject device = Identity.find(server.table(Homes.DEVICES), "device_unique_id", deviceId);
        if (device == null || !user.equals(str(device, "logged_in_user_unique_id"))) {
            return StandInServer.error(Homes.LOGIN_DEVICE);
        }
        JsonObject download = new JsonObject();
        download.addProperty("user_unique_id", user);
        download.addProperty("device_unique_id", deviceId);
        download.addProperty("bundle_id", bundleId);
        download.addProperty("push_token", request.string("push_token"));
        server.table(DOWNLOAD_REQUESTS).add(download);
        JsonObject game = Identity.find(server.table(GAMES), "item_bundle_id", bundleId);
        if (game != null) {
            long times = game.has("item_download_times") ? game.get("item_download_times").getAsLong() : 0;
            game.addProperty("item_download_times", times + 1);
        }
        return StandInServer.result(Identity.OK, new JsonObject());
    }

    // GET /images/<name>.png -> a PNG of one colour made from the name, with a darker lower third.
    private static void picture(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        if (!name.endsWith(".png") || name.length() == ".png".length()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int colour = 0x404040 | (name.hashCode() & 0xBFBFBF);
        int shade = (colour >> 1) & 0x7F7F7F;
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, y < 60 ? colour : shade);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StandInServer.send(exchange, 200, "image/png", png.toByteArray());
    }

    // ---------------------------------------------------------------------------------------------

    private static boolean requested(StandInServer server, String user, String bundleId) {
        for (JsonElement element : server.table(DOWNLOAD_REQUESTS)) {
            JsonObject download = element.getAsJsonObject();
            if (user.equals(str(download, "user_unique_id")) && bundleId != null
                    && bundleId.equals(str(download, "bundle_id"))) {
                return true;
            }
        }
        return false;
    }

    /** The app part's "language_id" ("1033", "1028" or "2052"), "1033" when it sends none. */
    private static String language(StandInServer.Request request) {
        JsonObject app = request.body.has("app") && request.body.get("app").isJsonObject()
                ? request.body.getAsJsonObject("app") : new JsonObject();
        String language = str(app, "language_id");
        return isEmpty(language) ? "1033" : language;
    }

    /** Plain text as it is; texts by language: the one asked for, else "1033", else the first. */
    private static String text(JsonElement value, String language) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (!value.isJsonObject()) {
            return value.getAsString();
        }
        JsonObject texts = value.getAsJsonObject();
        for (String key : new String[]{language, "1033"}) {
            if (texts.has(key)) {
                return texts.get(key).getAsString();
            }
        }
        for (Map.Entry<String, JsonElement> entry : texts.entrySet()) {
            return entry.getValue().getAsString();
        }
        return "";
    }
}
