// Stand-in for the MPAndroidChart chart library, which no registry serves here: a point with float coordinates.
package com.github.mikephil.charting.utils;

/** A point (or an anchor given as fractions of a size). Instances are plain objects; nothing is pooled. */
public final class MPPointF {

    public float x;
    public float y;

    private MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The library reuses pooled instances; this allocates anew on every call.
     */
    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    /** Callers hand points back when done; with no pool there is nothing to do. */
    public static void recycleInstance(MPPointF instance) {
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
