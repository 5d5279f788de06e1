/*
 * Drives the gym's weekly class list, a class's page and its booking flow. The list is reached
 * from the third gym card after homeWithGym, and opens on the current week, Sunday first, showing
 * today's classes. Each test first empties the sample gym_classes table and seeds its own classes
 * with addClass, adjusting the last one in place through lastRecord. Paging to next week is done
 * by scrolling the week strip and letting the main looper and real time pass. Booking is checked
 * on the server's purchase table, the locally stored MyClassData sessions and the refusal codes
 * the app logs under the "Utility" tag.
 */
package com.cylevia.smartmotion.smartapp.android;

import static com.cylevia.smartmotion.smartapp.android.GymActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cylevia.smartmotion.smartapp.android.gym.GymClassActivity;
import com.cylevia.smartmotion.smartapp.android.gym.GymClassListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.roughike.bottombar.BottomBar;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.MyClassData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

/** The gym's week of classes (from the gym card), a class's page and buying it. */
public class GymClassListActivityTest extends AppTest {

    /**
     * TODAY is read once when the class loads. SUNDAY subtracts the ISO day number modulo 7: a
     * Wednesday (3) steps back three days, while a Sunday (7, and 7 % 7 = 0) stays put.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /** The Sunday that starts the week the list opens on. */
    private static final LocalDate SUNDAY = TODAY.minusDays(TODAY.getDayOfWeek().getValue() % 7);

    @Test
    public void listShowsTodaysClassesByTimeAndOtherDaysAndWeeksWhenTapped() throws Exception {
        TestSupport.logIn(server, "0912345678", "Alice");
        // Replacing the table with an empty array removes the sample classes, so the counts below
        // depend only on the classes added here.
        server.data.add("gym_classes", new JsonArray()); // the sample classes out of the way
        addClass("C-LATE", "Z1xJeUSY", "Spinning", "003", TODAY, "18:00:00", 10);
        // The early class is added after the late one, so its coming first in the list shows that
        // rows are sorted by start time, not by insertion order.
        addClass("C-EARLY", "Z1xJeUSY", "Stretching", "002", TODAY, "09:00:00", 10);
        // A different gym id keeps this class off the subscribed gym's list even though it falls
        // today.
        addClass("C-ELSEWHERE", "Q7mWk2Tb", "Pilates", "005", TODAY, "09:30:00", 10);
        // The other day must be in this week but not today: Sunday, or Monday when today is itself
        // Sunday.
        LocalDate otherDay = TODAY.equals(SUNDAY) ? SUNDAY.plusDays(1) : SUNDAY;
        addClass("C-OTHER", "Z1xJeUSY", "Core", "004", otherDay, "10:00:00", 10);
        // The slot taken is the one of the class just added (C-OTHER); it is changed in place
        // inside the server's table.
        JsonObject weekly = lastRecord().getAsJsonArray("class_time").get(0).getAsJsonObject(); // held every week
        // Dropping the date and adding the enum name of the weekday, e.g. "MONDAY", turns the slot
        // into a weekly one.
        weekly.remove("date");
        weekly.addProperty("weekday", otherDay.getDayOfWeek().name());
        // SUNDAY plus 10 days is next week's Wednesday, which is outside the week the list opens
        // on.
        addClass("C-NEXT", "Z1xJeUSY", "Boxing", "004", SUNDAY.plusDays(10), "19:00:00", 10);
        GymClassListActivity list = openList();
        ListView classes = list.findViewById(R.id.lsvClass);

        // Only the two classes of the subscribed gym held today are counted; the other-gym class
        // and the other-day classes are left out.
        assertEquals(2, classes.getAdapter().getCount());
        View early = classes.getAdapter().getView(0, null, classes);
        assertEquals("Stretching", text(early, R.id.txvClassName));
        assertEquals("Beth Lane", text(early, R.id.txvClassCoach));
        assertEquals("Place", text(early, R.id.txvClassPlace));
        // The start time "09:00:00" is shown without its seconds.
        assertEquals("09:00", text(early, R.id.txvClassTime));
        assertEquals("Spinning", text(classes.getAdapter().getView(1, null, classes), R.id.txvClassName));

        // The day index is days since Sunday, e.g. Monday is index 1.
        tapDay(list, (int) (otherDay.toEpochDay() - SUNDAY.toEpochDay()));
        assertEquals(1, classes.getAdapter().getCount());
        assertEquals("Core", text(classes.getAdapter().getView(0, null, classes), R.id.txvClassName));

        toNextWeek(list);
        // Next week's Wednesday; tapped until next week's reply has come in.
        TestSupport.await(() -> tapDay(list, 3).getAdapter().getCount() == 1);
        assertEquals("Boxing", text(classes.getAdapter().getView(0, null, classes), R.id.txvClassName));
    }

    @Test
    public void pagingToNextWeekShowsItsSundaysClassesOnceTheyCome() throws Exception {
        TestSupport.logIn(server, "0912345678", "Alice");
        server.data.add("gym_classes", new JsonArray());
        addClass("C-TODAY", "Z1xJeUSY", "Stretching", "002", TODAY, "09:00:00", 10);
        // SUNDAY plus 7 is next week's Sunday, the day on show right after paging, so no tap is
        // needed.
        addClass("C-NEXT", "Z1xJeUSY", "Boxing", "004", SUNDAY.plusDays(7), "19:00:00", 10);
        GymClassListActivity list = openList();
        ListView classes = list.findViewById(R.id.lsvClass);

        toNextWeek(list);
        // Both the count and the name are awaited together, since the list may still hold this
        // week's class when the count is first read.
        TestSupport.await(() -> classes.getAdapter().getCount() == 1
                && "Boxing".equals(text(classes.getAdapter().getView(0, null, classes), R.id.txvClassName)));
    }

    @Test
    public void aClassOpensItsPageAndBookingItRecordsThePurchaseAndStoresFourWeeklySessions() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        server.data.add("gym_classes", new JsonArray());
        // The class gets 5 seats, which the page's people text must show.
        addClass("C-1", "Z1xJeUSY", "Stretching", "002", TODAY, "09:00:00", 5);
        // times is set only on this record, so the page's times text can be checked against it.
        lastRecord().addProperty("times", 3);
        GymClassListActivity list = openList();
        ListView classes = list.findViewById(R.id.lsvClass);

        classes.getAdapter().getView(0, null, classes).findViewById(R.id.lnlClass).performClick();
        // The starting intent is peeked before next() takes it, so that the same page can be built
        // again later.
        Intent opened = shadowOf(list).peekNextStartedActivity();
        GymClassActivity page = TestSupport.next(list, GymClassActivity.class);
        assertEquals("Stretching", text(page.getWindow().getDecorView(), R.id.txvClassName));
        assertEquals("Beth Lane", text(page.getWindow().getDecorView(), R.id.txvCoachName));
        assertEquals("Place", text(page.getWindow().getDecorView(), R.id.txvLocation));
        // The expected string joins the times, people and price texts, in that order, as one value
        // (3, 5 and 1000 from the seeded record).
        assertEquals("3 5 1000 ", text(page.getWindow().getDecorView(), R.id.txvTimes)
                + text(page.getWindow().getDecorView(), R.id.txvPeople) + text(page.getWindow().getDecorView(), R.id.txvPrice));

        page.findViewById(R.id.txvBookNow).performClick();
        // The page finishes only after the booking reply succeeds, so waiting for this orders the
        // checks after the purchase.
        TestSupport.await(page::isFinishing);
        JsonObject purchase = server.table("gym_class_purchases").get(0).getAsJsonObject();
        assertEquals(user, purchase.get("user_unique_id").getAsString());
        assertEquals("C-1", purchase.get("gym_class_unique_id").getAsString());
        List<MyClassData> sessions = storedSessions();
        // One booking stores four weekly sessions, named "name i/4" and each one week later than
        // the first; e.g. the third starts 2 × WEEK_IN_MILLIS after the first.
        assertEquals(4, sessions.size());
        for (int i = 0; i < 4; i++) {
            assertEquals("Stretching " + (i + 1) + "/4", sessions.get(i).getItem_sub_name());
            assertEquals(i * DateUtils.WEEK_IN_MILLIS, sessions.get(i).getItem_start_time() - sessions.get(0).getItem_start_time());
        }

        // A fresh page opened with the same intent must label the button as already bought, so the
        // bought state does not come from the first page's memory.
        GymClassActivity again = Robolectric.buildActivity(GymClassActivity.class, opened).setup().get();
        assertEquals(again.getString(R.string.already_buy), text(again.getWindow().getDecorView(), R.id.txvBookNow));
    }

    @Test
    public void aClassAlreadyBoughtFullOrUnknownIsRefusedAndNothingIsStored() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        server.data.add("gym_classes", new JsonArray());
        addClass("C-BOUGHT", "Z1xJeUSY", "Stretching", "002", TODAY, "09:00:00", 10);
        addClass("C-FULL", "Z1xJeUSY", "Spinning", "003", TODAY, "18:00:00", 1);
        // This purchase by the same user stands for a booking made elsewhere, so the app must
        // refuse it as existing data.
        purchase(user, "C-BOUGHT"); // bought on another device
        // Another user's purchase fills C-FULL's single seat.
        purchase("someone-else", "C-FULL");
        // The page needs the stored gym, so the home is loaded first; the page itself is then
        // built directly by classPage.
        GymActivityTest.homeWithGym();

        String[] classIds = {"C-BOUGHT", "C-FULL", "NO-SUCH-CLASS"};
        // Refusals are matched in order with classIds: already bought, full, and unknown id.
        String[] refusals = {"result -1102 (Error_DataIsExisted)", "result -114 (Error_NotSupported)",
                "result -1101 (Error_DataNotExisted)"};
        for (int i = 0; i < classIds.length; i++) {
            GymClassActivity page = classPage(classIds[i]);
            page.findViewById(R.id.txvBookNow).performClick();
            // Copied to an effectively final local so the lambda below can capture it.
            String refusal = refusals[i];
            // The refusal is seen only in the log under the "Utility" tag, so the wait polls those
            // logs for the exact message.
            TestSupport.await(() -> ShadowLog.getLogsForTag("Utility").stream().anyMatch(log -> log.msg.equals(refusal)));
            assertEquals("Book now", text(page.getWindow().getDecorView(), R.id.txvBookNow));
            assertFalse(page.isFinishing());
        }
        // Still only the two seeded purchases, so no refused booking reached the table.
        assertEquals(2, server.table("gym_class_purchases").size());
        assertTrue(storedSessions().isEmpty());

        // Removing the session makes the next booking's token invalid, which gives a toast instead
        // of a logged refusal code.
        server.table("sessions").remove(0);
        classPage("C-FULL").findViewById(R.id.txvBookNow).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_message_token_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(storedSessions().isEmpty());
    }

    // ---------------------------------------------------------------------------------------------

    /** The class list, opened from the tabbed home's gym card, with its first week's reply shown. */
    private GymClassListActivity openList() {
        MainFragmentActivity home = GymActivityTest.homeWithGym();
        ((BottomBar) home.findViewById(R.id.bottomBar)).getTabWithId(R.id.tab_gym).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // rllFirst3 is the gym card that starts the class list.
        home.findViewById(R.id.rllFirst3).performClick();
        GymClassListActivity list = TestSupport.next(home, GymClassListActivity.class);
        ListView classes = list.findViewById(R.id.lsvClass);
        // Requires at least one class today at the subscribed gym; with none, this wait never
        // ends, so every test seeds a class for TODAY.
        TestSupport.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() > 0);
        // Runs main-looper tasks posted up to 300 ms ahead, so that delayed work after the first
        // reply is done before the tests tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return list;
    }

    /** Scrolls the week strip on to next week, as a swipe does. */
    private static void toNextWeek(GymClassListActivity list) throws InterruptedException {
        View scroller = list.findViewById(R.id.customHorizontalScrollView);
        // Scrolling to twice the strip's width is what counts as moving on one week here.
        scroller.scrollTo(2 * scroller.getWidth(), 0);
        Thread.sleep(60); // the scroller takes a scroll as ended 50 ms (System.currentTimeMillis) after its last move
        // After the sleep, 600 ms of looper time lets the scroller's delayed end-of-scroll check
        // run and the week change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Builds a class page directly from a bundle, bypassing the list; the name is fixed because
     * these tests read only the booking button.
     */
    private GymClassActivity classPage(String classId) {
        Bundle bundle = new Bundle();
        bundle.putString(GymClassActivity.TAG_CLASS_UNIQUE_ID, classId);
        bundle.putString(GymClassActivity.TAG_CLASS_NAME, "A class");
        return Robolectric.buildActivity(GymClassActivity.class,
                new Intent().putExtra(GymClassActivity.BUNDLE_CLASS_INFO, bundle)).setup().get();
    }

    /**
     * Adds one class with a single dated slot, a fixed price of 1000 and a seat count. The end
     * time is one hour after the start: "09:00:00" becomes "10:00:00" by replacing the first two
     * characters.
     */
    private void addClass(String id, String gym, String name, String coach, LocalDate date, String start, int seats) {
        JsonObject time = new JsonObject();
        time.addProperty("date", date.toString());
        time.addProperty("place", "Place");
        time.addProperty("start_time", start);
        time.addProperty("end_time", start.replaceFirst("^..", String.format("%02d", Integer.parseInt(start.substring(0, 2)) + 1)));
        JsonArray times = new JsonArray();
        times.add(time);
        JsonObject record = new JsonObject();
        record.addProperty("unique_id", id);
        record.addProperty("gym_unique_id", gym);
        record.addProperty("name", name);
        record.addProperty("coach_unique_id", coach);
        record.addProperty("price", 1000);
        record.addProperty("total_student_count", seats);
        record.add("class_time", times);
        server.table("gym_classes").add(record);
    }

    /**
     * Returns the class added last as the table's own element, so changes to it change the
     * server's record.
     */
    private JsonObject lastRecord() {
        return server.table("gym_classes").get(server.table("gym_classes").size() - 1).getAsJsonObject();
    }

    /**
     * Reads the sessions stored on the device by a booking, not the server's purchases.
     */
    private static List<MyClassData> storedSessions() {
        return AppController.getInstance().getDaoSession().getMyClassDataDao().loadAll();
    }

    /** Taps a day (0 for Sunday) of the week on show; returns the class list. */
    private static ListView tapDay(GymClassListActivity list, int day) {
        // The week on show is taken as the strip's second child, and the day cells are looked up
        // inside it.
        View week = ((ViewGroup) list.findViewById(R.id.lnlClassDate)).getChildAt(1);
        int[] cells = {R.id.lnlDay01, R.id.lnlDay02, R.id.lnlDay03, R.id.lnlDay04, R.id.lnlDay05, R.id.lnlDay06, R.id.lnlDay07};
        // A day outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        week.findViewById(cells[day]).performClick();
        // Lets the tap's list update run before the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewById(R.id.lsvClass);
    }

    /**
     * The purchase id is the user id and class id joined, e.g. "someone-elseC-FULL".
     */
    private void purchase(String user, String classId) {
        JsonObject record = new JsonObject();
        record.addProperty("purchase_unique_id", user + classId);
        record.addProperty("user_unique_id", user);
        record.addProperty("gym_class_unique_id", classId);
        record.addProperty("purchased_at", System.currentTimeMillis());
        server.table("gym_class_purchases").add(record);
    }
}
