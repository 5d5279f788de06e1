// Stand-in for the MPAndroidChart chart library, which no registry serves here: labels axis positions by index into a list of names.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Labels the whole-number position i with the i-th name; positions without a name get "". The app
 * only subclasses it with its own labels, so the name list here stays empty.
 */
public class IndexAxisValueFormatter implements IAxisValueFormatter {

    private String[] mValues = new String[0];

    public IndexAxisValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        if (index < 0 || index >= mValues.length || index != value) {
            return "";
        }
        return mValues[index];
    }
}
