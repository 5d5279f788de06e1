package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendeno.gyroboardlib.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the tests share: the stand-in server, a finger, and waiting for the app. */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Robolectric makes a new application for each test in the same class loader, and
     * AppController.onCreate sets Picasso's process-wide singleton: each test class clears it
     * after each test (@After), as a new process would.
     */
    static void forgetPicasso() throws ReflectiveOperationException {
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /**
     * FileProvider keeps each authority's roots in a process-wide cache, made from the first
     * test's application folders; each test class clears it after each test (@After), as a new
     * process would.
     */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** A fresh stand-in server from stubs/data.json, with the app pointed at it. */
    static StandInServer startServer() throws IOException {
        StandInServer server = StandInServer.start(new File("stubs/data.json"));
        System.setProperty("smartmotion.server", server.url());
        return server;
    }

    /** A finger down and up in the middle of the view, as the screens' touch listeners expect. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (a server reply has been handled), 10 s at most. */
    static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for half a second, so that a server reply, if one comes, is handled. */
    static void awaitAnyReply() {
        long start = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - start > 500);
    }

    /** The activity that the given one started, checked and launched. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        return dialog instanceof AlertDialog && message != null ? message.getText().toString() : null;
    }

    /**
     * A logged-in user: an account with that phone number and nickname and an open session in the
     * server's tables, and the session stored in the app as a login stores it. Returns the
     * account's user id.
     */
    static String logIn(StandInServer server, String phoneNumber, String nickname) {
        String user = UUID.randomUUID().toString();
        JsonObject account = new JsonObject();
        account.addProperty("user_unique_id", user);
        account.addProperty("phone_number", phoneNumber);
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", nickname);
        account.add("profile", profile);
        server.table("accounts").add(account);
        JsonObject session = new JsonObject();
        session.addProperty("session_id", UUID.randomUUID().toString());
        session.addProperty("session_token", UUID.randomUUID().toString());
        session.addProperty("user_unique_id", user);
        server.table("sessions").add(session);
        Context app = RuntimeEnvironment.getApplication();
        Prefs.savePreference(app, Prefs.KEY_AUTH_ID, session.get("session_id").getAsString());
        Prefs.savePreference(app, Prefs.KEY_AUTH_TOKEN, session.get("session_token").getAsString());
        Prefs.savePreference(app, Prefs.KEY_LOGIN_EMAIL, phoneNumber);
        return user;
    }
}
