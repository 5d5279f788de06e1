/*
 * Labels chart axis values that count days from the start of one fixed year. When the visible
 * range is wider than 180 days, the label shows month and year; otherwise it shows the day with an
 * English ordinal suffix and then the month. determineMonth adds up month lengths until the total
 * reaches the day count, and determineDayOfMonth subtracts the lengths of the months before that
 * one. Both get month lengths from getDaysForMonth, which applies the leap rule for year.
 */
package com.cylevia.smartmotion.smartapp.android;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class DayAxisValueFormatterX implements IAxisValueFormatter {
    private BarLineChartBase<?> chart;
    private final String[] mMonths = new String[] {
            "Jan", "Feb", "Mar",
            "Apr", "May", "Jun",
            "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"
    };

    /**
     * The constructor replaces this default.
     */
    private int year = 2020;

    public DayAxisValueFormatterX(BarLineChartBase<?> chart, int year) {
        this.chart = chart;
        this.year = year;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int days = (int) value;

        int month = determineMonth(days);

        // determineMonth returns only 0 to 11, so the modulo always stays inside the twelve names.
        String monthName = mMonths[month % mMonths.length];
        String yearName = String.valueOf(year);

        if (chart.getVisibleXRange() > 30 * 6) {
            return monthName + " " + yearName;
        } else {
            int dayOfMonth = determineDayOfMonth(days, month);

            String appendix = "th";

            switch (dayOfMonth) {
                case 1: appendix = "st"; break;
                case 21: appendix = "st"; break;
                case 31: appendix = "st"; break;
                case 2: appendix = "nd"; break;
                case 22: appendix = "nd"; break;
                case 3: appendix = "rd"; break;
                case 23: appendix = "rd"; break;
                default:
            }

            // Day counts start at 1. In a non-leap year, 45 lies past January's 31 days, so the
            // month is 1 and the day is 45 - 31 = 14, which gives "14th Feb". A value below 1
            // gives day 0 and an empty label.
            return dayOfMonth == 0 ? "" : String.valueOf(dayOfMonth) + appendix + " " + monthName;
        }
    }

    private int getDaysForMonth(int month, int year) {
        // month is 0-based
        if (month == 1) {
            boolean is29Feb = false;

            // Before 1582, every fourth year is a leap year, and years below 1 are shifted up by
            // one first. From 1583 on, years divisible by 100 are leap years only when they are
            // also divisible by 400. The year 1582 itself gets 28.
            if (year < 1582)
                is29Feb = (year < 1 ? year + 1 : year) % 4 == 0;
            else if (year > 1582)
                is29Feb = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);

            return is29Feb ? 29 : 28;
        }
        if (month == 3 || month == 5 || month == 8 || month == 10)
            return 30;
        else
            return 31;
    }

    private int determineMonth(int dayOfYear) {
        int month = -1;
        int days = 0;
        // The loop stops at the first month whose running total reaches the day count. For
        // example, 31 stops at month 0, and 32 goes on to month 1 with a total of 59.
        while (days < dayOfYear) {
            month = month + 1;

            if (month >= 12)
                month = 0;

            days += getDaysForMonth(month, year);
        }

        // A day count of 0 or less skips the loop, leaving -1, which is raised to 0 so January is
        // used.
        return Math.max(month, 0);
    }

    private int determineDayOfMonth(int days, int month) {
        int i = 0;
        int count = 0;

        while (i < month) {
            count += getDaysForMonth(i % 12, year);
            i++;
        }
        return days - count;
    }
}
