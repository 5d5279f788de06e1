// Stand-in for the MPAndroidChart chart library, which no registry serves here: measuring and drawing helpers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

/** Unit conversion, text measuring and label drawing used by the charts and their renderers. */
public final class Utils {

    private Utils() {
    }

    /** Converts density-independent pixels to pixels of the current display. */
    public static float convertDpToPixel(float dp) {
        // Reads the system display density, so no init is needed; the library's version needs
        // Utils.init first and otherwise returns dp unchanged.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /** Width (advance) and height (bounds) of the text in the given paint. */
    public static FSize calcTextSize(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return FSize.getInstance(paint.measureText(text), bounds.height());
    }

    /** Height of the text's bounds in the given paint. */
    public static int calcTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /** Size of the box that holds a width x height rectangle turned by the given degrees. */
    public static FSize getSizeOfRotatedRectangleByDegrees(float width, float height, float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.abs(Math.cos(radians));
        float sin = (float) Math.abs(Math.sin(radians));
        return FSize.getInstance(width * cos + height * sin, width * sin + height * cos);
    }

    /**
     * Draws one label so that the point (x, y) sits at the anchor of its box: anchor (0, 0) is the
     * top left of the text, (0.5, 0.5) its centre. A non-zero angle turns the text about that point.
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint,
                                      MPPointF anchor, float angleDegrees) {
        Paint.Align savedAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float width = paint.measureText(text);
        float height = bounds.height();
        float ax = anchor != null ? anchor.x : 0f;
        float ay = anchor != null ? anchor.y : 0f;
        // baseline position so that the text's top left is at (0, 0)
        float dx = -width * ax;
        float dy = -height * ay - bounds.top;
        if (angleDegrees != 0f) {
            c.save();
            c.translate(x, y);
            c.rotate(angleDegrees);
            c.drawText(text, dx, dy, paint);
            c.restore();
        } else {
            c.drawText(text, x + dx, y + dy, paint);
        }
        paint.setTextAlign(savedAlign);
    }
}
