/*
 * The same marker as MyMarkerFloatView but with whole numbers; RadarMarkerView inherits both the
 * rounding and the offset.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Marker box for the report line charts: shows the selected entry's value as a whole number (for
 * example 72.6 shows as "73"), centred above the point.
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Math.round on a float rounds halves up, so 72.5 shows "73" and -2.5 shows "-2".
        tvContent.setText(String.valueOf(Math.round(e.getY())));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // A 120 by 60 pixel box gives the offset (-60, -60): centred on the point horizontally,
        // with its bottom edge on the point.
        return MPPointF.getInstance(-(getWidth() / 2f), -getHeight());
    }
}
