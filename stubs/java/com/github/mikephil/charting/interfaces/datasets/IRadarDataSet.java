// Stand-in for the MPAndroidChart chart library, which no registry serves here: a data set drawn as a radar polygon.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

/** Radar polygon look: outline width and the area fill. */
public interface IRadarDataSet extends IDataSet<RadarEntry> {

    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();
}
