/*
 * Shows a horizontal bar chart of calorie values per item, fetched from a server for one of four
 * periods picked with tabs. onCreate wires the tabs, configures the chart, then requests period 0.
 * loadGyroCaloriesData2 builds a nested JSON request with app, login and request sections and
 * sends it through Retrofit. On success it parses the returned array into lstGames and calls
 * setData, which turns each item into a bar. The x-axis formatter reads the same lstGames list to
 * label each bar, so bar x positions must stay equal to list indexes.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.CaloriesData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthActivity  extends Activity {

    /**
     * Supplies the session id and token sent with each request.
     */
    private SharedAccount mAccount = null;
    private TextView imvCancel;
    protected HorizontalBarChart mChart;

    /**
     * Holds the last parsed server list, replaced on each successful response; setData and the
     * x-axis label formatter both read it by index.
     */
    private List<CaloriesData> lstGames;
    /**
     * Dismissed and cleared in both callbacks when set; only loadGyroCaloriesData creates it.
     */
    private ProgressDialog mProgressDialog = null;
    private TextView txvDay, txvWeek, txvMonth, txvSeason;

    /**
     * Selected period, 0 to 3 for day, week, month and season; it starts at 0 to match the
     * initially selected day tab.
     */
    private int  type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 为了不显示和标题栏，以下代码添加在setContentView()前面。
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_health);

        mAccount = new SharedAccount();

        imvCancel = (TextView)findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txvDay = (TextView)findViewById(R.id.txvDay);
        txvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so no duplicate request
                // is sent; otherwise exactly one tab is marked selected before reloading.
                if(type!=0){
                    type = 0;
                    txvDay.setSelected(true);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);
                    loadGyroCaloriesData2(type);
                }
            }
        });
        txvWeek = (TextView)findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type!=1){
                    type = 1;
                    txvDay.setSelected(false);
                    txvWeek.setSelected(true);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);
                    loadGyroCaloriesData2(type);
                }
            }
        });
        txvMonth = (TextView)findViewById(R.id.txvMonth);
        txvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type!=2){
                    type = 2;
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(true);
                    txvSeason.setSelected(false);
                    loadGyroCaloriesData2(type);
                }
            }
        });
        txvSeason = (TextView)findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type!=3){
                    type = 3;
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(true);
                    loadGyroCaloriesData2(type);
                }
            }
        });
        // Marks the day tab to match the initial type of 0, since no click has run yet.
        txvDay.setSelected(true);
        mChart = (HorizontalBarChart) findViewById(R.id.chart1);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription(null);
        // MPAndroidChart draws value labels only while fewer than this many entries are visible.
        mChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // Maps an axis value, which is a bar index set by setData, to that item's name; the modulo
        // wraps any index at or beyond the list size back into range.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(){
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (lstGames.size()<=0) {
                    return "";
                }
                // Example: with 3 items, a value of 4.0 gives index 4 % 3 = 1.
                String languageText = lstGames.get((int) value%lstGames.size()).getItem_name();

                // truncate labels longer than 18 bytes (multi-byte characters count as 2)
                int subByte = 18;
                StringBuffer buffer = new StringBuffer();
                int byteNum = 0;
                for (int i = 0; i < languageText.length(); i++) {
                    char temp = languageText.substring(i, i + 1).charAt(0);
                    // Any character whose encoding under the platform default charset takes two or
                    // more bytes counts as 2 and all others as 1; for instance a CJK character
                    // that encodes to 3 bytes still adds 2.
                    int l = languageText.substring(i, i + 1).getBytes().length;
                    if (l >= 2) {
                        byteNum += 2;
                    } else {
                        byteNum += 1;
                    }
                    // The character that pushes the count past 18 is replaced by "..."; e.g. 19
                    // ASCII letters give the first 18 plus "...", and 10 double-counted characters
                    // give 9 plus "..." because the 10th brings the count to 20.
                    if (byteNum > subByte) {
                        buffer.append("...");
                        break;
                    }
                    buffer.append(temp);
                }
                return buffer.toString();
            }
        });

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // Both value axes start at 0 so bar lengths are measured from zero calories.
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        l.setFormSize(10f);
        l.setXEntrySpace(4f);
        l.setTextColor(Color.WHITE);

        // Initial load for the day period; later loads come only from tab clicks.
        loadGyroCaloriesData2(type);
    }


    /**
     * Builds the request body as {app, login, request} and sends it asynchronously; the chart
     * updates only on a successful response that carries a data array, and a failure just prints
     * the stack trace.
     */
    private void loadGyroCaloriesData2(int type) {
        GyroApi service = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject body = new JsonObject();
        JsonObject jsonApp = new JsonObject();
        jsonApp.addProperty("bundle_id", AppController.getInstance().getBundleId());
        // Platform and version fields identify the calling app to the server.
        jsonApp.addProperty("platform_type", 2);
        jsonApp.addProperty("version_name", AppController.getInstance().getVersionName());
        jsonApp.addProperty("version_code", AppController.getInstance().getVersionCode());
        // The locale is joined as language_country, e.g. "zh_CN"; only the two exact matches below
        // get their own id, so a locale such as "zh_HK" or "en_US" falls through to the default
        // id.
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String languageId;
        if (language.equals("zh_CN")) {
            languageId = "2052";
        } else if (language.equals("zh_TW")) {
            languageId = "1028";
        } else {
            languageId = "1033";
        }
        jsonApp.addProperty("language_id",languageId);
        String uniqueKey = Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID");
        jsonApp.addProperty("unique_id", uniqueKey);

        JsonObject jsonRequest = new JsonObject();
        jsonRequest.addProperty("category", "user");
        jsonRequest.addProperty("action", "caloriesReport");
        JsonObject jsonContent = new JsonObject();
        // The server period is one higher than the tab index, so day sends 1, week 2, month 3 and
        // season 4.
        jsonContent.addProperty("time_period", (type+1));

        Date startDate;
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = format.format(now);
        String endDate;
        switch (type) {
            case 0:
                startDate= new Date(System.currentTimeMillis());
                endDate = format.format(now);
                break;

            case 1:
                // The long literal keeps the product in long arithmetic; the week span is
                // 7*86,400,000 = 604,800,000 ms.
                startDate= new Date(System.currentTimeMillis()-7L*24*60*60*1000);
                endDate = format.format(now);
                break;

            case 2:

                // 30 days is 2,592,000,000 ms, which exceeds the int maximum of 2,147,483,647, so
                // the L suffix is required here.
                startDate= new Date(System.currentTimeMillis()-30L*24*60*60*1000);

                endDate=  format.format(now);


                break;


            case 3:

                // Three 30-day spans give 7,776,000,000 ms, about 90 days.
                startDate= new Date(System.currentTimeMillis()-30L*24*60*60*1000*3);

                endDate=  format.format(now);

                break;
            default:
                startDate= new Date(System.currentTimeMillis());
                endDate = format.format(now);
                break;
        }
        // Only time_period is placed in the request content; the computed dates are not added to
        // the body.
        jsonRequest.add("content", jsonContent);

        JsonObject jsonLogin = new JsonObject();
        jsonLogin.addProperty("session_id", mAccount.getServiceSSOId());
        jsonLogin.addProperty("session_token", mAccount.getServiceSSOToken());

        body.add("app", jsonApp);
        body.add("login", jsonLogin);
        body.add("request", jsonRequest);

        // The Retrofit call runs in the background, so this method returns before the chart
        // changes.
        Call<GyroResponse> caller = service.identityApi(body);
        caller.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse>call, Response<GyroResponse> response) {

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }

                // A null body, for example from an HTTP error status, is silently ignored and the
                // chart keeps its previous data.
                final GyroResponse result = response.body();
                if (result != null) {
                    JsonObject json = null;
                    int nRet = result.getResult();
                    if (nRet == Results.OK) {
                        // On OK the payload is read from content.data, unlike the older request,
                        // which reads getData() directly.
                        json = result.getContent().getAsJsonObject();
                        JsonArray array = json.get("data").getAsJsonArray();
                        if (array != null) {
                            Type type = new TypeToken<List<CaloriesData>>(){}.getType();
                            List<CaloriesData> dataList = new Gson().fromJson(array, type);
                            lstGames=dataList;
                            setData();
                            mChart.animateY(2500);
                            mChart.setScaleEnabled(false);
                            // At most about 8.8 bars are visible at once; with scaling disabled,
                            // the remaining bars are reached by scrolling.
                            mChart.setVisibleXRangeMaximum(8.8f);
                            mChart.centerViewToY(30, YAxis.AxisDependency.LEFT);
                        }
                    } else {
                        Utility.getErrMessage(nRet, null);
                        // Only the not-logged-in result code produces a user-visible message;
                        // other error codes are passed to Utility.getErrMessage without a toast.
                        if (nRet==Results.Error_UserNotLoggedIn){
                            Toast.makeText(HealthActivity.this, getText(R.string.dialog_message_token_invalid),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t){
                t.printStackTrace();
            }
        });
    }


    /**
     * Sends a flat body with action, session fields and the raw tab index through appApi, showing
     * a progress dialog first if none is up; the response is handled the same way as in
     * loadGyroCaloriesData2.
     */
    private void loadGyroCaloriesData(int type) {
        GyroApi service = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject body = new JsonObject();
        body.addProperty("action", "requestGameCaloriesReport");
        body.addProperty("session_id", mAccount.getServiceSSOId());
        body.addProperty("session_token", mAccount.getServiceSSOToken());
        body.addProperty("type", type);

        if (mProgressDialog == null) {
            String loading = getString(R.string.dialog_message_synchronizingaccountinformation);
            mProgressDialog = ProgressDialog.show(this, null, loading);
        }

        Call<GyroResponse> caller = service.appApi(body);
        caller.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse>call, Response<GyroResponse> response) {

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }

                final GyroResponse result = response.body();
                if (result != null) {
                    int nRet = result.getResult();
                    if (nRet == Results.OK) {
                        JsonArray array = result.getData().getAsJsonArray();
                        if (array != null) {
                            Type type = new TypeToken<List<CaloriesData>>(){}.getType();
                            List<CaloriesData> dataList = new Gson().fromJson(array, type);
                            lstGames=dataList;
                            setData();
                            mChart.animateY(2500);
                            mChart.setScaleEnabled(false);
                            mChart.setVisibleXRangeMaximum(8.8f);
                            mChart.centerViewToY(30, YAxis.AxisDependency.LEFT);
                        }
                    } else {
                        Utility.getErrMessage(nRet, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t){
                t.printStackTrace();
            }
        });
    }

    /**
     * Converts lstGames into one bar per item at x = index and either updates the existing dataset
     * or creates the chart data on the first call.
     */
    private void setData() {
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        // An empty list gets one placeholder item with 0 calories, so the chart still shows a
        // single bar; this mutates lstGames, so the formatter then sees one item as well.
        if(lstGames.size()<=0){
            CaloriesData caloriesData = new CaloriesData();
            caloriesData.setItem_calories(0f);
            // The placeholder name is a JSON object keyed by the same three language ids used in
            // the request, with empty values.
            caloriesData.setItem_name("{\"1028\":\"\",\"1033\":\"\",\"2052\":\"\"}");
            lstGames.add(caloriesData);
        }
        for (int i = 0; i < lstGames.size(); i++) {
            yVals1.add(new BarEntry(i*1f, lstGames.get(i).getItem_calories()));
        }
        BarDataSet set1;
        // When the chart already has a dataset, its values are replaced in place, and both the
        // data and the chart are notified so the axes and ranges are recomputed.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet)mChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals1, getString(R.string.cal));

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);

            data.setValueTextColor(Color.WHITE);
            // A width of 0.5 in x units fills half of each index slot, leaving a gap between
            // adjacent bars.
            data.setBarWidth(0.5f);

            mChart.setData(data);
        }
    }
    /**
     * Passes every key to the default Activity handling, so Back finishes the screen as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
