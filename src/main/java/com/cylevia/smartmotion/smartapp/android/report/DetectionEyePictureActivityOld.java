/*
 * Shows two line charts of per-day readings, a left series and a right series, for a period that
 * is a week, a quarter or a year. The layout and the stored duration choice set mDataSize, which
 * fixes that period length. prepareDate snaps the shared `today` calendar to the start of the
 * period and computes mTotalDurationDay and mDays. It sets the header text and then calls
 * updateRecordDetail, which posts a JSON request asynchronously. When the response arrives,
 * updateValuesByFilter fills two maps keyed by day offset, and setBarData and setData draw them.
 * The previous/next buttons shift `today` and call prepareDate again, and the share button sends a
 * screenshot through a filtered chooser.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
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
 * Registers itself as each chart's value-selected listener, so chart taps reach onValueSelected
 * below.
 */
public class DetectionEyePictureActivityOld extends Activity implements OnChartValueSelectedListener {

    /**
     * Supplies the session id and token that updateRecordDetail puts into the request's "login"
     * block.
     */
    private SharedAccount mAccount = null;
    private TextView imvCancel;
    private ImageView imvShare;

    private TextView txvDay;
    private TextView txvWeek;
    private TextView txvMonth;
    private TextView txvSeason;

    private ImageView imvLast;
    private ImageView imvNext;

    /**
     * Holds the last "content" array from the server; each element is expected to be an object
     * with a "date" string in yyyy-MM-dd form and a "content" array.
     */
    private JsonArray mCurrentDatas;
    private LineChart mChart1;
    private LineChart mChart2;

    /**
     * Maps a day offset from the period start to that day's left-side value; dataResultB1 does the
     * same for the right side. Both are replaced, not cleared, on each update.
     */
    private Map<Integer, ControlDataSet> dataResultA1 = new HashMap<>();
    private Map<Integer, ControlDataSet> dataResultB1 = new HashMap<>();

    private Dialog dialog;
    private TextView txtDuration;

    private ProgressDialog mProgressDialog = null;
    /**
     * The same value also sets the step of the previous/next buttons and which alignment branch
     * prepareDate and updateValuesByFilter take; only 7, 90 and 365 are ever assigned.
     */
    private int mDataSize = 7; // days in the shown period: 7, 90 or 365

    /**
     * Zero-based day-of-year of the period start, set in prepareDate. setData adds it to each
     * index, so x values are 1-based day-of-year numbers; a period starting on the eighth day of
     * the year gives mDays 7 and a first x of 8.
     */
    private int mDays = 1;

    /**
     * Formats the request's start and end dates and parses each row's "date", so server dates must
     * use this exact pattern.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");

    /**
     * Not kept as the current date: it is the anchor of the shown period, moved by the navigation
     * buttons and snapped to the period start by prepareDate.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * Number of days in the shown period and therefore the number of points setData plots per
     * chart.
     */
    int mTotalDurationDay = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_detection_eyepicture_old);
        mAccount = new SharedAccount();

        today = Calendar.getInstance();
        txtDuration = (TextView) findViewById(R.id.txtDuration);

        // The share control is looked up as an ImageView although its id reads like a text view,
        // so the layout must declare it as an image view or the cast fails.
        imvShare = (ImageView) findViewById(R.id.txtShare);
        imvShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Below Android 13, without the permission the request is made and this tap ends;
                // after it is granted the user must tap again to share.
                int permissionCheck = ContextCompat.checkSelfPermission(DetectionEyePictureActivityOld.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    String[] Permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(DetectionEyePictureActivityOld.this, Permission, 0);
                    return;
                }
                // Takes a screenshot of this activity and returns its file path, which is then
                // wrapped in a content URI so other apps can read it.
                String fname = Utility.takeScreenshot(DetectionEyePictureActivityOld.this);

                File mFile = new File(fname);
                Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");

                Context context = getApplicationContext();
                // The authority is the package name plus ".fileprovider"; it must match a
                // FileProvider declared for the app, or getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", mFile);

                PackageManager pm = getPackageManager();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("image/*");


                // The chooser wraps an empty intent, so the entries it offers come from the
                // EXTRA_INITIAL_INTENTS list built below.
                Intent chooser = Intent.createChooser(new Intent(),
                        getString(R.string.share));

                // Lists every installed activity that accepts an image ACTION_SEND; the loop then
                // keeps only those whose package name contains one of the four listed fragments.
                List<ResolveInfo> resInfo = pm.queryIntentActivities(sharingIntent, 0);
                List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                for (int i = 0; i < resInfo.size(); i++) {
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;
                    if (packageName.contains("naver.line") || packageName.contains("whatsapp")
                            || packageName.contains("facebook")
                            || packageName.contains("tencent.mm")) {
                        // only offer the listed messaging apps in the chooser
                        Intent finalShareIntent = new Intent();
                        // An explicit component makes each chooser entry open exactly the matched
                        // activity rather than resolving again.
                        finalShareIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                        finalShareIntent.setAction(Intent.ACTION_SEND);
                        finalShareIntent.setType("image/*");

                        finalShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Without this grant the receiving app could not open the FileProvider URI
                        // passed in EXTRA_STREAM.
                        finalShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The package name is passed as the source package, so the label and icon
                        // are resolved against the target app.
                        intentList.add(new LabeledIntent(finalShareIntent, packageName, ri.loadLabel(pm), ri.icon));
                    }
                }

                // This array may be empty when none of the matching packages is installed.
                LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

                startActivity(chooser);
            }
        });

        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imvNext = (ImageView) findViewById(R.id.imvNext);
        imvNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A week step moves 7 days; prepareDate then snaps the result back to its Sunday.
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, 7);
                } else if (mDataSize == 90) {
                    // MONTH is 0-based. Months 9 to 11 are the last quarter, so the next quarter
                    // is January of the following year. Otherwise three months are added; month 4
                    // becomes 7, and prepareDate then snaps that to the first day of month 6.
                    int month = today.get(Calendar.MONTH);

                    if (month >= 9) {
                        today.set(Calendar.MONTH, 0);
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.YEAR, year + 1);
                    } else {
                        today.set(Calendar.MONTH, month + 3);
                    }


                } else if (mDataSize == 365) {
                    // Moves one year forward; prepareDate resets the day and month to the first of
                    // January.
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year + 1);
                }

                prepareDate();
            }
        });
        imvLast = (ImageView) findViewById(R.id.imvLast);
        imvLast.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, -7);
                } else if (mDataSize == 90) {
                    int month = today.get(Calendar.MONTH);

                    // Months 0 to 2 are the first quarter, so the previous quarter starts in month
                    // 9 of the year before.
                    if (month < 3) {
                        today.set(Calendar.MONTH, 9);
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.YEAR, year - 1);
                    } else {
                        today.set(Calendar.MONTH, month - 3);
                    }


                } else if (mDataSize == 365) {
                    // Moves one year back; prepareDate then snaps to the first of January.
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year - 1);
                }

                prepareDate();
            }
        });

        txvDay = (TextView) findViewById(R.id.txvDay);
        txvDay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Duration code 0 only redraws both charts from the data already loaded. It leaves
                // mDataSize, `today` and the request unchanged, so no new data is fetched.
                if (AppController.getInstance().getEyePictureDuration() != 0) {
                    AppController.getInstance().setEyePictureDuration(0);
                    txvDay.setSelected(true);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);

                    // Index 0 draws the left-side map into the first chart, and index 1 draws the
                    // right-side map into the second.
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
            public void onClick(View view) {
                // Codes 1, 2 and 3 map to period lengths of 7, 90 and 365 days. Each tab refetches
                // only when its code differs from the stored one, so tapping the active tab does
                // nothing.
                if (AppController.getInstance().getEyePictureDuration() != 1) {
                    AppController.getInstance().setEyePictureDuration(1);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(true);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);

                    mDataSize = 7;
                    prepareDate();
                }
            }
        });

        txvMonth = (TextView) findViewById(R.id.txvMonth);
        txvMonth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (AppController.getInstance().getEyePictureDuration() != 2) {
                    AppController.getInstance().setEyePictureDuration(2);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(true);
                    txvSeason.setSelected(false);

                    mDataSize = 90;
                    prepareDate();
                }
            }
        });

        txvSeason = (TextView) findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (AppController.getInstance().getEyePictureDuration() != 3) {
                    AppController.getInstance().setEyePictureDuration(3);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(true);

                    mDataSize = 365;
                    prepareDate();
                }
            }
        });

        mChart1 = (LineChart) findViewById(R.id.chart1);
        mChart2 = (LineChart) findViewById(R.id.chart2);


        // Restores the selection from the duration stored in AppController. With code 0 or any
        // other value, no tab is selected and mDataSize keeps its default of 7.
        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);
        if (AppController.getInstance().getEyePictureDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if (AppController.getInstance().getEyePictureDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 90;
        } else if (AppController.getInstance().getEyePictureDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }
        // Starts the first fetch; the charts stay empty until its callback calls
        // updateValuesByFilter.
        prepareDate();
    }


    /**
     * Takes a View parameter, which is the signature a layout onClick attribute needs.
     */
    public void onCancelClick(View v) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 0 is the one the share tap uses.
        switch (requestCode) {
            case 0:
                // A grant does nothing here; the user taps share again. A denial or an empty
                // result shows a toast and closes the activity.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(DetectionEyePictureActivityOld.this,
                            "請先允許存入圖片", Toast.LENGTH_LONG).show();

                    finish();
                }
                return;
        }
    }

    /**
     * Aligns `today` to the period start and computes the period length and mDays. It then writes
     * the header range and starts the request, so every change of period or tab goes through here.
     */
    private void prepareDate() {

        if (mDataSize == 7) {
            // The Sunday chosen is that of a week taken to start on Sunday.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            // Moves `today` to the Sunday of its week, which is where the week's x values and
            // offsets begin.
            today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            mTotalDurationDay = 7;
        } else if (mDataSize == 90) {
            // The day is set to 1 before the month changes, so a day such as the 31st cannot roll
            // into the next month when the target month is shorter.
            today.set(Calendar.DAY_OF_MONTH, 1);

            int month = today.get(Calendar.MONTH);

            // Snaps the month to the quarter start of 0, 3, 6 or 9.
            if (month < 3) {
                today.set(Calendar.MONTH, 0);
            } else if (month >= 3 && month < 6) {
                today.set(Calendar.MONTH, 3);
            } else if (month >= 6 && month < 9) {
                today.set(Calendar.MONTH, 6);
            } else if (month >= 9) {
                today.set(Calendar.MONTH, 9);
            }

            mTotalDurationDay = 0;
            // 1
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

            // 2
            Calendar c2 = Calendar.getInstance();
            // Setting the day to 1 first keeps the month change from overflowing. The month index
            // stays within 0..11 here because the quarter start is at most 9.
            c2.set(Calendar.DAY_OF_MONTH, 1);
            c2.set(Calendar.YEAR, today.get(Calendar.YEAR));
            c2.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1); // Note that
            // Month
            // value
            // is
            // 0-based.
            // e.g.,
            // 0
            // for
            // January.
            c2.setTimeInMillis(c2.getTimeInMillis());
            int days2 = c2.getActualMaximum(Calendar.DAY_OF_MONTH);

            mTotalDurationDay += days2;

            // 3
            Calendar c3 = Calendar.getInstance();
            c3.set(Calendar.DAY_OF_MONTH, 1);
            c3.set(Calendar.YEAR, today.get(Calendar.YEAR));
            c3.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2); // Note that
            // Month
            // value
            // is
            // 0-based.
            // e.g.,
            // 0
            // for
            // January.
            c3.setTimeInMillis(c3.getTimeInMillis());
            int days3 = c3.getActualMaximum(Calendar.DAY_OF_MONTH);

            mTotalDurationDay += days3;

        } else if (mDataSize == 365) {
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, 0);
            // Gives 365 or 366 depending on whether the year is a leap year.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        // Clears the time of day so the millisecond differences below divide into whole days.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);

        // A copy moved to the first of January of the same year, used only to measure mDays.
        Calendar mStartYear = Calendar.getInstance();
        mStartYear.setTimeInMillis(today.getTimeInMillis());
        mStartYear.set(Calendar.MILLISECOND, 0);
        mStartYear.set(Calendar.SECOND, 0);
        mStartYear.set(Calendar.MINUTE, 0);
        mStartYear.set(Calendar.HOUR_OF_DAY, 0);
        mStartYear.set(Calendar.DATE, 1);
        mStartYear.set(Calendar.MONTH, 0);

        // Rounding absorbs a one-hour daylight-saving shift between the two midnights. A
        // second-quarter start in a non-leap year gives 31 + 28 + 31 = 90.
        mDays = (int) Math.round((today.getTimeInMillis() - mStartYear.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        Date start = new Date();
        start.setTime(today.getTimeInMillis());

        // 86400000L: one day in milliseconds
        Date end = new Date();
        // The L suffix keeps the product in long arithmetic: 366 days times 86400000 is about 31.6
        // billion, which exceeds the int range. The result is the day after the last shown day.
        end.setTime(today.getTimeInMillis() + mTotalDurationDay * 86400000L);

        Date tt = new Date();
        // The last shown day, used only in the header; a Sunday-based week shows Sunday through
        // the following Saturday.
        tt.setTime(today.getTimeInMillis() + (mTotalDurationDay - 1) * 86400000L);

        String mStartDate = DATE_PATTERN.format(start);
        String mEndDate = DATE_PATTERN.format(end);

        // The header shows the first and last shown days in the short title pattern.
        txtDuration.setText(DATE_PATTERN_TITLE.format(start) + " ~ " + DATE_PATTERN_TITLE.format(tt));

        // Sends the day after the last shown day as end_date, while the header shows the last day
        // itself.
        updateRecordDetail(mStartDate, mEndDate);
    }

    /**
     * Builds a request with "app", "login" and "request" blocks and enqueues it on Retrofit. The
     * result arrives later in a callback, so the charts update only after this method has
     * returned.
     */
    private void updateRecordDetail(String startDate, String endDate) {
        GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject objApp = new JsonObject();
        objApp.addProperty("bundle_id", AppController.getInstance().getBundleId());
        objApp.addProperty("platform_type", 2);
        objApp.addProperty("version_name", AppController.getInstance().getVersionName());
        objApp.addProperty("version_code", AppController.getInstance().getVersionCode());
        // Builds a key such as language_country; only the two listed keys replace the default
        // language id.
        String lang = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String language_id = "1033";
        switch (lang) {
            case "zh_CN":
                language_id = "2052";
                break;
            case "zh_TW":
                language_id = "1028";
                break;
        }
        objApp.addProperty("language_id", language_id);

        // The registration id stored in preferences is sent as unique_id.
        String mRegistId = (Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        objApp.addProperty("unique_id", mRegistId);

        JsonObject objRequest = new JsonObject();
        objRequest.addProperty("category", "smartPhysicalInspection");
        objRequest.addProperty("action", "functionResultByDateFilter");

        JsonObject objContent = new JsonObject();
        objContent.addProperty("device_unique_id", "i28Jh1");
        objContent.addProperty("start_date", startDate);
        objContent.addProperty("end_date", endDate);

        objRequest.add("content", objContent);

        JsonObject objSSO = new JsonObject();
        objSSO.addProperty("session_id", mAccount.getServiceSSOId());
        objSSO.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject jsonObj = new JsonObject();
        jsonObj.add("app", objApp);
        jsonObj.add("login", objSSO);
        jsonObj.add("request", objRequest);

        Call<GyroResponse> responseCall = gyroApi.identityApi(jsonObj);

        responseCall.enqueue(new Callback<GyroResponse>() {

            @Override
            public void onResponse(Call<GyroResponse> call,
                                   Response<GyroResponse> response) {
                GyroResponse result = response.body();
                // A response with no body is ignored, so the charts keep their previous data.
                if (result != null) {

                    int errorCode = result.getResult();
                    if (errorCode == Results.OK) {

                        // The content must be a JSON array; Gson's getAsJsonArray throws
                        // IllegalStateException otherwise.
                        mCurrentDatas = result.getContent().getAsJsonArray();

                        if (mCurrentDatas != null) {
                            updateValuesByFilter();
                        }
                    } else {
                        Utility.getErrMessage(errorCode, null);
                        // -1003: session token invalid
                        if (errorCode == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionEyePictureActivityOld.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // On a transport failure the data is replaced with an empty array and redrawn, so
                // both charts show only zero points.
                mCurrentDatas = new JsonArray();
                updateValuesByFilter();
            }
        });

    }

    /**
     * Turns the rows in mCurrentDatas into the two day-offset maps and redraws both charts. New
     * maps are created first, so days from a previously shown period do not carry over.
     */
    private void updateValuesByFilter() {
        dataResultA1 = new HashMap<>();
        dataResultB1 = new HashMap<>();

        for (int i = 0; i < mCurrentDatas.size(); i++) {

            JsonObject dayDatas = mCurrentDatas.get(i).getAsJsonObject();
            String date = dayDatas.get("date").getAsString();

            // mStartYear is the start of the shown period, found with the
            // same alignment as prepareDate, and mTotalDurationDay is recomputed the same way.
            Calendar mStartYear = Calendar.getInstance();
            mStartYear.setTimeInMillis(today.getTimeInMillis());
            if (mDataSize == 7) {
                // After prepareDate, `today` is already a Sunday, so this leaves the date
                // unchanged whatever the locale's first weekday is.
                mStartYear.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                mTotalDurationDay = 7;
            } else if (mDataSize == 90) {
                mStartYear.set(Calendar.DAY_OF_MONTH, 1);

                int month = mStartYear.get(Calendar.MONTH);

                if (month < 3) {
                    mStartYear.set(Calendar.MONTH, 0);
                } else if (month >= 3 && month < 6) {
                    mStartYear.set(Calendar.MONTH, 3);
                } else if (month >= 6 && month < 9) {
                    mStartYear.set(Calendar.MONTH, 6);
                } else if (month >= 9) {
                    mStartYear.set(Calendar.MONTH, 9);
                }

                mTotalDurationDay = 0;
                // 1
                mTotalDurationDay = mStartYear.getActualMaximum(Calendar.DAY_OF_MONTH);

                // 2
                Calendar c2 = Calendar.getInstance();
                c2.set(Calendar.DAY_OF_MONTH, 1);
                c2.set(Calendar.YEAR, mStartYear.get(Calendar.YEAR));
                c2.set(Calendar.MONTH, mStartYear.get(Calendar.MONTH) + 1); // Note that
                // Month
                // value
                // is
                // 0-based.
                // e.g.,
                // 0
                // for
                // January.
                c2.setTimeInMillis(c2.getTimeInMillis());
                int days2 = c2.getActualMaximum(Calendar.DAY_OF_MONTH);

                mTotalDurationDay += days2;

                // 3
                Calendar c3 = Calendar.getInstance();
                c3.set(Calendar.DAY_OF_MONTH, 1);
                c3.set(Calendar.YEAR, mStartYear.get(Calendar.YEAR));
                c3.set(Calendar.MONTH, mStartYear.get(Calendar.MONTH) + 2); // Note that
                // Month
                // value
                // is
                // 0-based.
                // e.g.,
                // 0
                // for
                // January.
                c3.setTimeInMillis(c3.getTimeInMillis());
                int days3 = c3.getActualMaximum(Calendar.DAY_OF_MONTH);

                mTotalDurationDay += days3;
            } else if (mDataSize == 365) {
                mStartYear.set(Calendar.DAY_OF_MONTH, 1);
                mStartYear.set(Calendar.MONTH, 0);
                mTotalDurationDay = mStartYear.getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            mStartYear.set(Calendar.HOUR_OF_DAY, 0);
            mStartYear.set(Calendar.MINUTE, 0);
            mStartYear.set(Calendar.SECOND, 0);
            mStartYear.set(Calendar.MILLISECOND, 0);

            // 日期
            Date tradeDay = null;

            try {
                // A date that does not parse leaves tradeDay null, and the row is skipped.
                tradeDay = DATE_PATTERN.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (tradeDay != null) {
                Calendar tradeCa = Calendar.getInstance();
                tradeCa.setTime(tradeDay);
                tradeCa.set(Calendar.HOUR_OF_DAY, 0);
                tradeCa.set(Calendar.MINUTE, 0);
                tradeCa.set(Calendar.SECOND, 0);
                tradeCa.set(Calendar.MILLISECOND, 0);

                // Both calendars sit at local midnight, so the difference rounds to whole days.
                // For example a row dated the 3rd day of a week that starts on Sunday gives 2.
                // Keys below 0 or at least mTotalDurationDay are stored but never plotted.
                int passedDays = (int) Math.round((tradeCa.getTime().getTime()
                        - mStartYear.getTimeInMillis()) / 1000.0/* 秒 */
                        / 60/* 分 */ / 60/* 小时 */ / 24);// 天

                // Each row's content must be non-empty and have a last entry whose "data" object
                // holds "sttwoL" and "sttwoR" arrays. Only the first element of each array is
                // read, and it is scaled by 100, so 0.876 becomes 87.6.
                JsonArray results = dayDatas.get("content").getAsJsonArray();

                double eOpenRateLeft = results.get(results.size() - 1).getAsJsonObject()
                        .get("data").getAsJsonObject().get("sttwoL")
                        .getAsJsonArray().get(0).getAsDouble() * 100.0;

                double eOpenRateRight = results.get(results.size() - 1).getAsJsonObject()
                        .get("data").getAsJsonObject().get("sttwoR")
                        .getAsJsonArray().get(0).getAsDouble() * 100.0;

                ControlDataSet data1 = new ControlDataSet();
                ControlDataSet data2 = new ControlDataSet();

                // The int cast truncates, so 87.6 is stored as 87.
                data1.inCircle = (int) eOpenRateLeft;
                // Two rows with the same date map to the same key, and the later row replaces the
                // earlier one.
                dataResultA1.put(passedDays, data1);

                data2.inCircle = (int) eOpenRateRight;
                dataResultB1.put(passedDays, data2);

            }
        }

        setBarData(mChart1, false, 0);
        setBarData(mChart2, false, 1);
    }

    /**
     * Per-day record for the maps; only inCircle is written and read in this class.
     */
    class ControlDataSet {
        int inCircle;
        int larger;
        int smaller;
    }

    /**
     * Replaces both maps with empty ones and redraws, so both charts plot a zero for every day of
     * the period.
     */
    private void fakeGyroData() {

        for (int i = 0; i < 360; i++) {
            double a1 = Math.random() * 2000 - 1000;
            double a2 = Math.random() * 2000 - 1000;
            double a3 = Math.random() * 2000 - 1000;
            double v1 = Math.random() * 1000 - 500;
            double v2 = Math.random() * 1000 - 500;
            double v3 = Math.random() * 1000 - 500;
        }

        dataResultA1 = new HashMap<>();
        dataResultB1 = new HashMap<>();

        setBarData(mChart1, false, 0);
        setBarData(mChart2, false, 1);
    }

    /**
     * Configures one chart's interaction, axes and marker and fits the y-axis to the chosen map.
     * It then fills the chart through setData and sets how many x units are visible for the
     * selected tab.
     */
    public void setBarData(final LineChart chart, boolean showLegend, int controlIndex) {
        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(true);

        // Points both charts at this activity, so a selection on either chart is logged by
        // onValueSelected.
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);

        // Set the marker to the chart
        mv.setChartView(chart);
        chart.setMarker(mv);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);

        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // Receives the year of the shown period; the x values it formats are the day-of-year
        // numbers that setData produces.
        DayAxisValueFormatterX xAxisFormatter = new DayAxisValueFormatterX(chart, today.get(Calendar.YEAR));
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(5);

        xAxis.setValueFormatter(xAxisFormatter);

        YAxis y = chart.getAxisLeft();
        y.setTextColor(Color.WHITE);

        YAxis y2 = chart.getAxisRight();
        y2.setEnabled(false);

        y.enableGridDashedLine(10f, 10f, 0f);

        // The 0 to 100 range stays only when the chosen map is empty; otherwise the block below
        // replaces the maximum.
        y.setAxisMaximum(100f);
        y.setAxisMinimum(0f);

        LimitLine ll1 = new LimitLine(9f, "Index 10");
        ll1.setLineWidth(4f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(10f);
        ll1.setTextColor(Color.WHITE);

        y.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // The maximum becomes twice the mean unless the peak exceeds that, in which case it
        // becomes peak plus 2. Values 10, 20 and 90 average 40, the peak of 90 exceeds 80, so the
        // average becomes 46 and the axis 92; values 40, 50 and 60 give 100. All-zero values give
        // a maximum of 0.
        if (controlIndex == 0 && dataResultA1.size() > 0) {
            float addValue = 0;
            float maxValue = 0;
            for (Map.Entry<Integer, ControlDataSet> entry : dataResultA1.entrySet()) {
                ControlDataSet resultValue = entry.getValue();
                addValue += resultValue.inCircle;

                if (resultValue.inCircle > maxValue) {
                    maxValue = resultValue.inCircle;
                }
            }

            // The mean counts every stored key, including offsets outside the plotted range.
            float average = addValue / dataResultA1.size();

            if (maxValue > average * 2) {
                average = maxValue / 2 + 1;
            }
            y.setAxisMaximum(average * 2);
        } else if (controlIndex != 0 && dataResultB1.size() > 0) {
            float addValue = 0;

            float maxValue = 0;
            for (Map.Entry<Integer, ControlDataSet> entry : dataResultB1.entrySet()) {
                ControlDataSet resultValue = entry.getValue();
                addValue += resultValue.inCircle;

                if (resultValue.inCircle > maxValue) {
                    maxValue = resultValue.inCircle;
                }
            }

            float average = addValue / dataResultB1.size();
            if (maxValue > average * 2) {
                average = maxValue / 2 + 1;
            }
            y.setAxisMaximum(average * 2);
        }

        // The charts show at most 36 x units for a year and 32 for a quarter; a week shows 8.8
        // units and is reset to no zoom.
        if (txvSeason.isSelected()) {
            setData(chart, mTotalDurationDay, showLegend, controlIndex);
            chart.setVisibleXRangeMaximum(36);
        } else if (txvMonth.isSelected()) {
            setData(chart, mTotalDurationDay, showLegend, controlIndex);
            chart.setVisibleXRangeMaximum(32);
        } else {
            setData(chart, mTotalDurationDay, showLegend, controlIndex);
            chart.setVisibleXRangeMaximum(88f / 10f);
            chart.fitScreen();
        }

        chart.animateY(1500);
        chart.setScaleXEnabled(true);
        // Centres the visible area vertically on the value 30 of the left axis.
        chart.centerViewToY(30, YAxis.AxisDependency.LEFT);
    }

    /**
     * Plots `count` points, one per day offset 0..count-1, at x = mDays + i + 1. A day missing
     * from the map is drawn as 0, so gaps appear as drops to the axis rather than breaks in the
     * line.
     */
    private void setData(final LineChart chart, int count, boolean showLegend, int index) {
        float curValue = 0;

        ArrayList<Entry> values = new ArrayList<Entry>();

        for (int i = 0; i < count; i++) {

            curValue = 0;
            if (index == 0) {
                if (dataResultA1.get(i) != null) {
                    curValue = dataResultA1.get(i).inCircle;
                }
            } else {
                if (dataResultB1.get(i) != null) {
                    curValue = dataResultB1.get(i).inCircle;
                }
            }

            values.add(new Entry(mDays + i + 1, curValue));
        }

        LineDataSet set1;
        // On later calls the chart's first dataset is reused and only its values and visibility
        // change. Colours, fill and legend are set only when the chart first gets data.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values);
            // Visibility follows the flag in AppController on every redraw, whether or not the
            // dataset is new.
            set1.setVisible(AppController.getInstance().isControlSelect1());
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values,
                    getString(R.string.control_select_01));
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);

            if (index == 0) {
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

            // Fills the area under the line down to the left axis minimum, which setBarData sets
            // to 0.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet,
                                                 LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // drawables only supported on api level 18 and above
            if (Utils.getSDKInt() >= 18) {

                if (index == 0) {
                    set1.setFillDrawable(ContextCompat.getDrawable(this,
                            R.drawable.fade_detection_blue));
                } else {
                    set1.setFillDrawable(ContextCompat.getDrawable(this,
                            R.drawable.fade_detection_light_green));
                }
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets
            set1.setVisible(AppController.getInstance().isControlSelect1());

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
            // The x animation runs only when the chart first receives data; setBarData runs the y
            // animation on every call.
            chart.animateX(1500);
            // get the legend (only possible after setting data)
            Legend l = chart.getLegend();
            l.setForm(Legend.LegendForm.SQUARE);

            l.setTextColor(Color.WHITE);

            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);

            if (showLegend) {
                l.setEnabled(true);
            } else {
                l.setEnabled(false);
            }
        }

        // The Handler uses the calling thread's looper, which here is the main thread, and the
        // scroll runs 400 ms after the data is set.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Calendar mStartYear = Calendar.getInstance();
                mStartYear.set(Calendar.MILLISECOND, 0);
                mStartYear.set(Calendar.SECOND, 0);
                mStartYear.set(Calendar.MINUTE, 0);
                mStartYear.set(Calendar.HOUR_OF_DAY, 0);
                mStartYear.set(Calendar.DATE, 1);
                mStartYear.set(Calendar.MONTH, 0);

                // Whole days elapsed since the first of January of the current year, truncated by
                // integer division. The view scrolls so its left edge sits 7 units before that
                // day; ten days into the year this gives x = 3.
                int mDays2 = (int) ((System.currentTimeMillis() - mStartYear
                        .getTimeInMillis()) / 1000 / 60 / 60 / 24);

                chart.moveViewToX(mDays2 - 7);
            }
        }, 400);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The logged visible range and chart extents always come from the first chart, whichever chart
     * the selection came from.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        Log.i("Entry selected", e.toString());
        Log.i("LOW HIGH", "low: " + mChart1.getLowestVisibleX() + ", high: "
                + mChart1.getHighestVisibleX());
        Log.i("MIN MAX",
                "xMin: " + mChart1.getXChartMin() + ", xMax: "
                        + mChart1.getXChartMax() + ", yMin: "
                        + mChart1.getYChartMin() + ", yMax: "
                        + mChart1.getYChartMax());
    }

    @Override
    public void onNothingSelected() {
    }
}
