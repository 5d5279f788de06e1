/*
 * Shows two line charts of blood pressure readings over a week, a quarter or a calendar year,
 * fetched by date range from a remote service. prepareDate moves the shared calendar today to the
 * window start, computes mTotalDurationDay and mDays, and calls updateRecordDetail to post the
 * range. updateValuesByFilter sorts the response into dataResultA1 (systolic) and dataResultB1
 * (diastolic), keyed by day offset. setBarData and setData then redraw mChart1 and mChart2 from
 * those maps. Period buttons store their choice on AppController, arrow buttons shift today and
 * then call prepareDate again, and a share button sends a screenshot to a filtered set of apps.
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
import android.view.View.OnClickListener;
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
 * The activity is the value-selection listener of both charts, because setBarData registers it on
 * each one.
 */
public class DetectionForaBloodPressureActivity extends Activity implements
        OnChartValueSelectedListener {
    private LineChart mChart1;
    private LineChart mChart2;
    private TextView txvWeek, txvMonth, txvSeason, txvDay;
    private SharedAccount mAccount = null;
    private Dialog dialog;
    private JsonArray mCurrentDatas;
    /**
     * Systolic readings for mChart1, keyed by day offset from the window start (0 for the first
     * day); each successful response or failure replaces it with a new map.
     */
    private Map<Integer, ControlDataSet> dataResultA1 = new HashMap<Integer, DetectionForaBloodPressureActivity.ControlDataSet>();
    /**
     * Diastolic readings for mChart2, using the same keys as dataResultA1.
     */
    private Map<Integer, ControlDataSet> dataResultB1 = new HashMap<Integer, DetectionForaBloodPressureActivity.ControlDataSet>();
    private ProgressDialog mProgressDialog = null;
    /**
     * Window kind: 7 for a week, 90 for a quarter of three calendar months, 365 for a calendar
     * year; prepareDate leaves today unsnapped for any other value.
     */
    private int mDataSize = 7;
    /**
     * Zero-based day of the year of the window start, set by prepareDate; setData adds it to every
     * x value so each entry sits at its day-of-year position.
     */
    private int mDays = 1;
    /**
     * Start of the window being shown; arrow buttons move it, prepareDate snaps it to midnight on
     * the window start, and updateValuesByFilter measures record dates against it.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * Used for start_date and end_date in the request and for parsing record dates in the
     * response.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat(
            "dd/MM/yy");
    private ImageView imvLast;
    private ImageView imvNext;
    private TextView txtDuration;
    private TextView imvCancel;
    private ImageView imvShare;
    /**
     * Number of days in the current window, e.g. 7, 90 to 92 for a quarter, or 365 or 366 for a
     * year; setData creates this many entries.
     */
    int mTotalDurationDay = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fragment_detection_bloodpressure);
        mAccount = new SharedAccount();
        today = Calendar.getInstance();
        txtDuration = (TextView) findViewById(R.id.txtDuration);
        imvShare = findViewById(R.id.txtShare);
        imvShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Below API 33 the screenshot needs storage permission. If it is missing, the
                // handler requests it with code 0 and stops, so the user has to tap share again
                // once it is granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(DetectionForaBloodPressureActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DetectionForaBloodPressureActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }
                String sdFoldPath = Utility.takeScreenshot(DetectionForaBloodPressureActivity.this);
                File imageFile = new File(sdFoldPath);
                Intent intent2 = new Intent(Intent.ACTION_SEND)
                        .setType("image/*");
                // The authority must match a FileProvider declared for this package; target apps
                // receive this content URI in place of a file path.
                Uri photoURI = FileProvider.getUriForFile(DetectionForaBloodPressureActivity.this.getApplicationContext(), getPackageName() + ".fileprovider", imageFile);
                PackageManager pm = getPackageManager();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                // The chooser wraps an empty intent, so the apps it offers come only from
                // EXTRA_INITIAL_INTENTS, built below.
                Intent intent = Intent.createChooser(new Intent(),
                        getString(R.string.share));
                // Lists every activity that accepts an image ACTION_SEND; only those whose package
                // name contains one of the four substrings below are offered.
                List<ResolveInfo> resInfo = pm.queryIntentActivities(sharingIntent, 0);
                List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                for (int i = 0; i < resInfo.size(); i++) {
                    // Extract the label and repackage it in a LabeledIntent
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;
                    if (packageName.contains("naver.line")
                            || packageName.contains("whatsapp")
                            || packageName.contains("facebook")
                            || packageName.contains("tencent.mm")) {
                        Intent aIntent = new Intent();
                        // Targets the exact activity that was found, so picking the chooser entry
                        // opens that app directly.
                        aIntent.setComponent(new ComponentName(packageName,
                                ri.activityInfo.name));
                        aIntent.setAction(Intent.ACTION_SEND);
                        aIntent.setType("image/*");
                        aIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        // Lets the chosen app read the content URI without holding storage
                        // permission itself.
                        aIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentList.add(new LabeledIntent(aIntent, packageName,
                                ri.loadLabel(pm), ri.icon));
                    }
                }
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        intentList.toArray(new LabeledIntent[intentList.size()]));
                startActivity(intent);

            }
        });
        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imvNext = (ImageView) findViewById(R.id.imvNext);
        imvNext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Week mode moves seven days; prepareDate then snaps the new date back to its
                // Sunday.
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, 7);
                } else if (mDataSize == 90) {
                    // Quarter mode: after prepareDate, today sits on a quarter start, so month is
                    // 0, 3, 6 or 9. From 9 (October) it wraps to January of the next year.
                    int month = today.get(Calendar.MONTH);
                    if (month >= 9) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 0);
                        today.set(Calendar.YEAR, year + 1);

                    } else {
                        today.set(Calendar.MONTH, month + 3);
                    }

                } else if (mDataSize == 365) {
                    // Year mode: prepareDate then snaps the result to January 1.
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year + 1);

                }
                // Reloads the data for the moved window.
                prepareDate();
            }
        });
        imvLast = (ImageView) findViewById(R.id.imvLast);
        imvLast.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, -7);
                } else if (mDataSize == 90) {
                    int month = today.get(Calendar.MONTH);
                    // Backward wrap: a quarter starting in January goes to October of the previous
                    // year, e.g. 2024-01-01 becomes 2023-10-01.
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
        txvDay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each period button resets today to now before checking the stored duration.
                // Tapping the already-selected button therefore reloads nothing, but the next
                // arrow tap starts from the current date.
                today = Calendar.getInstance();
                // Day mode (duration 0) leaves mDataSize, the window and the fetched maps as they
                // are and only redraws both charts. With txvSeason and txvMonth unselected,
                // setBarData takes its narrow-view branch.
                if (AppController.getInstance()
                        .getBloodPressureDurationDuration() != 0) {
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
        txvWeek.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance()
                        .getBloodPressureDurationDuration() != 1) {
                    // The choice is stored on AppController; onCreate reads it to restore the
                    // selected period the next time this screen opens.
                    AppController.getInstance()
                            .setBloodPressureDuration(1);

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
        txvMonth.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance()
                        .getBloodPressureDurationDuration() != 2) {
                    AppController.getInstance()
                            .setBloodPressureDuration(2);

                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(true);
                    txvSeason.setSelected(false);
                    // The Month button selects the 90-day quarter window handled by prepareDate.
                    mDataSize = 30 * 3;

                    prepareDate();
                }

            }
        });
        txvSeason = (TextView) findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance()
                        .getBloodPressureDurationDuration() != 3) {
                    AppController.getInstance()
                            .setBloodPressureDuration(3);

                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(true);
                    mDataSize = 365;

                    prepareDate();
                }

            }
        });

        // Both charts must be found before prepareDate runs, because the response handler redraws
        // them.
        mChart1 = (LineChart) findViewById(R.id.chart1);
        mChart2 = (LineChart) findViewById(R.id.chart2);
        // All buttons are cleared first. A stored duration of 0, or any value other than 1 to 3,
        // leaves no button selected and mDataSize at its default of 7.
        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);
        if (AppController.getInstance().getBloodPressureDurationDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if (AppController.getInstance()
                .getBloodPressureDurationDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 30 * 3;
        } else if (AppController.getInstance()
                .getBloodPressureDurationDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }

        prepareDate();

    }

    public void onCancelClick(View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Storage permission request made by the share button
        if (requestCode == 0) {
            // A grant does nothing more here, so the share has to be tapped again. A denial shows
            // a long toast and closes the screen.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                finish();
            }
            return;
        }
    }

    /**
     * Snaps today to the window start, computes mTotalDurationDay and mDays, shows the dd/MM/yy
     * range in txtDuration and requests that range. A week moves to the Sunday of today's week, 90
     * moves to the first day of the quarter, and 365 moves to January 1.
     */
    private void prepareDate() {

        if (mDataSize == 7) {

            // Setting Sunday as the first day of the week before setting DAY_OF_WEEK makes the
            // date move back to the same or preceding Sunday, never forward.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            mTotalDurationDay = 7;
        } else if (mDataSize == 90) {
            // Day 1 is set before the month so that, e.g., the 31st does not roll over into the
            // following month when moving to a shorter month.
            today.set(Calendar.DATE, 1);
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
            // Sums the lengths of the three months, e.g. January to March 2023 is 31 + 28 + 31 =
            // 90, and October to December is 31 + 30 + 31 = 92.
            mTotalDurationDay = today.getActualMaximum(Calendar.DATE);
            Calendar calendar1 = Calendar.getInstance();
            // calendar1 and calendar2 start on day 1 for the same rollover reason. Their month
            // index reaches at most 11, since the quarter start is at most 9.
            calendar1.set(Calendar.DATE, 1);
            calendar1.set(Calendar.YEAR, today.get(Calendar.YEAR));
            calendar1.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
            calendar1.setTimeInMillis(calendar1.getTimeInMillis());
            int maxDayofNextMonth = calendar1.getActualMaximum(Calendar.DATE);
            mTotalDurationDay += maxDayofNextMonth;

            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(Calendar.DATE, 1);
            calendar2.set(Calendar.YEAR, today.get(Calendar.YEAR));
            calendar2.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
            calendar2.setTimeInMillis(calendar2.getTimeInMillis());
            int maxDayofNextNextMonth = calendar2
                    .getActualMaximum(Calendar.DATE);
            mTotalDurationDay += maxDayofNextNextMonth;
        } else if (mDataSize == 365) {
            today.set(Calendar.DATE, 1);
            today.set(Calendar.MONTH, 0);
            // Length of today's year, 365 or 366.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);

        }
        // Midnight, so that the day differences computed here and in updateValuesByFilter come out
        // as whole days.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(today.getTimeInMillis());
        calendar2.set(Calendar.MILLISECOND, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.DAY_OF_MONTH, 1);
        calendar2.set(Calendar.MONTH, 0);
        // Days from January 1 to the window start; rounding absorbs a daylight-saving hour. E.g. a
        // window starting 2024-03-03 gives mDays 62, so its first entry is drawn at x 63, which is
        // its day of the year.
        mDays = (int) Math.round((today.getTimeInMillis() - calendar2.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        Date date = new Date();
        date.setTime(today.getTimeInMillis());
        Date date2 = new Date();
        // date2, one day past the window, is sent as end_date, while date3, the window's last day,
        // goes in the title. E.g. a week from 2024-03-03 sends 2024-03-10 and shows 03/03/24 ~
        // 09/03/24.
        date2.setTime(today.getTimeInMillis() + mTotalDurationDay
                * DateUtils.DAY_IN_MILLIS);
        Date date3 = new Date();
        date3.setTime(today.getTimeInMillis() + (mTotalDurationDay - 1)
                * DateUtils.DAY_IN_MILLIS);
        String mStrDate = DATE_PATTERN.format(date);
        String mEndDate = DATE_PATTERN.format(date2);
        txtDuration.setText(DATE_PATTERN_TITLE.format(date) + " ~ "
                + DATE_PATTERN_TITLE.format(date3));
        updateRecordDetail(mStrDate, mEndDate);
    }

    /**
     * Builds a JSON body with app, login and request sections, then posts it asynchronously. A
     * successful result replaces mCurrentDatas and leads to a redraw through updateValuesByFilter.
     */
    private void updateRecordDetail(String mStrDate, String mEndDate) {
        GyroApi api = AppController.getInstance().getRetrofit()
                .create(GyroApi.class);
        JsonObject jsonBodyApp = new JsonObject();
        jsonBodyApp.addProperty("bundle_id", AppController
                .getInstance().getBundleId());
        jsonBodyApp.addProperty("platform_type",
                Integer.valueOf(2));
        jsonBodyApp.addProperty("version_name", AppController
                .getInstance().getVersionName());
        jsonBodyApp.addProperty("version_code", Long.valueOf(AppController
                .getInstance().getVersionCode()));
        String strLangId;
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        // Matches language and country, a script ignored. Any other value falls back to 1033.
        switch (language) {
            case "zh_CN":
                strLangId = "2052";
                break;
            case "zh_TW":
                strLangId = "1028";
                break;
            default:
                strLangId = "1033";
                break;
        }
        jsonBodyApp.addProperty("language_id", strLangId);
        String registID = Prefs.getPreference(this,
                "KEY_REGIST_UNIQUE_ID");
        jsonBodyApp.addProperty("unique_id", registID);

        JsonObject jsonBodyRequest = new JsonObject();
        jsonBodyRequest.addProperty("category",
                "smartPhysicalInspection");
        jsonBodyRequest.addProperty("action",
                "functionResultByDateFilter");

        JsonObject jsonBodyContent = new JsonObject();
        jsonBodyContent.addProperty("device_unique_id",
                "2miamU");
        jsonBodyContent.addProperty("start_date", mStrDate);
        jsonBodyContent.addProperty("end_date", mEndDate);
        jsonBodyRequest.add("content", jsonBodyContent);

        // Session id and token come from the shared account; an expired session comes back as
        // Error_UserNotLoggedIn.
        JsonObject jsonBodyLogin = new JsonObject();
        jsonBodyLogin.addProperty("session_id",
                mAccount.getServiceSSOId());
        jsonBodyLogin.addProperty("session_token",
                mAccount.getServiceSSOToken());

        JsonObject jsonBodyMain = new JsonObject();
        jsonBodyMain.add("app", jsonBodyApp);
        jsonBodyMain.add("login", jsonBodyLogin);
        jsonBodyMain.add("request", jsonBodyRequest);

        Call<GyroResponse> call = api.identityApi(jsonBodyMain);
        // Retrofit delivers these callbacks on the Android main thread, so the chart updates they
        // start run on the UI thread.
        call.enqueue(new Callback<GyroResponse>() {

            @Override
            public void onResponse(Call<GyroResponse> call,
                                   Response<GyroResponse> response) {
                GyroResponse result = response.body();
                // A null body leaves the maps and charts as they were.
                if (result != null) {
                    int errcode = result.getResult();
                    if (errcode == Results.OK) {
                        // Gson's getAsJsonArray throws if content is not an array; each element is
                        // read later as a record with date and content fields.
                        mCurrentDatas = result.getContent().getAsJsonArray();
                        if (mCurrentDatas != null) {
                            updateValuesByFilter();
                        }
                    } else {
                        Utility.getErrMessage(errcode, null);
                        // Of the error codes, only the not-logged-in one shows the user anything.
                        if (errcode == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionForaBloodPressureActivity.this,
                                    getText(R.string.dialog_message_token_invalid),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // On a transport failure, both charts are redrawn with empty data.
                fakeGyroData();
            }
        });

    }

    /**
     * Rebuilds both maps from mCurrentDatas, one entry per record date, then redraws both charts.
     * Each record's key is its day offset from the window start held in today.
     */
    private void updateValuesByFilter() {
        dataResultA1 = new HashMap<Integer, ControlDataSet>();
        dataResultB1 = new HashMap<Integer, ControlDataSet>();
        for (int index = 0; index < mCurrentDatas.size(); index++) {
            JsonObject jsonAverage = mCurrentDatas.get(index).getAsJsonObject();
            String strDate = jsonAverage.get("date").getAsString();

            // Local copy of the field. The window logic below repeats prepareDate's snapping,
            // which leaves today unchanged because prepareDate already put it on the window start.
            int mDataSize = DetectionForaBloodPressureActivity.this.mDataSize;
            if (mDataSize == 7) {

                today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                mTotalDurationDay = 7;
            } else if (mDataSize == 90) {
                today.set(Calendar.DATE, 1);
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
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.DATE, 1);
                calendar1.set(Calendar.YEAR, today.get(Calendar.YEAR));
                calendar1.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
                calendar1.setTimeInMillis(calendar1.getTimeInMillis());
                int maxDayofNextMonth = calendar1
                        .getActualMaximum(Calendar.DATE);
                mTotalDurationDay += maxDayofNextMonth;

                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(Calendar.DATE, 1);
                calendar2.set(Calendar.YEAR, today.get(Calendar.YEAR));
                calendar2.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
                calendar2.setTimeInMillis(calendar2.getTimeInMillis());
                int maxDayofNextNextMonth = calendar2
                        .getActualMaximum(Calendar.DATE);
                mTotalDurationDay += maxDayofNextNextMonth;
            } else if (mDataSize == 365) {
                today.set(Calendar.DATE, 1);
                today.set(Calendar.MONTH, 0);
                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);

            }

            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            Date date = null;
            try {
                date = DATE_PATTERN.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A date that fails to parse is skipped, and the loop goes on with the next record.
            if (date == null) {
                continue;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Whole-day offset, rounded to absorb daylight-saving shifts; e.g. a record on
            // 2024-03-05 in a week from 2024-03-03 gives 2. Offsets below 0 or at or past
            // mTotalDurationDay are stored but never read by setData.
            int days = (int) Math.round((calendar.getTime().getTime() - today
                    .getTimeInMillis()) / (double) DateUtils.DAY_IN_MILLIS);

            JsonArray jsondetails = jsonAverage.get("content").getAsJsonArray();

            // Both values come from the last element of the day's content array, so the last
            // reading in that array stands for the day. An empty array makes get(-1) throw.
            float smaller = jsondetails
                    .get(jsondetails.size() - 1).getAsJsonObject()
                    .get("data").getAsJsonObject()
                    .get("SystolicPressure").getAsFloat();
            float larger = jsondetails
                    .get(jsondetails.size() - 1).getAsJsonObject()
                    .get("data").getAsJsonObject()
                    .get("DiastolicPressure").getAsFloat();

            ControlDataSet dataSet1 = new DetectionForaBloodPressureActivity.ControlDataSet();
            ControlDataSet dataSet2 = new DetectionForaBloodPressureActivity.ControlDataSet();

            // Values are truncated to int; a second record with the same date overwrites the
            // earlier one for that day.
            dataSet1.inCircle = (int) smaller;
            dataResultA1.put(days, dataSet1);

            dataSet2.inCircle = (int) larger;
            dataResultB1.put(days, dataSet2);
        }
        setBarData(mChart1, false, 0);
        setBarData(mChart2, false, 1);
    }

    /**
     * Clears the data of both charts and redraws them.
     */
    private void fakeGyroData() {
        float val1 = 0;
        float val2 = 0;
        float val3 = 0;
        float val4 = 0;
        float val5 = 0;
        float val6 = 0;
        for (int index = 0; index < 360; index++) {
            val1 = (int) (Math.random() * (255));
            val2 = (int) (Math.random() * (255));
            val3 = (int) (Math.random() * (255));
            val4 = (int) (Math.random() * (255));
            val5 = (int) (Math.random() * (255));
            val6 = (int) (Math.random() * (255));
        }
        // With fresh empty maps, setData draws 0 for every day and setBarData keeps its default 0
        // to 100 axis.
        dataResultA1 = new HashMap<Integer, ControlDataSet>();
        dataResultB1 = new HashMap<Integer, ControlDataSet>();
        setBarData(mChart1, false, 0);
        setBarData(mChart2, false, 1);
    }

    /**
     * Sets up axes, marker and interaction for one chart, then scales the y axis from the map
     * chosen by chartIndex (0 uses dataResultA1, any other value dataResultB1). It fills the chart
     * through setData and sets the visible x range from whichever period button is selected.
     */
    public void setBarData(LineChart chart, boolean xLabelType,
                           final int chartIndex) {
        chart.getDescription().setEnabled(false);

        // 设置是否可以触摸
        chart.setTouchEnabled(true);

        // Both charts report selections to this activity's onValueSelected.
        chart.setOnChartValueSelectedListener(this);

        // 是否绘制背景
        chart.setDrawGridBackground(false);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(this,
                R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        // 是否可以拖拽
        chart.setDragEnabled(true);

        // 是否可以缩放
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // The formatter gets the chart, whose x values setData sets to day-of-year positions, and
        // the year of the window start.
        DayAxisValueFormatterX customFormatter = new DayAxisValueFormatterX(
                chart, today.get(Calendar.YEAR));
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(5);
        xAxis.setValueFormatter(customFormatter);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        float average = 60;
        // Default 0 to 100 range, which stays in place when the chosen map is empty.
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

        // Scale the y axis to twice the average, or to just above the peak if it is far above the average
        if (chartIndex == 0 && dataResultA1.size() > 0) {
            float sum = 0f;
            float maxValue = 0f;
            for (Map.Entry<Integer, ControlDataSet> item : dataResultA1
                    .entrySet()) {
                ControlDataSet dataSet = item.getValue();
                sum += dataSet.inCircle;
                if (dataSet.inCircle > maxValue) {
                    maxValue = dataSet.inCircle;
                }
            }
            // E.g. readings 120, 130, 140 give average 130; the peak is not above 260, so the axis
            // max is 260. Readings 10, 10, 100 give average 40; 100 exceeds 80, so tmpTop is 51
            // and the axis max is 102, just above the peak.
            average = sum / dataResultA1.size();
            float tmpTop = average;
            if (maxValue > average * 2) {
                tmpTop = (maxValue / 2) + 1;
            }
            leftAxis.setAxisMaximum(tmpTop * 2);
        } else if (chartIndex != 0 && dataResultB1.size() > 0) {
            // The same scaling applies to dataResultB1 for every chart index other than 0.
            float sum = 0f;
            float maxValue = 0f;
            for (Map.Entry<Integer, ControlDataSet> item : dataResultB1
                    .entrySet()) {
                ControlDataSet dataSet = item.getValue();
                sum += dataSet.inCircle;
                if (dataSet.inCircle > maxValue) {
                    maxValue = dataSet.inCircle;
                }
            }
            average = sum / dataResultB1.size();
            float tmpTop = average;
            if (maxValue > average * 2) {
                tmpTop = (maxValue / 2) + 1;
            }
            leftAxis.setAxisMaximum(tmpTop * 2);
        }
        chart.setScaleEnabled(false);

        // The view range follows the selected button, not mDataSize. The season view allows up to
        // 36 days on screen, the month view 32, and every other case about 8.8 days, with zoom
        // reset and horizontal scaling off.
        if (txvSeason.isSelected()) {
            setData(chart, mTotalDurationDay, xLabelType, chartIndex);
            chart.setVisibleXRangeMaximum(36);
            chart.setScaleMinima((float) 0.1, 1);
            chart.zoom((float) 0.1, 1, 0, 0);// max

            chart.setScaleXEnabled(true);
        } else if (txvMonth.isSelected()) {

            setData(chart, mTotalDurationDay, xLabelType, chartIndex);
            chart.setVisibleXRangeMaximum(32);
            chart.setScaleMinima((float) 0.3, 1);

            chart.zoom((float) 0.3, 1, 0, 0);// max

            chart.setScaleXEnabled(true);
        } else {
            setData(chart, mTotalDurationDay, xLabelType, chartIndex);
            chart.setVisibleXRangeMaximum(8.8f);
            chart.fitScreen();
            chart.setScaleXEnabled(false);
        }

        // The Y animation runs on every redraw, while animateX in setData runs only when a chart
        // gets its first dataset.
        chart.animateY(1500);
        chart.centerViewToY(30, YAxis.AxisDependency.LEFT);
    }

    class ControlDataSet {
        int larger;
        int smaller;
        /**
         * Holds the truncated reading for one day, the value setBarData and setData read.
         */
        int inCircle;
    }

    /**
     * Creates count entries, one per day of the window, at x = mDays + index + 1, using 0 for days
     * missing from the map. If the chart already has a dataset it is updated in place, so the
     * colours, fill and legend in the else branch apply only the first time a chart gets data.
     */
    private void setData(final LineChart chart, int count, boolean xLabelType,
                         final int chartIndex) {

        ArrayList<Entry> controlSet1 = new ArrayList<Entry>();
        for (int index = 0; index < count; index++) {
            float val = (float) 0;
            if (chartIndex == 0) {

                ControlDataSet list = dataResultA1.get(index);

                if (list != null) {
                    float max = dataResultA1.get(index).inCircle;
                    val = max;
                }
            } else {
                ControlDataSet list = dataResultB1.get(index);
                if (list != null) {
                    float max = dataResultB1.get(index).inCircle;
                    val = max;
                }
            }

            // E.g. mDays 62 and index 2 give x 65, the day of the year of the window's third day.
            controlSet1.add(new Entry(mDays + index + 1, val));
        }

        LineDataSet set1 = null;

        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR); // 设置线的状态
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(controlSet1);
            // Visibility follows the AppController control flag on every redraw.
            set1.setVisible(AppController.getInstance().isControlSelect1());

            // The dataset, the data object and the chart are all notified, so the chart recomputes
            // its bounds from the replaced values before drawing.
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(controlSet1, getString(R.string.control_select_01));
            set1.setMode(LineDataSet.Mode.LINEAR); // 设置线的状态

            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);
            if (chartIndex == 0) {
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
            set1.setFormLineDashEffect(new DashPathEffect(
                    new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);
            // 这边虚线
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            // 此处是是否设置色块
            set1.setDrawFilled(true);

            // set the filled area
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet,
                                                 LineDataProvider dataProvider) {
                    // The fill reaches down to the axis minimum, which setBarData sets to 0.
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // set color of filled area
            if (Utils.getSDKInt() >= 18) {
                // drawables only supported on api level 18 and above
                if (chartIndex == 0) {
                    // Chart index 0 gets the blue fade and the other chart light green, matching
                    // the line colours set above.
                    set1.setFillDrawable(ContextCompat.getDrawable(
                            this, R.drawable.fade_detection_blue));
                } else {
                    set1.setFillDrawable(ContextCompat.getDrawable(
                            this, R.drawable.fade_detection_light_green));
                }
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            dataSets.add(set1); // add the datasets
            set1.setVisible(AppController.getInstance().isControlSelect1());

            // create a data object with the datasets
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
            // Every setBarData call in this class passes false, so the legend stays hidden.
            if (xLabelType) {
                l.setEnabled(true);
            } else {
                l.setEnabled(false);
            }
        }
        // Scroll to the week before today once the chart has been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Works from the real current date, not the window held in today, so the scroll
                // target is the same whichever window is shown.
                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(Calendar.MILLISECOND, 0);
                calendar2.set(Calendar.SECOND, 0);
                calendar2.set(Calendar.MINUTE, 0);
                calendar2.set(Calendar.HOUR_OF_DAY, 0);
                calendar2.set(Calendar.DAY_OF_MONTH, 1);
                calendar2.set(Calendar.MONTH, 0);
                // Integer division truncates to whole days; e.g. at noon on January 15 it gives
                // 14, so the view moves to x 7.
                int days = (int) (((System.currentTimeMillis() - calendar2
                        .getTimeInMillis()) / 1000) / 60 / 60 / 24);

                chart.moveViewToX(days - 7);
            }
        }, 400);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Logs the selected entry and the visible and overall ranges of mChart1, even when the
        // selection was made on mChart2.
        Log.i("Entry selected", e.toString());

        Log.i("LOW HIGH", "low: " + mChart1.getLowestVisibleX() + ", high: "
                + mChart1.getHighestVisibleX());

        Log.i("MIN MAX", "xMin: " + mChart1.getXChartMin() + ", xMax: "
                + mChart1.getXChartMax() + ", yMin: " + mChart1.getYChartMin()
                + ", yMax: " + mChart1.getYChartMax());
    }

    @Override
    public void onNothingSelected() {
    }

}
