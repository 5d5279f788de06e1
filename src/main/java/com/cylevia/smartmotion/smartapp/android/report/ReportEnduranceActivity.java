/*
 * Shows a line chart of endurance self-test records for a week, a three-month quarter or a
 * calendar year, fetched from a server and narrowed to one combination of style, duration and
 * difficulty. prepareDate snaps the shared Calendar today to the start of the chosen period and
 * works out its length in days. It then passes the period's start and end strings to
 * updateRecordDetail, whose asynchronous callback stores the records, counts each combination in
 * filterList and makes the most frequent one the current filter. updateValuesByFilter averages the
 * per-record content sizes for each day offset into enduranceResult, and setBarData with setData
 * plots one point per day of the period. The range tab and the three filter values live in the
 * AppController singleton, so they outlast this activity; the arrows, range tabs and filter
 * dialogs change today, mDataSize or those values and then rerun the relevant part of this chain.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

/**
 * Registers itself as the chart's value-selection listener inside setBarData; the two callbacks at
 * the end of the class only log or do nothing.
 */
public class ReportEnduranceActivity extends Activity implements OnChartValueSelectedListener {

    /**
     * Used both to format the period bounds sent to the server and to parse each record's
     * item_datetime, so both sides are read in the device's default time zone.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formats the day-first label in txtDuration that shows the first and last day of the period.
     */
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");

    private LineChart mChart;
    private SharedAccount mAccount = null;

    /**
     * Records from the last reply; null until the first successful fetch, and replaced by an empty
     * array when a fetch fails. updateValuesByFilter walks this array each time a filter changes,
     * without sending a new request.
     */
    private JsonArray mCurrentDatas;
    /**
     * Day offset from the period start mapped to a chart value: first the summed content sizes of
     * the matching records on that day, then, after the averaging pass, the integer average per
     * record.
     */
    private Map<Integer, Integer> enduranceResult = new HashMap<Integer, Integer>();
    /**
     * Day offset mapped to how many matching records fell on that day; it is the divisor in the
     * averaging pass.
     */
    private Map<Integer, Integer> enduranceSizeResult = new HashMap<Integer, Integer>();
    /**
     * Encoded filter combination mapped to how many fetched records carry it. Rebuilt on every
     * successful reply and read by isConditionAvailable to decide which dialog rows to show.
     */
    private Map<Long, Integer> filterList = new HashMap<>();

    private ProgressDialog mProgressDialog = null;

    /**
     * Range selector: 7 for a week, 90 for a quarter, 365 for a year. It decides how prepareDate
     * snaps today and how the arrows step; the real length of the period goes into
     * mTotalDurationDay instead, e.g. 92 for a July quarter or 366 in a leap year.
     */
    private int mDataSize = 7;
    /**
     * Zero-based day offset of the period start from 1 January of today's year; setData adds it to
     * every x value so points sit at their day-of-year position.
     */
    private int mDays = 1;
    /**
     * Start of the displayed period once prepareDate has run: midnight on the week's Sunday, on
     * the quarter's first day or on 1 January. The arrows move it, the week, quarter and year tabs
     * reset it to now, and updateValuesByFilter measures record days against it.
     */
    private Calendar today = Calendar.getInstance();
    private IAxisValueFormatter xAxisFormatter;

    private ImageView imvNext;
    private ImageView imvLast;
    private TextView imvCancel;
    private ImageView imvShare;
    private Dialog dialog;
    private TextView txvDay;
    private TextView txvWeek;
    private TextView txvMonth;
    private TextView txvSeason;
    private TextView txvType;
    private TextView txvTime;
    private TextView txvDifficulty;
    private TextView txtDuration;
    /**
     * Number of days in the current period, set by prepareDate and again in updateValuesByFilter;
     * setData draws exactly this many points.
     */
    int mTotalDurationDay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_report_endurance);

        Intent intent = getIntent();
        Bundle extras = intent.getBundleExtra("BUNDLE_RECORD");

        // Its session id and token are put into the login block of every fetch.
        mAccount = new SharedAccount();
        today = Calendar.getInstance();

        txtDuration = findViewById(R.id.txtDuration);
        imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imvShare = findViewById(R.id.txtShare);
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android 13 this asks for WRITE_EXTERNAL_STORAGE. Request code 0 is handled
                // in onRequestPermissionsResult. A grant does not take the screenshot; the user
                // has to tap share again.
                int PermissionStorage = ContextCompat.checkSelfPermission(ReportEnduranceActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && PermissionStorage != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ReportEnduranceActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    // Utility.takeScreenshot returns the path of the saved image. This branch runs
                    // when the permission is held, or on Android 13 and above, where the
                    // permission is not requested at all.
                    String filePath = Utility.takeScreenshot(ReportEnduranceActivity.this);
                    File mFile = new File(filePath);

                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("image/*");

                    // Wraps the file in a content URI under the authority made of the package name
                    // plus .fileprovider; getUriForFile throws IllegalArgumentException if no
                    // provider with that authority covers the file.
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", mFile);

                    PackageManager pm = getPackageManager();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    String type = "image/*";
                    shareIntent.setType(type);

                    // The chooser is built around an empty Intent; the share targets are the
                    // explicit intents added below through EXTRA_INITIAL_INTENTS.
                    Intent openInChooser = Intent.createChooser(new Intent(), getString(R.string.share));
                    List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                    for (int i = 0; i < resInfo.size(); i++) {
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        // Only image ACTION_SEND handlers whose package name contains one of these
                        // four substrings are offered; if none is installed, the chooser gets an
                        // empty array.
                        if (packageName.contains("naver.line") ||
                                packageName.contains("whatsapp") ||
                                packageName.contains("facebook") ||
                                packageName.contains("tencent.mm")) {
                            Intent intent2 = new Intent();
                            intent2.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent2.setAction(Intent.ACTION_SEND);
                            intent2.setType(type);
                            intent2.putExtra(Intent.EXTRA_STREAM, photoURI);
                            // Lets the chosen app read the content URI without holding a storage
                            // permission of its own.
                            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intentList.add(new LabeledIntent(intent2, packageName, ri.loadLabel(pm), ri.icon));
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
            public void onClick(View v) {
                if (mDataSize == 7) {
                    // Steps 7 calendar days, so a clock change cannot keep it in the same week.
                    // prepareDate then snaps the result back to the start of the week.
                    today.add(Calendar.DAY_OF_MONTH, 7);
                } else if (mDataSize == 90) {
                    int mon = today.get(Calendar.MONTH);

                    // After prepareDate the month is 0, 3, 6 or 9 and the day is 1, so this moves
                    // one quarter ahead: from October it wraps to January of the next year,
                    // otherwise it adds three months. Day 1 keeps set(MONTH) from rolling into a
                    // later month.
                    if (mon >= 9) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 0);
                        today.set(Calendar.YEAR, year + 1);
                    }else today.set(Calendar.MONTH, mon + 3);
                } else if (mDataSize == 365) {
                    // today is 1 January here, so adding a year never runs into a missing leap
                    // day.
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
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, -7);
                } else if (mDataSize == 90) {
                    int mon = today.get(Calendar.MONTH);

                    // Mirror of the forward step: a January quarter goes back to October of the
                    // previous year, any other quarter start moves back three months.
                    if (mon < 3) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 9);
                        today.set(Calendar.YEAR, year - 1);
                    } else today.set(Calendar.MONTH, mon - 3);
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
                // Each other range tab resets today to the current date, so a newly chosen range
                // starts from the period containing now. The range code (0 to 3) lives in
                // AppController, so it survives into the next onCreate.

                if (AppController.getInstance().getEnduranceDuration() == 0) return;
                AppController.getInstance().setEnduranceDuration(0);

                txvDay.setSelected(true);
                txvWeek.setSelected(false);
                txvMonth.setSelected(false);
                txvSeason.setSelected(false);

                // The day tab leaves mDataSize and today unchanged and only redraws; setBarData
                // then falls into its last branch because neither the quarter nor the year tab is
                // selected, giving the week-style view.
                setBarData(mChart);
                mChart.invalidate();
            }
        });
        txvWeek = findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppController.getInstance().getEnduranceDuration() == 1) return;
                AppController.getInstance().setEnduranceDuration(1);
                today = Calendar.getInstance();

                txvDay.setSelected(false);
                txvWeek.setSelected(true);
                txvMonth.setSelected(false);
                txvSeason.setSelected(false);

                // prepareDate snaps the fresh today to the Sunday of this week and sends a new
                // request; its reply then picks a new filter combination.
                mDataSize = 7;
                prepareDate();
            }
        });
        txvMonth = findViewById(R.id.txvMonth);
        txvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppController.getInstance().getEnduranceDuration() == 2) return;
                AppController.getInstance().setEnduranceDuration(2);
                today = Calendar.getInstance();

                txvDay.setSelected(false);
                txvWeek.setSelected(false);
                txvMonth.setSelected(true);
                txvSeason.setSelected(false);

                mDataSize = 90;
                prepareDate();
            }
        });
        txvSeason = findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppController.getInstance().getEnduranceDuration() == 3) return;
                AppController.getInstance().setEnduranceDuration(3);
                today = Calendar.getInstance();

                txvDay.setSelected(false);
                txvWeek.setSelected(false);
                txvMonth.setSelected(false);
                txvSeason.setSelected(true);

                mDataSize = 365;
                prepareDate();
            }
        });
        txvType = findViewById(R.id.txvType);
        txvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Dialog is built on each tap and kept in the field so the row listeners can
                // dismiss it.
                dialog = new Dialog(ReportEnduranceActivity.this, R.style.selectorDialog);
                dialog.setContentView(R.layout.dialog_endurance_type);
                RelativeLayout rllType1 = dialog.findViewById(R.id.rllType1);
                RelativeLayout rllType2 = dialog.findViewById(R.id.rllType2);
                RelativeLayout rllType3 = dialog.findViewById(R.id.rllType3);
                RelativeLayout rllType4 = dialog.findViewById(R.id.rllType4);

                // A row stays visible only if some fetched record has that style; before the first
                // successful reply filterList is empty, so every row is hidden.
                if (!isConditionAvailable(0, -1, -1))
                    rllType1.setVisibility(View.GONE);
                if (!isConditionAvailable(1, -1, -1))
                    rllType2.setVisibility(View.GONE);
                if (!isConditionAvailable(2, -1, -1))
                    rllType3.setVisibility(View.GONE);
                if (!isConditionAvailable(3, -1, -1))
                    rllType4.setVisibility(View.GONE);

                rllType1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEnduranceType(0);
                        // Works on the records already fetched: only the local filtering and the
                        // chart are recomputed, and no request is sent.
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();

                        txvType.setText(R.string.muscle_endurance_type_01);
                        dialog.dismiss();
                    }
                });
                rllType2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEnduranceType(1);
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();

                        txvType.setText(R.string.muscle_endurance_type_02);
                        dialog.dismiss();
                    }
                });
                rllType3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEnduranceType(2);
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();

                        txvType.setText(R.string.muscle_endurance_type_03);
                        dialog.dismiss();
                    }
                });
                rllType4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEnduranceType(3);
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();

                        txvType.setText(R.string.muscle_endurance_type_04);
                        dialog.dismiss();
                    }
                });
                // Dims the activity behind the dialog by a factor of 0.8.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.dimAmount = 0.8f;
                dialog.getWindow().setAttributes(params);
                dialog.show();
            }
        });
        txvTime = findViewById(R.id.txvForce);
        txvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rllItem1;
                RelativeLayout rllItem2;
                RelativeLayout rllItem3;
                RelativeLayout rllItem4;
                RelativeLayout rllItem5;
                RelativeLayout rllItem6;

                dialog = new Dialog(ReportEnduranceActivity.this, R.style.selectorDialog);
                dialog.setContentView(R.layout.dialog_time);

                rllItem1 = dialog.findViewById(R.id.rllItem1);
                rllItem2 = dialog.findViewById(R.id.rllItem2);
                rllItem3 = dialog.findViewById(R.id.rllItem3);
                rllItem4 = dialog.findViewById(R.id.rllItem4);
                rllItem5 = dialog.findViewById(R.id.rllItem5);
                rllItem6 = dialog.findViewById(R.id.rllItem6);

                // Passing -1 for style and difficulty means only the duration index is tested; -1
                // can never match, because isConditionAvailable skips any stored part equal to -1.
                if (!isConditionAvailable(-1, 0, -1))
                    rllItem1.setVisibility(View.GONE);
                if (!isConditionAvailable(-1, 1, -1))
                    rllItem2.setVisibility(View.GONE);
                if (!isConditionAvailable(-1, 2, -1))
                    rllItem3.setVisibility(View.GONE);
                if (!isConditionAvailable(-1, 3, -1))
                    rllItem4.setVisibility(View.GONE);
                if (!isConditionAvailable(-1, 4, -1))
                    rllItem5.setVisibility(View.GONE);
                if (!isConditionAvailable(-1, 5, -1))
                    rllItem6.setVisibility(View.GONE);

                rllItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Indexes 0 to 5 stand for the record durations 30, 60, 90, 120, 150 and
                        // 180, mapped the same way in the reply handler and in
                        // updateValuesByFilter.
                        AppController.getInstance().setEnduranceTime(0);
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();

                        txvTime.setText(R.string.time_type_01);
                        dialog.dismiss();
                    }
                });
                rllItem2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEnduranceTime(1);
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();

                        txvTime.setText(R.string.time_type_02);
                        dialog.dismiss();
                    }
                });
                rllItem3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEnduranceTime(2);
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();

                        txvTime.setText(R.string.time_type_03);
                        dialog.dismiss();
                    }
                });
                rllItem4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEnduranceTime(3);
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();

                        txvTime.setText(R.string.time_type_04);
                        dialog.dismiss();
                    }
                });
                rllItem5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEnduranceTime(4);
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();

                        txvTime.setText(R.string.time_type_05);
                        dialog.dismiss();
                    }
                });
                rllItem6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEnduranceTime(5);
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();

                        txvTime.setText(R.string.time_type_06);
                        dialog.dismiss();
                    }
                });
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.dimAmount = 0.8f;
                dialog.getWindow().setAttributes(params);
                dialog.show();
            }
        });
        txvDifficulty = findViewById(R.id.txvDifficulty);
        txvDifficulty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rllItem1;
                RelativeLayout rllItem2;
                RelativeLayout rllItem3;
                RelativeLayout rllItem4;

                dialog = new Dialog(ReportEnduranceActivity.this, R.style.selectorDialog);
                dialog.setContentView(R.layout.dialog_endurance_difficulty);

                rllItem1 = dialog.findViewById(R.id.rllItem1);
                rllItem2 = dialog.findViewById(R.id.rllItem2);
                rllItem3 = dialog.findViewById(R.id.rllItem3);
                rllItem4 = dialog.findViewById(R.id.rllItem4);

                // Same check for the difficulty held in the hundreds part of each filterList key.
                if (!isConditionAvailable(-1, -1, 0))
                    rllItem1.setVisibility(View.GONE);
                if (!isConditionAvailable(-1, -1, 1))
                    rllItem2.setVisibility(View.GONE);
                if (!isConditionAvailable(-1, -1, 2))
                    rllItem3.setVisibility(View.GONE);
                if (!isConditionAvailable(-1, -1, 3))
                    rllItem4.setVisibility(View.GONE);

                rllItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Difficulty values are compared directly with item_difficulty, with no
                        // mapping step.
                        AppController.getInstance().setEnduranceDifficulty(0);
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();
                        txvDifficulty.setText(R.string.difficulty_type_01);
                        dialog.dismiss();
                    }
                });
                rllItem2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEnduranceDifficulty(1);
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();
                        txvDifficulty.setText(R.string.difficulty_type_02);
                        dialog.dismiss();
                    }
                });
                rllItem3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEnduranceDifficulty(2);
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();
                        txvDifficulty.setText(R.string.difficulty_type_03);
                        dialog.dismiss();
                    }
                });
                rllItem4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEnduranceDifficulty(3);
                        updateValuesByFilter();
                        setBarData(mChart);
                        mChart.invalidate();
                        txvDifficulty.setText(R.string.difficulty_type_04);
                        dialog.dismiss();
                    }
                });
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.dimAmount = 0.8f;
                dialog.getWindow().setAttributes(params);
                dialog.show();
            }
        });

        mChart = findViewById(R.id.chart1);

        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);
        // Restores the range tab from AppController. For 0, the day tab, no tab is selected and
        // mDataSize keeps its default of 7, so the screen opens on a week.
        if (AppController.getInstance().getEnduranceDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if (AppController.getInstance().getEnduranceDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 90;
        } else if (AppController.getInstance().getEnduranceDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }

        // Labels are set from the stored filter first so they show at once; prepareDate then
        // starts the fetch, whose reply overwrites all three filter values.
        updateFilterText();
        prepareDate();
    }

    /**
     * Public with a View parameter so it can serve as a click handler; it closes the screen the
     * same way imvCancel does.
     */
    public void onCancelClick(View v) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0, sent by the share button, is acted on.
        switch (requestCode) {
            case 0:
                // Check Permissions Granted or not
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied

                    Toast.makeText(ReportEnduranceActivity.this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    // Denying the storage permission closes the whole report screen, not just the
                    // share action.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void updateFilterText() {
        // Any value other than 1, 2 or 3, including 0 and out-of-range values, shows the first
        // label; the time and difficulty chains below fall back the same way.
        if (AppController.getInstance().getEnduranceType() == 1) txvType.setText(R.string.muscle_endurance_type_02);
        else if (AppController.getInstance().getEnduranceType() == 2) txvType.setText(R.string.muscle_endurance_type_03);
        else if (AppController.getInstance().getEnduranceType() == 3) txvType.setText(R.string.muscle_endurance_type_04);
        else txvType.setText(R.string.muscle_endurance_type_01);

        if (AppController.getInstance().getEnduranceTime() == 1) txvTime.setText(R.string.time_type_02);
        else if (AppController.getInstance().getEnduranceTime() == 2) txvTime.setText(R.string.time_type_03);
        else if (AppController.getInstance().getEnduranceTime() == 3) txvTime.setText(R.string.time_type_04);
        else if (AppController.getInstance().getEnduranceTime() == 4) txvTime.setText(R.string.time_type_05);
        else if (AppController.getInstance().getEnduranceTime() == 5) txvTime.setText(R.string.time_type_06);
        else txvTime.setText(R.string.time_type_01);

        if (AppController.getInstance().getEnduranceDifficulty() == 1) txvDifficulty.setText(R.string.difficulty_type_02);
        else if (AppController.getInstance().getEnduranceDifficulty() == 2) txvDifficulty.setText(R.string.difficulty_type_03);
        else if (AppController.getInstance().getEnduranceDifficulty() == 3) txvDifficulty.setText(R.string.difficulty_type_04);
        else txvDifficulty.setText(R.string.difficulty_type_01);
    }

    /**
     * Aligns today to the start of the current period, sets mTotalDurationDay and mDays, writes
     * the period label and starts the fetch. setData reads mDays and mTotalDurationDay, so they
     * only match the shown period after this has run.
     */
    private void prepareDate() {
        mTotalDurationDay = 0;

        if (mDataSize == 7) {
            // 1 is Calendar.SUNDAY. The week is taken to begin on Sunday whatever the default
            // locale says, so this lands on the Sunday that starts the week.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            today.set(Calendar.DAY_OF_WEEK, 1);

            mTotalDurationDay = 7;
        } else if (mDataSize == 90) {
            // Day 1 is set before the month so the change of month cannot overflow, e.g. from the
            // 31st into a 30-day month. Months 0 to 11 then collapse to 0, 3, 6 or 9.
            today.set(Calendar.DAY_OF_MONTH, 1);

            int mon = today.get(Calendar.MONTH);

            if (mon < 3) today.set(Calendar.MONTH, 0);
            else if (mon >= 3 && mon < 6) today.set(Calendar.MONTH, 3);
            else if (mon >= 6 && mon < 9) today.set(Calendar.MONTH, 6);
            else if (mon >= 9) today.set(Calendar.MONTH, 9);

            // Days in the first month of the quarter; the next two months are added below, e.g. 31
            // + 28 + 31 = 90 for a January quarter in a non-leap year.
            mTotalDurationDay = today.getActualMaximum(Calendar.DATE);

            // A fresh Calendar starts at the current moment, so day 1 is set first to keep the
            // month change from rolling over; the month reaches at most 11 because the quarter
            // start is at most 9.
            Calendar cal01 = Calendar.getInstance();
            cal01.set(Calendar.DAY_OF_MONTH, 1);
            cal01.set(Calendar.YEAR, today.get(Calendar.YEAR));
            cal01.set(Calendar.MONTH, (today.get(Calendar.MONTH) + 1));
            // Setting the time from its own millis makes the calendar work out all fields from the
            // changes above before the month length is read.
            cal01.setTimeInMillis(cal01.getTimeInMillis());

            int mday1 = cal01.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay = mTotalDurationDay + mday1;

            Calendar cal02 = Calendar.getInstance();
            cal02.set(Calendar.DAY_OF_MONTH, 1);
            cal02.set(Calendar.YEAR, today.get(Calendar.YEAR));
            cal02.set(Calendar.MONTH, (today.get(Calendar.MONTH) + 2));
            cal02.setTimeInMillis(cal02.getTimeInMillis());

            int mday2 = cal02.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay = mTotalDurationDay + mday2;
        } else if (mDataSize == 365) {
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, 0);

            // 365 or 366, depending on today's year.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        // Truncates to midnight so both the request start and the day offsets in
        // updateValuesByFilter count from the start of a day.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);

        final Calendar calStart = Calendar.getInstance();
        calStart.setTimeInMillis(today.getTimeInMillis());
        calStart.set(Calendar.MILLISECOND, 0);
        calStart.set(Calendar.SECOND, 0);
        calStart.set(Calendar.MINUTE, 0);
        calStart.set(Calendar.HOUR_OF_DAY, 0);
        calStart.set(Calendar.DAY_OF_MONTH, 1);
        calStart.set(Calendar.MONTH, 0);

        // Rounding absorbs the hour that a daylight-saving change adds or removes. Example: a
        // period starting on the first of March in a non-leap year gives 31 + 28 = 59. A week
        // whose Sunday falls in late December of the previous year counts from 1 January of that
        // earlier year, because calStart takes today's year.
        mDays = (int) Math.round((today.getTimeInMillis() - calStart.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        Date startDay = new Date();
        startDay.setTime((long) today.getTimeInMillis());

        Date endDay = new Date();
        // Request end: the midnight right after the last day, found by adding whole 24-hour days
        // to the start, e.g. the start plus 7 days for a week.
        endDay.setTime((long) today.getTimeInMillis() + ((long) mTotalDurationDay * 24 * 60 * 60 * 1000));

        Date endDay2 = new Date();
        // Last day included, used only for the label: a week shows its Sunday to the following
        // Saturday.
        endDay2.setTime((long) today.getTimeInMillis() + ((long) (mTotalDurationDay - 1) * 24 * 60 * 60 * 1000));

        String startDate = DATE_PATTERN.format(startDay);
        String endDate = DATE_PATTERN.format(endDay);

        txtDuration.setText(DATE_PATTERN_TITLE.format(startDay) + " ~ " + DATE_PATTERN_TITLE.format(endDay2));

        // The chart is redrawn only from the asynchronous reply, so the label changes at once
        // while the chart shows the previous period until the reply comes in; a reply that is not
        // OK leaves the chart as it was.
        updateRecordDetail(startDate, endDate);
    }

    /**
     * Posts one request with app, login and request blocks through the shared Retrofit instance
     * and handles the reply asynchronously. The content block asks for item_type 100 between the
     * two formatted datetimes.
     */
    private void updateRecordDetail(String startDay, String endDay) {

        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);

        JsonObject jAppObject = new JsonObject();
        jAppObject.addProperty("bundle_id", AppController.getInstance().getBundleId());
        jAppObject.addProperty("platform_type", 2);
        jAppObject.addProperty("version_name", AppController.getInstance().getVersionName());
        jAppObject.addProperty("version_code", AppController.getInstance().getVersionCode());
        // Matching uses language and country, a script ignored. Any other form, including other
        // Chinese variants, gets the default language_id.
        String languageCode = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        switch (languageCode) {
            case "zh_TW":
                jAppObject.addProperty("language_id", "1028");
                break;
            case "zh_CN":
                jAppObject.addProperty("language_id", "2052");
                break;
            default:
                jAppObject.addProperty("language_id", "1033");
                break;
        }

        // The id stored in Prefs under KEY_REGIST_UNIQUE_ID is sent as it is; nothing here checks
        // that it exists.
        jAppObject.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject jRequestObject = new JsonObject();
        jRequestObject.addProperty("category", "user");
        jRequestObject.addProperty("action", "userActivitySelfTestContentHistoryListByDateFilter");

        JsonObject jContentObject = new JsonObject();
        jContentObject.addProperty("item_type", 100);
        jContentObject.addProperty("start_datetime", startDay);
        jContentObject.addProperty("end_datetime", endDay);

        jRequestObject.add("content", jContentObject);

        JsonObject jLoginObject = new JsonObject();
        jLoginObject.addProperty("session_id", mAccount.getServiceSSOId());
        jLoginObject.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject jObject = new JsonObject();
        jObject.add("app", jAppObject);
        jObject.add("login", jLoginObject);
        jObject.add("request", jRequestObject);
        Call<GyroResponse> call = gyroApi.identityApi(jObject);
        // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on the
        // main thread, so the callbacks can touch views directly.
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // A reply without a body, such as an HTTP error status, falls through without any
                // message and leaves the chart and filters untouched.
                if (response != null && response.body() != null) {
                    GyroResponse gyroResponse = response.body();
                    if (gyroResponse.getResult() == Results.OK) {
                        // The content has to be a JSON array of records, each carrying item_style,
                        // item_duration, item_difficulty, item_datetime and item_data; Gson's
                        // getAsJsonArray throws IllegalStateException for anything else.
                        mCurrentDatas = gyroResponse.getContent().getAsJsonArray();
                        if (mCurrentDatas != null) {
                            // Stays 0 when there are no records, so an empty result selects style
                            // 0, difficulty 0 and duration index 0.
                            long selectedCondition = 0;
                            int conditionCount = 0;

                            // key = style * 10000 + difficulty * 100 + duration index;
                            // the most frequent combination becomes the selected filter
                            filterList = new HashMap<>();
                            for (int i = 0; i < mCurrentDatas.size(); i++) {
                                JsonObject jsonObject = mCurrentDatas.get(i).getAsJsonObject();

                                // Example: style 2, difficulty 1 and duration 90 give 20000 + 2 +
                                // 100 = 20102. Durations other than the six listed keep their raw
                                // value in the low part.
                                long key = jsonObject.get("item_style").getAsLong() * 10000;
                                long duration = jsonObject.get("item_duration").getAsLong();
                                if (duration == 30) duration = 0;
                                else if (duration == 60) duration = 1;
                                else if (duration == 90) duration = 2;
                                else if (duration == 120) duration = 3;
                                else if (duration == 150) duration = 4;
                                else if (duration == 180) duration = 5;
                                key = key + duration;
                                key = key + (jsonObject.get("item_difficulty").getAsLong() * 100);

                                // Strict less-than means the first key to reach a new highest
                                // count wins, so on a tie the combination that got there first
                                // stays selected.
                                if (filterList.get(key) != null) {
                                    int countItem = filterList.get(key);
                                    filterList.put(key, countItem += 1);
                                    if (conditionCount < countItem) {
                                        conditionCount = countItem;
                                        selectedCondition = key;
                                    }
                                } else {
                                    filterList.put(key, 1);
                                    if (conditionCount < 1) {
                                        conditionCount = 1;
                                        selectedCondition = key;
                                    }
                                }

                            }

                            // Decodes the winner: 20102 gives style 20102 / 10000 = 2, difficulty
                            // 102 / 100 = 1 and duration index 102 % 100 = 2. These values replace
                            // whatever the user had chosen before.
                            AppController.getInstance().setEnduranceType((int) (selectedCondition / 10000));
                            AppController.getInstance().setEnduranceDifficulty((int) ((selectedCondition % 10000) / 100));
                            AppController.getInstance().setEnduranceTime((int) ((selectedCondition % 10000) % 100));
                            updateFilterText();

                            // Builds the chart data for the filter just chosen and redraws.
                            updateValuesByFilter();
                        }
                    } else {
                        // The return value is not used; only a not-logged-in result shows a toast,
                        // and the previous chart stays on screen.
                        Utility.getErrMessage(gyroResponse.getResult(), null);
                        switch (gyroResponse.getResult()) {
                            case Results.Error_UserNotLoggedIn:
                                Toast.makeText(ReportEnduranceActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // A network failure empties the records and filterList, so every dialog row is
                // hidden and the chart draws all zeros; the stored filter values stay as they
                // were.
                mCurrentDatas = new JsonArray();
                filterList = new HashMap<>();
                updateValuesByFilter();
            }
        });

    }

    /**
     * Rebuilds enduranceResult from mCurrentDatas for the filter stored in AppController and
     * redraws. It needs mCurrentDatas to be set, which only the two fetch callbacks do.
     */
    private void updateValuesByFilter() {
        enduranceResult = new HashMap<>();
        enduranceSizeResult = new HashMap<>();

        int selectType = AppController.getInstance().getEnduranceType();
        int selectDifficulty = AppController.getInstance().getEnduranceDifficulty();
        int selectTime = AppController.getInstance().getEnduranceTime();

        for (int j = 0; j < mCurrentDatas.size(); j++) {

            JsonObject jsonObject = mCurrentDatas.get(j).getAsJsonObject();

            int enduranceType = jsonObject.get("item_style").getAsInt();
            int enduranceTime = jsonObject.get("item_duration").getAsInt();
            if (enduranceTime == 30) enduranceTime = 0;
            else if (enduranceTime == 60) enduranceTime = 1;
            else if (enduranceTime == 90) enduranceTime = 2;
            else if (enduranceTime == 120) enduranceTime = 3;
            else if (enduranceTime == 150) enduranceTime = 4;
            else if (enduranceTime == 180) enduranceTime = 5;
            int enduranceDifficulty = jsonObject.get("item_difficulty").getAsInt();

            // A record is kept only when all three parts equal the current selection, with its
            // duration first mapped to an index the same way as in the reply handler.
            if (enduranceType != selectType || enduranceDifficulty != selectDifficulty || enduranceTime != selectTime)
                continue;

            String testDateTimeString = jsonObject.get("item_datetime").getAsString();

            // Repeats prepareDate's alignment for each kept record; today is already at the period
            // start, so this leaves it in place and only computes mTotalDurationDay again.
            if (mDataSize == 7) {
                today.setFirstDayOfWeek(Calendar.SUNDAY);
                today.set(Calendar.DAY_OF_WEEK, 1);

                mTotalDurationDay = 7;
            } else if (mDataSize == 90) {
                today.set(Calendar.DAY_OF_MONTH, 1);

                int mon = today.get(Calendar.MONTH);
                if (mon < 3) today.set(Calendar.MONTH, 0);
                else if (mon >= 3 && mon < 6) today.set(Calendar.MONTH, 3);
                else if (mon >= 6 && mon < 9) today.set(Calendar.MONTH, 6);
                else if (mon >= 9) today.set(Calendar.MONTH, 9);

                mTotalDurationDay = today.getActualMaximum(Calendar.DATE);

                Calendar cal01 = Calendar.getInstance();
                cal01.set(Calendar.DAY_OF_MONTH, 1);
                cal01.set(Calendar.YEAR, today.get(Calendar.YEAR));
                cal01.set(Calendar.MONTH, (today.get(Calendar.MONTH) + 1));
                cal01.setTimeInMillis(cal01.getTimeInMillis());

                int mday1 = cal01.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay = mTotalDurationDay + mday1;

                Calendar cal02 = Calendar.getInstance();
                cal02.set(Calendar.DAY_OF_MONTH, 1);
                cal02.set(Calendar.YEAR, today.get(Calendar.YEAR));
                cal02.set(Calendar.MONTH, (today.get(Calendar.MONTH) + 2));
                cal02.setTimeInMillis(cal02.getTimeInMillis());

                int mday2 = cal02.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay = mTotalDurationDay + mday2;
            } else if (mDataSize == 365) {
                today.set(Calendar.DAY_OF_MONTH, 1);
                today.set(Calendar.MONTH, 0);

                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            Date date = null;
            try {
                // A record whose item_datetime does not fit the yyyy-MM-dd HH:mm:ss pattern is
                // logged and skipped.
                date = DATE_PATTERN.parse(testDateTimeString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                final Calendar calStart = Calendar.getInstance();
                calStart.setTimeInMillis((long) date.getTime());
                calStart.set(Calendar.HOUR_OF_DAY, 0);
                calStart.set(Calendar.MINUTE, 0);
                calStart.set(Calendar.SECOND, 0);
                calStart.set(Calendar.MILLISECOND, 0);

                // Whole days from the period start to the record's midnight, rounded to absorb a
                // daylight-saving hour. Example: a record from Tuesday 15:20 in a week starting on
                // Sunday gives 2. Records outside the period get negative or too-large offsets
                // that setData never reads.
                int day = (int) Math.round(((long) calStart.getTime().getTime() - (long) today.getTimeInMillis()) / 1000d / 60 / 60 / 24);

                String paramDataString = jsonObject.get("item_data").getAsString();
                // item_data holds a JSON object encoded as a string; the number of elements in its
                // content array is the value being charted.
                JsonObject jObject = new JsonParser().parse(paramDataString).getAsJsonObject();
                JsonArray jsonArrayGyroData = jObject.get("content").getAsJsonArray();

                // Example: two records on day 2 with 10 and 15 content elements give a sum of 25
                // and a count of 2.
                if (enduranceResult.get(day) != null) {
                    enduranceResult.put(day, enduranceResult.get(day) + jsonArrayGyroData.size());
                    enduranceSizeResult.put(day, enduranceSizeResult.get(day) + 1);
                } else {
                    enduranceResult.put(day, jsonArrayGyroData.size());
                    enduranceSizeResult.put(day, 1);
                }
            }
        }

            // Replaces each sum with the integer average per record, so 25 over 2 becomes 12.
            // Putting a value under an existing key is not a structural change, so the iteration
            // is not disturbed.
            for (Map.Entry<Integer, Integer> entry : enduranceResult.entrySet()) {
                int key = entry.getKey();
                int size = enduranceSizeResult.get(key);
                int sum = entry.getValue();
                sum = sum / size;

                enduranceResult.put(key, sum);
            }

        // Redraws even when no record matched, in which case every point is 0.
        setBarData(mChart);
    }

    // true if any recorded combination matches one of the given type, time or difficulty
    private boolean isConditionAvailable(int type, int time, int difficulty) {

        // Each key is split the same way as in the reply handler. The method returns true as soon
        // as any one tested part matches, ignoring the other two, so a style row stays visible
        // even if that style never occurs with the currently selected duration or difficulty.
        for (Map.Entry<Long, Integer> entry : filterList.entrySet()) {
            int savedType = (int) (entry.getKey() / 10000);
            int savedDifficulty = (int) ((entry.getKey() % 10000) / 100);
            int savedTime = (int) ((entry.getKey() % 10000) % 100);

            if(savedType != -1) {
                if (type == savedType) return true;
            }
            if(savedTime != -1) {
                if (time == savedTime) return true;
            }
            if(savedDifficulty != -1) {
                if (difficulty == savedDifficulty) return true;
            }
        }

        return false;
    }

    /**
     * Fills enduranceResult with five fixed sample points at day offsets 0, 5, 10, 15 and 20 and
     * redraws.
     */
    private void fakeGyroData() {
        for (int i = 0; i < 360; i++) {
            Math.random();
        }

        enduranceResult = new HashMap<Integer, Integer>();
        enduranceResult.put(0, 40);
        enduranceResult.put(5, 20);
        enduranceResult.put(10, 50);
        enduranceResult.put(15, 10);
        enduranceResult.put(20, 30);

        setBarData(mChart);
    }

    /**
     * Configures the chart on every call, then picks the zoom from the selected range tab and
     * plots through setData. It reads mDays and mTotalDurationDay as last set by prepareDate or
     * updateValuesByFilter.
     */
    public void setBarData(LineChart inChart) {

        Description description = inChart.getDescription();
        description.setEnabled(false);

        // enable touch gestures
        inChart.setTouchEnabled(true);

        // set listeners
        inChart.setOnChartValueSelectedListener(this);
        inChart.setDrawGridBackground(false);

        // A new marker view is made and attached on each call, replacing the previous one.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(inChart); // For bounds control
        inChart.setMarker(mv); // Set the marker to the chart

        // enable scaling and dragging
        inChart.setDragEnabled(true);
        inChart.setPinchZoom(true);

        XAxis xAxis = inChart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // Rebuilt on each call so the formatter always receives the year of the current period
        // start.
        xAxisFormatter = new DayAxisValueFormatterX(inChart, today.get(Calendar.YEAR));

        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(10);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = inChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);

        YAxis rightAxis = inChart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // The y range is fixed at 0 to 200 whatever the data, so the averages are drawn against
        // the same scale in every period.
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

        // Scaling is turned off first; the branches below turn horizontal scaling back on for the
        // quarter and year views only.
        mChart.setScaleEnabled(false);

        // The branch follows the selected tab, not mDataSize, so with the day tab or no tab
        // selected the week layout of the last branch is used.
        if(txvSeason.isSelected()) {
            setData(mTotalDurationDay);
            mChart.setVisibleXRangeMaximum(36);
            mChart.setScaleMinima(0.1f , 1f);
            mChart.zoom(0.1f, 1f, 0f, 0f);
            mChart.setScaleXEnabled(true);
        } else if(txvMonth.isSelected()) {
            setData(mTotalDurationDay);
            mChart.setVisibleXRangeMaximum(32);
            mChart.setScaleMinima(0.3f , 1f);
            mChart.zoom(0.3f, 1f, 0f, 0f);
            mChart.setScaleXEnabled(true);
        } else {
            setData(mTotalDurationDay);
            // At most about nine days are visible, so a 7-day week fits on one screen once
            // fitScreen has reset any zoom.
            mChart.setVisibleXRangeMaximum(8.8f);
            mChart.fitScreen();
            mChart.setScaleXEnabled(false);
        }
        // The y animation and the centering on y = 30 run on every redraw, including after each
        // filter choice.
        mChart.animateY(1500);
        mChart.centerViewToY(30f, leftAxis.getAxisDependency());
    }

    /**
     * Builds one entry for each of the count days of the period, then either updates the existing
     * data set or creates and styles a new one on first use.
     */
    private void setData(int count) {

        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            if (enduranceResult.get(i) != null) {
                float val = (float) enduranceResult.get(i);

                // x is the 1-based day of the year: with mDays at 59 the first day of the period
                // is plotted at 60. Days with no matching record get 0, so they show as drops to
                // the axis.
                values.add(new Entry(mDays + i + 1, val));
            } else {
                values.add(new Entry(mDays + i + 1, 0f));
            }
        }

        LineDataSet set1;

        // After the first call the chart already holds one data set; only its values are replaced
        // and the chart is told to recompute, so the styling in the else branch is applied once.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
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
            set1 = new LineDataSet(values, "Average times a day");

            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);
            set1.setColor(getColor(R.color.default_color_orange));
            set1.setCircleColor(getColor(R.color.default_color_orange));
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(2f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setDrawFilled(true);
            // The filled area reaches down to the left axis minimum, which setBarData fixes at 0.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mChart.getAxisLeft().getAxisMinimum();
                }
            });

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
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
            // The x animation plays only when the data set is first created; later redraws use the
            // y animation from setBarData.
            mChart.animateX(1500);

            // get the legend (only possible after setting data)
            Legend l = mChart.getLegend();
            l.setForm(Legend.LegendForm.SQUARE);
            l.setTextColor(Color.WHITE);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        }

        // Runs 400 ms later on the looper of the calling thread, after the chart has taken the new
        // data, to scroll the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Calendar calStart = Calendar.getInstance();
                calStart.set(Calendar.MILLISECOND, 0);
                calStart.set(Calendar.SECOND, 0);
                calStart.set(Calendar.MINUTE, 0);
                calStart.set(Calendar.HOUR_OF_DAY, 0);
                calStart.set(Calendar.DAY_OF_MONTH, 1);
                calStart.set(Calendar.MONTH, 0);

                // Zero-based day of the year for the current moment, by truncating division. It is
                // taken from now, not from today, so the view scrolls toward the current date even
                // when an earlier period is shown. Example: the tenth of February gives 40, and
                // the view moves to x = 33.
                int todayDay = (int) ((System.currentTimeMillis() - calStart.getTimeInMillis()) / 1000 / 60 / 60 / 24);

                // Puts the left edge of the view seven days before the current day's index.
                mChart.moveViewToX(todayDay - 7);
            }
        }, 400);
    }

    /**
     * Passes every key through unchanged, so back still finishes the activity as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs the tapped entry and the visible and full axis ranges.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());
        Log.i("LOW HIGH", "low: " + mChart.getLowestVisibleX() + ", high: " + mChart.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + mChart.getXChartMin() + ", xMax: " + mChart.getXChartMax() + ", yMin: " + mChart.getYChartMin() + ", yMax: " + mChart.getYChartMax());
    }

    /**
     * Clearing a selection needs no action.
     */
    @Override
    public void onNothingSelected() {
    }
}
