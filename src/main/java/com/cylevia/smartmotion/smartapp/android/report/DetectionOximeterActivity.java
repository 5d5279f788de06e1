/*
 * Fetches oximeter history for a week, a quarter or a year and plots the last spo2 and pulse
 * reading of each day in two line charts, one per measure, with buttons to switch the range and
 * step it forward or back, plus a share button for a screenshot. The field today is the shared
 * cursor: the buttons move it, prepareDate snaps it to the start of the range, sets
 * mTotalDurationDay and mDays, and starts the request. The response callback
 * (updateValuesByFilter) fills dataResultA1 and dataResultB1 keyed by day offset, and setBarData
 * then setData turn those maps into chart entries. The chosen mode is stored through AppController
 * so that it survives a restart of the screen.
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the value-selection listener for both charts (set in setBarData). Selecting a point
 * only writes to the log.
 */
public class DetectionOximeterActivity extends Activity implements OnChartValueSelectedListener {

    /**
     * DATE_PATTERN formats the request's start and end dates and parses each record's date.
     * DATE_PATTERN_TITLE formats the range shown in txtDuration.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");
    private Dialog dialog;


    private SharedAccount mAccount = null;
    /**
     * Maps a day offset from the range start (0 = first day) to that day's value. A1 holds spo2
     * for chart 1 and B1 holds pulse for chart 2. Both maps are replaced, not cleared, on each
     * refresh.
     */
    private Map<Integer, ControlDataSet> dataResultA1 = new HashMap<>();
    private Map<Integer, ControlDataSet> dataResultB1 = new HashMap<>();
    /**
     * Only inCircle is written and read in this class. It holds the plotted value.
     */
    class ControlDataSet{
        int larger;
        int smaller;
        int inCircle;
    }
    private ProgressDialog mProgressDialog = null;
    /**
     * The JSON array from the last response, or an empty array after a network failure.
     * updateValuesByFilter reads it.
     */
    private JsonArray mCurrentDatas;

    private LineChart mChart1;
    private LineChart mChart2;
    private ImageView imvLast;
    private ImageView imvShare;
    private ImageView imvNext;
    private TextView imvCancel;
    private TextView txvWeek;
    private TextView txvDay;
    private TextView txvMonth;
    private TextView txvSeason;

    private TextView txtDuration;

    /**
     * Mode selector, not a point count: 7 = week, 90 = quarter, 365 = year. The number of points
     * is mTotalDurationDay.
     */
    private int mDataSize = 7;
    /**
     * Day offset of the range start from 1 January of the shown year. setData adds it so that the
     * x values are day-of-year numbers.
     */
    private int mDays = 1;

    /**
     * Navigation cursor shared by the button handlers, prepareDate, updateValuesByFilter and the
     * x-axis formatter's year. After prepareDate it holds local midnight on the first day of the
     * range.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * Length of the shown range in days: 7, the sum of three month lengths (90 to 92), or 365/366.
     * setData plots one point per day.
     */
    int mTotalDurationDay = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fragment_detection_oximeter);

        mAccount = new SharedAccount();
        today = Calendar.getInstance();
        txtDuration = findViewById(R.id.txtDuration);

        imvShare = findViewById(R.id.txtShare);
        imvShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Below API 33 the share needs WRITE_EXTERNAL_STORAGE. Without it, the tap only
                // requests the permission with request code 0 and shares nothing, so the user must
                // tap again after granting it.
                int permission = ContextCompat.checkSelfPermission(DetectionOximeterActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DetectionOximeterActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    // The screenshot file is exposed through FileProvider under the authority
                    // packageName + ".fileprovider", which has to match a provider declared for
                    // the app.
                    String filePath = Utility.takeScreenshot(DetectionOximeterActivity.this);
                    File file = new File(filePath);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    Uri contentUri = FileProvider.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".fileprovider",
                            file);

                    PackageManager pm = getPackageManager();
                    String title = getString(R.string.share);

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/*");

                    // The chooser wraps an empty Intent, so the only targets it lists are the
                    // labeled intents passed in EXTRA_INITIAL_INTENTS below. If no installed app
                    // matches, the list is empty.
                    Intent openInChooser = Intent.createChooser(new Intent(), title);

                    List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<>();
                    for (int i = 0; i < resInfo.size(); i++) {
                        // Extract the label, append it, and repackage it in a LabeledIntent
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        // Only handlers of an image ACTION_SEND whose package name contains one of
                        // these four substrings are offered. Each gets an explicit component
                        // intent that carries the content URI.
                        if (packageName.contains("naver.line") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("tencent.mm")) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            // Without this flag the receiving app could not open the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                        }
                    }

                    LabeledIntent[] extraIntents = intentList.toArray(
                            new LabeledIntent[intentList.size()]);
                    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                    startActivity(openInChooser);
                }
            }
        });

        imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        imvNext = findViewById(R.id.imvNext);
        imvNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each mode moves by its own unit, and prepareDate then snaps the result to the
                // start of a week, quarter or year.
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, 7);
                } else if (mDataSize == 90) {
                    // Quarter step from a quarter start (month 0, 3, 6 or 9). For example, month 9
                    // (October) rolls over to January of the next year, and month 3 (April)
                    // becomes 6 (July). prepareDate then snaps to the first day.
                    int month = today.get(Calendar.MONTH);
                    if (month >= 9) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 0);
                        today.set(Calendar.YEAR, year + 1);
                    } else {
                        today.set(Calendar.MONTH, month + 3);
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
            public void onClick(View v) {
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, -7);
                } else if (mDataSize == 90) {
                    // Mirror of the forward step. January goes to October of the previous year,
                    // and any other quarter start moves back three months.
                    int month = today.get(Calendar.MONTH);
                    if (month < 3) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 9);
                        today.set(Calendar.YEAR, year - 1);
                    } else {
                        int chooseInt = month;
                        today.set(Calendar.MONTH, chooseInt - 3);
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
            public void onClick(View v) {
                // The day mode stores duration 0 and redraws both charts from the maps already
                // loaded. mDataSize, mTotalDurationDay and mDays are left as they were, and no
                // request is sent. today is reset even if this mode was already active.
                today = Calendar.getInstance();
                if (AppController.getInstance().getOximeterDuration() != 0) {
                    AppController.getInstance().setOximeterDuration(0);
                    txvDay.setSelected(true);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);
                    // Since neither the month nor the season tab is selected, setBarData takes its
                    // week-style viewport branch.
                    setBarData(mChart1, false, 0);
                    mChart1.invalidate();
                    setBarData(mChart2, false, 1);
                    mChart2.invalidate();
                }
            }
        });

        txvWeek = findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // today is reset to now before the check, so if week is already active the chart
                // is left alone but the next or previous step counts from the current date.
                today = Calendar.getInstance();
                if (AppController.getInstance().getOximeterDuration() != 1) {
                    AppController.getInstance().setOximeterDuration(1);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(true);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);
                    mDataSize = 7;
                    prepareDate();
                }
            }
        });

        txvMonth = findViewById(R.id.txvMonth);
        txvMonth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance().getOximeterDuration() != 2) {
                    AppController.getInstance().setOximeterDuration(2);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(true);
                    txvSeason.setSelected(false);
                    mDataSize = 90;
                    prepareDate();
                }
            }
        });

        txvSeason = findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance().getOximeterDuration() != 3) {
                    AppController.getInstance().setOximeterDuration(3);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(true);
                    mDataSize = 365;
                    prepareDate();
                }

            }
        });

        this.mChart1 = findViewById(R.id.chart1);
        this.mChart2 = findViewById(R.id.chart2);

        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);
        // Restores the stored mode: 1 = week, 2 = quarter, 3 = year. For 0 (day) or any other
        // value no tab is highlighted and the default week loading is used.
        if (AppController.getInstance().getOximeterDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if (AppController.getInstance().getOximeterDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 90;
        } else if (AppController.getInstance().getOximeterDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }
        // The first load. Every later load goes through a button handler.
        prepareDate();
    }

    public void onCancelClick(View v) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 comes only from the share button's permission request.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // A denial or a cancelled dialog (empty results) shows a long toast and closes
                    // the activity. A grant does nothing, and the user taps share again.
                    Toast.makeText(DetectionOximeterActivity.this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Snaps today to the start of the week (Sunday), quarter or year, derives the range length and
     * its day-of-year offset, shows the inclusive range in txtDuration, and starts the request. It
     * must run after every change to today or mDataSize for the charts and title to match.
     */
    private void prepareDate() {

        if (mDataSize == 7) {
            // This moves to the Sunday of the current calendar week. Weeks start on Sunday,
            // whatever the locale.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            mTotalDurationDay = 7;
        } else if (mDataSize == 90) {
            // Moves to day 1 first, so that changing the month can't overflow. For example, 31 May
            // with month 4 becomes 1 April.
            today.set(Calendar.DAY_OF_MONTH, 1);
            int month = today.get(Calendar.MONTH);
            if (month < 3) {
                today.set(Calendar.MONTH, Calendar.JANUARY);
            } else if (month >= 3 && month < 6) {
                today.set(Calendar.MONTH, Calendar.APRIL);
            } else if (month >= 6 && month < 9) {
                today.set(Calendar.MONTH, Calendar.JULY);
            } else if (month >= 9) {
                today.set(Calendar.MONTH, Calendar.OCTOBER);
            }
            // A quarter's length is the sum of its three month lengths. For a quarter starting in
            // April: 30 + 31 + 30 = 91. For January in a non-leap year: 31 + 28 + 31 = 90.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Calendar#MONTH后续月份
            Calendar simpleTime = Calendar.getInstance();
            simpleTime.setTimeInMillis(today.getTimeInMillis());
            simpleTime.set(Calendar.DAY_OF_MONTH, 1);
            // The month index is at most 9 + 2 = 11, so these copies stay in the same year and
            // February's length follows that year.
            simpleTime.set(Calendar.MONTH, (today.get(Calendar.MONTH) + 1));
            simpleTime.setTimeInMillis(simpleTime.getTimeInMillis());
            // 类内为修改过的日期后一个月日期
            int numDaysInNextMonth = simpleTime.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay += numDaysInNextMonth;

            //Calendar#Month后续第二个月份
            Calendar simpleTime1 = Calendar.getInstance();
            simpleTime1.setTimeInMillis(today.getTimeInMillis());
            simpleTime1.set(Calendar.DAY_OF_MONTH, 1);
            simpleTime1.set(Calendar.MONTH, (today.get(Calendar.MONTH) + 2));
            simpleTime1.setTimeInMillis(simpleTime1.getTimeInMillis());
            // 类内为修改过的日期后兩個月日期
            int numDaysInTheMonthAfterNext = simpleTime1.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay += numDaysInTheMonthAfterNext;

        } else if (mDataSize == 365) {
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, 0);
            // 365, or 366 in a leap year, since today is already in January of the shown year.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        // Zeroing the time makes both the offset and the end date count from local midnight.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);

        // newToday is 1 January of the same year. The millisecond gap is divided by one day and
        // rounded, so an hour lost or gained to daylight saving still gives a whole number. For
        // example, a range starting 1 April in a non-leap year gives mDays = 31 + 28 + 31 = 90.
        Calendar newToday = Calendar.getInstance();
        newToday.setTimeInMillis(today.getTimeInMillis());
        newToday.set(Calendar.MILLISECOND, 0);
        newToday.set(Calendar.SECOND, 0);
        newToday.set(Calendar.MINUTE, 0);
        newToday.set(Calendar.HOUR_OF_DAY, 0);
        newToday.set(Calendar.DAY_OF_MONTH, 1);
        newToday.set(Calendar.MONTH, 0);

        // days from the start of the year to the start of the range
        mDays = (int) Math.round((today.getTimeInMillis() - newToday.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));


        Date simpleDateStart = new Date();
        simpleDateStart.setTime(today.getTimeInMillis());

        Date simpleDateEnd = new Date();
        // The request's end date is the day after the range (start + length), while the title uses
        // start + length − 1. A week starting on Sunday the 5th asks up to the 12th but shows
        // "…05/… ~ …11/…".
        simpleDateEnd.setTime(today.getTimeInMillis() + ((long) mTotalDurationDay * 24 * 60 * 60 * 1000));

        Date simpleDateEndBefore = new Date();
        simpleDateEndBefore.setTime(today.getTimeInMillis() + ((long) (mTotalDurationDay - 1) * 24 * 60 * 60 * 1000));

        String startDate = DATE_PATTERN.format(simpleDateStart);
        String endDate = DATE_PATTERN.format(simpleDateEnd);
        String strDate = DATE_PATTERN_TITLE.format(simpleDateStart) + " ~ " + DATE_PATTERN_TITLE.format(simpleDateEndBefore);
        txtDuration.setText(strDate);

        // Runs asynchronously. The charts update only when the callback arrives.
        updateRecordDetail(startDate, endDate);

    }

    /**
     * Builds the JSON envelope (app, login and request sections) for the
     * functionResultByDateFilter action and sends it with Retrofit. The callback stores the
     * content array and redraws the charts.
     */
    private void updateRecordDetail(String startDate, String endDate) {

        GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);

        //Common area
        JsonObject appInfo = new JsonObject();
        appInfo.addProperty("bundle_id",AppController.getInstance().getBundleId());
        appInfo.addProperty("platform_type",2);
        appInfo.addProperty("version_name",AppController.getInstance().getVersionName());
        appInfo.addProperty("version_code",AppController.getInstance().getVersionCode());

        // Only zh_TW and zh_CN get their own code. Every other language/country pair falls back to
        // the default code.
        String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String langCode;
        switch (locale) {
            case "zh_TW":
                langCode = "1028"; //zh-TW
                break;
            case "zh_CN":
                langCode = "2052"; //zh-CN
                break;
            default:
                langCode = "1033";
        }
        appInfo.addProperty("language_id",langCode);
        // The value stored under this preference key is sent as is. If it was never registered,
        // whatever Prefs returns for a missing key is sent.
        appInfo.addProperty("unique_id",Prefs.getPreference(this,"KEY_REGIST_UNIQUE_ID"));

        // R:Req
        JsonObject requestObj = new JsonObject();
        requestObj.addProperty("category","smartPhysicalInspection");
        requestObj.addProperty("action","functionResultByDateFilter");
        JsonObject contentObj = new JsonObject();
        contentObj.addProperty("device_unique_id","5Miyx4");
        contentObj.addProperty("start_date",startDate);
        contentObj.addProperty("end_date",endDate);
        requestObj.add("content",contentObj);

        // identityObj
        JsonObject identityObj = new JsonObject();
        // The session comes from a SharedAccount created in onCreate.
        identityObj.addProperty("session_id", mAccount.getServiceSSOId());
        identityObj.addProperty("session_token", mAccount.getServiceSSOToken());

        // Common area
        JsonObject container = new JsonObject();
        container.add("app",appInfo);
        container.add("login",identityObj);
        container.add("request",requestObj);
        // identityApi is called with the whole container as its body.
        Call<GyroResponse> call = api.identityApi(container);
        // The response is handled asynchronously. A response with no body is ignored, so the
        // charts keep their previous data. A network failure clears them.
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call,
                                   Response<GyroResponse> responseDetail) {
                GyroResponse responseDetailTemp = responseDetail.body();
                if (responseDetail == null || responseDetailTemp == null) {
                    return;
                }

                int rCode = responseDetailTemp.getResult();
                if (rCode == Results.OK) {
                    JsonElement contentDetail = responseDetailTemp.getContent();
                    // The content is expected to be a JSON array of daily records, each with a
                    // "date" and a non-empty "content" array.
                    mCurrentDatas = contentDetail.getAsJsonArray();
                    if (mCurrentDatas != null) {
                        updateValuesByFilter();
                    }
                } else {
                    // On a non-OK result the charts keep their previous data. Only the
                    // not-logged-in code shows a message.
                    Utility.getErrMessage(rCode, null);
                    if (rCode == Results.Error_UserNotLoggedIn) {
                        Toast.makeText(DetectionOximeterActivity.this,
                                getText(R.string.dialog_message_token_invalid),
                                Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // An empty array makes updateValuesByFilter replace both maps with empty ones, so
                // every plotted value becomes 0.
                mCurrentDatas = new JsonArray();
                updateValuesByFilter();
            }
        });
    }

    /**
     * Turns each record into a day offset from the range start and stores the spo2 and pulse of
     * the record's last reading in the two maps, then redraws both charts. It relies on today and
     * mDataSize still describing the requested range.
     */
    private void updateValuesByFilter() {
        dataResultA1 = new HashMap<>();
        dataResultB1 = new HashMap<>();

        for (int index = 0; index < mCurrentDatas.size(); index++) {
            JsonObject detailObj = mCurrentDatas.get(index).getAsJsonObject();
            String strDate = detailObj.get("date").getAsString();

            // Snaps today again for each record. After prepareDate has run, this leaves the same
            // midnight start and length, so the offsets match the x positions used by setData.
            if (mDataSize == 7) {
                today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                mTotalDurationDay = 7;
            } else if (mDataSize == 90) {
                today.set(Calendar.DAY_OF_MONTH, 1);
                int month = today.get(Calendar.MONTH);
                if (month < 3) {
                    today.set(Calendar.MONTH, Calendar.JANUARY);
                } else if (month >= 3 && month < 6) {
                    today.set(Calendar.MONTH, Calendar.APRIL);
                } else if (month >= 6 && month < 9) {
                    today.set(Calendar.MONTH, Calendar.JULY);
                } else if (month >= 9) {
                    today.set(Calendar.MONTH, Calendar.OCTOBER);
                }
                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

                // Calendar#MONTH后续月份
                Calendar simpleTime = Calendar.getInstance();
                // As in prepareDate, these copies start from today, so the month lengths come from
                // the year shown.
                simpleTime.setTimeInMillis(today.getTimeInMillis());
                simpleTime.set(Calendar.DAY_OF_MONTH, 1);
                simpleTime.set(Calendar.MONTH, (today.get(Calendar.MONTH) + 1));
                simpleTime.setTimeInMillis(simpleTime.getTimeInMillis());
                // 类内为修改过的日期后一个月日期
                int numDaysInNextMonth = simpleTime.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay += numDaysInNextMonth;

                //Calendar#Next后续第二个月份
                Calendar simpleTime1 = Calendar.getInstance();
                simpleTime1.setTimeInMillis(today.getTimeInMillis());
                simpleTime1.set(Calendar.DAY_OF_MONTH, 1);
                simpleTime1.set(Calendar.MONTH, (today.get(Calendar.MONTH) + 2));
                simpleTime1.setTimeInMillis(simpleTime1.getTimeInMillis());
                // 类内为修改过的日期后兩個月日期
                int numDaysInTheMonthAfterNext = simpleTime1.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay += numDaysInTheMonthAfterNext;

            } else if (mDataSize == 365) {
                today.set(Calendar.DAY_OF_MONTH, 1);
                today.set(Calendar.MONTH, 0);
                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            // A date that DATE_PATTERN can't parse skips the record, and that day is plotted as 0.
            Date analDate = null;
            try {
                analDate = DATE_PATTERN.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (analDate != null) {
                Calendar daysInDates = Calendar.getInstance();
                daysInDates.setTime(analDate);
                daysInDates.set(Calendar.HOUR_OF_DAY, 0);
                daysInDates.set(Calendar.MINUTE, 0);
                daysInDates.set(Calendar.SECOND, 0);
                daysInDates.set(Calendar.MILLISECOND, 0);

                // Offset in days from the range start, rounded to absorb daylight-saving hours. In
                // a week starting Sunday the 5th, a record dated the 8th gets key 3. Dates outside
                // the range give keys below 0 or at or above the length, which setData never
                // reads.
                long millsecondsDiff =  daysInDates.getTime().getTime() - today.getTimeInMillis();

                int days = (int) Math.round(millsecondsDiff / (1000.0 * 60 * 60 * 24));


                JsonArray contentObj = detailObj.get("content").getAsJsonArray();

                // Only the last element of the day's content array is used, as the day's spo2 and
                // pulse.
                int lastChanceNumber = contentObj.get(contentObj.size() - 1).getAsJsonObject().get("data").getAsJsonObject().get("spo2").getAsInt();
                int lastChanceTime = contentObj.get(contentObj.size() - 1).getAsJsonObject().get("data").getAsJsonObject().get("pulse").getAsInt();

                ControlDataSet myControlData = new ControlDataSet();
                ControlDataSet myControlDataTemp = new ControlDataSet();
                myControlData.inCircle = lastChanceNumber;
                // A second record with the same date overwrites the first.
                dataResultA1.put(days, myControlData);

                myControlDataTemp.inCircle = lastChanceTime;
                dataResultB1.put(days, myControlDataTemp);
            }
        }

        // Both charts are rebuilt from the new maps: chart 1 shows spo2 (category 0) and chart 2
        // shows pulse (category 1).
        setBarData(mChart1, false, 0);
        setBarData(mChart2, false, 1);
    }



    private void fakeGyroData() {

        for (int i = 0; i < 12 * 30; i++) {
            // random samples are drawn but not kept
            Math.random();
            Math.random();
            Math.random();
            Math.random();
            Math.random();
            Math.random();
        }

        dataResultA1 = new HashMap<>();
        dataResultB1 = new HashMap<>();

        setBarData(mChart1, false, 0);
        setBarData(mChart2, false, 1);
    }

    /**
     * Configures the axes, marker and touch behaviour of one chart, scales the y-axis from the
     * data of the given category (0 = dataResultA1, anything else = dataResultB1), fills it
     * through setData and sets the visible window by mode. It is called again on every refresh, so
     * every setting here is reapplied each time.
     */
    public void setBarData(LineChart mChart, boolean isCenter, int category) {
        mChart.getDescription().setEnabled(false);
        // enable touch gestures
        mChart.setTouchEnabled(true);

        // set listeners
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);

        // A new marker view is attached on each call and replaces the previous one.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);


        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // The formatter gets the year of today, so the labels follow the shown year and not the
        // current one.
        DayAxisValueFormatterX xAxisCombinedFormatter = new DayAxisValueFormatterX(mChart, today.get(Calendar.YEAR));
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(5);
        xAxis.setValueFormatter(xAxisCombinedFormatter);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);


        // The y-axis runs 0–100 unless the block below finds data and replaces the maximum.
        leftAxis.setAxisMaximum(100);
        leftAxis.setAxisMinimum(0);


        LimitLine ll1 = new LimitLine(9f, "Index 10");
        ll1.setLineWidth(4f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(10f);
        ll1.setTextColor(Color.WHITE);

        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // scale the y-axis to twice the average, or just above the peak if it is higher
        if (category == 0 && dataResultA1.size() > 0) {
            float average = 0;
            float max = 0;
            for (Map.Entry<Integer, ControlDataSet> item : dataResultA1.entrySet()) {
                ControlDataSet controlData = item.getValue();
                average += controlData.inCircle;
                if (controlData.inCircle > max) {
                    max = controlData.inCircle;
                }
            }
            // Example: values 0, 0, 90 give an average of 30 and a max of 90. Since 90 > 60,
            // average becomes 46 and the axis maximum is 92. Values 96, 97, 98 keep their average
            // of 97, and the maximum is 194.
            average = average / dataResultA1.size();
            if (max > average * 2) {
                average = (max/2) + 1;
            }
            leftAxis.setAxisMaximum((float) (average * 2));
        } else if (category != 0 && dataResultB1.size() > 0) {
            float average = 0;
            float max = 0;
            for (Map.Entry<Integer, ControlDataSet> item : dataResultB1.entrySet()) {
                ControlDataSet controlData = item.getValue();
                average += controlData.inCircle;
                if (controlData.inCircle > max) {
                    max = controlData.inCircle;
                }
            }
            // Same scaling for the pulse map. With an empty map the axis stays at 0–100.
            average = average / dataResultB1.size();
            if (max > average * 2) {
                average = (max/2) + 1;
            }
            leftAxis.setAxisMaximum((float) (average * 2));
        }

        mChart.setScaleEnabled(false);
        // The window depends on which tab is selected, not on mDataSize. The year shows at most 36
        // days at once, the quarter 32, and the week and day modes 8.8 with horizontal zoom off.
        if (txvSeason.isSelected()) {

            setData(mChart, mTotalDurationDay , isCenter, category);

            mChart.setVisibleXRangeMaximum(36);
            mChart.setScaleMinima(0.1F, 1.0F);
            mChart.zoom(0.1F, 1.0F, 0, 0);
            mChart.setScaleXEnabled(true);
        } else if (txvMonth.isSelected()) {
            setData(mChart, mTotalDurationDay , isCenter, category);

            mChart.setVisibleXRangeMaximum(32);
            mChart.setScaleMinima(0.3F, 1.0F);
            mChart.zoom(0.3f, 1.0F, 0, 0);
            mChart.setScaleXEnabled(true);
        } else {

            setData(mChart, mTotalDurationDay, isCenter, category);

            // 8.8 lets all seven week points fit with a margin, since fitScreen resets any earlier
            // zoom.
            mChart.setVisibleXRangeMaximum(8.8f);

            mChart.fitScreen();
            mChart.setScaleXEnabled(false);
        }

        mChart.animateY(1500);

        // Vertical centering at 30 on the left axis, after the scale and window have been set.
        mChart.centerViewToY(30f, YAxis.AxisDependency.LEFT);
    }

    /**
     * Builds one entry per day of the range, with missing days set to 0. It reuses the chart's
     * first data set if there is one, otherwise it creates and styles it, then schedules a
     * horizontal scroll.
     */
    private void setData(LineChart mChart, int count, boolean isCenter, int category) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {

            // Days without a map entry are plotted as 0, not left as gaps.
            int pulse = 0;
            if (category == 0) {
                if (dataResultA1.get(i) != null)
                    pulse = dataResultA1.get(i).inCircle;
            } else {
                if (dataResultB1.get(i) != null)
                    pulse = dataResultB1.get(i).inCircle;
            }

            // x = mDays + i + 1 is the day-of-year number. For a range starting 1 April in a
            // non-leap year (mDays = 90), day 0 has x = 91.
            values.add(new Entry((float) (mDays + i + 1), (float) (pulse)));
        }

        // On a reused data set only mode, circles, values, points and visibility are updated.
        // Color, fill, label and legend keep what was set when the set was first created.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values);
            // Both charts show or hide their line based on the same AppController flag.
            set1.setVisible(AppController.getInstance().isControlSelect1() ? true : false);
            set1.notifyDataSetChanged();
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {

            // set data
            LineDataSet set1 = new LineDataSet(values, getString(R.string.control_select_01));
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);

            if (category == 0) {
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
            set1.setFormSize(15f);
            set1.setValueTextSize(9f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            // fill down to the bottom of the left axis
            set1.setDrawFilled(true);
            // The fill reaches down to the left axis minimum, which setBarData sets to 0.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mChart.getAxisLeft().getAxisMinimum();
                }
            });

            // Below API 18 a plain black fill is used instead of the fade drawable.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                if (category == 0) {
                    set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_detection_blue));
                } else {
                    set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_detection_light_green));
                }
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            set1.setVisible(AppController.getInstance().isControlSelect1() ? true : false);

            LineData data = new LineData(dataSets);
            mChart.setData(data);
            mChart.animateX(1500);

            Legend legend = mChart.getLegend();

            // modify the legend ...
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setTextColor(Color.WHITE);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            // The legend setting is applied only when the data set is first created. Every call
            // here passes false.
            if (isCenter)
                legend.setEnabled(true);
            else
                legend.setEnabled(false);
        }
        // The delay lets the chart finish its layout and the X animation before scrolling. The
        // target comes from the real current date, not from the shown range.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // scroll to a week before today, counted from the start of the year
                Calendar simpleTime = Calendar.getInstance();
                simpleTime.set(Calendar.MILLISECOND, 0);
                simpleTime.set(Calendar.SECOND, 0);
                simpleTime.set(Calendar.MINUTE, 0);
                simpleTime.set(Calendar.HOUR_OF_DAY, 0);
                simpleTime.set(Calendar.DAY_OF_MONTH, 1);
                simpleTime.set(Calendar.MONTH, 0);
                // Whole days elapsed since 1 January of this year, truncated. On 20 January at
                // noon it is 19, so the view scrolls to x = 12.
                int startIndex = (int) (int) ((System.currentTimeMillis() - simpleTime.getTimeInMillis()) / 1000 / 60 / 60 / 24);
                mChart.moveViewToX(startIndex - 7);
            }
        }, 400);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Only mChart1's bounds are logged, even when the selection happened on mChart2.
        Log.i("Entry selected", e.toString());
        Log.i("LOW HIGH", "low: " + mChart1.getLowestVisibleX() + ", high: " + mChart1.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + mChart1.getXChartMin() + ", xMax: " + mChart1.getXChartMax() + ", yMin: " + mChart1.getYChartMin() + ", yMax: " + mChart1.getYChartMax());
    }

    @Override
    public void onNothingSelected() {
    }

}
