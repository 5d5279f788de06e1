/*
 * Bridges the two-argument IAxisValueFormatter call to a one-argument abstract method by dropping
 * the axis, so a subclass sees only the value and cannot read the axis range or label count.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Axis label formatter that needs only the value: subclasses implement getFormattedValue(float),
 * and the axis form passes the value through to it. SegmentalView uses it to name the radar axes
 * by index.
 */
public abstract class ValueFormatter implements IAxisValueFormatter {

    public abstract String getFormattedValue(float value);

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
