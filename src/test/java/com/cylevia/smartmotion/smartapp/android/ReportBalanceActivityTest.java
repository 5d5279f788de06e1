/*
 * Seeds the server's self_tests table with one balance test by a logged-in user, dated today, and
 * opens ReportBalanceActivity to read its text views. The test's item_data has 3 of its 4 location
 * counts on top and 1 on down, so the report shows 75 and 25; its duration of 90 shows as "90
 * seconds". The second test sets item_style to 5 and expects the name muscle_balance_type_06, so
 * the styles are counted from zero.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.report.ReportBalanceActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

/** The muscle balance report of the week: its setting and where the weight rested. */
public class ReportBalanceActivityTest extends AppTest {

    @Test
    public void theWeeksTestsShowTheirDurationAndTheShareOfEachDirection() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        selfTest(user, 2);

        ReportBalanceActivity report = Robolectric.buildActivity(ReportBalanceActivity.class).setup().get();
        // The report fills once the server replies, so this polls for the top share and reads the
        // other views after it.
        TestSupport.await(() -> "75".equals(text(report, R.id.txvTop)));
        assertEquals("90 seconds", text(report, R.id.txvForce));
        assertEquals("25", text(report, R.id.txvDown));
    }

    @Test
    public void theWeeksTestsOfTheSixthTypeShowThatTypesName() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        selfTest(user, 5);
        ReportBalanceActivity report = Robolectric.buildActivity(ReportBalanceActivity.class).setup().get();
        TestSupport.await(() -> "75".equals(text(report, R.id.txvTop)));
        assertEquals(report.getString(R.string.muscle_balance_type_06), text(report, R.id.txvType));
    }

    /** A 90-second balance test of that type (item_style) by the user today, three quarters of it leaning forward. */
    private void selfTest(String user, int style) {
        JsonObject test = new JsonObject();
        test.addProperty("user_unique_id", user);
        test.addProperty("item_type", 102);
        // One second past today's midnight, so the test falls on today and inside the current week
        // whenever the test runs.
        test.addProperty("item_datetime", LocalDate.now() + " 00:00:01");
        test.addProperty("item_style", style);
        test.addProperty("item_duration", 90);
        test.addProperty("item_difficulty", 0);
        // top 3 of 3+1 gives 75 and down 1 of 4 gives 25; the other directions stay at zero.
        test.addProperty("item_data", "{\"location\":{\"top\":3,\"down\":1,\"topLeft\":0,\"topRight\":0,\"downLeft\":0,"
                + "\"downRight\":0,\"left\":0,\"right\":0},\"angle\":{\"0\":1,\"1\":1,\"2\":1,\"3\":1,\"4\":1,\"5\":1,\"6\":1,\"7\":1}}");
        server.table("self_tests").add(test);
    }

    private static String text(ReportBalanceActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }
}
