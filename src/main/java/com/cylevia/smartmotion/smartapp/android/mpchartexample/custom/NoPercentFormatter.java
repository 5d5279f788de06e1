/*
 * Formats both entry labels and axis labels with one shared DecimalFormat. By default it groups
 * thousands and shows exactly one decimal digit with half-even rounding, so 0.25 shows as 0.2 and
 * 1234.56 as 1,234.6.
 */
package com.cylevia.smartmotion.smartapp.android.mpchartexample.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Formatter that displays values with one decimal digit. No percent sign included.
 */
public class NoPercentFormatter implements IValueFormatter, IAxisValueFormatter
{
    
    protected DecimalFormat mFormat;
    
    public NoPercentFormatter() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }
    
    /**
     * The given format is used for both kinds of label, while getDecimalDigits still reports 1
     * whatever pattern the format has.
     */
    public NoPercentFormatter(DecimalFormat format) {
        this.mFormat = format;
    }
    
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }
    
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value);
    }
    
    /**
     * Returns the number of decimal digits this formatter uses.
     */
    public int getDecimalDigits() {
        return 1;
    }
}
