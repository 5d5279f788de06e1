// Stand-in for the PhotoView library (com.github.chrisbanes.photoview), which no registry serves here: an ImageView that shows a whole picture, fitted and centred.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for viewing a single picture. The stand-in has no zoom gestures: it shows the
 * picture fitted inside the view and centred, through the usual ImageView setters
 * (setImageBitmap and the like).
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
