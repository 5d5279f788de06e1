/*
 * Shows a line chart of one measured value per day for a week, a three-month quarter or a calendar
 * year, and lets the user page between periods and share a screenshot. onCreate wires the tabs and
 * arrows, which change the shared Calendar today and mDataSize and then call prepareDate.
 * prepareDate snaps today to the period start, counts the period's days into mTotalDurationDay and
 * the day-of-year offset into mDays, and posts the date range to the server through
 * updateRecordDetail. Its callback stores the JSON array and calls updateValuesByFilter, which
 * maps each dated record to a day offset in enduranceResult before setBarData and setData redraw
 * the chart.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.DayAxisValueFormatterX;
import com.cylevia.smartmotion.smartapp.android.MyMarkerView;
import com.cylevia.smartmotion.smartapp.android.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that owns the chart, the period tabs and the share button, and listens for point
 * selection on the chart.
 */
public class DetectionSoftActivity extends Activity implements OnChartValueSelectedListener {

    /**
     * One chart instance is reused for every period; setData updates its first dataset in place
     * once it exists.
     */
    private LineChart mChart;


    private TextView txvDay;
    private TextView txvWeek;
    private TextView txvMonth;
    private TextView txvSeason;
    private TextView txtDuration;
    private ImageView imvNext;
    private ImageView imvLast;
    private TextView imvCancel;
    private ImageView imvShare;

    /**
     * Supplies the session id and token that updateRecordDetail puts into the login block of each
     * request.
     */
    private SharedAccount mAccount=null;
    /**
     * Last successful server payload, an array of objects that each hold a "date" string and a
     * "content" array; onFailure replaces it with an empty array.
     */
    private JsonArray mCurrentDatas;
    /**
     * Maps a day offset from the period start (0 is the first day) to the value drawn for that
     * day; it is rebuilt on every updateValuesByFilter call.
     */
    private Map<Integer, Integer> enduranceResult=new HashMap<>();

    private ProgressDialog mProgressDialog=null;

    /**
     * Selects the period kind: 7 for a week, 90 for a quarter, 365 for a year; navigation and
     * prepareDate branch on exactly these values.
     */
    private int mDataSize =7;
    /**
     * Days from January 1 of today's year to the period start, so the first plotted point gets x =
     * mDays + 1, for example 1 for a period starting on January 1.
     */
    private int mDays=1;
    /**
     * Anchor of the shown period; the arrows move it and prepareDate snaps it to the period's
     * first day at midnight.
     */
    private Calendar today=Calendar.getInstance();
    /**
     * Number of days in the current period and therefore the number of points setData plots, e.g.
     * 7 for a week or 365 or 366 for a year.
     */
    int mTotalDurationDay=0;


    private Dialog dialog;


    /**
     * Formats the query dates sent to the server and parses the "date" field of each returned
     * record.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats the two dates of the range label shown in txtDuration.
     */
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_detection_soft);

        // The extra is read, but its result is not kept.
        getIntent().getBundleExtra("BUNDLE_RECORD");

        mAccount=new SharedAccount();
        today=Calendar.getInstance();
        txtDuration=(TextView)findViewById(R.id.txtDuration);
        imvCancel=(TextView)findViewById(R.id.imvCancel);
        // The cancel control closes the activity without returning a result.
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imvShare=(ImageView)findViewById(R.id.txtShare);
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Below API 33, sharing only proceeds once
                // WRITE_EXTERNAL_STORAGE is granted. Otherwise it is requested with request code
                // 0, which onRequestPermissionsResult handles.
                int mReadExternalStorgePermissionCheck=ContextCompat.checkSelfPermission(DetectionSoftActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        || mReadExternalStorgePermissionCheck==PackageManager.PERMISSION_GRANTED){


                    // Utility.takeScreenshot returns a file path that is wrapped as a content URI
                    // below, so the receiving app reads it through the FileProvider instead of a
                    // raw file path.
                    String mImagePath=Utility.takeScreenshot(DetectionSoftActivity.this);
                    File mFile=new File(mImagePath);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");

                    // The authority must match the FileProvider declared for this package as
                    // packageName + ".fileprovider", or getUriForFile throws.
                    Uri render_uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", mFile);
                    final PackageManager pm = getPackageManager();
                    // This intent carries no stream; it is used only to ask the PackageManager
                    // which activities accept an image ACTION_SEND.
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    // The chooser wraps an empty Intent, so the offered targets come only from
                    // EXTRA_INITIAL_INTENTS built below.
                    Intent chooser = Intent.createChooser(new Intent(), getString(R.string.share));
                    List<ResolveInfo> resInfo = pm.queryIntentActivities(sharingIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                    for (int i = 0; i < resInfo.size(); i++) {
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        // Only handlers whose package name contains one of four fixed substrings
                        // are offered; if none is installed, the chooser gets an empty array.
                        if(packageName.contains("naver.line") || packageName.contains("whatsapp")
                                || packageName.contains("facebook") || packageName.contains("tencent.mm")) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, render_uri);
                            // Grants the chosen app read access to the content URI; without it the
                            // target cannot open the screenshot.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                        }
                    }
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
                    startActivity(chooser);

                }
                else{

                    // After a grant nothing is shared automatically, so the user has to tap share
                    // again; a denial closes the activity in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(DetectionSoftActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);

                }




            }
        });

        imvNext=(ImageView) findViewById(R.id.imvNext);
        imvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves today by one period; prepareDate then snaps it back to the period start,
                // so only the period that contains the new date matters.
                if(mDataSize==7){

                    today.add(Calendar.DAY_OF_MONTH,7);


                }
                else if(mDataSize==90){

                    int month=today.get(Calendar.MONTH);
                    // Quarter starts are months 0, 3, 6 and 9, so month 9 or later wraps to
                    // January of the next year; e.g. October moves to the next January.
                    // prepareDate has already set the day to 1, so setting MONTH cannot roll into
                    // a later month.
                    if (month>=9){

                        int mYear=today.get(Calendar.YEAR);

                        today.set(Calendar.MONTH,0);
                        today.set(Calendar.YEAR,mYear+1);

                    }
                    else{

                        // For months below 9 the next quarter is three months later, e.g. April
                        // (3) becomes July (6).
                        today.set(Calendar.MONTH,month+3);
                    }


                }
                else if (mDataSize==365){

                    // In year mode today already sits on January 1, so only the year needs to
                    // change.
                    int mYear=today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR,mYear+1);

                }

                prepareDate();

            }
        });
        imvLast=(ImageView) findViewById(R.id.imvLast);
        imvLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mDataSize==7){

                    // Goes back one week; prepareDate then snaps to that week's Sunday.
                    today.add(Calendar.DAY_OF_MONTH,-7);


                }
                else if(mDataSize==90){

                    int month=today.get(Calendar.MONTH);
                    // Months 0 to 2 belong to the first quarter, so going back lands on October of
                    // the previous year; otherwise three months are subtracted, e.g. July (6)
                    // becomes April (3).
                    if (month<3){

                        int mYear=today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH,9);
                        today.set(Calendar.YEAR,mYear-1);

                    }
                    else{
                        today.set(Calendar.MONTH,month-3);
                    }

                }
                else if (mDataSize==365){

                    int mYear=today.get(Calendar.YEAR);

                    today.set(Calendar.YEAR,mYear-1);

                }

                prepareDate();
            }
        });

        txvDay=(TextView) findViewById(R.id.txvDay);
        txvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The anchor is reset to now before the check below, so choosing a tab always
                // starts from the current period.
                today=Calendar.getInstance();

                // AppController keeps the selected duration as 0 to 3 (day, week, month, season);
                // clicking the tab that is already stored does nothing more.
                if (AppController.getInstance().getSoftDuration()==0){
                    return;
                }

                AppController.getInstance().setSoftDuration(0);

                txvDay.setSelected(true);
                txvWeek.setSelected(false);
                txvMonth.setSelected(false);
                txvSeason.setSelected(false);
                // Unlike the other tabs, this one does not change mDataSize or call prepareDate:
                // it redraws the data already loaded through setBarData, whose final branch
                // applies the week-style view settings.
                setBarData(mChart);
                mChart.invalidate();

            }
        });

        txvWeek=(TextView) findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                today=Calendar.getInstance();

                if (AppController.getInstance().getSoftDuration()==1){
                    return;
                }

                AppController.getInstance().setSoftDuration(1);
                txvDay.setSelected(false);
                txvWeek.setSelected(true);
                txvMonth.setSelected(false);
                txvSeason.setSelected(false);
                // A week is 7 days starting on Sunday; prepareDate queries the server again for
                // the week containing today.
                mDataSize =7;
                prepareDate();


            }
        });
        txvMonth=(TextView) findViewById(R.id.txvMonth);
        txvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                today=Calendar.getInstance();

                if (AppController.getInstance().getSoftDuration()==2){
                    return;
                }

                AppController.getInstance().setSoftDuration(2);
                txvDay.setSelected(false);
                txvWeek.setSelected(false);
                txvMonth.setSelected(true);
                txvSeason.setSelected(false);
                // This tab selects the three-month quarter containing today, not a single month.
                mDataSize =90;
                prepareDate();
            }
        });

        txvSeason=(TextView) findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                today=Calendar.getInstance();

                if (AppController.getInstance().getSoftDuration()==3){
                    return;
                }

                AppController.getInstance().setSoftDuration(3);
                txvDay.setSelected(false);
                txvWeek.setSelected(false);
                txvMonth.setSelected(false);
                txvSeason.setSelected(true);
                // This tab selects the whole calendar year containing today.
                mDataSize =365;
                prepareDate();
            }
        });
        mChart = (LineChart) findViewById(R.id.chart1);

        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);

        // Restores the stored tab. A stored value of 0 or any value outside 1 to 3 leaves all four
        // tabs unselected and mDataSize at its default of 7, so a week is loaded.
        if (AppController.getInstance().getSoftDuration()==1){
            txvWeek.setSelected(true);
            mDataSize =7;
        }
        else if (AppController.getInstance().getSoftDuration()==2){
            txvMonth.setSelected(true);
            mDataSize=90;
        }
        else if (AppController.getInstance().getSoftDuration()==3){
            txvSeason.setSelected(true);
            mDataSize=365;
        }

        // Loads the first period; this also gives today and mTotalDurationDay their first
        // normalized values before any arrow can be pressed.
        prepareDate();






    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Only request code 0, which comes from the share button, is handled.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A denial or a cancelled request shows a message and closes the whole
                    // activity, not just the share step.
                    Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
            }
        }
    }


    /**
     * Snaps today to the start of the current period, computes the period length and its
     * day-of-year offset, updates the range label and requests that range. It must run before
     * updateValuesByFilter, which expects today and mTotalDurationDay to be normalized for the
     * same period.
     */
    private void prepareDate(){

        mTotalDurationDay=0;

        if(mDataSize ==7){

            // This moves to the Sunday of the same calendar week. Weeks start on Sunday, whatever
            // the locale.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            // With Sunday as the first day of the week, setting DAY_OF_WEEK to Sunday moves back
            // to that week's start; e.g. a Wednesday moves back 3 days.
            today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            mTotalDurationDay =7;

        }
        else if(mDataSize ==90){

            // Setting the day to 1 first keeps the later month changes from overflowing, e.g. day
            // 31 moved into a 30-day month.
            today.set(Calendar.DAY_OF_MONTH,1);
            int month=today.get(Calendar.MONTH);

            // Maps the month to the first month of its quarter: January to March go to January,
            // April to June to April, and so on.
            if (month < Calendar.APRIL) {
                today.set(Calendar.MONTH,Calendar.JANUARY);

            } else if (month < Calendar.JULY) {

                today.set(Calendar.MONTH,Calendar.APRIL);

            } else if (month < Calendar.OCTOBER) {
                today.set(Calendar.MONTH,Calendar.JULY);

            } else {

                today.set(Calendar.MONTH,Calendar.OCTOBER);

            }

            // The quarter length is the sum of its three month lengths; e.g. a quarter starting in
            // April has 30 + 31 + 30 = 91 days.
            mTotalDurationDay =today.getActualMaximum(Calendar.DAY_OF_MONTH);

            Calendar mCalendar1=Calendar.getInstance();
            // The day is set to 1 before the month so that month+1 and month+2 do not overflow.
            // Because quarters start in months 0, 3, 6 or 9, month+2 is at most 11 and never needs
            // a year change.
            mCalendar1.set(Calendar.DAY_OF_MONTH,1);
            mCalendar1.set(Calendar.YEAR,today.get(Calendar.YEAR));
            mCalendar1.set(Calendar.MONTH,today.get(Calendar.MONTH)+1);
            // Reassigning the calendar's own time makes it resolve the fields set above before the
            // month length is read.
            mCalendar1.setTimeInMillis(mCalendar1.getTimeInMillis());
            int mMonthDays=mCalendar1.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay+=mMonthDays;


            Calendar mCalendar2=Calendar.getInstance();
            mCalendar2.set(Calendar.DAY_OF_MONTH,1);
            mCalendar2.set(Calendar.YEAR,today.get(Calendar.YEAR));
            mCalendar2.set(Calendar.MONTH,today.get(Calendar.MONTH)+2);
            mCalendar2.setTimeInMillis(mCalendar2.getTimeInMillis());
            int mThirdMonthDays=mCalendar2.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay+=mThirdMonthDays;
        }
        else if(mDataSize ==365){

            today.set(Calendar.DAY_OF_MONTH,1);
            today.set(Calendar.MONTH,Calendar.JANUARY);
            // Year mode covers January 1 through the year's last day, 365 or 366 days depending on
            // leap years.
            mTotalDurationDay =today.getActualMaximum(Calendar.DAY_OF_YEAR);

        }

        // Clears the time of day so the period starts at midnight and the millisecond arithmetic
        // below counts whole days.
        today.set(Calendar.MILLISECOND,0);
        today.set(Calendar.SECOND,0);
        today.set(Calendar.MINUTE,0);
        today.set(Calendar.HOUR_OF_DAY,0);

        Calendar calendar=Calendar.getInstance();

        calendar.setTimeInMillis(today.getTimeInMillis());
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.HOUR_OF_DAY,0);

        // calendar becomes January 1 of the same year, the reference for mDays.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);

        // Rounding absorbs a day of 23 or 25 hours between the two midnights; e.g. a period
        // starting on February 3 gives 31 + 2 = 33.
        mDays=(int)Math.round((today.getTimeInMillis()-calendar.getTimeInMillis())/1000.0/60/60/24);

        Date mStartDate=new Date();
        mStartDate.setTime(today.getTimeInMillis());

        Date mEndDate=new Date();
        // The query end is the day after the period's last day, while the label uses the last day
        // itself; e.g. a week starting Sunday the 5th queries up to the 12th but shows the 11th.
        mEndDate.setTime(today.getTimeInMillis()+86400000L*mTotalDurationDay);

        Date mEndDateMinusOne=new Date();
        mEndDateMinusOne.setTime(today.getTimeInMillis()+86400000L*(mTotalDurationDay -1));


        String mQueryStartDate=DATE_PATTERN.format(mStartDate);
        String mQueryEndDate=DATE_PATTERN.format(mEndDate);
        String mStartDateInYear=DATE_PATTERN_TITLE.format(mStartDate);
        String mEndDateInYear=DATE_PATTERN_TITLE.format(mEndDateMinusOne);

        txtDuration.setText(String.format("%s ~ %s",mStartDateInYear,mEndDateInYear));

        // The request is asynchronous; the chart changes only when the callback calls
        // updateValuesByFilter.
        updateRecordDetail(mQueryStartDate,mQueryEndDate);

    }

    /**
     * Builds the JSON envelope with app, login and request blocks, posts it through the GyroApi
     * Retrofit service, and passes the returned array to updateValuesByFilter.
     */
    private void updateRecordDetail(String startDate,String endDate){

        GyroApi revCommonInterface = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject jsonObjectContent = new JsonObject();
        JsonObject jsonObjectLogin = new JsonObject();

        JsonObject jsonObjectRequest = new JsonObject();

        jsonObjectRequest.addProperty("category", "smartPhysicalInspection");
        jsonObjectRequest.addProperty("action", "functionResultByDateFilter");

        // The query always names the same fixed device id, together with the formatted start and
        // end dates.
        jsonObjectContent.addProperty("device_unique_id", "9wDYFd");
        jsonObjectContent.addProperty("start_date",startDate);
        jsonObjectContent.addProperty("end_date",endDate);
        jsonObjectRequest.add("content", jsonObjectContent);

        JsonObject jsonObjectApp = new JsonObject();
        jsonObjectApp.addProperty("bundle_id", AppController.getInstance().getBundleId());
        jsonObjectApp.addProperty("platform_type", 2);
        jsonObjectApp.addProperty("version_name", AppController.getInstance().getVersionName());
        jsonObjectApp.addProperty("version_code", AppController.getInstance().getVersionCode());

        // The language id comes from the default locale's language and country; any locale other
        // than the three listed keeps the initial value "1033".
        String mCurrentLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String mLanguageId="1033";
        switch (mCurrentLanguage) {
            case "en_US":
                mLanguageId ="1033";
                break;
            case "zh_TW":
                mLanguageId ="1028";
                break;
            case "zh_CN":
                mLanguageId="2052";
                break;
        }

        jsonObjectApp.addProperty("language_id", mLanguageId);
        jsonObjectApp.addProperty("unique_id", Prefs.getPreference(this,"KEY_REGIST_UNIQUE_ID"));

        String mServiceSSOId= mAccount.getServiceSSOId();
        String mServiceSSOToken= mAccount.getServiceSSOToken();

        // The session id and token come from mAccount, so the request uses whatever SharedAccount
        // holds at this moment.
        jsonObjectLogin.addProperty("session_id", mServiceSSOId);
        jsonObjectLogin.addProperty("session_token", mServiceSSOToken);


        JsonObject jsonObject = new JsonObject();
        jsonObject.add("app", jsonObjectApp);
        jsonObject.add("login", jsonObjectLogin);
        jsonObject.add("request", jsonObjectRequest);

        Call<GyroResponse> mCall = revCommonInterface.identityApi(jsonObject);
        // Retrofit runs these callbacks on the Android main thread, which lets them touch the
        // chart directly.
        mCall.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {

                GyroResponse gyroResponse = response.body();
                // A null body, e.g. from an HTTP error status, is ignored, so the chart keeps its
                // previous points.
                if (gyroResponse != null) {
                    int mResult = gyroResponse.getResult();
                    if (mResult == Results.OK) {

                        mCurrentDatas= gyroResponse.getContent().getAsJsonArray();
                        // The chart is redrawn only when the content converts to an array; a
                        // non-OK result also leaves the old points in place.
                        if (mCurrentDatas != null) {

                            updateValuesByFilter();
                        }
                    } else {
                        // The returned message is not used; only a logged-out result produces a
                        // visible toast.
                        Utility.getErrMessage(mResult,null);

                        if (mResult == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionSoftActivity.this,getText(R.string.dialog_message_token_invalid),Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {

                t.printStackTrace();
                // On a network failure the period is drawn with every day at 0 instead of the
                // previous data.
                mCurrentDatas=new JsonArray();
                updateValuesByFilter();

            }
        });

    }

    /**
     * Turns each record in mCurrentDatas into a day offset from the period start and stores its
     * value in enduranceResult, then redraws. The previous map is replaced, so days missing from
     * the response plot as 0 in setData.
     */
    private void updateValuesByFilter() {

        enduranceResult=new HashMap<>();

        for(int i=0;i<mCurrentDatas.size();i++){


            JsonObject jsonObject=mCurrentDatas.get(i).getAsJsonObject();
            String strDate=jsonObject.get("date").getAsString();

            // Snaps today to the period start again, using the same rules as prepareDate; since
            // today is already normalized this leaves it unchanged, and it runs once per record.
            if(mDataSize ==7){

                today.setFirstDayOfWeek(Calendar.SUNDAY);
                today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                mTotalDurationDay =7;

            }
            else if(mDataSize ==90){

                today.set(Calendar.DAY_OF_MONTH,1);
                int month=today.get(Calendar.MONTH);

                if (month < Calendar.APRIL) {
                    today.set(Calendar.MONTH,Calendar.JANUARY);

                } else if (month < Calendar.JULY) {

                    today.set(Calendar.MONTH,Calendar.APRIL);

                } else if (month < Calendar.OCTOBER) {
                    today.set(Calendar.MONTH,Calendar.JULY);

                } else {

                    today.set(Calendar.MONTH,Calendar.OCTOBER);

                }

                mTotalDurationDay =today.getActualMaximum(Calendar.DAY_OF_MONTH);

                Calendar mCalendar1=Calendar.getInstance();
                mCalendar1.set(Calendar.DAY_OF_MONTH,1);
                mCalendar1.set(Calendar.YEAR,today.get(Calendar.YEAR));
                mCalendar1.set(Calendar.MONTH,today.get(Calendar.MONTH)+1);
                mCalendar1.setTimeInMillis(mCalendar1.getTimeInMillis());
                int mMonthDays=mCalendar1.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay+=mMonthDays;


                Calendar mCalendar2=Calendar.getInstance();
                mCalendar2.set(Calendar.DAY_OF_MONTH,1);
                mCalendar2.set(Calendar.YEAR,today.get(Calendar.YEAR));
                mCalendar2.set(Calendar.MONTH,today.get(Calendar.MONTH)+2);
                mCalendar2.setTimeInMillis(mCalendar2.getTimeInMillis());
                int mThirdMonthDays=mCalendar2.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay+=mThirdMonthDays;
            }
            else if(mDataSize ==365){

                today.set(Calendar.DAY_OF_MONTH,1);
                today.set(Calendar.MONTH,Calendar.JANUARY);
                mTotalDurationDay =today.getActualMaximum(Calendar.DAY_OF_YEAR);

            }

            today.set(Calendar.HOUR_OF_DAY,0);
            today.set(Calendar.MINUTE,0);
            today.set(Calendar.SECOND,0);
            today.set(Calendar.MILLISECOND,0);
            Date date=null;

            try {

                // A date that fails to parse is logged and that record is skipped.
                date= DATE_PATTERN.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if(date!=null){

                Calendar calendar=Calendar.getInstance();
                calendar.setTimeInMillis(date.getTime());
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.MILLISECOND,0);
                // Offset in whole days from the period start; e.g. a period starting Sunday the
                // 5th and a record dated the 8th gives 3, which setData draws at x = mDays + 4.
                // Rounding absorbs a one-hour daylight-saving difference.
                int days=(int)Math.round((calendar.getTime().getTime()-today.getTimeInMillis())/1000.0/60/60/24);


                JsonArray jsonArray=jsonObject.get("content").getAsJsonArray();

                int size=jsonArray.size();
                // Only the last element of the record's content array supplies the value for that
                // day.
                JsonObject jsonObject2=jsonArray.get(size-1).getAsJsonObject();
                int enduranceTimes= jsonObject2.get("data").getAsJsonObject().get("value").getAsInt();

                // Two records with the same date keep the later one; offsets outside 0 to
                // mTotalDurationDay - 1 are stored but never plotted.
                enduranceResult.put((days),enduranceTimes);



            }

        }

        setBarData(mChart);
    }

    /**
     * Sets up the axes, marker and zoom for the current tab and calls setData to fill the points;
     * it relies on enduranceResult, mTotalDurationDay and mDays having been prepared first.
     */
    public void setBarData(LineChart chart) {



        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // The x formatter gets today's year, matching x values that count days from January 1 of
        // that year.
        DayAxisValueFormatterX xAxisFormatter = new DayAxisValueFormatterX(chart,today.get(Calendar.YEAR));
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(10);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);


        // The default y range is 0 to 2; setting it on every call stops a range widened for an
        // earlier period from carrying over.
        leftAxis.setAxisMaximum(2);
        leftAxis.setAxisMinimum(0);

        LimitLine ll1 = new LimitLine(9f, "Index 10");
        ll1.setLineWidth(4f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(10f);
        ll1.setTextColor(Color.WHITE);


        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);


        // widen the y range to fit the measured values
        float realMax=2;
        float realMin=0;
        // Widens the y range by 2 beyond the most extreme values; e.g. values 5 and -1 give an
        // axis from -3 to 7. Values between 0 and 2 keep the default range.
        if(enduranceResult.size()>0){

            for (Map.Entry<Integer, Integer> entry : enduranceResult.entrySet()) {

                if(entry.getValue()>0 && entry.getValue()>realMax){

                    realMax=entry.getValue();

                }
                else if(entry.getValue()<0 && entry.getValue()<realMin){

                    realMin=entry.getValue();

                }
            }


            if(realMax>2){

                leftAxis.setAxisMaximum(realMax+2);

            }

            if(realMin<0){

                leftAxis.setAxisMinimum(realMin-2);

            }

        }


        // Pinch scaling is turned off, then horizontal scaling is turned back on only for the
        // quarter and year views.
        mChart.setScaleEnabled(false);

        // The zoom depends on the selected tab: the year view shows at most 36 days at a time, the
        // quarter view 32, and every other case, week or day, fits about 8.8 days and disables
        // horizontal scaling.
        if(txvSeason.isSelected()){

            setData(mTotalDurationDay);
            mChart.setVisibleXRangeMaximum(36f);
            mChart.setScaleMinima(.1f, 1f);
            mChart.zoom(.1f, 1f, 0, 0);
            mChart.setScaleXEnabled(true);

        }
        else if(txvMonth.isSelected()){

            setData(mTotalDurationDay);
            mChart.setVisibleXRangeMaximum(32f);
            mChart.setScaleMinima(.3f, 1f);
            mChart.zoom(.3f, 1f, 0, 0);
            mChart.setScaleXEnabled(true);

        }
        else{

            setData(mTotalDurationDay);
            mChart.setVisibleXRangeMaximum(8.8f);
            mChart.fitScreen();
            mChart.setScaleXEnabled(false);

        }



        mChart.animateY(1500);


        float mCenterX=30;

        // Centers the visible range on y = 30 of the left axis.
        mChart.centerViewToY(mCenterX, YAxis.AxisDependency.LEFT);



    }

    /**
     * Builds one point per day of the period, count points with x running from mDays + 1; days
     * without a value in enduranceResult are drawn as 0, so the line never has gaps.
     */
    private void setData(int count) {


        ArrayList<Entry> values = new ArrayList<Entry>();


        for (int i = 0; i < count; i++) {

            if(enduranceResult.get(i)!=null){

                float val = enduranceResult.get(i);

                values.add(new Entry(mDays +1+i, val));

            }
            else{

                values.add(new Entry(mDays +1+i, 0));


            }

        }

        LineDataSet set1;

        // Once the chart holds data, the first dataset is updated in place and both the data and
        // the chart are notified; the styling and legend in the else branch are applied only the
        // first time.
        if (mChart.getData() != null &&
                ((LineData) mChart.getData()).getDataSetCount() > 0) {
            set1 = (LineDataSet) ((LineData) mChart.getData()).getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            ((LineData) mChart.getData()).notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, getString(R.string.measured_value));

            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);

            set1.setDrawIcons(false);

            // line and point colors
            set1.setColor(getColor(R.color.detection_text_blue));
            set1.setCircleColor(getColor(R.color.detection_text_blue));

            // line thickness and point size
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);

            // draw points as solid circles
            set1.setDrawCircleHole(false);







            // customize legend entry
            set1.setFormLineWidth(2f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            // text size of values
            set1.setValueTextSize(9f);

            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            set1.setDrawFilled(true);
            // The fill reaches down to the current left-axis minimum, which follows the widened
            // range when values are negative.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mChart.getAxisLeft().getAxisMinimum();
                }
            });

            // set color of filled area


            if (Utils.getSDKInt() >= 18) {
                // drawables only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }



            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);


            // set data
            mChart.setData(data);


            mChart.animateX(1500);

            Legend l = mChart.getLegend();
            l.setForm(Legend.LegendForm.SQUARE);
            l.setTextColor(Color.WHITE);


            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);

        }

        // After 400 ms the view scrolls to 7 days before the current date's x position, counted
        // from January 1 of the current year; e.g. February 3 gives 33 and scrolls to x = 26. This
        // uses the real current date, not the period shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Calendar calendar=Calendar.getInstance();
                calendar.set(Calendar.MILLISECOND,0);
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.DAY_OF_MONTH,1);
                calendar.set(Calendar.MONTH, Calendar.JANUARY);


                // Integer division truncates here, so the day count is not rounded the way mDays
                // is.
                int days=(int)((System.currentTimeMillis()-calendar.getTimeInMillis())/1000/60/60/24);

                mChart.moveViewToX(days-7);
            }
        },400);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {



        return super.onKeyDown(keyCode, event);


    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {

        Log.i("Entry selected", e.toString());

        Log.i("LOW HIGH", "low: " + mChart.getLowestVisibleX() + ", high: " + mChart.getHighestVisibleX());

        Log.i("MIN MAX", "xMin: " + mChart.getXChartMin() + ", xMax: " + mChart.getXChartMax() + ", yMin: " + mChart.getYChartMin() + ", yMax: " + mChart.getYChartMax());
    }

    @Override
    public void onNothingSelected() {

    }

}
