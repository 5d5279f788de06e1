/*
 * Tests VideoCenterActivity with a logged-in user; setUp opens the screen before every test and
 * waits until the list has an adapter and at least one laid-out row. The list pairs the server's
 * videos two to a row, the filter menu narrows them by category, a tap on a tile opens
 * VideoPlayerActivity, and the download button asks the server to send a video to a device. open()
 * replaces videos and list, so a test that changes server data calls it again to see the change.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylevia.smartmotion.smartapp.android.videocenter.VideoCenterActivity;
import com.cylevia.smartmotion.smartapp.android.videocenter.VideoPlayerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendeno.gyroboardlib.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideoCenterActivityTest extends AppTest {

    private VideoCenterActivity videos;
    private ListView list;
    /**
     * The account id from logIn, which the download test attaches to a server device.
     */
    private String user;

    @Before
    public void setUp() {
        user = TestSupport.logIn(server, "0912345678", "Alice");
        open();
    }

    @Test
    public void theServersVideosShowTwoToARowAndTheMenuFiltersThemByCategory() {
        // Three rows of two tiles hold the videos; name builds a row view at a position and reads
        // its left (txvVideoName1) or right (txvVideoName2) title.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Balance basics", name(0, R.id.txvVideoName1));
        assertEquals("Core plank", name(1, R.id.txvVideoName2));
        assertEquals("Push-ups", name(2, R.id.txvVideoName1));

        videos.findViewById(R.id.imvFilter).performClick();
        ListView types = videos.findViewById(R.id.lsvVideoType);
        // The menu lists two categories, and each of its rows reuses the txvVideoName1 view for
        // the category name.
        assertEquals(2, types.getAdapter().getCount());
        View balance = types.getAdapter().getView(0, null, types);
        assertEquals("Balance", ((TextView) balance.findViewById(R.id.txvVideoName1)).getText().toString());
        // Choosing Balance rebuilds the list, so both Balance videos now share row 0, one on each
        // side.
        types.performItemClick(balance, 0, 0);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Balance basics", name(0, R.id.txvVideoName1));
        assertEquals("Single-leg stand", name(0, R.id.txvVideoName2));
    }

    @Test
    @Config(qualifiers = "land")
    public void tappingAVideoPlaysItsFileInLandscape() {
        // getChildAt needs rows that are laid out, which open waited for; child 1 is the second
        // visible row, and its left tile is tapped.
        TestSupport.tap(list.getChildAt(1).findViewById(R.id.lnlVideoImage1));
        VideoPlayerActivity player = TestSupport.next(videos, VideoPlayerActivity.class);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        VideoView view = player.findViewById(R.id.videoplayeractivity_content_videoview);
        // The URI is read back from the shadow VideoView, so it is the exact string the player
        // handed to the view.
        assertEquals("https://media.example/videos/board-squats.mp4", shadowOf(view).getVideoURIString());
    }

    @Test
    public void aVideosDownloadIsSentToTheBoxTheAccountIsLoggedInto() {
        // The device token goes under the literal key KEY_DEVICE_TOKEN, and the server's first
        // device is marked as logged into by this user, so the phone's device and the account
        // match.
        Prefs.savePreference(videos, "KEY_DEVICE_TOKEN", "SMB-0001");
        server.table("devices").get(0).getAsJsonObject().addProperty("logged_in_user_unique_id", user); // SMB-0001
        TestSupport.tap(list.getChildAt(0).findViewById(R.id.imvDownload1));
        // The download tap shows an AlertDialog; tapping its positive button sends the request,
        // and the toast that follows marks the reply as handled.
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);

        JsonObject request = server.table("download_requests").get(0).getAsJsonObject();
        assertEquals("SMB-0001", request.get("device_unique_id").getAsString());
        assertEquals("VIDEO-0001", request.get("bundle_id").getAsString());
    }

    @Test
    public void aVideoWithoutFilesIsListedWithTheOthers() {
        // Empties the first video's file list; after reopening, all three rows are still there
        // with that video first.
        server.table("videos").get(0).getAsJsonObject().add("video_files", new JsonArray());
        open();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Balance basics", name(0, R.id.txvVideoName1));
    }

    @Test
    public void aCategoryPickedBeforeTheListHasComeShowsNothing() {
        // The first row of the server's sessions table is removed before a second visit, and the
        // test then waits for two toasts instead of for the list.
        server.table("sessions").remove(0); // the categories stored by the first visit stay in the menu
        videos = Robolectric.buildActivity(VideoCenterActivity.class).setup().get();
        TestSupport.await(() -> ShadowToast.shownToastCount() == 2);

        videos.findViewById(R.id.imvFilter).performClick();
        ListView types = videos.findViewById(R.id.lsvVideoType);
        // Picking the first category before any video list has arrived leaves the list with no
        // adapter at all, not an empty one.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        assertNull(((ListView) videos.findViewById(R.id.activity_googlecards_listview)).getAdapter());
    }

    private void open() {
        videos = Robolectric.buildActivity(VideoCenterActivity.class).setup().get();
        list = videos.findViewById(R.id.activity_googlecards_listview);
        // Waiting needs both an adapter and at least one child, because tests read rows through
        // getChildAt, which only sees laid-out views.
        TestSupport.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    private String name(int position, int id) {
        // A null convertView makes the adapter inflate a fresh row, so names can be read whatever
        // rows happen to be laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
