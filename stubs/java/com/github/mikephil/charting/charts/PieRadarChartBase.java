// Stand-in for the MPAndroidChart chart library, which no registry serves here: the base of round charts (pie and radar).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/**
 * A round chart drawn about the centre of its content area. The rotation angle (degrees,
 * clockwise from 3 o'clock) is where the first slice or axis starts.
 */
public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRotationAngle(float angle) {
        // A negative angle stays negative here, so -90 stays -90, while MPAndroidChart normalises
        // the angle into 0 to 360, which gives 270.
        mRotationAngle = angle % 360f;
        invalidate();
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** Whether dragging turns the chart; this stand-in keeps the angle fixed either way. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    @Override
    protected void calculateOffsets() {
        float base = Utils.convertDpToPixel(5f);
        float legend = getLegendHeight();
        float top = base + mExtraTopOffset + (isLegendOnTop() ? legend : 0f);
        float bottom = base + mExtraBottomOffset + (isLegendOnTop() ? 0f : legend);
        mViewPortHandler.restrainViewPort(base + mExtraLeftOffset, top, base + mExtraRightOffset, bottom);
    }

    /** Centre of the content area. */
    public MPPointF getCenterOffsets() {
        return MPPointF.getInstance(mViewPortHandler.getContentRect().centerX(),
                mViewPortHandler.getContentRect().centerY());
    }

    /** Radius of the round chart in pixels. */
    public float getRadius() {
        return Math.max(0f, Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f);
    }
}
