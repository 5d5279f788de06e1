// Stand-in for the MPAndroidChart chart library, which no registry serves here: one data point (x, y).
package com.github.mikephil.charting.data;

/** One data point: an x position and a y value. */
public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
