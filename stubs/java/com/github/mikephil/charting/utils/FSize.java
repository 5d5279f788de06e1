// Stand-in for the MPAndroidChart chart library, which no registry serves here: a width and height pair.
package com.github.mikephil.charting.utils;

/** A size in pixels. Instances are plain objects; nothing is pooled. */
public final class FSize {

    public float width;
    public float height;

    private FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The library reuses pooled instances; this allocates anew on every call.
     */
    public static FSize getInstance(float width, float height) {
        return new FSize(width, height);
    }

    /** Callers hand sizes back when done; with no pool there is nothing to do. */
    public static void recycleInstance(FSize instance) {
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
