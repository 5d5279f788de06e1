/*
 * Radar x-axis renderer for labels split by "\n". computeSize sizes labels by the first line of
 * the longest label. drawLabel draws a multi-line label as two offset lines and leaves single-line
 * labels to the library.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRendererRadarChart;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyXAxisRendererRadarChart extends XAxisRendererRadarChart {

    public MyXAxisRendererRadarChart(ViewPortHandler viewPortHandler, XAxis xAxis, RadarChart chart) {
        super(viewPortHandler, xAxis, chart);
    }

    @Override
    protected void drawLabels(Canvas c, float angle, MPPointF anchor) {
        super.drawLabels(c, angle, anchor);
    }

    @Override
    protected void computeSize() {
        // getLongestLabel compares whole strings, newlines included; only the part before the
        // first break is then measured, e.g. "LEFT ARM\nMAX" is sized as "LEFT ARM".
        String longest = mXAxis.getLongestLabel();
        String[] splitlongest = longest.split("\n");

        if(splitlongest.length>1){
            longest = splitlongest[0];
        }
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());

        final FSize labelSize = Utils.calcTextSize(mAxisLabelPaint, longest);

        final float labelWidth = labelSize.width;
        // Height is one line of "Q" text, so a two-line label reserves the height of a single
        // line.
        final float labelHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q");

        final FSize labelRotatedSize = Utils.getSizeOfRotatedRectangleByDegrees(
                labelWidth,
                labelHeight,
                mXAxis.getLabelRotationAngle());

        mXAxis.mLabelWidth = Math.round(labelWidth);
        mXAxis.mLabelHeight = Math.round(labelHeight);
        mXAxis.mLabelRotatedWidth = Math.round(labelRotatedSize.width);
        mXAxis.mLabelRotatedHeight = Math.round(labelRotatedSize.height);
        // Both pooled FSize objects return to the pool once their values are copied into the axis,
        // so they must not be read afterwards.
        FSize.recycleInstance(labelRotatedSize);
        FSize.recycleInstance(labelSize);
    }

    @Override
    protected void drawLabel(
            Canvas c,
            String formattedLabel,
            float x,
            float y,
            MPPointF anchor,
            float angleDegrees) {

        String[] labels = formattedLabel.split("\n");
        if(labels.length>1) {
            Utils.drawXAxisValue(c, labels[0], x, y, mAxisLabelPaint, anchor, angleDegrees);
            // The second line is shifted by the text size on both axes: at a 30 px text size it
            // starts 30 px right of and 30 px below the first. Lines after the second are not
            // drawn.
            Utils.drawXAxisValue(c, labels[1], x+mAxisLabelPaint.getTextSize(), y+mAxisLabelPaint.getTextSize(), mAxisLabelPaint, anchor, angleDegrees);
        }else{
            super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees);
        }
    }
}
