/*
 * Shows body-temperature readings for a week, a quarter (three calendar months) or a year as a
 * line chart, with next and previous navigation and a screenshot share button. onCreate restores
 * the selected tab from AppController, then prepareDate snaps the shared calendar field today to
 * the period start, derives the day count and the start's day-of-year offset, sets the header
 * range and calls updateRecordDetail. That request's callback fills mCurrentDatas,
 * updateValuesByFilter turns each row into a period-relative day offset mapped to its last
 * temperature, and setBarData and setData render one chart point per day. The week, month and
 * season tabs and both arrows only change today or mDataSize and rerun prepareDate, so new data
 * arrives only through the fetch-then-draw chain.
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
import com.cylevia.smartmotion.smartapp.android.MyMarkerFloatView;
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
import retrofit2.Retrofit;

/**
 * Implements the chart's selection listener only to log the selected entry; all chart content
 * comes from enduranceResult through setBarData.
 */
public class DetectionBodyTemperatureActivity extends Activity implements OnChartValueSelectedListener {
    /**
     * Formats the request's start and end dates and parses each row's "date", using the default
     * locale; one static instance is shared by every instance of this screen.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Renders the header range in day/month/two-digit-year form.
     */
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");
    private SharedAccount mAccount = null;

    private ImageView imvLast, imvNext;
    private Dialog dialog;
    private TextView txtDuration;
    private TextView imvCancel;
    private ImageView imvShare;
    /**
     * Maps a zero-based day offset from the period start to that day's temperature; rebuilt on
     * every response and read by setBarData and setData, where a missing key charts as 0.
     */
    private Map<Integer, Float> enduranceResult = new HashMap<>();
    private ProgressDialog mProgressDialog = null;

    /**
     * Rows from the last response, or an empty array after a network failure.
     */
    private JsonArray mCurrentDatas;
    /**
     * Period mode: 7 is a week, 90 a quarter, 365 a year. It picks the alignment rule, not the day
     * count, which lives in mTotalDurationDay. It stays 7 unless the week, month or season tab
     * sets it.
     */
    private int mDataSize = 7;
    /**
     * Zero-based day-of-year of the period start, so chart x = mDays + offset + 1 numbers days
     * from 1 on the first day of the year.
     */
    private int mDays = 1;
    /**
     * Start of the displayed period once prepareDate has run; the arrows shift it and prepareDate
     * snaps it back to a period boundary.
     */
    private Calendar today = Calendar.getInstance();

    private TextView txvDay, txvWeek, txvMonth, txvSeason;
    private LineChart mChart;
    /**
     * Days in the current period: 7, 89 to 92 for a quarter, or 365 or 366 for a year; setData
     * draws this many points.
     */
    int mTotalDurationDay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_detection_body_temperature);
        Intent closeIntent = getIntent();
        closeIntent.getBundleExtra("BUNDLE_RECORD");
        // Supplies the session id and token placed in every request's login section.
        mAccount = new SharedAccount();

        today = Calendar.getInstance();

        txtDuration = findViewById(R.id.txtDuration);
        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetectionBodyTemperatureActivity.this.finish();
            }
        });
        imvShare = (ImageView) findViewById(R.id.txtShare);
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Android 6 增加runtime permission的檢查
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(DetectionBodyTemperatureActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Below API 33 the screenshot needs WRITE_EXTERNAL_STORAGE; the request uses
                    // code 0, handled in onRequestPermissionsResult, and nothing is shared on this
                    // tap.
                    ActivityCompat.requestPermissions(DetectionBodyTemperatureActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    // Utility.takeScreenshot returns the path of a capture of this activity; the
                    // file is then exposed through FileProvider so other apps can read it.
                    String strFilePath = Utility.takeScreenshot(DetectionBodyTemperatureActivity.this);
                    File fileIn = new File(strFilePath);
                    Intent in1 = new Intent(Intent.ACTION_SEND);
                    in1.setType("image/*");
                    // The authority is the package name plus ".fileprovider" and must match a
                    // provider declared in the manifest for getUriForFile to resolve the file.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                            DetectionBodyTemperatureActivity.this.getPackageName() + ".fileprovider",
                            fileIn);

                    PackageManager packageManager = getPackageManager();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    Intent chooserIntent = Intent.createChooser(new Intent(), DetectionBodyTemperatureActivity.this.getString(R.string.share));
                    List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<>();

                    for (int i = 0; i < resInfo.size(); i++) {
                        // Repackage the matching share targets as LabeledIntents
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        if (packageName.contains("naver.line") || packageName.contains("whatsapp") || packageName.contains("facebook")
                                || packageName.contains("tencent.mm")
                        ) {
                            // Each kept target gets an explicit component, the screenshot URI and
                            // a read grant, so the receiver can open the content URI without
                            // holding its own permission for it.
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // LabeledIntent carries the target's own label and icon for display in
                            // the chooser.
                            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(packageManager), ri.icon));
                        }
                    }
                    // EXTRA_INITIAL_INTENTS puts the filtered targets at the head of the chooser
                    // list.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
                    startActivity(chooserIntent);
                }
            }
        });
        imvNext = findViewById(R.id.imvNext);
        imvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next: week mode moves seven days, quarter mode jumps three months, year mode
                // moves one year; prepareDate then aligns to the period start and refetches.
                if (mDataSize == 7) {
                    // Seven calendar days. prepareDate realigns
                    // the result to the week start afterwards.
                    today.add(Calendar.DAY_OF_MONTH, 7);
                } else if (mDataSize == 90) {
                    int month = today.get(Calendar.MONTH);

                    // October or later wraps to January of the next year: a quarter starting in
                    // month 9 goes to month 0 with year + 1.
                    if (month >= 9) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 0);
                        today.set(Calendar.YEAR, year + 1);
                    } else
                        today.set(Calendar.MONTH, month + 3);
                } else if (mDataSize == 365) {
                    // Year mode changes only the year; prepareDate resets month and day to January
                    // 1.
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year + 1);
                }

                prepareDate();
            }
        });
        imvLast = findViewById(R.id.imvLast);
        imvLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous mirrors next with the opposite steps.
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, -7);
                } else if (mDataSize == 90) {
                    int month = today.get(Calendar.MONTH);

                    // January to March wraps to October of the previous year, the start of that
                    // year's last quarter.
                    if (month < 3) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 9);
                        today.set(Calendar.YEAR, year - 1);
                    } else
                        today.set(Calendar.MONTH, month - 3);

                } else if (mDataSize == 365) {
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year - 1);
                }

                prepareDate();
            }
        });

        txvDay = findViewById(R.id.txvDay);
        txvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab resets today to the current date even when it is already active, so
                // later arrow steps count from now.
                today = Calendar.getInstance();
                // The day tab changes only the stored code and the selection, then redraws the
                // existing enduranceResult with the current mDataSize and mTotalDurationDay; it
                // starts no request.
                if (AppController.getInstance().getBodyTemperatureDuration() != 0) {
                    AppController.getInstance().setBodyTemperatureDuration(0);
                    txvDay.setSelected(true);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);

                    setBarData(mChart);
                    mChart.invalidate();
                }
            }
        });
        txvWeek = findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                // Tab codes stored in AppController are 0 day, 1 week, 2 month and 3 season; the
                // branch runs only when the code changes, so tapping the active tab does not
                // refetch.
                if (AppController.getInstance().getBodyTemperatureDuration() != 1) {

                    AppController.getInstance().setBodyTemperatureDuration(1);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(true);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);
                    // Week mode aligns to a Sunday and requests seven days.
                    mDataSize = 7;

                    prepareDate();
                }
            }
        });
        txvMonth = findViewById(R.id.txvMonth);
        txvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance().getBodyTemperatureDuration() != 2) {
                    AppController.getInstance().setBodyTemperatureDuration(2);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(true);
                    txvSeason.setSelected(false);
                    // The month tab uses quarter mode: three calendar months starting in January,
                    // April, July or October.
                    mDataSize = 90;

                    prepareDate();
                }
            }
        });
        txvSeason = findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance().getBodyTemperatureDuration() != 3) {
                    AppController.getInstance().setBodyTemperatureDuration(3);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(true);
                    // The season tab uses year mode, January 1 through December 31.
                    mDataSize = 365;

                    prepareDate();
                }
            }
        });

        mChart = (LineChart) findViewById(R.id.chart1);
        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);
        // Restores the last tab; with code 0 or any other value no tab is selected and mDataSize
        // keeps its default 7, so a week is loaded.
        if (AppController.getInstance().getBodyTemperatureDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if (AppController.getInstance().getBodyTemperatureDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 90;
        } else if (AppController.getInstance().getBodyTemperatureDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }

        // Starts the first fetch; the chart stays empty until the response arrives.
        prepareDate();
    }

    /**
     * Closes the screen just as the cancel view's listener does.
     */
    public void onCancelClick(View v) {
        this.finish();
    }

    /**
     * Code 0 is the share request. A grant does nothing more, so the user taps share again; a
     * denial shows a message and closes the screen. Other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted

                } else {
                    // Permission denied, Disable the functionality that depends on this permission.
                    Toast.makeText(DetectionBodyTemperatureActivity.this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
        }
    }

    /**
     * Aligns today to the start of the mode's period, sets mTotalDurationDay and mDays, writes the
     * header range and requests the period's rows. Callers change today or mDataSize first;
     * updateValuesByFilter later relies on the same alignment and on mDays set here.
     */
    private void prepareDate() {
        mTotalDurationDay = 0;
        if (mDataSize == 7) {
            // Steps back to the Sunday on or before the current day, whatever the locale's first
            // day of the week.
            today.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - today.get(Calendar.DAY_OF_WEEK));

            mTotalDurationDay = 7;
        } else if (mDataSize == 90) {
            // Quarter mode: day 1 first, then the month is snapped down to 0, 3, 6 or 9.
            today.set(Calendar.DAY_OF_MONTH, 1);

            int month = today.get(Calendar.MONTH);
            if (month < 3)
                today.set(Calendar.MONTH, 0);
            else if (month >= 3 && month < 6)
                today.set(Calendar.MONTH, 3);
            else if (month >= 6 && month < 9)
                today.set(Calendar.MONTH, 6);
            else if (month >= 9)
                today.set(Calendar.MONTH, 9);

            // Sums the lengths of the quarter's three months, e.g. a quarter starting in January
            // of a non-leap year gives 31 + 28 + 31 = 90, one starting in October gives 31 + 30 +
            // 31 = 92.
            mTotalDurationDay = today.getActualMaximum(Calendar.DATE);

            // A fresh calendar for the following month; day 1 is set before the month, and the
            // month index stays at most 11 because the quarter start is at most 9.
            Calendar calendarFirstDay = Calendar.getInstance();
            calendarFirstDay.set(Calendar.YEAR, today.get(Calendar.YEAR));
            calendarFirstDay.set(Calendar.DAY_OF_MONTH, 1);
            calendarFirstDay.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
            // Reassigning the millis makes the calendar recompute its fields before
            // getActualMaximum reads the month length.
            calendarFirstDay.setTimeInMillis(calendarFirstDay.getTimeInMillis());
            int dtMonth = calendarFirstDay.getActualMaximum(Calendar.DATE);

            mTotalDurationDay += dtMonth;

            calendarFirstDay = Calendar.getInstance();
            calendarFirstDay.set(Calendar.YEAR, today.get(Calendar.YEAR));
            calendarFirstDay.set(Calendar.DAY_OF_MONTH, 1);
            calendarFirstDay.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
            calendarFirstDay.setTimeInMillis(calendarFirstDay.getTimeInMillis());
            dtMonth = calendarFirstDay.getActualMaximum(Calendar.DATE);

            mTotalDurationDay += dtMonth;

        } else if (mDataSize == 365) {
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, 0);

            // Year mode: 365 or 366 days from January 1.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // Midnight start so the day differences below come out as whole days.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);

        // January 1 of the period's year at midnight.
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(today.getTimeInMillis());
        todayCalendar.set(Calendar.MILLISECOND, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        todayCalendar.set(Calendar.MONTH, 0);
        // Rounding absorbs daylight-saving days of 23 or 25 hours. Example: a week whose Sunday is
        // the tenth day of the year gives mDays = 9.
        long diff = Math.round((today.getTimeInMillis() - todayCalendar.getTimeInMillis()) / 86400000.0);
        mDays = (int) diff;

        Date dtStart = new Date();
        dtStart.setTime(today.getTimeInMillis());
        Date dtEnd = new Date();
        // end_date is one day past the period's last day, while the header shows the last day
        // itself: for a week starting on a Sunday the request runs to the next Sunday and the
        // header ends on Saturday.
        dtEnd.setTime(today.getTimeInMillis() + (86400000L * mTotalDurationDay));
        Date dtEndTitle = new Date();
        dtEndTitle.setTime(today.getTimeInMillis() + (86400000L * (mTotalDurationDay - 1)));

        String strStartDate = DATE_PATTERN.format(dtStart);
        String strEndDate = DATE_PATTERN.format(dtEnd);

        txtDuration.setText(DATE_PATTERN_TITLE.format(dtStart) + " ~ " + DATE_PATTERN_TITLE.format(dtEndTitle));
        updateRecordDetail(strStartDate, strEndDate);
    }

    /**
     * Builds a JSON envelope with app, login and request sections, posts it through
     * GyroApi.identityApi and handles the reply asynchronously; Retrofit on Android runs these
     * callbacks on the main thread, so they update views directly.
     */
    private void updateRecordDetail(String startDate, String endDate) {
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        // Fixed values identify the client platform and build; version_code is sent as a number.
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", Long.valueOf(AppController.getInstance().getVersionCode()));
        // Only "zh_CN" and "zh_TW" match, a script ignored. Any other locale keeps the default
        // id.
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String language_id = "1033";
        switch (language) {
            case "zh_CN":
                language_id = "2052";
                break;
            case "zh_TW":
                language_id = "1028";
                break;
        }

        app.addProperty("language_id", language_id);
        // Registration id stored in Prefs for this install.
        app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject request = new JsonObject();
        // Category and action select the date-filtered result query; content carries the device id
        // and the date range from prepareDate.
        request.addProperty("category", "smartPhysicalInspection");
        request.addProperty("action", "functionResultByDateFilter");

        JsonObject content = new JsonObject();

        content.addProperty("device_unique_id", "VorKcv");
        content.addProperty("start_date", startDate);
        content.addProperty("end_date", endDate);

        request.add("content", content);
        JsonObject login = new JsonObject();

        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject jsonObject = new JsonObject();
        jsonObject.add("app", app);
        jsonObject.add("login", login);
        jsonObject.add("request", request);
        Call<GyroResponse> call = gyroApi.identityApi(jsonObject);

        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                // A null body leaves the chart as it was.
                if (null != gyroResponse) {
                    int result = gyroResponse.getResult();
                    if (result == Results.OK) {
                        // The content element is read as a JSON array of rows, each with a "date"
                        // and a "content" list.
                        mCurrentDatas = gyroResponse.getContent().getAsJsonArray();

                        if (mCurrentDatas != null) {
                            updateValuesByFilter();
                        }
                    } else {
                        // A session error also shows the token-invalid message; other error
                        // results show nothing here.
                        Utility.getErrMessage(result, null);
                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionBodyTemperatureActivity.this, DetectionBodyTemperatureActivity.this.getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // On a network failure the period is drawn from an empty map, so every day plots
                // at 0.
                mCurrentDatas = new JsonArray();
                updateValuesByFilter();
            }
        });
    }

    /**
     * Rebuilds enduranceResult from mCurrentDatas: for each row it realigns today as prepareDate
     * does, parses the row's date and stores the last record's body_temperature under that date's
     * day offset from the period start, then redraws.
     */
    private void updateValuesByFilter() {
        enduranceResult = new HashMap<>();
        for (int i = 0; i < mCurrentDatas.size(); i++) {
            JsonObject row = mCurrentDatas.get(i).getAsJsonObject();
            String dataTimestamp = row.get("date").getAsString();

            if (mDataSize == 7) {
                // Week mode sets the weekday field to 1, Sunday, within the calendar's current
                // week.
                today.set(Calendar.DAY_OF_WEEK, 1);

                mTotalDurationDay = 7;
            } else if (mDataSize == 90) {
                today.set(Calendar.DAY_OF_MONTH, 1);

                int month = today.get(Calendar.MONTH);
                if (month < 3)
                    today.set(Calendar.MONTH, 0);
                else if (month >= 3 && month < 6)
                    today.set(Calendar.MONTH, 3);
                else if (month >= 6 && month < 9)
                    today.set(Calendar.MONTH, 6);
                else if (month >= 9)
                    today.set(Calendar.MONTH, 9);

                mTotalDurationDay = today.getActualMaximum(Calendar.DATE);

                Calendar calendarFirstDay = Calendar.getInstance();
                calendarFirstDay.set(Calendar.YEAR, today.get(Calendar.YEAR));
                calendarFirstDay.set(Calendar.DAY_OF_MONTH, 1);
                calendarFirstDay.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
                calendarFirstDay.setTimeInMillis(calendarFirstDay.getTimeInMillis());
                int dtMonth = calendarFirstDay.getActualMaximum(Calendar.DATE);

                mTotalDurationDay += dtMonth;

                calendarFirstDay = Calendar.getInstance();
                calendarFirstDay.set(Calendar.YEAR, today.get(Calendar.YEAR));
                calendarFirstDay.set(Calendar.DAY_OF_MONTH, 1);
                calendarFirstDay.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
                calendarFirstDay.setTimeInMillis(calendarFirstDay.getTimeInMillis());
                dtMonth = calendarFirstDay.getActualMaximum(Calendar.DATE);

                mTotalDurationDay += dtMonth;

            } else if (mDataSize == 365) {
                today.set(Calendar.DAY_OF_MONTH, 1);
                today.set(Calendar.MONTH, 0);

                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            Date dtStart = null;
            try {
                dtStart = DATE_PATTERN.parse(dataTimestamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A date that fails to parse skips the row.
            if (dtStart != null) {
                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTimeInMillis(dtStart.getTime());
                calendarStart.set(Calendar.HOUR_OF_DAY, 0);
                calendarStart.set(Calendar.MINUTE, 0);
                calendarStart.set(Calendar.SECOND, 0);
                calendarStart.set(Calendar.MILLISECOND, 0);
                // Offset in whole days, rounded as in prepareDate. Example: a row dated the third
                // day of the period gets key 2. Rows before the period get negative keys and rows
                // after it keys of at least mTotalDurationDay; setData reads only 0 to count - 1,
                // so those never show.
                long diff = Math.round((calendarStart.getTime().getTime() - today.getTimeInMillis()) / 86400000.0);
                int diffDays = (int) diff;

                // take the body temperature of the day's last record
                JsonArray contents = row.get("content").getAsJsonArray();
                // Only the last element of the day's content list counts; a later row with the
                // same date overwrites the earlier value.
                float value = contents.get(contents.size() - 1).getAsJsonObject().get("data").getAsJsonObject().get("body_temperature").getAsFloat();
                enduranceResult.put(diffDays, value);
            }
        }

        setBarData(mChart);
    }

    /**
     * Configures axes, marker and zoom on every call, then setData draws mTotalDurationDay points;
     * the zoom branch follows which tab view is selected, not mDataSize.
     */
    public void setBarData(LineChart chart) {

        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(true);
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);
        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerFloatView mv = new MyMarkerFloatView(this, R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // DayAxisValueFormatterX receives the chart and the period's year.
        DayAxisValueFormatterX formatter = new DayAxisValueFormatterX(chart, today.get(Calendar.YEAR));
        xAxis.setGranularity(1);
        xAxis.setLabelCount(10);
        xAxis.setValueFormatter(formatter);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // 0 to 200 is the range kept when there is no data; otherwise the maximum is replaced
        // below.
        leftAxis.setAxisMaximum(200);
        leftAxis.setAxisMinimum(0);

        LimitLine ll = new LimitLine(9f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);
        ll.setTextColor(Color.WHITE);

        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);
        // scale the y-axis to the recorded values
        if (enduranceResult.size() > 0) {
            float sum = 0, max = 0;
            for (Map.Entry<Integer, Float> entry : enduranceResult.entrySet()) {
                float value = entry.getValue();
                sum += value;
                if (value > max) {
                    max = value;
                }
            }
            // The axis top is 2 × avg unless the largest value exceeds twice the average, then max
            // + 2. Example: 36.5 and 37.0 give avg 36.75 and a top of 73.5; 1, 1 and 10 give avg
            // 4, max 10 > 8, so maxY = 6 and a top of 12.
            float avg = sum / enduranceResult.size();
            float maxY = 0;
            if (max > avg * 2) {
                maxY = max / 2 + 1;
            } else {
                maxY = avg;
            }
            leftAxis.setAxisMaximum(maxY * 2);
        }

        // Turns off scaling on both axes; the season and month branches then re-enable only x
        // scaling.
        mChart.setScaleEnabled(false);

        // Season shows up to 36 days at a time, zoomed out to 0.1; month shows up to 32 at 0.3;
        // week and day fit the whole range with x scaling off.
        if (txvSeason.isSelected()) {
            setData(mTotalDurationDay);
            mChart.setVisibleXRangeMaximum(36f);
            mChart.setScaleMinima(0.1F, 1f);
            mChart.zoom(0.1F, 1f, 0, 0);
            mChart.setScaleXEnabled(true);
        } else if (txvMonth.isSelected()) {
            setData(mTotalDurationDay);
            mChart.setVisibleXRangeMaximum(32f);
            mChart.setScaleMinima(0.3F, 1f);
            mChart.zoom(0.3F, 1f, 0, 0);
            mChart.setScaleXEnabled(true);
        } else {
            setData(mTotalDurationDay);
            mChart.setVisibleXRangeMaximum(8.8f);
            mChart.fitScreen();
            mChart.setScaleXEnabled(false);
        }

        mChart.animateY(1500);

        // Centres the visible range vertically on 30 on the left axis.
        mChart.centerViewToY(30, YAxis.AxisDependency.LEFT);

    }

    /**
     * Produces one entry per day of the period whether or not a reading exists, so missing days
     * plot at 0 and the line stays continuous. Entry x is mDays + i + 1, so the first day of the
     * year is x = 1.
     */
    private void setData(int count) {

        ArrayList<Entry> values = new ArrayList<Entry>();

        for (int i = 0; i < count; i++) {

            float val = 0;
            if (enduranceResult.get(i) != null) {
                val = enduranceResult.get(i);
                values.add(new Entry(mDays + i + 1, val));
            } else {
                values.add(new Entry(mDays + i + 1, val));
            }
        }

        LineDataSet set1;
        // Reuses the first dataset once the chart has one: the values are replaced and the
        // dataset, data and chart are notified so ranges are recomputed. Styling and legend are
        // set only when the dataset is first created.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, DetectionBodyTemperatureActivity.this.getString(R.string.measured_value));
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);
            set1.setColor(getColor(R.color.detection_text_blue));
            set1.setCircleColor(getColor(R.color.detection_text_blue));
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(2f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setDrawFilled(true);
            // Fills down to the left axis minimum.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mChart.getAxisLeft().getAxisMinimum();
                }
            });

            // API 18 and above use the gradient drawable; below that a solid black fill is used.
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            mChart.setData(data);
            mChart.animateX(1500);

            Legend l = mChart.getLegend();

            // modify the legend ...
            l.setForm(Legend.LegendForm.SQUARE);
            l.setTextColor(Color.WHITE);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        }
        // After 400 ms on this thread's looper, scrolls so the left edge sits seven days before
        // today's x position. The day count uses integer division, e.g. 40 full days since January
        // 1 gives moveViewToX(33), where today would be x = 41. It uses the real current date, not
        // the displayed period.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar todayCalendar = Calendar.getInstance();
                todayCalendar.set(Calendar.MILLISECOND, 0);
                todayCalendar.set(Calendar.SECOND, 0);
                todayCalendar.set(Calendar.MINUTE, 0);
                todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                todayCalendar.set(Calendar.DAY_OF_MONTH, 1);
                todayCalendar.set(Calendar.MONTH, 0);
                long diff = (System.currentTimeMillis() - todayCalendar.getTimeInMillis()) / 1000 / 60 / 60 / 24;
                int curentDate = (int) diff;
                mChart.moveViewToX(curentDate - 7);
            }
        }, 400);  // x appears at the left side


    }


    /**
     * Passes every key to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Selection only logs the entry and the visible and full axis ranges.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());
        Log.i("LOW HIGH",
                "low: " + mChart.getLowestVisibleX() + ", high: " + mChart.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + mChart.getXChartMin() + ", xMax: " + mChart.getXChartMax()
                + ", yMin: " + mChart.getYChartMin() + ", yMax: " + mChart.getYChartMax());

    }


    /**
     * No action when a highlight is cleared.
     */
    @Override
    public void onNothingSelected() {

    }


}
