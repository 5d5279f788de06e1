/*
 * Robolectric tests that drive the account screens as a signed-in user. setUp registers an account
 * on the server, attaches a profile object to it and logs in. Each test then builds activities,
 * taps views, and checks what the screens show, which activity they start, and what the server and
 * the device end up holding. The profile JsonObject is the same object the server keeps, so
 * reading it shows the server side. Dialogs are answered through pressButton, which runs the main
 * looper until it is idle, so the effects of a click have landed before the next assertion.
 */
package com.cylevia.smartmotion.smartapp.android;

import static com.cylevia.smartmotion.smartapp.android.TestSupport.dialogMessage;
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
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.model.SharedAccount;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Account, My account, Edit profile and About, reached as a logged-in user reaches them. */
public class AccountScreensTest extends AppTest {

    /**
     * The phone number the account is registered under; the account screen must show it back.
     */
    private static final String PHONE = "0912345678";

    /**
     * The object the server stores as the account's profile, so edits the app sends to the server
     * show up in it.
     */
    private JsonObject profile;

    @Before
    public void setUp() throws Exception {
        // The next line takes the last row of the accounts table, so it relies on addAccount
        // appending the new account there.
        LoginActivityTest.addAccount(server, PHONE, "secret12");
        profile = new JsonObject();
        profile.addProperty("nickname", "Mei");
        // 172 comes back later as the profile_height preference, and it must survive a profile
        // save that does not touch height.
        profile.addProperty("height", 172);
        server.table("accounts").get(server.table("accounts").size() - 1).getAsJsonObject().add("profile", profile);
        // Logging in last means every test starts signed in, with the profile already on the
        // server.
        LoginActivityTest.logIn(PHONE, "secret12");
    }

    @Test
    public void theAccountScreenShowsTheAccountTakesTheServersProfileAndLogsOut() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the account screen from the home screen's account row; next is given the class
        // that this tap must have started.
        tap(home.findViewById(R.id.main_activity_scroll_view_content_account_layout));
        AccountActivity account = next(home, AccountActivity.class);

        // The profile reaches the device asynchronously, so wait until both the nickname and the
        // height 172 from setUp are stored.
        TestSupport.await(() -> "Mei".equals(new SharedAccount().getNickName())
                && Prefs.getPreferenceLong(AppController.getInstance(), "profile_height") == 172);
        assertEquals(PHONE, text(account, R.id.account_activity_information_account_text_view));
        // Row 0 of the menu is change password.
        assertEquals(string(R.string.change_password), rowTitle(account, R.id.account_activity_menu_list_view, 0,
                R.id.account_activity_menu_list_view_item_title_text_view));

        // Row 1 is logout, and tapping it first asks for confirmation.
        tapRow(account, R.id.account_activity_menu_list_view, 1, R.id.account_activity_menu_list_view_item_content_layout);
        assertEquals(string(R.string.are_you_sure_want_to_logout), dialogMessage());
        // Confirming logs out and finishes the account screen.
        pressButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(SharedAccount.isLoggedIn());
        assertTrue(account.isFinishing());
    }

    @Test
    public void theMyAccountMenuOpensProfileAndChangePasswordAndLogsOut() {
        // Rows 0 to 2 of the menu, in order.
        String[] titles = {string(R.string.frag_profile), string(R.string.change_password), string(R.string.logout)};
        // Only two entries, so the loop covers rows 0 and 1; the logout row is checked after the
        // loop.
        Class<?>[] opens = {SettingProfileActivity.class, UserChangePasswordActivity.class};
        for (int row = 0; row < opens.length; row++) {
            // A new screen on each pass, because tapping a row finishes the screen, as the check
            // below confirms.
            MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
            assertEquals(titles[row], rowTitle(my, R.id.my_activity_content_list_view, row,
                    R.id.my_activity_list_view_item_default_title_text_view));
            tapRow(my, R.id.my_activity_content_list_view, row, R.id.my_activity_list_view_item_default_content_layout);
            // getNextStartedActivity consumes the intent it returns, so each pass checks only its
            // own row's start.
            assertEquals(opens[row].getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
            assertTrue(my.isFinishing());
        }

        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        tapRow(my, R.id.my_activity_content_list_view, 2, R.id.my_activity_list_view_item_default_content_layout);
        // Cancelling the logout dialog must leave the user signed in.
        pressButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(SharedAccount.isLoggedIn());
        tapRow(my, R.id.my_activity_content_list_view, 2, R.id.my_activity_list_view_item_default_content_layout);
        // Confirming logs out and sends the user back to the home screen.
        pressButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(SharedAccount.isLoggedIn());
        next(my, MainActivity.class);
    }

    @Test
    public void theProfileScreenSavesNicknameAndEmailOnTheServerAndTheDevice() {
        ProfileActivity edit = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The nickname box starts filled from the stored profile.
        assertEquals("Mei", text(edit, R.id.edtNickName));

        // An empty nickname is refused with a dialog when the user taps finish.
        type(edit, R.id.edtNickName, "");
        edit.findViewById(R.id.txvFinish).performClick();
        assertEquals(string(R.string.nickname_empty), dialogMessage());

        type(edit, R.id.edtNickName, "Mei Lin");
        type(edit, R.id.edtEmail, "mei@example.com");
        edit.findViewById(R.id.txvFinish).performClick();
        // The save goes through the server, so wait until the screen starts its next activity.
        TestSupport.await(() -> shadowOf(edit).peekNextStartedActivity() != null);

        next(edit, MainActivity.class);
        assertTrue(edit.isFinishing());
        assertEquals("Mei Lin", profile.get("nickname").getAsString());
        assertEquals("mei@example.com", profile.get("email_address").getAsString());
        // Height is still 172, so the save only changes the fields it sends and leaves the rest of
        // the profile as it was.
        assertEquals(172, profile.get("height").getAsInt());
        assertEquals("Mei Lin", new SharedAccount().getNickName());
        // The device copy holds the new values too.
        assertEquals("mei@example.com", new SharedAccount().getEmail());
    }

    @Test
    public void theAboutScreenShowsTheVersion() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.main_activity_scroll_view_content_about_layout));
        AboutActivity about = next(home, AboutActivity.class);
        // The version text must match the build's version string exactly.
        assertEquals("Version 1.6.2 Build 3138", text(about, R.id.about_activity_version_text_view));
    }

    /**
     * getChildAt counts laid-out children, so a position matches the adapter position only while
     * the list is laid out and scrolled to its top.
     */
    private static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        return list.getChildAt(position);
    }

    /**
     * Reads the title view inside the row at that position.
     */
    private static String rowTitle(Activity activity, int listId, int position, int titleId) {
        return ((TextView) row(activity, listId, position).findViewById(titleId)).getText().toString();
    }

    /**
     * In some row layouts the content view is the row's root and in others it is nested, so the
     * row itself is tapped when its id matches.
     */
    private static void tapRow(Activity activity, int listId, int position, int contentId) {
        View content = row(activity, listId, position);
        tap(content.getId() == contentId ? content : content.findViewById(contentId));
    }

    /**
     * Clicks a button of the newest dialog, then runs the main looper until idle so that work the
     * click posts runs before the caller asserts.
     */
    private static void pressButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Resolves a string resource through the application.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
