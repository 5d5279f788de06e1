/*
 * Shows one pulse reading per day on a line chart for a calendar week, quarter or year, with
 * buttons to pick the period, step it back or forward, and share a screenshot. A period button
 * sets mDataSize and saves its code in AppController, and the arrows move `today`; either way
 * prepareDate runs next. prepareDate snaps `today` to the start of the period, sets
 * mTotalDurationDay and mDays, shows the date range and calls updateRecordDetail. That method
 * posts a Retrofit request, and its callback fills mCurrentDatas. updateValuesByFilter then turns
 * the data into day offsets in energyResult, and setBarData and setData draw them. These steps
 * share `today`, mDataSize, mTotalDurationDay, mDays and energyResult, so each step relies on the
 * one before it having run.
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
import retrofit2.Retrofit;

public class DetectionHeartLungActivity extends Activity implements OnChartValueSelectedListener{

    /**
     * Built with the default locale and time zone. DATE_PATTERN formats the start_date and
     * end_date request fields and parses each response "date"; DATE_PATTERN_TITLE formats only the
     * range label.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");
    private Dialog dialog;

    private TextView imvCancel;
    private ImageView imvShare, imvNext, imvLast;
    private TextView txvDay;
    private TextView txvWeek;
    private TextView txvMonth;
    private TextView txvSeason;
    private LineChart mChart;

    private JsonArray mCurrentDatas;
    private SharedAccount mAccount = null;
    /**
     * Maps a day offset from the period start (0 = first day) to the pulse value shown for that
     * day. updateValuesByFilter replaces the whole map on each pass.
     */
    private Map<Integer, Integer> energyResult = new HashMap<>();
    private ProgressDialog mProgressDialog = null;
    private TextView txtDuration;
    /**
     * mDataSize picks the period: 7 is a week, 90 a quarter, 365 a year. mDays is the zero-based
     * day of the year on which the period starts, and setData uses it as the x offset.
     */
    private int mDataSize = 7, mDays = 1;

    /**
     * Anchor for the displayed period. After prepareDate it holds midnight on the first day of
     * that period.
     */
    private Calendar today = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_detection_heart_lung);
        getIntent().getBundleExtra("BUNDLE_RECORD");

        mAccount = new SharedAccount();
        today = Calendar.getInstance();


        txtDuration = findViewById(R.id.txtDuration);
        imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imvShare = findViewById(R.id.txtShare);
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage permission is requested only below API 33. Request code 0 is the one
                // onRequestPermissionsResult handles; after a grant the user has to tap share
                // again.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(DetectionHeartLungActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DetectionHeartLungActivity.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
                } else {
                    String filepath = Utility.takeScreenshot(DetectionHeartLungActivity.this);
                    File shareFile = new File(filepath);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");

                    // The authority is the package name plus ".fileprovider". It must match a
                    // FileProvider declared for this app, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(
                            DetectionHeartLungActivity.this.getApplicationContext(),
                            getPackageName() + ".fileprovider", shareFile);

                    PackageManager pm = getPackageManager();
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    // The chooser wraps an empty Intent, so its only choices are the labeled
                    // intents passed in EXTRA_INITIAL_INTENTS below.
                    Intent openInChooser = Intent.createChooser(new Intent(), getString(R.string.share));
                    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(sendIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                    for (int i = 0; i < resolveInfos.size(); i++) {
                        ResolveInfo resInfo = resolveInfos.get(i);
                        String packageName = resInfo.activityInfo.packageName;
                        // only offer the supported messaging apps
                        if(packageName.contains("naver.line")
                           || packageName.contains("whatsapp")
                           || packageName.contains("facebook")
                           || packageName.contains("tencent.mm")) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // Grants the chosen app read access to the content URI. Without it the
                            // receiver could not open the screenshot.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intentList.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                        }
                    }
                    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
                    startActivity(openInChooser);
                }
            }
        });

        imvNext = findViewById(R.id.imvNext);
        imvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Week steps 7 days; prepareDate snaps the result back to that week's Sunday.
                // Quarter steps 3 months, and months 9 to 11 wrap to January of the next year, so
                // November (10) becomes January. Year adds one to YEAR.
                if (mDataSize == 7) {
                    // prepareDate re-snaps the result to the start of its week.
                    today.add(Calendar.DAY_OF_MONTH, 7);

                } else if (mDataSize == 90) {
                    int month = today.get(Calendar.MONTH);
                    if (month >= 9) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 0);
                        today.set(Calendar.YEAR, year + 1);
                    } else {
                        int targetMonth = month + 3;
                        today.set(Calendar.MONTH, targetMonth);
                    }
                } else if (mDataSize == 365) {
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year + 1);
                }

                prepareDate();
            }
        });

        imvLast = findViewById(R.id.imvLast);
        imvLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the next button. For a quarter, months 0 to 2 wrap to October (9) of
                // the previous year, so February (1) becomes October; other months subtract 3. Any
                // other mDataSize changes nothing before prepareDate.
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, -7);

                } else if (mDataSize == 90) {
                    int month = today.get(Calendar.MONTH);
                    if (month < 3) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 9);
                        today.set(Calendar.YEAR, year - 1);
                    } else {
                        int targetMonth = month - 3;
                        today.set(Calendar.MONTH, targetMonth);
                    }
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
            public void onClick(View view) {
                // The reset happens before the duplicate check. Tapping the period that is already
                // active moves `today` to now but neither reloads nor redraws.
                today = Calendar.getInstance();

                // Period codes 0 to 3 (day, week, quarter, year) are kept in AppController, and
                // onCreate reads them back to restore the choice.
                if (AppController.getInstance().getHeartLungDuration() == 0)
                    return;

                AppController.getInstance().setHeartLungDuration(0);
                txvDay.setSelected(true);
                txvWeek.setSelected(false);
                txvMonth.setSelected(false);
                txvSeason.setSelected(false);

                // The day choice does not change mDataSize and does not fetch. It redraws the
                // current energyResult with the current mTotalDurationDay, and setBarData takes
                // the week layout because neither txvSeason nor txvMonth is selected.
                setBarData(mChart);
                mChart.invalidate();
            }
        });

        txvWeek = findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                today = Calendar.getInstance();

                if (AppController.getInstance().getHeartLungDuration() == 1)
                    return;

                AppController.getInstance().setHeartLungDuration(1);
                txvDay.setSelected(false);
                txvWeek.setSelected(true);
                txvMonth.setSelected(false);
                txvSeason.setSelected(false);

                // mDataSize must be set before prepareDate, because prepareDate branches on it to
                // snap `today` and count days.
                mDataSize = 7;
                prepareDate();
            }
        });

        txvMonth = findViewById(R.id.txvMonth);
        txvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                today = Calendar.getInstance();

                if (AppController.getInstance().getHeartLungDuration() == 2)
                    return;

                AppController.getInstance().setHeartLungDuration(2);
                txvDay.setSelected(false);
                txvWeek.setSelected(false);
                txvMonth.setSelected(true);
                txvSeason.setSelected(false);

                // Quarter view: prepareDate snaps `today` to the first month of its quarter and
                // counts that quarter's days.
                mDataSize = 90;
                prepareDate();
            }
        });

        txvSeason = findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                today = Calendar.getInstance();

                if (AppController.getInstance().getHeartLungDuration() == 3)
                    return;

                AppController.getInstance().setHeartLungDuration(3);
                txvDay.setSelected(false);
                txvWeek.setSelected(false);
                txvMonth.setSelected(false);
                txvSeason.setSelected(true);

                // Year view: prepareDate snaps `today` to January 1 and counts 365 or 366 days.
                mDataSize = 365;
                prepareDate();
            }
        });


        mChart = findViewById(R.id.chart1);
        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);

        // Restores the saved period. Code 0 or any unknown value leaves all four buttons
        // unselected with mDataSize at its default of 7, so a week is fetched.
        if (AppController.getInstance().getHeartLungDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if (AppController.getInstance().getHeartLungDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 90;
        } else if (AppController.getInstance().getHeartLungDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }

        // First load. Until the request returns, the chart has no data.
        prepareDate();
    }

    /**
     * Closes the screen, the same way the imvCancel listener does.
     */
    public void onCancelClick(View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0, from the share button, is handled. A denial shows a toast and
        // closes the activity; a grant needs no action here.
        switch (requestCode) {
            case 0: {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Number of days in the displayed period. setData also uses it as the number of chart points.
     */
    int mTotalDurationDay = 0;
    private void prepareDate() {
        mTotalDurationDay = 0;
        if (mDataSize == 7) {
            // With Sunday as the first day of the week, setting DAY_OF_WEEK to 1 (Sunday) moves
            // `today` back to the Sunday of its own week. A Wednesday goes back three days, and a
            // Sunday stays where it is.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            today.set(Calendar.DAY_OF_WEEK, 1);
            mTotalDurationDay = 7;


        } else if (mDataSize == 90) {
            // Day 1 is set first so later month changes can't roll over from a long month into a
            // short one. The month is then snapped to 0, 3, 6 or 9; for example, May 17 becomes
            // April 1.
            today.set(Calendar.DAY_OF_MONTH, 1);
            int month = today.get(Calendar.MONTH);
            if (month < 3) {
                today.set(Calendar.MONTH, 0);
            } else if (month >= 3 && month < 6) {
                today.set(Calendar.MONTH, 3);
            } else if (month >= 6 && month < 9) {
                today.set(Calendar.MONTH, 6);
            } else if (month >= 9) {
                today.set(Calendar.MONTH, 9);
            }

            // Adds the days of the quarter's three months: January to March is 31+28+31 = 90 in a
            // common year, and April to June is 30+31+30 = 91.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

            // The quarter starts in month 9 at the latest, so month + 2 is at most 11 and never
            // leaves the year. The setTimeInMillis call recomputes the fields before
            // getActualMaximum reads them.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
            cal.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
            cal.setTimeInMillis(cal.getTimeInMillis());
            int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay = mTotalDurationDay + days;

            cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
            cal.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
            cal.setTimeInMillis(cal.getTimeInMillis());
            days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay = mTotalDurationDay + days;

        } else if (mDataSize == 365) {
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, 0);
            // Days in the year of `today`: 365, or 366 in a leap year.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);


        }
        // Clearing the time fields puts `today` at midnight, so millisecond differences from it
        // are whole days.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);

        // curr is January 1 of the same year at midnight, so mDays is the zero-based day of the
        // year. April 1 in a common year gives 90. Math.round absorbs a one-hour daylight-saving
        // shift.
        Calendar curr = Calendar.getInstance();
        curr.setTimeInMillis(today.getTimeInMillis());
        curr.set(Calendar.MILLISECOND, 0);
        curr.set(Calendar.SECOND, 0);
        curr.set(Calendar.MINUTE, 0);
        curr.set(Calendar.HOUR_OF_DAY, 0);
        curr.set(Calendar.DAY_OF_MONTH, 1);
        curr.set(Calendar.MONTH, 0);

        mDays = (int) Math.round((today.getTimeInMillis() - curr.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        Date startDate = new Date();
        startDate.setTime(today.getTimeInMillis());

        Date endDate = new Date();
        // endDate is the first day after the period and is sent as end_date. labelEndDate is the
        // last day inside it and is only displayed. For a week starting on a Sunday, end_date is
        // the next Sunday but the label ends on Saturday.
        endDate.setTime(today.getTimeInMillis() + ((long)mTotalDurationDay * 24 * 3600 * 1000));

        Date labelEndDate = new Date();
        labelEndDate.setTime(today.getTimeInMillis() + ((long)(mTotalDurationDay - 1) * 24 * 3600 * 1000));

        final String start_time = DATE_PATTERN.format(startDate);
        final String end_time = DATE_PATTERN.format(endDate);

        txtDuration.setText(DATE_PATTERN_TITLE.format(startDate) + " ~ " + DATE_PATTERN_TITLE.format(labelEndDate));

        updateRecordDetail(start_time, end_time);
    }

    private void updateRecordDetail(String start_time, String end_time) {
        // Builds the request body from three objects: "app" (client identity and language),
        // "login" (session from SharedAccount) and "request" (category, action and date filter).
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi service = retrofit.create(GyroApi.class);

        JsonObject registApp = new JsonObject();
        registApp.addProperty("bundle_id", AppController.getInstance().getBundleId());
        registApp.addProperty("platform_type", 2);
        registApp.addProperty("version_name", AppController.getInstance().getVersionName());
        registApp.addProperty("version_code", AppController.getInstance().getVersionCode());
        // Matches language and country; a script or variant is ignored. Other locales fall
        // through to the default.
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        switch (language) {
            case "zh_CN":
                language = "2052";
                break;
            case "zh_TW":
                language = "1028";
                break;
            default:
                language = "1033";
                break;
        }

        registApp.addProperty("language_id", language);
        // The unique id is read from preferences under KEY_REGIST_UNIQUE_ID.
        registApp.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject request = new JsonObject();
        request.addProperty("category", "smartPhysicalInspection");
        request.addProperty("action", "functionResultByDateFilter");
        JsonObject content = new JsonObject();
        content.addProperty("device_unique_id", "NOQK5G");
        content.addProperty("start_date", start_time);
        content.addProperty("end_date", end_time);
        request.add("content", content);

        JsonObject login = new JsonObject();
        // mAccount is created in onCreate, so these session values are read when each request is
        // built.
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject parames = new JsonObject();
        parames.add("app", registApp);
        parames.add("login", login);
        parames.add("request", request);

        Call<GyroResponse> call = service.identityApi(parames);
        // The call is asynchronous, and Retrofit on Android delivers callbacks on the main thread,
        // which lets them touch views. Quick taps can leave several requests in flight, and
        // whichever response arrives last sets the chart.
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                // A null body is ignored, so the chart keeps showing the previous data. A
                // transport failure clears it.
                if (gyroResponse != null) {
                    int result = gyroResponse.getResult();

                    if (result == Results.OK) {
                        // getAsJsonArray throws if content is not a JSON array. Only an OK result
                        // replaces mCurrentDatas; any other result leaves the old data and chart
                        // in place.
                        mCurrentDatas = gyroResponse.getContent().getAsJsonArray();
                        if (mCurrentDatas != null)
                            updateValuesByFilter();
                    } else {
                        Utility.getErrMessage(result, null);
                        // Only the not-logged-in error shows a message to the user; other error
                        // results are dropped silently.
                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionHeartLungActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // On a network failure the data is replaced with an empty array, so the chart
                // redraws every day at 0.
                mCurrentDatas = new JsonArray();
                updateValuesByFilter();
            }
        });
    }

    private void updateValuesByFilter() {
        energyResult = new HashMap<>();
        // Each element needs a "date" string in yyyy-MM-dd and a non-empty "content" array. Only
        // the last content entry is used, and its data.pulse int becomes the day's value.
        for (int i = 0; i < mCurrentDatas.size(); i++) {
            JsonObject data = mCurrentDatas.get(i).getAsJsonObject();
            String date_time = data.get("date").getAsString();


            Date edt = null;
            // This local copy hides the field for the rest of the loop body.
            int mDataSize = this.mDataSize;
            // Repeats prepareDate's snapping on `today`. Because `today` is already at the period
            // start, this leaves it unchanged and only recomputes mTotalDurationDay.
            if (mDataSize == 7) {
                today.setFirstDayOfWeek(Calendar.SUNDAY);
                today.set(Calendar.DAY_OF_WEEK, 1);
                mTotalDurationDay = 7;


            } else if (mDataSize == 90) {
                today.set(Calendar.DAY_OF_MONTH, 1);
                int month = today.get(Calendar.MONTH);
                if (month < 3) {
                    today.set(Calendar.MONTH, 0);
                } else if (month >= 3 && month < 6) {
                    today.set(Calendar.MONTH, 3);
                } else if (month >= 6 && month < 9) {
                    today.set(Calendar.MONTH, 6);
                } else if (month >= 9) {
                    today.set(Calendar.MONTH, 9);
                }

                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
                cal.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
                cal.setTimeInMillis(cal.getTimeInMillis());
                int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay = mTotalDurationDay + days;

                cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
                cal.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
                cal.setTimeInMillis(cal.getTimeInMillis());
                days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay = mTotalDurationDay + days;

            } else if (mDataSize == 365) {
                today.set(Calendar.DAY_OF_MONTH, 1);
                today.set(Calendar.MONTH, 0);
                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);


            }
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            try {
                // A date that fails to parse leaves edt null, and that element is skipped.
                edt = DATE_PATTERN.parse(date_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (edt != null) {
                Calendar current = Calendar.getInstance();
                current.setTimeInMillis(edt.getTime());
                current.set(Calendar.HOUR_OF_DAY, 0);
                current.set(Calendar.MINUTE, 0);
                current.set(Calendar.SECOND, 0);
                current.set(Calendar.MILLISECOND, 0);


                Date curr = current.getTime();
                // Offset in days from the period start: a reading three days after the starting
                // Sunday gets 3. When two elements share a date, the later one overwrites the
                // earlier. Offsets outside 0 to mTotalDurationDay-1 are stored but setData never
                // plots them.
                int days = (int) Math.round((curr.getTime() - today.getTimeInMillis()) / 1000.0 / 60 / 60 / 24);

                JsonArray rhythms = data.get("content").getAsJsonArray();
                int size = rhythms.size();
                JsonObject rhythm = rhythms.get(size - 1).getAsJsonObject();
                JsonObject phyInfo = rhythm.get("data").getAsJsonObject();

                int energy = phyInfo.get("pulse").getAsInt();


                energyResult.put(days, energy);
            }
        }

        setBarData(mChart);

    }

    /**
     * Restyles the whole chart on each call, then picks the zoom from whichever period button is
     * selected.
     */
    public void setBarData(LineChart mChart) {

        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);

        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setPinchZoom(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // The formatter gets the year of `today`, because x values are one-based days of that year
        // (mDays + i + 1).
        DayAxisValueFormatterX xAxisFormatter = new DayAxisValueFormatterX(mChart, today.get(Calendar.YEAR));
        xAxis.setGranularity(1f);
        int count = 10;

        xAxis.setLabelCount(count);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // 0 to 200 is the default range. The block below replaces the top whenever there is data.
        leftAxis.setAxisMaximum(200f);
        leftAxis.setAxisMinimum(0f);

        LimitLine ll = new LimitLine(9f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);
        ll.setTextColor(Color.WHITE);

        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // The top of the y axis is twice the average, or max + 2 when one value exceeds twice the
        // average. Values 60, 70, 200 give an average of 110 and a top of 220. Values 10, 10, 100
        // average 40, and since 100 > 80 the average becomes 51, giving a top of 102. If every
        // stored value is 0, the top becomes 0.
        float avg = 0f, max =0f;
        if (energyResult.size() > 0) {
            for (Map.Entry<Integer, Integer> entry : energyResult.entrySet()) {
                float e = entry.getValue();
                avg += e;
                if (e > max)
                    max = e;
            }
            avg = avg / energyResult.size();
            if (max > avg * 2) {
                avg = (max / 2) + 1;
            }
            leftAxis.setAxisMaximum(avg * 2);
        }


        // Turns off all scaling. The quarter and year branches below turn x scaling back on; y
        // stays fixed.
        mChart.setScaleEnabled(false);

        // set data
        if (txvSeason.isSelected()) {
            setData(mTotalDurationDay);
            mChart.setVisibleXRangeMaximum(3.0f * 12);
            mChart.setScaleMinima(0.1f, 1f);
            mChart.zoom(0.1f, 1f, 0, 0f);
            mChart.setScaleXEnabled(true);
        } else if (txvMonth.isSelected()) {
            setData(mTotalDurationDay);
            mChart.setVisibleXRangeMaximum(3.0f * 8 * 4 / 3);
            mChart.setScaleMinima(0.3f, 1f);
            mChart.zoom(0.3f, 1f, 0, 0f);
            mChart.setScaleXEnabled(true);
        } else {
            setData(mTotalDurationDay);
            mChart.setVisibleXRangeMaximum(8.8f);
            mChart.fitScreen();
            mChart.setScaleXEnabled(false);

        }

        mChart.animateY(1500);

        // Centres the visible range on y = 30 on the left axis.
        mChart.centerViewToY(30,  YAxis.AxisDependency.LEFT);
    }

    /**
     * Builds `count` points with x = mDays + i + 1, so the first x is the one-based day of the
     * year on which the period starts; a quarter starting April 1 in a common year begins at 91.
     * Days with no reading are plotted at 0, so the line never has gaps.
     */
    private void setData(int count) {
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            if (energyResult.get(i) != null) {
                float val = (float)(energyResult.get(i).intValue());
                values.add(new Entry(mDays + i + 1, val));
            } else {
                values.add(new Entry(mDays + i + 1, 0));
            }
        }

        // After the first draw, the existing dataset is kept and only its values change, which
        // keeps the styling and legend. Both notify calls are needed for the chart to recompute
        // its bounds.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            LineDataSet set1;

            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values);
            set1.notifyDataSetChanged();

            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();

        } else {
            LineDataSet set1;

            // create a dataset and give it a type
            set1 = new LineDataSet(values, getString(R.string.measured_value));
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
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Fills from the line down to the left axis minimum, which setBarData sets to
                    // 0.
                    return mChart.getAxisLeft().getAxisMinimum();
                }
            });
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue);
                set1.setFillDrawable(drawable);
            }
            else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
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

        // The Handler is created on the main thread, so the scroll runs there 400 ms later, after
        // the chart has laid out its data.
        Handler uiHandler = new Handler();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scroll to a week before today's day of the year
                Calendar curr = Calendar.getInstance();
                curr.set(Calendar.MILLISECOND, 0);
                curr.set(Calendar.SECOND, 0);
                curr.set(Calendar.MINUTE, 0);
                curr.set(Calendar.HOUR_OF_DAY, 0);
                curr.set(Calendar.DAY_OF_MONTH, 1);
                curr.set(Calendar.MONTH, 0);

                // Counts whole days from January 1 of the current year to now, using integer
                // division. The view moves there minus 7 whatever period is shown, so for another
                // year it lands on the same day number.
                int days = (int) ((System.currentTimeMillis() - curr.getTimeInMillis()) / 1000 / 60 / 60 / 24);

                mChart.moveViewToX(days - 7);
            }
        }, 400);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key, including back, to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Selection is only logged, along with the visible x range and the chart's data bounds;
        // nothing on screen changes.
        Log.i("Entry selected", e.toString());

        Log.i("LOW HIGH", "low: " + mChart.getLowestVisibleX() + ", high: " + mChart.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + mChart.getXChartMin() + ", xMax: " + mChart.getXChartMax() + ", yMin: " + mChart.getYChartMin() + ", yMax: " + mChart.getYChartMax());
    }

    @Override
    public void onNothingSelected() {

    }
}
