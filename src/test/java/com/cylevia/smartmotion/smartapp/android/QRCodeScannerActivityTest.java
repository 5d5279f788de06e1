/*
 * Tests QRCodeScannerActivity for a user logged in on the server through TestSupport.logIn, with
 * the camera permission granted. Two tests hand a decoded text straight to the ZBarScannerView
 * that the activity placed first in content_frame. They then check the result code, the stored
 * device token, the toast and the server's devices table. The third test opens the my-QR-code
 * panel, waits for the image, and decodes its bitmap with ZXing to compare it to the row the
 * server wrote in action_qr_codes. The server object comes from AppTest.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylevia.smartmotion.smartapp.android.util.QRCodeScannerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zendeno.gyroboardlib.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class QRCodeScannerActivityTest extends AppTest {

    private String user;
    private QRCodeScannerActivity scanner;

    @Before
    public void setUp() throws Exception {
        user = TestSupport.logIn(server, "0912345678", "Alice");
        // Granted before the activity is built, so its setup already finds the camera permission
        // given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
    }

    @Test
    public void scannedLoginCodeLogsThatDeviceIntoTheAccount() {
        // The text after "Login," is the device id; the assertion requires decoded to return true
        // for it.
        assertTrue(camera().decoded("Login,SMB-0001"));

        TestSupport.await(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The scanned device id becomes the KEY_DEVICE_TOKEN preference, and the activity finishes
        // with RESULT_OK.
        assertEquals("SMB-0001", Prefs.getPreference(scanner, "KEY_DEVICE_TOKEN"));
        assertEquals(string(R.string.action_loginsuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(user, device("SMB-0001").get("logged_in_user_unique_id").getAsString());
    }

    @Test
    public void aDeviceCodeTheServerRefusesShowsItsErrorAndLogsNothingIn() {
        assertTrue(camera().decoded("Login,NOT-REGISTERED"));

        TestSupport.await(scanner::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        assertEquals(string(R.string.error_code_login_device), ShadowToast.getTextOfLatestToast());
        assertEquals("", Prefs.getPreference(scanner, "KEY_DEVICE_TOKEN"));
        // device throws if SMB-0001 has no row, so the row must exist while still carrying no
        // logged-in user.
        assertFalse(device("SMB-0001").has("logged_in_user_unique_id"));
    }

    @Test
    public void myQRCodeShowsTheCodeTheServerTiedToTheAccountUntilClosed() throws Exception {
        View show = scanner.findViewById(R.id.scan_qr_code_activity_content_display_my_qr_code_layout);
        View panel = scanner.findViewById(R.id.scan_qr_code_activity_content_my_qr_code_layout);
        ImageView image = scanner.findViewById(R.id.scan_qr_code_activity_content_my_qr_code_content_imageview);
        // The panel starts collapsed to height 0 and opens to MATCH_PARENT.
        assertEquals(0, panel.getLayoutParams().height);

        TestSupport.tap(show);
        TestSupport.await(() -> image.getDrawable() != null);
        // Advances the main looper 300 ms so the opening animation has ended before the height and
        // the visibility are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, panel.getLayoutParams().height);
        assertEquals(View.INVISIBLE, show.getVisibility());
        // The QR text the server tied to the user is read back from its first action_qr_codes row.
        JsonObject code = server.table("action_qr_codes").get(0).getAsJsonObject();
        assertEquals(user, code.get("user_unique_id").getAsString());
        assertEquals(code.get("qr_code").getAsString(), decode(((BitmapDrawable) image.getDrawable()).getBitmap()));

        TestSupport.tap(scanner.findViewById(R.id.scan_qr_code_activity_content_close_my_qr_code_layout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, panel.getLayoutParams().height);
        assertEquals(View.VISIBLE, show.getVisibility());
    }

    private ZBarScannerView camera() {
        // The scanner view is taken as child 0 of content_frame, so the activity must add it there
        // first.
        return (ZBarScannerView) ((ViewGroup) scanner.findViewById(R.id.content_frame)).getChildAt(0);
    }

    private JsonObject device(String id) {
        for (JsonElement device : server.table("devices")) {
            if (id.equals(device.getAsJsonObject().get("device_unique_id").getAsString())) {
                return device.getAsJsonObject();
            }
        }
        // Throws instead of returning null, so a missing device fails with its id named.
        throw new AssertionError("no device " + id);
    }

    /**
     * Copies the bitmap's ARGB pixels row by row (the stride is the width), wraps them as a
     * luminance source, binarises them with HybridBinarizer and reads them with QRCodeReader; the
     * reader throws a checked exception when no QR code is found.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
