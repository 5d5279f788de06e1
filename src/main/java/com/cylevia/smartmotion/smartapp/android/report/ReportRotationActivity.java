/*
 * Shows a report of rotation measurements for a chosen week, quarter or calendar year, as two line
 * charts and a nine-zone grid of percentages and angles. onCreate wires the tabs, the navigation
 * arrows, the filter dialogs and the share button, then calls prepareDate. prepareDate snaps
 * `today` to the start of the period and calls updateRecordDetail, which posts an asynchronous
 * request. Its callback counts records per type and time, stores the most frequent pair in
 * AppController as the filter, and calls updateValuesByFilter. That method buckets the matching
 * records by day into the result maps, which setBarData, setData and updatePointLocation then
 * read. The filter dialogs depend on filterList, so they only offer options once a response has
 * arrived.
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
import com.google.gson.JsonParser;
import com.cylevia.smartmotion.smartapp.android.DayAxisValueFormatterX;
import com.cylevia.smartmotion.smartapp.android.MyMarkerView;
import com.cylevia.smartmotion.smartapp.android.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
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
 * The activity is its own chart selection listener, because setBarData registers `this` on both
 * charts; a selected value is only logged.
 */
public class ReportRotationActivity extends Activity implements OnChartValueSelectedListener{

    /**
     * Created fresh in onCreate. updateRecordDetail reads the session id and token from it for the
     * login block of every request.
     */
    private SharedAccount mAccount = null;
    private ProgressDialog mProgressDialog = null;

    private ImageView imvShare;
    private TextView imvCancel;
    private ImageView imvNext, imvLast;
    /**
     * Shows the period as "dd/MM/yy ~ dd/MM/yy", from the first day to the last day included, set
     * in prepareDate.
     */
    private TextView txtDuration;

    /**
     * The tabs' selected state matters beyond looks: setBarData checks txvSeason and txvMonth to
     * choose the chart zoom.
     */
    private TextView txvWeek, txvDay, txvMonth, txvSeason;

    private TextView txvType, txvTime;
    /**
     * Nine percentage labels, one per zone of the grid. updatePointLocation fills them, and the
     * down-right label takes the remainder up to 100.
     */
    private TextView txvCenter,txvTop, txvDown, txvLeft, txvRight, txvTopRight, txvTopLeft, txvDownLeft, txvDownRight;
    /**
     * Eight angle labels, one per compass direction; the grid shows no center angle.
     */
    private TextView txvTopD, txvDownD, txvLeftD, txvRightD, txvTopRightD, txvTopLeftD, txvDownLeftD, txvDownRightD;

    /**
     * Filled only by fakeGyroData with random values; the charts read the per-day result maps
     * instead.
     */
    private List<Float> lstValuesA, lstValuesB;
    private Map<Integer, Integer> enduranceResult;
    /**
     * The raw record array from the last successful response. It is kept so that
     * updateValuesByFilter can re-bucket it for a new type or time without another request.
     */
    private JsonArray mCurrentDatas;

    /**
     * Period mode. 7 means a week, 90 a calendar quarter and 365 a calendar year. The same three
     * literals are compared in the arrow handlers, prepareDate and updateValuesByFilter, so a new
     * mode must be added in all of them.
     */
    private int mDataSize = 7;
    /**
     * Zero-based day-of-year of the period start. setData adds it plus one to each bucket index,
     * so chart x values are one-based days of the year. Example: a period starting on 8 January
     * gives mDays 7, so its first point is x = 8.
     */
    private int mDays = 1;
    /**
     * Per-day buckets keyed by day offset from the period start (0 = first day). The A maps hold
     * left in/out data, B right in/out, C zone location. They hold sums while records are merged
     * and averages once updateValuesByFilter finishes.
     */
    private Map<Integer, RotationDataSetLeft> dataResultA1 = new HashMap<>();
    private Map<Integer, RotationDataSetRight> dataResultB1 = new HashMap<>();
    private Map<Integer, RotationDataSetLocation> dataResultC1 = new HashMap<>();
    /**
     * Number of records merged into each day bucket of the matching result map; it is the divisor
     * that turns the sums into averages.
     */
    private Map<Integer, Integer> dataSizeResultA1 = new HashMap<>();
    private Map<Integer, Integer> dataSizeResultB1 = new HashMap<>();
    private Map<Integer, Integer> dataSizeResultC1 = new HashMap<>();

    /**
     * Record count per combined key, built as style code × 10000 + duration index. The style codes
     * are 0, 10000 or 20000 and the duration index is 0–5, so style 180 with duration 90 gives key
     * 10002.
     */
    private Map<Long, Integer> filterList = new HashMap<>();

    private LineChart mChart1, mChart2;

    /**
     * Anchor for the period start. The arrow handlers move it, the tab handlers reset it to now,
     * and prepareDate aligns it and clears its time. setBarData also reads its year for the axis
     * labels.
     */
    private Calendar today = Calendar.getInstance();

    /**
     * Used both to format the request range and to parse each record's item_datetime, so both
     * sides must keep this layout. It is static and shared by every instance.
     */
    public final static SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final static SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");
    /**
     * Number of days in the current period: 7, the day count of the quarter's three months, or
     * 365/366. It sets how many chart points setData builds and where the end date falls.
     */
    int mTotalDurationDay = 0;

    /**
     * Shared by the type and time dialogs. Each option listener dismisses whichever dialog was
     * created last through this field.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects a window feature request once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fragment_report_rotation);

        getIntent().getBundleExtra("BUNDLE_RECORD");
        // Holds the session values sent with each request from this screen.
        mAccount = new SharedAccount();

        today = Calendar.getInstance();

        lstValuesA = new ArrayList<>();
        lstValuesB = new ArrayList<>();

        txtDuration = findViewById(R.id.txtDuration);

        imvShare = findViewById(R.id.txtShare);
        // Below Android 13 the write permission is checked first. If it is missing, the permission
        // is requested with code 0 and the click returns, so the user must tap share again after
        // granting. A denial closes the screen in onRequestPermissionsResult.
        imvShare.setOnClickListener((v) -> {
            // 沒有取得權限，向使用者要求允許權限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            }

            // 產生分享圖片
            String tmpPath = Utility.takeScreenshot(this);

            // 建立主要的對話窗
            File file = new File(tmpPath);
            // Builds a send intent of image type, not referred to again in this handler.
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);

            intentShareFile.setType("image/*");

            // The content URI uses the authority packageName + ".fileprovider". FileProvider
            // throws IllegalArgumentException if no provider with that authority is configured for
            // the screenshot's path.
            Uri uri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getPackageName()+".fileprovider",
                    file);

            PackageManager pm = this.getPackageManager();

            // Serves only as a query template, so that queryIntentActivities lists every activity
            // that accepts an image send.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*" );
            String title = getString(R.string.share);

            // The chooser wraps an empty intent; the share targets are supplied through
            // EXTRA_INITIAL_INTENTS below.
            Intent intentChooser = Intent.createChooser(new Intent(), title);
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(sendIntent, 0);

            List<LabeledIntent> intents = new ArrayList<>();

            // Keeps only activities whose package name contains one of four fixed substrings. Each
            // kept activity gets an explicit component, the image URI as EXTRA_STREAM and a read
            // grant so it can open the content URI. If nothing matches, the chooser gets an empty
            // array.
            for (int i = 0; i < resolveInfoList.size(); i++) {
                ResolveInfo resInfo = resolveInfoList.get(i);
                String packageName = resInfo.activityInfo.packageName;
                // 只保留 line, whatsApp, facebook 與 tencent.mm
                if (packageName.contains("naver.line") || packageName.contains("whatsapp")
                        || packageName.contains("facebook") || packageName.contains("tencent.mm")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Uses the package name as the source package, plus the activity's own label
                    // and icon, so each entry shows as that app in the chooser.
                    intents.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                }
            }

            // convert intentList to array
            LabeledIntent[] labeledIntents = intents.toArray(new LabeledIntent[intents.size()]);
            intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, labeledIntents);

            this.startActivity(intentChooser);
        });

        imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imvNext = findViewById(R.id.imvNext);
        imvNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Week
                if (mDataSize == 7) {
                    // Steps 7 calendar days, so a clock change cannot keep it in the same week.
                    // prepareDate afterwards re-snaps to Sunday and clears the time.
                    today.add(Calendar.DAY_OF_MONTH, 7);
                }
                // Month
                else if (mDataSize == 90) {
                    // Quarter mode steps three months. Months 9–11 wrap to January of the next
                    // year; otherwise 3 is added, for example July (6) → October (9). prepareDate
                    // has already set the day to 1, so these month changes cannot roll into a
                    // following month.
                    int month = today.get(Calendar.MONTH);
                    if (month >= 9) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, Calendar.JANUARY);
                        today.set(Calendar.YEAR, year + 1);
                    } else {
                        today.set(Calendar.MONTH, month + 3);
                    }
                }
                // Year
                else if (mDataSize == 365) {
                    // Year mode moves one year; the date is already 1 January after prepareDate,
                    // so only the year changes.
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year + 1);
                }
                // Re-aligns `today`, recomputes the range and title, and sends a new request; the
                // charts change only when the response arrives.
                prepareDate();
            }
        });

        imvLast = findViewById(R.id.imvLast);
        imvLast.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Week
                if (mDataSize == 7) {
                    // Goes back exactly seven days; prepareDate re-snaps to Sunday afterwards.
                    today.add(Calendar.DAY_OF_MONTH, -7);
                }
                // Month
                else if (mDataSize == 90) {
                    int month = today.get(Calendar.MONTH);
                    // Quarter mode going back: January–March wrap to October of the previous year,
                    // and any other quarter start drops three months, for example April (3) →
                    // January (0).
                    if (month < 3) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, Calendar.OCTOBER);
                        today.set(Calendar.YEAR, year - 1);
                    } else {
                        today.set(Calendar.MONTH, month - 3);
                    }
                }
                // Year
                else if (mDataSize == 365) {
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year - 1);
                }
                prepareDate();
            }
        });

        txvDay = findViewById(R.id.txvDay);
        txvDay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Duration 0 sends no request and leaves mDataSize and `today` unchanged. It only
                // redraws both charts and the grid from the data already loaded. With no tab but
                // this one selected, setBarData takes its week-style zoom branch.
                if (AppController.getInstance().getRotationDuration() != 0) {
                    AppController.getInstance().setRotationDuration(0);

                    txvDay.setSelected(true);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);

                    // mChart2 is the "top" chart and plots the right-side buckets; mChart1 plots
                    // the left-side buckets.
                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    updatePointLocation();
                }
            }
        });

        txvWeek = findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // today is reset to now inside the guard. prepareDate then snaps it to the start
                // of the period containing now and requests that range.
                if (AppController.getInstance().getRotationDuration() != 1) {
                    AppController.getInstance().setRotationDuration(1);
                    today = Calendar.getInstance();

                    txvDay.setSelected(false);
                    txvWeek.setSelected(true);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);

                    // mDataSize has to be set before prepareDate, because prepareDate chooses the
                    // alignment and day count from it.
                    mDataSize = 7;
                    prepareDate();
                }
            }
        });

        txvMonth = findViewById(R.id.txvMonth);
        txvMonth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppController.getInstance().getRotationDuration() != 2) {
                    AppController.getInstance().setRotationDuration(2);
                    today = Calendar.getInstance();

                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(true);
                    txvSeason.setSelected(false);

                    // The "Month" tab selects quarter mode (90), which aligns to January, April,
                    // July or October and spans three months.
                    mDataSize = 90;

                    prepareDate();
                }
            }
        });

        txvSeason = findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppController.getInstance().getRotationDuration() != 3) {
                    AppController.getInstance().setRotationDuration(3);
                    today = Calendar.getInstance();

                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(true);

                    // The "Season" tab selects year mode (365), which spans the whole calendar
                    // year from 1 January.
                    mDataSize = 365;

                    prepareDate();
                }
            }
        });

        txvType = findViewById(R.id.txvType);
        txvType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new dialog is built on every tap, so the hidden options always reflect the
                // current filterList.
                dialog = new Dialog(ReportRotationActivity.this, R.style.selectorDialog);
                dialog.setContentView(R.layout.dialog_rotation_type);

                RelativeLayout rllType1 = dialog.findViewById(R.id.rllType1);
                RelativeLayout rllType2 = dialog.findViewById(R.id.rllType2);
                RelativeLayout rllType3 = dialog.findViewById(R.id.rllType3);

                // An option is hidden when no loaded record has that type index. Passing -1 for
                // time means only the type can match, since decoded times are never -1. Before any
                // response filterList is empty and all options are hidden.
                if (!isConditionAvailable(0, -1, -1)) {
                    rllType1.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(1, -1, -1)) {
                    rllType2.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(2, -1, -1)) {
                    rllType3.setVisibility(View.GONE);
                }

                rllType1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the type index where updateValuesByFilter and updateFilterText
                        // read it, then re-buckets the loaded records. The setBarData calls that
                        // follow rebuild both charts again and invalidate them so they redraw at
                        // once.
                        AppController.getInstance().setRotationType(0);
                        updateValuesByFilter();

                        setBarData(mChart2, true);
                        mChart2.invalidate();

                        setBarData(mChart1, false);
                        mChart1.invalidate();

                        updatePointLocation();

                        txvType.setText(R.string.muscle_rotation_type_01);

                        dialog.dismiss();
                    }
                });
                rllType2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same sequence as the first option, with type index 1.
                        AppController.getInstance().setRotationType(1);
                        updateValuesByFilter();

                        setBarData(mChart2, true);
                        mChart2.invalidate();

                        setBarData(mChart1, false);
                        mChart1.invalidate();

                        updatePointLocation();

                        txvType.setText(R.string.muscle_rotation_type_02);

                        dialog.dismiss();
                    }
                });
                rllType3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same sequence with type index 2.
                        AppController.getInstance().setRotationType(2);
                        updateValuesByFilter();

                        setBarData(mChart2, true);
                        mChart2.invalidate();

                        setBarData(mChart1, false);
                        mChart1.invalidate();

                        updatePointLocation();

                        txvType.setText(R.string.muscle_rotation_type_03);

                        dialog.dismiss();
                    }
                });

                // Sets the dim behind the dialog to 0.8. The window attributes are read, changed
                // and written back before show.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.dimAmount=0.8f;
                dialog.getWindow().setAttributes(lp);

                dialog.show();
            }
        });

        // The time selector is bound to the view with id txvForce.
        txvTime = findViewById(R.id.txvForce);
        txvTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog = new Dialog(ReportRotationActivity.this, R.style.selectorDialog);
                dialog.setContentView(R.layout.dialog_time);

                RelativeLayout rllItem1 = dialog.findViewById(R.id.rllItem1);
                RelativeLayout rllItem2 = dialog.findViewById(R.id.rllItem2);
                RelativeLayout rllItem3 = dialog.findViewById(R.id.rllItem3);
                RelativeLayout rllItem4 = dialog.findViewById(R.id.rllItem4);
                RelativeLayout rllItem5 = dialog.findViewById(R.id.rllItem5);
                RelativeLayout rllItem6 = dialog.findViewById(R.id.rllItem6);

                // Each of the six rows stands for a duration index 0–5 and is hidden when no
                // loaded record has that index. Passing -1 as type keeps the type from matching.
                if (!isConditionAvailable(-1, 0, -1)) {
                    rllItem1.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(-1, 1, -1)) {
                    rllItem2.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(-1, 2, -1)) {
                    rllItem3.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(-1, 3, -1)) {
                    rllItem4.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(-1, 4, -1)) {
                    rllItem5.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(-1, 5, -1)) {
                    rllItem6.setVisibility(View.GONE);
                }

                rllItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the time index, then re-buckets and redraws in the same order as
                        // the type options.
                        AppController.getInstance().setRotationTime(0);
                        updateValuesByFilter();

                        setBarData(mChart2, true);
                        mChart2.invalidate();

                        setBarData(mChart1, false);
                        mChart1.invalidate();

                        updatePointLocation();

                        txvTime.setText(R.string.time_type_01);

                        dialog.dismiss();
                    }
                });
                rllItem2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same sequence with time index 1.
                        AppController.getInstance().setRotationTime(1);
                        updateValuesByFilter();

                        setBarData(mChart2, true);
                        mChart2.invalidate();

                        setBarData(mChart1, false);
                        mChart1.invalidate();

                        updatePointLocation();
                        txvTime.setText(R.string.time_type_02);

                        dialog.dismiss();
                    }
                });
                rllItem3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same sequence with time index 2.
                        AppController.getInstance().setRotationTime(2);
                        updateValuesByFilter();

                        setBarData(mChart2, true);
                        mChart2.invalidate();

                        setBarData(mChart1, false);
                        mChart1.invalidate();

                        updatePointLocation();
                        txvTime.setText(R.string.time_type_03);

                        dialog.dismiss();
                    }
                });
                rllItem4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same sequence with time index 3.
                        AppController.getInstance().setRotationTime(3);
                        updateValuesByFilter();

                        setBarData(mChart2, true);
                        mChart2.invalidate();

                        setBarData(mChart1, false);
                        mChart1.invalidate();

                        updatePointLocation();
                        txvTime.setText(R.string.time_type_04);

                        dialog.dismiss();
                    }
                });
                rllItem5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same sequence with time index 4.
                        AppController.getInstance().setRotationTime(4);
                        updateValuesByFilter();

                        setBarData(mChart2, true);
                        mChart2.invalidate();

                        setBarData(mChart1, false);
                        mChart1.invalidate();

                        updatePointLocation();
                        txvTime.setText(R.string.time_type_05);

                        dialog.dismiss();
                    }
                });
                rllItem6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same sequence with time index 5.
                        AppController.getInstance().setRotationTime(5);
                        updateValuesByFilter();

                        setBarData(mChart2, true);
                        mChart2.invalidate();

                        setBarData(mChart1, false);
                        mChart1.invalidate();

                        updatePointLocation();
                        txvTime.setText(R.string.time_type_06);

                        dialog.dismiss();
                    }
                });

                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.dimAmount=0.8f;
                dialog.getWindow().setAttributes(lp);

                dialog.show();
            }
        });

        txvCenter = findViewById(R.id.txvCenter);
        txvTop = findViewById(R.id.txvTop);
        txvDown = findViewById(R.id.txvDown);
        txvLeft = findViewById(R.id.txvLeft);
        txvRight = findViewById(R.id.txvRight);
        txvTopRight = findViewById(R.id.txvTopRight);
        txvTopLeft = findViewById(R.id.txvTopLeft);
        txvDownLeft = findViewById(R.id.txvDownLeft);
        txvDownRight = findViewById(R.id.txvDownRight);

        txvTopD = findViewById(R.id.txvTopD);
        txvDownD = findViewById(R.id.txvDownD);
        txvLeftD = findViewById(R.id.txvLeftD);
        txvRightD = findViewById(R.id.txvRightD);
        txvTopRightD = findViewById(R.id.txvTopRightD);
        txvTopLeftD = findViewById(R.id.txvTopLeftD);
        txvDownLeftD = findViewById(R.id.txvDownLeftD);
        txvDownRightD = findViewById(R.id.txvDownRightD);

        // Both charts must be bound before prepareDate, since the response callback draws into
        // them.
        mChart1 = findViewById(R.id.chart1);
        mChart2 = findViewById(R.id.chart2);

        // Clears every tab, then selects one from the stored duration: 1 → week (7), 2 → quarter
        // (90), 3 → year (365). Any other stored value, 0 included, leaves every tab unselected
        // and mDataSize at its initial 7.
        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);

        if (AppController.getInstance().getRotationDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if (AppController.getInstance().getRotationDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 90;
        } else if (AppController.getInstance().getRotationDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }

        // Shows the stored filter first. The response handler later replaces it with the most
        // frequent type and time in the loaded records.
        updateFilterText();

        // Starts the first load for the current period.
        prepareDate();
    }

    public void onCancelClick(View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        // Code 0 is the one used by the share button. A denial or an empty result shows a toast
        // and closes the screen. A grant does nothing more, so the share button has to be pressed
        // again.
        switch (requestCode) {
            // 請求取得寫入權限
            case 0:
                // 無法取得寫入權限，關閉畫面
                if (grantResult.length <= 0 || grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }

    private void updateFilterText() {
        // Type 1 and 2 get their own labels; any other value, including an index outside 0–2,
        // shows the first type label.
        if (AppController.getInstance().getRotationType() == 1) {
            txvType.setText(R.string.muscle_rotation_type_02);
        } else if (AppController.getInstance().getRotationType() == 2) {
            txvType.setText(R.string.muscle_rotation_type_03);
        } else {
            txvType.setText(R.string.muscle_rotation_type_01);
        }

        // Times 1–5 get their own labels; any other value falls back to the first time label.
        if (AppController.getInstance().getRotationTime() == 1) {
            txvTime.setText(R.string.time_type_02);
        } else if (AppController.getInstance().getRotationTime() == 2) {
            txvTime.setText(R.string.time_type_03);
        } else if (AppController.getInstance().getRotationTime() == 3) {
            txvTime.setText(R.string.time_type_04);
        } else if (AppController.getInstance().getRotationTime() == 4) {
            txvTime.setText(R.string.time_type_05);
        } else if (AppController.getInstance().getRotationTime() == 5) {
            txvTime.setText(R.string.time_type_06);
        } else {
            txvTime.setText(R.string.time_type_01);
        }
    }

    private void prepareDate() {
        // Example: on a Wednesday, DAY_OF_WEEK is 4, so 1 − 4 = −3 days lands on the Sunday
        // before.
        if (mDataSize == 7) {
            // This moves back to the Sunday on or before today, whatever the locale's first day
            // of the week is.
            today.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - today.get(Calendar.DAY_OF_WEEK));
            mTotalDurationDay = 7;
        } else if (mDataSize == 90) {
            // The day is set to 1 before the month changes, so a date such as the 31st cannot roll
            // a shorter month into the next one.
            today.set(Calendar.DAY_OF_MONTH, 1);

            // 該季的第一個月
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

            // The day count of the quarter is the first month's length plus those of the next two
            // months, each read from a copy whose month is +1 and +2. Example: a quarter starting
            // January 2024 gives 31 + 29 + 31 = 91. For October, +2 is month 11, so no year
            // rollover is needed.
            int totalDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay = totalDay;

            // 總天數
            Calendar cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(today.getTimeInMillis());
            cal1.set(Calendar.DAY_OF_MONTH, 1);
            cal1.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
            long time1 = cal1.getTimeInMillis();
            cal1.setTimeInMillis(time1);
            int totalDay1 = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay += totalDay1;

            Calendar cal2 = Calendar.getInstance();
            cal2.setTimeInMillis(today.getTimeInMillis());
            cal2.set(Calendar.DAY_OF_MONTH, 1);
            cal2.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
            long time2 = cal2.getTimeInMillis();
            cal2.setTimeInMillis(time2);
            int totalDay2 = cal2.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay += totalDay2;

        } else if (mDataSize == 365) {
            // Year mode starts on 1 January. DAY_OF_YEAR's actual maximum gives 365, or 366 in a
            // leap year.
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, Calendar.JANUARY);

            int totalDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
            mTotalDurationDay = totalDay;
        }

        // Clearing the time makes the start local midnight, which the request strings, the title
        // and the day offsets in updateValuesByFilter depend on.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);

        // Init Date
        Calendar firstDateCal = Calendar.getInstance();
        // A copy set to midnight on 1 January of the same year serves as the day-of-year origin
        // for mDays.
        firstDateCal.setTimeInMillis(today.getTimeInMillis());
        firstDateCal.set(Calendar.MILLISECOND, 0);
        firstDateCal.set(Calendar.SECOND, 0);
        firstDateCal.set(Calendar.MINUTE, 0);
        firstDateCal.set(Calendar.HOUR_OF_DAY, 0);
        firstDateCal.set(Calendar.DAY_OF_MONTH, 1);
        firstDateCal.set(Calendar.MONTH, Calendar.JANUARY);

        // Dividing in floating point and rounding keeps a daylight-saving hour from dropping a
        // day. Example: a period starting 1 April 2024 is 31 + 29 + 31 = 91 days after 1 January,
        // so mDays = 91.
        mDays = (int) Math.round((today.getTimeInMillis() - firstDateCal.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        Date startDate = new Date();
        startDate.setTime(today.getTimeInMillis());

        Date endDate = new Date();
        // endDate is the moment the next period starts and is sent as the request end; endDateS is
        // the last day included and is shown in the title. Example: a week starting 2024-01-07
        // requests "2024-01-07 00:00:00" to "2024-01-14 00:00:00" and shows "07/01/24 ~ 13/01/24".
        endDate.setTime(today.getTimeInMillis() + mTotalDurationDay * 24L * 60 * 60 * 1000);

        Date endDateS = new Date();
        endDateS.setTime(today.getTimeInMillis() + (mTotalDurationDay - 1) * 24L * 60 * 60 * 1000);

        String dateStart = DATE_PATTERN.format(startDate);
        String dateEnd = DATE_PATTERN.format(endDate);
        txtDuration.setText(DATE_PATTERN_TITLE.format(startDate) + " ~ " + DATE_PATTERN_TITLE.format(endDateS));

        // Asynchronous; the charts and grid only update from the response callback.
        updateRecordDetail(dateStart, dateEnd);
    }

    /**
     * Combines every day bucket of dataResultC1. The nine zone percentages are summed for the
     * grid, and the eight direction angles are summed for an average per day bucket.
     */
    private void updatePointLocation() {
        float sumA = 0, sumB = 0, sumC = 0, sumD = 0, sumE = 0, sumF = 0,
                sumG = 0, sumH = 0, sumI = 0, sumJ = 0, sumK = 0, sumL = 0,
                sumM = 0, sumN = 0, sumO = 0, sumP = 0, sumQ = 0;

        for (Map.Entry<Integer, RotationDataSetLocation> entry : dataResultC1.entrySet()) {
            RotationDataSetLocation obj = entry.getValue();
            if (obj == null) {
                continue;
            }
            sumA += obj.percentage.center;
            sumB += obj.percentage.N;
            sumC += obj.percentage.S;
            sumD += obj.percentage.W;
            sumE += obj.percentage.E;
            sumF += obj.percentage.NE;
            sumG += obj.percentage.NW;
            sumH += obj.percentage.SW;
            sumI += obj.percentage.SE;

            sumJ += obj.angle.N;
            sumK += obj.angle.S;
            sumL += obj.angle.W;
            sumM += obj.angle.E;
            sumN += obj.angle.NE;
            sumO += obj.angle.NW;
            sumP += obj.angle.SW;
            sumQ += obj.angle.SE;
        }

        // The nine zone sums form the divisor. When there is no data the divisor becomes 1, so
        // every percentage is 0 and the division cannot fail.
        float total = sumA + sumB + sumC + sumD + sumE + sumF + sumG + sumH + sumI;
        if (total == 0){
            total = 1;
        }

        // Each share is floored to one decimal. Example: sumA = 30 and total = 90 give 30 × 1000 /
        // 90 = 333.3, floored to 333, then 33.3.
        float center = (float) Math.floor(sumA * 10 * 100 / total) / 10;
        float top = (float) Math.floor(sumB * 10 * 100 / total) / 10;
        float down = (float) Math.floor(sumC * 10 * 100 / total) / 10;
        float left = (float) Math.floor(sumD * 10 * 100 / total) / 10;
        float right = (float) Math.floor(sumE * 10 * 100 / total) / 10;
        float topRight = (float) Math.floor(sumF* 10 * 100 / total) / 10;
        float topLeft = (float) Math.floor(sumG * 10 * 100 / total) / 10;
        float downLeft = (float) Math.floor(sumH * 10 * 100 / total) / 10;

        NumberFormat ft=new DecimalFormat("#.#");
        txvCenter.setText(ft.format(center));
        txvTop.setText(ft.format(top));
        txvDown.setText(ft.format(down));
        txvLeft.setText(ft.format(left));
        txvRight.setText(ft.format(right));
        txvTopRight.setText(ft.format(topRight));
        txvTopLeft.setText(ft.format(topLeft));
        txvDownLeft.setText(ft.format(downLeft));
        // The down-right cell shows 100 minus the other eight, so the grid adds up to 100 however
        // the flooring falls. With no data it shows 100.
        txvDownRight.setText(ft.format(100 - center - top - down - left - right - topRight - topLeft - downLeft ));

        if (dataResultC1.size() != 0) {
            // The cast binds to the sum before the division, so the average angle is integer
            // division over the number of day buckets. Example: 95 over 2 buckets → 47°.
            txvTopD.setText((int) sumJ / dataResultC1.size() + "°");
            txvDownD.setText((int) sumK / dataResultC1.size() + "°");
            txvLeftD.setText((int) sumL / dataResultC1.size() + "°");
            txvRightD.setText((int) sumM / dataResultC1.size() + "°");
            txvTopRightD.setText((int) sumN / dataResultC1.size() + "°");
            txvTopLeftD.setText((int) sumO / dataResultC1.size() + "°");
            txvDownLeftD.setText((int) sumP / dataResultC1.size() + "°");
            txvDownRightD.setText((int) sumQ / dataResultC1.size() + "°");
        } else {
            // With no day buckets every direction shows 0°, which also avoids dividing by zero.
            txvTopD.setText( "0°");
            txvDownD.setText("0°");
            txvLeftD.setText("0°");
            txvRightD.setText("0°");
            txvTopRightD.setText("0°");
            txvTopLeftD.setText("0°");
            txvDownLeftD.setText("0°");
            txvDownRightD.setText("0°");
        }

    }

    /**
     * 取得指定日期區間的量測記錄
     */
    private void updateRecordDetail(String dateA, String dateB) {
        // Wraps the request in three JSON blocks: app (bundle, version, language, device id),
        // login (session) and request (action and date range). It posts them through identityApi.
        GyroApi network = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject reqAuto = new JsonObject();
        reqAuto.addProperty("bundle_id", AppController.getInstance().getBundleId());
        reqAuto.addProperty("platform_type", 2);
        reqAuto.addProperty("version_name", AppController.getInstance().getVersionName());
        reqAuto.addProperty("version_code", (long) AppController.getInstance().getVersionCode());
        // Language and country must match; a script, such as #Hant, is ignored. A bare zh falls
        // to the default value.
        String localCode = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String lang = "";
        switch (localCode) {
            case "zh_TW":
                lang = "1028";
                break;
            case "zh_CN":
                lang = "2052";
                break;
            default:
                lang = "1033";
                break;
        }
        // The language id is chosen by the switch above from the default locale.
        reqAuto.addProperty("language_id", lang);
        // The device id comes from stored preferences under KEY_REGIST_UNIQUE_ID.
        reqAuto.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));
        // request
        JsonObject reqRequest = new JsonObject();
        reqRequest.addProperty("category", "user");
        reqRequest.addProperty("action", "userActivitySelfTestContentHistoryListByDateFilter");
        // content
        JsonObject reqContent = new JsonObject();
        reqContent.addProperty("item_type", 103);
        // The range strings come from prepareDate in DATE_PATTERN form, with the end set at the
        // start of the following period.
        reqContent.addProperty("start_datetime", dateA);
        reqContent.addProperty("end_datetime", dateB);
        reqRequest.add("content", reqContent);
        // login
        JsonObject reqLogin = new JsonObject();
        // The session values come from the SharedAccount created in onCreate.
        reqLogin.addProperty("session_id", mAccount.getServiceSSOId());
        reqLogin.addProperty("session_token", mAccount.getServiceSSOToken());
        // total
        JsonObject reqTotal = new JsonObject();
        reqTotal.add("app", reqAuto);
        reqTotal.add("login", reqLogin);
        reqTotal.add("request", reqRequest);

        Call<GyroResponse> call = network.identityApi(reqTotal);
        // Retrofit on Android runs these callbacks on the main thread, which is why they can
        // update views directly.
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // check response
                GyroResponse gyroResponse = response.body();
                // A missing body, as for a non-success HTTP status, is ignored, and the screen
                // keeps its previous data.
                if (gyroResponse != null) {
                    int apiResult = gyroResponse.getResult();
                    // success
                    if (apiResult == Results.OK) {
                        // The content is read as an array of records. Each record has item_style,
                        // item_duration, item_datetime and an item_data JSON string.
                        mCurrentDatas = gyroResponse.getContent().getAsJsonArray();
                        if (mCurrentDatas != null) {
                            // Rebuilt on each response. A style code outside the three known ones,
                            // or a duration outside the six known ones, keeps its raw value in the
                            // key.
                            filterList = new HashMap<>();
                            long maxKey = 0;
                            int value = 0;
                            for (int i = 0; i < mCurrentDatas.size(); i++) {
                                JsonObject jsonObject = mCurrentDatas.get(i).getAsJsonObject();
                                // 類型佔萬位，未知類型直接使用原值
                                long itemStyle = jsonObject.get("item_style").getAsLong();
                                if ( itemStyle == 120 ) {
                                    itemStyle = 0;
                                } else if (itemStyle == 180) {
                                    itemStyle = 10000;
                                } else if (itemStyle == 220) {
                                    itemStyle = 20000;
                                }

                                long itemDuration = jsonObject.get("item_duration").getAsLong();
                                if (itemDuration == 30) {
                                    itemDuration = 0;
                                } else if (itemDuration == 60) {
                                    itemDuration = 1;
                                } else if (itemDuration == 90) {
                                    itemDuration = 2;
                                } else if (itemDuration == 120) {
                                    itemDuration = 3;
                                } else if (itemDuration == 150) {
                                    itemDuration = 4;
                                } else if (itemDuration == 180) {
                                    itemDuration = 5;
                                }

                                // The top key changes only when a count strictly exceeds the best
                                // so far, so on a tie the key that reached the count first wins.
                                // Example: keys in the order A, B, B, A end with B.
                                long key = itemStyle + itemDuration;
                                if (filterList.get(key) != null) {
                                    int currentValue = filterList.get(key);
                                    currentValue++;
                                    filterList.put(key, currentValue);
                                    if (value < currentValue) {
                                        value = currentValue;
                                        maxKey = key;
                                    }
                                } else {
                                    filterList.put(key, 1);
                                    if (value < 1) {
                                        maxKey = key;
                                        value = 1;
                                    }
                                }
                            }
                            // The key is split back into indexes: type = key / 10000 and time =
                            // (key % 10000) % 100. Example: 10002 → type 1, time 2. An empty array
                            // leaves maxKey 0, which gives type 0 and time 0.
                            AppController.getInstance().setRotationType((int) (maxKey / 10000));
                            AppController.getInstance().setRotationTime((int) ((maxKey % 10000) % 100));

                            // The labels are updated before the data is re-bucketed, so both show
                            // the filter just chosen.
                            updateFilterText();
                            updateValuesByFilter();

                            return;
                        }
                    } else {
                        // error
                        Utility.getErrMessage(apiResult, null);
                        if(apiResult == Results.Error_UserNotLoggedIn){
                            Toast.makeText(ReportRotationActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // On a network failure the records and filter counts are cleared and the charts
                // are redrawn from empty maps, so every point is 0 and every filter option is
                // hidden.
                t.printStackTrace();
                mCurrentDatas = new JsonArray();
                filterList = new HashMap<>();
                updateValuesByFilter();
            }
        });
    }

    private void updateValuesByFilter() {
        // New maps are created on each run, so nothing is left over from an earlier filter or
        // period.
        dataResultA1 = new HashMap<>();
        dataResultB1 = new HashMap<>();
        dataResultC1 = new HashMap<>();

        dataSizeResultA1 = new HashMap<>();
        dataSizeResultB1 = new HashMap<>();
        dataSizeResultC1 = new HashMap<>();

        // The filter is read from AppController, where the dialogs and the response handler store
        // it.
        int type = AppController.getInstance().getRotationType();
        int time = AppController.getInstance().getRotationTime();

        for (int i = 0; i < mCurrentDatas.size(); i++) {
            JsonObject itemDataType = mCurrentDatas.get(i).getAsJsonObject();

            // The style is mapped to 0, 1 or 2 here, not 0/10000/20000 as in filterList, so that
            // it can be compared with the stored type index.
            long itemStyle = itemDataType.get("item_style").getAsLong();
            if ( itemStyle == 120 ) {
                itemStyle = 0;
            } else if (itemStyle == 180) {
                itemStyle = 1;
            } else if (itemStyle == 220) {
                itemStyle = 2;
            }

            int itemDuration = itemDataType.get("item_duration").getAsInt();
            if (itemDuration == 30) {
                itemDuration = 0;
            } else if (itemDuration == 60) {
                itemDuration = 1;
            } else if (itemDuration == 90) {
                itemDuration = 2;
            } else if (itemDuration == 120) {
                itemDuration = 3;
            } else if (itemDuration == 150) {
                itemDuration = 4;
            } else if (itemDuration == 180) {
                itemDuration = 5;
            }

            // Only records matching both the type and the time index are bucketed.
            if ( !(itemStyle == type && itemDuration == time) ) {
                continue;
            }

            String dateString = itemDataType.get("item_datetime").getAsString();

            // Once prepareDate has aligned `today`, these steps leave it on the same start date
            // and set mTotalDurationDay to the same value again. They run once per matching
            // record.
            if (mDataSize == 7) {
                today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                mTotalDurationDay = 7;
            } else if (mDataSize == 90) {
                today.set(Calendar.DAY_OF_MONTH, 1);

                // 該季的第一個月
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

                int totalDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay = totalDay;

                // 總天數
                Calendar cal1 = Calendar.getInstance();
                cal1.setTimeInMillis(today.getTimeInMillis());
                cal1.set(Calendar.DAY_OF_MONTH, 1);
                cal1.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
                long time1 = cal1.getTimeInMillis();
                cal1.setTimeInMillis(time1);
                int totalDay1 = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay += totalDay1;

                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(today.getTimeInMillis());
                cal2.set(Calendar.DAY_OF_MONTH, 1);
                cal2.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
                long time2 = cal2.getTimeInMillis();
                cal2.setTimeInMillis(time2);
                int totalDay2 = cal2.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay += totalDay2;

            } else if (mDataSize == 365) {
                today.set(Calendar.DAY_OF_MONTH, 1);
                today.set(Calendar.MONTH, Calendar.JANUARY);

                int totalDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
                mTotalDurationDay = totalDay;
            }

            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            java.util.Date date = null;
            try {
                // A date that DATE_PATTERN cannot parse is logged, and the record is skipped by
                // the check below.
                date = DATE_PATTERN.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
            } else {
                continue;
            }

            // The record time is truncated to midnight and its day offset from the period start is
            // rounded. Example: a record at 2024-01-09 15:20 in a week starting 2024-01-07 lands
            // in bucket 2. Records outside the range get keys that setData never reads.
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date);
            cal2.set(Calendar.HOUR_OF_DAY, 0);
            cal2.set(Calendar.MINUTE, 0);
            cal2.set(Calendar.SECOND, 0);
            cal2.set(Calendar.MILLISECOND, 0);

            int daysDiff = (int) Math.round((cal2.getTime().getTime() - today.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

            // item_data holds JSON as a string, so it is parsed a second time to reach the left,
            // right and location objects.
            String datas = itemDataType.get("item_data").getAsString();
            JsonObject jsonObject = new JsonParser().parse(datas).getAsJsonObject();

            // Left data
            JsonObject left = jsonObject.get("left").getAsJsonObject();

            RotationDataSetLeft rotationDataSet = new RotationDataSetLeft();

            // An existing bucket gets these in/out values added and its count raised by one; a new
            // bucket starts with this record and a count of 1.
            if (dataResultA1.get(daysDiff) != null) {
                rotationDataSet = dataResultA1.get(daysDiff);

                int in = left.get("in").getAsInt() + rotationDataSet.in;
                int out = left.get("out").getAsInt() + rotationDataSet.out;

                rotationDataSet.in = in;
                rotationDataSet.out = out;
                dataResultA1.put(daysDiff, rotationDataSet);

                int size = dataSizeResultA1.get(daysDiff);
                dataSizeResultA1.put(daysDiff, size + 1);
            } else {
                rotationDataSet.in = left.get("in").getAsInt();
                rotationDataSet.out = left.get("out").getAsInt();
                dataResultA1.put(daysDiff, rotationDataSet);
                dataSizeResultA1.put(daysDiff, 1);
            }

            // Right data
            JsonObject right = jsonObject.get("right").getAsJsonObject();

            RotationDataSetRight rotationDataSetB = new RotationDataSetRight();

            // Right-side values are merged the same way into the B maps.
            if (dataResultB1.get(daysDiff) != null) {
                rotationDataSetB = dataResultB1.get(daysDiff);

                int in = right.get("in").getAsInt() + rotationDataSetB.in;
                int out = right.get("out").getAsInt() + rotationDataSetB.out;

                rotationDataSetB.in = in;
                rotationDataSetB.out = out;
                dataResultB1.put(daysDiff, rotationDataSetB);

                int size = dataSizeResultB1.get(daysDiff);
                dataSizeResultB1.put(daysDiff, size + 1);
            } else {
                rotationDataSetB.in = right.get("in").getAsInt();
                rotationDataSetB.out = right.get("out").getAsInt();
                dataResultB1.put(daysDiff, rotationDataSetB);
                dataSizeResultB1.put(daysDiff, 1);
            }

            JsonObject location = jsonObject.get("location").getAsJsonObject();

            RotationDataSetLocation rotationDataSetLocation = new RotationDataSetLocation();
            rotationDataSetLocation.percentage = new RotationDataSetPercentage();
            rotationDataSetLocation.angle = new RotationDataSetAngle();

            // Location has nine zones (center plus eight compass points), each with avgAngle and
            // percentage. An existing bucket takes the sums; the object made above is used only
            // when the day is new.
            if (dataResultC1.get(daysDiff) != null) {
                JsonObject center = location.get("center").getAsJsonObject();
                JsonObject N = location.get("N").getAsJsonObject();
                JsonObject W = location.get("W").getAsJsonObject();
                JsonObject E = location.get("E").getAsJsonObject();
                JsonObject S = location.get("S").getAsJsonObject();
                JsonObject NW = location.get("NW").getAsJsonObject();
                JsonObject NE = location.get("NE").getAsJsonObject();
                JsonObject SW = location.get("SW").getAsJsonObject();
                JsonObject SE = location.get("SE").getAsJsonObject();

                rotationDataSetLocation = dataResultC1.get(daysDiff);

                rotationDataSetLocation.angle.center = center.get("avgAngle").getAsInt() + rotationDataSetLocation.angle.center;
                rotationDataSetLocation.angle.N = N.get("avgAngle").getAsInt() + rotationDataSetLocation.angle.N;
                rotationDataSetLocation.angle.E = E.get("avgAngle").getAsInt() + rotationDataSetLocation.angle.E;
                rotationDataSetLocation.angle.W = W.get("avgAngle").getAsInt() + rotationDataSetLocation.angle.W;
                rotationDataSetLocation.angle.S = S.get("avgAngle").getAsInt() + rotationDataSetLocation.angle.S;
                rotationDataSetLocation.angle.NW = NW.get("avgAngle").getAsInt() + rotationDataSetLocation.angle.NW;
                rotationDataSetLocation.angle.NE = NE.get("avgAngle").getAsInt() + rotationDataSetLocation.angle.NE;
                rotationDataSetLocation.angle.SW = SW.get("avgAngle").getAsInt() + rotationDataSetLocation.angle.SW;
                rotationDataSetLocation.angle.SE = SE.get("avgAngle").getAsInt() + rotationDataSetLocation.angle.SE;

                rotationDataSetLocation.percentage.center = center.get("percentage").getAsInt() + rotationDataSetLocation.percentage.center;
                rotationDataSetLocation.percentage.N = N.get("percentage").getAsInt() + rotationDataSetLocation.percentage.N;
                rotationDataSetLocation.percentage.E = E.get("percentage").getAsInt() + rotationDataSetLocation.percentage.E;
                rotationDataSetLocation.percentage.W = W.get("percentage").getAsInt() + rotationDataSetLocation.percentage.W;
                rotationDataSetLocation.percentage.S = S.get("percentage").getAsInt() + rotationDataSetLocation.percentage.S;
                rotationDataSetLocation.percentage.NW = NW.get("percentage").getAsInt() + rotationDataSetLocation.percentage.NW;
                rotationDataSetLocation.percentage.NE = NE.get("percentage").getAsInt() + rotationDataSetLocation.percentage.NE;
                rotationDataSetLocation.percentage.SW = SW.get("percentage").getAsInt() + rotationDataSetLocation.percentage.SW;
                rotationDataSetLocation.percentage.SE = SE.get("percentage").getAsInt() + rotationDataSetLocation.percentage.SE;

                dataResultC1.put(daysDiff, rotationDataSetLocation);

                int size = dataSizeResultC1.get(daysDiff);
                dataSizeResultC1.put(daysDiff, size + 1);
            } else {
                JsonObject center = location.get("center").getAsJsonObject();
                JsonObject N = location.get("N").getAsJsonObject();
                JsonObject W = location.get("W").getAsJsonObject();
                JsonObject E = location.get("E").getAsJsonObject();
                JsonObject S = location.get("S").getAsJsonObject();
                JsonObject NW = location.get("NW").getAsJsonObject();
                JsonObject NE = location.get("NE").getAsJsonObject();
                JsonObject SW = location.get("SW").getAsJsonObject();
                JsonObject SE = location.get("SE").getAsJsonObject();

                RotationDataSetAngle rotationDataSetAngle = new RotationDataSetAngle();
                RotationDataSetPercentage rotationDataSetP = new RotationDataSetPercentage();

                rotationDataSetAngle.center = center.get("avgAngle").getAsInt();
                rotationDataSetP.center = center.get("percentage").getAsInt();

                rotationDataSetAngle.N = N.get("avgAngle").getAsInt();
                rotationDataSetP.N = N.get("percentage").getAsInt();

                rotationDataSetAngle.W = W.get("avgAngle").getAsInt();
                rotationDataSetP.W = W.get("percentage").getAsInt();

                rotationDataSetAngle.S = S.get("avgAngle").getAsInt();
                rotationDataSetP.S = S.get("percentage").getAsInt();

                rotationDataSetAngle.E = E.get("avgAngle").getAsInt();
                rotationDataSetP.E = E.get("percentage").getAsInt();

                rotationDataSetAngle.NW = NW.get("avgAngle").getAsInt();
                rotationDataSetP.NW = NW.get("percentage").getAsInt();

                rotationDataSetAngle.NE = NE.get("avgAngle").getAsInt();
                rotationDataSetP.NE = NE.get("percentage").getAsInt();

                rotationDataSetAngle.SE = SE.get("avgAngle").getAsInt();
                rotationDataSetP.SE = SE.get("percentage").getAsInt();

                rotationDataSetAngle.SW = SW.get("avgAngle").getAsInt();
                rotationDataSetP.SW = SW.get("percentage").getAsInt();

                rotationDataSetLocation.angle = rotationDataSetAngle;
                rotationDataSetLocation.percentage = rotationDataSetP;

                dataResultC1.put(daysDiff, rotationDataSetLocation);
                dataSizeResultC1.put(daysDiff, 1);
            }
        }

        // Turns sums into averages by integer division, which truncates. Example: in values
        // summing to 7 over 2 records give 3.
        for (Map.Entry<Integer, RotationDataSetLeft> entry : dataResultA1.entrySet()) {
            int key = entry.getKey();
            int size = dataSizeResultA1.get(key);

            RotationDataSetLeft obj = entry.getValue();
            obj.in = obj.in / size;
            obj.out = obj.out / size;

            dataResultA1.put(key, obj);
        }
        for (Map.Entry<Integer, RotationDataSetRight> entry : dataResultB1.entrySet()) {
            int key = entry.getKey();
            int size = dataSizeResultB1.get(key);

            RotationDataSetRight obj = entry.getValue();
            obj.in = obj.in / size;
            obj.out = obj.out / size;

            dataResultB1.put(key, obj);
        }

        // The zone percentages and angles are averaged per day in the same truncating way.
        for (Map.Entry<Integer, RotationDataSetLocation> entry : dataResultC1.entrySet()) {
            int key = entry.getKey();
            int size = dataSizeResultC1.get(key);

            RotationDataSetLocation obj = entry.getValue();
            obj.percentage.center = obj.percentage.center / size;
            obj.percentage.N = obj.percentage.N / size;
            obj.percentage.E = obj.percentage.E / size;
            obj.percentage.W = obj.percentage.W / size;
            obj.percentage.S = obj.percentage.S / size;
            obj.percentage.NW = obj.percentage.NW / size;
            obj.percentage.NE = obj.percentage.NE / size;
            obj.percentage.SW = obj.percentage.SW / size;
            obj.percentage.SE = obj.percentage.SE / size;

            obj.angle.center = obj.angle.center / size;
            obj.angle.N = obj.angle.N / size;
            obj.angle.E = obj.angle.E / size;
            obj.angle.W = obj.angle.W / size;
            obj.angle.S = obj.angle.S / size;
            obj.angle.NW = obj.angle.NW / size;
            obj.angle.NE = obj.angle.NE / size;
            obj.angle.SW = obj.angle.SW / size;
            obj.angle.SE = obj.angle.SE / size;

            dataResultC1.put(key, obj);
        }

        // The redraw reads the maps just averaged; updatePointLocation then sums the daily
        // averages across days.
        updatePointLocation();

        setBarData(mChart1, false);
        setBarData(mChart2, true);
    }

    /**
     * Decodes each filterList key as the response handler does and returns true when any key's
     * type equals `type` or its time equals `time`. Passing -1 for one side restricts the match to
     * the other. Example: key 20003 decodes to type 2, time 3, so (-1, 3, -1) is true.
     */
    private boolean isConditionAvailable(int type, int time, int level) {
        boolean result = false;
        for (Map.Entry<Long, Integer> entry : filterList.entrySet()) {
            int typeFilter = (int) (entry.getKey() / 10000);
            int timeFilter = (int) ((entry.getKey() % 10000) % 100);

            if (typeFilter == -1 || type != typeFilter) {
                if (timeFilter == -1 || time != timeFilter) {
                    continue;
                }
            }

            result = true;
            break;
        }
        return result;
    }

    /**
     * Per-day left in/out values: sums during bucketing, averages afterwards. setData plots in ×
     * 100 / (in + out).
     */
    class RotationDataSetLeft {
        int in;
        int out;
    }

    class RotationDataSetRight {
        int in;
        int out;
    }

    /**
     * Pairs a percentage record and an angle record for the same day.
     */
    class RotationDataSetLocation {
        RotationDataSetPercentage percentage;
        RotationDataSetAngle angle;
    }

    /**
     * One field for the center zone and one per compass direction, matching the keys of the
     * location object.
     */
    class RotationDataSetPercentage {
        int center;
        int N, S, W, E;
        int NW, NE, SW, SE;
    }

    /**
     * Same zone layout as the percentages. updatePointLocation shows only the eight direction
     * angles, not the center.
     */
    class RotationDataSetAngle {
        int center;
        int N, S, W, E;
        int NW, NE, SW, SE;
    }

    /**
     * Fills both lists with 360 random values in [0, 100) and a fixed map of five entries, then
     * redraws. The charts still plot the result maps, not these lists.
     */
    private void fakeGyroData() {
        for (int i = 0; i < 360; i++) {
            float value = (float) (Math.random() * 100);
            lstValuesA.add(value);

            float value1 = (float) (Math.random() * 100);
            lstValuesB.add(value1);
        }

        enduranceResult = new HashMap<>();

        enduranceResult.put(0, 40);
        enduranceResult.put(5, 20);
        enduranceResult.put(10, 50);
        enduranceResult.put(15, 10);
        enduranceResult.put(20, 30);

        setBarData(mChart1, false);
        setBarData(mChart2, true);
    }

    /**
     * Reconfigures the chart on every call: marker, dashed grids, fixed Y range of 0–100 and an X
     * formatter built from the year of `today`. It then loads the points through setData and sets
     * the zoom for the selected tab.
     */
    public void setBarData(LineChart mChart , boolean isTop) {
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(true);

        XAxis xAxis = mChart.getXAxis();

        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10, 10, 0);

        // The formatter gets today's year so that the one-based day-of-year x values can be
        // labelled within that year.
        DayAxisValueFormatterX xAxisFormatter = new DayAxisValueFormatterX(mChart, today.get(Calendar.YEAR));
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(3);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // The Y axis is pinned to 0–100 because every point is a percentage.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);

        LimitLine ll1 = new LimitLine(9f, "Index 10");
        ll1.setLineWidth(4f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(10f);
        ll1.setTextColor(Color.WHITE);

        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        mChart.setScaleEnabled(false);

        // Year mode shows up to 36 x units at a 0.1 zoom and quarter mode 32 units at 0.3, both
        // scrollable. Any other selection calls fitScreen, which resets an earlier zoom so the
        // seven week points fit, and turns off X scaling.
        if (txvSeason.isSelected()) {
            setData(mChart, mTotalDurationDay, 100, isTop);
            mChart.setVisibleXRangeMaximum(36);
            mChart.setScaleMinima(0.1f,1f);
            mChart.zoom(0.1f,1f, 0,0);
            mChart.setScaleXEnabled(true);
        } else if (txvMonth.isSelected()) {
            setData(mChart, mTotalDurationDay, 100, isTop);
            mChart.setVisibleXRangeMaximum(32);
            mChart.setScaleMinima(0.3f,1f);
            mChart.zoom(0.3f,1f, 0,0);
            mChart.setScaleXEnabled(true);
        } else {
            setData(mChart, mTotalDurationDay, 100, isTop);
            mChart.setVisibleXRangeMaximum(8.8f);
            mChart.fitScreen();
            mChart.setScaleXEnabled(false);
        }

        // Runs the Y animation and centres the view on 30 on the left axis.
        mChart.animateY(1500);
        mChart.centerViewToY(30, YAxis.AxisDependency.LEFT);
    }

    /**
     * Builds one point per day of the period at x = i + mDays + 1. y is the share of `in` in in +
     * out; a day without data plots 0. Example: in 30, out 10 → 75. `top` picks the right-side
     * buckets, otherwise the left-side ones.
     */
    private void setData(LineChart mChart, int count, float range, boolean top) {
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            if (!top) {
                if (dataResultA1.get(i) != null) {
                    RotationDataSetLeft left = dataResultA1.get(i);

                    float leftValue = (float) left.in;
                    float totalValue = leftValue + left.out;
                    float result = leftValue * 100 / totalValue;

                    values.add(new Entry( i + mDays + 1, result));
                } else {
                    values.add(new Entry( i + mDays + 1, 0));
                }
            } else {
                if (dataResultB1.get(i) != null) {
                    RotationDataSetRight left = dataResultB1.get(i);

                    float leftValue = (float) left.in;
                    float totalValue = leftValue + left.out;
                    float result = leftValue * 100 / totalValue;

                    values.add(new Entry( i + mDays + 1, result));
                } else {
                    values.add(new Entry( i + mDays + 1, 0));
                }
            }
        }

        // When the chart already has a data set, only its values are replaced and the data set,
        // the data and the chart are each notified, so the styling and legend set up on first use
        // stay.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values,  getString(R.string.control_select_01));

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
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // The fill is drawn down to the axis minimum, which is 0.
                    return mChart.getAxisLeft().getAxisMinimum();
                }
            });

            // set color of filled area
            if (Utils.getSDKInt() >= 18) {
                // drawables only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
                // The gradient drawable fills under the line; older API levels get a plain black
                // fill.
                set1.setFillDrawable(drawable);

            }
            else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            //This is the actual data that is added to the chart
            LineData data = new LineData(dataSets);
            mChart.setData(data);

            mChart.animateX(1500);

            mChart.getLegend().setForm(Legend.LegendForm.SQUARE);
            mChart.getLegend().setTextColor(Color.WHITE);
            mChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            mChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);

            // Only the top chart shows a legend, so it is not shown twice.
            if (!top) {
                mChart.getLegend().setEnabled(false);
            } else {
                mChart.getLegend().setEnabled(true);
            }
        }

        // After 400 ms the view scrolls to seven units before today's day of the year, counted
        // from zero. Example: 20 January gives day 19, so the view moves to x = 12. It uses the
        // current clock, not the selected period.
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                Calendar firstDateCal = Calendar.getInstance();
                firstDateCal.set(Calendar.MILLISECOND, 0);
                firstDateCal.set(Calendar.SECOND, 0);
                firstDateCal.set(Calendar.MINUTE, 0);
                firstDateCal.set(Calendar.HOUR_OF_DAY, 0);
                firstDateCal.set(Calendar.DAY_OF_MONTH, 1);
                firstDateCal.set(Calendar.MONTH, Calendar.JANUARY);

                int todayDay = (int) ((System.currentTimeMillis() - firstDateCal.getTimeInMillis()) / 1000 / 60 / 60 / 24);

                mChart.moveViewToX(todayDay - 7);
            }
        };
        handler.postDelayed(r, 400);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key, Back included, to the default handling.
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Only logs the selected entry; the marker view shows the value on the chart.
        Log.i("Entry selected", e.toString());
    }

    @Override
    public void onNothingSelected() {}
}
