/*
 * Helpers for views and windows, all static except buildLoadingView. They cover touch hit-testing,
 * opening the app's system settings page, measuring an adapter row's height, status bar styling,
 * QR code bitmaps and random alphanumeric strings. The methods share no state; each works only on
 * its arguments, the platform, and ZXing for the QR code.
 */
package com.cylevia.smartmotion.smartapp.android.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public class UserInterfaceUtility {
    /**
     * Expects event coordinates relative to v, as in v's own touch handling. It shifts them into
     * the parent's frame and tests them against v's bounds, which equals 0 <= x < width and 0 <= y
     * < height. Example: with left 100 and right 300, x = 199.7 becomes 299 and is inside, while x
     * = 200 becomes 300 and is outside. The int cast truncates toward zero, so x = -0.5 counts as
     * inside.
     */
    public static boolean isTouchedUpInside(View v, MotionEvent event) {
        if (v == null) {
            return false;
        }

        if (event == null) {
            return false;
        }

        Rect rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        if (rect.contains(v.getLeft() + ((int) event.getX()), v.getTop() + ((int) event.getY()))) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Opens the system details screen for this app's package, addressed by a package: URI built
     * from context. Returns without doing anything if either argument is null.
     */
    public static void startAndroidAppPermissionSettingsActivity(Context context, Activity activity) {
        if (context == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        if (uri != null) {
            intent.setData(uri);
        }
        activity.startActivity(intent);
    }

    /**
     * Inflates the row at index through the adapter with a throwaway FrameLayout parent, adds it
     * there, and measures it with no size limit before returning the measured height. Returns 50
     * if the adapter gives null or any step throws.
     */
    public static int getListViewItemMeasureHeight(Context context, Adapter adapter, int index){
        int height = 50;
        try {
            FrameLayout frameLayout = new FrameLayout(context);
            View view = adapter.getView(index,null,frameLayout);
            if (view != null) {
                frameLayout.addView(view);
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height = view.getMeasuredHeight();
            }
        } catch (Exception ex) {
            ;
        }
        return height;
    }


    /**
     * Sets the light status bar flag on the decor view, which asks the system for dark status bar
     * icons. OR-ing keeps the other UI flags that are already set.
     */
    public static void setStatusBarForegroundColor(Activity activity, int colour) {
        if (activity == null) {
            return;
        }
        Window wnd = activity.getWindow();
        if (wnd != null) {
            View view = wnd.getDecorView();
            if (view != null) {
                int flags = view.getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                view.setSystemUiVisibility(flags);
            }
        }
    }

    public static void setStatusBarBackgroundColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            // Translucent status must be cleared and system bar backgrounds drawn by the window,
            // or setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Same steps and same fallback of 50 as getListViewItemMeasureHeight.
     */
    public static int measureListViewItemHeight(Context context, Adapter adapter, int index) {
        int height = 50;
        try {
            FrameLayout frameLayout = new FrameLayout(context);
            View view = adapter.getView(index, null, frameLayout);
            if (view != null) {
                frameLayout.addView(view);
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height = view.getMeasuredHeight();
            }
        } catch (Exception ex) {
            ;
        }
        return height;
    }

    /**
     * Builds a centred horizontal row holding an indeterminate spinner and a white 20 sp "Loading
     * ..." label; the padding values are raw pixels.
     */
    private void buildLoadingView(Context activity) {

        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setPadding(30, 30, 30, 30);
        contentLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params;

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(params);

        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        progressBar.setPadding(0, 0, 30, 0);
        progressBar.setLayoutParams(params);
        contentLayout.addView(progressBar);


        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        TextView tvText = new TextView(activity);
        tvText.setText("Loading ...");
        tvText.setTextColor(Color.WHITE);
        tvText.setTextSize(20);
        tvText.setLayoutParams(params);

        contentLayout.addView(tvText);

    }

    public static Bitmap QRCodeFromText(final Context context, String originalText, final int dim) {
        BitMatrix result;
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // BarcodeFormat.DATA_MATRIX.QR_CODE reaches the static QR_CODE constant through an
            // instance, so the format is QR_CODE. Any encoding exception makes the method return
            // null.
            result = multiFormatWriter.encode(originalText, BarcodeFormat.DATA_MATRIX.QR_CODE, dim, dim, null);
        } catch (Exception iae) {
            return null;
        }
        // The pixel array and bitmap take their size from the matrix, not from dim.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Row-major fill: with width 3, module (x 1, y 2) goes to index 2 * 3 + 1 = 7. Set
                // modules are black and all others white.
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        if (bm != null) {
            bm.setPixels(pixels, 0, width, 0, 0, width, height);
        }

        return bm;
    }

    public static String randomMixedCaseCharactersString(int length) {
        // A length of 0 or less gives null, not an empty string.
        if (length <= 0) {
            return null;
        }

        String sourceString = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        String resultString = null;
        for (int i = 0; i < length; i++) {
            if (resultString == null) {
                // Math.random() is below 1, so the index runs from 0 to 61 across the 62
                // characters; 0.5 gives index 31, which is 'V'. The first character starts the
                // string from null.
                resultString = String.valueOf(sourceString.charAt((int) (Math.random() * 62)));
            } else {
                resultString = resultString + sourceString.charAt((int) (Math.random() * 62));
            }
        }
        return resultString;
    }
}
