/*
 * Checks that each device screen reached from the report list draws the logged-in account's
 * readings as line charts, with one entry per day of the chosen range. The open helper goes
 * through the period screen, switches it to the year if asked, then asks it to show the report.
 * The y helper reads the value at a day's index in one data set. Tests seed readings with
 * Inspections.measure, wait for the chart data to load, then compare the entry at today's index.
 * Locale changes are undone in a finally block.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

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
import com.cylevia.smartmotion.smartapp.android.report.DetectionVitalActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionWeightHeightActivity;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

/** The device screens: each charts the account's readings of its device, one a day, over the week or year picked. */
public class DetectionChartsTest extends AppTest {

    /**
     * JUnit builds a new instance for each test, so the seeded dates and the expected index both
     * come from the same reading of the clock.
     */
    private final LocalDate today = LocalDate.now();
    /**
     * Counts the days from the Sunday on or before today up to today: 0 on a Sunday through 6 on a
     * Saturday. On a Wednesday, previousOrSame lands three days earlier, so today's entry on the
     * week chart sits at index 3.
     */
    private final int todayInWeek = (int) ChronoUnit.DAYS.between(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)), today);

    @Test
    public void eachDeviceScreenChartsTheLastReadingOfEachDayOfTheWeek() {
        // The other account's reading at 10:00 is later than any of this account's. Expecting 96
        // below also shows that only the account logged in last is charted.
        String other = TestSupport.logIn(server, "0987654321", "Bob");
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        Inspections.measure(server, user, today, "09:00:00", Inspections.OXIMETER, 0, "{\"spo2\":96,\"pulse\":75}");
        // This reading is stored after the 09:00 one but is earlier in the day, so the expected 96
        // comes from the latest time of day, not from the last reading stored.
        Inspections.measure(server, user, today, "08:00:00", Inspections.OXIMETER, 0, "{\"spo2\":90,\"pulse\":88}");
        Inspections.measure(server, other, today, "10:00:00", Inspections.OXIMETER, 0, "{\"spo2\":99,\"pulse\":60}");
        Inspections.measure(server, user, today, "09:01:00", Inspections.HEART_RATE, 0, "{\"hr\":72}");
        Inspections.measure(server, user, today, "09:02:00", Inspections.SPIROMETER, 0, "{\"fvc\":4.2,\"fev1\":3.1,\"pef\":8.0}");
        Inspections.measure(server, user, today, "09:03:00", Inspections.SIT_AND_REACH, 3, "{\"value\":14}");
        Inspections.measure(server, user, today, "09:04:00", Inspections.SCALE, 1, "{\"cm\":172.4,\"kg\":70.6}");
        Inspections.measure(server, user, today, "09:05:00", Inspections.STEP_TEST, 3, "{\"pulse\":101}");
        Inspections.measure(server, user, today, "09:06:00", Inspections.BLOOD_PRESSURE, 0, "{\"SystolicPressure\":118,\"DiastolicPressure\":76}");
        Inspections.measure(server, user, today, "09:07:00", Inspections.THERMOMETER, 0, "{\"body_temperature\":36.7}");
        Inspections.measure(server, user, today, "09:08:00", Inspections.TAPE, 0,
                "{\"waistline\":80.5,\"bust\":95,\"hips\":97,\"shoulder\":45,\"arms\":30,\"thigh\":55,\"calf\":37}");
        Inspections.measure(server, user, today, "09:09:00", Inspections.GLUCOSE_METER, 0, "{\"blood_glucose\":90,\"test_mode\":0}");
        Inspections.measure(server, user, today, "09:10:00", Inspections.GLUCOSE_METER, 0, "{\"blood_glucose\":130,\"test_mode\":2}");
        Inspections.measure(server, user, today, "09:11:00", Inspections.EYE_CAMERA, 0,
                "{\"stfiveL\":[0.9,0.04,0.03,0.02,0.01],\"sttwoL\":[0.94,0.06],\"stfiveR\":[0.7,0.2,0.05,0.03,0.02],\"sttwoR\":[0.9,0.1]}");

        // Rows for the same screen sit next to each other, so the loop opens each screen once. The
        // data set index picks a line within a chart; FEV1 and FVC, for example, share chart1.
        Object[][] charts = { // the list row's id, its screen, a chart, a data set of it, today's value on it
                {"test003", DetectionOximeterActivity.class, R.id.chart1, 0, 96f},
                {"test003", DetectionOximeterActivity.class, R.id.chart2, 0, 75f},
                {"test004", DetectionHeartActivity.class, R.id.chart1, 0, 72f},
                {"test005", DetectionVitalActivity.class, R.id.chart1, 0, 3.1f},   // FEV1
                {"test005", DetectionVitalActivity.class, R.id.chart1, 1, 4.2f},   // FVC
                {"test005", DetectionVitalActivity.class, R.id.chart2, 0, 8.0f},   // PEF
                {"test006", DetectionSoftActivity.class, R.id.chart1, 0, 14f},
                {"test008", DetectionWeightHeightActivity.class, R.id.chart1, 0, 172f},
                {"test008", DetectionWeightHeightActivity.class, R.id.chart2, 0, 71f},       // 70.6 kg, rounded
                {"test009", DetectionHeartLungActivity.class, R.id.chart1, 0, 101f},
                {"test010", DetectionForaBloodPressureActivity.class, R.id.chart1, 0, 118f},
                {"test010", DetectionForaBloodPressureActivity.class, R.id.chart2, 0, 76f},
                {"test011", DetectionBodyTemperatureActivity.class, R.id.chart1, 0, 36.7f},
                {"test012", DetectionBodyCircumferenceActivity.class, R.id.chart1, 6, 80.5f}, // waistline
                {"test013", DetectionBloodGlucoseActivity.class, R.id.chart1, 0, 90f},       // no test mode given
                {"test013", DetectionBloodGlucoseActivity.class, R.id.chart1, 2, 130f},      // after a meal
                {"test014", DetectionEyePictureActivity.class, R.id.chart1, 5, 6f},          // left eye, referable
                {"test014", DetectionEyePictureActivity.class, R.id.chart2, 5, 10f}};        // right eye
        Activity screen = null;
        for (Object[] chart : charts) {
            // A screen is reused while consecutive rows name its class, and a new one is opened
            // when the class changes.
            if (screen == null || !screen.getClass().equals(chart[1])) {
                screen = open((String) chart[0], (Class<?>) chart[1], false);
            }
            LineChart view = screen.findViewById((int) chart[2]);
            int set = (int) chart[3];
            // Waits until the set exists and today's entry is non-zero, so the assertion runs only
            // after the reply has filled in today.
            TestSupport.await(() -> view.getData() != null && view.getData().getDataSetCount() > set && y(view, set, todayInWeek) != 0);
            // The 0.01 tolerance absorbs float rounding of values such as 36.7 and 3.1. The
            // message names the screen and set that failed.
            assertEquals(chart[1] + " " + set, (float) chart[4], y(view, set, todayInWeek), 0.01f);
        }
    }

    @Test
    public void theRangeMovesBackAWeekAndTheYearPickedChartsEachDayOfTheYear() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        // Seven days ago falls on the same weekday of the previous week, so after stepping back
        // that reading sits at today's index.
        Inspections.measure(server, user, today.minusDays(7), "09:00:00", Inspections.OXIMETER, 0, "{\"spo2\":93,\"pulse\":70}");
        Inspections.measure(server, user, today, "09:00:00", Inspections.OXIMETER, 0, "{\"spo2\":96,\"pulse\":75}");
        DetectionOximeterActivity week = (DetectionOximeterActivity) open("test003", DetectionOximeterActivity.class, false);
        LineChart chart = week.findViewById(R.id.chart1);
        TestSupport.await(() -> chart.getData() != null && y(chart, 0, todayInWeek) == 96f);

        // The previous-range button moves the week back. The same chart view is redrawn, so the
        // earlier reference is awaited again.
        week.findViewById(R.id.imvLast).performClick();
        TestSupport.await(() -> y(chart, 0, todayInWeek) == 93f);
        // This is last week's Sunday: on a Wednesday todayInWeek is 3, so it is ten days back. The
        // title runs from it to the Saturday six days later.
        LocalDate sunday = today.minusDays(7 + todayInWeek);
        DateTimeFormatter title = DateTimeFormatter.ofPattern("dd/MM/yy");
        assertEquals(sunday.format(title) + " ~ " + sunday.plusDays(6).format(title),
                ((TextView) week.findViewById(R.id.txtDuration)).getText().toString());

        // A second, fresh period screen, switched to the year before the report opens.
        DetectionOximeterActivity year = (DetectionOximeterActivity) open("test003", DetectionOximeterActivity.class, true);
        LineChart days = year.findViewById(R.id.chart1);
        // Year entries are indexed from the day of year minus one, so 1 January is index 0.
        TestSupport.await(() -> days.getData() != null && y(days, 0, today.getDayOfYear() - 1) == 96f);
        // One entry per day of the year, 365 or 366.
        assertEquals(today.lengthOfYear(), days.getData().getDataSetByIndex(0).getEntryCount());
        // The week-old reading lies on this year's chart only if seven days ago is still in this
        // year; early in January the check is skipped. Index dayOfYear − 8 equals (dayOfYear − 7)
        // − 1.
        if (today.minusDays(7).getYear() == today.getYear()) {
            assertEquals(93f, y(days, 0, today.getDayOfYear() - 8), 0f);
        }
    }

    @Test
    public void whereWeeksStartOnMondayTheWeekShownStillRunsFromTheSundayOnOrBeforeToday() {
        // Kept so the finally block can restore the JVM-wide default, which later tests would
        // otherwise inherit.
        Locale locale = Locale.getDefault();
        // In France weeks start on Monday, so this checks that the range does not follow the
        // locale's first day of the week.
        Locale.setDefault(Locale.FRANCE);
        try {
            String user = TestSupport.logIn(server, "0912345678", "Alice");
            Inspections.measure(server, user, today, "09:00:00", Inspections.OXIMETER, 0, "{\"spo2\":96,\"pulse\":75}");
            Activity week = open("test003", DetectionOximeterActivity.class, false);
            LocalDate sunday = today.minusDays(todayInWeek);
            DateTimeFormatter title = DateTimeFormatter.ofPattern("dd/MM/yy");
            assertEquals(sunday.format(title) + " ~ " + sunday.plusDays(6).format(title),
                    ((TextView) week.findViewById(R.id.txtDuration)).getText().toString());
            LineChart chart = week.findViewById(R.id.chart1);
            TestSupport.await(() -> chart.getData() != null && y(chart, 0, todayInWeek) == 96f);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void shareOffersTheScreenshotWithoutAskingForStoragePermission() {
        TestSupport.logIn(server, "0912345678", "Alice");
        Activity screen = open("test003", DetectionOximeterActivity.class, false);
        screen.findViewById(R.id.txtShare).performClick();
        // Sharing asks for no storage permission and goes straight to a chooser intent.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    /** The screen that the list's row of that id leads to, for the week or the year. */
    private static Activity open(String id, Class<?> screen, boolean year) {
        // The row is passed under BUNDLE_RECORD, with the id also used as the title.
        Bundle row = new Bundle();
        row.putString("title", id);
        row.putString("id", id);
        DetectionReportActivity period = Robolectric.buildActivity(DetectionReportActivity.class,
                new Intent().putExtra("BUNDLE_RECORD", row)).setup().get();
        if (year) {
            // The year label is clicked before the report is asked for, so the screen that starts
            // gets the year range.
            period.findViewById(R.id.txvYear).performClick();
        }
        // Calls the click handler directly with a null view; the test shows the handler does not
        // need one.
        period.onSeeReport(null);
        return TestSupport.next(period, screen.asSubclass(Activity.class));
    }

    /** The value that the chart's data set shows at that day of its range. */
    private static float y(LineChart chart, int set, int day) {
        // getEntryForIndex treats the day as a position in the set. This matches the day only
        // because the set holds one entry per day of the range.
        return chart.getData().getDataSetByIndex(set).getEntryForIndex(day).getY();
    }
}
