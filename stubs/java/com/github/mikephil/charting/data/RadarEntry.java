// Stand-in for the MPAndroidChart chart library, which no registry serves here: one value on a radar axis.
package com.github.mikephil.charting.data;

/** One radar value; its axis is its position in the data set. */
public class RadarEntry extends Entry {

    public RadarEntry(float value) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
