/*
 * Formats chart axis labels as whole numbers with thousands grouping.
 */
package com.cylevia.smartmotion.smartapp.android;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        // With no fraction digits, 1234567.8 prints as 1,234,568 in an English locale; separators
        // follow the default locale.
        mFormat = new DecimalFormat("###,###,###");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value);
    }
}
