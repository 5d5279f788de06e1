// Stand-in for the MPAndroidChart chart library, which no registry serves here: a pie chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one slice per entry, sized by its share of the total and coloured by the set's
 * getColor(index), with an optional hole and ring in the middle. Each slice shows its value
 * (as a percent of the total when setUsePercentValues is on) and its label, outside with a
 * connecting line or inside under the value.
 */
public class PieChart extends PieRadarChartBase<PieData> {

    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Radius of the ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    /** Whether a centre text is drawn; this chart has none to draw. */
    public void setDrawCenterText(boolean enabled) {
        // The flag is stored but nothing here reads it, and this stub has no centre text at all;
        // in MPAndroidChart's PieChart it switches the drawing of the text set with setCenterText.
        mDrawCenterText = enabled;
    }

    /**
     * This stub computes nothing here and works the sweep of each slice out inside drawChart,
     * while MPAndroidChart's PieChart works out the slice angles at this step.
     */
    @Override
    protected void calcMinMax() {
        // slices are sized from the total when drawn
    }

    @Override
    protected List<LegendItem> getLegendItems() {
        List<LegendItem> items = new ArrayList<>();
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                String label = set.getEntryForIndex(i).getLabel();
                if (label != null && label.length() > 0) {
                    items.add(new LegendItem(label, set.getColor(i)));
                }
            }
        }
        return items;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        if (set == null || total <= 0f || !set.isVisible()) {
            return;
        }
        // Only the x (label) position is read, so values are always drawn inside the slice;
        // MPAndroidChart's PieDataSet also has a y value position that can move the values
        // outside.
        boolean outside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        MPPointF c = getCenterOffsets();
        float radius = getRadius() * (outside ? 0.7f : 1f);
        RectF oval = new RectF(c.x - radius, c.y - radius, c.x + radius, c.y + radius);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        float angle = getRotationAngle();
        int count = set.getEntryCount();
        float[] mids = new float[count];
        for (int i = 0; i < count; i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f * mPhaseY;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            mids[i] = angle + sweep / 2f;
            angle += sweep;
        }

        if (mDrawHole) {
            paint.setColor(mTransparentCircleColor);
            paint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(c.x, c.y, radius * mTransparentCircleRadiusPercent / 100f, paint);
            paint.setColor(mHoleColor);
            canvas.drawCircle(c.x, c.y, radius * mHoleRadiusPercent / 100f, paint);
        }

        if (!set.isDrawValuesEnabled()) {
            return;
        }
        float valueRadius = mDrawHole ? radius * (1f + mHoleRadiusPercent / 100f) / 2f : radius * 0.6f;
        paint.setTextSize(set.getValueTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        PieDataSet pieSet = set instanceof PieDataSet ? (PieDataSet) set : null;
        for (int i = 0; i < count; i++) {
            PieEntry e = set.getEntryForIndex(i);
            if (e.getY() == 0f) continue;
            float value = mUsePercentValues ? e.getY() / total * 100f : e.getY();
            String text = set.getValueFormatter() != null
                    ? set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler)
                    : String.format(java.util.Locale.getDefault(), "%.1f", value);
            double rad = Math.toRadians(mids[i]);
            float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
            paint.setColor(set.getValueTextColor(i));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(text, c.x + cos * valueRadius, c.y + sin * valueRadius + paint.getTextSize() / 3f, paint);

            String label = e.getLabel();
            if (label == null || label.length() == 0) continue;
            if (outside) {
                float start = radius * (pieSet != null ? pieSet.getValueLinePart1OffsetPercentage() : 75f) / 100f;
                float part1 = radius * (pieSet != null ? pieSet.getValueLinePart1Length() : 0.3f);
                float part2 = radius * (pieSet != null ? pieSet.getValueLinePart2Length() : 0.4f);
                float x1 = c.x + cos * start, y1 = c.y + sin * start;
                float x2 = c.x + cos * (radius + part1 * 0.5f), y2 = c.y + sin * (radius + part1 * 0.5f);
                float x3 = x2 + (cos >= 0 ? part2 : -part2);
                paint.setColor(set.getValueLineColor());
                paint.setStrokeWidth(1f);
                canvas.drawLine(x1, y1, x2, y2, paint);
                canvas.drawLine(x2, y2, x3, y2, paint);
                paint.setColor(set.getValueTextColor(i));
                paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(label, x3 + (cos >= 0 ? 4f : -4f), y2 + paint.getTextSize() / 3f, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            } else {
                canvas.drawText(label, c.x + cos * valueRadius,
                        c.y + sin * valueRadius + paint.getTextSize() * 1.4f, paint);
            }
        }
    }
}
