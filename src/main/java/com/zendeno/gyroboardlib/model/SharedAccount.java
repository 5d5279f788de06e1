/*
 * Keeps the logged-in account in preferences and talks to the identity service to register,
 * verify, log in and update a profile. Each identity call builds its content and hands it to send,
 * which wraps it in the app, login and request parts, posts it, checks the result code and, on
 * success, runs an optional Reply before the callback. The login calls share loginReply, which
 * clears the previously stored account and then writes the new session along with the instance's
 * fields. register must come before verifyAuthCode, because its reply's ids travel through
 * AppController.
 */
package com.zendeno.gyroboardlib.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account kept on this device, and the identity calls made for it.
 *
 * The logged-in account lives in the preferences (Prefs), so every instance sees the same one: a
 * getter returns the value set on this instance, or else the stored one. Setters only change the
 * instance; insertAccount (or a successful login) writes the instance to the preferences. The
 * session id and token are only ever read from the preferences, so an instance made before a
 * login sees the new session at once. The password is never stored.
 *
 * Every call reports through FinishedCallback: 0 on success, otherwise the service's result code
 * or one of Results.Error_ServerNotResponse (no answer) and Results.Error_UnableToAnalyzeData
 * (an answer that could not be read). Utility.stringFromErrorCode turns any of them into a message.
 */
public class SharedAccount {

    public static final String TAG = "SharedAccount";

    /**
     * Called once when a call ends, on the thread Retrofit delivers on (the main thread on a
     * device).
     */
    public interface FinishedCallback {
        void finishedCallback(int errorCode);
    }

    /**
     * The first five keys reuse names from Prefs, so anything reading those Prefs keys sees what
     * this class writes; the others are used only here.
     */
    private static final String KEY_ACCOUNT = Prefs.KEY_LOGIN_EMAIL;
    private static final String KEY_SESSION_ID = Prefs.KEY_AUTH_ID;
    private static final String KEY_SESSION_TOKEN = Prefs.KEY_AUTH_TOKEN;
    private static final String KEY_LOGIN_DEVICE_ID = Prefs.KEY_LOGIN_DEVICE_ID;
    private static final String KEY_PLAYER_ID = Prefs.KEY_LOGIN_PLAYER_ID;
    private static final String KEY_USER_UNIQUE_ID = "shared_account_user_unique_id";
    private static final String KEY_NICKNAME = "shared_account_nickname";
    private static final String KEY_NAME = "shared_account_name";
    private static final String KEY_EMAIL = "shared_account_email";
    private static final String KEY_REGION = "shared_account_region";
    private static final String KEY_LOGIN_TYPE = "shared_account_login_type";

    /**
     * The string entries removeAccount clears in one loop; the device id and login type are stored
     * as longs and removed separately. A new string key must be added here to be forgotten on
     * logout.
     */
    private static final String[] STORED_STRING_KEYS = {
            KEY_ACCOUNT, KEY_SESSION_ID, KEY_SESSION_TOKEN, KEY_PLAYER_ID, KEY_USER_UNIQUE_ID,
            KEY_NICKNAME, KEY_NAME, KEY_EMAIL, KEY_REGION
    };

    /**
     * How the stored session was obtained; loggedInAccount shows the phone number only for a
     * regular login.
     */
    private static final long LOGIN_TYPE_REGULAR = 0;
    /**
     * Any value other than LOGIN_TYPE_REGULAR makes loggedInAccount show the nickname instead of
     * the account.
     */
    private static final long LOGIN_TYPE_FACEBOOK = 1;
    private static final long LOGIN_TYPE_WECHAT = 2;

    /**
     * Every request built here goes under this category; only the action differs.
     */
    private static final String CATEGORY_USER = "user";

    /**
     * Null means not set on this instance, which is what makes the getters fall back to the stored
     * preference.
     */
    private String mAccount = null;
    /**
     * Read only by getPassword; the login calls hash their own password argument rather than this
     * field.
     */
    private String mPassword = null;
    private String mRegion = null;
    private String mName = null;
    private String mNickName = null;
    private String mEmail = null;

    /**
     * Set by loginFBAccount and kept only in memory; none of these is written to the preferences.
     */
    private String mFbUserId = null;
    private String mFbToken = null;
    private String mFbUserName = null;
    private String mFbEmail = null;

    public SharedAccount() {
    }

    // ---------------------------------------------------------------------------------------------
    // The stored account

    /**
     * True while a session id and token are stored.
     */
    public static boolean isLoggedIn() {
        // Looks only at AppController, not at any passed context, so before the application object
        // exists this always reports logged out.
        Context context = AppController.getInstance();
        if (context == null) {
            return false;
        }
        // Both values must be non-empty; an empty string counts as missing, the same test
        // loginObject applies.
        return !TextUtils.isEmpty(Prefs.getPreference(context, KEY_SESSION_ID))
                && !TextUtils.isEmpty(Prefs.getPreference(context, KEY_SESSION_TOKEN));
    }

    /**
     * Forgets the stored account and its session (a logout on this device only).
     */
    public static void removeAccount(Context context) {
        // storeContext prefers the AppController instance and only falls back to the given
        // context's application context.
        Context ctx = storeContext(context);
        if (ctx == null) {
            return;
        }
        for (String key : STORED_STRING_KEYS) {
            Prefs.removePreference(ctx, key);
        }
        Prefs.removePreference(ctx, KEY_LOGIN_DEVICE_ID);
        Prefs.removePreference(ctx, KEY_LOGIN_TYPE);
        // Also clears the in-memory login flag and user id so the rest of the app sees the logout
        // at once; loginReply relies on this before setting them again.
        if (AppController.getInstance() != null) {
            AppController.getInstance().setLogin(false);
            AppController.getInstance().setUserId(null);
        }
    }

    /**
     * Writes this instance's account, name, nickname, e-mail and region (those that are set) to
     * the preferences. callback may be null.
     */
    public void insertAccount(FinishedCallback callback) {
        // With a null argument only AppController can supply the context; without it nothing is
        // written and the callback gets Error_DatabaseNotOpened.
        Context ctx = storeContext(null);
        if (ctx == null) {
            finish(callback, Results.Error_DatabaseNotOpened);
            return;
        }
        // saveIfSet skips nulls, so an unset field keeps its stored value instead of clearing it;
        // an empty string is written, though, and stored later reads it back as null.
        saveIfSet(ctx, KEY_ACCOUNT, mAccount);
        saveIfSet(ctx, KEY_NAME, mName);
        saveIfSet(ctx, KEY_NICKNAME, mNickName);
        saveIfSet(ctx, KEY_EMAIL, mEmail);
        saveIfSet(ctx, KEY_REGION, mRegion);
        // Reported synchronously, before this method returns, unlike the network calls.
        finish(callback, Results.OK);
    }

    /**
     * Takes over the given account's fields and stores them, as insertAccount does.
     */
    public void updateAccount(SharedAccount account, FinishedCallback callback) {
        // Copying from itself is skipped, and null fields in the source leave this instance's
        // values as they were; the password and Facebook fields are never copied.
        if (account != null && account != this) {
            if (account.mAccount != null) {
                mAccount = account.mAccount;
            }
            if (account.mRegion != null) {
                mRegion = account.mRegion;
            }
            if (account.mName != null) {
                mName = account.mName;
            }
            if (account.mNickName != null) {
                mNickName = account.mNickName;
            }
            if (account.mEmail != null) {
                mEmail = account.mEmail;
            }
        }
        // Runs even when account is null, so that call behaves like a plain insertAccount.
        insertAccount(callback);
    }

    /**
     * The text that names the logged-in account: the phone number of a regular login, otherwise
     * the nickname. Null when nothing is stored, so callers fall back to getNickName.
     */
    public String loggedInAccount(Context context) {
        Context ctx = storeContext(context);
        if (ctx == null || !isLoggedIn()) {
            return null;
        }
        String text;
        // A missing login type reads as LOGIN_TYPE_REGULAR, so the account text is shown then.
        if (Prefs.getPreferenceLong(ctx, KEY_LOGIN_TYPE, LOGIN_TYPE_REGULAR) == LOGIN_TYPE_REGULAR) {
            text = Prefs.getPreference(ctx, KEY_ACCOUNT);
        } else {
            text = Prefs.getPreference(ctx, KEY_NICKNAME);
        }
        return TextUtils.isEmpty(text) ? null : text;
    }

    /**
     * Read from the preferences on every call, never from the instance, so a login made on another
     * instance shows up here.
     */
    public String getServiceSSOId() {
        return stored(KEY_SESSION_ID);
    }

    public String getServiceSSOToken() {
        return stored(KEY_SESSION_TOKEN);
    }

    public int getLoginDeviceID() {
        // Gives 0 both when no context is available and when nothing is stored; the long entry is
        // narrowed to int.
        Context ctx = storeContext(null);
        if (ctx == null) {
            return 0;
        }
        return (int) Prefs.getPreferenceLong(ctx, KEY_LOGIN_DEVICE_ID, 0);
    }

    /**
     * Stored at once: callers set it after a device login without calling insertAccount.
     */
    public void setLoginDeviceID(int loginDeviceID) {
        Context ctx = storeContext(null);
        if (ctx != null) {
            Prefs.savePreference(ctx, KEY_LOGIN_DEVICE_ID, (long) loginDeviceID);
        }
    }

    public String getPlayerID() {
        return stored(KEY_PLAYER_ID);
    }

    /**
     * The stored account as the cloud paths use it. AppController.ENCRYPTED is false, so this is
     * the account itself; never null.
     */
    public String getAESAccount() {
        String account = getAccount();
        return account == null ? "" : account;
    }

    // ---------------------------------------------------------------------------------------------
    // Fields

    public String getAccount() {
        // Only a null field falls back; an instance value, even an empty string, hides the stored
        // one.
        return mAccount != null ? mAccount : stored(KEY_ACCOUNT);
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    /**
     * Only the value set on this instance; passwords are not stored.
     */
    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNickName() {
        return mNickName != null ? mNickName : stored(KEY_NICKNAME);
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getEmail() {
        return mEmail != null ? mEmail : stored(KEY_EMAIL);
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getFbUserId() {
        return mFbUserId;
    }

    public String getFbToken() {
        return mFbToken;
    }

    public String getFbUserName() {
        return mFbUserName;
    }

    public String getFbEmail() {
        return mFbEmail;
    }

    /**
     * Same instance-first, then stored rule as getAccount; only the requests below read it.
     */
    private String getRegion() {
        return mRegion != null ? mRegion : stored(KEY_REGION);
    }

    // ---------------------------------------------------------------------------------------------
    // Identity calls

    /**
     * Asks for an account with the phone number and password; the service sends a verification
     * code to the phone. Calling it again for an account not yet verified sends a new code, which
     * is how the verification screen resends. The reply's user id and temporary code are kept in
     * AppController for verifyAuthCode.
     */
    public void register(String uniqueId, String bundleId, String versionName, long versionCode,
                         String region, String phoneNumber, String password, final FinishedCallback callback) {
        // Set before the call so verifyAuthCode on this same instance sends the same region and
        // phone number; they are not stored until insertAccount or a login.
        mRegion = region;
        mAccount = phoneNumber;

        JsonObject content = new JsonObject();
        content.addProperty("country_code", region);
        content.addProperty("phone_number", phoneNumber);
        // Every request here that sends a password sends type 0 together with hash(password).
        content.addProperty("password_encryption_type", 0);
        // hash turns a null password into the hash of the empty string, so the key is always
        // present.
        content.addProperty("password", hash(password));

        send(appObject(uniqueId, bundleId, versionName, versionCode), null, "register", content,
                new Reply() {
                    @Override
                    public int onResult(JsonObject replyContent) {
                        // send never passes null here, since it substitutes an empty object; a
                        // missing key gives a null id, which is stored in AppController as is.
                        if (AppController.getInstance() != null && replyContent != null) {
                            AppController.getInstance().setUniqueID(string(replyContent, "unique_id"));
                            AppController.getInstance().setTemporaryCode(string(replyContent, "temporary_code"));
                        }
                        // Success here does not log in: no session is stored.
                        return Results.OK;
                    }
                }, callback);
    }

    /**
     * Sends the code the user received after register, for the account set on this instance.
     */
    public void verifyAuthCode(String uniqueId, String bundleId, String versionName, long versionCode,
                               String activationCode, final FinishedCallback callback) {
        JsonObject content = new JsonObject();
        // Without AppController these two keys are left out, but send then ends the call with
        // Error_InternalOperation anyway.
        if (AppController.getInstance() != null) {
            content.addProperty("user_unique_id", AppController.getInstance().uniqueID());
            content.addProperty("temporary_code", AppController.getInstance().temporaryCode());
        }
        // Both getters fall back to stored values, so a fresh instance still works after
        // insertAccount; when neither is set, Gson's addProperty puts a JSON null under the key.
        content.addProperty("country_code", getRegion());
        content.addProperty("phone_number", getAccount());
        content.addProperty("activation_code", activationCode);

        // No success handler is given, so the service's result code is all the callback gets.
        send(appObject(uniqueId, bundleId, versionName, versionCode), null,
                "validateShortMessageServiceAuthentication", content, null, callback);
    }

    /**
     * Logs in with a phone number and password and stores the session. The password is sent as
     * its SHA-256.
     */
    public void login(Context context, String uniqueId, String bundleId, String versionName, long versionCode,
                      String account, String password, final FinishedCallback callback) {
        // Kept so that loginReply stores this account after a successful reply.
        mAccount = account;
        mPassword = password;

        JsonObject content = new JsonObject();
        // The region may be the value stored by an earlier session; when it is empty, the country
        // code is left out entirely.
        String region = getRegion();
        if (!TextUtils.isEmpty(region)) {
            content.addProperty("country_code", region);
        }
        content.addProperty("phone_number", account);
        content.addProperty("password_encryption_type", 0);
        content.addProperty("password", hash(password));

        // context is only the fallback storeContext uses inside loginReply when AppController is
        // absent.
        send(appObject(uniqueId, bundleId, versionName, versionCode), null, "login", content,
                loginReply(context, LOGIN_TYPE_REGULAR), callback);
    }

    /**
     * Logs in with a WeChat union id (the account) and stores the session; the service makes the
     * account on its first login. The nickname goes along so that a new account gets it.
     */
    public void loginWechatAccount(String bundleId, String versionName, long versionCode,
                                   String account, String password, final FinishedCallback callback) {
        mAccount = account;

        JsonObject content = new JsonObject();
        content.addProperty("union_id", account);
        // The nickname wins over the name; with neither set, the key is omitted.
        String nickName = mNickName != null ? mNickName : mName;
        if (nickName != null) {
            content.addProperty("nickname", nickName);
        }
        // The password is optional here; without one, neither password key is sent.
        if (!TextUtils.isEmpty(password)) {
            content.addProperty("password_encryption_type", 0);
            content.addProperty("password", hash(password));
        }

        // Uses the unique id saved under Prefs.KEY_REGIST_UNIQUE_ID, as defaultAppObject does,
        // rather than one from the caller.
        send(appObject(registeredUniqueId(), bundleId, versionName, versionCode), null, "loginWechat",
                content, loginReply(null, LOGIN_TYPE_WECHAT), callback);
    }

    /**
     * Logs in with a Facebook user id and token and stores the session.
     */
    public void loginFBAccount(String fbUserId, String fbToken, final FinishedCallback callback) {
        mFbUserId = fbUserId;
        mFbToken = fbToken;
        // The Facebook user id doubles as the account, so loginReply stores it under KEY_ACCOUNT,
        // while loggedInAccount shows the nickname for this login type.
        mAccount = fbUserId;

        JsonObject content = new JsonObject();
        content.addProperty("facebook_id", fbUserId);
        content.addProperty("facebook_token", fbToken);

        send(defaultAppObject(), null, "loginFacebook", content, loginReply(null, LOGIN_TYPE_FACEBOOK), callback);
    }

    /**
     * Sends this instance's nickname and e-mail to the service's profile of the logged-in account.
     * Nothing is stored on the device; updateAccount does that.
     */
    public void setAccountInformation(final FinishedCallback callback) {
        // Needs a stored session; without one the callback gets Error_UserNotLoggedIn at once and
        // nothing is sent.
        JsonObject login = loginObject();
        if (login == null) {
            finish(callback, Results.Error_UserNotLoggedIn);
            return;
        }

        JsonObject content = new JsonObject();
        // The getters fall back to stored values first; a null that remains is sent as an empty
        // string rather than leaving the key out.
        content.addProperty("nickname", getNickName() == null ? "" : getNickName());
        content.addProperty("email_address", getEmail() == null ? "" : getEmail());

        send(defaultAppObject(), login, "updateProfile", content, null, callback);
    }

    // ---------------------------------------------------------------------------------------------
    // Requests

    /**
     * Reads a successful reply's content; returns the code to report.
     */
    private interface Reply {
        int onResult(JsonObject content);
    }

    /**
     * loginType is stored so that loggedInAccount can choose what to show; context matters only
     * when AppController is absent.
     */
    private Reply loginReply(final Context context, final long loginType) {
        return new Reply() {
            @Override
            public int onResult(JsonObject content) {
                String sessionId = string(content, "session_id");
                String sessionToken = string(content, "session_token");
                // Both session parts are checked before anything changes, so a reply without them
                // leaves the previous account stored.
                if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(sessionToken)) {
                    return Results.Error_UnableToAnalyzeData;
                }
                Context ctx = storeContext(context);
                if (ctx == null) {
                    return Results.Error_DatabaseNotOpened;
                }

                // A new login replaces whatever account was stored before.
                removeAccount(ctx);

                String userUniqueId = string(content, "user_unique_id");
                String playerId = string(content, "player_id");
                String nickName = string(content, "nickname");
                // A nickname already set on the instance wins over the one in the reply.
                if (!TextUtils.isEmpty(nickName) && mNickName == null) {
                    mNickName = nickName;
                }

                Prefs.savePreference(ctx, KEY_SESSION_ID, sessionId);
                Prefs.savePreference(ctx, KEY_SESSION_TOKEN, sessionToken);
                // Stored as a long, and read back by loggedInAccount with the regular type as its
                // default.
                Prefs.savePreference(ctx, KEY_LOGIN_TYPE, loginType);
                saveIfSet(ctx, KEY_USER_UNIQUE_ID, userUniqueId);
                // Without a player_id in the reply, the user unique id is stored as the player id;
                // if both are missing, the key stays removed.
                saveIfSet(ctx, KEY_PLAYER_ID, playerId != null ? playerId : userUniqueId);
                // removeAccount cleared these keys above, so values from before this login survive
                // only where this instance still holds them.
                saveIfSet(ctx, KEY_ACCOUNT, mAccount);
                saveIfSet(ctx, KEY_NAME, mName);
                saveIfSet(ctx, KEY_NICKNAME, mNickName);
                saveIfSet(ctx, KEY_EMAIL, mEmail);
                saveIfSet(ctx, KEY_REGION, mRegion);

                // Done after the preferences are written, undoing what removeAccount set above.
                if (AppController.getInstance() != null) {
                    AppController.getInstance().setLogin(true);
                    AppController.getInstance().setUserId(userUniqueId);
                }
                return Results.OK;
            }
        };
    }

    /**
     * Posts {"app": app, "login": login (when not null), "request": {"category": "user",
     * "action": action, "content": content}} to GyroApi.identityApi. Result 0 goes through
     * onSuccess (when not null) before the callback; any other result goes to the callback as it
     * is.
     */
    private void send(JsonObject app, JsonObject login, final String action, JsonObject content,
                      final Reply onSuccess, final FinishedCallback callback) {
        // No request goes out without AppController, which supplies Retrofit; the callback then
        // gets Error_InternalOperation synchronously.
        AppController controller = AppController.getInstance();
        if (controller == null) {
            finish(callback, Results.Error_InternalOperation);
            return;
        }

        JsonObject request = new JsonObject();
        request.addProperty("category", CATEGORY_USER);
        request.addProperty("action", action);
        // A null content still sends an empty object, so the request always carries a content key.
        request.add("content", content == null ? new JsonObject() : content);

        JsonObject body = new JsonObject();
        body.add("app", app);
        if (login != null) {
            body.add("login", login);
        }
        body.add("request", request);

        // A new GyroApi proxy is made on every call from the shared Retrofit instance.
        GyroApi gyroApi = controller.getRetrofit().create(GyroApi.class);
        gyroApi.identityApi(body).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // Retrofit gives a null body for a non-2xx HTTP status, and also when the
                // converter returned null.
                GyroResponse gyroResponse = response.body();
                if (gyroResponse == null) {
                    Log.e(TAG, action + ": no readable reply (HTTP " + response.code() + ")");
                    finish(callback, Results.Error_UnableToAnalyzeData);
                    return;
                }

                int result = gyroResponse.getResult();
                // Any non-zero code skips onSuccess and goes to the callback unchanged.
                if (result != GyroResponse.RESULT_OK) {
                    Log.e(TAG, action + ": " + Utility.getErrMessage(result, null));
                    finish(callback, result);
                    return;
                }

                if (onSuccess != null) {
                    JsonElement element = gyroResponse.getContent();
                    // A missing or non-object content gives onSuccess an empty object, so handlers
                    // need no null check; loginReply then reports Error_UnableToAnalyzeData
                    // because the session keys are absent.
                    JsonObject replyContent = element != null && element.isJsonObject()
                            ? element.getAsJsonObject() : new JsonObject();
                    // The handler's code replaces 0, so a successful reply that cannot be stored
                    // is reported as a failure.
                    result = onSuccess.onResult(replyContent);
                }
                finish(callback, result);
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                Log.e(TAG, action + ": " + t);
                // Retrofit calls this both for network errors and for exceptions thrown while
                // converting the reply.
                finish(callback, Results.Error_ServerNotResponse);
            }
        });
    }

    private static JsonObject appObject(String uniqueId, String bundleId, String versionName, long versionCode) {
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", bundleId);
        // The same fixed platform_type goes out with every request.
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", versionName);
        app.addProperty("version_code", versionCode);
        app.addProperty("language_id", Utility.languageId());
        app.addProperty("unique_id", uniqueId);
        return app;
    }

    /**
     * The "app" part of a request, for this installation as AppController describes it.
     */
    public static JsonObject defaultAppObject() {
        // Expects AppController to exist, since its getters are called directly.
        AppController controller = AppController.getInstance();
        return appObject(registeredUniqueId(), controller.getBundleId(), controller.getVersionName(),
                controller.getVersionCode());
    }

    /**
     * {"session_id", "session_token"} of the stored session, or null when logged out.
     */
    private JsonObject loginObject() {
        // Reads the stored session, never instance fields, so a login made on any instance is used
        // here.
        String sessionId = getServiceSSOId();
        String sessionToken = getServiceSSOToken();
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(sessionToken)) {
            return null;
        }
        JsonObject login = new JsonObject();
        login.addProperty("session_id", sessionId);
        login.addProperty("session_token", sessionToken);
        return login;
    }

    private static String registeredUniqueId() {
        // Whatever Prefs returns for this key is sent unchanged, with no empty check.
        return Prefs.getPreference(AppController.getInstance(), Prefs.KEY_REGIST_UNIQUE_ID);
    }

    private static String hash(String password) {
        return Utility.sha256FromString(password == null ? "" : password);
    }

    private static String string(JsonObject object, String key) {
        // An absent key and a JSON null both give null.
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        JsonElement element = object.get(key);
        // A primitive gives its text, so the number 42 becomes "42"; an object or array gives its
        // JSON text instead of throwing.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static void finish(FinishedCallback callback, int errorCode) {
        if (callback != null) {
            callback.finishedCallback(errorCode);
        }
    }

    private static Context storeContext(Context context) {
        // The AppController instance wins over the argument, so the preferences always go through
        // an application-wide context.
        if (AppController.getInstance() != null) {
            return AppController.getInstance();
        }
        return context == null ? null : context.getApplicationContext();
    }

    private static String stored(String key) {
        Context ctx = storeContext(null);
        if (ctx == null) {
            return null;
        }
        String value = Prefs.getPreference(ctx, key);
        // An empty stored value reads as null, so an unset key and an empty one look the same to
        // callers.
        return TextUtils.isEmpty(value) ? null : value;
    }

    private static void saveIfSet(Context ctx, String key, String value) {
        // A null value leaves the stored one untouched; this never removes a key.
        if (value != null) {
            Prefs.savePreference(ctx, key, value);
        }
    }
}
