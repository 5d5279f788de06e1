/*
 * Formats MPAndroidChart axis values as whole numbers with digits grouped in threes, using the
 * default locale's symbols. For example, 1234.6 is shown as 1,235 under an English locale.
 */
package com.cylevia.smartmotion.smartapp.android.mpchartexample.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter 
{
    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        mFormat = new DecimalFormat("###,###,###");
    }

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		return mFormat.format(value);
	}
}
