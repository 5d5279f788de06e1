/*
 * Drives StartupActivity through Robolectric in three launches: a first start whose intro plays on
 * the animation surface and then opens MainActivity, an intro paused and resumed midway, and a
 * start whose stored last-played date is today, which shows the logo instead. Each test ends by
 * following the chain of started activities with TestSupport.next, which asserts the class of each
 * one. MediaPlayer is shadowed so that every data source reports a 1000 ms length, and the times
 * the looper is idled are chosen against that length.
 */
package com.cylevia.smartmotion.smartapp.android;

import static com.cylevia.smartmotion.smartapp.android.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cylevia.smartmotion.smartapp.android.utility.UserSharedPreference;
import com.zendeno.gyroboardlib.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class StartupActivityTest extends AppTest {

    @Test
    public void firstStartPlaysTheIntroThenTheHomeAsksALoggedOutUserToLogIn() {
        // Every source the shadow MediaPlayer opens reports a 1000 ms duration and no preparation
        // delay, so idling the looper for 2 s is enough for the intro to finish.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        StartupActivity splash = Robolectric.buildActivity(StartupActivity.class).setup().get();
        SurfaceView surface = splash.findViewById(R.id.startup_activity_animation_surface_view);
        assertEquals(View.VISIBLE, surface.getVisibility());
        // Robolectric's fake surface holder does not call its callbacks by itself, so
        // surfaceCreated is sent by hand to every callback the activity registered.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Advances the main looper by 2 s, past the 1000 ms intro, so work scheduled in that span
        // runs, including the start of the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        MainActivity home = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(getString(R.string.profile), ((android.widget.TextView) home.findViewById(
                R.id.main_activity_scroll_view_content_profile_title_text_view)).getText().toString());
        // No session is stored in this test, so the home page goes on to start LoginActivity; next
        // fails if it started something else or nothing at all.
        next(home, LoginActivity.class);
    }

    @Test
    public void anIntroPausedMidwayPlaysOnWhenTheSplashResumes() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
        SurfaceView surface = controller.get().findViewById(R.id.startup_activity_animation_surface_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // At 300 ms the 1000 ms intro is still playing, so the pause and resume happen mid-play;
        // the 2 s idle that follows is long enough for it to end and hand over to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        next(controller.get(), MainActivity.class);
    }

    @Test
    public void laterStartTheSameDayShowsTheLogoAndALoggedInUserStaysHome() throws Exception {
        // Stores today's date in yyyy-MM-dd form under the preference key named for the last intro
        // played, so this launch counts as a later start on the same day.
        UserSharedPreference.setString(RuntimeEnvironment.getApplication(),
                "com.cylevia.smartmotion.smartapp.android.StartupActivity.SharedPreferences.LastAnimationPlayedDate",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // A stored session id and token make the user count as logged in, so the home page is
        // expected to start nothing further.
        Prefs.savePreference(RuntimeEnvironment.getApplication(), Prefs.KEY_AUTH_ID, "session");
        Prefs.savePreference(RuntimeEnvironment.getApplication(), Prefs.KEY_AUTH_TOKEN, "token");

        StartupActivity splash = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.startup_activity_logo_image_view).getVisibility());
        // Right after setup nothing has been started yet; await then idles the main looper, for at
        // most 10 s, until the splash starts an activity.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        TestSupport.await(() -> shadowOf(splash).peekNextStartedActivity() != null);

        MainActivity home = next(splash, MainActivity.class);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Resolves a string resource through the application Robolectric made for this test.
     */
    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
