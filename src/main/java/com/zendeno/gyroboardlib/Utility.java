/*
 * Static helpers in four groups: result codes and their texts; units, dates and text; pictures
 * held as base64 text; and network calls. The network helpers build JSON envelopes and enqueue
 * them on AppController's Retrofit clients, so they return at once and report through callbacks on
 * Retrofit's callback thread, while imageDownload copies to a file on a thread of its own and
 * calls back there. RESULT_CODE_NAMES ties getErrMessage and resultCodeFromWebServiceReturnCode
 * together, so a name written by one reads back as the same code in the other. Picture decoding
 * shares decodeBase64 and sampleSize.
 */
package com.zendeno.gyroboardlib;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cylevia.smartmotion.smartapp.android.R;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.gyroboardlib.model.GyroCoachRecordDataDao;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GCMApi;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The library's helpers. appVersionName, appVersionCode and sha256FromString come from the app's
 * Utility, which this class extends.
 */
public class Utility extends com.cylevia.smartmotion.smartapp.android.utility.Utility {

    /**
     * The log tag for every entry these helpers write.
     */
    public static final String TAG = "Utility";

    /**
     * Reports the file a download wrote, or null when it failed.
     */
    public interface PicFinishedCallback {
        /**
         * Called on imageDownload's worker thread, not the main thread.
         */
        void finishedCallback(File file);
    }

    /**
     * Reports the encoded picture fetched for the id the caller passed in.
     */
    public interface PicFinishedCallback2 {
        /**
         * The id is passed back unchanged, so that callers with several requests in flight can
         * tell the replies apart; replies can arrive in any order.
         */
        void finishedCallback(int id, String imageData);
    }

    /**
     * The folder on external storage that imageDownload writes to (PictureDownloadService makes
     * its files there too).
     */
    private static final String PICTURE_FOLDER = "GyroCoach";

    /**
     * From API level O, sendNotification creates this channel on every call, with that
     * notification's title as the channel's name.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "gyrocoach_pictures";

    // ---------------------------------------------------------------------------------------------
    // Result codes

    /**
     * The names of the codes in Results, which getErrMessage gives without a context and
     * resultCodeFromWebServiceReturnCode reads back.
     */
    private static final Map<Integer, String> RESULT_CODE_NAMES = new LinkedHashMap<>();

    static {
        // The names match the Results constants, so the text getErrMessage returns without a
        // context reads back as the same code in resultCodeFromWebServiceReturnCode; a code left
        // out of this map round-trips only as its number.
        RESULT_CODE_NAMES.put(Results.OK, "OK");
        RESULT_CODE_NAMES.put(Results.Error_Generic, "Error_Generic");
        RESULT_CODE_NAMES.put(Results.Error_InvalidParameterFormat, "Error_InvalidParameterFormat");
        RESULT_CODE_NAMES.put(Results.Error_InvalidParameters, "Error_InvalidParameters");
        RESULT_CODE_NAMES.put(Results.Error_NoActionInParameter, "Error_NoActionInParameter");
        RESULT_CODE_NAMES.put(Results.Error_NoMatchedAction, "Error_NoMatchedAction");
        RESULT_CODE_NAMES.put(Results.Error_MissingRequiredParameters, "Error_MissingRequiredParameters");
        RESULT_CODE_NAMES.put(Results.Error_NotSupported, "Error_NotSupported");
        RESULT_CODE_NAMES.put(Results.Error_InternalOperation, "Error_InternalOperation");
        RESULT_CODE_NAMES.put(Results.Error_SynchronizationIsRunning, "Error_SynchronizationIsRunning");
        RESULT_CODE_NAMES.put(Results.Error_UnableConnectToDatabase, "Error_UnableConnectToDatabase");
        RESULT_CODE_NAMES.put(Results.Error_LoginDevice, "Error_LoginDevice");
        RESULT_CODE_NAMES.put(Results.Error_RemoteErrorWithMessage, "Error_RemoteErrorWithMessage");
        RESULT_CODE_NAMES.put(Results.Error_EmailIsNotExisted, "Error_EmailIsNotExisted");
        RESULT_CODE_NAMES.put(Results.Error_UserNotExisted, "Error_UserNotExisted");
        RESULT_CODE_NAMES.put(Results.Error_UserIsExisted, "Error_UserIsExisted");
        RESULT_CODE_NAMES.put(Results.Error_UserNotLoggedIn, "Error_UserNotLoggedIn");
        RESULT_CODE_NAMES.put(Results.Error_ErroAccountOrPassword, "Error_ErroAccountOrPassword");
        RESULT_CODE_NAMES.put(Results.Error_ErroVerifyCode, "Error_ErroVerifyCode");
        RESULT_CODE_NAMES.put(Results.Error_DataNotExisted, "Error_DataNotExisted");
        RESULT_CODE_NAMES.put(Results.Error_DataIsExisted, "Error_DataIsExisted");
        RESULT_CODE_NAMES.put(Results.Error_InvalidFormatLength, "Error_InvalidFormatLength");
        RESULT_CODE_NAMES.put(Results.Error_InvalidFormatCharacter, "Error_InvalidFormatCharacter");
        RESULT_CODE_NAMES.put(Results.Error_DatabaseOperatorNotReady, "Error_DatabaseOperatorNotReady");
        RESULT_CODE_NAMES.put(Results.Error_DatabaseNotOpened, "Error_DatabaseNotOpened");
        RESULT_CODE_NAMES.put(Results.Error_DatabaseOperation, "Error_DatabaseOperation");
        RESULT_CODE_NAMES.put(Results.Error_DatabaseDataNotExisted, "Error_DatabaseDataNotExisted");
        RESULT_CODE_NAMES.put(Results.Error_DatabaseDataIsExisted, "Error_DatabaseDataIsExisted");
        RESULT_CODE_NAMES.put(Results.Error_ProfileNotExisted, "Error_ProfileNotExisted");
        RESULT_CODE_NAMES.put(Results.Error_ServerNotResponse, "Error_ServerNotResponse");
        RESULT_CODE_NAMES.put(Results.Error_UnableToAnalyzeData, "Error_UnableToAnalyzeData");
    }

    /**
     * The message to show for a result code of the services or of SharedAccount. A code without a
     * message of its own gets the unknown-error message followed by the code, as in "... (-7)".
     */
    public static String stringFromErrorCode(Context context, int errorCode) {
        // getErrMessage calls back here only when it has a context, so the two methods never call
        // each other in a loop.
        if (context == null) {
            return getErrMessage(errorCode, null);
        }
        int resId;
        // Several codes share one message: the four invalid-format codes all give
        // error_code_invalid_parameters, and the six database codes all give
        // error_code_database_operation.
        switch (errorCode) {
            case Results.Error_Generic:
                resId = R.string.error_code_generic;
                break;
            case Results.Error_InvalidParameterFormat:
            case Results.Error_InvalidParameters:
            case Results.Error_InvalidFormatLength:
            case Results.Error_InvalidFormatCharacter:
                resId = R.string.error_code_invalid_parameters;
                break;
            case Results.Error_NoActionInParameter:
            case Results.Error_NoMatchedAction:
            case Results.Error_NotSupported:
                resId = R.string.error_code_not_supported;
                break;
            case Results.Error_MissingRequiredParameters:
                resId = R.string.error_code_missing_required_parameters;
                break;
            case Results.Error_InternalOperation:
            case Results.Error_RemoteErrorWithMessage:
                resId = R.string.error_code_internal_operation;
                break;
            case Results.Error_SynchronizationIsRunning:
                resId = R.string.error_code_synchronization_is_running;
                break;
            case Results.Error_UnableConnectToDatabase:
            case Results.Error_DatabaseOperatorNotReady:
            case Results.Error_DatabaseNotOpened:
            case Results.Error_DatabaseOperation:
            case Results.Error_DatabaseDataNotExisted:
            case Results.Error_DatabaseDataIsExisted:
                resId = R.string.error_code_database_operation;
                break;
            case Results.Error_LoginDevice:
                resId = R.string.error_code_login_device;
                break;
            case Results.Error_EmailIsNotExisted:
            case Results.Error_UserNotExisted:
                resId = R.string.error_code_user_not_existed;
                break;
            case Results.Error_UserIsExisted:
                resId = R.string.error_code_user_is_existed;
                break;
            case Results.Error_UserNotLoggedIn:
                resId = R.string.error_code_user_not_logged_in;
                break;
            case Results.Error_ErroAccountOrPassword:
                resId = R.string.error_code_wrong_account_or_password;
                break;
            case Results.Error_ErroVerifyCode:
                resId = R.string.error_code_wrong_verification_code;
                break;
            case Results.Error_DataNotExisted:
            case Results.Error_ProfileNotExisted:
                resId = R.string.error_code_data_not_existed;
                break;
            case Results.Error_DataIsExisted:
                resId = R.string.error_code_data_is_existed;
                break;
            case Results.Error_ServerNotResponse:
                resId = R.string.error_code_server_not_response;
                break;
            case Results.Error_UnableToAnalyzeData:
                resId = R.string.error_code_unable_to_analyze_data;
                break;
            // Results.OK has no case either, so it too gets the unknown-error text with its number
            // appended.
            default:
                return context.getString(R.string.error_code_unknown) + " (" + errorCode + ")";
        }
        // getString resolves the message in the context's current locale.
        return context.getString(resId);
    }

    /**
     * Logs a result code and returns its text: the message from stringFromErrorCode when a context
     * is given, otherwise the code's name in Results (for example "Error_UserNotLoggedIn"), or the
     * number itself for a code Results does not name.
     */
    public static String getErrMessage(int errorCode, Context context) {
        // A code missing from the map falls back to its decimal text; for example, -7 gives "-7".
        String name = RESULT_CODE_NAMES.get(errorCode);
        if (name == null) {
            name = String.valueOf(errorCode);
        }
        // Every call logs at error level, even for a code that is not an error, and even when the
        // text returned comes from resources.
        Log.e(TAG, "result " + errorCode + " (" + name + ")");
        if (context != null) {
            return stringFromErrorCode(context, errorCode);
        }
        return name;
    }

    /**
     * The result code for the text getErrMessage gives without a context: a Results name or a
     * number. Anything else is Results.Error_Generic.
     */
    public static int resultCodeFromWebServiceReturnCode(String returnCode) {
        if (TextUtils.isEmpty(returnCode)) {
            return Results.Error_Generic;
        }
        // Trimming makes " Error_Generic " match; names are compared case-sensitively.
        String text = returnCode.trim();
        // The map is scanned in insertion order, so the first matching name wins.
        for (Map.Entry<Integer, String> entry : RESULT_CODE_NAMES.entrySet()) {
            if (entry.getValue().equals(text)) {
                return entry.getKey();
            }
        }
        try {
            // A number passes through unchanged: "-7" gives -7. Text such as "abc", or a number
            // outside the int range, throws and becomes Error_Generic.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Results.Error_Generic;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Units, dates and text

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // DENSITY_DEFAULT is 160 dpi, so on a 480 dpi screen the factor is 3 and 16 dp gives 48
        // px. The bucket value densityDpi is used, not the exact physical density.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float convertPixelToDp(float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The inverse of convertDpToPixel: 48 px on a 480 dpi screen gives 16 dp.
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Formats a time in milliseconds. Type 7 is the date alone, "yyyy-MM-dd", which is also what
     * the profile service sends and reads for a birthday; any other type gives
     * "yyyy-MM-dd HH:mm:ss". Digits are always Western, whatever the device language.
     */
    public static String TimeToString(Context context, int type, long timeInMillis) {
        String pattern;
        switch (type) {
            case 7:
                pattern = "yyyy-MM-dd";
                break;
            default:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        // The time is shown in the device's default time zone; a new formatter per call means no
        // SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(timeInMillis));
    }

    /**
     * Whole years from the birthday (milliseconds) to today. No birthday (0 or less) or one in the
     * future gives 0.
     */
    public static int getAge(long birthdayInMillis) {
        if (birthdayInMillis <= 0) {
            return 0;
        }
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(birthdayInMillis);
        Calendar today = Calendar.getInstance();
        // The year difference is reduced by one while this year's birthday has not come yet,
        // judged first by month and then by day of month.
        int age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // Calendar months count from 0, but both sides use the same field, so the comparison
        // holds.
        if (today.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday later than today gives a negative difference, which is clamped to 0 here.
        return Math.max(age, 0);
    }

    /**
     * The device language code, such as "zh" or "en".
     */
    public static String getCurrentLanguage() {
        // Only the language part is returned; the country, as in zh_TW, is dropped.
        return Locale.getDefault().getLanguage();
    }

    /**
     * True for text that is a JSON object or array.
     */
    public static boolean isJsonValid(String text) {
        // Null and empty text are rejected before parsing.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // A bare number or quoted string parses but is neither an object nor an array, so it
            // gives false; malformed text throws and also gives false.
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows how the current value differs from the past one: the change in percent of the past
     * value, one decimal, in percentView ("12.5%"), and "+" or "-" in signView. Equal values show
     * "0.0%" without a sign; a past value of 0 cannot be compared and shows "--".
     */
    public static void setCompareValue(TextView percentView, TextView signView, float current, float past) {
        if (percentView == null || signView == null) {
            return;
        }
        // Comparing against 0 would divide by zero, so this case returns before the formula.
        if (past == 0) {
            percentView.setText("--");
            signView.setText("");
            return;
        }
        // Dividing by the absolute past value keeps "+" meaning the value went up. Current 45 and
        // past 40 give 12.5 and "+"; current 30 and past 40 give -25, shown as "25.0%" and "-";
        // current -30 and past -40 give +25.
        float percent = (current - past) / Math.abs(past) * 100f;
        // Locale.ENGLISH keeps the decimal point a dot, whatever the device language.
        percentView.setText(String.format(Locale.ENGLISH, "%.1f%%", Math.abs(percent)));
        // A tiny change such as 0.04 percent shows "0.0%" yet still gets a sign, because the sign
        // is taken from the unrounded value.
        if (percent > 0) {
            signView.setText("+");
        } else if (percent < 0) {
            signView.setText("-");
        } else {
            signView.setText("");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Pictures

    /**
     * A picture sent as text (base64 JPEG or PNG, with or without a "data:...;base64," prefix).
     * AppController.ENCRYPTED is false, so the text is the plain picture. Null if it cannot be
     * read.
     */
    public static Bitmap decryptImageString(String imageString) {
        // Empty text, or text that is not base64, gives null here.
        byte[] bytes = decodeBase64(imageString);
        if (bytes == null) {
            return null;
        }
        // decodeByteArray also returns null for bytes that are not in a picture format it knows.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * A lesion mask (base64 JPEG, light where the lesion is) turned into an overlay: each pixel
     * takes the colour resource with the pixel's brightness as its opacity, so the dark background
     * becomes transparent. Null if the text cannot be read.
     */
    public static Bitmap base64JpgToBitmap(Context context, String base64Jpg, int colorResId) {
        Bitmap mask = decryptImageString(base64Jpg);
        if (mask == null) {
            return null;
        }
        int color = ContextCompat.getColor(context, colorResId);
        int width = mask.getWidth();
        int height = mask.getHeight();
        // One int per pixel: a 1000 by 1000 mask needs a 4 MB array on top of the two bitmaps.
        int[] pixels = new int[width * height];
        mask.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // Brightness is the largest channel, so a pixel of red 200, green 50 and blue 10
            // counts as 200.
            int brightness = Math.max(Color.red(pixel), Math.max(Color.green(pixel), Color.blue(pixel)));
            // The colour's own alpha scales the result: brightness 200 with an opaque colour gives
            // 200, with colour alpha 128 it gives 200 * 128 / 255 = 100, and black gives 0, which
            // is fully transparent.
            int alpha = brightness * Color.alpha(color) / 255;
            // Only alpha varies from pixel to pixel; every pixel gets the same red, green and blue
            // from the colour.
            pixels[i] = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }
        Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        overlay.setPixels(pixels, 0, width, 0, 0, width, height);
        // The decoded mask is not returned, so its pixel memory is freed at once.
        mask.recycle();
        return overlay;
    }

    /**
     * A picture file, scaled down while reading so that neither side is over 2048 pixels. Null if
     * it cannot be read.
     */
    public static Bitmap bitmapFromImageFile(String path) {
        // A missing path or file gives null before any decoding.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only sampleSize's power-of-two reduction is applied, with no further scaling, so the
        // decoded longer side ends below 4096: a 5000-pixel side is read at 2500.
        options.inSampleSize = sampleSize(path, 2048);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A picture file as the text the services keep (base64 of its bytes; no encryption while
     * AppController.ENCRYPTED is false). Null if the file cannot be read.
     */
    public static String encryptImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The whole file is read into memory before it is encoded; the try block closes the stream
        // on every path.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // NO_WRAP gives a single line; the default flags would insert a line break every 76
            // characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e(TAG, "encryptImageFile: " + e);
            return null;
        }
    }

    /**
     * A preview of a picture file: scaled so that its longer side is size pixels, as base64 JPEG
     * text. Null if the file cannot be read.
     */
    public static String encryptBitmapSmall(String path, int size) {
        if (TextUtils.isEmpty(path) || size <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The power-of-two sample brings the picture within twice size, and the exact scale below
        // finishes the job: a 4000 by 3000 file with size 400 is read at sample 8 as 500 by 375,
        // then scaled by 0.8 to 400 by 300.
        options.inSampleSize = sampleSize(path, size);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A scale of 1 or more means the picture is already small enough, and it is not enlarged.
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same object when the size is unchanged, and that
            // bitmap must not be recycled here.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas lose their transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Saves what the activity shows as a PNG in the app's own pictures folder on external storage
     * (getExternalFilesDir(Environment.DIRECTORY_PICTURES), which needs no permission; the cache
     * folder when there is no external storage) and returns the file's path, or null if it could
     * not be written. The share screens hand the file to FileProvider ("<package>.fileprovider"),
     * whose paths must cover that folder (external-files-path "Pictures/").
     */
    public static String takeScreenshot(Activity activity) {
        if (activity == null) {
            return null;
        }
        View view = activity.getWindow().getDecorView().getRootView();
        // Before the first layout the view has no size, and nothing can be drawn.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // A full-window ARGB_8888 bitmap: 1080 by 1920 pixels take about 8 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // getExternalFilesDir returns null when shared storage is not available, hence the cache
        // folder fallback.
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = activity.getCacheDir();
        }
        // A failed mkdirs is only logged; the write below then fails, and the method returns null.
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "cannot create " + folder);
        }
        // Milliseconds in the name keep two screenshots taken in the same second from overwriting
        // each other.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());
        File file = new File(folder, "screenshot_" + stamp + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "takeScreenshot: " + e);
            return null;
        } finally {
            // The bitmap is freed whether the write succeeded or not.
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    // ---------------------------------------------------------------------------------------------
    // Downloads and notifications

    /**
     * Keeps a coach record on the device: a record with the same start time is replaced (keeping
     * its row), any other is added. PictureDownloadService finds it again by start time.
     */
    public static void writePicturePost(GyroCoachRecordData data) {
        // Nothing is stored when there is no data or no open DaoSession.
        if (data == null || AppController.getInstance() == null || AppController.getInstance().getDaoSession() == null) {
            return;
        }
        GyroCoachRecordDataDao dao = AppController.getInstance().getDaoSession().getGyroCoachRecordDataDao();
        // Only a record without a row id is matched by start time; one that already has an id is
        // written as it is.
        if (data.getId() == null) {
            // If several rows share the start time, the limit of 1 means only the first one's id
            // is reused.
            List<GyroCoachRecordData> existing = dao.queryBuilder()
                    .where(GyroCoachRecordDataDao.Properties.StartTime.eq(data.getStartTime()))
                    .limit(1)
                    .list();
            if (!existing.isEmpty()) {
                data.setId(existing.get(0).getId());
            }
        }
        // With an id the row is overwritten in place; with none, a new row is inserted.
        dao.insertOrReplace(data);
    }

    /**
     * Downloads url into the GyroCoach folder of external storage as name (colons removed), on a
     * worker thread, and reports the file there, or null if the download failed.
     */
    public static void imageDownload(Context context, final String url, final String name,
                                     final PicFinishedCallback callback) {
        // A new thread per call, with no pool; the callback runs on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
                    // Colons are removed from the file name, so "12:30:00.jpg" becomes
                    // "123000.jpg"; a file that already has that name is overwritten.
                    File target = new File(pictureFolder(), name.replaceAll(":", ""));
                    Request request = new Request.Builder().url(url).build();
                    // The try block closes the response, and with it the connection, on every
                    // path.
                    try (okhttp3.Response response = okHttpClient().newCall(request).execute()) {
                        ResponseBody body = response.body();
                        if (response.isSuccessful() && body != null) {
                            try (InputStream in = body.byteStream();
                                 OutputStream out = new FileOutputStream(target)) {
                                byte[] buffer = new byte[8192];
                                int count;
                                while ((count = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, count);
                                }
                            }
                            // Set only after the whole body was copied, so a failure partway
                            // through reports null.
                            file = target;
                        } else {
                            Log.e(TAG, "imageDownload: HTTP " + response.code() + " for " + url);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "imageDownload: " + e);
                    }
                }
                // The callback runs in every case, with null for an empty url or name, an HTTP
                // error or an exception.
                if (callback != null) {
                    callback.finishedCallback(file);
                }
            }
        }).start();
    }

    /**
     * Fetches the full picture of a shared coach record and reports its text (item_primary_data)
     * with id. Nothing is reported when it cannot be fetched; the failure is logged.
     */
    public static void imageDownload2(Context context, int id, String fileUniqueId, String ssoId,
                                      String ssoToken, PicFinishedCallback2 callback) {
        // context only supplies the package name for the request; AppController's is used when it
        // is null.
        requestCoachShareFile(context, id, fileUniqueId, ssoId, ssoToken, "item_primary_data", callback);
    }

    /**
     * As imageDownload2, for the record's preview picture (item_preview_data).
     */
    public static void imagePreviewDownload(Context context, int id, String fileUniqueId, String ssoId,
                                            String ssoToken, PicFinishedCallback2 callback) {
        // The same request as imageDownload2; only the key read from the reply differs.
        requestCoachShareFile(context, id, fileUniqueId, ssoId, ssoToken, "item_preview_data", callback);
    }

    /**
     * Shows a notification for a downloaded picture; tapping it opens the file (through
     * FileProvider "<package>.fileprovider"), or the url when there is no file.
     */
    public static void sendNotification(Context context, String title, int smallIconResId, String url,
                                        String name, String filePath) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists updates its name but keeps its
            // importance.
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file that exists wins over the url; with neither, the intent carries no data.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            // FileProvider throws IllegalArgumentException when the provider's paths do not cover
            // this file.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                    new File(filePath));
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        // The activity is started from the notification, outside any task, so NEW_TASK is
        // required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE stops the receiver from filling in the intent; newer platform levels
        // require one of the mutability flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(smallIconResId)
                .setContentTitle(title)
                .setContentText(name)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The id comes from the name's hash, so a second notification with the same name replaces
        // the first; a null name uses id 0.
        manager.notify(name == null ? 0 : name.hashCode(), builder.build());
    }

    /**
     * Tells the receiving device (push token) that a picture was uploaded: a push message whose
     * data holds the file name, its link and the record's start time. The outcome is only logged.
     */
    public static void notifyPicDeleivered_CN(String token, String fileName, String link, long startTime) {
        // Nothing is sent without an app instance or a token.
        if (AppController.getInstance() == null || TextUtils.isEmpty(token)) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", fileName);
        data.addProperty("link", link);
        data.addProperty("start_time", startTime);
        JsonObject body = new JsonObject();
        body.addProperty("to", token);
        // The message is sent as {"to": token, "data": {name, link, start_time}}.
        body.add("data", data);

        // Push messages go through AppController's separate GCM Retrofit client, not the one the
        // services use.
        GCMApi api = AppController.getInstance().getGCMRetrofit().create(GCMApi.class);
        api.notifyPicSend(body).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // Only the HTTP status is logged; the response body is not read.
                Log.d(TAG, "notifyPicDeleivered_CN: HTTP " + response.code());
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                Log.e(TAG, "notifyPicDeleivered_CN: " + t);
            }
        });
    }

    /**
     * Asks the service to have the logged-in device (deviceUniqueId, from the QR login) download
     * the item bundleId; pushToken lets the service reach this phone. Reports the result code, or
     * Results.Error_ServerNotResponse / Results.Error_UnableToAnalyzeData.
     */
    public static void requestDownload(String ssoId, String ssoToken, String pushToken, String deviceUniqueId,
                                       String bundleId, final SharedAccount.FinishedCallback callback) {
        AppController controller = AppController.getInstance();
        if (controller == null) {
            if (callback != null) {
                // Without an app instance the callback gets Error_InternalOperation at once, on
                // the calling thread.
                callback.finishedCallback(Results.Error_InternalOperation);
            }
            return;
        }

        // The app object comes from SharedAccount.defaultAppObject, while requestCoachShareFile
        // builds its own from languageId and the package name.
        JsonObject app = SharedAccount.defaultAppObject();

        JsonObject login = new JsonObject();
        login.addProperty("session_id", ssoId);
        login.addProperty("session_token", ssoToken);

        JsonObject content = new JsonObject();
        content.addProperty("device_unique_id", deviceUniqueId);
        content.addProperty("bundle_id", bundleId);
        content.addProperty("push_token", pushToken);

        JsonObject request = new JsonObject();
        request.addProperty("category", "box");
        request.addProperty("action", "requestDownload");
        request.add("content", content);

        JsonObject body = new JsonObject();
        body.add("app", app);
        body.add("login", login);
        // The body is {app, login, request}, and request names category "box" and action
        // "requestDownload", with the device, bundle and push token as its content.
        body.add("request", request);

        GyroApi api = controller.getRetrofit().create(GyroApi.class);
        api.boxApi(body).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                // An HTTP error or an unreadable body leaves response.body() null, which is
                // reported as Error_UnableToAnalyzeData.
                int result = gyroResponse == null ? Results.Error_UnableToAnalyzeData : gyroResponse.getResult();
                if (result != Results.OK) {
                    // Called only for its log line; the returned name is dropped.
                    getErrMessage(result, null);
                }
                if (callback != null) {
                    callback.finishedCallback(result);
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                Log.e(TAG, "requestDownload: " + t);
                if (callback != null) {
                    // A network failure, or an exception while making the call, is reported as
                    // Error_ServerNotResponse.
                    callback.finishedCallback(Results.Error_ServerNotResponse);
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    /**
     * Asks the coach records service for one shared file ("reqeustGetCoachShareFile", the same
     * envelope as its list and delete actions) and reports the text under key.
     */
    private static void requestCoachShareFile(Context context, final int id, String fileUniqueId, String ssoId,
                                              String ssoToken, final String key, final PicFinishedCallback2 callback) {
        AppController controller = AppController.getInstance();
        // With no callback there is nobody to hand the data to, so no request is sent.
        if (controller == null || callback == null) {
            return;
        }
        Context ctx = context != null ? context : controller;

        JsonObject app = new JsonObject();
        app.addProperty("language_id", languageId());
        app.addProperty("bundle_id", ctx.getPackageName());
        app.addProperty("platform_type", 1);

        JsonObject login = new JsonObject();
        login.addProperty("session_id", ssoId);
        login.addProperty("session_token", ssoToken);

        JsonObject parameters = new JsonObject();
        parameters.addProperty("file_unique_id", fileUniqueId);

        JsonObject body = new JsonObject();
        body.add("app", app);
        body.add("login", login);
        // The body is {app, login, parameters}; the action name travels separately, as the first
        // argument to coachRecordsApi.
        body.add("parameters", parameters);

        GyroApi api = controller.getRetrofit().create(GyroApi.class);
        api.coachRecordsApi("reqeustGetCoachShareFile", body).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                // Failures never reach the callback; they are only logged, so callers cannot tell
                // a failure from a reply that is still pending.
                if (gyroResponse == null) {
                    Log.e(TAG, "reqeustGetCoachShareFile: HTTP " + response.code());
                    return;
                }
                if (gyroResponse.getResult() != Results.OK) {
                    getErrMessage(gyroResponse.getResult(), null);
                    return;
                }
                // data_content is searched first, then content; the first that holds key wins.
                String data = findString(gyroResponse.getData_content(), key);
                if (data == null) {
                    data = findString(gyroResponse.getContent(), key);
                }
                if (data == null) {
                    Log.e(TAG, "reqeustGetCoachShareFile: no " + key);
                    return;
                }
                // This runs on the thread Retrofit uses for callbacks, which is the main thread on
                // Android.
                callback.finishedCallback(id, data);
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                Log.e(TAG, "reqeustGetCoachShareFile: " + t);
            }
        });
    }

    /**
     * The string under key in an object, or in the first element of an array.
     */
    private static String findString(JsonElement element, String key) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            // Only the first element of an array is looked at, recursively: [{"k":"v"},{"k":"w"}]
            // with key k gives "v", and an empty array gives null.
            return element.getAsJsonArray().size() > 0 ? findString(element.getAsJsonArray().get(0), key) : null;
        }
        if (!element.isJsonObject()) {
            return null;
        }
        JsonElement value = element.getAsJsonObject().get(key);
        // Primitives come back as text: the number 5 gives "5" and true gives "true"; a nested
        // object or array gives null.
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static byte[] decodeBase64(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String data = text;
        int comma = data.indexOf(',');
        // Only text that starts with "data:" and holds a comma loses everything up to and
        // including the first comma, as with the prefix "data:image/png;base64,".
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        try {
            // DEFAULT accepts line breaks in the input; a character outside the base64 alphabet,
            // or bad padding, throws IllegalArgumentException.
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "not base64: " + e.getMessage());
            return null;
        }
    }

    /**
     * The power of two to read a picture file with so that its longer side stays near maxSide.
     */
    private static int sampleSize(String path, int maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size; for an unreadable file both sizes are -1, which
        // leads to a sample of 1.
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // Each doubling happens only while the halved side is still at least maxSide, so the
        // decoded longer side ends below twice maxSide: 5000 with maxSide 2048 gives 2 (read at
        // 2500), and 3000 gives 1.
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    private static File pictureFolder() {
        // The folder sits at the root of external storage and is made on first use.
        File folder = new File(Environment.getExternalStorageDirectory(), PICTURE_FOLDER);
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "cannot create " + folder);
        }
        return folder;
    }

    private static OkHttpClient okHttpClient() {
        AppController controller = AppController.getInstance();
        // Without an app instance a new client with default settings is used, not the app's
        // configured one.
        return controller != null ? controller.getSOkHttpClient() : new OkHttpClient();
    }

    /**
     * The language id the service knows for the device locale, chosen the way the screens choose it.
     */
    public static String languageId() {
        // The key is the language and country joined by "_"; any other pair, such as en_US or
        // zh_HK, gets the default id.
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_TW":
                return "1028";
            case "zh_CN":
                return "2052";
            default:
                return "1033";
        }
    }
}
