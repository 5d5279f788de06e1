/*
 * Covers logging in from the logged-out home screen, by phone and password and by a WeChat
 * user-info event on the EventBus. A password account is seeded before every test. The screen is
 * reached through the home screen, the fields are filled, and the login button is tapped. Success
 * shows as the screen finishing, the shared account being logged in and one new session on the
 * server; failures show as dialogs. addAccount, loginScreen, type, logIn and awaitDialog are
 * package-visible for other tests to reuse.
 */
package com.cylevia.smartmotion.smartapp.android;

import static com.cylevia.smartmotion.smartapp.android.TestSupport.dialogMessage;
import static com.cylevia.smartmotion.smartapp.android.TestSupport.next;
import static com.cylevia.smartmotion.smartapp.android.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.gyroboardlib.model.WeixinUserInfoResponse;
import com.zendeno.messages.WechatEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import standin.StandInServer;

/**
 * Every test starts with one seeded password account.
 */
public class LoginActivityTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        addAccount(server, "0912345678", "secret12");
    }

    /** An active account as the server keeps one: the password as its SHA-256. */
    static void addAccount(StandInServer server, String phone, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("country_code", "886");
        account.addProperty("phone_number", phone);
        // The server compares hashes, so the account stores the SHA-256 of the password.
        account.addProperty("password", Utility.sha256FromString(password));
        server.table("accounts").add(account);
    }

    /** The login screen a logged-out user lands on from the home screen. */
    static LoginActivity loginScreen() {
        // A logged-out home screen starts the login screen by itself, which next() then picks up.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        return next(home, LoginActivity.class);
    }

    static void type(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_activity_content_user_name_edit_text)).setText(phone);
        ((EditText) login.findViewById(R.id.login_activity_content_user_password_edit_text)).setText(password);
    }

    /** Logs in through the login screen, as a user would. */
    static void logIn(String phone, String password) {
        // Waits for the screen to finish, so callers may rely on the login having completed.
        LoginActivity login = loginScreen();
        type(login, phone, password);
        tap(login.findViewById(R.id.login_activity_content_login_text_view));
        TestSupport.await(login::isFinishing);
    }

    @Test
    public void aLoggedOutUserLogsInWithPhoneAndPassword() {
        LoginActivity login = loginScreen();
        type(login, "0912345678", "secret12");
        tap(login.findViewById(R.id.login_activity_content_login_text_view));

        TestSupport.await(login::isFinishing);
        assertTrue(SharedAccount.isLoggedIn());
        assertEquals("0912345678", new SharedAccount().loggedInAccount(login));
        // Exactly one session shows that a single login request was made.
        assertEquals(1, server.table("sessions").size());
    }

    @Test
    public void eachBadInputGetsItsOwnDialogAndNothingIsSent() {
        LoginActivity login = loginScreen();
        // Each case holds the phone, the password and the dialog message it must produce, in that
        // order.
        String[][] cases = {
                {"", "secret12", string(R.string.dialog_message_usernamecannotbeblank)},
                {"not a phone", "secret12", string(R.string.dialog_message_emailformaterror)},
                {"0912345678", "", string(R.string.dialog_message_passwordcannotbeblank)},
        };
        for (String[] input : cases) {
            // Resetting the recorded dialogs makes each case read its own dialog rather than the
            // one from the case before.
            ShadowDialog.reset();
            type(login, input[0], input[1]);
            tap(login.findViewById(R.id.login_activity_content_login_text_view));
            // The inputs are the failure message, so a failing case names itself.
            assertEquals(input[0] + "/" + input[1], input[2], dialogMessage());
        }
        assertFalse(login.isFinishing());
        // No session means none of the bad inputs led to a request.
        assertEquals(0, server.table("sessions").size());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStaysLoggedOut() {
        LoginActivity login = loginScreen();
        type(login, "0912345678", "wrong-password");
        tap(login.findViewById(R.id.login_activity_content_login_text_view));

        // The error arrives with the server's reply, so it is awaited rather than read right away.
        awaitDialog(string(R.string.error_code_wrong_account_or_password));
        assertFalse(login.isFinishing());
        assertFalse(SharedAccount.isLoggedIn());
    }

    @Test
    public void aWechatUserInfoEventLogsInAndMakesTheAccount() throws Exception {
        // The bus must be reset before the screen is built, so the new screen registers on the
        // fresh bus.
        forgetEventBus();
        LoginActivity login = loginScreen();
        WeixinUserInfoResponse userInfo = new Gson().fromJson("{\"unionid\":\"union-7\",\"nickname\":\"Mei\"}",
                WeixinUserInfoResponse.class);
        WechatEvent cancel = new WechatEvent(WechatEvent.TYPE_CANCEL);
        cancel.response = userInfo;
        // A cancel event carrying the same user info must show no dialog.
        EventBus.getDefault().post(cancel);
        assertNull(ShadowDialog.getLatestDialog());

        WechatEvent event = new WechatEvent(WechatEvent.TYPE_USER_INFO);
        event.response = userInfo;
        EventBus.getDefault().post(event);

        TestSupport.await(login::isFinishing);
        assertTrue(SharedAccount.isLoggedIn());
        // The nickname becomes the logged-in account's name.
        assertEquals("Mei", new SharedAccount().loggedInAccount(login));
        assertEquals(1, server.table("sessions").size());
        // The last account record is the one the WeChat login created, keyed by the union id.
        JsonObject account = server.table("accounts").get(server.table("accounts").size() - 1).getAsJsonObject();
        assertEquals("union-7", account.get("wechat_union_id").getAsString());
    }

    /**
     * A login screen stays registered on the process-wide EventBus until onDestroy, which
     * Robolectric does not run for the screens of earlier tests: the bus is made anew, as in a new
     * process, so that only this test's screen gets the event.
     */
    private static void forgetEventBus() throws ReflectiveOperationException {
        // Clearing the static defaultInstance field makes the next getDefault() create a new bus.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until a dialog with the message shows (a server reply handled). */
    static void awaitDialog(String message) {
        // Matches on the message as well, so an earlier dialog with other text does not end the
        // wait.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && message.equals(dialogMessage()));
    }

    /**
     * Resolves the string resources against the application, the same way the screens do.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
