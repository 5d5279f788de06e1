/*
 * Walks the sign-up flow from LoginActivity's apply link to RegisterActivity, through the terms
 * dialog, to VerifyAuthActivity. The codes are read from the server's verification_codes table,
 * where a text message would carry them. registerFrom fills and sends the form and returns the
 * verify screen, submit enters a code, and awaitNext polls for the started activity because each
 * step waits on a server reply. The tests cover a full registration that ends on MainActivity, a
 * wrong code followed by a resent one, and the form's checks: terms first, password length and
 * match, and an existing account.
 */
package com.cylevia.smartmotion.smartapp.android;

import static com.cylevia.smartmotion.smartapp.android.TestSupport.dialogMessage;
import static com.cylevia.smartmotion.smartapp.android.TestSupport.next;
import static com.cylevia.smartmotion.smartapp.android.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendeno.gyroboardlib.model.SharedAccount;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class RegisterActivityTest extends AppTest {

    private static final String PHONE = "0987654321";

    @Test
    public void aNewUserRegistersVerifiesThePhoneAndIsLoggedIn() {
        LoginActivity login = LoginActivityTest.loginScreen();
        VerifyAuthActivity verify = registerFrom(login, "secret12");
        // Registering alone does not log in; only the verified code does.
        assertFalse(SharedAccount.isLoggedIn());

        submit(verify, code("activation_code"));

        MainActivity home = awaitNext(verify, MainActivity.class);
        assertTrue(verify.isFinishing());
        assertTrue(SharedAccount.isLoggedIn());
        assertEquals(PHONE, new SharedAccount().loggedInAccount(home));
        assertEquals("active", account().get("status").getAsString());
        // LoginActivity finishes because registerFrom handed it the register screen's result.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefusedAndResendReplacesTheCode() {
        VerifyAuthActivity verify = registerFrom(LoginActivityTest.loginScreen(), "secret12");
        String first = code("activation_code");
        String firstTemporary = code("temporary_code");

        // Swaps the sixth character for another digit so the code is surely wrong: "123456"
        // becomes "123459", and a code whose sixth character is 9 gets 0 instead. The code must be
        // at least six characters long.
        submit(verify, first.substring(0, 5) + (first.charAt(5) == '9' ? '0' : '9'));
        LoginActivityTest.awaitDialog(string(R.string.error_code_wrong_verification_code));

        verify.findViewById(R.id.txvResend).performClick();
        TestSupport.await(() -> string(R.string.hint_sms_3).equals(ShadowToast.getTextOfLatestToast()));
        // Resend replaces the temporary code in the same row: the value changes, but the table
        // still holds a single row.
        assertNotEquals(firstTemporary, code("temporary_code"));
        assertEquals(1, server.table("verification_codes").size());
        assertFalse(SharedAccount.isLoggedIn());

        // code reads the table again, so this sends the code issued by the resend.
        submit(verify, code("activation_code"));
        awaitNext(verify, MainActivity.class);
        assertTrue(SharedAccount.isLoggedIn());
    }

    @Test
    public void theFormSendsNothingUntilTheTermsAreAcceptedAndTheInputPasses() {
        LoginActivity login = LoginActivityTest.loginScreen();
        tap(login.findViewById(R.id.login_activity_action_apply_for_an_account_text_view));
        RegisterActivity register = next(login, RegisterActivity.class);
        // The phone number is typed in international form; the assertion requires the field to
        // show it as the local number in PHONE.
        fill(register, "886", "+886 987-654-321", "secret12", "secret12");
        assertEquals(PHONE, text(register, R.id.register_an_account_activity_content_user_phone_number_edit_text));

        register.findViewById(R.id.txvRegister).performClick();
        // Without the terms accepted, Register shows no dialog at all and sends nothing.
        assertNull(ShadowDialog.getLatestDialog());
        acceptTerms(register);

        // Each row holds the password, its repeat and the dialog message that must refuse them.
        String[][] cases = {
                {"short", "short", string(R.string.dialog_message_password_length_is_too_short)},
                {"secret12", "secret13", string(R.string.dialog_message_passworddifferent)},
        };
        for (String[] input : cases) {
            fill(register, "886", PHONE, input[0], input[1]);
            register.findViewById(R.id.txvRegister).performClick();
            assertEquals(input[2], dialogMessage());
        }
        // None of the refused attempts may have created an account.
        assertNull(account());

        // The account is placed on the server first, so the otherwise valid form now meets
        // error_code_user_is_existed.
        LoginActivityTest.addAccount(server, PHONE, "secret12");
        fill(register, "886", PHONE, "secret12", "secret12");
        register.findViewById(R.id.txvRegister).performClick();
        LoginActivityTest.awaitDialog(string(R.string.error_code_user_is_existed));
        assertFalse(register.isFinishing());
    }

    /** From the login screen through the form to the verification screen, a code sent. */
    private VerifyAuthActivity registerFrom(LoginActivity login, String password) {
        tap(login.findViewById(R.id.login_activity_action_apply_for_an_account_text_view));
        RegisterActivity register = next(login, RegisterActivity.class);
        fill(register, "886", PHONE, password, password);
        acceptTerms(register);
        register.findViewById(R.id.txvRegister).performClick();

        VerifyAuthActivity verify = awaitNext(register, VerifyAuthActivity.class);
        assertTrue(register.isFinishing());
        // Hands the register screen's result to LoginActivity as the system would on return; this
        // is what lets login finish in the first test.
        shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), null);
        return verify;
    }

    private static void acceptTerms(RegisterActivity register) {
        register.findViewById(R.id.txvTerms).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.txvFinish).performClick();
        assertFalse(terms.isShowing());
        // Clears the latest dialog, so dialogMessage afterwards cannot read the terms dialog
        // instead of an error.
        ShadowDialog.reset();
    }

    private static void fill(RegisterActivity register, String countryCode, String phone, String password, String again) {
        ((EditText) register.findViewById(R.id.register_an_account_activity_content_user_country_code_edit_text)).setText(countryCode);
        ((EditText) register.findViewById(R.id.register_an_account_activity_content_user_phone_number_edit_text)).setText(phone);
        ((EditText) register.findViewById(R.id.loginactivity_content_userpassword_edittext)).setText(password);
        ((EditText) register.findViewById(R.id.loginactivity_content_userpassword_again_edittext)).setText(again);
    }

    private static void submit(VerifyAuthActivity verify, String code) {
        ((EditText) verify.findViewById(R.id.loginactivity_content_sms_edittext)).setText(code);
        verify.findViewById(R.id.txvSubmit).performClick();
    }

    private static <T extends Activity> T awaitNext(Activity from, Class<T> expected) {
        // Polls, because the activity is started only after the server's reply is handled; next
        // then checks its class.
        TestSupport.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** A field of the code the server sent to PHONE (as the text message would carry it). */
    private String code(String key) {
        // Returns the field from the first row sent to PHONE.
        for (JsonElement element : server.table("verification_codes")) {
            JsonObject code = element.getAsJsonObject();
            if (PHONE.equals(code.get("phone_number").getAsString())) {
                return code.get(key).getAsString();
            }
        }
        throw new AssertionError("no code sent to " + PHONE);
    }

    /** The account of PHONE, or null (stubs/data.json may hold other accounts). */
    private JsonObject account() {
        for (com.google.gson.JsonElement account : server.table("accounts")) {
            // Compares JsonPrimitives, so a row without phone_number gives false instead of a
            // NullPointerException.
            if (new com.google.gson.JsonPrimitive(PHONE).equals(account.getAsJsonObject().get("phone_number"))) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
