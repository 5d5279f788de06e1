/*
 * Checks the coach self-test results. The list shows the account's tests newest first, fetches
 * more pages when scrolled to the end, and opens a result screen for each test type that charts
 * the stored data. addTest writes rows straight into the server's self_tests table, and shown
 * waits for the first page and checks its size. open taps a row and waits until the result screen
 * shows the test's duration from the server, and y looks up a bar by its x value. Other tests
 * cover an ended session, a server that stops before results load, and the two share-file lists:
 * one from the server, one from the local database.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.coachrecords.CoachRecords2Activity;
import com.cylevia.smartmotion.smartapp.android.coachrecords.CoachRecordsActivity;
import com.cylevia.smartmotion.smartapp.android.coachrecords.MuscleBalanceResultActivity;
import com.cylevia.smartmotion.smartapp.android.coachrecords.MuscleControlResultActivity;
import com.cylevia.smartmotion.smartapp.android.coachrecords.MuscleEnduranceResultActivity;
import com.cylevia.smartmotion.smartapp.android.coachrecords.MuscleRotationResultActivity;
import com.cylevia.smartmotion.smartapp.android.coachrecords.NewCoachRecordsActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.google.gson.JsonObject;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.gyroboardlib.model.GyroRecordData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** The coach self-test results: the account's list, page by page, and each result's screen. */
public class NewCoachRecordsActivityTest extends AppTest {

    /**
     * start_timestamp and content are milliseconds. The offsets the chart uses are content minus
     * start: 400, 900, 1500, 2000, 5500, 6000 and 8000.
     */
    private static final String ENDURANCE = "{\"start_timestamp\":1000,\"content\":[1400,1900,2500,3000,6500,7000,9000]}";
    /**
     * Three rounds, each counting hits in, above and below the circle. For A1, 12 of 12 + 3 + 2 =
     * 17 are in the circle, which feeds the first pie.
     */
    private static final String CONTROL = "{\"content\":[{\"type\":\"A1\",\"inCircle\":12,\"larger\":3,\"smaller\":2},"
            + "{\"type\":\"B1\",\"inCircle\":10,\"larger\":4,\"smaller\":1},{\"type\":\"A2\",\"inCircle\":99,\"larger\":0,\"smaller\":0}]}";
    /**
     * Eight locations, and eight angles keyed "0" to "7".
     */
    private static final String BALANCE = "{\"location\":{\"top\":12.37,\"down\":10,\"topLeft\":15,\"topRight\":11,\"downLeft\":13,"
            + "\"downRight\":12,\"left\":14,\"right\":12.63},\"angle\":{\"0\":3.2,\"1\":4.1,\"2\":5,\"3\":2.5,\"4\":6,\"5\":1.2,\"6\":3.3,\"7\":4.4}}";
    /**
     * In and out counts for each hand, and for each direction an average angle and a share. The
     * nine shares total 20 + 8 × 10 = 100.
     */
    private static final String ROTATION = "{\"left\":{\"in\":20,\"out\":5},\"right\":{\"in\":18,\"out\":7},\"location\":{"
            + "\"center\":{\"avgAngle\":2,\"percentage\":20},\"N\":{\"avgAngle\":10,\"percentage\":10},\"NW\":{\"avgAngle\":11,\"percentage\":10},"
            + "\"W\":{\"avgAngle\":12,\"percentage\":10},\"SW\":{\"avgAngle\":13,\"percentage\":10},\"S\":{\"avgAngle\":14,\"percentage\":10},"
            + "\"SE\":{\"avgAngle\":15,\"percentage\":10},\"E\":{\"avgAngle\":16,\"percentage\":10},\"NE\":{\"avgAngle\":17,\"percentage\":10}}}";

    @Test
    public void theHomeCardListsTheAccountsTestsNewestFirstAndEachRowShowsItsResult() {
        String other = TestSupport.logIn(server, "0987654321", "Bob");
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        // Type codes, as the row titles below show: 100 is endurance, 101 control, 102 balance and
        // 103 rotation. The tests are added out of order, so the list's order must come from the
        // datetime.
        addTest(user, 102, "2026-03-03 10:00:00", 2, 30, 0, BALANCE);
        addTest(user, 100, "2026-03-05 10:00:00", 1, 30, 2, ENDURANCE);
        addTest(user, 103, "2026-03-02 10:00:00", 180, 60, 0, ROTATION);
        addTest(user, 101, "2026-03-04 10:00:00", 1, 60, 1, CONTROL);
        // The other account's test is newer than all of these, yet the list must hold only this
        // account's four.
        addTest(other, 100, "2026-03-06 10:00:00", 1, 30, 2, ENDURANCE);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(home.findViewById(R.id.main_activity_scroll_view_content_smart_coach_self_test_result_layout));
        NewCoachRecordsActivity records = TestSupport.next(home, NewCoachRecordsActivity.class);
        ListView list = shown(records, 4);
        assertEquals("2026-03-05 10:00:00 Muscle endurance report", row(list, 0));
        assertEquals("2026-03-04 10:00:00 Muscle control report", row(list, 1));
        assertEquals("2026-03-03 10:00:00 Muscle balance report", row(list, 2));
        assertEquals("2026-03-02 10:00:00 Muscle rotation angle report", row(list, 3));

        // open waits for "30", the item_duration stored for that test.
        MuscleEnduranceResultActivity endurance = open(records, list, 0, MuscleEnduranceResultActivity.class, "30");
        // samples 400, 900 ms after the start fall in 0 s; 1500..6000 in 5 s; 8000 in 10 s
        BarChart bars = endurance.findViewById(R.id.chart);
        TestSupport.await(() -> bars.getData() != null);
        assertEquals(2f, y(bars.getData(), 0f), 0f);
        assertEquals(4f, y(bars.getData(), 5f), 0f);
        assertEquals(1f, y(bars.getData(), 10f), 0f);
        // The 30 s slot, the test's full duration, still has an entry, at 0.
        assertEquals(0f, y(bars.getData(), 30f), 0f);

        MuscleControlResultActivity control = open(records, list, 1, MuscleControlResultActivity.class, "60");
        assertEquals("Normal(10°)", text(control, R.id.txvDifficulty));
        // 22 is 12 + 10, the in-circle counts of A1 and B1; A2's 99 is not included. The spaces
        // are part of the shown text.
        assertEquals(" 22 ", text(control, R.id.txvScore));
        PieChart top = control.findViewById(R.id.pieChartTime01); // A1: 12 of 17 in the circle, in %
        assertEquals(70.5f, top.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);

        MuscleBalanceResultActivity balance = open(records, list, 2, MuscleBalanceResultActivity.class, "30");
        assertEquals("12.3", text(balance, R.id.txvTop));
        assertEquals("12.7", text(balance, R.id.txvRight));
        // txvAngle08 shows angle "7", 4.4, so the angle labels count from one.
        assertEquals("4.4", text(balance, R.id.txvAngle08));

        MuscleRotationResultActivity rotation = open(records, list, 3, MuscleRotationResultActivity.class, "60");
        PieChart right = rotation.findViewById(R.id.pieChartTime02); // right: 18 in, 7 out
        // Entry 1 is the out count, 7.
        assertEquals(7f, right.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        LocalDateTime first = LocalDateTime.of(2026, 1, 1, 8, 0);
        // Twenty daily tests; the first is at 08:00 on day one, and each later one is a day after
        // the last.
        for (int i = 0; i < 20; i++) {
            addTest(user, 100, first.plusDays(i).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), 0, 30, 0, ENDURANCE);
        }
        NewCoachRecordsActivity records = Robolectric.buildActivity(NewCoachRecordsActivity.class).setup().get();
        // The first page holds 15 tests, newest first, so position 14 is the sixth day.
        ListView list = shown(records, 15);
        assertEquals("2026-01-06 08:00:00", datetime(list, 14));

        // Selecting the last loaded row reaches the end of the list and fetches the remaining
        // five.
        list.setSelection(14);
        TestSupport.await(() -> list.getAdapter().getCount() == 20);
        // Position 19 is now the oldest test, day one.
        assertEquals("2026-01-01 08:00:00", datetime(list, 19));
        list.setSelection(19);
        // Reaching the end a second time must not fetch again: after any pending reply, the count
        // is still 20.
        TestSupport.awaitAnyReply();
        assertEquals(20, list.getAdapter().getCount());
    }

    @Test
    public void anEndedSessionShowsTheTokenMessageAndNoRecords() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        addTest(user, 100, "2026-03-05 10:00:00", 1, 30, 2, ENDURANCE);
        // Removes the only session row, so the list request comes back with the token message.
        server.table("sessions").remove(0);

        NewCoachRecordsActivity records = Robolectric.buildActivity(NewCoachRecordsActivity.class).setup().get();
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(records.getString(R.string.dialog_message_token_invalid), ShadowToast.getTextOfLatestToast());
        // No adapter is set when the request fails.
        assertNull(((ListView) records.findViewById(R.id.activity_googlecards_listview)).getAdapter());
        // Tapping edit with no list must not crash; no assertion follows.
        TestSupport.tap(records.findViewById(R.id.txvEdit)); // nothing to edit yet

        CoachRecords2Activity files = Robolectric.buildActivity(CoachRecords2Activity.class).setup().get();
        // CoachRecords2Activity hides its spinner once its own request has failed; edit is then
        // tapped on an empty screen.
        TestSupport.await(() -> files.findViewById(R.id.prbLoading).getVisibility() == View.GONE);
        TestSupport.tap(files.findViewById(R.id.txvEdit));
    }

    @Test
    public void anEnduranceSampleAfterAPauseCountsInItsOwnSlot() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        // Offsets 400, 20500 and 21000: one sample falls in the 0 s slot, nothing in 5 s, and the
        // two after the gap in the 20 s slot.
        addTest(user, 100, "2026-03-05 10:00:00", 1, 30, 2, "{\"start_timestamp\":1000,\"content\":[1400,21500,22000]}");
        NewCoachRecordsActivity records = Robolectric.buildActivity(NewCoachRecordsActivity.class).setup().get();
        MuscleEnduranceResultActivity endurance = open(records, shown(records, 1), 0, MuscleEnduranceResultActivity.class, "30");
        BarChart bars = endurance.findViewById(R.id.chart);
        TestSupport.await(() -> bars.getData() != null);
        assertEquals(1f, y(bars.getData(), 0f), 0f);
        assertEquals(0f, y(bars.getData(), 5f), 0f);
        assertEquals(2f, y(bars.getData(), 20f), 0f);
    }

    @Test
    public void aResultThatFailsToLoadShowsNoPlaceholderSlices() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        addTest(user, 101, "2026-03-04 10:00:00", 1, 60, 1, CONTROL);
        addTest(user, 103, "2026-03-02 10:00:00", 180, 60, 0, ROTATION);
        NewCoachRecordsActivity records = Robolectric.buildActivity(NewCoachRecordsActivity.class).setup().get();
        ListView list = shown(records, 2);
        Intent[] opened = new Intent[2];
        // The intents are captured while the server runs, each with its row's extras, so the
        // screens can be built from them after it stops.
        for (int i = 0; i < 2; i++) {
            TestSupport.tap(list.getChildAt(i).findViewById(R.id.lnlRecord));
            opened[i] = shadowOf(records).getNextStartedActivity();
        }
        // Stopping the server makes each result screen's detail request fail.
        server.stop();
        Class<?>[] screens = {MuscleControlResultActivity.class, MuscleRotationResultActivity.class};
        for (int i = 0; i < 2; i++) {
            Activity result = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened[i]).setup().get();
            PieChart top = result.findViewById(R.id.pieChartTime01);
            PieChart bottom = result.findViewById(R.id.pieChartTime02);
            // Both charts must stay without data rather than show placeholder slices.
            TestSupport.await(() -> top.getData() == null && bottom.getData() == null);
        }
    }

    @Test
    public void theShareFileScreensListTheFilesWithTheirPictures() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        // Copies the first row already in the table and reassigns it to this account. deepCopy
        // leaves the original row unchanged.
        JsonObject file = server.table("coach_share_files").get(0).getAsJsonObject().deepCopy(); // the sample's
        file.addProperty("user_unique_id", user);
        server.table("coach_share_files").add(file);
        // A locally stored record with the same preview picture, for the screen that reads the
        // database.
        GyroCoachRecordData stored = new GyroCoachRecordData();
        stored.setItem_update_datetime("2026-12-01 09:00:00");
        stored.setItem_preview_data(file.get("item_preview_data").getAsString());
        AppController.getInstance().getDaoSession().getGyroCoachRecordDataDao().insert(stored);

        Activity[] screens = {Robolectric.buildActivity(CoachRecords2Activity.class).setup().get(),
                Robolectric.buildActivity(CoachRecordsActivity.class).setup().get()};
        // The server row's name comes first, then the local record's datetime.
        String[] names = {"2026-12-11 17:00:00", "2026-12-01 09:00:00"};
        for (int i = 0; i < screens.length; i++) {
            ListView list = screens[i].findViewById(R.id.activity_googlecards_listview);
            // Waits until the first row's picture is set, not only until the row exists.
            TestSupport.await(() -> list.getChildCount() > 0
                    && ((ImageView) list.getChildAt(0).findViewById(R.id.imvRecordImage)).getDrawable() != null);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(names[i], ((TextView) list.getChildAt(0).findViewById(R.id.txvRecordName)).getText().toString());
        }
    }

    /**
     * Writes one self-test row straight into the server's table. item_data is stored as a JSON
     * string, not as a nested object.
     */
    private void addTest(String user, int type, String datetime, int style, int duration, int difficulty, String data) {
        JsonObject test = new JsonObject();
        test.addProperty("user_unique_id", user);
        test.addProperty("item_type", type);
        test.addProperty("item_datetime", datetime);
        test.addProperty("item_style", style);
        test.addProperty("item_duration", duration);
        test.addProperty("item_difficulty", difficulty);
        test.addProperty("item_data", data);
        server.table("self_tests").add(test);
    }

    /** The records list once the server's first page (of the given size) is on screen. */
    private static ListView shown(NewCoachRecordsActivity records, int count) {
        ListView list = records.findViewById(R.id.activity_googlecards_listview);
        TestSupport.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Compares the adapter's count rather than child views, since only rows on screen have
        // views.
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    private static String datetime(ListView list, int position) {
        // The adapter's items are GyroRecordData, so the datetime is read from the item without
        // needing a view.
        return ((GyroRecordData) list.getAdapter().getItem(position)).getItem_datetime();
    }

    /**
     * Joins two TextViews: the record name, and the imvRecordImage view, which in this row is a
     * TextView holding the test's title.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.txvRecordName)).getText() + " "
                + ((TextView) list.getChildAt(position).findViewById(R.id.imvRecordImage)).getText();
    }

    /** Taps a row and returns its result screen once the server's detail (its duration) is shown. */
    private static <T extends Activity> T open(NewCoachRecordsActivity records, ListView list, int position,
                                               Class<T> screen, String duration) {
        TestSupport.tap(list.getChildAt(position).findViewById(R.id.lnlRecord));
        T result = TestSupport.next(records, screen);
        // The duration comes from the server's detail reply, so seeing it shows that the result
        // data has arrived.
        TestSupport.await(() -> text(result, R.id.txvDuration).equals(duration));
        return result;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Bars are found by x, the slot's start in seconds, not by position. An x with no entry fails
     * the test.
     */
    private static float y(ChartData<?> data, float x) {
        for (int i = 0; i < data.getDataSetByIndex(0).getEntryCount(); i++) {
            if (data.getDataSetByIndex(0).getEntryForIndex(i).getX() == x) {
                return data.getDataSetByIndex(0).getEntryForIndex(i).getY();
            }
        }
        throw new AssertionError("no entry at " + x);
    }
}
