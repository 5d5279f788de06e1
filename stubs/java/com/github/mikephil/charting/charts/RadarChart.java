// Stand-in for the MPAndroidChart chart library, which no registry serves here: a radar (spider web) chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.renderer.XAxisRendererRadarChart;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws a web of spokes (one per entry index) and rings at the y axis label values, then each
 * visible data set as a polygon (value i on spoke i, scaled by the y axis range) with an optional
 * fill. The x axis labels are drawn past the spoke ends by the x axis renderer.
 */
public class RadarChart extends PieRadarChartBase<RadarData> {

    protected YAxis mYAxis;
    protected XAxisRendererRadarChart mXAxisRenderer;

    private float mWebLineWidth = Utils.convertDpToPixel(2.5f);
    private float mInnerWebLineWidth = Utils.convertDpToPixel(1.5f);
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebColorInner = Color.rgb(122, 122, 122);
    private int mWebAlpha = 150;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        mYAxis = new YAxis(YAxis.AxisDependency.LEFT);
        mXAxisRenderer = new XAxisRendererRadarChart(mViewPortHandler, mXAxis, this);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    /** Width in dp of the spokes. */
    public void setWebLineWidth(float width) {
        mWebLineWidth = Utils.convertDpToPixel(width);
    }

    /** Width in dp of the rings. */
    public void setWebLineWidthInner(float width) {
        mInnerWebLineWidth = Utils.convertDpToPixel(width);
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    /** Alpha (0 to 255) of the whole web. */
    public void setWebAlpha(int alpha) {
        mWebAlpha = alpha;
    }

    /** Number of spokes: the entry count of the largest data set. */
    public int getSpokeCount() {
        IRadarDataSet max = mData == null ? null : mData.getMaxEntryCountSet();
        return max == null ? 0 : max.getEntryCount();
    }

    /** Angle in degrees between two spokes. */
    public float getSliceAngle() {
        // With no data or only empty data sets, this stub divides by 1 and returns 360, unlike the
        // library, which divides by the largest set's entry count without a guard.
        return 360f / Math.max(1, getSpokeCount());
    }

    @Override
    protected void calcMinMax() {
        if (mData == null) {
            return;
        }
        mYAxis.calculate(mData.getYMin(), mData.getYMax());
        mXAxisRenderer.computeAxis(0f, getSpokeCount() - 1);
    }

    /** Leaves room past the spoke ends for the x labels. */
    @Override
    public float getRadius() {
        float labelRoom = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                ? Math.max(mXAxis.mLabelRotatedWidth, 2f * mXAxis.mLabelRotatedHeight) + mXAxis.getYOffset()
                : 0f;
        float full = super.getRadius();
        return Math.max(full * 0.3f, full - labelRoom);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        int spokes = getSpokeCount();
        if (spokes == 0) {
            return;
        }
        MPPointF c = getCenterOffsets();
        float radius = getRadius();
        float slice = getSliceAngle();
        float rotation = getRotationAngle();
        float yMin = mYAxis.mAxisMinimum;
        // The range is held at 1e-6 or more so a flat axis still gives a finite factor; the
        // library divides by the axis range as it is.
        float factor = radius / Math.max(1e-6f, mYAxis.mAxisMaximum - yMin);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // spokes
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mWebLineWidth);
        paint.setColor(mWebColor);
        paint.setAlpha(mWebAlpha);
        for (int i = 0; i < spokes; i++) {
            float[] p = point(c, radius, rotation + i * slice);
            canvas.drawLine(c.x, c.y, p[0], p[1], paint);
        }
        // rings at the y label values
        mYAxis.computeLabels(yMin, mYAxis.mAxisMaximum);
        paint.setStrokeWidth(mInnerWebLineWidth);
        paint.setColor(mWebColorInner);
        paint.setAlpha(mWebAlpha);
        for (float v : mYAxis.mEntries) {
            float r = (v - yMin) * factor;
            if (r <= 0f) continue;
            canvas.drawPath(polygon(c, r, rotation, slice, spokes), paint);
        }

        // data
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IRadarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                RadarEntry e = set.getEntryForIndex(i);
                // A value below the axis minimum is drawn at the centre here, because the radius
                // is clamped at 0; the library does not clamp it.
                float r = Math.max(0f, (e.getY() - yMin) * factor * mPhaseY);
                float[] p = point(c, r, rotation + i * slice * mPhaseX);
                if (i == 0) path.moveTo(p[0], p[1]);
                else path.lineTo(p[0], p[1]);
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);

            if (set.isDrawValuesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(set.getValueTextSize());
                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    RadarEntry e = set.getEntryForIndex(i);
                    float[] p = point(c, Math.max(0f, (e.getY() - yMin) * factor * mPhaseY), rotation + i * slice);
                    paint.setColor(set.getValueTextColor(i));
                    String text = set.getValueFormatter() != null
                            ? set.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler)
                            : String.format(java.util.Locale.getDefault(), "%.1f", e.getY());
                    canvas.drawText(text, p[0], p[1] - Utils.convertDpToPixel(4f), paint);
                }
            }
        }

        // y labels up the first spoke
        if (mYAxis.isEnabled() && mYAxis.isDrawLabelsEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(mYAxis.getTextSize());
            paint.setTypeface(mYAxis.getTypeface());
            paint.setColor(mYAxis.getTextColor());
            paint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < mYAxis.mEntries.length; i++) {
                float[] p = point(c, (mYAxis.mEntries[i] - yMin) * factor, rotation);
                canvas.drawText(mYAxis.getFormattedLabel(i), p[0] + mYAxis.getXOffset(), p[1], paint);
            }
        }

        mXAxisRenderer.renderAxisLabels(canvas);
    }

    private static float[] point(MPPointF c, float r, float angleDegrees) {
        double rad = Math.toRadians(angleDegrees);
        return new float[]{(float) (c.x + r * Math.cos(rad)), (float) (c.y + r * Math.sin(rad))};
    }

    private static Path polygon(MPPointF c, float r, float rotation, float slice, int corners) {
        Path path = new Path();
        for (int i = 0; i < corners; i++) {
            float[] p = point(c, r, rotation + i * slice);
            if (i == 0) path.moveTo(p[0], p[1]);
            else path.lineTo(p[0], p[1]);
        }
        path.close();
        return path;
    }
}
