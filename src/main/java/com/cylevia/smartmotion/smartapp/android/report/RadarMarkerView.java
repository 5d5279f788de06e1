/*
 * It adds no behaviour of its own, so any change to MyMarkerView's rounding or offset also changes
 * what the radar charts show.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.content.Context;

import com.cylevia.smartmotion.smartapp.android.MyMarkerView;

/**
 * Marker box for the segmental radar charts: shows the selected radar value as a whole number,
 * centred above the point, as MyMarkerView does.
 */
public class RadarMarkerView extends MyMarkerView {

    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
