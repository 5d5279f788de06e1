/*
 * Checks the home screen's navigation and its ad counter. Each menu card starts its own screen,
 * and the gym handler passes its start page and tab. Returning from the physical inspection report
 * shows an ad dialog while the stored KEY_AD_TIMES count is above zero, taking one off each time.
 * Every test logs in and builds the home screen first. Started intents are read back from the
 * shadow, and results are delivered with receiveResult because no real screen runs.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.cylevia.smartmotion.smartapp.android.coachrecords.NewCoachRecordsActivity;
import com.cylevia.smartmotion.smartapp.android.gym.GymActivity;
import com.cylevia.smartmotion.smartapp.android.report.ComprehensiveReportListActivity;
import com.cylevia.smartmotion.smartapp.android.report.ExeReportListActivity;
import com.cylevia.smartmotion.smartapp.android.util.QRCodeScannerActivity;
import com.cylevia.smartmotion.smartapp.android.videocenter.VideoCenterActivity;
import com.zendeno.gyroboardlib.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


public class MainActivityTest extends AppTest {

    /**
     * Built fresh for each test in setUp, after logging in.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.logIn(server, "0912345678", "Alice");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void everyMenuCardAndTheScanButtonOpenTheirScreen() {
        // Nothing starts during setup, so each intent read in the loop below is the one the tap
        // started.
        assertNull(shadowOf(home).getNextStartedActivity());
        int[] views = {
                R.id.navigation_bar_content_right_item_layout,
                R.id.main_activity_scroll_view_content_smart_physical_inspection_report_layout,
                R.id.main_activity_scroll_view_content_smart_fitness_training_report_layout,
                R.id.main_activity_scroll_view_content_interactive_fitness_layout,
                R.id.main_activity_scroll_view_content_smart_coach_self_test_result_layout,
                R.id.main_activity_scroll_view_content_profile_layout,
                R.id.main_activity_scroll_view_content_account_layout,
                R.id.main_activity_scroll_view_content_about_layout};
        // Paired with views by index: the first view, the navigation bar's right item, opens the
        // QR scanner.
        Class<?>[] screens = {QRCodeScannerActivity.class, ComprehensiveReportListActivity.class,
                ExeReportListActivity.class, VideoCenterActivity.class, NewCoachRecordsActivity.class,
                SettingProfileActivity.class, AccountActivity.class, AboutActivity.class};
        for (int i = 0; i < views.length; i++) {
            TestSupport.tap(home.findViewById(views[i]));
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void theGymCardHandlersOpenTheGymAtItsFirstPageOnTheirTab() {
        home.onActive2Clicked(null);
        Intent gym = shadowOf(home).getNextStartedActivity();
        assertEquals(GymActivity.class.getName(), gym.getComponent().getClassName());
        // The default of -1 makes a missing TAG_INDEX fail instead of reading 0.
        assertEquals(0, gym.getBundleExtra("BUNDLE_ID").getInt("TAG_INDEX", -1));
        assertEquals(2, gym.getBundleExtra("BUNDLE_ID").getInt("TAG_TAB"));
    }

    @Test
    public void returningFromAReportShowsTheAdWhileTheCounterLastsAndItsButtonsWork() {
        // Two ads are allowed.
        Prefs.savePreference(RuntimeEnvironment.getApplication(), "KEY_AD_TIMES", 2L);

        // On the first return the ad shows and the count drops from 2 to 1.
        returnFromReport();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(1L, adTimes());
        // The back button only dismisses the ad; no screen starts.
        ad.findViewById(R.id.imvBack).performClick();
        assertFalse(ad.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        returnFromReport();
        ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(0L, adTimes());
        // Tapping the ad dismisses it and starts a view intent for a web link.
        ad.findViewById(R.id.imvAd).performClick();
        assertFalse(ad.isShowing());
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.vendor.example/", link.getDataString());

        // The count is now 0, so no new dialog appears and the count does not go below 0.
        returnFromReport();
        assertSame(ad, ShadowDialog.getLatestDialog());
        assertEquals(0L, adTimes());
    }

    @Test
    public void screensOutsideTheAdListLeaveTheCounterAlone() {
        Prefs.savePreference(RuntimeEnvironment.getApplication(), "KEY_AD_TIMES", 1L);

        home.onCoachRecordsClicked(null);
        Intent records = shadowOf(home).getNextStartedActivity();
        // Results from coach records and from the scanner must neither show the ad nor use up the
        // count.
        shadowOf(home).receiveResult(records, Activity.RESULT_OK, null);
        home.onScanClicked(null);
        Intent scanner = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, null);

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1L, adTimes());
    }

    /** The physical inspection report screen, opened as the report handler does, comes back. */
    private void returnFromReport() {
        home.onReportClicked(null);
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(ComprehensiveReportListActivity.class.getName(), report.getComponent().getClassName());
        // A cancelled result still counts as returning from the report.
        shadowOf(home).receiveResult(report, Activity.RESULT_CANCELED, null);
    }

    private static long adTimes() {
        return Prefs.getPreferenceLong(RuntimeEnvironment.getApplication(), "KEY_AD_TIMES", -1L);
    }
}
