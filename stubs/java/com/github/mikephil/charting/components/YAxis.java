// Stand-in for the MPAndroidChart chart library, which no registry serves here: a value (y) axis on the left or right.
package com.github.mikephil.charting.components;

/** A y axis; each chart side has its own. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency side) {
        mAxisDependency = side;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }
}
