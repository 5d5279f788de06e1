/*
 * Formats the value labels drawn on chart entries as whole numbers with thousands grouping.
 */
package com.cylevia.smartmotion.smartapp.android;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatter implements IValueFormatter
{
    private DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,###");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Entry, data set index and view port are ignored; 2500.4 becomes 2,500 in an English
        // locale.
        return mFormat.format(value);
    }
}
