package com.cylevia.smartmotion.smartapp.android;

import static com.cylevia.smartmotion.smartapp.android.GymActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.cylevia.smartmotion.smartapp.android.base.ToDoListFragment;
import com.cylevia.smartmotion.smartapp.android.mydoto.BookingClassActivity;
import com.cylevia.smartmotion.smartapp.android.mydoto.SubClassListActivity;
import com.google.gson.JsonObject;
import com.roughike.bottombar.BottomBar;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.MyClassData;
import com.zendeno.gyroboardlib.model.MyClassDataDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The tabbed home's to-do page of bought classes, a class's sessions and booking a private one. */
public class ToDoListFragmentTest extends AppTest {

    /**
     * NOW is read once when the class loads, and all stored start times and expected texts are
     * derived from it. Formatting therefore agrees even if the clock ticks between insertion and
     * assertion.
     */
    private static final long NOW = System.currentTimeMillis();

    @Test
    public void toDoListShowsEachBoughtClassOnceByItsNextSessionAndOpensItsUpcomingSessions() {
        TestSupport.logIn(server, "0912345678", "Alice");
        // i runs from -1 to 2, giving start times of NOW+1 day-1 week (already past), NOW+1 day,
        // NOW+8 days and NOW+15 days, named "Yoga -1" to "Yoga 2".
        for (int i = -1; i < 3; i++) { // one session of Yoga is over
            session("C-YOGA", "Yoga", i, 0, NOW + DateUtils.DAY_IN_MILLIS + i * DateUtils.WEEK_IN_MILLIS);
        }
        session("C-BOX", "Boxing", 0, 0, NOW + DateUtils.HOUR_IN_MILLIS);
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ListView toDo = home.findViewById(R.id.activity_googlecards_listview);

        // Five sessions are stored, but only two rows appear, one per class. Boxing, at NOW+1
        // hour, comes before Yoga, whose next session is at NOW+1 day.
        assertEquals(2, toDo.getAdapter().getCount());
        assertEquals("Boxing", text(toDo.getAdapter().getView(0, null, toDo), R.id.txvClassName));
        View yoga = toDo.getAdapter().getView(1, null, toDo);
        assertEquals("Yoga", text(yoga, R.id.txvClassName));
        // The Yoga row shows the time of its next upcoming session (NOW+1 day), not of the one
        // already over.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(NOW + DateUtils.DAY_IN_MILLIS)), text(yoga, R.id.txvForce));

        toDo.performItemClick(yoga, 1, 1);
        SubClassListActivity sessions = TestSupport.next(home, SubClassListActivity.class);
        ListView list = sessions.findViewById(R.id.activity_googlecards_listview);
        // The list holds three sessions because "Yoga -1" is past; they are expected in order
        // "Yoga 0", "Yoga 1", "Yoga 2".
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Yoga " + i, text(list.getAdapter().getView(i, null, list), R.id.txvClassName));
        }
    }

    @Test
    public void aSessionBookedBeforeTheClassesOtherSessionsIsItsNextOne() {
        TestSupport.logIn(server, "0912345678", "Alice");
        session("C-TRX", "TRX", 1, 1, NOW + 8 * DateUtils.DAY_IN_MILLIS);
        // This session has type 2 and starts at NOW+2 days, earlier than the type-1 session at
        // NOW+8 days. The row's day is expected to be that of NOW+2 days.
        session("C-TRX", "TRX", 2, 2, NOW + 2 * DateUtils.DAY_IN_MILLIS); // booked to an earlier day
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ListView toDo = home.findViewById(R.id.activity_googlecards_listview);
        assertEquals(new SimpleDateFormat("dd").format(new Date(NOW + 2 * DateUtils.DAY_IN_MILLIS)),
                text(toDo.getAdapter().getView(0, null, toDo), R.id.txvDay));
    }

    @Test
    public void aClassBoughtOnAnotherPhoneComesFromTheServerOnceHoweverOftenTheTabIsShown() {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        JsonObject purchase = new JsonObject();
        purchase.addProperty("purchase_unique_id", "P-1");
        purchase.addProperty("user_unique_id", user);
        purchase.addProperty("gym_class_unique_id", "GC-Z1-01");
        purchase.addProperty("purchased_at", NOW);
        server.table("gym_class_purchases").add(purchase);
        MainFragmentActivity home = GymActivityTest.homeWithGym();
        BottomBar bar = home.findViewById(R.id.bottomBar);
        ListView toDo = home.findViewById(R.id.activity_googlecards_listview);

        // Each pass leaves the to-do tab and returns to it. The test then waits until the adapter
        // object is replaced, which shows a reply was applied. After two replies there must still
        // be one row and one stored MyClassData.
        for (int shown = 0; shown < 2; shown++) { // each showing of the tab asks the server again
            bar.getTabWithId(R.id.tab_gym).performClick();
            bar.getTabWithId(R.id.tab_todolist).performClick();
            ListAdapter before = toDo.getAdapter();
            TestSupport.await(() -> toDo.getAdapter() != before);
        }
        assertEquals(1, toDo.getAdapter().getCount());
        assertEquals("Morning Yoga", text(toDo.getAdapter().getView(0, null, toDo), R.id.txvClassName));
        assertEquals(1, AppController.getInstance().getDaoSession().getMyClassDataDao().count());
    }

    @Test
    public void anEndedSessionsReplyAfterTheToDoPageLeftIsDropped() {
        TestSupport.logIn(server, "0912345678", "Alice");
        MainFragmentActivity home = GymActivityTest.homeWithGym();
        // Removing the first row of the server's sessions table ends a session, so the request
        // sent on the next tab switch gets the ended-session reply the test name speaks of.
        server.table("sessions").remove(0);
        BottomBar bar = home.findViewById(R.id.bottomBar);
        bar.getTabWithId(R.id.tab_gym).performClick();
        bar.getTabWithId(R.id.tab_todolist).performClick(); // asks the server again
        // The to-do fragment is removed with commitNow before any reply is handled, so the reply
        // arrives after the page has left.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof ToDoListFragment) {
                home.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
            }
        }
        // The toast count is taken after the removal. An equal count after half a second of looper
        // time means the late reply showed no toast.
        int toasts = ShadowToast.shownToastCount();
        TestSupport.awaitAnyReply();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void bookingAPrivateSessionStoresTheTimeChosen() {
        TestSupport.logIn(server, "0912345678", "Alice");
        long id = session("C-TRX", "TRX", 1, 1, NOW + DateUtils.DAY_IN_MILLIS);
        SubClassListActivity sessions = Robolectric.buildActivity(SubClassListActivity.class,
                new android.content.Intent().putExtra(SubClassListActivity.BUNDLE_ID, bundle("C-TRX"))).setup().get();
        ListView list = sessions.findViewById(R.id.activity_googlecards_listview);
        View row = list.getAdapter().getView(0, null, list);
        // The booking area is expected to be visible for this type-1 session.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rllBooking).getVisibility());

        row.findViewById(R.id.rllBooking).performClick();
        BookingClassActivity booking = TestSupport.next(sessions, BookingClassActivity.class);
        View screen = booking.getWindow().getDecorView();
        assertEquals("Alex Park", text(screen, R.id.txvCoachName));
        // txvPlus changes the chosen time before it is read back. The screen's date and time
        // texts, joined by a space, must match the stored start formatted as "yyyy - MM - dd
        // HH:mm".
        booking.findViewById(R.id.txvPlus).performClick();
        String shown = text(screen, R.id.txvDate) + " " + text(screen, R.id.txvForce);
        booking.findViewById(R.id.txvSend).performClick();

        assertTrue(booking.isFinishing());
        MyClassData stored = AppController.getInstance().getDaoSession().getMyClassDataDao().load(id);
        // Sending the booking turns the type-1 session into type 2, the type the second test
        // treats as booked.
        assertEquals(2, stored.getItem_class_type());
        assertEquals(shown, new SimpleDateFormat("yyyy - MM - dd HH:mm").format(new Date(stored.getItem_start_time())));
    }

    /** A bought session stored as GymClassActivity stores them; returns its row id. */
    private static long session(String classId, String name, int number, int type, long start) {
        MyClassData session = new MyClassData();
        session.setItem_class_id(classId);
        session.setItem_name(name);
        session.setItem_sub_name(name + " " + number);
        session.setItem_coach("Alex Park");
        session.setItem_coach_id("001");
        session.setItem_place("Studio A");
        session.setItem_class_type(type);
        session.setItem_start_time(start);
        MyClassDataDao dao = AppController.getInstance().getDaoSession().getMyClassDataDao();
        // insert returns the new row's id, which bookingAPrivateSessionStoresTheTimeChosen uses to
        // reload the row.
        return dao.insert(session);
    }

    private static android.os.Bundle bundle(String classId) {
        android.os.Bundle bundle = new android.os.Bundle();
        // The class id travels under TAG_INDEX inside a bundle, which the caller puts in the
        // intent under BUNDLE_ID.
        bundle.putString(SubClassListActivity.TAG_INDEX, classId);
        return bundle;
    }
}
