/*
 * Covers two ways of replacing a password under Robolectric against the test server. In the
 * forgot-password flow the server stores a code in its verification_codes table, and the test
 * reads it back and types it in. The change-password screen is reached while logged in. Both flows
 * end in a success dialog whose OK logs the account out and returns home, after which only the new
 * password is accepted. Refusals show a dialog carrying the server's error code and leave the old
 * password working. Shared login steps come from LoginActivityTest.
 */
package com.cylevia.smartmotion.smartapp.android;

import static com.cylevia.smartmotion.smartapp.android.TestSupport.next;
import static com.cylevia.smartmotion.smartapp.android.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendeno.gyroboardlib.model.SharedAccount;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Forgot password (a code to the phone, then a new password) and change password. */
public class PasswordTest extends AppTest {

    private static final String PHONE = "0912345678";
    private static final String OLD = "secret12";
    private static final String NEW = "Better$pass1";

    @Before
    public void setUp() throws Exception {
        // Each test starts with the account holding the old password.
        LoginActivityTest.addAccount(server, PHONE, OLD);
    }

    @Test
    public void aForgottenPasswordIsReplacedWithACodeSentToThePhone() {
        LoginActivity login = LoginActivityTest.loginScreen();
        tap(login.findViewById(R.id.login_activity_action_forgot_password_text_view));
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        // Sending the phone makes the server store a code and opens the screen that takes the code
        // together with the new password.
        ForgotPasswordUserChangePasswordActivity change = askForCode(forget, PHONE);

        type(change, R.id.forgot_password_user_change_password_activity_content_authentication_code_edit_text, code());
        type(change, R.id.forgot_password_user_change_password_activity_content_new_password_edit_text, NEW);
        type(change, R.id.forgot_password_user_change_password_activity_content_confirm_new_password_edit_text, NEW);
        tap(change.findViewById(R.id.forgot_password_user_change_password_activity_content_action_change_password_text_view));

        confirmSuccess(change);
        assertOnlyTheNewPasswordLogsIn();
    }

    @Test
    public void anUnknownPhoneAndAWrongCodeAreRefused() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        View send = forget.findViewById(R.id.forgot_password_activity_content_action_send_layout);
        type(forget, R.id.forgot_password_activity_content_phone_number_content_edit_text, "09123");
        // A number this short keeps the send button disabled.
        assertFalse(send.isEnabled());
        type(forget, R.id.forgot_password_activity_content_phone_number_content_edit_text, "0900000000");
        tap(send);
        // The dialog text is the failure message followed by the server's error code in brackets.
        LoginActivityTest.awaitDialog(string(R.string.unable_to_change_password) + " (-1001)");
        // A refused phone leaves no code on the server, so code() later finds only the one sent
        // for PHONE.
        assertEquals(0, server.table("verification_codes").size());

        ForgotPasswordUserChangePasswordActivity change = askForCode(forget, PHONE);
        String code = code();
        type(change, R.id.forgot_password_user_change_password_activity_content_authentication_code_edit_text,
                code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : '9'));
        type(change, R.id.forgot_password_user_change_password_activity_content_new_password_edit_text, NEW);
        type(change, R.id.forgot_password_user_change_password_activity_content_confirm_new_password_edit_text, NEW);
        tap(change.findViewById(R.id.forgot_password_user_change_password_activity_content_action_change_password_text_view));
        LoginActivityTest.awaitDialog(string(R.string.unable_to_change_password) + " (-1014)");

        // The old password still logs in, so neither refusal changed it.
        LoginActivityTest.logIn(PHONE, OLD);
    }

    @Test
    public void aLoggedInUserChangesThePasswordAndLogsInAgain() {
        UserChangePasswordActivity change = changePasswordScreen();
        fillChange(change, OLD);
        tap(change.findViewById(R.id.user_change_password_activity_content_action_change_password_text_view));

        confirmSuccess(change);
        assertOnlyTheNewPasswordLogsIn();
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndNothingChanges() {
        UserChangePasswordActivity change = changePasswordScreen();
        fillChange(change, "not-the-password");
        tap(change.findViewById(R.id.user_change_password_activity_content_action_change_password_text_view));

        LoginActivityTest.awaitDialog(string(R.string.unable_to_change_password) + " (-1004)");
        // The refusal keeps the user logged in and the server's only session intact.
        assertTrue(SharedAccount.isLoggedIn());
        assertEquals(1, server.table("sessions").size());
    }

    /** Types the phone on the forgot-password screen and sends it; the server sends a code. */
    private static ForgotPasswordUserChangePasswordActivity askForCode(ForgetPasswordActivity forget, String phone) {
        type(forget, R.id.forgot_password_activity_content_phone_number_content_edit_text, phone);
        View send = forget.findViewById(R.id.forgot_password_activity_content_action_send_layout);
        // A full-length phone must enable the button before the tap.
        assertTrue(send.isEnabled());
        tap(send);
        // peek leaves the intent for next() to take. The forgot-password screen closes itself as
        // it moves on.
        TestSupport.await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        assertTrue(forget.isFinishing());
        return next(forget, ForgotPasswordUserChangePasswordActivity.class);
    }

    /** Logged in, from the home screen's account card to its change-password row. */
    private static UserChangePasswordActivity changePasswordScreen() {
        // The change screen needs a logged-in account, so the old password logs in first.
        LoginActivityTest.logIn(PHONE, OLD);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.main_activity_scroll_view_content_account_layout));
        AccountActivity account = next(home, AccountActivity.class);
        ListView menu = account.findViewById(R.id.account_activity_menu_list_view);
        // The change-password entry is the account menu's first row.
        tap(menu.getChildAt(0).findViewById(R.id.account_activity_menu_list_view_item_content_layout));
        return next(account, UserChangePasswordActivity.class);
    }

    private static void fillChange(UserChangePasswordActivity change, String old) {
        type(change, R.id.user_change_password_activity_content_original_password_edit_text, old);
        type(change, R.id.user_change_password_activity_content_new_password_edit_text, NEW);
        type(change, R.id.user_change_password_activity_content_confirm_new_password_edit_text, NEW);
    }

    /** The success dialog's OK forgets the account and goes home. */
    private static void confirmSuccess(Activity change) {
        LoginActivityTest.awaitDialog(string(R.string.you_have_successfully_changed_your_password_please_re_login_by_use_new_password));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posts, after which the account is logged out and home is
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedAccount.isLoggedIn());
        assertTrue(change.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertOnlyTheNewPasswordLogsIn() {
        LoginActivity login = LoginActivityTest.loginScreen();
        // The same login screen is reused: the old password is refused first, then the new one
        // logs in and the screen finishes.
        LoginActivityTest.type(login, PHONE, OLD);
        tap(login.findViewById(R.id.login_activity_content_login_text_view));
        LoginActivityTest.awaitDialog(string(R.string.error_code_wrong_account_or_password));

        LoginActivityTest.type(login, PHONE, NEW);
        tap(login.findViewById(R.id.login_activity_content_login_text_view));
        TestSupport.await(login::isFinishing);
        assertTrue(SharedAccount.isLoggedIn());
    }

    /** The activation code of the server's forgot-password code for PHONE. */
    private String code() {
        // Returns the first code with purpose forgotPassword without checking its phone, so it
        // relies on the table holding only one such code.
        for (JsonElement element : server.table("verification_codes")) {
            JsonObject code = element.getAsJsonObject();
            if ("forgotPassword".equals(code.get("purpose").getAsString())) {
                return code.get("activation_code").getAsString();
            }
        }
        throw new AssertionError("no code sent");
    }

    /**
     * setText notifies the field's TextWatchers, so the screen reacts as if the text had been
     * typed.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String string(int id) {
        // Expected texts are read from the app's resources, so they follow whatever strings the
        // build contains.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
