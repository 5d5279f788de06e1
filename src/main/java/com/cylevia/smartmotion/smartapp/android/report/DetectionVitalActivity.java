/*
 * Shows two line charts of FEV1, FVC and PEF values over a period, which is a Sunday-to-Saturday
 * week, a calendar quarter or a calendar year. It also has tabs to pick the period, arrows to step
 * it and a button to share a screenshot. The shared Calendar today holds the period start. The tab
 * and arrow handlers move it, then prepareDate snaps it to the period start, works out the period
 * length and asks the server for that date range. The reply handler parses each record into two
 * maps keyed by the day offset from today. setBarData then styles each chart and scales its y
 * axis, and setData turns the maps into one point per day, with the day of year as x. The chosen
 * period is kept as AppController's vital duration, 0 to 3, which onCreate reads to pick the
 * starting tab.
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
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.LimitLine.LimitLabelPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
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

/**
 * Also receives value-selection callbacks from both charts, because setBarData registers this
 * activity as the listener on each chart.
 */
public class DetectionVitalActivity extends Activity implements OnChartValueSelectedListener {


    /**
     * Formats and parses the yyyy-MM-dd strings exchanged with the server: start_date and end_date
     * in requests, and each record's date in replies.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats the two ends of the period for the txtDuration label.
     */
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");

    /**
     * Request code passed when asking for the storage permission and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 0;

    /**
     * Supplies the session id and token placed in the login block of every request.
     */
    private SharedAccount mAccount = null;
    private ImageView imvShare;
    private LineChart mChart1;
    private LineChart mChart2;

    private TextView txvWeek;
    private TextView txvMonth;
    private TextView txvSeason;
    private TextView imvCancel;

    private TextView txvDay;

    private Dialog dialog;

    private ImageView imvNext;
    private ImageView imvLast;

    /**
     * Content array of the latest OK reply; onFailure replaces it with an empty array so the
     * charts redraw with zeros.
     */
    private JsonArray mCurrentDatas;

    /**
     * Chart 1 points keyed by day offset from the period start, with inCircle holding FEV1 and
     * larger holding FVC; each parse replaces the map with a new one.
     */
    private Map<Integer, ControlDataSet> dataResultA1 = new HashMap<>();
    /**
     * Chart 2 points, keyed like dataResultA1, with PEF in inCircle.
     */
    private Map<Integer, ControlDataSet> dataResultB1 = new HashMap<>();

    private ProgressDialog mProgressDialog = null;
    /**
     * Selects the kind of period: 7 for a week, 90 for a calendar quarter, 365 for a calendar
     * year. The real day count, 90 to 92 for a quarter and 365 or 366 for a year, goes into
     * mTotalDurationDay.
     */
    private int mDataSize = 7;
    /**
     * Zero-based day of year of the period start, set by prepareDate. setData adds it so each
     * point's x is the one-based day of year; a period starting on 1 January gives 0, so its first
     * point sits at x 1.
     */
    private int mDays = 1;
    /**
     * Start of the shown period at midnight once prepareDate has run; between a handler changing
     * it and that call it can hold any time of day.
     */
    private Calendar today;

    /**
     * Number of days in the shown period; it sets the request end date, the label end and how many
     * points setData builds.
     */
    int mTotalDurationDay = 0;


    private TextView txtDuration;


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the views and their handlers, restores the saved mode and loads the first period with
     * today set to the current date. Some listeners use tab views that are looked up further down;
     * this works because a listener only runs on a later tap, after onCreate has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fragment_detection_vital);

        mAccount = new SharedAccount();

        today = Calendar.getInstance();

        txtDuration = (TextView)findViewById(R.id.txtDuration);

        imvShare = (ImageView) findViewById(R.id.txtShare);
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On SDK levels below 33 the write permission must already be granted. Without it
                // the tap only asks for the permission and returns, so the user has to tap again
                // to share.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && (ContextCompat.checkSelfPermission(DetectionVitalActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DetectionVitalActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_EXTERNAL_STORAGE);
                    return;
                }

                // Saves the screen to a file and wraps its path in a content URI. The authority
                // must match the FileProvider declared for this package, or getUriForFile fails.
                String screenShot = Utility.takeScreenshot(DetectionVitalActivity.this);
                File imageFile = new File(screenShot);
                Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("image/*");
                Uri uri = FileProvider.getUriForFile(DetectionVitalActivity.this.getApplicationContext(), getPackageName() + ".fileprovider", imageFile);
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                // The chooser wraps an empty intent, so its entries come from the
                // EXTRA_INITIAL_INTENTS list built below.
                Intent chooser = Intent.createChooser(new Intent(), getString(R.string.share));
                PackageManager pm = getPackageManager();
                // Lists every activity that accepts an image send. Only those whose package name
                // contains one of four substrings are offered.
                List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
                for (int i = 0; i < resInfo.size(); i++) {
                    // Extract the label, append it, and repackage it in a LabeledIntent
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;
                    if (packageName.contains("naver.line")
                            || packageName.contains("whatsapp")
                            || packageName.contains("facebook")
                            || packageName.contains("tencent.mm")) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Each targeted intent carries the image URI with a read grant, because
                        // the receiving app cannot open the FileProvider URI without it.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        targetedShareIntents.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    }
                }

                chooser.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new LabeledIntent[targetedShareIntents.size()]));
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
                // Steps today one period forward, then prepareDate snaps it and reloads. today
                // already sits on a period start here, so a week start stays a Sunday, a quarter
                // start is day 1 of its month and a year start is 1 January.
                if (mDataSize == 7) {
                    // Seven calendar days, so a daylight saving change does not shift the step.
                    today.add(Calendar.DAY_OF_MONTH, 7);
                } else if (mDataSize == 90) {

                    int month = today.get(Calendar.MONTH);
                    // From the last quarter (month 9, October) the next start is January of the
                    // following year. Otherwise it moves three months on, for example from month 3
                    // to month 6.
                    if (month >= 9) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 0);
                        today.set(Calendar.YEAR, year + 1);
                    } else {
                        // today is on day 1 after prepareDate, so adding months cannot spill into
                        // the month after a shorter one.
                        today.set(Calendar.MONTH, month + 3);
                    }
                } else if (mDataSize == 365) {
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
                // Mirrors the next arrow and moves one week, quarter or year back before
                // reloading.
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, -7);
                } else if (mDataSize == 90) {

                    int month = today.get(Calendar.MONTH);
                    // From the first quarter the previous start is month 9 of the year before.
                    // Otherwise it moves three months back, for example from month 6 to month 3.
                    if (month < 3) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 9);
                        today.set(Calendar.YEAR, year - 1);
                    } else {
                        today.set(Calendar.MONTH, month - 3);
                    }
                } else if (mDataSize == 365) {
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year - 1);
                }

                prepareDate();
            }
        });

        txvDay = (TextView) findViewById(R.id.txvDay);
        txvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                // Day mode saves mode 0 and redraws both charts from the maps already loaded, with
                // the legend off. It sends no request and leaves mDataSize and mTotalDurationDay
                // as they were.
                if (AppController.getInstance().getVitalDuration() != 0) {
                    AppController.getInstance().setVitalDuration(0);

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
                // Week mode saves mode 1 and loads the week that contains the current date through
                // prepareDate. The later tabs do the same for their periods.
                if (AppController.getInstance().getVitalDuration() != 1) {
                    AppController.getInstance().setVitalDuration(1);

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
            public void onClick(View v) {
                today = Calendar.getInstance();
                // Quarter view: mode 2 with mDataSize 90.
                if (AppController.getInstance().getVitalDuration() != 2) {
                    AppController.getInstance().setVitalDuration(2);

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
            public void onClick(View v) {
                today = Calendar.getInstance();
                // Year view: mode 3 with mDataSize 365.
                if (AppController.getInstance().getVitalDuration() != 3) {
                    AppController.getInstance().setVitalDuration(3);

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



        // All four tabs start unselected, then the saved mode picks one. A saved 0 or any other
        // value leaves every tab unselected and mDataSize at 7, so a week is loaded and setBarData
        // applies its default zoom.
        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);

        if (AppController.getInstance().getVitalDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if (AppController.getInstance().getVitalDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 90;
        } else if (AppController.getInstance().getVitalDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }


        // 程式初始載入
        prepareDate();
    }

    /**
     * Finishes the activity, as the imvCancel listener does.
     */
    public void onCancelClick(View v) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // A grant does nothing more, so the screenshot waits for the next share tap. A
                // denial, or an empty result such as a cancelled request, shows a toast and closes
                // the activity.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /**
     * Snaps today to the start of the period chosen by mDataSize. It stores the period length in
     * mTotalDurationDay and the start's day of year in mDays, shows the date range and requests
     * it. It has to run after any change to today or mDataSize, because the request and the later
     * drawing read these fields.
     */
    private void prepareDate() {

        if (mDataSize == 7) {
            // Snaps to the Sunday of the week containing today, with weeks starting on Sunday
            // whatever the locale.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            mTotalDurationDay = 7;
        } else if (mDataSize == 90) {
            // Quarter mode sets day 1 first, then lowers the month to the first month of its
            // quarter (0, 3, 6 or 9). Setting the day first stops a day such as 31 from spilling
            // into the next month when the month changes.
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

            // Length of the quarter's first month; the lengths of the next two months are added
            // below.
            mTotalDurationDay = today.getActualMaximum(Calendar.DATE);

            // tmpCal takes its year from today, not from the current date. Day 1 is set so that a
            // current day of 29 to 31 cannot roll into the following month. The quarter start is
            // at most month 9, so +2 reaches at most 11 and never wraps the year. A first quarter
            // in a non-leap year gives 31 + 28 + 31 = 90.
            Calendar tmpCal = Calendar.getInstance();
            tmpCal.set(Calendar.DAY_OF_MONTH, 1);
            tmpCal.set(Calendar.YEAR, today.get(Calendar.YEAR));
            tmpCal.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
            // Setting the time it already has makes the Calendar recompute its fields before
            // getActualMaximum reads them.
            tmpCal.setTimeInMillis(tmpCal.getTimeInMillis());

            mTotalDurationDay += tmpCal.getActualMaximum(Calendar.DATE);

            tmpCal = Calendar.getInstance();
            tmpCal.set(Calendar.DAY_OF_MONTH, 1);
            tmpCal.set(Calendar.YEAR, today.get(Calendar.YEAR));
            tmpCal.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
            tmpCal.setTimeInMillis(tmpCal.getTimeInMillis());

            mTotalDurationDay += tmpCal.getActualMaximum(Calendar.DATE);

        } else if (mDataSize == 365) {
            // Year mode starts on 1 January. The DAY_OF_YEAR maximum gives 366 in a leap year and
            // 365 otherwise.
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, 0);
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        // Clears the time of day so the range and the day offsets count whole days.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);

        // startCal becomes midnight on 1 January of the same year.
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(today.getTimeInMillis());
        startCal.set(Calendar.MILLISECOND, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.DAY_OF_MONTH, 1);
        startCal.set(Calendar.MONTH, Calendar.JANUARY);
        // Counts the days from 1 January to the period start, rounded so that an hour lost or
        // gained to daylight saving does not cut a day. A quarter starting on 1 April in a
        // non-leap year gives 31 + 28 + 31 = 90.
        mDays = (int) Math.round((today.getTimeInMillis() - startCal.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        Date startDate = new Date();
        startDate.setTime(today.getTimeInMillis());

        Date endDate = new Date();
        // end_date lies a full period after the start, for example the following Sunday for a
        // week. showEndDate below is the period's last day, the Saturday, and is used only in the
        // label.
        endDate.setTime(today.getTimeInMillis() + 1000L * 60 * 60 * 24 * mTotalDurationDay);

        Date showEndDate = new Date();
        showEndDate.setTime(today.getTimeInMillis() + 1000L * 60 * 60 * 24 * (mTotalDurationDay - 1));

        String startDateString = DATE_PATTERN.format(startDate);
        String endDateString = DATE_PATTERN.format(endDate);

        txtDuration.setText(DATE_PATTERN_TITLE.format(startDate) + " ~ " + DATE_PATTERN_TITLE.format(showEndDate));

        updateRecordDetail(startDateString, endDateString);
    }

    /**
     * Builds a request with app, login and request blocks and sends it asynchronously. The
     * callback stores the returned content in mCurrentDatas and calls updateValuesByFilter, which
     * redraws both charts.
     */
    private void updateRecordDetail(String startDateString, String endDateString) {
        GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject jsonObject = new JsonObject();

        // app block
        JsonObject jsonAppObj = new JsonObject();
        jsonAppObj.addProperty("bundle_id",
                AppController.getInstance().getBundleId());
        jsonAppObj.addProperty("platform_type", 2);
        jsonAppObj.addProperty("version_name",
                AppController.getInstance().getVersionName());
        jsonAppObj.addProperty("version_code",
                AppController.getInstance().getVersionCode());
        String localId = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        // Matched against language and country, a script ignored, so forms such as zh_HK fall to
        // the default.
        switch (localId) {
            case "zh_CN":
                localId = "2052"; // 2052 //中文簡體
                break;
            case "zh_TW":
                localId = "1028";
                break;
            default:
                localId = "1033"; // english
        }
        jsonAppObj.addProperty("language_id", localId);
        jsonAppObj.addProperty("unique_id",
                Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        // request block
        JsonObject jsonRequestObj = new JsonObject();
        jsonRequestObj.addProperty("category", "smartPhysicalInspection");
        jsonRequestObj.addProperty("action", "functionResultByDateFilter");

        JsonObject jsonContentObj = new JsonObject();
        jsonContentObj.addProperty("device_unique_id", "DZZa7U");
        // start_date and end_date are the yyyy-MM-dd strings made by prepareDate; the device id is
        // a constant.
        jsonContentObj.addProperty("start_date", startDateString);
        jsonContentObj.addProperty("end_date", endDateString);
        jsonRequestObj.add("content", jsonContentObj);

        JsonObject jsonLoginObj = new JsonObject();
        jsonLoginObj.addProperty("session_id", mAccount.getServiceSSOId());
        jsonLoginObj.addProperty("session_token", mAccount.getServiceSSOToken());

        jsonObject.add("app", jsonAppObj);
        jsonObject.add("login", jsonLoginObj);
        jsonObject.add("request", jsonRequestObj);

        Call<GyroResponse> call = api.identityApi(jsonObject);
        // enqueue returns at once. Retrofit on Android runs these callbacks on the main thread, so
        // they can update the views directly.
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // A null body, as with a non-2xx reply, leaves the charts unchanged. onFailure
                // clears them.
                GyroResponse serverResponse = response.body();
                if (serverResponse != null) {
                    int resultCode = serverResponse.getResult();
                    // Only an OK result with a non-null content array redraws the charts. Other
                    // results leave the charts as they were and show a toast only for the
                    // not-logged-in code.
                    if (resultCode == Results.OK) {
                        mCurrentDatas = serverResponse.getContent().getAsJsonArray();
                        if (mCurrentDatas != null) {
                            updateValuesByFilter();
                        }
                    } else {
                        Utility.getErrMessage(resultCode, null);
                        if (resultCode == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionVitalActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // A failed call redraws both charts from empty maps, so every point is zero.
                mCurrentDatas = new JsonArray();
                updateValuesByFilter();
            }
        });
    }

    /**
     * Values for one day of one chart: setData plots inCircle as the first series, and on chart 1
     * it plots larger as the FVC series.
     */
    class ControlDataSet {
        float smaller;
        float inCircle;
        float larger;
    }

    /**
     * Rebuilds both maps from mCurrentDatas and redraws both charts with the legend on. Each
     * record's date becomes a key counted in days from today, so a record on the period start gets
     * key 0 and one six days later gets key 6.
     */
    private void updateValuesByFilter() {

        dataResultA1 = new HashMap<>();
        dataResultB1 = new HashMap<>();

        for (int i = 0; i < mCurrentDatas.size(); i++) {

            JsonObject singleData = mCurrentDatas.get(i).getAsJsonObject();
            String date = singleData.get("date").getAsString();


            // Repeats prepareDate's snapping on today for every record. With today already on the
            // period start this keeps it there and recomputes mTotalDurationDay the same way.
            if (mDataSize == 7) {
                today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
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

                mTotalDurationDay = today.getActualMaximum(Calendar.DATE);

                Calendar tmpCal = Calendar.getInstance();
                tmpCal.set(Calendar.DAY_OF_MONTH, 1);
                tmpCal.set(Calendar.YEAR, today.get(Calendar.YEAR));
                tmpCal.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
                tmpCal.setTimeInMillis(tmpCal.getTimeInMillis());

                mTotalDurationDay += tmpCal.getActualMaximum(Calendar.DATE);

                tmpCal = Calendar.getInstance();
                tmpCal.set(Calendar.DAY_OF_MONTH, 1);
                tmpCal.set(Calendar.YEAR, today.get(Calendar.YEAR));
                tmpCal.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
                tmpCal.setTimeInMillis(tmpCal.getTimeInMillis());

                mTotalDurationDay += tmpCal.getActualMaximum(Calendar.DATE);

            } else if (mDataSize == 365) {
                today.set(Calendar.DAY_OF_MONTH, 1);
                today.set(Calendar.MONTH, 0);
                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            // A date that fails to parse leaves databaseDate null, and the record is skipped.
            Date databaseDate = null;
            try {
                databaseDate = DATE_PATTERN.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            if (databaseDate != null) {
                int tempDays = 0;
                Calendar tempdate = Calendar.getInstance();
                tempdate.setTime(databaseDate);
                if (true) {
                    tempdate.set(Calendar.HOUR_OF_DAY, 0);
                    tempdate.set(Calendar.MINUTE, 0);
                    tempdate.set(Calendar.SECOND, 0);
                    tempdate.set(Calendar.MILLISECOND, 0);

                    // Rounding keeps the offset whole across a daylight saving change. Records
                    // outside the period get keys below 0 or at least mTotalDurationDay. setData
                    // never draws them, but setBarData still counts them when scaling the y axis.
                    tempDays = (int) Math.round((tempdate.getTime().getTime() - today.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
                }

                JsonArray fieldArray = singleData.get("content").getAsJsonArray();

                int fieldArraySize = fieldArray.size();

                // Uses only the last entry of the record's content array; an empty array makes
                // this get(-1) throw.
                JsonObject fieldObj = fieldArray.get(fieldArraySize - 1).getAsJsonObject();

                JsonObject dataObj = fieldObj.get("data").getAsJsonObject();
                float fev1 = dataObj.get("fev1").getAsFloat();
                float fvc = dataObj.get("fvc").getAsFloat();
                float pef = dataObj.get("pef").getAsFloat();

                ControlDataSet controlDataSet1 = new ControlDataSet();
                ControlDataSet controlDataSet2 = new ControlDataSet();

                controlDataSet1.inCircle = fev1;
                controlDataSet1.larger = fvc;

                // A later record with the same date replaces the earlier one under the same key.
                dataResultA1.put(tempDays, controlDataSet1);

                controlDataSet2.inCircle = pef;

                dataResultB1.put(tempDays, controlDataSet2);

            }
        }

        setBarData(mChart1, true, 0);
        setBarData(mChart2, true, 1);
    }

    /**
     * Replaces both maps with empty ones and redraws both charts with the legend on, so every
     * point drawn is zero.
     */
    private void fakeGyroData() {

        for (int i = 0; i < 360; i++) {

            double value5 = Math.random();
            double value6 = Math.random();

            double value3 = Math.random();

            double value4 = Math.random();

            double value1 = Math.random();

            double value2 = Math.random();


        }

        dataResultA1 = new HashMap<>();
        dataResultB1 = new HashMap<>();

        setBarData(mChart1, true, 0);
        setBarData(mChart2, true, 1);
    }

    /**
     * Sets one chart's touch, marker, axes and zoom, then fills it through setData. Index 0 is the
     * FEV1 and FVC chart, read from dataResultA1; any other index is the PEF chart, read from
     * dataResultB1. refresh only takes effect while the chart has no data yet, where it turns the
     * legend on or off.
     */
    public void setBarData(LineChart chart, boolean refresh, int index) {

        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(true);

        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);

        MyMarkerFloatView mv = new MyMarkerFloatView(this, R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        // enable dragging
        chart.setDragEnabled(true);
        // disable scaling
        chart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // The formatter gets the period's year, because the x values are days of that year.
        DayAxisValueFormatterX custom = new DayAxisValueFormatterX(chart, today.get(Calendar.YEAR));
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(5);
        xAxis.setValueFormatter(custom);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // Default y range is 0 to 100; the maximum is replaced below whenever the chosen map has
        // entries.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);

        LimitLine ll = new LimitLine(9f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);
        ll.setTextColor(Color.WHITE);

        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);


        // The y maximum is twice the mean of the inCircle values, or the peak plus 2 when the peak
        // is more than twice the mean. Values 2, 2 and 20 give a mean of 8 and a peak of 20, which
        // is above 16, so the mean becomes 11 and the axis tops out at 22. Values 4 and 6 give 10.
        // Chart 1 counts only FEV1, not FVC, and if every value is 0 the maximum is 0.
        if (index == 0 && dataResultA1.size() > 0) {
            float total = 0;
            float maxN = 0;
            for (Map.Entry<Integer, DetectionVitalActivity.ControlDataSet> entry : dataResultA1.entrySet()) {
                DetectionVitalActivity.ControlDataSet data1 = entry.getValue();
                total += data1.inCircle;

                if (data1.inCircle > maxN) {
                    maxN = data1.inCircle;
                }
            }

            float avg = (total) / dataResultA1.size();
            if (maxN > avg * 2.0f) {
                avg = maxN / 2.0f + 1;
            }

            leftAxis.setAxisMaximum(avg * 2.0f);
        } else if (index != 0 && dataResultB1.size() > 0) {

            float total = 0;
            float maxN = 0;
            for (Map.Entry<Integer, DetectionVitalActivity.ControlDataSet> entry : dataResultB1.entrySet()) {
                DetectionVitalActivity.ControlDataSet data1 = entry.getValue();
                total += data1.inCircle;
                if (data1.inCircle > maxN) {
                    maxN = data1.inCircle;
                }
            }

            float avg = (total) / dataResultB1.size();
            if (maxN > avg * 2.0f) {
                avg = maxN / 2.0f + 1;
            }

            leftAxis.setAxisMaximum(avg * 2.0f);


        }

        chart.setScaleEnabled(false);

        // The zoom follows which tab is selected, not mDataSize. The year view shows up to 36 days
        // at a time and the quarter view up to 32. Week or day mode shows about 8.8, with the zoom
        // reset and x scaling off.
        if (txvSeason.isSelected()) {
            setData(chart, mTotalDurationDay, refresh, index);
            chart.setVisibleXRangeMaximum(36);
            chart.setScaleMinima(0.1f, 1f);

            chart.zoom(0.1f, 1, 0, 0);
            chart.setScaleXEnabled(true);
        } else if (txvMonth.isSelected()) {

            setData(chart, mTotalDurationDay, refresh, index);
            chart.setVisibleXRangeMaximum(32);
            chart.setScaleMinima(0.3f, 1f);

            chart.zoom(0.3f, 1, 0, 0);
            chart.setScaleXEnabled(true);
        } else {
            setData(chart, mTotalDurationDay, refresh, index);
            chart.setVisibleXRangeMaximum(8.8f);
            chart.fitScreen();
            chart.setScaleXEnabled(false);
        }

        chart.animateY(1500);
        chart.centerViewToY(30, AxisDependency.LEFT);
    }

    /**
     * Builds count points, one per day of the period, with x = mDays + i + 1 and y 0 on days with
     * no record. A chart that already has data gets its datasets' values replaced; otherwise new
     * datasets are created and styled. In both cases the view is scrolled 400 ms later.
     */
    private void setData(LineChart chart, int count, boolean refresh, int index) {
        int days = count;

        ArrayList<Entry> values1 = new ArrayList<>();

        ArrayList<Entry> values2 = new ArrayList<>();


        for (int i = 0; i < days; i++) {
            float val1 = 0;
            float val2 = 0;
            if (index == 0) {

                // Chart 1 builds two series: values1 from inCircle (FEV1) and values2 from larger
                // (FVC). Chart 2 fills only values1, from PEF.
                if (dataResultA1.get(i) != null) {
                    DetectionVitalActivity.ControlDataSet data = dataResultA1.get(i);
                    val1 = data.inCircle;
                    val2 = data.larger;
                } else {
                    val1 = 0;
                    val2 = 0;
                }

                values1.add(new Entry(mDays + i + 1, val1));
                values2.add(new Entry(mDays + i + 1, val2));

            } else {

                if (dataResultB1.get(i) != null) {
                    DetectionVitalActivity.ControlDataSet data = dataResultB1.get(i);
                    val1 = data.inCircle;
                } else {
                    val1 = 0;
                }
                values1.add(new Entry(mDays + i + 1, val1));

            }


        }

        // Update path: dataset 0 is the FEV1 or PEF series and, on chart 1, dataset 1 is FVC,
        // matching the order in which the creation path adds them.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values1);
            set1.notifyDataSetChanged();

            if (index == 0) {
                LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
                set2.setMode(LineDataSet.Mode.LINEAR);
                set2.setDrawCircles(false);
                set2.setDrawValues(false);
                set2.setValues(values2);
                set2.notifyDataSetChanged();
            }

            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values2, "FVC");

            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);

            LineDataSet set2;
            if (index == 0) {
                set2 = new LineDataSet(values1, "FEV1");
                set2.setMode(LineDataSet.Mode.LINEAR);
                set2.setDrawCircles(false);
                set2.setDrawValues(false);
                set2.setDrawIcons(false);
            } else {
                set2 = new LineDataSet(values1, "PEF");
                set2.setMode(LineDataSet.Mode.LINEAR);
                set2.setDrawCircles(false);
                set2.setDrawValues(false);
                set2.setDrawIcons(false);
            }

            if (index == 0) {
                set2.setColor(getColor(R.color.default_color_blue_green));
                set2.setCircleColor(getColor(R.color.default_color_blue_green));
                set1.setColor(getColor(R.color.detection_text_blue));
                set1.setCircleColor(getColor(R.color.detection_text_blue));
            } else {
                set2.setColor(getColor(R.color.detection_text_green));
                set2.setCircleColor(getColor(R.color.detection_text_green));
            }

            set2.setLineWidth(1f);
            set2.setCircleRadius(3f);

            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);

            set2.setDrawCircleHole(false);
            set1.setDrawCircleHole(false);


            set2.setFormLineWidth(2f);
            set2.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set2.setFormSize(15.f);


            set1.setFormLineWidth(2f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            set2.setValueTextSize(9f);
            set1.setValueTextSize(9f);

            set2.enableDashedHighlightLine(10f, 5f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            set2.setDrawFilled(true);
            // The fill runs down to the left axis minimum, which setBarData sets to 0.
            set2.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    float fillMin = 0f;

                    fillMin = chart.getAxisLeft().getAxisMinimum();

                    return fillMin;
                }
            });

            set1.setDrawFilled(true);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    float fillMin = 0f;

                    fillMin = chart.getAxisLeft().getAxisMinimum();

                    return fillMin;
                }
            });


            // Below API 18 only set2 gets a plain black fill.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                if (index == 0) {
                    Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.fade_detection_light_green);
                    set2.setFillDrawable(drawable2);

                    Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.fade_detection_blue);
                    set1.setFillDrawable(drawable1);
                } else {
                    Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.fade_detection_green);
                    set2.setFillDrawable(drawable1);
                }
            } else {
                set2.setFillColor(Color.BLACK);
            }


            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            // set2 goes in first so it becomes dataset 0, the order the update path relies on.
            dataSets.add(set2);

            if (index == 0) {
                dataSets.add(set1);
            }

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);

            chart.animateX(1500);

            Legend l = chart.getLegend();
            l.setForm(LegendForm.SQUARE);
            l.setTextColor(Color.WHITE);
            l.setVerticalAlignment(LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(LegendHorizontalAlignment.RIGHT);


            // The legend is set only on this creation path, so later calls keep whatever the first
            // call chose.
            if (refresh) {
                l.setEnabled(true);
            } else {
                l.setEnabled(false);
            }
        }

        Handler handler = new Handler();
        // ---用 postDelayed 延遲 400 毫秒執行---
        handler.postDelayed(new Runnable() {
            public void run() {

                Calendar tempdate = Calendar.getInstance();

                tempdate.setTimeInMillis(System.currentTimeMillis());
                tempdate.set(Calendar.MILLISECOND, 0);
                tempdate.set(Calendar.SECOND, 0);
                tempdate.set(Calendar.MINUTE, 0);
                tempdate.set(Calendar.HOUR_OF_DAY, 0);
                tempdate.set(Calendar.DAY_OF_MONTH, 1);
                tempdate.set(Calendar.MONTH, Calendar.JANUARY);

                // Counts whole days, truncated, from 1 January of the current year to now, and
                // moves the view to seven days before that; nine days into the year gives x 2. It
                // uses the real current date, not today, so every period scrolls to the same x.
                int days1 = (int) ((System.currentTimeMillis() - tempdate.getTimeInMillis()) / (1000 * 60 * 60 * 24));

                chart.moveViewToX(days1 - 7);

            }
        }, 400);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs the selected entry along with mChart1's visible and full ranges, whichever chart raised
     * the selection.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());
        Log.i("LOW HIGH", "low: " + mChart1.getLowestVisibleX() + ", high: " + mChart1.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + mChart1.getXChartMin() + ", xMax: " + mChart1.getXChartMax() + ", yMin: " + mChart1.getYChartMin() + ", yMax: " + mChart1.getYChartMax());
    }

    @Override
    public void onNothingSelected() {
    }

}
