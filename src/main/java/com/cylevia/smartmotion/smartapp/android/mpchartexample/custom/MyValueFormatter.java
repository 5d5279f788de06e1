/*
 * Formats the value labels drawn on chart entries as whole numbers with grouped thousands. The
 * entry, the data set index and the view port are ignored, so every label uses the same pattern.
 */
package com.cylevia.smartmotion.smartapp.android.mpchartexample.custom;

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
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
            ViewPortHandler viewPortHandler) {
        
        return mFormat.format(value);
    }
    
}
