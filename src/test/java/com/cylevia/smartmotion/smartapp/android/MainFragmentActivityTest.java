/*
 * Drives MainFragmentActivity, the pager-based home, under Robolectric against the test server.
 * The bottom bar and the centre button swap the ViewPager's pages. Start-up subscribes the account
 * to a default gym and keeps the subscribed gyms in the local database, and an expired session
 * sends the user to log in. The cards and rows of the SmartMotion, gym and profile pages each
 * start their screen. Pages are reached through the adapter item for the pager's current position,
 * and started screens are read one at a time from the activity's shadow.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cylevia.smartmotion.smartapp.android.base.GymFragment;
import com.cylevia.smartmotion.smartapp.android.base.NotificationFragment;
import com.cylevia.smartmotion.smartapp.android.base.ProfileFragment;
import com.cylevia.smartmotion.smartapp.android.base.SmartMotionFragment;
import com.cylevia.smartmotion.smartapp.android.base.ToDoListFragment;
import com.cylevia.smartmotion.smartapp.android.coachrecords.NewCoachRecordsActivity;
import com.cylevia.smartmotion.smartapp.android.gamecenter.GameCenterActivity;
import com.cylevia.smartmotion.smartapp.android.gym.GymActivity;
import com.cylevia.smartmotion.smartapp.android.gym.GymClassListActivity;
import com.cylevia.smartmotion.smartapp.android.report.ComprehensiveReportListActivity;
import com.cylevia.smartmotion.smartapp.android.report.ExeReportListActivity;
import com.cylevia.smartmotion.smartapp.android.shop.GoodsActivity;
import com.cylevia.smartmotion.smartapp.android.util.QRCodeScannerActivity;
import com.cylevia.smartmotion.smartapp.android.videocenter.VideoCenterActivity;
import com.google.gson.JsonObject;
import com.roughike.bottombar.BottomBar;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.GymData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/**
 * Each test logs in before building the activity, so it starts with an account; the server fixture
 * comes from AppTest.
 */
public class MainFragmentActivityTest extends AppTest {

    @Test
    public void bottomBarAndCentreButtonSwitchThePagerBetweenItsFiveTabs() {
        TestSupport.logIn(server, "0912345678", "Alice");
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        BottomBar bar = home.findViewById(R.id.bottomBar);
        // The pager opens on the to-do page.
        assertEquals(ToDoListFragment.class, shownPage(home).getClass());

        // tabs and pages are parallel arrays. The to-do tab comes last, so the loop also checks
        // returning to the first page after visiting the others.
        int[] tabs = {R.id.tab_gym, R.id.tab_notification, R.id.tab_personalcenter, R.id.tab_todolist};
        Class<?>[] pages = {GymFragment.class, NotificationFragment.class, ProfileFragment.class, ToDoListFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            bar.getTabWithId(tabs[i]).performClick();
            assertEquals(pages[i], shownPage(home).getClass());
        }
        // The centre button reaches the SmartMotion page, which is not among the tabs clicked
        // above.
        home.findViewById(R.id.fab).performClick();
        assertEquals(SmartMotionFragment.class, shownPage(home).getClass());
    }

    @Test
    public void startSubscribesTheDefaultGymWhenThereIsNoneAndStoresTheSubscribedGyms() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        Robolectric.buildActivity(MainFragmentActivity.class).setup();

        // The subscription and the local store are filled in the background, so the test waits
        // until a gym row appears.
        TestSupport.await(() -> !storedGyms().isEmpty());
        List<GymData> gyms = storedGyms();
        // Exactly one gym is stored: the default one the start-up subscribed to. The server's
        // first subscription row ties that gym to this user.
        assertEquals(1, gyms.size());
        assertEquals("Z1xJeUSY", gyms.get(0).getUnique_id());
        JsonObject subscription = server.table("gym_subscriptions").get(0).getAsJsonObject();
        assertEquals(user, subscription.get("user_unique_id").getAsString());
        assertEquals("Z1xJeUSY", subscription.get("gym_unique_id").getAsString());
    }

    @Test
    public void anExpiredSessionOnStartSendsTheUserToLogIn() {
        TestSupport.logIn(server, "0912345678", "Alice");
        // Removing the session the log-in created makes the server refuse the stored token on the
        // next call.
        server.table("sessions").remove(0);
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();

        // peek leaves the intent in place so the later get can still check its target.
        TestSupport.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_message_token_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // No gym reaches the local store once the session is refused.
        assertTrue(storedGyms().isEmpty());
    }

    @Test
    public void smartMotionCardsOpenTheirScreens() {
        TestSupport.logIn(server, "0912345678", "Alice");
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The cards live on the SmartMotion page, so the centre button must be pressed before its
        // view is read.
        home.findViewById(R.id.fab).performClick();
        View page = shownPage(home).getView();
        ViewGroup row = page.findViewById(R.id.lnlContent04);

        // The scan and profile cards are found by their label text and the others by id; the last
        // four are the children of one row, in order. Index i of cards must match index i of
        // screens.
        View[] cards = {withText(page, R.string.home_action_scan), withText(page, R.string.home_action_profile),
                page.findViewById(R.id.rllContent01), page.findViewById(R.id.rllContent02),
                page.findViewById(R.id.frlContent03), row.getChildAt(0), row.getChildAt(1), row.getChildAt(2),
                row.getChildAt(3)};
        Class<?>[] screens = {QRCodeScannerActivity.class, MyActivity.class, ComprehensiveReportListActivity.class,
                ExeReportListActivity.class, GameCenterActivity.class, NewCoachRecordsActivity.class,
                VideoCenterActivity.class, GoodsActivity.class, ScheduleActivity.class};
        for (int i = 0; i < cards.length; i++) {
            cards[i].performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void gymTabTitleAndDotsFollowThePageAndItsCardsOpenTheGymScreens() throws Exception {
        TestSupport.logIn(server, "0912345678", "Alice");
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ((BottomBar) home.findViewById(R.id.bottomBar)).getTabWithId(R.id.tab_gym).performClick();
        // Idling the main looper for 100 ms runs the work posted while the gym page builds its
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup page = (ViewGroup) shownPage(home).getView();
        ViewGroup pages = page.findViewById(R.id.lnlMain);
        // The dot indicators are found by position as the page's third child, so this breaks if
        // the layout's child order changes.
        ViewGroup dots = (ViewGroup) page.getChildAt(2);
        ImageView logo = page.findViewById(R.id.imvTitleLogo);
        // Two gym pages, each with one dot.
        assertEquals(2, pages.getChildCount());
        assertEquals(2, dots.getChildCount());

        pages.getChildAt(0).findViewById(R.id.rllFirst).performClick();
        // This card passes its choice in a bundle under BUNDLE_ID rather than as plain extras;
        // TAG_INDEX and TAG_TAB are read from that bundle.
        Bundle coaches = shadowOf(home).getNextStartedActivity().getBundleExtra("BUNDLE_ID");
        assertEquals(0, coaches.getInt("TAG_INDEX"));
        assertEquals(2, coaches.getInt("TAG_TAB"));
        pages.getChildAt(0).findViewById(R.id.rllFirst2).performClick();
        Intent news = shadowOf(home).getNextStartedActivity();
        assertEquals(GymActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(1, news.getBundleExtra("BUNDLE_ID").getInt("TAG_TAB"));

        // Scrolling to the left edge of the second page brings it into view. The logo and dots
        // change only once the scroller decides the scroll has ended.
        page.findViewById(R.id.customHorizontalScrollView).scrollTo(pages.getChildAt(1).getLeft(), 0);
        Thread.sleep(60); // the scroller takes a scroll as ended 50 ms (System.currentTimeMillis) after its last move
        // Idling 200 ms after the sleep lets the scroller's delayed check run and update the title
        // logo and the dots.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The logo and dots are checked by the drawable resource each was created from.
        assertEquals(R.drawable.gymlogo_02, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pagecontrol, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pagecontrol_active, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        pages.getChildAt(1).findViewById(R.id.rllFirst3).performClick();
        assertEquals(GymClassListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileTabShowsTheNameFromTheServerAndItsRowsOpenTheirScreens() {
        TestSupport.logIn(server, "0912345678", "Alice");
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ((BottomBar) home.findViewById(R.id.bottomBar)).getTabWithId(R.id.tab_personalcenter).performClick();
        // Idling lets the pager create the profile page's view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = shownPage(home).getView();
        TextView name = page.findViewById(R.id.txvName);

        // The name is filled in from the server's reply, so the test waits for it instead of
        // reading it at once.
        TestSupport.await(() -> "Alice".equals(name.getText().toString()));
        int[] rows = {R.id.main_activity_profile_fragment_menu_smart_body_analysis_report_layout,
                R.id.main_activity_profile_fragment_menu_smart_fitness_training_report_layout,
                R.id.main_activity_profile_fragment_menu_smart_coach_self_test_history_layout,
                R.id.main_activity_profile_fragment_menu_about_layout};
        // rows and screens are parallel arrays matched by index.
        Class<?>[] screens = {ComprehensiveReportListActivity.class, ExeReportListActivity.class,
                NewCoachRecordsActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            TestSupport.tap(page.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        TestSupport.tap(page.findViewById(R.id.navigation_bar_content_right_item_layout));
        assertEquals(QRCodeScannerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The pager's page on show. */
    private static Fragment shownPage(MainFragmentActivity home) {
        ViewPager pager = home.findViewById(R.id.vp);
        // The page's view is read from the result, so this works only if the adapter's getItem
        // hands back the fragment already attached rather than a new one.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static View withText(View root, int text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given string, ignoring
        // case. Asserting a single match keeps the lookup from landing on a different view.
        root.findViewsWithText(found, root.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static List<GymData> storedGyms() {
        // Reads every gym row from the app's local database through its DAO session.
        return AppController.getInstance().getDaoSession().getGymDataDao().loadAll();
    }
}
