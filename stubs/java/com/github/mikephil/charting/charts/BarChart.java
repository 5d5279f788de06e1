// Stand-in for the MPAndroidChart chart library, which no registry serves here: a bar chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws one bar from 0 to each entry's value, coloured by the set's getColor(index), with an
 * optional grey shadow over the whole range and optional value texts. A selected bar is darkened.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mFitBars = false;
    private boolean mHighlightFullBarEnabled = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Value texts go above the bar's end instead of just inside it. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Bars at both ends are kept whole; this stand-in always keeps half a bar of room there. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /** A tap selects the whole stacked bar rather than one part of it. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        // The flag is stored and never read here, while in the library it decides whether a tap on
        // a stacked bar selects the whole stack or one part of it.
        mHighlightFullBarEnabled = enabled;
    }

    @Override
    protected float getXRangePadding() {
        return mData != null ? mData.getBarWidth() / 2f : 0.5f;
    }

    @Override
    protected boolean isYRangeFromZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        // Values are shown here while fewer entries than the limit lie in the visible window,
        // while the library compares all entries of the data with the limit times the x zoom.
        boolean drawValues = countVisibleEntries() < mMaxVisibleCount;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint shadow = new Paint();
        // Shadows always use this fixed grey here, while the library takes each data set's bar
        // shadow colour, with this grey as its default.
        shadow.setColor(Color.rgb(215, 215, 215));
        Paint dim = new Paint();
        dim.setColor(Color.argb(90, 0, 0, 0));
        float textGap = Utils.convertDpToPixel(4.5f);

        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            if (!set.isVisible()) continue;
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (mDrawBarShadow) {
                    canvas.drawRect(barRect(e.getX(), half, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum), shadow);
                }
                RectF bar = barRect(e.getX(), half, 0f, e.getY() * mPhaseY);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar, paint);
                if (isHighlighted(s, e)) {
                    canvas.drawRect(bar, dim);
                }
                if (drawValues && set.isDrawValuesEnabled()) {
                    paint.setTextSize(set.getValueTextSize());
                    paint.setColor(set.getValueTextColor(i));
                    String text = formatValue(set, e, s);
                    boolean positive = e.getY() >= 0;
                    if (isHorizontal()) {
                        paint.setTextAlign(mDrawValueAboveBar == positive ? Paint.Align.LEFT : Paint.Align.RIGHT);
                        float x = positive == mDrawValueAboveBar ? bar.right + textGap : bar.right - textGap;
                        if (!positive) x = mDrawValueAboveBar ? bar.left - textGap : bar.left + textGap;
                        canvas.drawText(text, x, bar.centerY() + paint.getTextSize() / 3f, paint);
                    } else {
                        paint.setTextAlign(Paint.Align.CENTER);
                        float y = positive
                                ? (mDrawValueAboveBar ? bar.top - textGap : bar.top + textGap + paint.getTextSize())
                                : (mDrawValueAboveBar ? bar.bottom + textGap + paint.getTextSize() : bar.bottom - textGap);
                        canvas.drawText(text, bar.centerX(), y, paint);
                    }
                }
            }
        }
    }

    /** The pixel rectangle of a bar at x, half a bar width to each side, from y0 to y1. */
    private RectF barRect(float x, float half, float y0, float y1) {
        float[] a = toPixel(x - half, y0);
        float[] b = toPixel(x + half, y1);
        return new RectF(Math.min(a[0], b[0]), Math.min(a[1], b[1]),
                Math.max(a[0], b[0]), Math.max(a[1], b[1]));
    }
}
