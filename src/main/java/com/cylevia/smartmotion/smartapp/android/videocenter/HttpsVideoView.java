/*
 * Adds no behaviour to VideoView; the three constructors forward to it, so the view can be built
 * in code or inflated from layout XML, with or without a default style attribute.
 */
package com.cylevia.smartmotion.smartapp.android.videocenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view of the player screen, which plays the http(s) video URL it is given with
 * setVideoURI.
 */
public class HttpsVideoView extends VideoView {

    public HttpsVideoView(Context context) {
        super(context);
    }

    public HttpsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HttpsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
