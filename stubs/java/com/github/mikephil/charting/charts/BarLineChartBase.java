// Stand-in for the MPAndroidChart chart library, which no registry serves here: the base of charts with an x axis and two y axes (line and bar charts).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * A chart with an x axis and a left and a right y axis. The whole y range is always shown; along
 * x a window is shown whose width follows setVisibleXRangeMaximum and the zoom, and which can be
 * dragged. A tap selects the nearest entry: the listener is told and the marker drawn there.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;

    protected boolean mDragEnabled;
    protected boolean mScaleXEnabled;
    protected boolean mScaleYEnabled;
    protected boolean mPinchZoomEnabled;
    protected boolean mDrawGridBackground;
    protected int mMaxVisibleCount;

    protected float mVisibleXRangeMaximum;
    protected float mScaleX;
    protected float mMinScaleX;
    protected float mMinScaleY;
    /** Left end of the visible x window; NaN means the start of the data. */
    protected float mViewXMin;
    protected float[] mCustomViewPortOffsets;

    private float mTouchDownX;
    private float mTouchDownY;
    private float mLastTouchX;
    private float mLastTouchY;
    private boolean mDragging;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mDragEnabled = true;
        mScaleXEnabled = true;
        mScaleYEnabled = true;
        mPinchZoomEnabled = false;
        // The grid background is drawn by default here, while the library starts with it off.
        mDrawGridBackground = true;
        mMaxVisibleCount = 100;
        mVisibleXRangeMaximum = Float.MAX_VALUE;
        mScaleX = 1f;
        mMinScaleX = 1f;
        mMinScaleY = 1f;
        mViewXMin = Float.NaN;
    }

    // ---- axes and settings ----

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Value texts are drawn only while fewer entries than this are visible. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** The visible x window is at most this wide. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        // The limit is applied anew at each draw against the current x range, so it may be set
        // before the data, while the library turns it into a zoom limit at once, against the data
        // already set.
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** The smallest zoom factors allowed (values below 1 allow zooming out). */
    public void setScaleMinima(float scaleX, float scaleY) {
        mMinScaleX = scaleX;
        // The y minimum is stored and never read here, as the y zoom always stays at 1, while the
        // library limits its y zoom with it.
        mMinScaleY = scaleY;
        if (mScaleX < scaleX) {
            mScaleX = scaleX;
        }
        invalidate();
    }

    /** Multiplies the x zoom by scaleX (y is always shown whole). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // The pixel point x, y is ignored, so the window keeps its left end instead of zooming
        // around that point as the library does.
        mScaleX = Math.max(mMinScaleX, mScaleX * scaleX);
        invalidate();
    }

    /** Resets the zoom and shows the x window from the start of the data. */
    public void fitScreen() {
        mScaleX = 1f;
        mViewXMin = Float.NaN;
        invalidate();
    }

    /** Puts the left end of the visible x window at this x value. */
    public void moveViewToX(float xValue) {
        mViewXMin = xValue;
        invalidate();
    }

    /** The whole y range is always visible, so there is nothing to move. */
    public void centerViewToY(float yValue, YAxis.AxisDependency axis) {
        invalidate();
    }

    /** Fixed offsets in pixels around the content, instead of ones computed from the labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    // ---- ranges ----

    /** Room added on both ends of the x range (half a bar for bar charts). */
    protected float getXRangePadding() {
        return 0f;
    }

    /** Whether the y range always reaches 0 (bars grow from 0). */
    protected boolean isYRangeFromZero() {
        return false;
    }

    /** Bars laid out along y instead of x. */
    protected boolean isHorizontal() {
        return false;
    }

    @Override
    protected void calcMinMax() {
        float xMin = 0f, xMax = 1f;
        float leftMin = Float.MAX_VALUE, leftMax = -Float.MAX_VALUE;
        float rightMin = Float.MAX_VALUE, rightMax = -Float.MAX_VALUE;
        if (mData != null && mData.getEntryCount() > 0) {
            xMin = mData.getXMin();
            xMax = mData.getXMax();
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                if (set.getEntryCount() == 0) continue;
                if (set.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                    rightMin = Math.min(rightMin, set.getYMin());
                    rightMax = Math.max(rightMax, set.getYMax());
                } else {
                    leftMin = Math.min(leftMin, set.getYMin());
                    leftMax = Math.max(leftMax, set.getYMax());
                }
            }
        }
        // an axis without data of its own follows the other one
        if (leftMin > leftMax) {
            leftMin = rightMin <= rightMax ? rightMin : 0f;
            leftMax = rightMin <= rightMax ? rightMax : 1f;
        }
        if (rightMin > rightMax) {
            rightMin = leftMin;
            rightMax = leftMax;
        }
        if (isYRangeFromZero()) {
            leftMin = Math.min(0f, leftMin);
            leftMax = Math.max(0f, leftMax);
            rightMin = Math.min(0f, rightMin);
            rightMax = Math.max(0f, rightMax);
        }
        float pad = getXRangePadding();
        if (!mXAxis.isAxisMinCustom()) {
            mXAxis.mAxisMinimum = xMin - pad;
        }
        if (!mXAxis.isAxisMaxCustom()) {
            mXAxis.mAxisMaximum = xMax + pad;
        }
        if (mXAxis.mAxisMaximum <= mXAxis.mAxisMinimum) {
            mXAxis.mAxisMaximum = mXAxis.mAxisMinimum + 1f;
        }
        mAxisLeft.calculate(leftMin, leftMax);
        mAxisRight.calculate(rightMin, rightMax);
    }

    public float getXChartMin() {
        return mXAxis.mAxisMinimum;
    }

    public float getXChartMax() {
        return mXAxis.mAxisMaximum;
    }

    public float getYChartMin() {
        return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum);
    }

    public float getYChartMax() {
        return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum);
    }

    /** Width of the visible x window. */
    public float getVisibleXRange() {
        return getHighestVisibleX() - getLowestVisibleX();
    }

    private float visibleWidth() {
        float total = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        float visible = Math.min(total, mVisibleXRangeMaximum);
        if (mScaleX > 0f) {
            visible = Math.min(visible, total / mScaleX);
        }
        return visible;
    }

    public float getLowestVisibleX() {
        float total = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        float visible = visibleWidth();
        float lo = Float.isNaN(mViewXMin) ? mXAxis.mAxisMinimum : mViewXMin;
        lo = Math.min(lo, mXAxis.mAxisMinimum + total - visible);
        return Math.max(lo, mXAxis.mAxisMinimum);
    }

    public float getHighestVisibleX() {
        return Math.min(mXAxis.mAxisMaximum, getLowestVisibleX() + visibleWidth());
    }

    // ---- value <-> pixel ----

    /** The pixel of a data point, for the visible x window and the left axis range. */
    protected float[] toPixel(float x, float y) {
        return toPixel(x, y, mAxisLeft);
    }

    protected float[] toPixel(float x, float y, YAxis axis) {
        RectF c = mViewPortHandler.getContentRect();
        float lo = getLowestVisibleX();
        float xRange = Math.max(1e-6f, getHighestVisibleX() - lo);
        float yRange = Math.max(1e-6f, axis.mAxisMaximum - axis.mAxisMinimum);
        float fx = (x - lo) / xRange;
        float fy = (y - axis.mAxisMinimum) / yRange;
        if (isHorizontal()) {
            return new float[]{c.left + fy * c.width(), c.bottom - fx * c.height()};
        }
        return new float[]{c.left + fx * c.width(), c.bottom - fy * c.height()};
    }

    /** The x value at a pixel. */
    protected float pixelToX(float px, float py) {
        RectF c = mViewPortHandler.getContentRect();
        float lo = getLowestVisibleX();
        float xRange = getHighestVisibleX() - lo;
        float f = isHorizontal()
                ? (c.bottom - py) / Math.max(1f, c.height())
                : (px - c.left) / Math.max(1f, c.width());
        return lo + f * xRange;
    }

    // ---- layout ----

    private Paint labelPaint(AxisBase axis) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(axis.getTextSize());
        p.setTypeface(axis.getTypeface());
        p.setColor(axis.getTextColor());
        return p;
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float widestLabel(AxisBase axis) {
        if (!showsLabels(axis)) {
            return 0f;
        }
        Paint p = labelPaint(axis);
        float w = 0f;
        for (int i = 0; i < axis.mEntries.length; i++) {
            w = Math.max(w, p.measureText(axis.getFormattedLabel(i)));
        }
        return w + 2 * axis.getXOffset();
    }

    private float labelRowHeight(AxisBase axis) {
        if (!showsLabels(axis)) {
            return 0f;
        }
        return axis.getTextSize() + 2 * axis.getYOffset();
    }

    private void computeAxisLabels() {
        mXAxis.computeLabels(getLowestVisibleX(), getHighestVisibleX());
        mAxisLeft.computeLabels(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRight.computeLabels(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
    }

    @Override
    protected void calculateOffsets() {
        computeAxisLabels();
        if (mCustomViewPortOffsets != null) {
            float[] o = mCustomViewPortOffsets;
            mViewPortHandler.restrainViewPort(o[0], o[1], o[2], o[3]);
            return;
        }
        float base = Utils.convertDpToPixel(8f);
        float left, top, right, bottom;
        if (isHorizontal()) {
            left = widestLabel(mXAxis);
            right = 0f;
            top = labelRowHeight(mAxisRight);
            bottom = labelRowHeight(mAxisLeft);
        } else {
            left = widestLabel(mAxisLeft);
            right = widestLabel(mAxisRight);
            float xRow = labelRowHeight(mXAxis);
            // Any position other than TOP is laid out as BOTTOM here, while the library also
            // places x labels on both sides or inside the content for its other positions.
            boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
            top = xOnTop ? xRow : 0f;
            bottom = xOnTop ? 0f : xRow;
        }
        float legend = getLegendHeight();
        if (isLegendOnTop()) {
            top += legend;
        } else {
            bottom += legend;
        }
        mViewPortHandler.restrainViewPort(
                base + left + mExtraLeftOffset,
                base + top + mExtraTopOffset,
                base + right + mExtraRightOffset,
                base + bottom + mExtraBottomOffset);
    }

    // ---- drawing ----

    /** Draws the data sets inside the content area (already clipped to it). */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (mDrawGridBackground) {
            p.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, p);
        }

        drawGrid(canvas, c);

        canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        canvas.restore();

        drawAxisLines(canvas, c);
        drawAxisLabels(canvas, c);
    }

    private void drawGrid(Canvas canvas, RectF c) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(Utils.convertDpToPixel(0.7f));
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            p.setColor(mXAxis.getGridColor());
            p.setPathEffect(mXAxis.getGridDashPathEffect());
            for (float v : mXAxis.mEntries) {
                float[] px = toPixel(v, mAxisLeft.mAxisMinimum);
                if (isHorizontal()) {
                    canvas.drawLine(c.left, px[1], c.right, px[1], p);
                } else {
                    canvas.drawLine(px[0], c.top, px[0], c.bottom, p);
                }
            }
        }
        // Only one y axis draws grid lines here, the left one when it is enabled and otherwise the
        // right one, while the library draws each enabled axis's own grid lines.
        YAxis yGrid = mAxisLeft.isEnabled() ? mAxisLeft : mAxisRight;
        if (yGrid.isEnabled() && yGrid.isDrawGridLinesEnabled()) {
            p.setColor(yGrid.getGridColor());
            p.setPathEffect(yGrid.getGridDashPathEffect());
            for (float v : yGrid.mEntries) {
                float[] px = toPixel(getLowestVisibleX(), v, yGrid);
                if (isHorizontal()) {
                    canvas.drawLine(px[0], c.top, px[0], c.bottom, p);
                } else {
                    canvas.drawLine(c.left, px[1], c.right, px[1], p);
                }
            }
        }
    }

    private void drawAxisLines(Canvas canvas, RectF c) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStrokeWidth(Utils.convertDpToPixel(1f));
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            p.setColor(mXAxis.getAxisLineColor());
            if (isHorizontal()) {
                canvas.drawLine(c.left, c.top, c.left, c.bottom, p);
            } else {
                float y = xOnTop ? c.top : c.bottom;
                canvas.drawLine(c.left, y, c.right, y, p);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            p.setColor(mAxisLeft.getAxisLineColor());
            if (isHorizontal()) {
                canvas.drawLine(c.left, c.bottom, c.right, c.bottom, p);
            } else {
                canvas.drawLine(c.left, c.top, c.left, c.bottom, p);
            }
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            p.setColor(mAxisRight.getAxisLineColor());
            if (isHorizontal()) {
                canvas.drawLine(c.left, c.top, c.right, c.top, p);
            } else {
                canvas.drawLine(c.right, c.top, c.right, c.bottom, p);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, RectF c) {
        if (showsLabels(mXAxis)) {
            Paint p = labelPaint(mXAxis);
            boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
            for (int i = 0; i < mXAxis.mEntries.length; i++) {
                String text = mXAxis.getFormattedLabel(i);
                float[] px = toPixel(mXAxis.mEntries[i], mAxisLeft.mAxisMinimum);
                if (isHorizontal()) {
                    p.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(text, c.left - mXAxis.getXOffset(), px[1] + p.getTextSize() / 3f, p);
                } else {
                    p.setTextAlign(Paint.Align.CENTER);
                    float y = xOnTop ? c.top - mXAxis.getYOffset()
                            : c.bottom + mXAxis.getYOffset() + p.getTextSize();
                    canvas.drawText(text, px[0], y, p);
                }
            }
        }
        drawYLabels(canvas, c, mAxisLeft, true);
        drawYLabels(canvas, c, mAxisRight, false);
    }

    private void drawYLabels(Canvas canvas, RectF c, YAxis axis, boolean left) {
        if (!showsLabels(axis)) {
            return;
        }
        Paint p = labelPaint(axis);
        for (int i = 0; i < axis.mEntries.length; i++) {
            String text = axis.getFormattedLabel(i);
            float[] px = toPixel(getLowestVisibleX(), axis.mEntries[i], axis);
            if (isHorizontal()) {
                p.setTextAlign(Paint.Align.CENTER);
                float y = left ? c.bottom + axis.getYOffset() + p.getTextSize() : c.top - axis.getYOffset();
                canvas.drawText(text, px[0], y, p);
            } else {
                p.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = left ? c.left - axis.getXOffset() : c.right + axis.getXOffset();
                canvas.drawText(text, x, px[1] + p.getTextSize() / 3f, p);
            }
        }
    }

    /** Number of entries inside the visible x window. */
    protected int countVisibleEntries() {
        if (mData == null) {
            return 0;
        }
        float lo = getLowestVisibleX(), hi = getHighestVisibleX();
        int count = 0;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                if (x >= lo && x <= hi) count++;
            }
        }
        return count;
    }

    /** The text drawn at an entry: the set's formatter, or the number with one decimal. */
    protected String formatValue(IDataSet<? extends Entry> set, Entry e, int dataSetIndex) {
        if (set.getValueFormatter() != null) {
            return set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler);
        }
        return String.format(java.util.Locale.getDefault(), "%.1f", e.getY());
    }

    protected boolean isHighlighted(int dataSetIndex, Entry e) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h.getDataSetIndex() == dataSetIndex && h.getX() == e.getX() && h.getY() == e.getY()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        return toPixel(e.getX(), e.getY() * mPhaseY);
    }

    // ---- touch ----

    /** The visible entry nearest to the pixel, or null. */
    protected Highlight getHighlightByTouchPoint(float px, float py) {
        if (mData == null) {
            return null;
        }
        float lo = getLowestVisibleX(), hi = getHighestVisibleX();
        Highlight best = null;
        // No distance limit applies, so a tap anywhere selects the nearest visible entry, while
        // the library selects nothing when that entry is farther away than its maximum highlight
        // distance.
        double bestDistance = Double.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isVisible()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < lo || e.getX() > hi) continue;
                float[] p = toPixel(e.getX(), e.getY());
                double along = isHorizontal() ? p[1] - py : p[0] - px;
                double across = isHorizontal() ? p[0] - px : p[1] - py;
                // nearest along the x direction first, then nearest across it
                double distance = along * along * 100 + across * across;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        // Only single-pointer drags and taps are handled here, and extra pointers, flings and
        // double taps do nothing, so there is no pinch zoom, no double-tap zoom and no glide after
        // a drag as in the library, and the pinch and scale settings have no effect.
        float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = mLastTouchX = event.getX();
                mTouchDownY = mLastTouchY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mTouchDownX, event.getY() - mTouchDownY) > slop) {
                    mDragging = true;
                }
                if (mDragging && mDragEnabled) {
                    RectF c = mViewPortHandler.getContentRect();
                    float lo = getLowestVisibleX();
                    float visible = getHighestVisibleX() - lo;
                    float total = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
                    if (visible < total) {
                        float delta = isHorizontal()
                                ? (event.getY() - mLastTouchY) / Math.max(1f, c.height())
                                : -(event.getX() - mLastTouchX) / Math.max(1f, c.width());
                        mViewXMin = lo + delta * visible;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        invalidate();
                    }
                }
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    if (mHighLightPerTapEnabled) {
                        Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                        boolean sameAsBefore = h != null && mIndicesToHighlight != null
                                && h.equalTo(mIndicesToHighlight[0]);
                        highlightValue(sameAsBefore ? null : h, true);
                    }
                    performClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
