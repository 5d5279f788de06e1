/*
 * Bar data set that paints the tallest bar or bars in the first color and every other bar in the
 * second.
 */
package com.cylevia.smartmotion.smartapp.android;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class MyBarDataSet extends BarDataSet {
    float largestValue=0;

    public MyBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        for(BarEntry entry: yVals)
        {
            // largestValue starts at 0, so if every value is negative, all bars get the second
            // color.
            if(largestValue < entry.getY())
                largestValue = entry.getY();
        }
    }


    @Override
    public int getColor(int index) {
        // the largest bar gets the first color, all others the second
        if(getEntryForIndex(index).getY()>=largestValue)
            return mColors.get(0);
        else
            return mColors.get(1);
    }

}
