/*
 * Robolectric tests of the report list. With the body composition product registered and a user
 * signed in, the list has fifteen rows, and each row is clicked in turn to check the screen it
 * starts. Rows 0 to 2 start their report screens directly. Row 7 goes to the exercise period
 * screen, and the other rows go through DetectionReportActivity, where a season or a year is
 * picked before onSeeReport starts the device screen. The periods picked are kept in AppController
 * and checked at the end. The second test does not sign in and expects the token message and no
 * rows.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.report.CharderReportActivity;
import com.cylevia.smartmotion.smartapp.android.report.ComprehensiveReportListActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionBloodGlucoseActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionBodyCircumferenceActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionBodyTemperatureActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionEyePictureActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionForaBloodPressureActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionHeartActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionHeartLungActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionOximeterActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionReportActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionSoftActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionTotalReportActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionVitalActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionWeightHeightActivity;
import com.cylevia.smartmotion.smartapp.android.report.ExeReportActivity;
import com.cylevia.smartmotion.smartapp.android.report.ExeReportDetailActivity;
import com.cylevia.smartmotion.smartapp.android.report.NewReportActivity;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The physical inspection reports' list: its rows, where each leads, and a refused session. */
public class ComprehensiveReportListActivityTest extends AppTest {

    @Test
    public void theHomeCardListsTheReportsOnceTheServerNamesTheProductAndEachRowOpensItsReportForThePeriodPicked() {
        TestSupport.logIn(server, "0912345678", "Alice");
        // Without the product on the server, the list cannot name the body composition report.
        Inspections.bodyCompositionProduct(server);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(home.findViewById(R.id.main_activity_scroll_view_content_smart_physical_inspection_report_layout));
        ComprehensiveReportListActivity reports = TestSupport.next(home, ComprehensiveReportListActivity.class);
        ListView list = reports.findViewById(R.id.activity_googlecards_listview);
        TestSupport.await(() -> list.getAdapter() != null);
        assertEquals(15, list.getCount());
        // The product's id from the server is saved under this preference key.
        assertEquals("ma601", Prefs.getPreference(RuntimeEnvironment.getApplication(), "KEY_REPORT_CHADER_MA601_ID"));

        // The screen each row leads to, by row position.
        Class<?>[] screens = {NewReportActivity.class, DetectionTotalReportActivity.class, CharderReportActivity.class,
                DetectionOximeterActivity.class, DetectionHeartActivity.class, DetectionVitalActivity.class,
                DetectionSoftActivity.class, ExeReportActivity.class, DetectionWeightHeightActivity.class,
                DetectionHeartLungActivity.class, DetectionForaBloodPressureActivity.class,
                DetectionBodyTemperatureActivity.class, DetectionBodyCircumferenceActivity.class,
                DetectionBloodGlucoseActivity.class, DetectionEyePictureActivity.class};
        for (int row = 0; row < screens.length; row++) {
            list.performItemClick(null, row, row);
            // The first three rows start their report at once; getNextStartedActivity consumes the
            // intent.
            if (row < 3) {
                assertEquals(screens[row].getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
                continue;
            }
            // The row's label, taken from the adapter, is checked against the title of the screen
            // that opens next.
            TextView name = list.getAdapter().getView(row, null, list).findViewById(R.id.txvClassName);
            // Row 7 is exercise: picking the season gives an exercise duration of 2, and picking
            // the year gives 3.
            if (row == 7) {
                ExeReportActivity exercise = TestSupport.next(reports, ExeReportActivity.class);
                exercise.findViewById(R.id.txvSeason).performClick();
                exercise.onSeeReport(null);
                // The detail screen is told which row it came from through the test007 identifier.
                assertEquals("test007", shadowOf(exercise).peekNextStartedActivity().getStringExtra(ExeReportDetailActivity.Bundles.Identifier));
                ExeReportDetailActivity detail = TestSupport.next(exercise, ExeReportDetailActivity.class);
                assertEquals(name.getText().toString(), ((TextView) detail.findViewById(R.id.training_report_activity_navigation_title_text_view)).getText().toString());
                assertEquals(2, AppController.getInstance().getExeDuration());
                exercise.findViewById(R.id.txvYear).performClick();
                exercise.onSeeReport(null);
                assertEquals(3, AppController.getInstance().getExeDuration());
                continue;
            }
            // Every other row opens the period screen, labelled with the row's name.
            DetectionReportActivity period = TestSupport.next(reports, DetectionReportActivity.class);
            assertEquals(name.getText().toString(), ((TextView) period.findViewById(R.id.txtLabel)).getText().toString());
            // Only the oximeter row (row 3) picks the year, and its duration is checked as 3 after
            // the loop.
            if (row == 3) {
                period.findViewById(R.id.txvYear).performClick();
            }
            // Called directly with no view; it starts the device screen for the period picked.
            period.onSeeReport(null);
            assertEquals(screens[row].getName(), shadowOf(period).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(3, AppController.getInstance().getOximeterDuration());
        // The eye picture row picked no period, and its duration reads 1.
        assertEquals(1, AppController.getInstance().getEyePictureDuration());
    }

    @Test
    public void aSessionTheServerRefusesShowsTheTokenMessageAndNoRows() {
        // No logIn here, so the server refuses the session.
        Inspections.bodyCompositionProduct(server);
        ComprehensiveReportListActivity reports = Robolectric.buildActivity(ComprehensiveReportListActivity.class).setup().get();
        // The refusal arrives asynchronously as a toast.
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(reports.getString(R.string.dialog_message_token_invalid), ShadowToast.getTextOfLatestToast());
        // A null adapter means the list shows no rows at all.
        assertNull(((ListView) reports.findViewById(R.id.activity_googlecards_listview)).getAdapter());
    }
}
