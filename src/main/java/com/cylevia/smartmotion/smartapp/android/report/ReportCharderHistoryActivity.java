/*
 * Fetches a product's report history from the Gyro API and plots four body measures for up to
 * seven readings on four line charts. onCreate looks up the views and calls
 * initReportDataHistoryList. That list request returns timestamps, which are sorted into
 * mTimeList. getReportDataHistoryList then assigns them to chart slots 0 to 6, labels slots 1 to 6
 * with date and time, and sends one productReport request per filled slot. Each detail callback
 * writes its slot into the four exeResult maps and calls countDetailResponse, which draws all four
 * charts through setBarData and setData once the finished count equals mTotalHistorySize.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cylevia.smartmotion.smartapp.android.DayAxisValueFormatterX;
import com.cylevia.smartmotion.smartapp.android.MyMarkerView;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.util.RotateTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnChartValueSelectedListener so setBarData can register this activity on each chart;
 * both callbacks at the end are empty.
 */
public class ReportCharderHistoryActivity extends Activity implements OnChartValueSelectedListener {

    public static final String GAME_FILTER_LATESTGAME = "GAME_FILTER_LATESTGAME2";
    public static final String GAME_FILTER_MYGAME = "GAME_FILTER_MYGAME2";
    public static final String GAME_FILTER_ALLGAME = "GAME_FILTER_ALLGAME2";
    /**
     * Parses each timestamp in the list response and also formats item_datetime for the detail
     * request. Parsing yields whole seconds, so formatting the stored millis in the same default
     * time zone gives back the text the list returned.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * TITLE_DATE_PATTERN and TITLE_TIME_PATTERN split each slot's timestamp over its two label
     * rows, txvTarget0N and txvTarget00N.
     */
    public static final SimpleDateFormat TITLE_DATE_PATTERN = new SimpleDateFormat("yyyy.MM.dd");
    public static final SimpleDateFormat TITLE_TIME_PATTERN = new SimpleDateFormat("HH:mm");
    /**
     * Only used plus 100, giving the 400 ms delay before setData scrolls a chart.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    private SharedAccount mAccount = null;
    /**
     * Timestamps in epoch millis from the list response, sorted ascending so the oldest comes
     * first; getReportDataHistoryList maps them onto the right-most slots.
     */
    private List<Long> mTimeList = new ArrayList<>();
    /**
     * Each map is keyed by chart slot 0 to 6 and holds one measure already divided by 10. Empty or
     * failed slots hold 0, and setData plots each key at its own x position.
     */
    private Map<Integer, Float> exeResult1 = new HashMap<>();   //Weight
    private Map<Integer, Float> exeResult2 = new HashMap<>();   //FMM_Index
    private Map<Integer, Float> exeResult3 = new HashMap<>();   //SMM_Index
    private Map<Integer, Float> exeResult4 = new HashMap<>();   //PBF

    /**
     * txvTarget01 to 06 show the date and txvTarget001 to 006 the time for slots 1 to 6; slot 0
     * has no label pair.
     */
    private TextView txvTarget01, txvTarget02, txvTarget03, txvTarget04, txvTarget05, txvTarget06;
    /**
     * mTotalHistorySize counts the list entries returned and mCurrentHistorySize the detail
     * responses with result 0 plus the detail requests that failed on the network; the charts
     * are drawn only when the two are equal.
     */
    private int mTotalHistorySize = 0;
    private int mCurrentHistorySize = 0;
    /**
     * Also sent as page_size; every map and chart uses this many slots.
     */
    private int mDataSize = 7;      //圖表中只需要顯示7個點
    private TextView txvTarget001, txvTarget002, txvTarget003, txvTarget004, txvTarget005, txvTarget006;
    /**
     * One chart per measure: countDetailResponse gives chart1 to chart4 the maps exeResult1 to
     * exeResult4.
     */
    private LineChart chart1, chart2, chart3, chart4;


    /**
     * 4張圖表的資料格式分別如下:
     * Weight:體重 數值/10，單位是kg
     * FMM_Index:脂肪肌肉指數 數值/10
     * SMM_Index:骨骼肌肉指數 數值/10
     * PBF:身體脂肪率 數值/10，單位是%
     */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charder_history);
        // Supplies the session id and token put into the login block of both requests.
        mAccount = new SharedAccount();

        TextView txvClose = findViewById(R.id.imvCancel);
        txvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txvTarget01 = findViewById(R.id.txvTarget01);
        txvTarget02 = findViewById(R.id.txvTarget02);
        txvTarget03 = findViewById(R.id.txvTarget03);
        txvTarget04 = findViewById(R.id.txvTarget04);
        txvTarget05 = findViewById(R.id.txvTarget05);
        txvTarget06 = findViewById(R.id.txvTarget06);

        txvTarget001 = findViewById(R.id.txvTarget001);
        txvTarget002 = findViewById(R.id.txvTarget002);
        txvTarget003 = findViewById(R.id.txvTarget003);
        txvTarget004 = findViewById(R.id.txvTarget004);
        txvTarget005 = findViewById(R.id.txvTarget005);
        txvTarget006 = findViewById(R.id.txvTarget006);

        // The four RotateTextView labels are turned 90 degrees so they run vertically.
        RotateTextView txv01 = findViewById(R.id.txv01);
        txv01.setDegrees(90);
        RotateTextView txv02 = findViewById(R.id.txv02);
        txv02.setDegrees(90);
        RotateTextView txv03 = findViewById(R.id.txv03);
        txv03.setDegrees(90);
        RotateTextView txv04 = findViewById(R.id.txv04);
        txv04.setDegrees(90);

        chart1 = findViewById(R.id.chart1);
        chart2 = findViewById(R.id.chart2);
        chart3 = findViewById(R.id.chart3);
        chart4 = findViewById(R.id.chart4);

        // Called last, after every view field is set, because the response callbacks write into
        // the labels and charts.
        initReportDataHistoryList();
    }

    /**
     * Sends the productReportList request for page 0 with page_size mDataSize, for the product id
     * stored under KEY_REPORT_CHADER_MA601_ID. A successful response content is read as a JSON
     * array of date strings.
     */
    public void initReportDataHistoryList() {
        // Each call builds a new GyroApi from the Retrofit instance held by AppController.
        final GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
        // app
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());
        // Only exact matches count. Language and country are joined, a script ignored, so "zh" or
        // "zh_HK" falls to the default.
        String lang = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        switch (lang) {
            case "zh_CN":
                app.addProperty("language_id", "2052");
                break;
            case "zh_TW":
                app.addProperty("language_id", "1028");
                break;
            default:
                app.addProperty("language_id", "1033");
        }
        app.addProperty("unique_id", Prefs.getPreference(ReportCharderHistoryActivity.this, "KEY_REGIST_UNIQUE_ID"));

        // request
        JsonObject request = new JsonObject();
        request.addProperty("category", "report");
        request.addProperty("action", "productReportList");

        JsonObject content = new JsonObject();
        content.addProperty("product_unique_id", Prefs.getPreference(ReportCharderHistoryActivity.this, "KEY_REPORT_CHADER_MA601_ID"));
        content.addProperty("page_size", mDataSize);
        content.addProperty("page_index", 0);
        request.add("content", content);

        // login
        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        // send
        JsonObject send = new JsonObject();
        send.add("app", app);
        send.add("login", login);
        send.add("request", request);
        api.identityApi(send).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                final GyroResponse gyroResponse = response.body();
                // A null body, as Retrofit gives for a non-2xx status, is ignored without any
                // message.
                if (gyroResponse != null) {
                    final int result = gyroResponse.getResult();
                    if (result == Results.OK) {
                        JsonArray resultObj = gyroResponse.getContent().getAsJsonArray();
                        // An empty array leaves everything untouched: no label is set and no chart
                        // is drawn.
                        if (resultObj != null && resultObj.size() > 0) {
                            // Set before any detail request is sent, so countDetailResponse always
                            // compares against the final total.
                            mTotalHistorySize = resultObj.size();
                            for (int i = 0; i < resultObj.size(); i++) {
                                Date date = null;
                                try {
                                    // Entries that do not match yyyy-MM-dd HH:mm:ss are logged and
                                    // left out of mTimeList.
                                    date = DATE_PATTERN.parse(resultObj.get(i).getAsString());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (date != null) {
                                    mTimeList.add(date.getTime());
                                }
                            }
                            // Ascending order puts the newest reading last, and
                            // getReportDataHistoryList places that reading in slot 6.
                            Collections.sort(mTimeList);
                            getReportDataHistoryList();
                        }
                    } else {
                        Utility.getErrMessage(result, null);
                        // -1003: session token invalid
                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(ReportCharderHistoryActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // A network failure of the list request is only logged; the screen stays without
                // data.
                t.printStackTrace();
            }
        });
    }

    /**
     * Right-aligns mTimeList in the mDataSize slots so the newest reading lands in slot 6. With 4
     * timestamps, emptyDataOffset is 3: slots 0 to 2 get zeros and no-data labels, and slots 3 to
     * 6 take mTimeList entries 0 to 3. With 9 timestamps the offset is -2, so the slots take
     * indices 2 to 8 and the two oldest are dropped.
     */
    public void getReportDataHistoryList() {
        int emptyDataOffset = mDataSize - mTimeList.size();
        for (int i = 0; i < mDataSize; i++) {
            int index = i - emptyDataOffset;
            // Empty slots get 0 in all four maps so setBarData finds a value for every key; they
            // send no request and are not counted by countDetailResponse.
            if (index < 0) {
                exeResult1.put(i, 0.0f);
                exeResult2.put(i, 0.0f);
                exeResult3.put(i, 0.0f);
                exeResult4.put(i, 0.0f);
                // There is no case 0: slot 0 is plotted but has no label views.
                switch (i) {
                    case 1:
                        txvTarget01.setText(R.string.no_data);
                        txvTarget001.setText("");
                        break;

                    case 2:
                        txvTarget02.setText(R.string.no_data);
                        txvTarget002.setText("");
                        break;

                    case 3:
                        txvTarget03.setText(R.string.no_data);
                        txvTarget003.setText("");
                        break;

                    case 4:
                        txvTarget04.setText(R.string.no_data);
                        txvTarget004.setText("");
                        break;

                    case 5:
                        txvTarget05.setText(R.string.no_data);
                        txvTarget005.setText("");
                        break;

                    case 6:
                        txvTarget06.setText(R.string.no_data);
                        txvTarget006.setText("");
                        break;
                }
            } else {
                Date date = new Date();
                date.setTime(mTimeList.get(index));
                //ex: 2019.08.28    13:30
                String tdate = TITLE_DATE_PATTERN.format(date);
                String ttime = TITLE_TIME_PATTERN.format(date);
                switch (i) {
                    case 1:
                        txvTarget01.setText(tdate);
                        txvTarget001.setText(ttime);
                        break;

                    case 2:
                        txvTarget02.setText(tdate);
                        txvTarget002.setText(ttime);
                        break;

                    case 3:
                        txvTarget03.setText(tdate);
                        txvTarget003.setText(ttime);
                        break;

                    case 4:
                        txvTarget04.setText(tdate);
                        txvTarget004.setText(ttime);
                        break;

                    case 5:
                        txvTarget05.setText(tdate);
                        txvTarget005.setText(ttime);
                        break;

                    case 6:
                        txvTarget06.setText(tdate);
                        txvTarget006.setText(ttime);
                        break;
                }
                // Requests run concurrently and may finish in any order, so each one carries its
                // slot number i and stores its values under that key.
                getReportDataHistory(mTimeList.get(index), i);
            }
        }
    }


    /**
     * Fetches one report by its timestamp and stores its four measures under slot index. time
     * comes from mTimeList and is formatted with DATE_PATTERN, so item_datetime has the same
     * string shape as the listed entry.
     */
    public void getReportDataHistory(final long time, final int index) {
        final GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
        // app
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());
        // Same locale-to-language_id mapping as the list request.
        String lang = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        switch (lang) {
            case "zh_CN":
                app.addProperty("language_id", "2052");
                break;
            case "zh_TW":
                app.addProperty("language_id", "1028");
                break;
            default:
                app.addProperty("language_id", "1033");
        }
        app.addProperty("unique_id", Prefs.getPreference(ReportCharderHistoryActivity.this, "KEY_REGIST_UNIQUE_ID"));

        // request
        JsonObject request = new JsonObject();
        request.addProperty("category", "report");
        request.addProperty("action", "productReport");

        JsonObject content = new JsonObject();
        content.addProperty("product_unique_id", Prefs.getPreference(ReportCharderHistoryActivity.this, "KEY_REPORT_CHADER_MA601_ID"));
        Date date = new Date();
        date.setTime(time);
        content.addProperty("item_datetime", DATE_PATTERN.format(date));
        request.add("content", content);

        // login
        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        // send
        JsonObject send = new JsonObject();
        send.add("app", app);
        send.add("login", login);
        send.add("request", request);
        api.identityApi(send).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                final GyroResponse gyroResponse = response.body();
                // A null body, as on a non-2xx status, neither stores values nor counts toward the
                // total.
                if (gyroResponse != null) {
                    final int result = gyroResponse.getResult();
                    if (result == Results.OK) {
                        JsonObject resultObj = gyroResponse.getContent().getAsJsonObject();
                        if (resultObj != null) {
                            // The measures arrive as a JSON document inside a string field, so it
                            // is parsed a second time to reach Weight, FMM_Index, SMM_Index and
                            // PBF.
                            String json = resultObj.get("item_json_string").getAsString();
                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(json).getAsJsonObject();
                            // Weight, FMM_Index, SMM_Index and PBF are divided by 10 (a raw 652
                            // becomes 65.2).
                            exeResult1.put(index, obj.get("Weight").getAsFloat() / 10);        //體重
                            exeResult2.put(index, obj.get("FMM_Index").getAsFloat() / 10);     //脂肪量
                            exeResult3.put(index, obj.get("SMM_Index").getAsFloat() / 10);     //骨骼肌
                            exeResult4.put(index, obj.get("PBF").getAsFloat() / 10);                //體脂肪率
                        }

                        // Called after the values are stored, so this slot's values are already in
                        // the maps if this response triggers drawing.
                        countDetailResponse();

                    } else {
                        Utility.getErrMessage(result, null);
                        // -1003: session token invalid
                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(ReportCharderHistoryActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // A failed slot is plotted as 0 so the remaining slots can still be drawn.
                exeResult1.put(index, 0.0f);
                exeResult2.put(index, 0.0f);
                exeResult3.put(index, 0.0f);
                exeResult4.put(index, 0.0f);
                countDetailResponse();
            }
        });
    }

    /** Counts one finished detail request; the charts are drawn once all of them are in. */
    private void countDetailResponse() {
        mCurrentHistorySize++;
        // Equality rather than >= makes the four charts draw once, on the response that brings the
        // count up to mTotalHistorySize.
        if (mTotalHistorySize == mCurrentHistorySize) {
            setBarData(chart1, exeResult1, R.color.chader_history_1);
            setBarData(chart2, exeResult2, R.color.chader_history_2);
            setBarData(chart3, exeResult3, R.color.chader_history_3);
            setBarData(chart4, exeResult4, R.color.chader_history_4);
        }
    }

    /**
     * Configures one chart and sets its left-axis range from the data, then hands the values to
     * setData. Touch stays on so a selected value can show MyMarkerView, while dragging and pinch
     * zoom are turned off.
     */
    public void setBarData(LineChart linechart, Map<Integer, Float> sourceData, int colorId) {
        linechart.setViewPortOffsets(0, 0, 50, 0);
        linechart.getDescription().setEnabled(false);
        linechart.setTouchEnabled(true);
        linechart.setOnChartValueSelectedListener(this);
        linechart.setDrawGridBackground(false);

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_chardar);
        mv.setChartView(linechart); // For bounds control
        linechart.setMarker(mv); // Set the marker to the chart
        linechart.setDragEnabled(false);
        linechart.setPinchZoom(false);


        XAxis xAxis = linechart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        DayAxisValueFormatterX xAxisFormatter = new DayAxisValueFormatterX(linechart, 0);
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1 day
        xAxis.setLabelCount(10);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis yAxis_Left = linechart.getAxisLeft();
        yAxis_Left.setTextColor(Color.WHITE);
        yAxis_Left.setDrawLabels(false);
        // The left axis is hidden but still fixes the plotted range, because a LineDataSet is
        // bound to the left axis unless told otherwise.
        yAxis_Left.setEnabled(false);
        YAxis yAxis_Right = linechart.getAxisRight();
        yAxis_Right.setEnabled(false);
        yAxis_Right.setDrawLabels(false);

        // Reads keys 0 to sourceData.size() - 1. getReportDataHistoryList and the detail callbacks
        // fill these per slot.
        float totalValue = 0;
        float maxValue = 0;
        for (int i = 0; i < sourceData.size(); i++) {
            float temp = sourceData.get(i);
            totalValue = totalValue + temp;
            if (temp > maxValue)
                maxValue = temp;
        }
        // Averages over mTimeList.size() rather than all 7 slots, so zero-filled empty slots do
        // not pull the average down. If the max is more than twice the average, the average is
        // raised to max/2 + 1 so the top still clears the max. For readings 1, 1, 1 and 100 over 4
        // timestamps: avg is 25.75, 100 > 51.5, avg becomes 51, and the axis tops out at 102.
        float avgValue = totalValue / mTimeList.size();
        if (maxValue > avgValue * 2) {
            avgValue = (maxValue / 2) + 1;
        }
        // Otherwise the axis spans 0 to twice the average, putting typical values near mid-height:
        // readings 60, 62, 64 and 66 give avg 63 and a maximum of 126.
        yAxis_Left.setAxisMaximum(avgValue * 2);
        yAxis_Left.setAxisMinimum(0);

        // setData always draws mDataSize points, whether or not every slot held a reading.
        setData(linechart, mDataSize, sourceData, colorId);
        linechart.setVisibleXRangeMaximum(8.8f);
        linechart.fitScreen();
        linechart.setScaleEnabled(false);
        // Scaling is turned off on both axes and then on again for X only, which leaves horizontal
        // zoom.
        linechart.setScaleXEnabled(true);
        linechart.centerViewToY(30, YAxis.AxisDependency.LEFT);
    }

    /**
     * Turns slots 0 to count - 1 into entries at x = slot, using 0 for a missing key. If the chart
     * already has data, its first dataset keeps its styling and only its values are replaced.
     * Otherwise a new styled dataset is created and the legend is hidden. Either way, a delayed
     * scroll follows.
     */
    private void setData(final LineChart chart, int count, Map<Integer, Float> lValues, int colorId) {
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            float val;
            if (lValues.get(i) != null) {
                val = lValues.get(i);
                values.add(new Entry(i, val));
            } else {
                values.add(new Entry(i, 0f));
            }
        }

        // This branch keeps the color and line styling from the first call; only the values and
        // the circle and value flags are set again.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "Total sets a day");
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);

            set1.setColor(getColor(colorId));

            set1.setLineWidth(4f);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(2f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);

            set1.enableDashedHighlightLine(10f, 5f, 0f);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            chart.setData(data);
            Legend l = chart.getLegend();
            // modify the legend ...
            l.setForm(Legend.LegendForm.SQUARE);
            l.setTextColor(Color.WHITE);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            // The legend is styled but then disabled, so the dataset label never shows.
            l.setEnabled(false);
        }

        // Runs INITIAL_DELAY_MILLIS + 100 = 400 ms later, on the Looper of the thread that creates
        // this Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //從今年 1 月 1 日開始計算
                Calendar cls = Calendar.getInstance();
                cls.set(Calendar.MILLISECOND, 0);
                cls.set(Calendar.SECOND, 0);
                cls.set(Calendar.MINUTE, 0);
                cls.set(Calendar.HOUR_OF_DAY, 0);
                cls.set(Calendar.DAY_OF_MONTH, 1);
                cls.set(Calendar.MONTH, 0);
                // Whole days from local midnight on 1 January to now. At noon on 1 February pos is
                // 31, so the left edge of the view moves to x = 24.
                int pos = (int) ((System.currentTimeMillis() - cls.getTimeInMillis()) / 1000 / 60 / 60 / 24);
                chart.moveViewToX(pos - 7);
            }
        }, INITIAL_DELAY_MILLIS + 100);
    }

    /**
     * Empty: selecting a point only shows the marker, which the chart draws from its own
     * highlight.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
