// Stand-in for the MPAndroidChart chart library, which no registry serves here: a data set drawn as bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** Bars take their colour per entry from getColor(index). */
public interface IBarDataSet extends IDataSet<BarEntry> {
}
