// Stand-in for the MPAndroidChart chart library, which no registry serves here: draws a radar chart's x axis labels past the spoke ends.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * One label per spoke: label i is the axis formatter's text for i, centred just past the end of
 * spoke i. computeSize measures the longest label so the chart can leave room for the labels.
 */
public class XAxisRendererRadarChart {

    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Paint mAxisLabelPaint;
    private final RadarChart mChart;

    public XAxisRendererRadarChart(ViewPortHandler viewPortHandler, XAxis xAxis, RadarChart chart) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mChart = chart;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** Puts one label at every whole value from min to max, then measures them. */
    public void computeAxis(float min, float max) {
        int count = max < min ? 0 : Math.round(max - min) + 1;
        mXAxis.mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            mXAxis.mEntries[i] = min + i;
        }
        mXAxis.mAxisMinimum = min;
        mXAxis.mAxisMaximum = Math.max(min, max);
        computeSize();
    }

    /** Stores the size of the longest label, plain and turned by the label angle, in the axis. */
    protected void computeSize() {
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        String longest = mXAxis.getLongestLabel();
        FSize size = Utils.calcTextSize(mAxisLabelPaint, longest);
        FSize rotated = Utils.getSizeOfRotatedRectangleByDegrees(size.width, size.height,
                mXAxis.getLabelRotationAngle());
        mXAxis.mLabelWidth = Math.round(size.width);
        mXAxis.mLabelHeight = Math.round(size.height);
        mXAxis.mLabelRotatedWidth = Math.round(rotated.width);
        mXAxis.mLabelRotatedHeight = Math.round(rotated.height);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        drawLabels(c, mXAxis.getLabelRotationAngle(), MPPointF.getInstance(0.5f, 0.5f));
    }

    /** Draws every label turned by angle (degrees), placed by the anchor of its box. */
    protected void drawLabels(Canvas c, float angle, MPPointF anchor) {
        MPPointF center = mChart.getCenterOffsets();
        float distance = mChart.getRadius() + mXAxis.mLabelRotatedWidth / 2f + mXAxis.getYOffset();
        float slice = mChart.getSliceAngle();
        // Draws one label per value in mEntries, so spoke i gets the text for min + i; for
        // example, min 1 puts the text for 1 on spoke 0. The library's radar renderer instead
        // loops over the entries of the largest data set and formats i itself.
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i], mXAxis);
            double rad = Math.toRadians(mChart.getRotationAngle() + i * slice);
            float x = (float) (center.x + distance * Math.cos(rad));
            float y = (float) (center.y + distance * Math.sin(rad)) - mXAxis.mLabelRotatedHeight / 2f;
            drawLabel(c, label, x, y, anchor, angle);
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y,
                             MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
