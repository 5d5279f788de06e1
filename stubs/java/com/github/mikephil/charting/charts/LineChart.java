// Stand-in for the MPAndroidChart chart library, which no registry serves here: a line chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws each visible data set as a line through its entries in the set's colour, with optional
 * circles, value texts and an area fill down to the fill formatter's position (or the left axis
 * minimum). A selected entry gets a vertical line.
 */
public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        boolean drawValues = countVisibleEntries() < mMaxVisibleCount;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            if (!set.isVisible() || count == 0) continue;

            float[][] points = new float[count][];
            Path line = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                points[i] = toPixel(e.getX(), e.getY() * mPhaseY);
                if (i == 0) {
                    line.moveTo(points[i][0], points[i][1]);
                } else {
                    // Only STEPPED is treated specially. Every other mode, including the bezier
                    // modes that MPAndroidChart draws as curves, is drawn as straight segments.
                    if (set.getMode() == LineDataSet.Mode.STEPPED) {
                        line.lineTo(points[i][0], points[i - 1][1]);
                    }
                    line.lineTo(points[i][0], points[i][1]);
                }
            }

            if (set.isDrawFilledEnabled()) {
                float fillY = set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, this)
                        : mAxisLeft.getAxisMinimum();
                float base = toPixel(set.getEntryForIndex(0).getX(), fillY)[1];
                Path fill = new Path(line);
                fill.lineTo(points[count - 1][0], base);
                fill.lineTo(points[0][0], base);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) content.left, (int) content.top,
                            (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, paint);
                    paint.setAlpha(255);
                }
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);

            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < count; i++) {
                    paint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(points[i][0], points[i][1], set.getCircleRadius(), paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        // The hole is always white at half the circle radius. The set's own hole
                        // colour and hole radius, which MPAndroidChart uses, are ignored.
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(points[i][0], points[i][1], set.getCircleRadius() / 2f, paint);
                    }
                }
            }

            if (drawValues && set.isDrawValuesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(set.getValueTextSize());
                paint.setTextAlign(Paint.Align.CENTER);
                float lift = set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f;
                for (int i = 0; i < count; i++) {
                    paint.setColor(set.getValueTextColor(i));
                    canvas.drawText(formatValue(set, set.getEntryForIndex(i), s),
                            points[i][0], points[i][1] - lift - Utils.convertDpToPixel(4f), paint);
                }
            }
        }
        drawHighlightLines(canvas, content);
    }

    private void drawHighlightLines(Canvas canvas, RectF content) {
        if (mIndicesToHighlight == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.convertDpToPixel(1f));
        // A fixed colour and width, and only a vertical line. MPAndroidChart uses the set's
        // highlight colour and line width, and by default also draws a horizontal line.
        paint.setColor(Color.rgb(255, 187, 115));
        for (Highlight h : mIndicesToHighlight) {
            Entry e = getEntryForHighlight(h);
            if (e == null) continue;
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            paint.setPathEffect(set instanceof LineDataSet
                    ? ((LineDataSet) set).getDashPathEffectHighlight() : null);
            float[] p = toPixel(e.getX(), e.getY() * mPhaseY);
            canvas.drawLine(p[0], content.top, p[0], content.bottom, paint);
        }
    }
}
