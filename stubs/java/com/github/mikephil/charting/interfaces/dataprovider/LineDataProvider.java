// Stand-in for the MPAndroidChart chart library, which no registry serves here: a chart that holds line data (passed to fill formatters).
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

/** Gives fill formatters access to the chart's line data and axes. */
public interface LineDataProvider {

    LineData getLineData();

    YAxis getAxis(YAxis.AxisDependency dependency);
}
