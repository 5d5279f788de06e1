/*
 * Checks the calories report chart for each period tab. Sessions of two accounts are seeded into
 * the server's calories table at chosen day offsets. The screen is built directly, and each tab
 * tap is followed by waiting until the bar chart's labels and values match the expected text. The
 * bars string is rebuilt from the chart's first data set and its x-axis formatter, so a check
 * covers both the game names and the summed calories.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The calories report (a screen nothing in the app opens; started here as a device would): the
 * account's calories per game over the chosen period.
 */
public class HealthActivityTest extends AppTest {

    @Test
    public void eachPeriodTabChartsTheCaloriesPerGameOfThatPeriod() {
        // The other account logs in first and the second login is the one the screen uses; its 500
        // must appear in no total.
        String other = TestSupport.logIn(server, "0987654321", "Bob");
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        addSession(user, 20, "g1", "Ski race", 100);
        addSession(user, 3, "g2", "Jump", 40);
        // A float amount, so a sum such as 30.5 + 20 = 50.5 can be checked exactly.
        addSession(user, 0, "g1", "Ski race", 30.5f);
        addSession(user, 0, "g1", "Ski race", 20);
        addSession(other, 0, "g1", "Ski race", 500);

        HealthActivity health = Robolectric.buildActivity(HealthActivity.class).setup().get();
        HorizontalBarChart chart = health.findViewById(R.id.chart1);
        // The initial period covers today only: 30.5 + 20 = 50.5 for the one game, while the 3-
        // and 20-day-old sessions are left out.
        assertShows(chart, "Ski race 50.5");

        TestSupport.tap(health.findViewById(R.id.txvWeek));
        // The week adds the 3-day-old 40 for the second game, and the 20-day-old session still
        // falls outside.
        assertShows(chart, "Jump 40.0, Ski race 50.5");

        TestSupport.tap(health.findViewById(R.id.txvMonth));
        // The month takes in the 20-day-old 100: 100 + 50.5 = 150.5, and the bar order changes
        // with it.
        assertShows(chart, "Ski race 150.5, Jump 40.0");
    }

    private void addSession(String user, int daysAgo, String game, String name, float calories) {
        JsonObject session = new JsonObject();
        session.addProperty("user_unique_id", user);
        // One second is taken off so that today's sessions never carry a time later than the
        // screen's request.
        session.addProperty("item_datetime", LocalDateTime.now().minusDays(daysAgo).minusSeconds(1)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        session.addProperty("game_unique_id", game);
        session.addProperty("item_name", name);
        session.addProperty("item_calories", calories);
        server.table("calories").add(session);
    }

    /** Waits for the server's reply to be charted as the expected bars. */
    private static void assertShows(HorizontalBarChart chart, String expected) {
        try {
            // Polls until the chart matches; on timeout the assertEquals below fails with the
            // actual bars in its message.
            TestSupport.await(() -> expected.equals(bars(chart)));
        } catch (AssertionError timedOut) {
            assertEquals(expected, bars(chart));
        }
    }

    /** The chart's bars, "name calories" each. */
    private static String bars(HorizontalBarChart chart) {
        // The chart has no data until the first reply is charted, and null never equals the
        // expected text.
        if (chart.getData() == null) {
            return null;
        }
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        StringBuilder bars = new StringBuilder();
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Each bar is the x-axis label at index i followed by the entry's y value, e.g. "Ski
            // race 50.5".
            bars.append(i == 0 ? "" : ", ")
                    .append(chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis()))
                    .append(' ').append(set.getEntryForIndex(i).getY());
        }
        return bars.toString();
    }
}
