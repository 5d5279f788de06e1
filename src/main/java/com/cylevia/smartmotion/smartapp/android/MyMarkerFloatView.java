/*
 * MPAndroidChart draws this marker when a point is highlighted: refreshContent writes the entry's
 * value into the layout's tvContent view, the base class then measures the marker again, and
 * getOffset places the box relative to the point.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Locale;

/**
 * Marker box for report charts whose values have decimals (temperature, glucose and the like):
 * shows the selected entry's value with one decimal (for example 36.54 shows as "36.5"), centred
 * above the point.
 */
public class MyMarkerFloatView extends MarkerView {

    private final TextView tvContent;

    public MyMarkerFloatView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The device locale picks the decimal separator, so the same value shows as "36,5" where a
        // comma is used.
        tvContent.setText(String.format(Locale.getDefault(), "%.1f", e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return MPPointF.getInstance(-(getWidth() / 2f), -getHeight());
    }
}
