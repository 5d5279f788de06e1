/*
 * Runs the app under Robolectric from one activity and follows it screen by screen. Each activity
 * is built from the intent its predecessor started, and a startup video is played through if one
 * is showing. The main looper is then idled until the next activity starts, and each screen is
 * printed and saved as a numbered PNG. A local server loaded from stubs/data.json is started
 * first, and its URL reaches the app through a system property.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * The start: runs the app under Robolectric against the stand-in server, from the manifest's
 * launcher (or -Dstart=ActivityName), following each activity it starts; prints each one's name
 * and saves a screenshot to target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(new File("stubs/data.json"));
        System.setProperty("smartmotion.server", server.url());
        // A missing or empty start property, or one starting with $, falls back to
        // StartupActivity.
        String first = System.getProperty("start", "");
        if (first.isEmpty() || first.startsWith("$")) {
            first = "StartupActivity";
        }
        // The name is resolved inside the application's package, so GoodsActivity becomes
        // APPLICATION_ID.GoodsActivity.
        Intent intent = new Intent().setClassName(BuildConfig.APPLICATION_ID, BuildConfig.APPLICATION_ID + "." + first);
        File screens = new File("target/screens");
        screens.mkdirs();
        // Earlier screenshots are removed so that only this run's numbered files remain.
        for (File old : screens.listFiles()) {
            old.delete();
        }
        // At most 20 screens are visited, and the walk ends when a screen starts nothing.
        for (int n = 1; intent != null && n <= 20; n++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            playVideo(activity);
            intent = null;
            // Every 50 ms the main looper runs its due tasks and the next started activity is
            // checked, for up to 5 s per screen.
            for (long deadline = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < deadline; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            String name = activity.getClass().getSimpleName();
            System.out.println("Start: " + name);
            // Numbers pad to two digits, so the third screen is saved as 03-<name>.png.
            screenshot(activity.getWindow().getDecorView(), new File(screens, String.format("%02d-%s.png", n, name)));
        }
        server.stop();
    }

    /** The splash's surface gets created as on a device, and its video (3 s here) runs to the end. */
    private static void playVideo(Activity activity) {
        // Any media reports a length of 3000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        View surface = activity.findViewById(R.id.startup_activity_animation_surface_view);
        if (surface instanceof SurfaceView && surface.getVisibility() == View.VISIBLE) {
            // Robolectric creates no real surface, so each registered callback is told the surface
            // was created.
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(((SurfaceView) surface).getHolder());
            }
            // Idling 4 s of looper time runs past the end of the 3 s video.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
    }

    static void screenshot(View view, File file) throws Exception {
        // Draws the view into a bitmap of its laid-out size and writes it losslessly as PNG. The
        // quality of 100 has no effect on PNG.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
