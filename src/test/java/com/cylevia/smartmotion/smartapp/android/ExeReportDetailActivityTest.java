/*
 * Robolectric tests that put fitness sets straight into the fake server's fitness_counter_sets
 * table, open a device's training report from the device list, and read its chart and filter
 * labels. The report covers a seven-day range ending today and shows the angle, times and weight
 * of the sets it found. It plots one value per day: the number of sets matching the chosen weight.
 * addSet gives each row its own timestamp from a counter, openFirstRow waits for the report to
 * load, and plotted turns the chart's first data set into a list of whole numbers to compare.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.report.ExeReportDetailActivity;
import com.cylevia.smartmotion.smartapp.android.report.ExeReportListActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The fitness training reports: a device's sets per day, by setting and date range. */
public class ExeReportDetailActivityTest extends AppTest {

    private static final String FITNESS_DEVICE = "RazYdU8nZztn";       // first row of the fitness list
    private static final String REHABILITATION_DEVICE = "gy3b3paKQfVP"; // first row of the rehabilitation list

    /**
     * Counts addSet calls in this test so each set gets its own second; JUnit makes a new instance
     * per test, so it starts again at zero.
     */
    private int sets;

    @Test
    public void theHomeCardsDeviceRowChartsTheWeeksSetsPerDayAndItsFiltersAndRangesReplot() {
        String other = TestSupport.logIn(server, "0987654321", "Bob");
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        // Weight 20 and weight 25 two days ago, two sets at 20 today and one eight days ago; the
        // other device and the other account each add a set one day ago that must stay out of this
        // chart.
        addSet(user, FITNESS_DEVICE, 2, 20);
        addSet(user, FITNESS_DEVICE, 2, 25);
        addSet(user, FITNESS_DEVICE, 0, 20);
        addSet(user, FITNESS_DEVICE, 0, 20);
        addSet(user, FITNESS_DEVICE, 8, 20);
        addSet(user, "SFCx2Eu0wfae", 1, 20);
        addSet(other, FITNESS_DEVICE, 1, 20);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(home.findViewById(R.id.main_activity_scroll_view_content_smart_fitness_training_report_layout));
        ExeReportListActivity devices = TestSupport.next(home, ExeReportListActivity.class);
        ExeReportDetailActivity report = openFirstRow(devices, R.id.lstGym);
        TextView title = report.findViewById(R.id.training_report_activity_navigation_title_text_view);
        assertEquals("Smart fitness machine", title.getText().toString());
        // The default range runs from six days ago to today, seven days in all.
        assertEquals(LocalDate.now().minusDays(6) + " ~ " + LocalDate.now(), text(report, R.id.training_report_activity_content_day_range_title_text_view));
        assertEquals("30°", text(report, R.id.training_report_activity_content_data_filter_by_type_text_view));
        assertEquals("12 times", text(report, R.id.training_report_activity_content_data_filter_by_times_text_view));
        assertEquals("20 kg", text(report, R.id.training_report_activity_content_data_filter_by_force_text_view));
        // Days run oldest first, so two days ago is index 4 with one 20 kg set and today is index
        // 6 with two; the 25 kg set and the eight-day-old one are left out.
        assertEquals("[0, 0, 0, 0, 1, 0, 2]", plotted(report));

        TestSupport.tap(report.findViewById(R.id.training_report_activity_content_data_filter_by_force_text_view));
        // The weight dialog lists each weight found, with 20 kg first and 25 kg second.
        ViewGroup weights = ShadowDialog.getLatestDialog().findViewById(R.id.lnlContent);
        assertEquals("25 kg", ((TextView) weights.getChildAt(1).findViewById(R.id.txvSelectType)).getText().toString());
        TestSupport.tap(weights.getChildAt(1));
        assertEquals("25 kg", text(report, R.id.training_report_activity_content_data_filter_by_force_text_view));
        // Only the single 25 kg set from two days ago remains, still at index 4.
        assertEquals("[0, 0, 0, 0, 1, 0, 0]", plotted(report));

        TestSupport.tap(report.findViewById(R.id.training_report_activity_content_day_range_move_to_previous_image_view));
        // Moving back a week reloads the range and sets the weight filter back to 20 kg, so the
        // label is awaited.
        TestSupport.await(() -> "20 kg".equals(text(report, R.id.training_report_activity_content_data_filter_by_force_text_view)));
        assertEquals(LocalDate.now().minusDays(13) + " ~ " + LocalDate.now().minusDays(7), text(report, R.id.training_report_activity_content_day_range_title_text_view));
        // In the range from thirteen to seven days ago, eight days ago falls at index 5.
        assertEquals("[0, 0, 0, 0, 0, 1, 0]", plotted(report));
    }

    @Test
    public void aRehabilitationDeviceNamesItsResistanceLevels() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        // One set at resistance level 3, one day ago.
        addSet(user, REHABILITATION_DEVICE, 1, 3);

        ExeReportListActivity devices = Robolectric.buildActivity(ExeReportListActivity.class).setup().get();
        ExeReportDetailActivity report = openFirstRow(devices, R.id.lstCare);
        // The weight value 3 is named as a resistance level rather than in kg, and the set from
        // one day ago lands at index 5.
        assertEquals("Resistance level 3", text(report, R.id.training_report_activity_content_data_filter_by_force_text_view));
        assertEquals("[0, 0, 0, 0, 0, 1, 0]", plotted(report));
    }

    /** A set of 12 times at 30° with that weight, done on the device the given days ago (each a second after the last). */
    private void addSet(String user, String device, int daysAgo, int weight) {
        sets++;
        JsonObject set = new JsonObject();
        set.addProperty("user_unique_id", user);
        set.addProperty("device_model_unique_id", device);
        // The time is midnight plus the counter in seconds, zero-padded below 10, so the seconds
        // stay valid only while a test adds fewer than 60 sets.
        set.addProperty("item_datetime", LocalDate.now().minusDays(daysAgo) + " 00:00:" + (sets < 10 ? "0" : "") + sets);
        set.addProperty("item_angle", 30);
        set.addProperty("item_times", 12);
        set.addProperty("item_weight_content", weight);
        server.table("fitness_counter_sets").add(set);
    }

    /** Taps the list's first device and returns its report once the server's sets are shown. */
    private static ExeReportDetailActivity openFirstRow(ExeReportListActivity devices, int listId) {
        ListView list = devices.findViewById(listId);
        TestSupport.await(() -> list.getChildCount() > 0);
        // An item click at position 0 starts the report for that device.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ExeReportDetailActivity report = TestSupport.next(devices, ExeReportDetailActivity.class);
        // The force label stays empty until the report has loaded the server's sets.
        TestSupport.await(() -> !text(report, R.id.training_report_activity_content_data_filter_by_force_text_view).isEmpty());
        return report;
    }

    /** The chart's values, one a day of the range. */
    private static String plotted(ExeReportDetailActivity report) {
        LineChart chart = report.findViewById(R.id.training_report_activity_content_data_line_chart);
        ILineDataSet set = chart.getData().getDataSetByIndex(0);
        StringBuilder values = new StringBuilder("[");
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Each entry's y value is cast to int, so counts print without decimals.
            values.append(i == 0 ? "" : ", ").append((int) set.getEntryForIndex(i).getY());
        }
        return values.append("]").toString();
    }

    private static String text(ExeReportDetailActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }
}
