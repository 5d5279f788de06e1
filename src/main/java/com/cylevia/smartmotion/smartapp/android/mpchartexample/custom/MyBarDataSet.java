/*
 * Bar data set that colours a bar with its first colour when its y reaches largestValue and with
 * its second colour otherwise, so at least two colours must be set. largestValue is the highest y
 * in the constructor's list, or 0 if every y is negative.
 */
package com.cylevia.smartmotion.smartapp.android.mpchartexample.custom;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class MyBarDataSet extends BarDataSet
{
	float largestValue = 0;
	
	public MyBarDataSet(List<BarEntry> yVals, String label) {
		
		super(yVals, label);
		
		for(BarEntry barEntry : yVals)
		{
			if(largestValue < barEntry.getY())
			{
				largestValue = barEntry.getY();
			}
		}
	}
	
    @Override
    public int getColor(int index) 
    {
        if(getEntryForIndex(index).getY() >= largestValue)
        {
            return mColors.get(0);
        }
        else
        {
            return mColors.get(1);
        }
    }
}
