// Stand-in for the MPAndroidChart chart library, which no registry serves here: the base chart view (data, legend, selection, marker, animation).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view: keeps its data, components, listener and marker, and draws them plainly.
 * Subclasses compute their ranges (calcMinMax), their content area (calculateOffsets) and draw
 * the data (drawChart). Without data it shows a short "no data" text.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Legend mLegend;
    protected Description mDescription;
    protected MarkerView mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight[] mIndicesToHighlight;

    protected boolean mTouchEnabled;
    protected boolean mHighLightPerTapEnabled;
    protected float mDragDecelerationFrictionCoef;
    protected float mPhaseX;
    protected float mPhaseY;
    protected float mExtraLeftOffset;
    protected float mExtraTopOffset;
    protected float mExtraRightOffset;
    protected float mExtraBottomOffset;

    protected Paint mRenderPaint;
    protected Paint mTextPaint;
    private String mNoDataText;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** Creates the components and paints; runs from every constructor. */
    protected void init() {
        setWillNotDraw(false);
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mLegend = new Legend();
        mDescription = new Description();
        mTouchEnabled = true;
        mHighLightPerTapEnabled = true;
        mDragDecelerationFrictionCoef = 0.9f;
        mPhaseX = 1f;
        mPhaseY = 1f;
        mNoDataText = "No chart data available.";
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    // ---- data ----

    /** Sets the data, clears any selection and redraws. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    /** Drops the data and any selection and redraws, so the chart shows its "no data" text. */
    public void clear() {
        setData(null);
    }

    public T getData() {
        return mData;
    }

    /** Recomputes ranges after the data changed, and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            calcMinMax();
        }
        invalidate();
    }

    protected abstract void calcMinMax();

    protected abstract void calculateOffsets();

    protected abstract void drawChart(Canvas canvas);

    /** Where the marker for this entry is drawn, or null if this chart has no marker position. */
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        // This stub gives null, so drawMarkers never draws a marker unless a subclass overrides
        // this. MPAndroidChart's Chart returns the highlight's draw x and y here.
        return null;
    }

    // ---- components ----

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    /** null removes the description. */
    public void setDescription(Description description) {
        // This stub keeps the description but never draws it. MPAndroidChart's Chart draws an
        // enabled, non-null description in a corner of the view.
        mDescription = description;
    }

    // ---- interaction ----

    public void setTouchEnabled(boolean enabled) {
        // Nothing in this stub reads the touch or highlight-per-tap flags or handles touch events,
        // so taps never select an entry. In MPAndroidChart, the chart types' touch listeners
        // select the tapped value when these flags allow it.
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    /** Selects these entries (null or empty clears the selection) without telling the listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = (highs == null || highs.length == 0) ? null : highs;
        invalidate();
    }

    /** Selects one entry (null clears) and, if asked, tells the listener. */
    protected void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null ? null : getEntryForHighlight(high);
        if (e == null) {
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{high};
        }
        invalidate();
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }
    }

    /** The entry a selection points at, or null. */
    public Entry getEntryForHighlight(Highlight h) {
        if (mData == null || h == null) {
            return null;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        Entry sameX = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            // This stub matches only entries at exactly the highlight's x, and returns null if
            // there are none. MPAndroidChart's data looks up the entry closest to that x through
            // the data set's getEntryForXValue.
            if (e.getX() == h.getX()) {
                if (e.getY() == h.getY()) {
                    return e;
                }
                if (sameX == null) {
                    sameX = e;
                }
            }
        }
        return sameX;
    }

    /** Extra space in dp kept free around the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = Utils.convertDpToPixel(left);
        mExtraTopOffset = Utils.convertDpToPixel(top);
        mExtraRightOffset = Utils.convertDpToPixel(right);
        mExtraBottomOffset = Utils.convertDpToPixel(bottom);
    }

    // ---- animation ----

    /** Draws the data growing along x over the given time. */
    public void animateX(int durationMillis) {
        animatePhase(true, durationMillis, Easing.EasingOption.Linear);
    }

    /** Draws the data growing along y over the given time. */
    public void animateY(int durationMillis) {
        animatePhase(false, durationMillis, Easing.EasingOption.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animatePhase(false, durationMillis, easing);
    }

    public void animateXY(int durationMillisX, int durationMillisY,
                          Easing.EasingOption easingX, Easing.EasingOption easingY) {
        animatePhase(true, durationMillisX, easingX);
        animatePhase(false, durationMillisY, easingY);
    }

    private void animatePhase(final boolean xPhase, int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, durationMillis));
        animator.setInterpolator(new android.animation.TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return easing == null ? input : easing.getInterpolation(input);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (xPhase) {
                    mPhaseX = phase;
                } else {
                    mPhaseY = phase;
                }
                invalidate();
            }
        });
        animator.start();
    }

    // ---- drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (mData == null) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        calcMinMax();
        calculateOffsets();
        drawChart(canvas);
        drawLegend(canvas);
        drawMarkers(canvas);
    }

    private void drawMarkers(Canvas canvas) {
        if (mMarker == null || mIndicesToHighlight == null) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        for (Highlight h : mIndicesToHighlight) {
            Entry e = getEntryForHighlight(h);
            if (e == null) continue;
            float[] pos = getMarkerPosition(e, h);
            if (pos == null || !content.contains(pos[0], pos[1])) continue;
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    // ---- legend ----

    /** One legend line: a colour box and a label. */
    protected static class LegendItem {
        final String label;
        final int color;

        LegendItem(String label, int color) {
            this.label = label;
            this.color = color;
        }
    }

    /** One item per visible data set with a label; pie charts list their slices instead. */
    protected List<LegendItem> getLegendItems() {
        List<LegendItem> items = new ArrayList<>();
        if (mData == null) {
            return items;
        }
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.isVisible() && set.getLabel() != null && set.getLabel().length() > 0) {
                items.add(new LegendItem(set.getLabel(), set.getColor()));
            }
        }
        return items;
    }

    private boolean hasLegend() {
        return mLegend.isEnabled() && !getLegendItems().isEmpty();
    }

    /** Height of the legend row, kept free above or below the content. */
    protected float getLegendHeight() {
        if (!hasLegend()) {
            return 0f;
        }
        return Math.max(mLegend.getTextSize(), mLegend.getFormSize()) + 2 * mLegend.getYOffset();
    }

    protected boolean isLegendOnTop() {
        return mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
    }

    /** Draws the legend as one row at the top or bottom, aligned left, centre or right. */
    protected void drawLegend(Canvas canvas) {
        if (!hasLegend()) {
            return;
        }
        List<LegendItem> items = getLegendItems();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(mLegend.getTextSize());
        paint.setTypeface(mLegend.getTypeface());
        float form = mLegend.getFormSize();
        float gap = mLegend.getFormToTextSpace();
        float space = mLegend.getXEntrySpace();
        float total = 0f;
        for (LegendItem item : items) {
            total += form + gap + paint.measureText(item.label) + space;
        }
        total -= space;
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - mLegend.getXOffset() - total;
                break;
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            default:
                x = mLegend.getXOffset();
        }
        float rowHeight = getLegendHeight();
        float centerY = isLegendOnTop() ? rowHeight / 2f : getHeight() - rowHeight / 2f;
        for (LegendItem item : items) {
            paint.setColor(item.color);
            paint.setStyle(Paint.Style.FILL);
            switch (mLegend.getForm()) {
                case CIRCLE:
                    canvas.drawCircle(x + form / 2f, centerY, form / 2f, paint);
                    break;
                case LINE:
                    paint.setStrokeWidth(Utils.convertDpToPixel(2f));
                    canvas.drawLine(x, centerY, x + form, centerY, paint);
                    break;
                default:
                    canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, paint);
            }
            x += form + gap;
            paint.setColor(mLegend.getTextColor());
            canvas.drawText(item.label, x, centerY + paint.getTextSize() / 3f, paint);
            x += paint.measureText(item.label) + space;
        }
    }
}
