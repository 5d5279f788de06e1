/*
 * Stand-in server: the image host the app uploads pictures to and the push service it tells the
 * receiving device through. Neither can be had here; the app's setting sends their requests to
 * this server, paths kept.
 *
 * Records (JsonObjects in the server's tables):
 *   uploaded_images: {"id", "title", "description", "type", "width", "height", "size", "name",
 *                    "link", "data" (the file, base64)}: one uploaded picture.
 *   push_messages:   {"to", "data", "message_id"}: one message sent to a device's push token.
 *
 * Paths:
 *   POST /3/image?title=&description=  multipart, the picture in the part "image" ->
 *                                      {"success", "status", "data": {id, title, description,
 *                                      type, width, height, size, name, link}}; status 400 and
 *                                      success false when the part is missing or not a picture.
 *   GET  /i/<id>.<ext>                 the kept picture's bytes (the link an upload answers).
 *   POST /fcm/send {"to", "data"}      -> {"success", "failure", "results": [{"message_id"} or
 *                                      {"error": "MissingRegistration"}]}: the message is kept.
 */
package standin;

import static standin.Identity.isEmpty;
import static standin.Identity.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

final class Uploads {

    static final String IMAGES = "uploaded_images";
    static final String PUSH_MESSAGES = "push_messages";

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private Uploads() {
    }

    static void register(StandInServer server) {
        server.route("/3/image", exchange -> upload(server, exchange));
        server.route("/i/", exchange -> image(server, exchange));
        server.route("/fcm/send", exchange -> push(server, exchange));
    }

    /**
     * No Authorization header is checked here, while the image host's upload API refuses a request
     * without a client id; the part "image" must hold the picture's bytes, so base64 text or a URL
     * sent there gets status 400 in this stub.
     */
    private static void upload(StandInServer server, HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        StandInServer.parseForm(exchange.getRequestURI().getRawQuery(), query);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String[] part = imagePart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        JsonObject image = part == null ? null : picture(part[1].getBytes(StandardCharsets.ISO_8859_1));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", image != null);
        reply.addProperty("status", image != null ? 200 : 400);
        if (image != null) {
            String id = Identity.randomHex(4);
            image.addProperty("id", id);
            image.addProperty("title", query.get("title"));
            image.addProperty("description", query.get("description"));
            image.addProperty("name", part[0]);
            image.addProperty("link", server.url() + "/i/" + id + "." + image.get("type").getAsString().substring("image/".length()));
            server.table(IMAGES).add(image);
            reply.add("data", StandInServer.copyWithout(image, "data"));
        }
        StandInServer.send(exchange, image != null ? 200 : 400, reply);
    }

    private static void image(StandInServer server, HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/i/".length());
        String id = file.contains(".") ? file.substring(0, file.indexOf('.')) : file;
        JsonObject image = Identity.find(server.table(IMAGES), "id", id);
        if (image == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        StandInServer.send(exchange, 200, str(image, "type"), Base64.getDecoder().decode(str(image, "data")));
    }

    /**
     * Any non-empty "to" counts as sent and no Authorization header is checked, while the real
     * push service answers 401 without a server key and reports an unknown token as an error
     * (InvalidRegistration or NotRegistered) instead of a message id.
     */
    private static void push(StandInServer server, HttpExchange exchange) throws IOException {
        JsonObject message = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject result = new JsonObject();
        // Only "to" is read, so a message addressed through "registration_ids" alone gets
        // MissingRegistration here, while the push service sends it to each listed token.
        boolean sent = !isEmpty(str(message, "to"));
        if (sent) {
            message.addProperty("message_id", Identity.randomHex(8));
            server.table(PUSH_MESSAGES).add(message);
            result.add("message_id", message.get("message_id"));
        } else {
            result.addProperty("error", "MissingRegistration");
        }
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", sent ? 1 : 0);
        reply.addProperty("failure", sent ? 0 : 1);
        reply.add("results", results);
        StandInServer.send(exchange, 200, reply);
    }

    /** The multipart body's part "image" as {file name, bytes as ISO-8859-1 text}; null if there is none. */
    private static String[] imagePart(String contentType, byte[] body) {
        Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return null;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            Matcher name = PART_NAME.matcher(headers);
            if (name.find() && name.group(1).equals("image")) {
                Matcher fileName = FILE_NAME.matcher(headers);
                String content = part.substring(headersEnd + 4);
                return new String[]{fileName.find() ? fileName.group(1) : null,
                        content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content};
            }
        }
        return null;
    }

    /** The picture's type, size and data as kept; null if the bytes are not a picture. */
    private static JsonObject picture(byte[] bytes) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                return null;
            }
            ImageReader reader = readers.next();
            reader.setInput(in);
            JsonObject image = new JsonObject();
            image.addProperty("type", "image/" + reader.getFormatName().toLowerCase());
            image.addProperty("width", reader.getWidth(0));
            image.addProperty("height", reader.getHeight(0));
            image.addProperty("size", bytes.length);
            image.addProperty("data", Base64.getEncoder().encodeToString(bytes));
            reader.dispose();
            return image;
        }
    }
}
