/*
 * Drives the gym screen's coaches list end to end through Robolectric. Each test logs a user in
 * against the in-process server, builds the tabbed home, and waits until the home has stored the
 * subscribed gym in the local database. It then switches to the gym tab, taps the first gym card
 * and picks up the GymActivity that was started. The coach list fills only after an asynchronous
 * server reply, so every check on it first waits for the adapter. homeWithGym and text are
 * package-visible so that other screen tests reuse them.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.gym.GymActivity;
import com.cylevia.smartmotion.smartapp.android.gym.GymCoachActivity;
import com.google.gson.JsonObject;
import com.roughike.bottombar.BottomBar;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.CoachesData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The gym screen's coaches tab, opened from the tabbed home's gym card. */
public class GymActivityTest extends AppTest {

    @Test
    public void coachesCardListsTheSubscribedGymsCoachesAndACoachOpensTheirPage() {
        // The login must come before the home is built, because the home fetches the subscribed
        // gym with this account's session.
        TestSupport.logIn(server, "0912345678", "Alice");
        GymActivity gym = openFromGymCard(homeWithGym());
        ListView coaches = gym.findViewById(R.id.activity_coaches_listview);

        // The adapter is set only once the coaches reply has been handled, so reading the count
        // before this wait would fail on a null adapter.
        TestSupport.await(() -> coaches.getAdapter() != null);
        // stubs/data.json: four coaches of the subscribed gym, two of the other gym.
        assertEquals(4, coaches.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row that is bound to position 0,
        // independent of what is on screen.
        View first = coaches.getAdapter().getView(0, null, coaches);
        assertEquals("Alex Park", text(first, R.id.txvName));
        // The experience text is the bare number joined to the years string resource with no
        // separator, e.g. 8 becomes "8" plus that resource.
        assertEquals("8" + gym.getString(R.string.years_experiences), text(first, R.id.txvExp));
        assertEquals("TRX, free sparring", text(first, R.id.txvType));
        // The screen also writes the coaches to the local database: four rows, matching the list,
        // so the other gym's two coaches are neither shown nor stored.
        List<CoachesData> stored = AppController.getInstance().getDaoSession().getCoachesDataDao().loadAll();
        assertEquals(4, stored.size());
        // The stored row at index 1 must carry the coach_img02 drawable id as its picture
        // resource.
        assertEquals(R.drawable.coach_img02, stored.get(1).getResourse_id());

        // The click passes position 1 and id 1, with a newly inflated row, which is enough for the
        // item-click listener to open the second coach.
        coaches.performItemClick(coaches.getAdapter().getView(1, null, coaches), 1, 1);
        GymCoachActivity coach = TestSupport.next(gym, GymCoachActivity.class);
        // On the coach page the coach's name is read from the view with id txvPrice.
        assertEquals("Beth Lane", text(coach.getWindow().getDecorView(), R.id.txvPrice));
    }

    @Test
    public void aCoachListForAnExpiredSessionSaysSoAndStaysEmpty() {
        TestSupport.logIn(server, "0912345678", "Alice");
        MainFragmentActivity home = homeWithGym();
        // The session is removed only after homeWithGym has stored the gym (which needed a valid
        // session), so that only the gym screen's own request meets an unknown token.
        server.table("sessions").remove(0);
        GymActivity gym = openFromGymCard(home);

        // The token-invalid toast is shown asynchronously after the rejected reply, hence the wait
        // rather than an immediate read.
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_message_token_invalid), ShadowToast.getTextOfLatestToast());
        // A rejected reply never sets an adapter, so the list stays null rather than empty.
        assertNull(((ListView) gym.findViewById(R.id.activity_coaches_listview)).getAdapter());
    }

    @Test
    public void aGymWithMoreThanSixCoachesListsThemAll() {
        TestSupport.logIn(server, "0912345678", "Alice");
        // The four sample coaches of the subscribed gym plus these three copies give seven, more
        // than the six that the test name mentions.
        for (String id : new String[]{"007", "008", "009"}) { // seven at the subscribed gym
            // deepCopy keeps the first record's gym id while leaving that record itself unchanged
            // when the id and name are overwritten.
            JsonObject coach = server.table("gym_coaches").get(0).getAsJsonObject().deepCopy();
            coach.addProperty("unique_id", id);
            coach.addProperty("display_name", "Coach " + id);
            server.table("gym_coaches").add(coach);
        }
        GymActivity gym = openFromGymCard(homeWithGym());
        ListView coaches = gym.findViewById(R.id.activity_coaches_listview);

        TestSupport.await(() -> coaches.getAdapter() != null);
        assertEquals(7, coaches.getAdapter().getCount());
        // Position 6 is the last row, and it must be the last copy appended, so the list keeps the
        // server's table order.
        assertEquals("Coach 009", text(coaches.getAdapter().getView(6, null, coaches), R.id.txvName));
    }

    /** The tabbed home once it has stored the subscribed gym, as its start does. */
    static MainFragmentActivity homeWithGym() {
        // setup() runs create, start and resume, which is what starts the home's gym request.
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // Waits until at least one GymData row is stored; the gym screen relies on that row.
        TestSupport.await(() -> !AppController.getInstance().getDaoSession().getGymDataDao().loadAll().isEmpty());
        return home;
    }

    /**
     * Selecting the gym tab and tapping its first card (rllFirst) is the path that starts
     * GymActivity.
     */
    private static GymActivity openFromGymCard(MainFragmentActivity home) {
        ((BottomBar) home.findViewById(R.id.bottomBar)).getTabWithId(R.id.tab_gym).performClick();
        // Runs the tab switch that was posted to the main looper, so the gym card views exist
        // before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.rllFirst).performClick();
        return TestSupport.next(home, GymActivity.class);
    }

    /**
     * Throws if the id is missing from root or is not a TextView, so a wrong id fails loudly
     * instead of matching an empty string.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
