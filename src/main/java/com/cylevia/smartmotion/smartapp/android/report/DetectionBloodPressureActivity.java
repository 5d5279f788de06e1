/*
 * Shows blood pressure history as two line charts, systolic on mChart1 and diastolic on mChart2,
 * over a Sunday-start week, a three-month quarter or a calendar year. A tab or arrow press moves
 * the shared Calendar today, and prepareDate then snaps it to the window start, sets
 * mTotalDurationDay and mDays, and posts a date-range request. The asynchronous reply is turned by
 * updateValuesByFilter into two maps keyed by day offset. setBarData and setData then draw one
 * point per day from those maps. The chosen tab is kept in AppController and restored on start.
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
 * Acts as its own chart selection listener, so taps on either chart reach onValueSelected.
 */
public class DetectionBloodPressureActivity extends Activity implements OnChartValueSelectedListener {

    /**
     * Supplies the session id and token sent in the login part of each request.
     */
    private SharedAccount mAccount = null;
    /**
     * Formats the start_date and end_date sent to the server and parses each record's date in the
     * reply; the dd/MM/yy pattern below is only used for the range title on screen.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");
    private Dialog dialog;
    private TextView txvDay, txvWeek, txvMonth, txvSeason;
    private TextView txtDuration, imvCancel;
    private ImageView imvNext, imvLast, imvShare;
    private LineChart mChart1, mChart2;
    /**
     * Systolic values per day offset from the window start, drawn on mChart1 (side 0); each reply
     * or failure replaces it with a fresh map.
     */
    private Map<Integer, ControlDataSet> dataResultA1 = new HashMap<Integer, ControlDataSet>();
    /**
     * Diastolic values in the same layout, drawn on mChart2 (any side other than 0).
     */
    private Map<Integer, ControlDataSet> dataResultB1 = new HashMap<Integer, ControlDataSet>();
    /**
     * Record array from the last successful reply, one object per date, each with a content array
     * of readings.
     */
    private JsonArray mCurrentDatas;
    private ProgressDialog mProgressDialog = null;
    /**
     * Window kind: 7 for a Sunday-start week, 90 for a quarter starting in January, April, July or
     * October, and 365 for a calendar year; only these three values are tested anywhere.
     */
    private int mDataSize = 7;
    /**
     * Zero-based day of the year of the window start, set in prepareDate and added to every x
     * value in setData.
     */
    private int mDays = 1;
    /**
     * Shared window start: the arrows move it, and prepareDate and updateValuesByFilter normalize
     * it to midnight of the window's first day.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * Number of days in the current window, for example 91 for April to June, and so the number of
     * points each chart gets.
     */
    int mTotalDurationDay = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because the platform rejects window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_detection_bloodpressure);
        mAccount = new SharedAccount();
        today = Calendar.getInstance();
        txtDuration = (TextView) findViewById(R.id.txtDuration);
        imvShare = (ImageView) findViewById(R.id.txtShare);
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //檢查權限
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(DetectionBloodPressureActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DetectionBloodPressureActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }

                // Captures the screen to a file and returns its path. The file is then exposed
                // through the FileProvider authority, package name plus .fileprovider, which has
                // to match the provider declared for the app.
                String strFilePath = Utility.takeScreenshot(DetectionBloodPressureActivity.this);
                File fileIn = new File(strFilePath);

                Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("image/*");
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", fileIn);

                PackageManager packageManager = getPackageManager();
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("image/*");

                // The chooser wraps an empty Intent, so the targets it offers come from the
                // EXTRA_INITIAL_INTENTS array built below.
                Intent chooser = Intent.createChooser(new Intent(), getString(R.string.share));
                List<ResolveInfo> resInfo = packageManager.queryIntentActivities(it, 0);
                List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                for (int i = 0; i < resInfo.size(); i++) {
                    // Repackage matching share targets in a LabeledIntent
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;
                    // Keeps only apps whose package name contains one of these four fixed
                    // substrings; with none installed, the chooser gets an empty array.
                    if (packageName.contains("naver.line")
                            || packageName.contains("whatsapp")
                            || packageName.contains("facebook")
                            || packageName.contains("tencent.mm")
                    ) {
                        Intent intent = new Intent();
                        // An explicit component makes each entry open that exact activity, and the
                        // read-URI flag lets it open the FileProvider URI.
                        intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        // Add the URI to the Intent.
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Label and icon come from the resolved activity, so each target appears
                        // in the chooser under its usual name and icon.
                        intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(packageManager), ri.icon));
                    }
                }

                // convert intentList to array
                LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                startActivity(chooser);
            }
        });

        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        imvNext = (ImageView) findViewById(R.id.imvNext);
        imvNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves one window forward, then prepareDate re-snaps today and reloads.
                if (mDataSize == 7) {
                    // Seven calendar days, not 7 × 24 hours. prepareDate
                    // then snaps the result back to a Sunday.
                    today.add(Calendar.DAY_OF_MONTH, 7);
                } else if (mDataSize == 90) {
                    int mMonth = today.get(Calendar.MONTH);
                    // After prepareDate the month is always 0, 3, 6 or 9, so 9 (October) is the
                    // last quarter and wraps to January of the next year; any earlier quarter adds
                    // three months.
                    if (mMonth >= 9) {
                        int mMonth2 = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 0);
                        today.set(Calendar.YEAR, mMonth2 + 1);
                    } else {
                        today.set(Calendar.MONTH, mMonth + 3);
                    }
                } else if (mDataSize == 365) {
                    // One year on; prepareDate then resets it to January 1 of that year.
                    int mMonth2 = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, mMonth2 + 1);
                }
                prepareDate();
            }
        });
        imvLast = (ImageView) findViewById(R.id.imvLast);
        imvLast.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors imvNext: seven days back for a week, one quarter back with January to
                // March wrapping to October of the previous year, or one year back.
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, -7);

                } else if (mDataSize == 90) {
                    int mMonth = today.get(Calendar.MONTH);
                    if (mMonth < 3) {
                        int mMonth2 = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 9);
                        today.set(Calendar.YEAR, mMonth2 - 1);
                    } else {
                        today.set(Calendar.MONTH, mMonth - 3);
                    }
                } else if (mDataSize == 365) {
                    int mMonth2 = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, mMonth2 - 1);
                }
                prepareDate();
            }
        });

        txvDay = (TextView) findViewById(R.id.txvDay);
        txvDay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets to now before the check, so even a press on the tab that is already
                // active makes the next arrow press start from the current period.
                today = Calendar.getInstance();
                // Duration 0 is this day tab; if it is already active, nothing more happens.
                if (AppController.getInstance().getBloodPressureDurationDuration() == 0) {

                } else {
                    // Unlike the other tabs, this one neither changes mDataSize nor requests data.
                    // Both charts are redrawn from the current maps and mTotalDurationDay, and
                    // with neither txvMonth nor txvSeason selected, setBarData uses its narrow
                    // 8.8-day view.
                    AppController.getInstance().setBloodPressureDuration(0);
                    txvDay.setSelected(true);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);
                    setBarData(mChart1, false, 0);
                    mChart1.invalidate();
                    setBarData(mChart2, false, 1);
                    mChart2.invalidate();
                }
            }
        });
        txvWeek = (TextView) findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance().getBloodPressureDurationDuration() == 1) {

                } else {
                    AppController.getInstance().setBloodPressureDuration(1);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(true);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);
                    // Duration 1 pairs with the 7-day window; prepareDate snaps to Sunday and
                    // reloads.
                    mDataSize = 7;
                    prepareDate();
                }
            }
        });
        txvMonth = (TextView) findViewById(R.id.txvMonth);
        txvMonth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance().getBloodPressureDurationDuration() == 2) {

                } else {
                    AppController.getInstance().setBloodPressureDuration(2);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(true);
                    txvSeason.setSelected(false);
                    // Stored as duration 2 but draws a 90-day quarter window.
                    mDataSize = 3 * 30;
                    prepareDate();
                }
            }
        });
        txvSeason = (TextView) findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance().getBloodPressureDurationDuration() == 3) {

                } else {
                    AppController.getInstance().setBloodPressureDuration(3);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(true);
                    // Duration 3 draws the whole calendar year.
                    mDataSize = 365;
                    prepareDate();
                }
            }
        });

        mChart1 = (LineChart) findViewById(R.id.chart1);
        mChart2 = (LineChart) findViewById(R.id.chart2);
        // Restores the tab stored in AppController. With duration 0 or any other value, no tab is
        // shown selected and mDataSize keeps its default of 7, so the first load is still a week.
        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);
        if (AppController.getInstance().getBloodPressureDurationDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if (AppController.getInstance().getBloodPressureDurationDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 3 * 30;
        } else if (AppController.getInstance().getBloodPressureDurationDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }
        // Runs only after every view is looked up, because the reply path reaches setBarData,
        // which reads txvSeason and txvMonth.
        prepareDate();
    }

    /**
     * Closes the screen like imvCancel; its View parameter matches the signature Android uses for
     * layout onClick handlers.
     */
    public void onCancelClick(View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 0, from the share button, is handled. A denial or an empty result from
        // a cancelled request shows a long toast and closes the screen. A grant does nothing here,
        // so sharing needs another tap.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }

    /**
     * Turns today into the start of the current window, fills mTotalDurationDay and mDays, writes
     * the range title and requests that range. It runs on start, on each tab change and after each
     * arrow press.
     */
    private void prepareDate() {
        if (mDataSize == 7) {
            // Moves to the Sunday of the current week, with weeks taken to start on Sunday, so
            // a 7-day window always starts on a Sunday.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            mTotalDurationDay = 7;
        } else if (mDataSize == 90) {
            // Setting day 1 first keeps the month change below from rolling over from a day the
            // target month lacks, such as the 31st.
            today.set(Calendar.DAY_OF_MONTH, 1);
            int mMonth = today.get(Calendar.MONTH);
            // Snaps to the first month of the quarter: months 0-2 go to January, 3-5 to April, 6-8
            // to July and 9-11 to October.
            if (mMonth < 3) {
                today.set(Calendar.MONTH, 0);
            } else if (mMonth >= 3 && mMonth < 6) {
                today.set(Calendar.MONTH, 3);
            } else if (mMonth >= 6 && mMonth < 9) {
                today.set(Calendar.MONTH, 6);
            } else if (mMonth >= 9) {
                today.set(Calendar.MONTH, 9);
            }
            // Adds up the real lengths of the three quarter months: April to June gives 30 + 31 +
            // 30 = 91, and January to March gives 90 or 91 depending on leap year.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

            Calendar delayed1 = Calendar.getInstance();
            // Day 1 is set before year and month so the month lookup cannot spill into the
            // following month. Quarter starts go up to month 9, so month + 1 and + 2 stay within
            // the same year.
            delayed1.set(Calendar.DAY_OF_MONTH, 1);
            delayed1.set(Calendar.YEAR, today.get(Calendar.YEAR));
            delayed1.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
            // Setting the time to its own value makes the calendar recompute its fields before
            // getActualMaximum reads them.
            delayed1.setTimeInMillis(delayed1.getTimeInMillis());
            int mTotalDurationDay1 = delayed1.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay += mTotalDurationDay1;

            Calendar delayed2 = Calendar.getInstance();
            delayed2.set(Calendar.DAY_OF_MONTH, 1);
            delayed2.set(Calendar.YEAR, today.get(Calendar.YEAR));
            delayed2.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
            delayed2.setTimeInMillis(delayed2.getTimeInMillis());
            int mTotalDurationDay2 = delayed2.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay += mTotalDurationDay2;
        } else if (mDataSize == 365) {
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, 0);
            // Gives 365 or 366 days, counted from January 1 of today's year.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        // Clears the time of day so the window starts at midnight and the day differences below
        // come out whole.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);
        // mYday becomes January 1 of the window's year at midnight.
        Calendar mYday = Calendar.getInstance();
        mYday.setTimeInMillis(today.getTimeInMillis());
        mYday.set(Calendar.MILLISECOND, 0);
        mYday.set(Calendar.SECOND, 0);
        mYday.set(Calendar.MINUTE, 0);
        mYday.set(Calendar.HOUR_OF_DAY, 0);
        mYday.set(Calendar.DAY_OF_MONTH, 1);
        mYday.set(Calendar.MONTH, 0);
        // Dividing in double and rounding absorbs a one-hour daylight-saving shift; a window
        // starting on February 1 gives 31.
        mDays = (int) Math.round((today.getTimeInMillis() - mYday.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        Date mToday = new Date();
        mToday.setTime(today.getTimeInMillis());
        // mEnd is one day past the window and goes to the server as end_date. mEnd2 is the last
        // day inside the window and ends the title, so a week starting on a Sunday shows a title
        // ending on the Saturday, six days later.
        Date mEnd = new Date();
        mEnd.setTime(today.getTimeInMillis() + mTotalDurationDay * 1000L * 60 * 60 * 24);
        Date mEnd2 = new Date();
        mEnd2.setTime(today.getTimeInMillis() + (mTotalDurationDay - 1) * 1000L * 60 * 60 * 24);
        String mStartDate = DATE_PATTERN.format(mToday);
        String mEndDate = DATE_PATTERN.format(mEnd);
        txtDuration.setText(DATE_PATTERN_TITLE.format(mToday) + " ~ " + DATE_PATTERN_TITLE.format(mEnd2));
        updateRecordDetail(mStartDate, mEndDate);
    }

    /**
     * Builds a JSON envelope with app, login and request parts and posts it asynchronously. The
     * charts change only in the callback, so prepareDate returns before any data arrives.
     */
    private void updateRecordDetail(String mStartDate, String mEndDate) {
        final GyroApi mGyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);

        // Create Identity's app JSON object
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());
        String displayId = "";
        // Language and country, such as zh_TW, pick one of three fixed language ids; any other
        // locale takes the default branch.
        String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        switch (locale) {
            case "zh_CN": {
                displayId = "2052";
                break;
            }
            case "zh_TW": {
                displayId = "1028";
                break;
            }
            default: {
                displayId = "1033";
            }
        }
        app.addProperty("language_id", displayId);
        // Unique id saved at registration, read back from preferences.
        app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject request = new JsonObject();
        // The category and action ask for per-date results between start_date and end_date.
        request.addProperty("category", "smartPhysicalInspection");
        request.addProperty("action", "functionResultByDateFilter");

        JsonObject content = new JsonObject();
        content.addProperty("device_unique_id", "xEsuXt");
        content.addProperty("start_date", mStartDate);
        content.addProperty("end_date", mEndDate);
        request.add("content", content);

        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject api = new JsonObject();
        api.add("app", app);
        api.add("login", login);
        api.add("request", request);

        mGyroApi.identityApi(api).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse mResponse = response.body();
                // A null body, as Retrofit gives for a non-2xx HTTP status, leaves the charts as
                // they were.
                if (null != mResponse) {
                    int result = mResponse.getResult();
                    if (result == Results.OK) {
                        // The maps and charts are rebuilt only for an OK result whose content is
                        // an array.
                        mCurrentDatas = mResponse.getContent().getAsJsonArray();
                        if (mCurrentDatas != null) {
                            updateValuesByFilter();
                        }
                    } else {
                        // update failure
                        Utility.getErrMessage(result, null);
                        // A not-logged-in result also shows a short token-invalid message; either
                        // way, the charts keep their previous data.
                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionBloodPressureActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // On a network or conversion failure, both maps are emptied and the charts are
                // redrawn.
                t.printStackTrace();
                fakeGyroData();
            }
        });
    }

    /**
     * Rebuilds both maps from mCurrentDatas, one entry per record date keyed by its day offset
     * from the window start, then redraws both charts.
     */
    private void updateValuesByFilter() {
        dataResultA1 = new HashMap<Integer, ControlDataSet>();
        dataResultB1 = new HashMap<Integer, ControlDataSet>();

        for (int i = 0; i < mCurrentDatas.size(); i++) {
            JsonObject mObj = mCurrentDatas.get(i).getAsJsonObject();
            String mDate = mObj.get("date").getAsString();
            // Repeats prepareDate's window snap on each record. today is already at the window
            // start, so the snap keeps it there and gives the same mTotalDurationDay.
            if (mDataSize == 7) {
                today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                mTotalDurationDay = 7;
            } else if (mDataSize == 90) {
                today.set(Calendar.DAY_OF_MONTH, 1);
                int mMonth = today.get(Calendar.MONTH);
                if (mMonth < 3) {
                    today.set(Calendar.MONTH, 0);
                } else if (mMonth >= 3 && mMonth < 6) {
                    today.set(Calendar.MONTH, 3);
                } else if (mMonth >= 6 && mMonth < 9) {
                    today.set(Calendar.MONTH, 6);
                } else if (mMonth >= 9) {
                    today.set(Calendar.MONTH, 9);
                }
                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

                Calendar delayed1 = Calendar.getInstance();
                delayed1.set(Calendar.DAY_OF_MONTH, 1);
                delayed1.set(Calendar.YEAR, today.get(Calendar.YEAR));
                delayed1.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
                delayed1.setTimeInMillis(delayed1.getTimeInMillis());
                int mTotalDurationDay1 = delayed1.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay += mTotalDurationDay1;

                Calendar delayed2 = Calendar.getInstance();
                delayed2.set(Calendar.DAY_OF_MONTH, 1);
                delayed2.set(Calendar.YEAR, today.get(Calendar.YEAR));
                delayed2.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
                delayed2.setTimeInMillis(delayed2.getTimeInMillis());
                int mTotalDurationDay2 = delayed2.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay += mTotalDurationDay2;
            } else if (mDataSize == 365) {
                today.set(Calendar.DAY_OF_MONTH, 1);
                today.set(Calendar.MONTH, 0);
                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            Date mAssign = null;
            try {
                // A record whose date does not parse is logged and skipped.
                mAssign = DATE_PATTERN.parse(mDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (mAssign != null) {
                Calendar c = Calendar.getInstance();
                c.setTime(mAssign);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                // Day offset of the record from the window start, rounded to absorb
                // daylight-saving shifts; a record three days after the Sunday start gets key 3.
                // Dates outside the window get keys below 0, or at or above mTotalDurationDay, and
                // setData never reads those.
                int aDay = (int) Math.round((c.getTime().getTime() - today.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

                JsonArray mDetail = mObj.get("content").getAsJsonArray();
                // Only the last reading in the record's content array counts, for both systolic
                // and diastolic.
                int mSystolicPressure = mDetail.get(mDetail.size() - 1).getAsJsonObject().get("data").getAsJsonObject().get("SystolicPressure").getAsInt();
                int mDiastolicPressure = mDetail.get(mDetail.size() - 1).getAsJsonObject().get("data").getAsJsonObject().get("DiastolicPressure").getAsInt();
                ControlDataSet mSet1 = new ControlDataSet();
                ControlDataSet mSet2 = new ControlDataSet();
                mSet1.inCircle = mSystolicPressure;
                // Keyed by offset, so if two records share a date, the one processed later stays.
                dataResultA1.put(aDay, mSet1);
                mSet2.inCircle = mDiastolicPressure;
                dataResultB1.put(aDay, mSet2);
            }
        }

        setBarData(mChart1, false, 0);
        setBarData(mChart2, false, 1);
    }

    /**
     * Called from onFailure. It empties both maps and redraws, so each chart shows a flat line of
     * zeros across the window.
     */
    private void fakeGyroData() {
        for (int i = 0; i < 360; i++) {
            double xAccValue = Math.random();
            double yAccValue = Math.random();
            double zAccValue = Math.random();

            double xGyroValue = Math.random();
            double yGyroValue = Math.random();
            double zGyroValue = Math.random();
        }
        dataResultA1 = new HashMap<Integer, ControlDataSet>();
        dataResultB1 = new HashMap<Integer, ControlDataSet>();
        setBarData(mChart1, false, 0);
        setBarData(mChart2, false, 1);
    }

    /**
     * Configures a chart's axes, marker and zoom, scales its Y axis from the chosen map, then
     * fills it through setData; side 0 uses dataResultA1 and any other side uses dataResultB1. It
     * runs on every reload, so all settings are reapplied each time.
     */
    public void setBarData(final LineChart chart, boolean animate, int side) {
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);

        // set the marker to the chart
        mv.setChartView(chart);
        chart.setMarker(mv);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // The X formatter gets the window's year, and the x values from setData are 1-based days
        // of that year.
        DayAxisValueFormatterX data_formatter = new DayAxisValueFormatterX(chart, today.get(Calendar.YEAR));
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5);
        xAxis.setValueFormatter(data_formatter);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // This maximum of 100 holds only when the chosen map is empty; otherwise the scaling below
        // replaces it.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);

        LimitLine llXAxis = new LimitLine(9f, "Index 10");
        llXAxis.setLineWidth(4f);

        llXAxis.enableDashedLine(10f, 10f, 0f);
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llXAxis.setTextSize(10f);
        llXAxis.setTextColor(Color.WHITE);

        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // The Y maximum is twice the average, unless the largest value is above that, in which
        // case it becomes max + 2. Systolic values 120, 80 and 130 average 110, so the axis goes
        // to 220. Values 10, 10 and 100 average 40, and since 100 > 80 the axis goes to 2 × (100 /
        // 2 + 1) = 102.
        if (side == 0 && dataResultA1.size() > 0) {
            float count = 0.0f;
            float max = 0.0f;
            for (Map.Entry<Integer, ControlDataSet> entry : dataResultA1.entrySet()) {
                ControlDataSet mData = entry.getValue();
                count += mData.inCircle;
                if (mData.inCircle > max) {
                    max = mData.inCircle;
                }
            }
            float mAverage = count / dataResultA1.size();
            if (max > mAverage * 2) {
                max = max / 2 + 1;
                mAverage = max;
            }

            leftAxis.setAxisMaximum(2 * mAverage);
        } else if (side != 0 && dataResultB1.size() > 0) {
            float count = 0.0f;
            float max = 0.0f;
            for (Map.Entry<Integer, ControlDataSet> entry : dataResultB1.entrySet()) {
                ControlDataSet mData = entry.getValue();
                count += mData.inCircle;
                if (mData.inCircle > max) {
                    max = mData.inCircle;
                }
            }
            float mAverage = count / dataResultB1.size();
            if (max > mAverage * 2) {
                max = max / 2 + 1;
                mAverage = max;
            }

            leftAxis.setAxisMaximum(2 * mAverage);
        }
        chart.setScaleEnabled(false);
        // The visible span follows the selected tab: up to 36 days at 0.1 zoom for the year, 32
        // days at 0.3 zoom for the quarter, and 8.8 days with no X scaling for the week and day
        // tabs.
        if (txvSeason.isSelected()) {
            setData(chart, mTotalDurationDay, animate, side);
            chart.setVisibleXRangeMaximum(36);
            chart.setScaleMinima(0.1f, 1f);
            chart.zoom(0.1f, 1f, 0f, 0f);
            chart.setScaleXEnabled(true);
        } else if (txvMonth.isSelected()) {
            setData(chart, mTotalDurationDay, animate, side);
            chart.setVisibleXRangeMaximum(32);
            chart.setScaleMinima(0.3f, 1f);
            chart.zoom(0.3f, 1f, 0f, 0f);
            chart.setScaleXEnabled(true);
        } else {
            setData(chart, mTotalDurationDay, animate, side);
            chart.setVisibleXRangeMaximum(8.8f);
            chart.fitScreen();
            chart.setScaleXEnabled(false);
        }

        chart.animateY(1500);

        chart.centerViewToY(30, YAxis.AxisDependency.LEFT);
    }

    /**
     * Builds one entry per day of the window (count is mTotalDurationDay), using 0 for days
     * missing from the chosen map. x is mDays + i + 1, so a window starting on February 1 (mDays
     * 31) begins at x 32.
     */
    private void setData(final LineChart chart, int count, boolean animate, int side) {

        ArrayList<Entry> values = new ArrayList<Entry>();

        for (int i = 0; i < count; i++) {
            float val = 0.0f;
            if (side == 0) {
                if (dataResultA1.get(i) != null) {
                    val = (float) dataResultA1.get(i).inCircle;
                }
            } else {
                if (dataResultB1.get(i) != null) {
                    val = (float) dataResultB1.get(i).inCircle;
                }
            }
            values.add(new Entry(mDays + i + 1, val));
        }

        LineDataSet set1;
        // A chart that already has data keeps its first data set: only values and visibility are
        // replaced, and the chart is told to recompute. Colors, fill and legend from the first
        // creation stay as they were.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values);
            // Visibility follows isControlSelect1 for both charts, so that one setting shows or
            // hides both lines.
            set1.setVisible(AppController.getInstance().isControlSelect1());
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values, getString(R.string.control_select_01));

            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);
            if (side == 0) {
                set1.setColor(getColor(R.color.detection_text_blue));
                set1.setCircleColor(getColor(R.color.detection_text_blue));
            } else {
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
            // Fills the area under the line down to the left axis minimum, which setBarData fixes
            // at 0.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // Gradient fill drawables need API 18; older devices get a solid black fill.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                if (side == 0) {
                    set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_detection_blue));
                } else {
                    set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_detection_light_green));
                }

            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the data sets
            set1.setVisible(AppController.getInstance().isControlSelect1());

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
            chart.animateX(1500);
            Legend l = chart.getLegend();
            // modify the legend ...
            l.setForm(Legend.LegendForm.SQUARE);
            l.setTextColor(Color.WHITE);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            // Every call in this class passes animate as false, so the legend stays hidden.
            if (animate) {
                l.setEnabled(true);
            } else {
                l.setEnabled(false);
            }
        }

        // Runs 400 ms later on the thread that created the Handler. The scroll target comes from
        // the current date, not from today, so it is the same whichever window is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar mYday = Calendar.getInstance();
                mYday.set(Calendar.MILLISECOND, 0);
                mYday.set(Calendar.SECOND, 0);
                mYday.set(Calendar.MINUTE, 0);
                mYday.set(Calendar.HOUR_OF_DAY, 0);
                mYday.set(Calendar.DAY_OF_MONTH, 1);
                mYday.set(Calendar.MONTH, 0);
                // Zero-based day of the year for now, truncated rather than rounded; 40 days after
                // January 1 gives 40, and the view moves to x 33.
                int mToday = (int) ((System.currentTimeMillis() - mYday.getTimeInMillis()) / 1000 / 60 / 60 / 24);
                chart.moveViewToX(mToday - 7);
            }
        }, 400);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs the selected entry and mChart1's visible and total ranges, even when the tap came from
     * mChart2.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());
        Log.i("LOW HIGH", "low: " + mChart1.getLowestVisibleX() + ", high: " + mChart1.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + mChart1.getXChartMin() + ", xMax: " + mChart1.getXChartMax()
                + ", yMin: " + mChart1.getYChartMin() + ", yMax: " + mChart1.getYChartMax());
    }

    @Override
    public void onNothingSelected() {
    }

    class ControlDataSet {
        int smaller;
        /**
         * Carries the systolic or diastolic value for one day, read by setBarData and setData.
         */
        int inCircle;
        int larger;
    }

}
