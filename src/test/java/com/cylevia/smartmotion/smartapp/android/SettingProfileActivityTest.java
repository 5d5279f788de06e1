/*
 * Tests the profile form of a logged-in user: its filling from the server, the editing of
 * nickname, birthday, blood type, sex, height and weight, and where each edit goes. An edit is
 * shown on the form, stored in Prefs under a profile_ key, sent to the server's profile, and shown
 * again when the form is reopened. setUp gives the server account a known profile. Because
 * Robolectric starts no activity by itself, next and close move the form and its child screens
 * through pause and resume by hand. Wheels are driven by synthetic taps, rulers by scrolls, and
 * awaitReplies waits on the OkHttp dispatcher.
 */
package com.cylevia.smartmotion.smartapp.android;

import static com.cylevia.smartmotion.smartapp.android.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.model.SharedAccount;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import spinnerwheel.WheelVerticalView;

/**
 * The profile form (SettingProfileActivity) of a logged-in user whose account the stand-in server
 * holds with a profile, its wheel pickers and the sex, height and weight screens.
 */
public class SettingProfileActivityTest extends AppTest {

    /**
     * Parses to midnight in the default time zone, which matches the millisecond value the form
     * stores as profile_birthday.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /** The profile the server keeps for the logged-in account. */
    private JsonObject serverProfile;

    @Before
    public void setUp() throws Exception {
        TestSupport.logIn(server, "0912345678", "Ann");
        JsonArray accounts = server.table("accounts");
        // Takes the last account row, which is the one TestSupport.logIn must have added.
        serverProfile = accounts.get(accounts.size() - 1).getAsJsonObject().getAsJsonObject("profile");
        serverProfile.addProperty("birthday_date", "1990-05-17");
        // Gender 0 is expected to show as cmn_woman; the sex test shows that 1 is cmn_man.
        serverProfile.addProperty("gender", 0);
        serverProfile.addProperty("height", 165);
        serverProfile.addProperty("weight", 55);
    }

    @Test
    public void theHomeProfileCardOpensTheFormFilledFromTheServerAndKeepsItForTheReports() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the home screen's own requests finish before the card is tapped.
        awaitReplies();
        tap(home.findViewById(R.id.main_activity_scroll_view_content_profile_layout));
        SettingProfileActivity profile = TestSupport.next(home, SettingProfileActivity.class);
        awaitReplies();

        assertEquals("Ann", text(profile, R.id.txvName));
        assertEquals(string(R.string.cmn_woman), text(profile, R.id.txvSex));
        assertEquals("1990-05-17", text(profile, R.id.txvBirthDay));
        assertEquals("165 " + string(R.string.cmn_height), text(profile, R.id.txvHeight));
        assertEquals("55 " + string(R.string.cmn_weight), text(profile, R.id.txvWeight));
        // Opening the form alone stores the server's values in Prefs, with the birthday kept as
        // epoch milliseconds.
        assertEquals(0, pref("profile_sex"));
        assertEquals(165, pref("profile_height"));
        assertEquals(55, pref("profile_weight"));
        assertEquals(DAY.parse("1990-05-17").getTime(), pref("profile_birthday"));
    }

    @Test
    public void anEditedNicknameIsShownSentAndThereOnReopeningFromMyButAnEmptyOneIsNotTaken() {
        ActivityController<SettingProfileActivity> controller = open();
        SettingProfileActivity profile = controller.get();
        EditText edit = profile.findViewById(R.id.edtName);

        // Edit mode swaps the label for the EditText; OK swaps them back.
        tap(profile.findViewById(R.id.imvEditName));
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.txvName).getVisibility());
        edit.setText("Bob");
        tap(profile.findViewById(R.id.imvOkName));
        awaitReplies();
        assertEquals("Bob", text(profile, R.id.txvName));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.txvName).getVisibility());
        assertEquals("Bob", serverProfile.get("nickname").getAsString());
        assertEquals("Bob", new SharedAccount().getNickName());

        tap(profile.findViewById(R.id.imvEditName));
        // An empty name is refused: the label keeps "Bob" and the EditText is reset to it.
        edit.setText("");
        tap(profile.findViewById(R.id.imvOkName));
        assertEquals("Bob", text(profile, R.id.txvName));
        assertEquals("Bob", edit.getText().toString());

        leave(controller);
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        ListView menu = my.findViewById(R.id.my_activity_content_list_view);
        // The first item of MyActivity's menu opens the same form, which must show the name the
        // server now holds.
        tap(menu.getChildAt(0).findViewById(R.id.my_activity_list_view_item_default_content_layout));
        SettingProfileActivity reopened = TestSupport.next(my, SettingProfileActivity.class);
        awaitReplies();
        assertEquals("Bob", text(reopened, R.id.txvName));
    }

    @Test
    public void aBirthdayPickedOnTheYearMonthAndDayWheelsIsShownKeptSentAndThereOnReopening() throws Exception {
        ActivityController<SettingProfileActivity> controller = open();
        SettingProfileActivity profile = controller.get();

        tap(profile.findViewById(R.id.lnlBirthDay));
        View dialog = profile.findViewById(R.id.ShowCalendarFragment);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // The taps are counted from the centred item: year two up, month two down, day one down,
        // which takes 1990-05-17 to 1988-07-18.
        tapItem(dialog.findViewById(R.id.wvYear), -2);
        tapItem(dialog.findViewById(R.id.wvMonth), 2);
        tapItem(dialog.findViewById(R.id.wvDay), 1);
        assertEquals("1988-07-18", text(profile, R.id.txvBirthDay));

        leave(controller);
        // Checked after leave, which stores and sends what the wheels set.
        assertEquals(DAY.parse("1988-07-18").getTime(), pref("profile_birthday"));
        assertEquals("1988-07-18", serverProfile.get("birthday_date").getAsString());
        assertEquals("1988-07-18", text(open().get(), R.id.txvBirthDay));
    }

    @Test
    public void theBirthdayWheelsKeepTheDayWithinTheMonthAndTheDateNotAfterToday() {
        // 31 March of a leap year, so a month back has to clamp the day.
        serverProfile.addProperty("birthday_date", "2000-03-31");
        SettingProfileActivity profile = open().get();
        tap(profile.findViewById(R.id.lnlBirthDay));
        View dialog = profile.findViewById(R.id.ShowCalendarFragment);
        WheelVerticalView year = dialog.findViewById(R.id.wvYear);
        WheelVerticalView month = dialog.findViewById(R.id.wvMonth);
        WheelVerticalView day = dialog.findViewById(R.id.wvDay);

        // February 2000 has 29 days, so day 31 clamps to 29 and the day wheel offers 29 items.
        tapItem(month, -1);
        assertEquals("2000-02-29", text(profile, R.id.txvBirthDay));
        assertEquals(29, day.getViewAdapter().getItemsCount());
        // 2001 is not a leap year, so the same day clamps again to 28.
        tapItem(year, 1);
        assertEquals("2001-02-28", text(profile, R.id.txvBirthDay));
        assertEquals("28", day.getViewAdapter().getItemText(day.getCurrentItem()).toString());

        // Rolled to the last year, month and day the wheels offer: the date stops at today.
        year.setCurrentItem(year.getItemsCount() - 1);
        // The wheels count from zero: month 11 is December and day 30 is the 31st.
        month.setCurrentItem(11);
        day.setCurrentItem(30);
        assertEquals(DAY.format(new Date()), text(profile, R.id.txvBirthDay));
    }

    @Test
    public void aBloodTypePickedOnTheValueWheelIsShownKeptAndThereOnReopening() {
        ActivityController<SettingProfileActivity> controller = open();
        SettingProfileActivity profile = controller.get();
        // Before any pick the form shows cmn_o_type.
        assertEquals(string(R.string.cmn_o_type), text(profile, R.id.txvBloodType));

        tap(profile.findViewById(R.id.lnlBloodType));
        View dialog = profile.findViewById(R.id.ShowBloodTypeFragment);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // Two items below the centre picks B, which is stored as 2 in profile_bloodtype.
        tapItem(dialog.findViewById(R.id.wvValue), 2);
        assertEquals(string(R.string.cmn_b_type), text(profile, R.id.txvBloodType));

        leave(controller);
        assertEquals(2, pref("profile_bloodtype"));
        assertEquals(string(R.string.cmn_b_type), text(open().get(), R.id.txvBloodType));
    }

    @Test
    public void aSexChosenOnTheSexScreenIsShownKeptSentAndThereOnReopening() {
        ActivityController<SettingProfileActivity> controller = open();
        SettingProfileActivity profile = controller.get();

        tap(profile.findViewById(R.id.lnlSex));
        ActivityController<GenderActivity> genderController = next(controller, GenderActivity.class);
        GenderActivity gender = genderController.get();
        // The current choice, female, shows its label in default_color_white.
        assertEquals(color(R.color.default_color_white), ((TextView) gender.findViewById(R.id.txvFemale)).getCurrentTextColor());
        tap(gender.findViewById(R.id.lnlMale));
        assertEquals(color(R.color.default_color_white), ((TextView) gender.findViewById(R.id.txvMale)).getCurrentTextColor());
        tap(gender.findViewById(R.id.imvCancel));
        assertTrue(gender.isFinishing());
        // The gender screen is destroyed and its result delivered before the form resumes, the
        // order the system keeps on a return.
        genderController.pause().stop().destroy();
        shadowOf(profile).receiveResult(genderController.getIntent(), shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
        controller.resume();
        // Waits because the new sex is sent to the server on return.
        awaitReplies();

        assertEquals(string(R.string.cmn_man), text(profile, R.id.txvSex));
        assertEquals(1, pref("profile_sex"));
        assertEquals(1, serverProfile.get("gender").getAsInt());
        leave(controller);
        assertEquals(string(R.string.cmn_man), text(open().get(), R.id.txvSex));
    }

    @Test
    public void heightAndWeightSetOnTheRulersShowOnTheFormAndAreSentOnLeaving() {
        ActivityController<SettingProfileActivity> controller = open();
        SettingProfileActivity profile = controller.get();

        tap(profile.findViewById(R.id.lnlHeight));
        ActivityController<SetHeightActivity> height = next(controller, SetHeightActivity.class);
        assertEquals("165", text(height.get(), R.id.txtHeight));
        ScrollView heightRuler = height.get().findViewById(R.id.scvRule);
        // Scrolling up 127 px raises the height from 165 to 175, so 10 units span 127 px here.
        scroll(height.get(), heightRuler, 0, heightRuler.getScrollY() - 127);
        assertEquals("175", text(height.get(), R.id.txtHeight));
        close(height);
        // No result is delivered; the form shows the ruler's value once resumed.
        controller.resume();
        assertEquals("175 " + string(R.string.cmn_height), text(profile, R.id.txvHeight));

        tap(profile.findViewById(R.id.lnlWeight));
        ActivityController<SetWeightActivity> weight = next(controller, SetWeightActivity.class);
        assertEquals("55", text(weight.get(), R.id.txtWeight));
        HorizontalScrollView weightRuler = weight.get().findViewById(R.id.scvRule);
        // Scrolling right 100 px raises the weight from 55 to 65, so 10 units span 100 px.
        scroll(weight.get(), weightRuler, weightRuler.getScrollX() + 100, 0);
        assertEquals("65", text(weight.get(), R.id.txtWeight));
        close(weight);
        controller.resume();
        assertEquals("65 " + string(R.string.cmn_weight), text(profile, R.id.txvWeight));

        leave(controller);
        // Height and weight reach the server only after leave.
        assertEquals(175, serverProfile.get("height").getAsInt());
        assertEquals(65, serverProfile.get("weight").getAsInt());
        SettingProfileActivity reopened = open().get();
        assertEquals("175 " + string(R.string.cmn_height), text(reopened, R.id.txvHeight));
        assertEquals("65 " + string(R.string.cmn_weight), text(reopened, R.id.txvWeight));
    }

    /** On the default 320x470 dp screen the ruler scrolls from its first mark to its viewport's end. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void theRulersReadTheirValueFromTheScrollOffsetAtBothEndsAndKeepIt() {
        // Built on its own, without the form, so only Prefs can show what it kept.
        ActivityController<SetHeightActivity> height = Robolectric.buildActivity(SetHeightActivity.class).setup();
        ScrollView heightRuler = height.get().findViewById(R.id.scvRule);
        scroll(height.get(), heightRuler, 0, 0);
        assertEquals("210", text(height.get(), R.id.txtHeight));
        // ScrollView clamps the scroll to its range, so a huge offset reaches the ruler's end,
        // which reads 47; the top reads 210.
        scroll(height.get(), heightRuler, 0, Integer.MAX_VALUE / 2);
        assertEquals("47", text(height.get(), R.id.txtHeight));
        close(height);
        // The value shown at the end of the scroll is what close stores.
        assertEquals(47, pref("profile_height"));

        ActivityController<SetWeightActivity> weight = Robolectric.buildActivity(SetWeightActivity.class).setup();
        HorizontalScrollView weightRuler = weight.get().findViewById(R.id.scvRule);
        // The weight ruler runs the other way from the height ruler: its left end reads 14 and its
        // clamped right end reads 210.
        scroll(weight.get(), weightRuler, Integer.MAX_VALUE / 2, 0);
        assertEquals("210", text(weight.get(), R.id.txtWeight));
        scroll(weight.get(), weightRuler, 0, 0);
        assertEquals("14", text(weight.get(), R.id.txtWeight));
        close(weight);
        assertEquals(14, pref("profile_weight"));
    }

    // ---------------------------------------------------------------------------------------------

    /** The form opened and filled from the server's reply. */
    private static ActivityController<SettingProfileActivity> open() {
        ActivityController<SettingProfileActivity> controller =
                Robolectric.buildActivity(SettingProfileActivity.class).setup();
        awaitReplies();
        return controller;
    }

    /** The form's Back: everything is stored and sent, and the form closes. */
    private static void leave(ActivityController<SettingProfileActivity> controller) {
        tap(controller.get().findViewById(R.id.imvCancel));
        assertTrue(controller.get().isFinishing());
        // A finished activity is not torn down by Robolectric, so the test moves it through pause,
        // stop and destroy, which is where the form stores and sends.
        controller.pause().stop().destroy();
        awaitReplies();
    }

    /** The activity the form started, launched in front of the form, which pauses behind it. */
    private static <T extends Activity> ActivityController<T> next(
            ActivityController<SettingProfileActivity> from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each start can be taken only
        // once.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Pauses the form, as the system does when the new screen covers it.
        from.pause();
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** A screen's Done: it finishes and goes through pause as it leaves. */
    private static void close(ActivityController<? extends Activity> controller) {
        tap(controller.get().findViewById(R.id.imvCancel));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /** Scrolls the ruler as a finger would, then lets the next frame report the scroll. */
    private static void scroll(Activity activity, View ruler, int x, int y) {
        ruler.scrollTo(x, y);
        // A drawn frame reports scrolls to the OnScrollChangedListeners; here no frame is drawn.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewTreeObserver(),
                "dispatchOnScrollChanged");
        // Runs the work the scroll listeners posted, so the value label is updated before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the item drawn the given number of items below (negative: above) the wheel's centre. */
    private static void tapItem(WheelVerticalView wheel, int items) {
        float x = wheel.getWidth() / 2f;
        // The centre plus one item height (the wheel height over its visible items) per step; for
        // example a height of 300 with 5 visible items and items = 2 gives y = 150 + 120 = 270.
        float y = wheel.getHeight() / 2f + items * (wheel.getHeight() / (float) wheel.getVisibleItems());
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every request the app sent has been answered and the answer handled. */
    private static void awaitReplies() {
        okhttp3.Dispatcher dispatcher =
                ((OkHttpClient) AppController.getInstance().getRetrofit().callFactory()).dispatcher();
        // No running or queued call means no reply is still pending; idling the main looper then
        // runs the callbacks the replies posted.
        TestSupport.await(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static long pref(String key) {
        // Returns -1 for a missing key, so an unstored value fails the asserts.
        return Prefs.getPreferenceLong(RuntimeEnvironment.getApplication(), key, -1);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }
}
