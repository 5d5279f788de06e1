/*
 * Stand-in server: the identity actions (accounts, sessions, verification codes, profiles).
 *
 * Records (JsonObjects in the server's tables; stubs/data.json may preload any of them):
 *   accounts:           {"user_unique_id", "country_code", "phone_number", "password" (SHA-256 hex),
 *                        "status" ("pending" until the phone is verified, then "active"; a record
 *                        without a status counts as active), "wechat_union_id", "facebook_id",
 *                        "profile": {...}}
 *   sessions:           {"session_id", "session_token", "user_unique_id"}
 *   verification_codes: {"purpose" ("register" or "forgotPassword"), "user_unique_id",
 *                        "phone_number", "temporary_code", "activation_code"}
 *
 * Result codes are those of com.zendeno.gyroboardlib.Results, which the app turns into messages.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.UUID;

final class Identity {

    static final int OK = 0;
    static final int MISSING_REQUIRED_PARAMETERS = -113;
    static final int USER_NOT_EXISTED = -1001;
    static final int USER_IS_EXISTED = -1002;
    static final int USER_NOT_LOGGED_IN = -1003;
    static final int WRONG_ACCOUNT_OR_PASSWORD = -1004;
    static final int WRONG_VERIFY_CODE = -1014;

    static final String ACCOUNTS = "accounts";
    static final String SESSIONS = "sessions";
    static final String CODES = "verification_codes";

    private static final String PURPOSE_REGISTER = "register";
    private static final String PURPOSE_FORGOT_PASSWORD = "forgotPassword";

    /** Keys updateProfile leaves alone: they name the account rather than describe the person. */
    private static final String[] IDENTITY_KEYS = {"user_unique_id", "phone_number", "country_code", "password"};

    private static final SecureRandom RANDOM = new SecureRandom();

    private Identity() {
    }

    static void register(StandInServer server) {
        server.on("register", request -> register(server, request));
        server.on("validateShortMessageServiceAuthentication", request -> verifyRegistration(server, request));
        server.on("login", request -> login(server, request));
        server.on("loginWechat", request -> loginLinked(server, request, "union_id", "wechat_union_id"));
        server.on("loginFacebook", request -> loginLinked(server, request, "facebook_id", "facebook_id"));
        server.on("forgotPassword", request -> forgotPassword(server, request));
        server.on("validateShortMessageServiceAuthenticationForForgotPassword",
                request -> resetForgottenPassword(server, request));
        server.on("changeRegularLoginPassword", request -> changePassword(server, request));
        server.on("profile", request -> profile(server, request));
        server.on("updateProfile", request -> updateProfile(server, request));
    }

    // content {country_code, phone_number, password_encryption_type, password}
    // -> {unique_id, temporary_code}. Registering a phone that is still pending replaces its
    // password and code (the app's "resend"); an active one is USER_IS_EXISTED.
    private static JsonObject register(StandInServer server, StandInServer.Request request) {
        String phone = request.string("phone_number");
        String password = request.string("password");
        if (isEmpty(phone) || isEmpty(password)) {
            return StandInServer.error(MISSING_REQUIRED_PARAMETERS);
        }
        JsonObject account = accountByPhone(server, phone);
        if (account != null && isActive(account)) {
            return StandInServer.error(USER_IS_EXISTED);
        }
        if (account == null) {
            account = new JsonObject();
            account.addProperty("user_unique_id", UUID.randomUUID().toString());
            account.addProperty("status", "pending");
            account.add("profile", new JsonObject());
            server.table(ACCOUNTS).add(account);
        }
        String countryCode = request.string("country_code");
        account.addProperty("country_code", countryCode == null ? "" : countryCode);
        account.addProperty("phone_number", phone);
        account.addProperty("password", password.toLowerCase());

        JsonObject code = issueCode(server, PURPOSE_REGISTER, account, phone);
        JsonObject content = new JsonObject();
        content.addProperty("unique_id", str(account, "user_unique_id"));
        content.addProperty("temporary_code", str(code, "temporary_code"));
        return StandInServer.result(OK, content);
    }

    // content {user_unique_id, temporary_code, activation_code, country_code, phone_number} -> {}.
    // The code is found by user id and temporary code, or by phone number when the app lost them.
    private static JsonObject verifyRegistration(StandInServer server, StandInServer.Request request) {
        String activationCode = request.string("activation_code");
        if (isEmpty(activationCode)) {
            return StandInServer.error(MISSING_REQUIRED_PARAMETERS);
        }
        JsonObject code = findCode(server, PURPOSE_REGISTER, request.string("user_unique_id"),
                request.string("temporary_code"));
        if (code == null) {
            code = codeByPhone(server, PURPOSE_REGISTER, request.string("phone_number"));
        }
        if (code == null) {
            JsonObject account = accountByPhone(server, request.string("phone_number"));
            return StandInServer.error(account == null ? USER_NOT_EXISTED : WRONG_VERIFY_CODE);
        }
        if (!activationCode.trim().equals(str(code, "activation_code"))) {
            return StandInServer.error(WRONG_VERIFY_CODE);
        }
        JsonObject account = accountById(server, str(code, "user_unique_id"));
        if (account == null) {
            return StandInServer.error(USER_NOT_EXISTED);
        }
        account.addProperty("status", "active");
        remove(server.table(CODES), code);
        JsonObject content = new JsonObject();
        content.addProperty("user_unique_id", str(account, "user_unique_id"));
        return StandInServer.result(OK, content);
    }

    // content {country_code, phone_number, password_encryption_type, password}
    // -> {session_id, session_token, user_unique_id, nickname}. An unknown or unverified phone and
    // a wrong password all answer WRONG_ACCOUNT_OR_PASSWORD.
    private static JsonObject login(StandInServer server, StandInServer.Request request) {
        String phone = request.string("phone_number");
        String password = request.string("password");
        if (isEmpty(phone) || isEmpty(password)) {
            return StandInServer.error(MISSING_REQUIRED_PARAMETERS);
        }
        JsonObject account = accountByPhone(server, phone);
        if (account == null || !isActive(account) || !password.equalsIgnoreCase(str(account, "password"))) {
            return StandInServer.error(WRONG_ACCOUNT_OR_PASSWORD);
        }
        return StandInServer.result(OK, openSession(server, account));
    }

    // content {<idKey>, nickname} -> as login. The first login with an id makes its account, with
    // the nickname sent.
    private static JsonObject loginLinked(StandInServer server, StandInServer.Request request,
                                          String idKey, String accountKey) {
        String id = request.string(idKey);
        if (isEmpty(id)) {
            return StandInServer.error(MISSING_REQUIRED_PARAMETERS);
        }
        JsonObject account = find(server.table(ACCOUNTS), accountKey, id);
        if (account != null) {
            withId(account);
        } else {
            account = new JsonObject();
            account.addProperty("user_unique_id", UUID.randomUUID().toString());
            account.addProperty(accountKey, id);
            account.addProperty("status", "active");
            JsonObject profile = new JsonObject();
            String nickname = request.string("nickname");
            profile.addProperty("nickname", nickname == null ? "" : nickname);
            account.add("profile", profile);
            server.table(ACCOUNTS).add(account);
        }
        return StandInServer.result(OK, openSession(server, account));
    }

    // content {country_code, phone_number} -> {unique_id, temporary_code}; the activation code goes
    // to the phone (printed here).
    private static JsonObject forgotPassword(StandInServer server, StandInServer.Request request) {
        String phone = request.string("phone_number");
        if (isEmpty(phone)) {
            return StandInServer.error(MISSING_REQUIRED_PARAMETERS);
        }
        JsonObject account = accountByPhone(server, phone);
        if (account == null || !isActive(account)) {
            return StandInServer.error(USER_NOT_EXISTED);
        }
        JsonObject code = issueCode(server, PURPOSE_FORGOT_PASSWORD, account, phone);
        JsonObject content = new JsonObject();
        content.addProperty("unique_id", str(account, "user_unique_id"));
        content.addProperty("temporary_code", str(code, "temporary_code"));
        return StandInServer.result(OK, content);
    }

    // content {user_unique_id, temporary_code, activation_code, new_password_encryption_type,
    // new_password} -> {}. Sets the new password and ends the account's sessions.
    private static JsonObject resetForgottenPassword(StandInServer server, StandInServer.Request request) {
        String activationCode = request.string("activation_code");
        String newPassword = request.string("new_password");
        if (isEmpty(activationCode) || isEmpty(newPassword)) {
            return StandInServer.error(MISSING_REQUIRED_PARAMETERS);
        }
        JsonObject code = findCode(server, PURPOSE_FORGOT_PASSWORD, request.string("user_unique_id"),
                request.string("temporary_code"));
        if (code == null || !activationCode.trim().equals(str(code, "activation_code"))) {
            return StandInServer.error(WRONG_VERIFY_CODE);
        }
        JsonObject account = accountById(server, str(code, "user_unique_id"));
        if (account == null) {
            return StandInServer.error(USER_NOT_EXISTED);
        }
        account.addProperty("password", newPassword.toLowerCase());
        remove(server.table(CODES), code);
        endSessions(server, str(account, "user_unique_id"));
        return StandInServer.result(OK, new JsonObject());
    }

    // login {session_id, session_token}; content {new_password_encryption_type, password,
    // new_password} -> {}. The old password must match; the account's sessions end.
    private static JsonObject changePassword(StandInServer server, StandInServer.Request request) {
        JsonObject account = loggedInAccount(server, request);
        if (account == null) {
            return StandInServer.error(USER_NOT_LOGGED_IN);
        }
        String password = request.string("password");
        String newPassword = request.string("new_password");
        if (isEmpty(password) || isEmpty(newPassword)) {
            return StandInServer.error(MISSING_REQUIRED_PARAMETERS);
        }
        if (!password.equalsIgnoreCase(str(account, "password"))) {
            return StandInServer.error(WRONG_ACCOUNT_OR_PASSWORD);
        }
        account.addProperty("password", newPassword.toLowerCase());
        endSessions(server, str(account, "user_unique_id"));
        return StandInServer.result(OK, new JsonObject());
    }

    // login {session_id, session_token} -> {nickname, first_name, last_name, birthday_date
    // ("yyyy-MM-dd" or ""), gender, height, weight, email_address, extras, user_unique_id,
    // country_code, phone_number}: what updateProfile stored, with "" or 0 for the rest.
    private static JsonObject profile(StandInServer server, StandInServer.Request request) {
        JsonObject account = loggedInAccount(server, request);
        if (account == null) {
            return StandInServer.error(USER_NOT_LOGGED_IN);
        }
        return StandInServer.result(OK, profileOf(account));
    }

    // login {session_id, session_token}; content {first_name, last_name, nickname, birthday_date,
    // gender, height, weight, email_address, extras} (any of them) -> the profile as profile gives
    // it. Every key sent is stored as sent; keys not sent keep their values.
    private static JsonObject updateProfile(StandInServer server, StandInServer.Request request) {
        JsonObject account = loggedInAccount(server, request);
        if (account == null) {
            return StandInServer.error(USER_NOT_LOGGED_IN);
        }
        JsonObject profile = account.has("profile") && account.get("profile").isJsonObject()
                ? account.getAsJsonObject("profile") : new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> entry : request.content().entrySet()) {
            if (!isIdentityKey(entry.getKey())) {
                profile.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        account.add("profile", profile);
        return StandInServer.result(OK, profileOf(account));
    }

    // ---------------------------------------------------------------------------------------------

    private static JsonObject profileOf(JsonObject account) {
        JsonObject content = new JsonObject();
        content.addProperty("nickname", "");
        content.addProperty("first_name", "");
        content.addProperty("last_name", "");
        content.addProperty("birthday_date", "");
        content.addProperty("gender", 0);
        content.addProperty("height", 0);
        content.addProperty("weight", 0);
        content.addProperty("email_address", "");
        content.addProperty("extras", "");
        if (account.has("profile") && account.get("profile").isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> entry : account.getAsJsonObject("profile").entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    content.add(entry.getKey(), entry.getValue().deepCopy());
                }
            }
        }
        content.addProperty("user_unique_id", str(account, "user_unique_id"));
        content.addProperty("country_code", str(account, "country_code") == null ? "" : str(account, "country_code"));
        content.addProperty("phone_number", str(account, "phone_number") == null ? "" : str(account, "phone_number"));
        return content;
    }

    private static JsonObject openSession(StandInServer server, JsonObject account) {
        JsonObject session = new JsonObject();
        session.addProperty("session_id", UUID.randomUUID().toString());
        session.addProperty("session_token", randomHex(32));
        session.addProperty("user_unique_id", str(account, "user_unique_id"));
        server.table(SESSIONS).add(session);

        JsonObject content = session.deepCopy();
        JsonObject profile = profileOf(account);
        content.addProperty("nickname", profile.get("nickname").isJsonPrimitive()
                ? profile.get("nickname").getAsString() : "");
        return content;
    }

    /** The account of the request's login {session_id, session_token}, or null. */
    static JsonObject loggedInAccount(StandInServer server, StandInServer.Request request) {
        JsonObject login = request.login();
        String sessionId = str(login, "session_id");
        String sessionToken = str(login, "session_token");
        if (isEmpty(sessionId) || isEmpty(sessionToken)) {
            return null;
        }
        JsonObject session = find(server.table(SESSIONS), "session_id", sessionId);
        if (session == null || !sessionToken.equals(str(session, "session_token"))) {
            return null;
        }
        return accountById(server, str(session, "user_unique_id"));
    }

    private static void endSessions(StandInServer server, String userUniqueId) {
        for (Iterator<JsonElement> it = server.table(SESSIONS).iterator(); it.hasNext(); ) {
            JsonElement element = it.next();
            if (element.isJsonObject() && userUniqueId.equals(str(element.getAsJsonObject(), "user_unique_id"))) {
                it.remove();
            }
        }
    }

    /**
     * Replaces any earlier code of the same purpose for the account with a new one, prints it as
     * the text message would carry it, and returns its record.
     */
    private static JsonObject issueCode(StandInServer server, String purpose, JsonObject account, String phone) {
        String userUniqueId = str(account, "user_unique_id");
        JsonArray codes = server.table(CODES);
        for (Iterator<JsonElement> it = codes.iterator(); it.hasNext(); ) {
            JsonElement element = it.next();
            if (element.isJsonObject() && purpose.equals(str(element.getAsJsonObject(), "purpose"))
                    && userUniqueId.equals(str(element.getAsJsonObject(), "user_unique_id"))) {
                it.remove();
            }
        }
        JsonObject code = new JsonObject();
        code.addProperty("purpose", purpose);
        code.addProperty("user_unique_id", userUniqueId);
        code.addProperty("phone_number", phone);
        code.addProperty("temporary_code", randomHex(16));
        code.addProperty("activation_code", String.format("%06d", RANDOM.nextInt(1000000)));
        codes.add(code);
        System.out.println("stand-in server: code for " + phone + ": " + str(code, "activation_code"));
        return code;
    }

    private static JsonObject findCode(StandInServer server, String purpose, String userUniqueId, String temporaryCode) {
        if (isEmpty(userUniqueId) || isEmpty(temporaryCode)) {
            return null;
        }
        for (JsonElement element : server.table(CODES)) {
            if (element.isJsonObject()) {
                JsonObject code = element.getAsJsonObject();
                if (purpose.equals(str(code, "purpose")) && userUniqueId.equals(str(code, "user_unique_id"))
                        && temporaryCode.equals(str(code, "temporary_code"))) {
                    return code;
                }
            }
        }
        return null;
    }

    private static JsonObject codeByPhone(StandInServer server, String purpose, String phone) {
        if (isEmpty(phone)) {
            return null;
        }
        for (JsonElement element : server.table(CODES)) {
            if (element.isJsonObject()) {
                JsonObject code = element.getAsJsonObject();
                if (purpose.equals(str(code, "purpose")) && samePhone(phone, str(code, "phone_number"))) {
                    return code;
                }
            }
        }
        return null;
    }

    private static JsonObject accountByPhone(StandInServer server, String phone) {
        if (isEmpty(phone)) {
            return null;
        }
        for (JsonElement element : server.table(ACCOUNTS)) {
            if (element.isJsonObject() && samePhone(phone, str(element.getAsJsonObject(), "phone_number"))) {
                return withId(element.getAsJsonObject());
            }
        }
        return null;
    }

    /** Gives a preloaded account without a user id one, so that sessions and codes can name it. */
    private static JsonObject withId(JsonObject account) {
        if (isEmpty(str(account, "user_unique_id"))) {
            account.addProperty("user_unique_id", UUID.randomUUID().toString());
        }
        return account;
    }

    private static JsonObject accountById(StandInServer server, String userUniqueId) {
        return isEmpty(userUniqueId) ? null : find(server.table(ACCOUNTS), "user_unique_id", userUniqueId);
    }

    static JsonObject find(JsonArray table, String key, String value) {
        for (JsonElement element : table) {
            if (element.isJsonObject() && value != null && value.equals(str(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static void remove(JsonArray table, JsonObject record) {
        for (Iterator<JsonElement> it = table.iterator(); it.hasNext(); ) {
            if (it.next() == record) {
                it.remove();
                return;
            }
        }
    }

    /** Phone numbers match on their digits alone, so "0912-345-678" is "0912345678". */
    private static boolean samePhone(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        String digitsA = a.replaceAll("[^0-9]", "");
        return !digitsA.isEmpty() && digitsA.equals(b.replaceAll("[^0-9]", ""));
    }

    private static boolean isActive(JsonObject account) {
        String status = str(account, "status");
        return status == null || "active".equals(status);
    }

    private static boolean isIdentityKey(String key) {
        for (String identityKey : IDENTITY_KEYS) {
            if (identityKey.equals(key)) {
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        JsonElement element = object.get(key);
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    static String randomHex(int bytes) {
        byte[] buffer = new byte[bytes];
        RANDOM.nextBytes(buffer);
        StringBuilder text = new StringBuilder();
        for (byte b : buffer) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }
}
