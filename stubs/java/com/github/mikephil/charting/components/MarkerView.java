// Stand-in for the MPAndroidChart chart library, which no registry serves here: a layout drawn next to the selected entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

/**
 * Inflates the given layout into itself. When an entry is selected the chart calls
 * refreshContent (subclasses fill their views there, then call super to re-measure) and then
 * draws this view at the entry's point moved by getOffset, kept inside the chart.
 */
public class MarkerView extends RelativeLayout {

    private WeakReference<Chart<?>> mWeakChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /** The chart this marker is drawn on; used to keep the marker inside its bounds. */
    public void setChartView(Chart<?> chart) {
        mWeakChart = new WeakReference<Chart<?>>(chart);
    }

    public Chart<?> getChartView() {
        return mWeakChart == null ? null : mWeakChart.get();
    }

    /** Where the marker's top left sits relative to the entry's point; (0, 0) by default. */
    public MPPointF getOffset() {
        // Always a new (0, 0) point in this stub, and there is no setOffset; MPAndroidChart
        // returns the offset last passed to setOffset, which is zero by default. Subclasses
        // override this to move the marker.
        return MPPointF.getInstance(0f, 0f);
    }

    /** Called before each draw with the selected entry; measures and lays out the views again. */
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    /** Draws the marker for the point (posX, posY) of the chart. */
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        float dx = offset.x;
        float dy = offset.y;
        Chart<?> chart = getChartView();
        float width = getWidth();
        float height = getHeight();
        if (posX + dx < 0) {
            dx = -posX;
        } else if (chart != null && posX + width + dx > chart.getWidth()) {
            dx = chart.getWidth() - posX - width;
        }
        if (posY + dy < 0) {
            dy = -posY;
        } else if (chart != null && posY + height + dy > chart.getHeight()) {
            dy = chart.getHeight() - posY - height;
        }
        int saved = canvas.save();
        canvas.translate(posX + dx, posY + dy);
        draw(canvas);
        canvas.restoreToCount(saved);
    }

    private void measureAndLayout() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
