/*
 * Shows a line chart of one heart-rate value per day for a week, a quarter or a calendar year,
 * fetched from a remote API, and lets the user page between periods and share a screenshot. The
 * tab and arrow handlers change the period length in mDataSize and the cursor calendar today, then
 * call prepareDate. prepareDate snaps today to the period start, computes the period length and
 * its day-of-year offset, sets the header and calls updateRecordDetail. The asynchronous response
 * goes to updateValuesByFilter, which builds a day-offset to value map and calls setBarData;
 * setBarData sizes the axes and zoom, and setData plots one point per day of the period. The
 * chosen tab is stored in AppController as 0 to 3 and restored in onCreate.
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetectionHeartActivity extends Activity implements OnChartValueSelectedListener {
    /**
     * Formats the request's start and end dates and parses each returned record's date, so both
     * sides use the same day-level text form.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used only for the visible header range under txtDuration.
     */
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");

    private ImageView imvShare;
    private TextView imvCancel;
    private ImageView imvNext;
    private ImageView imvLast;
    private TextView txvDay;
    private TextView txvWeek;
    private TextView txvMonth;
    private TextView txvSeason;
    private TextView txtDuration;

    /**
     * Content array from the last successful response; replaced with an empty array on network
     * failure so the chart shows all zeros.
     */
    private JsonArray mCurrentDatas;

    private SharedAccount account = null;

    /**
     * Maps a day offset from the period start (0 is the first day) to that day's value. It is
     * rebuilt on every response, so days from a previous period never leak into the next chart.
     */
    private Map<Integer, Integer> enduranceResult = new HashMap<>();
    private ProgressDialog mProgressDialog = null;
    private LineChart mChart;
    /**
     * Period length selector, checked against exactly 7 (week), 90 (quarter) and 365 (year); it
     * selects the branch, while the real number of days comes from totalDurationDay. It stays 7
     * when the stored tab is 0.
     */
    private int mDataSize = 7;
    /**
     * Whole days from 1 January of today's year to the period start; setData adds it to each x
     * value so points sit at their day-of-year position.
     */
    private int mDays = 1;
    /**
     * Cursor calendar that the arrows move; after prepareDate it holds the period's first day at
     * midnight.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * Number of days in the current period, for example 7, 90 to 92 for a quarter, or 365 or 366
     * for a year; setData plots this many points.
     */
    int totalDurationDay = 0;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_detection_heart);

        getIntent().getBundleExtra("BUNDLE_RECORD");

        // Supplies the session id and token that updateRecordDetail places in the request's login
        // block.
        account = new SharedAccount();
        today = Calendar.getInstance();

        // Header text that prepareDate fills with the inclusive date range of the period.
        txtDuration = findViewById(R.id.txtDuration);

        imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Share button: takes a screenshot of this screen and offers it to a short list of share
        // targets through a chooser.
        imvShare = findViewById(R.id.txtShare);
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WRITE_EXTERNAL_STORAGE is only requested below Android 13; when it is missing
                // the click only asks for it with request code 0, so the user must tap again after
                // granting.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(DetectionHeartActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(DetectionHeartActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
                } else {
                    // The screenshot path is turned into a content URI through the FileProvider
                    // authority built from the package name plus ".fileprovider", so receiving
                    // apps get read access through FLAG_GRANT_READ_URI_PERMISSION rather than a
                    // file path.
                    String imagePath = Utility.takeScreenshot(DetectionHeartActivity.this);
                    File mediaFile = new File(imagePath);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    Uri uri = FileProvider.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".fileprovider",
                            mediaFile);

                    PackageManager pm = getPackageManager();
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("image/*");

                    // The chooser's own target is an empty Intent, so the entries it offers come
                    // from the EXTRA_INITIAL_INTENTS list built below.
                    Intent openInChooser = Intent.createChooser(new Intent(), getString(R.string.share));
                    List<ResolveInfo> resInfo = pm.queryIntentActivities(waIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<>();
                    for (int i = 0; i < resInfo.size(); i++) {
                        // Repackage each matching share target in a LabeledIntent
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        // Only activities whose package name contains one of these four substrings
                        // are kept; if none are installed the list is empty.
                        if(packageName.contains("naver.line") || packageName.contains("whatsapp")
                                || packageName.contains("facebook") || packageName.contains("tencent.mm")) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                        }
                    }
                    // toArray with a presized array gives the LabeledIntent[] type that
                    // EXTRA_INITIAL_INTENTS expects.
                    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));

                    startActivity(openInChooser);
                }
            }
        });

        imvNext = findViewById(R.id.imvNext);
        imvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves seven calendar days, one week. prepareDate then snaps the
                // result back to the first day of that week.
                if(mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, 7);
                } else if(mDataSize == 90) {
                    // Quarter step: October, November or December (months 9 to 11) wraps to
                    // January of the next year, otherwise three months are added; prepareDate then
                    // snaps the day to the quarter's first day.
                    int month = today.get(Calendar.MONTH);
                    if(month >= 9) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 0);
                        today.set(Calendar.YEAR, year + 1);
                    } else {
                        today.set(Calendar.MONTH, month + 3);
                    }
                } else if(mDataSize == 365) {
                    // Year step: only the year changes; prepareDate resets month and day to 1
                    // January.
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year + 1);
                }
                // Recomputes the range and starts a new request for it.
                prepareDate();
            }
        });

        imvLast = findViewById(R.id.imvLast);
        imvLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the next button: one week back, or one quarter back with January to
                // March wrapping to October of the previous year, or one year back.
                if(mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, -7);
                } else if(mDataSize == 90) {
                    // Months 0 to 2 are January to March, since Calendar months start at 0.
                    int month = today.get(Calendar.MONTH);
                    if(month < 3) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 9);
                        today.set(Calendar.YEAR, year - 1);
                    } else {
                        today.set(Calendar.MONTH, month - 3);
                    }
                } else if(mDataSize == 365) {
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
                // Every tab first resets the cursor to the current time, even when the tab is
                // already active, so a later arrow tap moves from now rather than from the period
                // on screen.
                today = Calendar.getInstance();
                // Only reacts when the stored tab changes, so tapping the active tab sends no
                // request.
                if (AppController.getInstance().getHeartDuration() != 0) {
                    AppController.getInstance().setHeartDuration(0);
                    txvDay.setSelected(true);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);

                    // The day tab leaves mDataSize as it was and sends no request; it redraws from
                    // the existing map and period length, and setBarData uses the non-season,
                    // non-month zoom because only this tab is selected.
                    setBarData(mChart);
                    mChart.invalidate();
                }
            }
        });
        txvWeek= findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance().getHeartDuration() != 1) {
                    AppController.getInstance().setHeartDuration(1);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(true);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);

                    // Week view: prepareDate snaps to the Sunday of the current week.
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
                if (AppController.getInstance().getHeartDuration() != 2) {
                    AppController.getInstance().setHeartDuration(2);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(true);
                    txvSeason.setSelected(false);

                    // The month tab shows a calendar quarter, three months starting in January,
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
                if (AppController.getInstance().getHeartDuration() != 3) {
                    AppController.getInstance().setHeartDuration(3);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(true);

                    // The season tab shows a whole calendar year from 1 January.
                    mDataSize = 365;
                    prepareDate();
                }
            }
        });

        mChart = findViewById(R.id.chart1);

        // All tabs start unselected; a stored value of 0 or any value outside 1 to 3 leaves them
        // all unselected with the default 7-day period.
        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);

        if(AppController.getInstance().getHeartDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if(AppController.getInstance().getHeartDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 90;
        } else if(AppController.getInstance().getHeartDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }
        // Sends the first request; the chart stays empty until the response arrives.
        prepareDate();
    }

    public void onCancelClick(View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Turns the cursor into a concrete period: snaps today to its start, sets totalDurationDay and
     * mDays, writes the header and requests the data. It must run before any response is handled,
     * because updateValuesByFilter measures each record's offset from today.
     */
    private void prepareDate() {
        totalDurationDay = 0;
        if(mDataSize == 7) {
            // Calendar.SUNDAY is 1, so with Sunday as the first day of the week this moves to the
            // Sunday on or before the cursor.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            today.set(Calendar.DAY_OF_WEEK, 1);
            totalDurationDay = 7;
        } else if(mDataSize == 90) {
            // Day 1 is set before the month, so the lenient Calendar cannot roll over; setting
            // February on a 31st would otherwise land in March.
            today.set(Calendar.DAY_OF_MONTH,1);
            int month = today.get(Calendar.MONTH);
            if(month < 3) {
                today.set(Calendar.MONTH,0);
            } else if(month >= 3 && month < 6) {
                today.set(Calendar.MONTH,3);
            } else if(month >= 6 && month < 9) {
                today.set(Calendar.MONTH,6);
            } else if(month >= 9) {
                today.set(Calendar.MONTH,9);
            }
            // Quarter length is the sum of three month lengths: January to March gives 31 + 28 +
            // 31 = 90, or 91 in a leap year, and October to December gives 31 + 30 + 31 = 92.
            totalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);
            // The two following months are measured on a calendar set to today's year.
            Calendar cal = Calendar.getInstance();
            // Day 1 is again set before the month so that months +1 and +2 cannot overflow. +2
            // reaches at most month 11, because the quarter start is at most October.
            cal.set(Calendar.DAY_OF_MONTH,1);
            cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
            cal.set(Calendar.MONTH, today.get(Calendar.MONTH)+1);
            // Makes the Calendar recompute its fields so that getActualMaximum reads the length of
            // the month just set.
            cal.setTimeInMillis(cal.getTimeInMillis());
            totalDurationDay += cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH,1);
            cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
            cal.set(Calendar.MONTH, today.get(Calendar.MONTH)+2);
            cal.setTimeInMillis(cal.getTimeInMillis());
            totalDurationDay += cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else if(mDataSize == 365) {
            today.set(Calendar.DAY_OF_MONTH,1);
            today.set(Calendar.MONTH,0);
            // 365, or 366 in a leap year.
            totalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // Zeroing the time of day makes today exactly the start of the period's first day, the
        // base for every day offset below.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);

        // first is 1 January of the cursor's year at midnight, used only to get the period's
        // day-of-year offset.
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(today.getTimeInMillis());
        first.set(Calendar.MILLISECOND, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.MONTH, 0);
        // Rounding, not truncation, absorbs a one-hour daylight-saving shift. For example, a week
        // starting on 8 January gives 7 days, so mDays is 7.
        mDays = (int) Math.round((today.getTimeInMillis() - first.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        Date startMillis = new Date();
        startMillis.setTime(today.getTimeInMillis());
        Date endMillis = new Date();
        // end_date is the day after the last day of the period, for example the following Sunday
        // for a week, so the request covers [start, end).
        endMillis.setTime(today.getTimeInMillis() + totalDurationDay*86400000L);
        Date realEndMillis = new Date();
        // The header shows the last included day instead, for example Sunday to Saturday.
        realEndMillis.setTime(today.getTimeInMillis() + (totalDurationDay-1)*86400000L);

        String startDateStr = DATE_PATTERN.format(startMillis);
        String endDateStr = DATE_PATTERN.format(endMillis);

        txtDuration.setText(DATE_PATTERN_TITLE.format(startMillis) + " ~ " +DATE_PATTERN_TITLE.format(realEndMillis));

        updateRecordDetail(startDateStr, endDateStr);
    }

    /**
     * Posts the date filter for [startDateStr, endDateStr) together with app and session details.
     * Only result 0 with a non-null content array updates the chart. A null body leaves the
     * chart unchanged; a network failure clears it.
     */
    private void updateRecordDetail(String startDateStr, String endDateStr) {
        // Builds the JSON envelope with app, login and request blocks and posts it through the
        // Retrofit GyroApi.
        GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject appContent = new JsonObject();
        appContent.addProperty("bundle_id", AppController.getInstance().getBundleId());
        // Fixed platform code sent with the app details.
        appContent.addProperty("platform_type", 2);
        appContent.addProperty("version_name", AppController.getInstance().getVersionName());
        appContent.addProperty("version_code", Long.valueOf(AppController.getInstance().getVersionCode()));
        // Map the locale to a Windows LCID: zh_CN -> 2052, zh_TW -> 1028, otherwise 1033
        String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String languageId;
        if (locale.equals("zh_CN")) {
            languageId = "2052";
        } else if (locale.equals("zh_TW")) {
            languageId = "1028";
        } else {
            languageId = "1033";
        }
        appContent.addProperty("language_id", languageId);
        // Registration unique id read from local preferences.
        appContent.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject requestContent = new JsonObject();
        requestContent.addProperty("category", "smartPhysicalInspection");
        requestContent.addProperty("action", "functionResultByDateFilter");

        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("device_unique_id", "wLLlwN");
        jsonObject1.addProperty("start_date", startDateStr);
        jsonObject1.addProperty("end_date", endDateStr);
        requestContent.add("content", jsonObject1);

        JsonObject loginSession = new JsonObject();
        // Both values come from the SharedAccount created in onCreate.
        loginSession.addProperty("session_id", account.getServiceSSOId());
        loginSession.addProperty("session_token", account.getServiceSSOToken());

        JsonObject jsonBody = new JsonObject();
        jsonBody.add("app", appContent);
        jsonBody.add("login", loginSession);
        jsonBody.add("request", requestContent);

        // enqueue runs the call in the background and delivers both callbacks on the main thread,
        // so the chart can be updated directly inside them.
        gyroApi.identityApi(jsonBody).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int errorCode = gyroResponse.getResult();
                    if (errorCode == Results.OK) {
                        // getAsJsonArray is read only after a result of Results.OK.
                        mCurrentDatas = gyroResponse.getContent().getAsJsonArray();
                       if(mCurrentDatas != null)
                           updateValuesByFilter();
                    } else {
                        Utility.getErrMessage(errorCode, null);

                        // Only the not-logged-in error shows a toast; other error codes pass
                        // through Utility.getErrMessage and leave the chart as it was.
                        if(errorCode == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionHeartActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // An empty array makes updateValuesByFilter clear the map, so the chart redraws
                // with zeros for every day.
                mCurrentDatas = new JsonArray();
                updateValuesByFilter();
            }
        });
    }

    /**
     * Reduces mCurrentDatas to one value per day: each record's date becomes an offset from today,
     * and the hr field of the last item in its content array becomes that day's value.
     */
    private void updateValuesByFilter() {
        enduranceResult = new HashMap<>();
        for(int index = 0; index < mCurrentDatas.size(); index++) {
            JsonObject currentObj = mCurrentDatas.get(index).getAsJsonObject();
            String devicedate = currentObj.get("date").getAsString();
            // The same period snapping as in prepareDate, repeated for each record. Since today
            // already sits at the period start it stays put, and totalDurationDay gets the same
            // value again.
            if(mDataSize == 7) {
                today.set(Calendar.DAY_OF_WEEK, 1);
                totalDurationDay = 7;
            } else if(mDataSize == 90) {
                today.set(Calendar.DAY_OF_MONTH,1);
                int month = today.get(Calendar.MONTH);
                if(month < 3) {
                    today.set(Calendar.MONTH,0);
                } else if(month >= 3 && month < 6) {
                    today.set(Calendar.MONTH,3);
                } else if(month >= 6 && month < 9) {
                    today.set(Calendar.MONTH,6);
                } else if(month >= 9) {
                    today.set(Calendar.MONTH,9);
                }
                totalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH,1);
                cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
                cal.set(Calendar.MONTH, today.get(Calendar.MONTH)+1);
                cal.setTimeInMillis(cal.getTimeInMillis());
                totalDurationDay += cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH,1);
                cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
                cal.set(Calendar.MONTH, today.get(Calendar.MONTH)+2);
                cal.setTimeInMillis(cal.getTimeInMillis());
                totalDurationDay += cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            } else if(mDataSize == 365) {
                today.set(Calendar.DAY_OF_MONTH,1);
                today.set(Calendar.MONTH,0);
                totalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            // today is zeroed again so the offsets below count whole days from midnight.
            today.set(Calendar.HOUR_OF_DAY,0);
            today.set(Calendar.MINUTE,0);
            today.set(Calendar.SECOND,0);
            today.set(Calendar.MILLISECOND,0);

            Date date = null;
            try {
                // A date that fails to parse leaves date null, and that record is skipped.
                date = DATE_PATTERN.parse(devicedate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(date.getTime());
                cal.set(Calendar.HOUR_OF_DAY,0);
                cal.set(Calendar.MINUTE,0);
                cal.set(Calendar.SECOND,0);
                cal.set(Calendar.MILLISECOND,0);

                // Rounded day offset. For example, with a Sunday period start, a Tuesday record
                // gives 2, which setData later draws at x = mDays + 3.
                int diffDays = (int) Math.round((cal.getTime().getTime() - today.getTimeInMillis()) / 1000.0 / 60 / 60 / 24);

                JsonArray dateContent = currentObj.get("content").getAsJsonArray();
                // Takes the last item in the record's content array, so only the final reading of
                // each day is plotted.
                JsonObject dateResult = dateContent.get(dateContent.size() - 1).getAsJsonObject();
                int hr = dateResult.get("data").getAsJsonObject().get("hr").getAsInt();

                // A second record with the same date overwrites the first one's value for that
                // offset.
                enduranceResult.put(diffDays, hr);
            }
        }

        // Redraws from the new map; the chart changes only at this point.
        setBarData(mChart);
    }

    /**
     * Configures the chart for the current tab and plots the data. It is called after each
     * response and from the day tab, so every setting is applied again each time.
     */
    public void setBarData(LineChart chart){
        chart.getDescription().setEnabled(false);
        // enable touch gestures
        chart.setTouchEnabled(true);
        // Selections are sent to onValueSelected, which only logs them.
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);
        // create marker to display box when values are selected
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);

        // Set the marker to the chart
        mv.setChartView(chart);
        chart.setMarker(mv);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleXEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // The x-axis formatter gets the period's year, matching the day-of-year x values that
        // setData produces.
        DayAxisValueFormatterX xAxisFormatter = new DayAxisValueFormatterX(chart, today.get(Calendar.YEAR));

        xAxis.setGranularity(1.0f);
        xAxis.setLabelCount(10);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // Default range 0 to 200; the top is replaced below whenever there is any data.
        leftAxis.setAxisMaximum(200f);
        leftAxis.setAxisMinimum(0f);

        float ll1 = 9;
        LimitLine ll = new LimitLine(ll1, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);
        ll.setTextColor(Color.WHITE);

        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // Sets the y-axis top from the mean and maximum of the plotted values so that one large
        // outlier does not flatten the rest.
        if(enduranceResult.size() > 0) {
            float total = 0;
            float max = 0;
            Iterator iter = enduranceResult.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Integer> entry = (Map.Entry<Integer, Integer>) iter.next();
                float temp = entry.getValue().floatValue();
                total += temp;
                if(temp > max)
                    max = temp;
            }
            float mean = total / enduranceResult.size();

            // If the peak is more than twice the mean, the top becomes peak + 2, for example 10,
            // 10, 100 give a mean of 40 and a top of 102. Otherwise it becomes twice the mean, for
            // example 60, 70, 80 give 140.
            if(max > (mean * 2)) {
                max = (max / 2) + 1;
            } else {
                max = mean;
            }

            max = 2 * max;
            leftAxis.setAxisMaximum(max);
        }

        // Turns off scaling on both axes; the year and quarter branches then turn x scaling back
        // on, so users can only zoom horizontally there.
        mChart.setScaleEnabled(false);
        // The branch follows which tab is selected, not mDataSize: the year shows at most 36 days
        // at a time and the quarter at most 32, both zoomed out from the left edge.
        if (txvSeason.isSelected()) {
            setData(totalDurationDay);
            mChart.setVisibleXRangeMaximum(36f);
            mChart.setScaleMinima(0.1f, 1f);
            mChart.zoom(0.1f, 1f, 0f, 0f);
            mChart.setScaleXEnabled(true);
        } else if (txvMonth.isSelected()) {
            setData(totalDurationDay);
            mChart.setVisibleXRangeMaximum(32f);
            mChart.setScaleMinima(0.3f, 1f);
            mChart.zoom(0.3f, 1f, 0f, 0f);
            mChart.setScaleXEnabled(true);
        } else {
            // Week or day view: at most about 9 days visible, fitted to the screen with zoom
            // turned off.
            setData(totalDurationDay);
            mChart.setVisibleXRangeMaximum(8.8f);
            mChart.fitScreen();
            mChart.setScaleXEnabled(false);
        }
        mChart.animateY(1500);
        // Vertical centering happens after the Y animation starts; the animation only affects
        // drawing.
        mChart.centerViewToY(30f, YAxis.AxisDependency.LEFT);
    }

    /**
     * Builds one entry per day of the period, with missing days plotted at 0. It reuses the
     * existing data set when the chart already has one and only swaps its values, so styling and
     * legend are set once on the first draw.
     */
    private void setData(int range) {
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < range; i++) {

            if(enduranceResult.get(i) != null) {
                float val = enduranceResult.get(i);
                // x is the 1-based day of the year: a week starting at mDays 7 covers x from 8 to
                // 14.
                float f1 = mDays + i + 1;
                values.add(new Entry(f1, val));
            } else {
                float f1 = mDays + i + 1;
                values.add(new Entry(f1, 0f));
            }

        }

        // The first data set is cast to LineDataSet to replace its values in place; the chart must
        // then be told about the change before it redraws.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet)mChart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, getString(R.string.measured_value));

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

            // The fill area goes down to the y-axis minimum, which is 0 here.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mChart.getAxisLeft().getAxisMinimum();
                }
            });

            // The gradient drawable fill is used on API level 18 and later; older levels get a
            // flat black fill.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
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

        // After 400 ms, when the new data is laid out, the view scrolls so the left edge is 7 days
        // before the current real date, counted from 1 January of the current year. For example,
        // 40 days after 1 January this moves to x = 33. The period shown is not taken into
        // account.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar cal = Calendar.getInstance();

                cal.set(Calendar.MILLISECOND, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.HOUR_OF_DAY, 0);

                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH,0);
                // Truncating integer division; the local mDays hides the field and does not change
                // it.
                int mDays = (int) ((System.currentTimeMillis() - (cal.getTimeInMillis())) / 1000 / 60 / 60 / 24);
                mChart.moveViewToX(mDays - 7);
            }
        }, 400);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key through unchanged, so Back finishes the activity as usual.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onValueSelected(Entry entry, Highlight h) {
        Log.i("Entry selected", entry.toString());
        Log.i("LOW HIGH", "low: " + mChart.getLowestVisibleX() + ", high: " + mChart.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + mChart.getXChartMin() + ", xMax: " + mChart.getXChartMax() + ", yMin: " + mChart.getYChartMin() + ", yMax: " + mChart.getYChartMax());
    }

    /**
     * Required by the listener; clearing a selection needs no action.
     */
    @Override
    public void onNothingSelected() {

    }
}
