/*
 * Shows height and weight history as two line charts over a chosen period, loaded from a remote
 * service. The period mode (week, quarter or year, held in mDataSize as 7, 90 or 365 and mirrored
 * by a duration index kept in AppController) and the anchor date in today set the range.
 * prepareDate snaps today to the period start, derives the day count and the start's day-of-year
 * offset, then calls updateRecordDetail. Its asynchronous callback stores the returned array, and
 * updateValuesByFilter turns each dated record into day-offset map entries. setBarData then
 * configures each chart, and setData plots one point per day.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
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
import com.google.gson.JsonElement;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both charts register this activity as their selection listener, so taps on either chart reach
 * onValueSelected.
 */
public class DetectionWeightHeightActivity extends Activity implements OnChartValueSelectedListener {

    /**
     * mChart1 plots the rounded cm values from dataResultA1 (setBarData id 0). mChart2 plots the
     * kg values from dataResultB1 (id 1).
     */
    private LineChart mChart1;
    private LineChart mChart2;

    private TextView txtDuration;
    private TextView txvSeason;
    private TextView txvMonth;
    private TextView txvWeek;
    private TextView txvDay;

    private ImageView imvNext;
    private ImageView imvLast;

    private TextView imvCancel;
    private ImageView imvShare;

    /**
     * DATE_PATTERN formats the API start and end dates and parses each record's "date" field.
     * DATE_PATTERN_TITLE only formats the range label. Both use the default locale and time zone.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");

    private Dialog dialog;

    private SharedAccount mAccount = null;
    /**
     * Keys are day offsets from the period start held in today, and values carry the day's rounded
     * reading in inCircle. updateValuesByFilter replaces both maps on each response. A later
     * record for the same day overwrites an earlier one.
     */
    private Map<Integer, ControlDataSet> dataResultA1 = new HashMap<>();
    private Map<Integer, ControlDataSet> dataResultB1 = new HashMap<>();

    /**
     * Holds the record array from the last successful response. It is set to an empty array on
     * failure, so the redraw still runs and plots a flat zero line.
     */
    private JsonArray mCurrentDatas;

    private ProgressDialog mProgressDialog = null;

    /**
     * A period mode flag, not a point count; the number of plotted days is mTotalDurationDay. It
     * stays at 7 when the stored duration is 0 or any value other than 1 to 3.
     */
    private int mDataSize = 7;
    /**
     * The 0-based day of the year of the period start. setData adds it to every x value so points
     * line up with calendar days. A quarter starting in April of a non-leap year gives 31 + 28 +
     * 31 = 90, so its first point sits at x = 91.
     */
    private int mDays = 1;
    /**
     * The anchor date. Arrow buttons move it, mode buttons reset it to the current time, and
     * prepareDate snaps it to the period start at midnight.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * Days in the current period: 7 for a week, the summed lengths of three months (90 to 92) for
     * a quarter, and 365 or 366 for a year.
     */
    int mTotalDurationDay = 0;

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_detection_weightheight);
        // mAccount supplies the session id and token that updateRecordDetail puts in the login
        // part of each request.
        mAccount= new SharedAccount();
        today = Calendar.getInstance();

        txtDuration = findViewById(R.id.txtDuration);

        imvShare = findViewById(R.id.txtShare);
        imvShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Below API 33 storage write access is checked. When it is missing, permission is
                // requested with code 0, and the user has to tap share again after granting.
                int hasWRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(DetectionWeightHeightActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && hasWRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DetectionWeightHeightActivity.this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },
                            0);
                } else {
                    // Utility.takeScreenshot returns a file path. FileProvider turns that file
                    // into a content Uri, and its authority string must match a provider declared
                    // with the package name plus ".fileprovider".
                    String imageFilePath = Utility.takeScreenshot(DetectionWeightHeightActivity.this);
                    File imageFile = new File(imageFilePath);
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("image/*");

                    Uri imageUri = FileProvider.getUriForFile(DetectionWeightHeightActivity.this.getApplicationContext(), DetectionWeightHeightActivity.this.getPackageName() + ".fileprovider", imageFile);
                    PackageManager packageManager = DetectionWeightHeightActivity.this.getPackageManager();


                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("image/*");

                    Intent intent = new Intent() ;

                    // The chooser's targets are the labelled intents built below and passed
                    // through EXTRA_INITIAL_INTENTS.
                    Intent chooserIntent = Intent.createChooser(intent, DetectionWeightHeightActivity.this.getString(R.string.share));
                    // Lists every activity that accepts ACTION_SEND with an image MIME type.
                    List resInfo = packageManager.queryIntentActivities(sendIntent, 0);
                    List intentList = new ArrayList();
                    // offer only the supported messaging apps in the chooser
                    for (int i = 0; i < resInfo.size(); i++) {
                        ResolveInfo ri = (ResolveInfo) resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        // Packages are matched by substring against a fixed set of name fragments,
                        // so any package whose name contains one of them is offered.
                        if( packageName.contains("naver.line")|| packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("tencent.mm")){
                            Intent somIntent = new Intent();
                            somIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            somIntent.setAction(Intent.ACTION_SEND);
                            somIntent.setType("image/*");
                            somIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            // Grants the chosen app read access to the content Uri, because a
                            // FileProvider Uri is not readable by other apps without it.
                            somIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // LabeledIntent keeps each app's own label and icon in the chooser
                            // list.
                            intentList.add(new LabeledIntent(somIntent, packageName, ri.loadLabel(packageManager), ri.icon));
                        }
                    }
                    // When no installed package matches, an empty array is passed.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, ( LabeledIntent[]) intentList.toArray(new LabeledIntent[intentList.size()]));
                    DetectionWeightHeightActivity.this.startActivity(chooserIntent);

                }
            }
        });


        imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                      finish();
            }
        });

        imvNext = findViewById(R.id.imvNext);
        imvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Week steps move by seven calendar days, and prepareDate then snaps to that week's
                // Sunday. Quarter steps move three months, wrapping from October to January of the
                // next year.
                if (mDataSize == 7){
                    // Example: an anchor on a Wednesday moves to the next Wednesday, and
                    // prepareDate then snaps it back three days to that week's Sunday.
                    today.add(Calendar.DAY_OF_MONTH, 7);
                }else if (mDataSize == 90){
                    // Months are 0-based, so 9 is October. Examples: July (6) becomes October (9),
                    // and November (10) becomes January of the next year. prepareDate then floors
                    // any month to its quarter start.
                    int months = today.get(Calendar.MONTH);
                    if (months >= 9){
                        int years = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH,0);
                        today.set(Calendar.YEAR,years+1);
                    }else{
                        today.set(Calendar.MONTH,months+3);
                    }
                }else if (mDataSize == 365){
                    // Only the year changes here; prepareDate moves the anchor to January 1 of
                    // that year.
                    int years = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR,years+1);
                }
                prepareDate();

            }
        });

        imvLast = findViewById(R.id.imvLast);
        imvLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the next button: a week moves back seven days, and prepareDate snaps to
                // that week's Sunday.
                if (mDataSize == 7){
                    today.add(Calendar.DAY_OF_MONTH, -7);
                }else if (mDataSize == 90){
                    // Example: May (4) becomes February (1), which prepareDate floors to January.
                    // February (1) is below 3, so it becomes October of the previous year.
                    int months = today.get(Calendar.MONTH);
                    if (months < 3){
                        int years = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH,9);
                        today.set(Calendar.YEAR,years-1);
                    }else{
                        today.set(Calendar.MONTH,months-3);
                    }
                }else if (mDataSize == 365){
                    // prepareDate moves the anchor to January 1 of the earlier year.
                    int years = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR,years-1);
                }
                prepareDate();

            }
        });


        // show daily data
        txvDay = findViewById(R.id.txvDay);
        txvDay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // today is reset even when the mode does not change. In that case nothing is
                // redrawn, but the next arrow tap starts from the current date.
                today = Calendar.getInstance();
                // Day mode stores index 0 and redraws from the existing maps and mTotalDurationDay
                // without a new request, so mDataSize and the range stay as they were. With
                // neither month nor season selected, setBarData uses its week-style viewport.
                if( AppController.getInstance().getWeightHeightDurationDuration() != 0 ) {
                    AppController.getInstance().setWeightHeightDuration(0);
                    txvDay.setSelected(true);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);
                    setBarData(mChart1, false,0);
                    mChart1.invalidate();
                    setBarData(mChart2, false,1);
                    mChart2.invalidate();
                }
            }
        });

        //
        // show weekly data
        //
        txvWeek = findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                today = Calendar.getInstance();
                // Week mode stores index 1, sets mDataSize to 7 and fetches the current week
                // through prepareDate.
                if( AppController.getInstance().getWeightHeightDurationDuration() != 1 ) {
                    AppController.getInstance().setWeightHeightDuration(1);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(true);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);

                    mDataSize = 7;
                    prepareDate();
                }
            }
        });

        //
        // show monthly data
        //
        txvMonth = findViewById(R.id.txvMonth);
        txvMonth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                today = Calendar.getInstance();
                // The month button stores index 2 but selects the 90-day quarter mode.
                if( AppController.getInstance().getWeightHeightDurationDuration() != 2 ){
                    AppController.getInstance().setWeightHeightDuration(2);

                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(true);
                    txvSeason.setSelected(false);

                    mDataSize = 90;
                    prepareDate();
                }
            }
        });

        //
        // show season data
        //
        txvSeason = findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                today = Calendar.getInstance();
                // The season button stores index 3 but selects the whole-year mode.
                if( AppController.getInstance().getWeightHeightDurationDuration() != 3 ) {
                    AppController.getInstance().setWeightHeightDuration(3);

                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(true);
                    mDataSize = 365;
                    prepareDate();
                }
            }
        });


        // Both charts are looked up before the first prepareDate, because its response callback
        // redraws them.
        mChart1 = findViewById(R.id.chart1);
        mChart2 = findViewById(R.id.chart2);

        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);

        // Restores the mode saved in AppController. Index 0 or any other value leaves every mode
        // button unselected and mDataSize at its default of 7.
        if(AppController.getInstance().getWeightHeightDurationDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        }else if( AppController.getInstance().getWeightHeightDurationDuration() == 2 ){
            txvMonth.setSelected(true);
            mDataSize = 90;
        }else if( AppController.getInstance().getWeightHeightDurationDuration() == 3 ) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }
        // Starts the first request for the restored period.
        prepareDate();

    }

    public void onCancelClick(View v){
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 0 is the storage request made by the share button. A grant does nothing
        // further here. A denial, or the empty result arrays of a cancelled request, shows a toast
        // and closes the activity.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.


                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    this.finish();
                }
                return;
            }
        }
    }



    /**
     * Normalises today to the start of the period, works out the period length and the start's
     * day-of-year offset, builds the date range and label, then starts the request. It must run
     * after any change to today or mDataSize, because updateValuesByFilter measures offsets from
     * the snapped today.
     */
    private void prepareDate() {
        if (mDataSize == 7) {
            // With Sunday as the first day of the week, setting DAY_OF_WEEK to Sunday moves to the
            // Sunday on or before the date. For example, a Wednesday moves back three days.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            today.set(Calendar.DAY_OF_WEEK, today.SUNDAY);
            mTotalDurationDay = 7;
        } else if (mDataSize == 90) {
            // Day 1 of the month, with the month floored to 0, 3, 6 or 9, gives the first day of
            // the quarter.
            today.set(Calendar.DAY_OF_MONTH,1);
            int months = today.get(Calendar.MONTH);
            if (months<3){
                today.set(Calendar.MONTH,0);
            } else if (months>=3 && months <6 ){
                today.set(Calendar.MONTH,3);
            } else if(months >=6 && months <9){
                today.set(Calendar.MONTH,6);
            } else if (months >=9 ) {
                today.set(Calendar.MONTH,9);
            }
            // The quarter length is the sum of its three months. For example, the first quarter of
            // a non-leap year is 31 + 28 + 31 = 90 days, and the third quarter is 31 + 31 + 30 =
            // 92.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Day 1 is set so that moving the month cannot spill into the month after. Because the
            // quarter start month is at most 9, month + 1 and month + 2 stay inside the same year.
            // The setTimeInMillis round trip makes the calendar recompute its fields before
            // getActualMaximum.
            Calendar mCalendar1 = Calendar.getInstance();
            mCalendar1.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar1.set(Calendar.YEAR, today.get(Calendar.YEAR));
            mCalendar1.set(Calendar.MONTH,today.get(Calendar.MONTH)+1);
            mCalendar1.setTimeInMillis(mCalendar1.getTimeInMillis());
            int days1 = mCalendar1.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay =mTotalDurationDay + days1;

            Calendar mCalendar2 = Calendar.getInstance();
            mCalendar2.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar2.set(Calendar.YEAR, today.get(Calendar.YEAR));
            mCalendar2.set(Calendar.MONTH,today.get(Calendar.MONTH)+2);
            mCalendar2.setTimeInMillis(mCalendar2.getTimeInMillis());
            int days2 = mCalendar2.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay = mTotalDurationDay + days2;
        } else if (mDataSize == 365)  {
            // A year period starts on January 1, and DAY_OF_YEAR's actual maximum gives 365 or
            // 366.
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, 0);
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // Zeroing the time fields makes today midnight, so the day differences below and in
        // updateValuesByFilter are whole days.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY,0);

        // 計算從年初到現在的日期
        Calendar mCalendar0 = Calendar.getInstance();
        mCalendar0.setTimeInMillis(today.getTimeInMillis());
        mCalendar0.set(Calendar.MILLISECOND, 0);
        mCalendar0.set(Calendar.SECOND, 0);
        mCalendar0.set(Calendar.MINUTE, 0);
        mCalendar0.set(Calendar.HOUR_OF_DAY,0);

        mCalendar0.set(Calendar.DAY_OF_MONTH,1);
        mCalendar0.set(Calendar.MONTH,0);
        long diff =  today.getTimeInMillis() - mCalendar0.getTimeInMillis();
        mDays = (int) Math.round(diff / (double) DateUtils.DAY_IN_MILLIS);

        Date startDay =  new Date();
        startDay.setTime(today.getTimeInMillis());
        Date endDate =  new Date();
        // endDate is the day after the last day of the period and is sent to the API.
        // endReportDate is the last day itself and is used only in the label. Example: a week
        // starting on a Sunday sends the following Sunday as the end but shows the Saturday in the
        // title.
        endDate.setTime(today.getTimeInMillis()+ (mTotalDurationDay * DateUtils.DAY_IN_MILLIS));
        Date endReportDate =  new Date();
        endReportDate.setTime(today.getTimeInMillis()+ ((mTotalDurationDay-1) * DateUtils.DAY_IN_MILLIS));

        String apiStartDate = DATE_PATTERN.format(startDay);
        String apiEndDate = DATE_PATTERN.format(endDate);
        txtDuration.setText(DATE_PATTERN_TITLE.format(startDay) + " ~ " + DATE_PATTERN_TITLE.format(endReportDate));

        updateRecordDetail(apiStartDate, apiEndDate);

    }

    /**
     * Builds a JSON body with three parts: app, login and request. The body is sent
     * asynchronously, and the result is handled in the Retrofit callback rather than returned.
     */
    private void updateRecordDetail(String startDate, String endDate) {
        GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);

        // 設定app資料

        JsonObject appJsonObject = new JsonObject();
        appJsonObject.addProperty("bundle_id", AppController.getInstance().getBundleId());
        appJsonObject.addProperty("platform_type", 2);
        appJsonObject.addProperty("version_name", AppController.getInstance().getVersionName());
        appJsonObject.addProperty("version_code", AppController.getInstance().getVersionCode());
        String languageID;
        String deviceLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

        // The device's language_country pair picks one of three language ids. Any pair other than
        // the two listed falls to the default.
        switch (deviceLanguage){
            case "zh_TW":
                languageID = "1028";
                break;
            case "zh_CN":
                languageID = "2052";
                break;
            default:
                languageID = "1033";
                break;
        }
        //EN 1033！
        appJsonObject.addProperty("language_id", languageID);
        // unique_id is read from stored preferences under a fixed key.
        appJsonObject.addProperty("unique_id",Prefs.getPreference(this,"KEY_REGIST_UNIQUE_ID"));

        // 設定request資料
        JsonObject requestJsonObject = new JsonObject();
        // category and action select the server operation. content carries the device id and the
        // date range produced by prepareDate.
        requestJsonObject.addProperty("category", "smartPhysicalInspection");
        requestJsonObject.addProperty("action", "functionResultByDateFilter");
        JsonObject contentJsonObject = new JsonObject();
        contentJsonObject.addProperty("device_unique_id", "K6UW82");
        contentJsonObject.addProperty("start_date",  startDate);
        contentJsonObject.addProperty("end_date",  endDate);
        requestJsonObject.add("content", contentJsonObject);

        // 設定login資料
        JsonObject loginJsonObject = new JsonObject();
        loginJsonObject.addProperty("session_id",mAccount.getServiceSSOId() );
        loginJsonObject.addProperty("session_token",mAccount.getServiceSSOToken() );


        JsonObject uploadJson = new JsonObject();
        uploadJson.add("app", appJsonObject);
        uploadJson.add("login", loginJsonObject);
        uploadJson.add("request", requestJsonObject);
        // enqueue returns at once, and either onResponse or onFailure runs later with the outcome.
        Call<GyroResponse> webService = api.identityApi(uploadJson);
        webService.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // A null body leaves mCurrentDatas and both charts unchanged.
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int errorCode = gyroResponse.getResult();
                    if (errorCode == Results.OK) {
                        JsonElement contentElement = gyroResponse.getContent();
                        // content is read as a JSON array of dated records. A non-null array
                        // triggers the rebuild and redraw.
                        mCurrentDatas = contentElement.getAsJsonArray();
                        if( mCurrentDatas != null){
                            updateValuesByFilter();
                        }

                    } else {
                        // For any error code other than OK, the charts keep their previous data.
                        // Only the not-logged-in code also shows a toast.
                        Utility.getErrMessage(errorCode, null);
                        if (errorCode == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(
                                    DetectionWeightHeightActivity.this,
                                    getText(R.string.dialog_message_token_invalid),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // A failed call logs and clears the charts.
            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // handle execution failures like no internet connectivity
                t.printStackTrace();
                mCurrentDatas = new JsonArray();
                updateValuesByFilter();
            }
        });
    }

    /**
     * Rebuilds both day maps from mCurrentDatas and redraws both charts. Each record needs a
     * "date" in yyyy-MM-dd form and a "content" array whose entries hold a "data" object with "cm"
     * and "kg".
     */
    private void updateValuesByFilter() {
        dataResultA1 = new HashMap<>();
        dataResultB1 = new HashMap<>();

        for (int i = 0; i < mCurrentDatas.size(); i++) {
            JsonObject jsonObject = mCurrentDatas.get(i).getAsJsonObject();
            String date = jsonObject.get("date").getAsString();


            // Repeats prepareDate's snapping so that today is the period start when offsets are
            // taken. On a date that is already snapped, each step leaves it unchanged.
            if (mDataSize == 7) {
                today.set(Calendar.DAY_OF_WEEK, today.SUNDAY);
                mTotalDurationDay = 7;
            } else if (mDataSize == 90) {
                today.set(Calendar.DAY_OF_MONTH,1);
                int months = today.get(Calendar.MONTH);
                if (months<3){
                    today.set(Calendar.MONTH,0);
                } else if (months>=3 && months <6 ){
                    today.set(Calendar.MONTH,3);
                } else if(months >=6 && months <9){
                    today.set(Calendar.MONTH,6);
                } else if (months >=9 ) {
                    today.set(Calendar.MONTH,9);
                }
                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

                Calendar mCalendar1 = Calendar.getInstance();
                mCalendar1.set(Calendar.DAY_OF_MONTH, 1);
                mCalendar1.set(Calendar.YEAR, today.get(Calendar.YEAR));
                mCalendar1.set(Calendar.MONTH,today.get(Calendar.MONTH)+1);
                mCalendar1.setTimeInMillis(mCalendar1.getTimeInMillis());
                int days1 = mCalendar1.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay =mTotalDurationDay + days1;

                Calendar mCalendar2 = Calendar.getInstance();
                mCalendar2.set(Calendar.DAY_OF_MONTH, 1);
                mCalendar2.set(Calendar.YEAR, today.get(Calendar.YEAR));
                mCalendar2.set(Calendar.MONTH,today.get(Calendar.MONTH)+2);
                mCalendar2.setTimeInMillis(mCalendar2.getTimeInMillis());
                int days2 = mCalendar2.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay = mTotalDurationDay + days2;
            } else if (mDataSize == 365)  {
                today.set(Calendar.DAY_OF_MONTH, 1);
                today.set(Calendar.MONTH, 0);
                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            today.set(Calendar.HOUR_OF_DAY,0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            // A date that fails to parse is logged, and that record is skipped.
            Date startdate = null;
            try {
                startdate = DATE_PATTERN.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(startdate != null){
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(startdate);
                mCalendar.set(Calendar.HOUR_OF_DAY,0);
                mCalendar.set(Calendar.MINUTE, 0);
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);

                // The day offset from the period start is rounded so a daylight-saving hour does
                // not shift the day. Example: a record three days after the week's Sunday gives
                // day 3 and becomes the fourth plotted point.
                long diff =  mCalendar.getTime().getTime() - today.getTimeInMillis();
                int  day = (int) Math.round(diff / (double) DateUtils.DAY_IN_MILLIS);

                JsonArray contents = jsonObject.get("content").getAsJsonArray();
                // Only the last entry of a record's content array supplies the values for that
                // day.
                JsonObject lastData = contents.get(contents.size()-1).getAsJsonObject();

                // Height goes to dataResultA1 (chart 1, id 0) and weight to dataResultB1 (chart 2,
                // id 1). Both are rounded to whole numbers.
                int cm = Math.round(lastData.get("data").getAsJsonObject().get("cm").getAsFloat());
                int kg = Math.round(lastData.get("data").getAsJsonObject().get("kg").getAsFloat());

                ControlDataSet mControlDataSet1 = new ControlDataSet();
                ControlDataSet mControlDataSet2 = new ControlDataSet();
                mControlDataSet1.inCircle = cm;

                // Offsets below 0 or at least mTotalDurationDay are still stored, but setData
                // reads keys from 0 up to count - 1 only.
                dataResultA1.put(day, mControlDataSet1);

                mControlDataSet2.inCircle = kg;
                dataResultB1.put(day, mControlDataSet2);
            }
        }

        // Both charts redraw from the new maps.
        setBarData(mChart1, false,0);
        setBarData(mChart2, false,1);
    }

    private void fakeGyroData() {
        for (int i = 0; i < 360; i++) {
            int y1 = (int) (Math.random() * 100);
            int y2 = (int) (Math.random() * 100);
            int y3 = (int) (Math.random() * 50);

            int y4 = (int) (Math.random() * 100);
            int y5 = (int) (Math.random() * 100);
            int y6 = (int) (Math.random() * 50);

        }
        dataResultA1 = new HashMap<>();
        dataResultB1 = new HashMap<>();

        setBarData(mChart1, false,0);
        setBarData(mChart2, false,1);
    }

    /**
     * One day's reading, kept in inCircle, which setData and setBarData read.
     */
    class ControlDataSet {
        int inCircle;
        int smaller;
        int larger;
    }

    /**
     * Configures axes, touch behaviour and the marker on one chart, sets the y-axis top from the
     * chosen map and the viewport from the selected mode button, then fills it through setData. id
     * 0 reads dataResultA1 and any other id reads dataResultB1. sumDuration only matters when
     * setData creates the dataset.
     */
    public void setBarData(LineChart mChart, boolean sumDuration, int id) {

        // chart 設定區
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);
        // A new marker view is attached on every call, replacing the previous one.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

        // enable dragging and scaling
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // day value formatter
        DayAxisValueFormatterX xAxisFormatter = new DayAxisValueFormatterX(mChart,today.get(Calendar.YEAR));
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5,false);
        xAxis.setValueFormatter(xAxisFormatter);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // 0 to 100 is the fallback range when the chosen map is empty. Otherwise the maximum is
        // replaced below.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);

        LimitLine ll = new LimitLine(9f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);
        ll.setTextColor(Color.WHITE);
        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // The axis top is twice the average. When the largest value is more than twice the
        // average, the top becomes max + 2 instead. Examples: 170, 172 and 171 give an average of
        // 171 and a top of 342. 10, 10 and 100 give an average of 40, and since 100 > 80 the top
        // is 100 / 2 + 1 = 51, doubled to 102.
        if(  id == 0  && dataResultA1.size() > 0){
            float sum = 0;
            float max = 0;
            Iterator<Map.Entry<Integer, ControlDataSet>> iterator = dataResultA1.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, ControlDataSet> entry = iterator.next();
                ControlDataSet controlDataSet = entry.getValue();
                sum = sum + controlDataSet.inCircle;
                if(controlDataSet.inCircle >max){
                    max = controlDataSet.inCircle;
                }
            }
            float avg = sum/dataResultA1.size();
            if(max > 2*avg){
                max = max /2 +1;
                avg = max;
            }
            leftAxis.setAxisMaximum(2*avg);

        }else if( id != 0 && dataResultB1.size() > 0 ){
            float sum = 0;
            float max = 0;
            Iterator<Map.Entry<Integer, ControlDataSet>> iterator = dataResultB1.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, ControlDataSet> entry = iterator.next();
                ControlDataSet controlDataSet = entry.getValue();
                sum = sum + controlDataSet.inCircle;
                if(controlDataSet.inCircle >max){
                    max = controlDataSet.inCircle;
                }
            }
            float avg = sum/dataResultB1.size();
            if(max > 2*avg){
                max = max /2 +1;
                avg = max ;
            }
            leftAxis.setAxisMaximum(2*avg);
        }

        // add data
        mChart.setScaleEnabled(false);
        // The viewport follows the selected mode button. Season shows at most 36 days and zooms
        // out to 0.1. Month shows 32 days at 0.3. Anything else, including day mode or no
        // selection, fits the screen with at most 8.8 days visible and horizontal scaling off.
        if (txvSeason.isSelected()) {
            setData(mChart, mTotalDurationDay, sumDuration,id);
            mChart.setVisibleXRangeMaximum(36);
            mChart.setScaleMinima(0.1f, 1f);
            mChart.zoom(0.1f, 1f, 0f,0f);
            mChart.setScaleXEnabled(true);
        } else if (txvMonth.isSelected()) {
            setData(mChart, mTotalDurationDay, sumDuration,id);
            mChart.setVisibleXRangeMaximum(32);
            mChart.setScaleMinima(0.3f, 1f);
            mChart.zoom(0.3f, 1f, 0f,0f);
            mChart.setScaleXEnabled(true);
        } else {
            setData(mChart, mTotalDurationDay, sumDuration,id);
            mChart.setVisibleXRangeMaximum(8.8f);
            mChart.fitScreen();
            mChart.setScaleXEnabled(false);
        }

        mChart.animateY(1500);
        // Animates the y values in and centres the view vertically on 30.
        mChart.centerViewToY(30, YAxis.AxisDependency.LEFT);
    }

    /**
     * Creates count points, one per day of the period, with x = mDays + i + 1. A day with no map
     * entry plots as 0. Example: with mDays 90, day 0 sits at x = 91.
     */
    private void setData(LineChart mChart, int count, boolean sumDuration, int id) {

        ArrayList<Entry> values1 = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float val = 0;
            if( id == 0 ) {
                if( dataResultA1.get(i) != null ) {
                    val = dataResultA1.get(i).inCircle;
                }
            } else {
                if( dataResultB1.get(i) != null ) {
                    val = dataResultB1.get(i).inCircle;
                }
            }
            values1.add(new Entry(mDays+i+1, val));
        }

        // create a dataset and give it a type
        if (mChart.getData() != null &&  mChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet)  mChart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values1);
            // Visibility follows the shared isControlSelect1 flag in AppController, on both the
            // update and the creation path.
            set1.setVisible(AppController.getInstance().isControlSelect1());
            set1.notifyDataSetChanged();
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();

        } else {
            // First draw: the dataset label comes from a string resource, and the colour depends
            // on id.
            LineDataSet set1 = new LineDataSet(values1, getString(R.string.control_select_01));
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);
            if( id == 0 ) {
                set1.setColor(getColor(R.color.detection_text_blue));
                set1.setCircleColor(getColor(R.color.detection_text_blue));
            }else {
                set1.setColor(getColor(R.color.default_color_blue_green));
                set1.setCircleColor(getColor(R.color.default_color_blue_green));
            }
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(2f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setDrawFilled(true);
            // Fills the area between the line and the left axis minimum.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return  mChart.getAxisLeft().getAxisMinimum();
                }
            });

            // On SDK 18 and above the fill is a gradient drawable chosen by id. Below that it is
            // plain black.
            if (Utils.getSDKInt() >= 18) {
                if( id == 0 ) {
                    set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_detection_blue));
                } else {
                    set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_detection_light_green));
                }
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets
            set1.setVisible(AppController.getInstance().isControlSelect1());
            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            mChart.setData(data);
            mChart.animateX(1500);

            Legend l = mChart.getLegend();
            l.setForm(Legend.LegendForm.SQUARE);
            l.setTextColor(Color.WHITE);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            // The legend is set only when the dataset is first created, and every call in this
            // file passes false, so it stays hidden.
            if( sumDuration ) {
                l.setEnabled(true);
            }else {
                l.setEnabled(false);
            }
        }

        // Runs 400 ms later on the looper of the calling thread. It scrolls the chart so its left
        // edge sits seven days before the current date's day of the year, whatever period is
        // shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // scroll to a week before today's day of the year
                Calendar mCalendar0 = Calendar.getInstance();
                mCalendar0.set(Calendar.MILLISECOND, 0);
                mCalendar0.set(Calendar.SECOND, 0);
                mCalendar0.set(Calendar.MINUTE, 0);
                mCalendar0.set(Calendar.HOUR_OF_DAY,0);

                mCalendar0.set(Calendar.DAY_OF_MONTH,1);
                mCalendar0.set(Calendar.MONTH,0);
                long diff =  System.currentTimeMillis() - mCalendar0.getTimeInMillis();
                // Truncating division counts only whole days elapsed since January 1. Example: 40
                // full days into the year moves the view to x = 33.
                int days = (int)((diff / 1000 / 60 / 60 / 24 ));
                 mChart.moveViewToX(days  - 7 );
            }
        }, 400);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // The bounds logged are always mChart1's, even when the selected entry belongs to mChart2.
        Log.i("Entry selected", e.toString());
        Log.i("LOW HIGH", "low: " + mChart1.getLowestVisibleX() + ", high: " + mChart1.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + mChart1.getXChartMin() + ", xMax: " + mChart1.getXChartMax() + ", yMin: " + mChart1.getYChartMin() + ", yMax: " + mChart1.getYChartMax());
    }

    @Override
    public void onNothingSelected() {
    }

}
