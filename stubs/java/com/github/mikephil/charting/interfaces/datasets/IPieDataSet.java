// Stand-in for the MPAndroidChart chart library, which no registry serves here: a data set drawn as pie slices.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/** Slice look: the gap between slices and where slice labels go. */
public interface IPieDataSet extends IDataSet<PieEntry> {

    float getSliceSpace();

    PieDataSet.ValuePosition getXValuePosition();

    int getValueLineColor();
}
