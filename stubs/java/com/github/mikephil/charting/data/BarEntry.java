// Stand-in for the MPAndroidChart chart library, which no registry serves here: one bar, plain or stacked.
package com.github.mikephil.charting.data;

/** One bar at x; a stacked bar keeps its parts and its y is their sum. */
public class BarEntry extends Entry {

    private float[] mYVals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
    }

    private static float sum(float[] vals) {
        float total = 0f;
        if (vals != null) {
            for (float v : vals) {
                total += v;
            }
        }
        return total;
    }
}
