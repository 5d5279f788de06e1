/*
 * Robolectric tests of the game center against the fake server's games, devices, sessions and
 * download_requests tables. Every test logs in during setUp; open then builds the activity and
 * waits until its list has rows. The fields games and list are set only by open, so helpers that
 * use them need it to run first. Rows are read through the adapter's getView with no recycled
 * view, which builds a row even for positions off screen. game and device find rows in the server
 * tables to check what a download changed.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.gamecenter.GameCenterActivity;
import com.cylevia.smartmotion.smartapp.android.gamecenter.GameInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendeno.gyroboardlib.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

public class GameCenterActivityTest extends AppTest {

    /**
     * Session id of the account logged in before each test.
     */
    private String user;
    private GameCenterActivity games;
    private ListView list;

    @Before
    public void setUp() {
        user = TestSupport.logIn(server, "0912345678", "Alice");
    }

    @Test
    public void theServersGamesShowTwoToARowWithTheirPicturesAndTheMenuFiltersThemByCategory() {
        open();
        // Five games fill three rows, two at a time; the third row holds only Marble Maze, so its
        // second slot is invisible.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Beach Buggy", name(0, R.id.txvGameName1));
        assertEquals("Moto Race", name(0, R.id.txvGameName2));
        assertEquals("Marble Maze", name(2, R.id.txvGameName1));
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.lnlGameImage2).getVisibility());
        ImageView picture = list.getChildAt(0).findViewById(R.id.imvGameImage1);
        TestSupport.await(() -> { // Picasso hands finished pictures over in batches, after a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return picture.getDrawable() instanceof BitmapDrawable;
        });

        games.findViewById(R.id.imvFilter).performClick();
        ListView types = games.findViewById(R.id.lsvGameType);
        // The filter button opens the category list: All games plus five categories.
        assertEquals(6, types.getAdapter().getCount());
        chooseType(types, "Flying");
        // Flying keeps two games, which fit in one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Paper Plane", name(0, R.id.txvGameName1));
        assertEquals("Air Attack", name(0, R.id.txvGameName2));
        chooseType(types, "All games");
        // All games brings back the three rows.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void tappingAGameShowsItsDetails() {
        open();
        // The first game's details show the server's values for it, with the size given to two
        // decimals in MB.
        TestSupport.tap(list.getChildAt(0).findViewById(R.id.lnlGameImage1));
        GameInfoActivity info = TestSupport.next(games, GameInfoActivity.class);

        assertEquals("Beach Buggy", text(info, R.id.txtLabel));
        assertEquals("Racing", text(info, R.id.txvGameType));
        assertEquals("128", text(info, R.id.txvDownloadTimes));
        assertEquals("50.00MB", text(info, R.id.txvFileSize));
        assertEquals(4.5f, ((RatingBar) info.findViewById(R.id.rtbRatingBar)).getRating(), 0.01f);
        assertTrue(text(info, R.id.txvGameIntro).startsWith("Lean left and right"));
    }

    @Test
    public void aDownloadIsSentOnlyToTheBoxTheAccountIsLoggedInto() {
        // The box this phone is paired with is read from preferences, so it is stored before the
        // activity opens.
        Prefs.savePreference(RuntimeEnvironment.getApplication(), "KEY_DEVICE_TOKEN", "SMB-0001");
        open();

        // The box has no logged-in account yet, so no request is recorded and the download count
        // stays at 128, though the same toast is shown.
        download();
        assertEquals(0, server.table("download_requests").size());
        assertEquals(128, game("com.example.game.beachbuggy").get("item_download_times").getAsInt());

        // Marking the box as logged into by this account lets the next download through: one
        // request naming the account, the box and the game, and the count goes to 129.
        device("SMB-0001").addProperty("logged_in_user_unique_id", user);
        download();
        JsonArray requests = server.table("download_requests");
        assertEquals(1, requests.size());
        JsonObject request = requests.get(0).getAsJsonObject();
        assertEquals(user, request.get("user_unique_id").getAsString());
        assertEquals("SMB-0001", request.get("device_unique_id").getAsString());
        assertEquals("com.example.game.beachbuggy", request.get("bundle_id").getAsString());
        assertEquals(129, game("com.example.game.beachbuggy").get("item_download_times").getAsInt());
    }

    @Test
    public void anUnknownSessionIsToldAndNothingIsListed() {
        // Removing the first stored session makes the test's token unknown to the server, as the
        // toast checked below shows.
        server.table("sessions").remove(0);
        games = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        // Two toasts are shown, and the last tells that the token is invalid.
        TestSupport.await(() -> ShadowToast.shownToastCount() == 2);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_message_token_invalid),
                ShadowToast.getTextOfLatestToast());
        // No adapter is ever set, and the loading spinner stays visible.
        assertNull(((ListView) games.findViewById(R.id.activity_googlecards_listview)).getAdapter());
        assertEquals(View.VISIBLE, games.findViewById(R.id.prbLoading).getVisibility());

        games.findViewById(R.id.imvFilter).performClick();
        chooseType(games.findViewById(R.id.lsvGameType), "All games"); // no list to filter yet
        assertNull(((ListView) games.findViewById(R.id.activity_googlecards_listview)).getAdapter());
    }

    @Test
    public void aChineseLocaleWithAScriptGetsTheChineseCategoryNames() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("zh-Hant-TW")); // "zh_TW_#Hant", as Android 7+ gives
        try {
            open();
            games.findViewById(R.id.imvFilter).performClick();
            ListView types = games.findViewById(R.id.lsvGameType);
            // The category list is awaited, then the category chosen by its Chinese name filters
            // the same way Flying does in the first test.
            TestSupport.await(() -> types.getAdapter().getCount() == 6);
            chooseType(types, "飛行");
            assertEquals("Paper Plane", name(0, R.id.txvGameName1));
        } finally {
            Locale.setDefault(saved);
        }
    }

    private void open() {
        games = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        list = games.findViewById(R.id.activity_googlecards_listview);
        TestSupport.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    /** The first game's download button, then OK in its dialog; waits for the reply's toast. */
    private void download() {
        // Counts toasts before the tap so the wait ends only on the reply's own toast.
        int toasts = ShadowToast.shownToastCount();
        TestSupport.tap(list.getChildAt(0).findViewById(R.id.imvDownload1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog repeats the game's size before OK sends the request.
        assertEquals("50.00MB", ((TextView) dialog.findViewById(R.id.txvGameSize)).getText().toString());
        TestSupport.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.await(() -> ShadowToast.shownToastCount() > toasts);
        // The toast text is the same whether or not the request was recorded.
        assertEquals("正在開始下載", ShadowToast.getTextOfLatestToast());
    }

    private void chooseType(ListView types, String name) {
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            // A fresh row is built for each category and matched on its name; the position is also
            // passed as the item id.
            View row = types.getAdapter().getView(i, null, types);
            if (name.equals(((TextView) row.findViewById(R.id.txvGameName1)).getText().toString())) {
                types.performItemClick(row, i, i);
                return;
            }
        }
        // Fails the test when no category has that name.
        throw new AssertionError("no type " + name);
    }

    private View row(int position) {
        // Builds the row with no recycled view, so any position can be read even when it is off
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    private String name(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private static String text(GameInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    private JsonObject game(String bundleId) {
        // Looks the game up by bundle id in the server's games table and fails the test if it is
        // absent.
        for (int i = 0; i < server.table("games").size(); i++) {
            JsonObject game = server.table("games").get(i).getAsJsonObject();
            if (bundleId.equals(game.get("item_bundle_id").getAsString())) {
                return game;
            }
        }
        throw new AssertionError("no game " + bundleId);
    }

    private JsonObject device(String id) {
        // Looks the box up by device id in the server's devices table and fails the test if it is
        // absent.
        for (int i = 0; i < server.table("devices").size(); i++) {
            JsonObject device = server.table("devices").get(i).getAsJsonObject();
            if (id.equals(device.get("device_unique_id").getAsString())) {
                return device;
            }
        }
        throw new AssertionError("no device " + id);
    }
}
