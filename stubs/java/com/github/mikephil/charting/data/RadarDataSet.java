// Stand-in for the MPAndroidChart chart library, which no registry serves here: a data set drawn as a radar polygon.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

/** One polygon; entry i sits on radar axis i. */
public class RadarDataSet extends LineRadarDataSet<RadarEntry> implements IRadarDataSet {

    private boolean mDrawHighlightCircle = false;
    private boolean mDrawHighlightIndicators = true;

    public RadarDataSet(List<RadarEntry> values, String label) {
        super(values, label);
    }

    /** Radar entries are placed by index, so x runs from 0 to count - 1. */
    @Override
    public void calcMinMax() {
        super.calcMinMax();
        if (getEntryCount() > 0) {
            mXMin = 0f;
            mXMax = getEntryCount() - 1;
        }
    }

    /** A selected value is marked with a circle. */
    public void setDrawHighlightCircleEnabled(boolean enabled) {
        mDrawHighlightCircle = enabled;
    }

    /** A selected value is marked with cross lines. */
    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawHighlightIndicators = enabled;
    }
}
