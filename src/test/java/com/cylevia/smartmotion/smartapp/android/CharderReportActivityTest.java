/*
 * Robolectric tests of the body composition report. They seed body composition readings for two
 * accounts on the server and open the report through the report list's third row. They then check
 * the numbers on the report's pages, the compare flow through DetectionDateListActivity, and the
 * history charts. open() registers the product before the list is built and waits until the
 * compare button shows, which marks the newest report as loaded.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.report.CharderReportActivity;
import com.cylevia.smartmotion.smartapp.android.report.ComprehensiveReportListActivity;
import com.cylevia.smartmotion.smartapp.android.report.DetectionDateListActivity;
import com.cylevia.smartmotion.smartapp.android.report.ReportCharderHistoryActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The body composition report: the account's newest MA-601 report, comparing it, and its history. */
public class CharderReportActivityTest extends AppTest {

    @Test
    public void theBodyCompositionRowShowsTheNewestReportOnItsPagesAndComparesItWithAnEarlierOne() {
        // The second logIn leaves the main account signed in; the first only gives the other
        // account's report an owner.
        String other = TestSupport.logIn(server, "0987654321", "Bob");
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        // The reports are added out of time order, so the screen must sort them; the weight is
        // stored in tenths, so 720 shows as 72.0.
        Inspections.bodyComposition(server, user, "2026-03-01 08:00:00", 700);
        Inspections.bodyComposition(server, user, "2026-03-10 08:00:00", 720);
        Inspections.bodyComposition(server, user, "2026-02-01 08:00:00", 690);
        JsonArray reports = server.table("product_reports");
        // The last report added is the oldest one (690), and it becomes the compared report below.
        reports.get(reports.size() - 1).getAsJsonObject().getAsJsonObject("item").addProperty("MQ", 0); // no grip score that day
        // The newest report of all belongs to the other account and must not be shown.
        Inspections.bodyComposition(server, other, "2026-04-01 08:00:00", 800);
        CharderReportActivity report = open();
        // 72.0 on both pages is the newest report of the signed-in account (720), not the other
        // account's 80.0.
        assertEquals("72.0 72.0", text(report, R.id.lnlComposition, R.id.txvWeight) + " "
                + text(report, R.id.lnlMuscleFat, R.id.txvWeightValue));
        assertEquals(View.VISIBLE, report.findViewById(R.id.imvCompare).getVisibility());

        report.findViewById(R.id.imvCompare).performClick();
        // The date list offers the account's other two reports, the newer one first.
        DetectionDateListActivity dates = TestSupport.next(report, DetectionDateListActivity.class);
        ListView list = dates.findViewById(R.id.activity_googlecards_listview);
        TestSupport.await(() -> list.getChildCount() > 0);
        assertEquals(2, list.getCount());
        assertEquals("2026-03-01 08:00:00", ((TextView) list.getChildAt(0).findViewById(R.id.txvClassName)).getText().toString());
        // Picks the oldest report (690) to compare with.
        list.getChildAt(1).findViewById(R.id.rllMain).performClick();
        dates.onBackPressed();
        // Robolectric does not deliver activity results by itself, so the date list's result is
        // handed back to the report.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(dates).getResultIntent());
        // The comparison fills in asynchronously; "--" means it is not there yet.
        TestSupport.await(() -> !"--".equals(text(report, R.id.lnlComposition, R.id.txvWeightPercent01)));
        assertEquals("2026-02-01 08:00:00", ((TextView) report.findViewById(R.id.txvCompareDate)).getText().toString());
        // (72.0 − 69.0) / 69.0 ≈ 0.0435, which shows as +4.3%.
        assertEquals("+4.3%", text(report, R.id.lnlComposition, R.id.txvWeightPercentSign01)
                + text(report, R.id.lnlComposition, R.id.txvWeightPercent01));
        // The compared report has MQ 0, so the grip row gives "(0)" and no percentage.
        assertEquals("(0)--", text(report, R.id.lnlGrip, R.id.txvScorePercentSign01) + text(report, R.id.lnlGrip, R.id.txvScorePercent01));
        View visceralFat = report.findViewById(R.id.lnlObesity).findViewById(R.id.rllVFAPercent01);
        // The visceral fat comparison row shows only while a report is being compared.
        assertEquals(View.VISIBLE, visceralFat.getVisibility());

        // Tapping the compared date again leaves none picked, which ends the comparison.
        report.findViewById(R.id.imvCompare).performClick();
        DetectionDateListActivity again = TestSupport.next(report, DetectionDateListActivity.class);
        ListView rows = again.findViewById(R.id.activity_googlecards_listview);
        // Waits until at least two rows exist, because row 1 is tapped next.
        TestSupport.await(() -> rows.getChildCount() > 1);
        // Row 1 is the report that is already picked.
        rows.getChildAt(1).findViewById(R.id.rllMain).performClick();
        again.onBackPressed();
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(again).getResultIntent());
        // With no report picked, the comparison row hides again.
        assertEquals(View.GONE, visceralFat.getVisibility());
    }

    @Test
    public void theHistoryChartsTheSevenNewestReportsOldestFirst() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        // Nine reports on consecutive days, with weights 701 to 709 and minutes 01 to 09.
        for (int day = 1; day <= 9; day++) {
            Inspections.bodyComposition(server, user, "2026-01-0" + day + " 08:0" + day + ":00", 700 + day);
        }
        CharderReportActivity report = open();
        report.findViewById(R.id.imvHistory).performClick();
        ReportCharderHistoryActivity history = TestSupport.next(report, ReportCharderHistoryActivity.class);
        LineChart weights = history.findViewById(R.id.chart1);
        // The history loads asynchronously; the chart has no data until it arrives.
        TestSupport.await(() -> weights.getData() != null);
        ILineDataSet set = weights.getData().getDataSetByIndex(0);
        StringBuilder plotted = new StringBuilder();
        for (int i = 0; i < set.getEntryCount(); i++) {
            plotted.append(set.getEntryForIndex(i).getY()).append(' ');
        }
        // Only the seven newest reports (days 3 to 9, so 70.3 to 70.9) are plotted, oldest first.
        assertEquals("70.3 70.4 70.5 70.6 70.7 70.8 70.9 ", plotted.toString());
        LineChart bodyFat = history.findViewById(R.id.chart4);
        // The first plotted point of the body fat chart, with the value Inspections stores for
        // each report.
        assertEquals(23.7f, bodyFat.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        // Target texts give the fourth day's report, with dots in the date and no seconds in the
        // time.
        assertEquals("2026.01.04 08:04", ((TextView) history.findViewById(R.id.txvTarget01)).getText() + " "
                + ((TextView) history.findViewById(R.id.txvTarget001)).getText());
    }

    /** The report as the list's body composition row opens it, once the newest report is shown. */
    private CharderReportActivity open() {
        // The list needs the product on the server before it is built.
        Inspections.bodyCompositionProduct(server);
        ComprehensiveReportListActivity reports = Robolectric.buildActivity(ComprehensiveReportListActivity.class).setup().get();
        ListView list = reports.findViewById(R.id.activity_googlecards_listview);
        // The adapter is set only once the server has answered.
        TestSupport.await(() -> list.getAdapter() != null);
        // Position 2 is the body composition row.
        list.performItemClick(null, 2, 2);
        CharderReportActivity report = TestSupport.next(reports, CharderReportActivity.class);
        // The compare button shows only after the newest report has loaded.
        TestSupport.await(() -> report.findViewById(R.id.imvCompare).getVisibility() == View.VISIBLE);
        return report;
    }

    /** A text of one of the report's pages (the pages share their views' ids). */
    private static String text(CharderReportActivity report, int page, int id) {
        // Finds the page first and then the id inside it, so the right page's view is read.
        return ((TextView) ((ViewGroup) report.findViewById(page)).findViewById(id)).getText().toString();
    }
}
