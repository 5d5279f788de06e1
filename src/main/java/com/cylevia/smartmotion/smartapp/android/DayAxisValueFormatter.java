/*
 * Turns chart axis values into date labels. Each value counts days from a start date given as
 * year-month-day with dashes, and the label shows that day as month/day. A null start date or a
 * string that does not parse gives an empty label.
 */
package com.cylevia.smartmotion.smartapp.android;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DayAxisValueFormatter implements IAxisValueFormatter {
    private BarLineChartBase<?> mBarLineChart = null;
    private String mDayRangeStartDate = null;

    public DayAxisValueFormatter(BarLineChartBase<?> barLineChart, String dayRangeStartDate) {
        mBarLineChart = barLineChart;
        mDayRangeStartDate = dayRangeStartDate;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The fraction is dropped, so 3.7 counts as day offset 3.
        int index = (int)value;
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat destin = new SimpleDateFormat("MM/dd");

        String date = "";

        if (calendar !=null && mDayRangeStartDate != null) {
            try {
                calendar.setTime(source.parse(mDayRangeStartDate));
                // Calendar.add carries over into the next year, so three days added to a start
                // three days before year end give the first of January of the next year.
                calendar.add(Calendar.DAY_OF_YEAR, index);
                date = destin.format(calendar.getTime());
            } catch (Exception e) {}
        }

        return date;
    }
}
