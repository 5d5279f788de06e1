/*
 * Checks the physical inspection summary. It shows the account's newest measurement from each
 * device, compares it with an earlier inspection picked from the date list, and leads on to the
 * tape's and the eye camera's own reports. The comparison path runs from the summary to the
 * history button, then the date list, then a tapped date, and finally the list's result intent
 * handed back to the summary with receiveResult. The summary helper waits for the rows to load.
 * The row helper scrolls the RecyclerView to a position and lets the main looper lay it out, and
 * the text helpers read TextViews from a row or a screen. Locale changes are undone in finally
 * blocks.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylevia.smartmotion.smartapp.android.report.BodyCircumferenceReportActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionDateListActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionTotalReportActivity;
import com.cylevia.smartmotion.smartapp.android.report.EyePictureReportActivity;
import com.cylevia.smartmotion.smartapp.android.report.FunctionEyePictureDetail;
import com.cylevia.smartmotion.smartapp.android.report.ImageViewerActivity;
import com.daimajia.numberprogressbar.NumberProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Locale;

/** The physical inspection summary: each device's newest measurement, comparing, and the tape's and eye camera's reports. */
public class DetectionTotalReportActivityTest extends AppTest {

    /**
     * Taken once per test instance, so seeded dates and expected strings agree.
     */
    private final LocalDate today = LocalDate.now();

    @Test
    public void theSummaryShowsEachDevicesNewestMeasurementOfTheAccountAndComparesItWithAnEarlierInspection() {
        String other = TestSupport.logIn(server, "0987654321", "Bob");
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        // The earlier inspection, ten days back. Its oximeter and scale readings are the baseline
        // for comparison.
        Inspections.measure(server, user, today.minusDays(10), "09:00:00", Inspections.OXIMETER, 0, "{\"spo2\":97,\"pulse\":70}");
        Inspections.measure(server, user, today.minusDays(10), "09:05:00", Inspections.SCALE, 1, "{\"cm\":170.0,\"kg\":70.0}");
        // Two oximeter readings three days back. The 10:00 one wins as the later time of day, even
        // though it is stored first.
        Inspections.measure(server, user, today.minusDays(3), "10:00:00", Inspections.OXIMETER, 1, "{\"spo2\":94,\"pulse\":80}");
        Inspections.measure(server, user, today.minusDays(3), "08:00:00", Inspections.OXIMETER, 0, "{\"spo2\":90,\"pulse\":88}");
        // Today's reading belongs to the other account. The summary's date being three days back
        // shows that this reading is ignored.
        Inspections.measure(server, other, today, "09:00:00", Inspections.OXIMETER, 0, "{\"spo2\":99,\"pulse\":60}");

        DetectionTotalReportActivity report = Robolectric.buildActivity(DetectionTotalReportActivity.class).setup().get();
        // The header date is the newest inspection's, three days back, even though the scale row
        // still shows the reading from ten days back.
        TestSupport.await(() -> today.minusDays(3).toString().equals(text(report.findViewById(R.id.txvCurrentDate1))));
        // Row 0 is the oximeter: 94 and 80 come from the 10:00 reading, rated Low.
        assertEquals("94 80 Low", text(report, 0, R.id.txvValue01) + " " + text(report, 0, R.id.txvValue02) + " " + text(report, 0, R.id.txvStatus1));
        // Row 8 is the scale. With no newer scale reading, it shows the one from ten days back.
        assertEquals("170.0 70.0 Normal", text(report, 8, R.id.txvValue01) + " " + text(report, 8, R.id.txvValue02) + " " + text(report, 8, R.id.txvStatus2));

        report.findViewById(R.id.imvHistory).performClick();
        DetectionDateListActivity dates = TestSupport.next(report, DetectionDateListActivity.class);
        ListView list = dates.findViewById(R.id.activity_googlecards_listview);
        TestSupport.await(() -> list.getChildCount() > 0);
        // Only the date ten days back is offered; the date already shown, three days back, is not
        // listed.
        assertEquals(1, list.getCount());
        assertEquals(today.minusDays(10).toString(), text(list.getChildAt(0).findViewById(R.id.txvClassName)));
        // Tapping the row selects the date, and cancel closes the list. The list's result intent
        // then carries the date back.
        list.getChildAt(0).findViewById(R.id.rllMain).performClick();
        dates.findViewById(R.id.imvCancel).performClick();
        // Robolectric does not pass results between activities, so the summary's pending
        // startActivityForResult is answered by hand with the list's result intent.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(dates).getResultIntent());
        // The percentages read "--" until the comparison data arrives.
        TestSupport.await(() -> !"--".equals(text(report, 0, R.id.txvPercent01)));
        assertEquals(today.minusDays(10).toString(), text(report.findViewById(R.id.txvCompareDate)));
        // Oximeter against the baseline: (94 − 97) / 97 = −3.09 %, shown as −3.1 %, and (80 − 70)
        // / 70 = +14.29 %, shown as +14.3 %. The sign sits in its own view.
        assertEquals("-3.1% +14.3%", text(report, 0, R.id.txvPercentSign01) + text(report, 0, R.id.txvPercent01) + " "
                + text(report, 0, R.id.txvPercentSign02) + text(report, 0, R.id.txvPercent02));
        // The scale's newest reading is the baseline's own reading, so both changes are 0.0 %.
        assertEquals("0.0% 0.0%", text(report, 8, R.id.txvPercent01) + " " + text(report, 8, R.id.txvPercent02));
    }

    @Test
    public void whereTheDecimalSeparatorIsACommaHeightAndWeightStillCompare() {
        Locale locale = Locale.getDefault();
        // German formats decimals with a comma. The test expects the comparison to come out the
        // same as with a decimal point.
        Locale.setDefault(Locale.GERMANY);
        try {
            String user = TestSupport.logIn(server, "0912345678", "Alice");
            Inspections.measure(server, user, today.minusDays(10), "09:00:00", Inspections.SCALE, 1, "{\"cm\":170.0,\"kg\":70.0}");
            // Weight goes from 70.0 to 77.0, giving (77 − 70) / 70 = +10.0 %. Height is unchanged,
            // so its change is 0.0 %.
            Inspections.measure(server, user, today.minusDays(3), "09:00:00", Inspections.SCALE, 1, "{\"cm\":170.0,\"kg\":77.0}");
            DetectionTotalReportActivity report = summary();
            report.findViewById(R.id.imvHistory).performClick();
            DetectionDateListActivity dates = TestSupport.next(report, DetectionDateListActivity.class);
            ListView list = dates.findViewById(R.id.activity_googlecards_listview);
            TestSupport.await(() -> list.getChildCount() > 0);
            list.getChildAt(0).findViewById(R.id.rllMain).performClick();
            dates.findViewById(R.id.imvCancel).performClick();
            shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    shadowOf(dates).getResultIntent());
            // Waits on the weight percentage in row 8, the value that needs the decimal comma
            // handled.
            TestSupport.await(() -> !"--".equals(text(report, 8, R.id.txvPercent02)));
            assertEquals("0.0% +10.0%", text(report, 8, R.id.txvPercent01) + " "
                    + text(report, 8, R.id.txvPercentSign02) + text(report, 8, R.id.txvPercent02));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void withoutInspectionsTheSummarySaysThereIsNoReportAndItsButtonClosesIt() {
        TestSupport.logIn(server, "0912345678", "Alice");
        DetectionTotalReportActivity report = Robolectric.buildActivity(DetectionTotalReportActivity.class).setup().get();
        // With no measurements, the summary shows a dialog instead of rows.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(report.getString(R.string.charder_no_data_hint), TestSupport.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button's click so that the finish can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(report.isFinishing());
    }

    @Test
    public void theTapeRowShowsTheNewestCircumferencesInCentimetresOrInchesWithTheWaistToHipRatio() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        // The older tape measurement, nine days back, must not be the one shown.
        Inspections.measure(server, user, today.minusDays(9), "09:00:00", Inspections.TAPE, 0, "{\"waistline\":90,\"hips\":95}");
        Inspections.measure(server, user, today.minusDays(2), "09:00:00", Inspections.TAPE, 0, "{\"waistline\":76,\"hips\":95,\"bust\":92.5}");
        DetectionTotalReportActivity report = summary();
        // Row 4 is the tape; tapping its value opens the tape report.
        row(report, 4).findViewById(R.id.txvValue01).performClick();
        BodyCircumferenceReportActivity tape = TestSupport.next(report, BodyCircumferenceReportActivity.class);
        // The tape report shows the newest measurement, from two days back: waist 76, hips 95,
        // bust 92.5.
        TestSupport.await(() -> "76.0".equals(text(tape.findViewById(R.id.txvWaistline))));
        assertEquals(today.minusDays(2).toString(), text(tape.findViewById(R.id.txvCurrentDate1)));
        // The ratio is waist over hips, 76 / 95 = 0.80, shown next to the screen's reference
        // value.
        assertEquals("92.5 95.0 0.80 0.90", text(tape.findViewById(R.id.txvBust)) + " " + text(tape.findViewById(R.id.txvHips))
                + " " + text(tape.findViewById(R.id.txvPercent)) + " " + text(tape.findViewById(R.id.txvStandard)));
        // Switching to inches changes the waist and hip values shown.
        tape.findViewById(R.id.txvInch).performClick();
        assertEquals("30.4 38.0", text(tape.findViewById(R.id.txvWaistline)) + " " + text(tape.findViewById(R.id.txvHips)));
    }

    @Test
    public void theEyeRowShowsEachEyesGradesAndItsPicturesWithTheLesionLayers() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        // The picture is quoted so it can sit as a JSON string value. The same picture serves as
        // both eyes' originals and as the left eye's lesion layer.
        String picture = "\"" + Inspections.PICTURE + "\"";
        Inspections.measure(server, user, today.minusDays(1), "09:00:00", Inspections.EYE_CAMERA, 0,
                "{\"stfiveL\":[0.9,0.04,0.03,0.02,0.01],\"sttwoL\":[0.94,0.06],\"stdrL\":{\"MA\":1},"
                        + "\"stfiveR\":[0.7,0.2,0.05,0.03,0.02],\"sttwoR\":[0.9,0.1],\"stdrR\":{\"MA\":0},"
                        + "\"SrcLeft\":" + picture + ",\"SrcRight\":" + picture + ",\"MAdrLeft\":" + picture + "}");
        DetectionTotalReportActivity report = summary();
        // Row 12 is the eye camera.
        row(report, 12).findViewById(R.id.txvTitle).performClick();
        EyePictureReportActivity eyes = TestSupport.next(report, EyePictureReportActivity.class);
        // The left eye shows first. pgb1 is the first stfiveL score, 0.9, shown as 90, and pgb0 is
        // the second sttwoL score, 0.06, shown as 6.
        TestSupport.await(() -> ((NumberProgressBar) eyes.findViewById(R.id.pgb1)).getProgress() == 90);
        assertEquals(6, ((NumberProgressBar) eyes.findViewById(R.id.pgb0)).getProgress());
        // For the right eye the same positions give 0.7 as 70 and 0.1 as 10.
        eyes.findViewById(R.id.lnlRightEye).performClick();
        assertEquals(70, ((NumberProgressBar) eyes.findViewById(R.id.pgb1)).getProgress());
        assertEquals(10, ((NumberProgressBar) eyes.findViewById(R.id.pgb0)).getProgress());

        eyes.findViewById(R.id.lnlSeeReport).performClick();
        FunctionEyePictureDetail detail = TestSupport.next(eyes, FunctionEyePictureDetail.class);
        assertEquals(today.minusDays(1).toString(), text(detail.findViewById(R.id.txvCurrentDate1)));
        // The lesion layer and imageView4 both get a picture drawn from the measurement.
        TestSupport.await(() -> ((ImageView) detail.findViewById(R.id.MAimage)).getDrawable() != null);
        assertNotNull(((ImageView) detail.findViewById(R.id.imageView4)).getDrawable());
        // Tapping the original opens it in the image viewer screen.
        detail.findViewById(R.id.lnlOriginal).performClick();
        ImageViewerActivity viewer = TestSupport.next(detail, ImageViewerActivity.class);
        TestSupport.await(() -> ((ImageView) viewer.findViewById(R.id.photo_view)).getDrawable() != null);
    }

    @Test
    public void aMeasurementWithoutTheHipsShowsNoRatioAndAnEyeWithoutScoresKeepsTheBarsShown() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        Inspections.measure(server, user, today.minusDays(2), "09:00:00", Inspections.TAPE, 0, "{\"waistline\":76}");
        Inspections.measure(server, user, today.minusDays(1), "09:00:00", Inspections.EYE_CAMERA, 0,
                "{\"stfiveL\":[0.9,0.04,0.03,0.02,0.01],\"sttwoL\":[0.94,0.06]}");
        // Opened directly, without the summary, to show that the tape report loads the newest
        // measurement on its own.
        BodyCircumferenceReportActivity tape = Robolectric.buildActivity(BodyCircumferenceReportActivity.class).setup().get();
        TestSupport.await(() -> "76.0".equals(text(tape.findViewById(R.id.txvWaistline))));
        // Without hips there is no ratio, so the ratio panel hides and the no-ratio panel shows.
        assertEquals(View.INVISIBLE, tape.findViewById(R.id.lnlPercent).getVisibility());
        assertEquals(View.VISIBLE, tape.findViewById(R.id.lnlNoPercent).getVisibility());

        EyePictureReportActivity eyes = Robolectric.buildActivity(EyePictureReportActivity.class).setup().get();
        TestSupport.await(() -> ((NumberProgressBar) eyes.findViewById(R.id.pgb1)).getProgress() == 90);
        // The measurement has no right-eye scores, so switching eyes leaves the left eye's 90 and
        // 6 on the bars.
        eyes.findViewById(R.id.lnlRightEye).performClick();
        assertEquals(90, ((NumberProgressBar) eyes.findViewById(R.id.pgb1)).getProgress());
        assertEquals(6, ((NumberProgressBar) eyes.findViewById(R.id.pgb0)).getProgress());
    }

    @Test
    public void aReportClosedBeforeItsNoDataReplyShowsNoDialog() {
        TestSupport.logIn(server, "0912345678", "Alice");
        Class<?>[] screens = {DetectionTotalReportActivity.class, BodyCircumferenceReportActivity.class, EyePictureReportActivity.class};
        for (Class<?> screen : screens) {
            // Only created, not started or resumed, and finished at once, so the reply arrives for
            // an activity that is already finishing.
            Activity report = Robolectric.buildActivity(screen.asSubclass(Activity.class)).create().get();
            report.finish(); // before the main looper runs the reply
            TestSupport.awaitAnyReply();
            // With no data, each screen would otherwise show the no-report dialog, as the earlier
            // test shows for the summary. None may appear after finish.
            assertNull(screen.getSimpleName(), ShadowDialog.getLatestDialog());
        }
    }

    /** The summary, once the account's newest measurements are shown. */
    private static DetectionTotalReportActivity summary() {
        DetectionTotalReportActivity report = Robolectric.buildActivity(DetectionTotalReportActivity.class).setup().get();
        // The date reads "--" until the newest measurements have loaded.
        TestSupport.await(() -> !"--".equals(text(report.findViewById(R.id.txvCurrentDate1))));
        return report;
    }

    /** The summary's row at that position, scrolled to and laid out as the next frame does. */
    private static View row(DetectionTotalReportActivity report, int position) {
        RecyclerView rows = report.findViewById(R.id.rvContent);
        // RecyclerView binds only rows it has laid out. Scrolling and idling the looper lets
        // layout run so that the holder exists.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would fail here with a NullPointerException.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the text of a view inside the summary row at that position.
     */
    private static String text(DetectionTotalReportActivity report, int position, int id) {
        return text(row(report, position).findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
