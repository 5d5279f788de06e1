/*
 * Radar chart that installs MyXAxisRendererRadarChart, so axis labels containing a line break are
 * measured and drawn as two lines.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.RadarChart;

public class MyRadarChart extends RadarChart {

    public MyRadarChart(Context context) {
        super(context);
    }

    public MyRadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The chart constructors call init(), so replacing mXAxisRenderer right after super.init()
     * overrides the default renderer before anything is drawn.
     */
    @Override
    protected void init() {
        super.init();

        setXAxisRenderer();
    }

    private void setXAxisRenderer(){
        mXAxisRenderer = new MyXAxisRendererRadarChart(mViewPortHandler, mXAxis, this);

    }

}
