/*
 * Shows a user's self-test history for one week, quarter or year as two line charts of
 * percentages: one for the A entries and one for the B entries of the chosen type. prepareDate
 * snaps the shared Calendar today to the window start and requests that range from the server. The
 * reply is counted into filterList, and its most frequent style, difficulty and duration become
 * the stored filter. updateValuesByFilter then averages the matching entries per day before
 * setBarData and setData draw them. Filter choices, the selected tab and line visibility are read
 * from and written to AppController, so each redraw must follow a change there.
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
import com.google.gson.JsonElement;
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
 * Implements OnChartValueSelectedListener so setBarData can register the activity on both charts.
 * The two callbacks at the end only log or do nothing.
 */
public class ReportControlActivity extends Activity implements OnChartValueSelectedListener {

    /**
     * Formats the request range and also parses each record's item_datetime, so server timestamps
     * must follow this exact layout. The instance is static and shared, and uses the device's
     * default time zone and locale.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formats the range label shown in txtDuration as day/month/two-digit year.
     */
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");
    /**
     * Holds whichever selector dialog was opened last. Each row listener dismisses through this
     * field, and the next dialog opened overwrites it.
     */
    private Dialog dialog;

    private TextView imvCancel;
    private TextView txvType;
    private TextView txvTime;
    private TextView txvDifficulty;
    private TextView txvSelect;

    private LineChart mChart1;
    private LineChart mChart2;

    private TextView txvDay;
    private TextView txvWeek;
    private TextView txvMonth;
    private TextView txvSeason;

    private ImageView imvNext;
    private ImageView imvLast;

    private TextView txtDuration;
    private ImageView imvShare;

    private TextView txvChart1;
    private TextView txvChart2;

    /**
     * Supplies the session id and token for the login block of each request.
     */
    private SharedAccount mAccount = null;
    /**
     * Last result array from the server. updateValuesByFilter walks it on every filter change, and
     * a failed request replaces it with an empty array.
     */
    private JsonArray mCurrentDatas;

    /**
     * Per-day sums, later averages, for the A and B entries, keyed by days since the window start.
     * setData reads key i for point i, so a day with no key plots as zero.
     */
    private Map<Integer, ControlDataSet> dataResultA1 = new HashMap<>();
    private Map<Integer, ControlDataSet> dataResultB1 = new HashMap<>();
    /**
     * Number of entries summed into each day of the two maps above; it is the divisor when sums
     * become averages.
     */
    private Map<Integer, Integer> dataSizeResultA1 = new HashMap<>();
    private Map<Integer, Integer> dataSizeResultB1 = new HashMap<>();
    /**
     * Counts records per style, difficulty and duration combination, keyed as style * 10000 +
     * difficulty * 100 + duration index. The selector dialogs use it to hide rows that have no
     * data in the loaded range.
     */
    private Map<Long, Integer> filterList = new HashMap<>();
    private ProgressDialog mProgressDialog = null;

    /**
     * Window kind: 7 for a week, 90 for a quarter, 365 for a year. Every use compares the exact
     * value, so a new window size needs handling in prepareDate, updateValuesByFilter and both
     * arrow buttons.
     */
    private int mDataSize = 7;
    /**
     * Zero-based day of the year of the window start, set by prepareDate. setData adds it to each
     * point's x so the points line up with year-based axis labels.
     */
    private int mDays = 1;
    /**
     * Start of the displayed window once prepareDate has run. The arrow buttons move it, and the
     * week, quarter and year tabs reset it to now before it is snapped again.
     */
    private Calendar today = Calendar.getInstance();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        setContentView(R.layout.fragment_report_control);

        mAccount = new SharedAccount();
        today = Calendar.getInstance();

        txtDuration = findViewById(R.id.txtDuration);

        imvShare = findViewById(R.id.txtShare);
        // Saves a screenshot and offers it only to installed apps whose package names contain one
        // of the listed fragments.
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Check permission
                int permissionCheck = ContextCompat.checkSelfPermission(ReportControlActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // Below API 33 the storage permission is needed before the screenshot is saved.
                // Without it, the permission is requested and this tap ends, so the user must tap
                // share again after granting. From API 33 on, the check is skipped.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ReportControlActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                    return;
                }

                String path = Utility.takeScreenshot(ReportControlActivity.this);
                File f = new File(path);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");

                // The authority built from the package name must match the FileProvider declared
                // for this app, or getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", f);

                PackageManager pm = getPackageManager();
                // sendIntent is used only to ask PackageManager which activities accept an image
                // send. The chooser wraps an empty Intent and gets its entries through
                // EXTRA_INITIAL_INTENTS.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                Intent shareIntent = Intent.createChooser(new Intent(), getString(R.string.share));

                List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                List<LabeledIntent> intentList = new ArrayList<>();
                // Each matching activity gets its own explicit intent that carries the image URI
                // and a read grant, with the label and icon of the resolved entry. If nothing
                // matches, the list stays empty.
                for (int i = 0; i < resInfo.size(); i++) {
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;
                    if (packageName.contains("naver.line") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("tencent.mm")) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    }
                }

                shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
                startActivity(shareIntent);
            }
        });

        imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(v -> finish());

        imvNext = findViewById(R.id.imvNext);
        // Moves the window forward by one unit of the current kind, then prepareDate snaps it and
        // reloads.
        imvNext.setOnClickListener(view -> {
            if (mDataSize == 7) {
                // Moves by 7 calendar days, so a clock change cannot keep it in the same week.
                // prepareDate then snaps back to that week's Sunday.
                today.add(Calendar.DAY_OF_MONTH, 7);
            } else if (mDataSize == 90) {
                // In quarter mode today sits on a quarter's first day after prepareDate, so
                // stepping the month never overflows the day. From October on it wraps to January
                // of the next year; for example, month index 10 becomes 0 and the year goes up by
                // one, while month 3 becomes 6.
                int currentMonth = today.get(Calendar.MONTH);
                if (currentMonth >= 9) {
                    int currentYear = today.get(Calendar.YEAR);
                    today.set(Calendar.MONTH, 0);
                    today.set(Calendar.YEAR, currentYear + 1);
                } else {
                    today.set(Calendar.MONTH, currentMonth + 3);
                }
            } else if (mDataSize == 365) {
                // In year mode today stays on 1 January, so changing only the year lands on the
                // next year's start.
                int currentYear = today.get(Calendar.YEAR);
                today.set(Calendar.YEAR, currentYear + 1);
            }

            prepareDate();
        });

        imvLast = findViewById(R.id.imvLast);
        imvLast.setOnClickListener(view -> {
            // Mirrors the forward button: back 7 days, back one quarter or back one year, then
            // reload.
            if (mDataSize == 7) {
                today.add(Calendar.DAY_OF_MONTH, -7);
            } else if (mDataSize == 90) {
                int currentMonth = today.get(Calendar.MONTH);
                // Before April it wraps to October of the previous year; for example, month index
                // 1 becomes 9 and the year goes down by one, while month 6 becomes 3.
                if (currentMonth < 3) {
                    int currentYear = today.get(Calendar.YEAR);
                    today.set(Calendar.MONTH, 9);
                    today.set(Calendar.YEAR, currentYear - 1);
                } else {
                    today.set(Calendar.MONTH, currentMonth - 3);
                }
            } else if (mDataSize == 365) {
                int currentYear = today.get(Calendar.YEAR);
                today.set(Calendar.YEAR, currentYear - 1);
            }

            prepareDate();
        });

        txvDay = findViewById(R.id.txvDay);
        txvDay.setOnClickListener(view -> {
            // The day tab keeps today and the loaded range; it only redraws the charts.
            if (AppController.getInstance().getControlDuration() != 0) {
                AppController.getInstance().setControlDuration(0);
                txvDay.setSelected(true);
                txvWeek.setSelected(false);
                txvMonth.setSelected(false);
                txvSeason.setSelected(false);

                // Redraws from the data already loaded. No wider tab is selected, so setBarData
                // uses its week-style layout.
                setBarData(mChart1, false);
                mChart1.invalidate();

                setBarData(mChart2, true);
                mChart2.invalidate();
            }
        });
        txvWeek = findViewById(R.id.txvWeek);
        // The week, quarter and year tabs restart from the current date, store their duration
        // index, set mDataSize and reload. Tapping the tab that is already selected does nothing.
        txvWeek.setOnClickListener(view -> {
            if (AppController.getInstance().getControlDuration() != 1) {
                today = Calendar.getInstance();
                AppController.getInstance().setControlDuration(1);
                txvDay.setSelected(false);
                txvWeek.setSelected(true);
                txvMonth.setSelected(false);
                txvSeason.setSelected(false);

                mDataSize = 7;
                prepareDate();
            }
        });

        txvMonth = findViewById(R.id.txvMonth);
        txvMonth.setOnClickListener(view -> {
            if (AppController.getInstance().getControlDuration() != 2) {
                today = Calendar.getInstance();
                AppController.getInstance().setControlDuration(2);
                txvDay.setSelected(false);
                txvWeek.setSelected(false);
                txvMonth.setSelected(true);
                txvSeason.setSelected(false);

                // Quarter windows are keyed by 90, although prepareDate counts the real days of
                // the three months.
                mDataSize = 30 * 3;
                prepareDate();
            }
        });

        txvSeason = findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(view -> {
            if (AppController.getInstance().getControlDuration() != 3) {
                today = Calendar.getInstance();
                AppController.getInstance().setControlDuration(3);
                txvDay.setSelected(false);
                txvWeek.setSelected(false);
                txvMonth.setSelected(false);
                txvSeason.setSelected(true);

                mDataSize = 365;
                prepareDate();
            }
        });

        txvType = findViewById(R.id.txvType);
        txvType.setOnClickListener(view -> {

            // Builds a fresh type dialog on each tap and hides the rows for types with no record
            // in the loaded range, as isConditionAvailable reports.
            dialog = new Dialog(ReportControlActivity.this, R.style.selectorDialog);
            dialog.setContentView(R.layout.dialog_endurance_type);

            RelativeLayout rllType1 = dialog.findViewById(R.id.rllType1);
            RelativeLayout rllType2 = dialog.findViewById(R.id.rllType2);
            RelativeLayout rllType3 = dialog.findViewById(R.id.rllType3);
            RelativeLayout rllType4 = dialog.findViewById(R.id.rllType4);

            if (!isConditionAvailable(0, -1, -1)) {
                rllType1.setVisibility(View.GONE);
            }
            if (!isConditionAvailable(1, -1, -1)) {
                rllType2.setVisibility(View.GONE);
            }
            if (!isConditionAvailable(2, -1, -1)) {
                rllType3.setVisibility(View.GONE);
            }
            if (!isConditionAvailable(3, -1, -1)) {
                rllType4.setVisibility(View.GONE);
            }

            rllType1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row stores its type index, recomputes the daily averages from
                    // mCurrentDatas, redraws both charts and sets the three labels before closing.
                    AppController.getInstance().setControlType(0);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvType.setText(R.string.muscle_endurance_type_01);
                    txvChart1.setText(R.string.muscle_endurance_type_01_A);
                    txvChart2.setText(R.string.muscle_endurance_type_01_B);

                    dialog.dismiss();
                }
            });

            rllType2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.getInstance().setControlType(1);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvType.setText(R.string.muscle_endurance_type_02);
                    txvChart1.setText(R.string.muscle_endurance_type_02_A);
                    txvChart2.setText(R.string.muscle_endurance_type_02_B);

                    dialog.dismiss();
                }
            });

            rllType3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.getInstance().setControlType(2);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvType.setText(R.string.muscle_endurance_type_03);
                    txvChart1.setText(R.string.muscle_endurance_type_03_A);
                    txvChart2.setText(R.string.muscle_endurance_type_03_B);

                    dialog.dismiss();
                }
            });

            rllType4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.getInstance().setControlType(3);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvType.setText(R.string.muscle_endurance_type_04);
                    txvChart1.setText(R.string.muscle_endurance_type_04_A);
                    txvChart2.setText(R.string.muscle_endurance_type_04_B);

                    dialog.dismiss();
                }
            });
            // Dims the screen behind the dialog to 80 percent. The time and difficulty dialogs
            // below do the same.
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        });

        txvTime = findViewById(R.id.txvForce);
        // Follows the type dialog's pattern for the six duration indices 0 to 5, which the
        // response handler maps from item_duration values 30 to 180.
        txvTime.setOnClickListener(view -> {

            dialog = new Dialog(ReportControlActivity.this, R.style.selectorDialog);
            dialog.setContentView(R.layout.dialog_time);

            RelativeLayout rllItem1 = dialog.findViewById(R.id.rllItem1);
            RelativeLayout rllItem2 = dialog.findViewById(R.id.rllItem2);
            RelativeLayout rllItem3 = dialog.findViewById(R.id.rllItem3);
            RelativeLayout rllItem4 = dialog.findViewById(R.id.rllItem4);
            RelativeLayout rllItem5 = dialog.findViewById(R.id.rllItem5);
            RelativeLayout rllItem6 = dialog.findViewById(R.id.rllItem6);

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
                    // The row index is the value stored by setControlTime and compared in
                    // updateValuesByFilter.
                    AppController.getInstance().setControlTime(0);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvTime.setText(R.string.time_type_01);

                    dialog.dismiss();
                }
            });

            rllItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.getInstance().setControlTime(1);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvTime.setText(R.string.time_type_02);

                    dialog.dismiss();
                }
            });

            rllItem3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.getInstance().setControlTime(2);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvTime.setText(R.string.time_type_03);

                    dialog.dismiss();
                }
            });

            rllItem4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.getInstance().setControlTime(3);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvTime.setText(R.string.time_type_04);

                    dialog.dismiss();
                }
            });

            rllItem5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.getInstance().setControlTime(4);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvTime.setText(R.string.time_type_05);

                    dialog.dismiss();
                }
            });

            rllItem6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.getInstance().setControlTime(5);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvTime.setText(R.string.time_type_06);

                    dialog.dismiss();
                }
            });

            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        });

        txvDifficulty = findViewById(R.id.txvDifficulty);
        // Follows the same pattern for difficulty indices 0 to 3, compared against item_difficulty
        // as the server sends it.
        txvDifficulty.setOnClickListener(view -> {

            dialog = new Dialog(ReportControlActivity.this, R.style.selectorDialog);
            dialog.setContentView(R.layout.dialog_endurance_difficulty);

            RelativeLayout rllItem1 = dialog.findViewById(R.id.rllItem1);
            RelativeLayout rllItem2 = dialog.findViewById(R.id.rllItem2);
            RelativeLayout rllItem3 = dialog.findViewById(R.id.rllItem3);
            RelativeLayout rllItem4 = dialog.findViewById(R.id.rllItem4);

            if (!isConditionAvailable(-1, -1, 0)) {
                rllItem1.setVisibility(View.GONE);
            }
            if (!isConditionAvailable(-1, -1, 1)) {
                rllItem2.setVisibility(View.GONE);
            }
            if (!isConditionAvailable(-1, -1, 2)) {
                rllItem3.setVisibility(View.GONE);
            }
            if (!isConditionAvailable(-1, -1, 3)) {
                rllItem4.setVisibility(View.GONE);
            }

            rllItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.getInstance().setControlDifficulty(0);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvDifficulty.setText(R.string.difficulty_type_01);

                    dialog.dismiss();
                }
            });

            rllItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.getInstance().setControlDifficulty(1);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvDifficulty.setText(R.string.difficulty_type_02);

                    dialog.dismiss();
                }
            });

            rllItem3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.getInstance().setControlDifficulty(2);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvDifficulty.setText(R.string.difficulty_type_03);

                    dialog.dismiss();
                }
            });

            rllItem4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.getInstance().setControlDifficulty(3);

                    updateValuesByFilter();

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    txvDifficulty.setText(R.string.difficulty_type_04);

                    dialog.dismiss();
                }
            });

            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        });

        txvSelect = findViewById(R.id.txvSelect);
        // Lets the user toggle which of the three lines appear. This dialog stays open until Done
        // and redraws after each toggle.
        txvSelect.setOnClickListener(view -> {

            dialog = new Dialog(ReportControlActivity.this, R.style.selectorDialog);
            dialog.setContentView(R.layout.dialog_control_select);

            RelativeLayout txvDone = dialog.findViewById(R.id.txvDone);
            RelativeLayout rllSelect1 = dialog.findViewById(R.id.rllSelect1);
            RelativeLayout rllSelect2 = dialog.findViewById(R.id.rllSelect2);
            RelativeLayout rllSelect3 = dialog.findViewById(R.id.rllSelect3);
            ImageView imvSelect1 = dialog.findViewById(R.id.imvSelect1);
            ImageView imvSelect2 = dialog.findViewById(R.id.imvSelect2);
            ImageView imvSelect3 = dialog.findViewById(R.id.imvSelect3);

            imvSelect1.setSelected(false);
            imvSelect2.setSelected(false);
            imvSelect3.setSelected(false);
            checkControlSelect(imvSelect1, imvSelect2, imvSelect3, 0);

            rllSelect1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Flips the stored flag first. checkControlSelect then updates the checkmarks
                    // and refuses to let the last visible line be turned off, and the charts
                    // redraw with visibility taken from the flags.
                    AppController.getInstance().setControlSelect1(!AppController.getInstance().isControlSelect1());
                    checkControlSelect(imvSelect1, imvSelect2, imvSelect3, 0);

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();
                }
            });

            rllSelect2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AppController.getInstance().setControlSelect2(!AppController.getInstance().isControlSelect2());
                    checkControlSelect(imvSelect1, imvSelect2, imvSelect3, 1);

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();
                }
            });

            rllSelect3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AppController.getInstance().setControlSelect3(!AppController.getInstance().isControlSelect3());
                    checkControlSelect(imvSelect1, imvSelect2, imvSelect3, 2);

                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();
                }
            });

            txvDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Redraws once more with the final flags before closing.
                    setBarData(mChart1, false);
                    mChart1.invalidate();

                    setBarData(mChart2, true);
                    mChart2.invalidate();

                    dialog.dismiss();
                }
            });

            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        });

        // These lookups come after the listeners above, which is fine because those listeners only
        // run after onCreate returns.
        mChart1 = findViewById(R.id.chart1);
        mChart2 = findViewById(R.id.chart2);
        txvChart1 = findViewById(R.id.txvChart1);
        txvChart2 = findViewById(R.id.txvChart2);

        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);
        // Selects the tab that matches the stored duration: 1, 2 and 3 map to week, quarter and
        // year. A value of 0 or any other value leaves mDataSize at 7 and no tab selected, which
        // setBarData treats as the week layout.
        if (AppController.getInstance().getControlDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if (AppController.getInstance().getControlDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 30 * 3;
        } else if (AppController.getInstance().getControlDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }

        // Labels are set from the stored filter before the request. The response later replaces
        // the filter and calls updateFilterText again, and prepareDate starts the first load.
        updateFilterText();
        checkControlSelect();
        prepareDate();
    }

    /**
     * Closes the activity, as the cancel button's listener does.
     */
    public void onCancelClick(View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 comes from the share button. A grant does nothing further, so the user
        // taps share again; a denial shows a toast and closes the activity.
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                } else {
                    // Permission denied
                    Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Maps the stored type, time and difficulty indices to their labels. Any value outside the
     * known ones falls back to the first label of its group.
     */
    private void updateFilterText() {
        if (AppController.getInstance().getControlType() == 1) {
            txvType.setText(R.string.muscle_endurance_type_02);
            txvChart1.setText(R.string.muscle_endurance_type_02_A);
            txvChart2.setText(R.string.muscle_endurance_type_02_B);
        } else if (AppController.getInstance().getControlType() == 2) {
            txvType.setText(R.string.muscle_endurance_type_03);
            txvChart1.setText(R.string.muscle_endurance_type_03_A);
            txvChart2.setText(R.string.muscle_endurance_type_03_B);
        } else if (AppController.getInstance().getControlType() == 3) {
            txvType.setText(R.string.muscle_endurance_type_04);
            txvChart1.setText(R.string.muscle_endurance_type_04_A);
            txvChart2.setText(R.string.muscle_endurance_type_04_B);
        } else {
            txvType.setText(R.string.muscle_endurance_type_01);
            txvChart1.setText(R.string.muscle_endurance_type_01_A);
            txvChart2.setText(R.string.muscle_endurance_type_01_B);
        }

        if (AppController.getInstance().getControlTime() == 1) {
            txvTime.setText(R.string.time_type_02);
        } else if (AppController.getInstance().getControlTime() == 2) {
            txvTime.setText(R.string.time_type_03);
        } else if (AppController.getInstance().getControlTime() == 3) {
            txvTime.setText(R.string.time_type_04);
        } else if (AppController.getInstance().getControlTime() == 4) {
            txvTime.setText(R.string.time_type_05);
        } else if (AppController.getInstance().getControlTime() == 5) {
            txvTime.setText(R.string.time_type_06);
        } else {
            txvTime.setText(R.string.time_type_01);
        }

        if (AppController.getInstance().getControlDifficulty() == 1) {
            txvDifficulty.setText(R.string.difficulty_type_02);
        } else if (AppController.getInstance().getControlDifficulty() == 2) {
            txvDifficulty.setText(R.string.difficulty_type_03);
        } else if (AppController.getInstance().getControlDifficulty() == 3) {
            txvDifficulty.setText(R.string.difficulty_type_04);
        } else {
            txvDifficulty.setText(R.string.difficulty_type_01);
        }
    }

    /**
     * Number of days in the current window, and so the number of points setData draws: 7 for a
     * week, 90 to 92 for a quarter, or 365 or 366 for a year.
     */
    int mTotalDurationDay = 0;

    /**
     * Snaps today to the start of the window kind in mDataSize, works out the window length and
     * the day-of-year offset, shows the date range, and requests that range from the server.
     */
    private void prepareDate() {
        if (mDataSize == 7) {
            // Calendar resolves this inside the current week, counted here from Sunday, so it
            // gives the Sunday on or before today.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            mTotalDurationDay = 7;
        } else if (mDataSize == 90) {
            // Quarter mode moves to the first day of the month, then to the first month of its
            // quarter; for example, a date in August becomes 1 July.
            today.set(Calendar.DATE, 1);
            int currentMonth = today.get(Calendar.MONTH);
            if(currentMonth < 3) {
                today.set(Calendar.MONTH, 0);
            } else if(currentMonth >= 3 && currentMonth < 6) {
                today.set(Calendar.MONTH, 3);
            } else if(currentMonth >= 6 && currentMonth < 9) {
                today.set(Calendar.MONTH, 6);
            } else if(currentMonth >= 9) {
                today.set(Calendar.MONTH, 9);
            }

            // The length is the sum of the three months' real lengths, for example 31 + 28 + 31 =
            // 90 for January to March in a non-leap year, or 31 + 31 + 30 = 92 for July to
            // September.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

            // next month
            Calendar nextMonth = Calendar.getInstance();
            // The day is set to 1 before the month, so a current date such as the 31st cannot push
            // the month forward. The month index is at most 9 + 2 = 11, so it never rolls into the
            // next year. setTimeInMillis forces the fields to be recomputed before
            // getActualMaximum.
            nextMonth.set(Calendar.DAY_OF_MONTH, 1);
            nextMonth.set(Calendar.YEAR, today.get(Calendar.YEAR));
            nextMonth.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
            nextMonth.setTimeInMillis(nextMonth.getTimeInMillis());
            int lastDay = nextMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay = mTotalDurationDay + lastDay;

            // month after next
            Calendar endMonth = Calendar.getInstance();
            endMonth.set(Calendar.DAY_OF_MONTH, 1);
            endMonth.set(Calendar.YEAR, today.get(Calendar.YEAR));
            endMonth.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
            endMonth.setTimeInMillis(endMonth.getTimeInMillis());
            int endDay = endMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay = mTotalDurationDay + endDay;
        } else if (mDataSize == 365) {
            // Year mode moves to 1 January, with 365 or 366 days depending on the year.
            today.set(Calendar.DATE, 1);
            today.set(Calendar.MONTH, 0);
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // Clearing the time makes the window start at midnight, which both the request range and
        // the day offsets in updateValuesByFilter rely on.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);

        Calendar currentYear = Calendar.getInstance();
        currentYear.setTimeInMillis(today.getTimeInMillis());
        currentYear.set(Calendar.MILLISECOND, 0);
        currentYear.set(Calendar.SECOND, 0);
        currentYear.set(Calendar.MINUTE, 0);
        currentYear.set(Calendar.HOUR_OF_DAY, 0);
        currentYear.set(Calendar.DATE, 1);
        currentYear.set(Calendar.MONTH, 0);
        // mDays is today's distance from 1 January of its year, and the rounding absorbs a
        // daylight-saving hour. For example, a week starting on 8 January gives 7, and a quarter
        // starting 1 April in a non-leap year gives 90.
        mDays = (int) Math.round((today.getTimeInMillis() - currentYear.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        Date sData = new Date();
        sData.setTime(today.getTimeInMillis());
        Date eData = new Date();
        // The request ends at midnight after the last day, while the label shows the last day
        // itself. For example, a 7-day window starting on the 8th requests up to the 15th at
        // 00:00:00 and shows the 8th to the 14th.
        eData.setTime(today.getTimeInMillis() + (86400 * 1000L * mTotalDurationDay));

        Date showData = new Date();
        showData.setTime(today.getTimeInMillis() + (86400 * 1000L * (mTotalDurationDay - 1)));

        String startDate = DATE_PATTERN.format(sData);
        String endDate = DATE_PATTERN.format(eData);

        txtDuration.setText(DATE_PATTERN_TITLE.format(sData) + " ~ " + DATE_PATTERN_TITLE.format(showData));

        updateRecordDetail(startDate, endDate);
    }

    private void checkControlSelect(ImageView imvSelect1, ImageView imvSelect2, ImageView imvSelect3, int index) {
        int tmp = 0;
        if (AppController.getInstance().isControlSelect1()) {
            tmp++;
            imvSelect1.setSelected(true);
        } else {
            imvSelect1.setSelected(false);
        }

        if (AppController.getInstance().isControlSelect2()) {
            tmp++;
            imvSelect2.setSelected(true);
        } else {
            imvSelect2.setSelected(false);
        }

        if (AppController.getInstance().isControlSelect3()) {
            tmp++;
            imvSelect3.setSelected(true);
        } else {
            imvSelect3.setSelected(false);
        }

        switch (tmp) {
            case 0:
                // keep at least one line selected
                if (index == 1) {
                    AppController.getInstance().setControlSelect2(true);
                    imvSelect2.setSelected(true);
                    imvSelect1.setSelected(false);
                    imvSelect3.setSelected(false);
                } else if (index == 2) {
                    AppController.getInstance().setControlSelect3(true);
                    imvSelect3.setSelected(true);

                    imvSelect1.setSelected(false);
                    imvSelect2.setSelected(false);
                } else {
                    AppController.getInstance().setControlSelect1(true);
                    imvSelect1.setSelected(true);

                    imvSelect2.setSelected(false);
                    imvSelect3.setSelected(false);
                }
                txvSelect.setText(R.string.select_01);
                break;
            case 1:
                txvSelect.setText(R.string.select_01);
                break;
            case 2:
                txvSelect.setText(R.string.select_02);
                break;
            case 3:
            default:
                txvSelect.setText(R.string.select_03);
                break;
        }
    }

    /**
     * Label-only variant used at startup. With no flag set, the label keeps its layout text and no
     * line is forced on.
     */
    private void checkControlSelect() {
        int tmp = 0;
        if (AppController.getInstance().isControlSelect1()) {
            tmp++;
        }

        if (AppController.getInstance().isControlSelect2()) {
            tmp++;
        }

        if (AppController.getInstance().isControlSelect3()) {
            tmp++;
        }

        switch (tmp) {
            case 1:
                txvSelect.setText(R.string.select_01);
                break;
            case 2:
                txvSelect.setText(R.string.select_02);
                break;
            case 3:
                txvSelect.setText(R.string.select_03);
                break;
            default:
                break;
        }
    }

    /**
     * Posts one request envelope with app, login and request blocks, asking for records of item
     * type 101 between sDate and eDate, and handles the reply asynchronously. Retrofit on Android
     * runs these callbacks on the main thread, so they can update the views directly.
     */
    private void updateRecordDetail(String sDate, String eDate) {
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi identityApi = retrofit.create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());
        String lang;
        // Matches language and country, a script ignored. Variants such as "zh_HK" fall back to
        // 1033.
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_CN":
                lang = "2052";
                break;
            case "zh_TW":
                lang = "1028";
                break;
            default:
                lang = "1033";
                break;
        }
        app.addProperty("language_id", lang);
        // unique_id is read from the stored preference KEY_REGIST_UNIQUE_ID.
        app.addProperty("unique_id", Prefs.getPreference(ReportControlActivity.this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject request = new JsonObject();
        request.addProperty("category", "user");
        request.addProperty("action", "userActivitySelfTestContentHistoryListByDateFilter");

        JsonObject content = new JsonObject();
        content.addProperty("item_type", 101);
        content.addProperty("start_datetime", sDate);
        content.addProperty("end_datetime", eDate);
        request.add("content", content);

        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        final JsonObject mainObject = new JsonObject();
        mainObject.add("app", app);
        mainObject.add("login", login);
        mainObject.add("request", request);

        identityApi.identityApi(mainObject)
                .enqueue(new Callback<GyroResponse>() {

                    @Override
                    public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                        // A null body, as Retrofit returns for a non-success HTTP status, is
                        // ignored, so the previous data and charts stay.
                        GyroResponse res = response.body();
                        if (res != null) {
                            int errCode = res.getResult();
                            if (errCode == Results.OK) {
                                mCurrentDatas = res.getContent().getAsJsonArray();

                                if (mCurrentDatas != null) {
                                    // filterList is rebuilt on each successful load, so the
                                    // selector dialogs reflect only the current window.
                                    filterList = new HashMap<>();
                                    long maxId = 0;
                                    int maxCount = 0;
                                    for (int i = 0; i < mCurrentDatas.size(); i++) {
                                        JsonElement data = mCurrentDatas.get(i);
                                        JsonObject jsonObject = data.getAsJsonObject();

                                        // key layout: style * 10000 + difficulty * 100 + duration index
                                        long style = jsonObject.get("item_style").getAsLong() * 10000;
                                        // Durations 30 to 180 in steps of 30 become indices 0 to
                                        // 5; any other value is kept unchanged in the key.
                                        long duration = jsonObject.get("item_duration").getAsLong();
                                        if (duration == 30){
                                            duration = 0;
                                        } else if (duration == 60) {
                                            duration = 1;
                                        } else if (duration == 90) {
                                            duration = 2;
                                        } else if (duration == 120) {
                                            duration = 3;
                                        } else if (duration == 150) {
                                            duration = 4;
                                        } else if (duration == 180) {
                                            duration = 5;
                                        }
                                        long difficulty = jsonObject.get("item_difficulty").getAsLong() * 100;
                                        // For example, style 2, difficulty 1 and duration 90 give
                                        // 20000 + 100 + 2 = 20102.
                                        long controlId = style + duration + difficulty;
                                        if (filterList.get(controlId) != null) {
                                            filterList.put(controlId, filterList.get(controlId) + 1);
                                            // Tracks the combination with the most records. The
                                            // strict comparison keeps the first combination to
                                            // reach a count when two tie, and with no records
                                            // maxId stays 0, which decodes to type, difficulty and
                                            // time 0.
                                            if (maxCount < filterList.get(controlId)) {
                                                maxCount = filterList.get(controlId);
                                                maxId = controlId;
                                            }
                                        } else {
                                            filterList.put(controlId, 1);
                                            if (maxCount < filterList.get(controlId)) {
                                                maxCount = filterList.get(controlId);
                                                maxId = controlId;
                                            }
                                        }
                                    }

                                    // Decoding reverses the key layout; for example, 20102 gives
                                    // type 2, difficulty 102 / 100 = 1 and time 2. The result
                                    // overwrites any filter the user chose before this load.
                                    int controlType = (int) (maxId / 10000);
                                    int controlDifficulty = (int) ((maxId % 10000) / 100);
                                    int controlTime = (int) ((maxId % 10000) % 100);

                                    AppController.getInstance().setControlType(controlType);
                                    AppController.getInstance().setControlDifficulty(controlDifficulty);
                                    AppController.getInstance().setControlTime(controlTime);

                                    updateFilterText();
                                    updateValuesByFilter();
                                }
                            } else {
                                // On a server error code the old data and charts stay, and only a
                                // not-logged-in result shows a toast here.
                                Utility.getErrMessage(errCode, null);

                                if (errCode == Results.Error_UserNotLoggedIn) {
                                    Toast.makeText(ReportControlActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GyroResponse> call, Throwable t) {
                        // On a network failure both charts are redrawn empty, and the dialogs will
                        // offer no rows.
                        t.printStackTrace();
                        mCurrentDatas = new JsonArray();
                        filterList = new HashMap<>();
                        updateValuesByFilter();
                    }
                });
    }

    /**
     * Rebuilds the per-day A and B averages from mCurrentDatas for the stored type, difficulty and
     * time, then pushes them into both charts. Records that do not match all three are skipped.
     */
    private void updateValuesByFilter() {
        dataResultA1 = new HashMap<>();
        dataResultB1 = new HashMap<>();
        dataSizeResultA1 = new HashMap<>();
        dataSizeResultB1 = new HashMap<>();

        int type = AppController.getInstance().getControlType();
        int difficulty = AppController.getInstance().getControlDifficulty();
        int time = AppController.getInstance().getControlTime();

        for (int i = 0; i < mCurrentDatas.size(); i++) {
            JsonElement data = mCurrentDatas.get(i);
            JsonObject jsonObject = data.getAsJsonObject();

            int style = jsonObject.get("item_style").getAsInt();
            int duration = jsonObject.get("item_duration").getAsInt();
            // Uses the same duration mapping as the response handler, so time indices compare the
            // same way here.
            if (duration == 30){
                duration = 0;
            } else if (duration == 60) {
                duration = 1;
            } else if (duration == 90) {
                duration = 2;
            } else if (duration == 120) {
                duration = 3;
            } else if (duration == 150) {
                duration = 4;
            } else if (duration == 180) {
                duration = 5;
            }
            int difficultyTmp = jsonObject.get("item_difficulty").getAsInt();

            if(style != type) {
                continue;
            }
            if (difficultyTmp != difficulty) {
                continue;
            }
            if (duration != time) {
                continue;
            }

            String dTime = jsonObject.get("item_datetime").getAsString();

            // Re-snaps today and mTotalDurationDay exactly as prepareDate does. Since today
            // already sits on the window start, this leaves it unchanged.
            if (mDataSize == 7) {
                today.setFirstDayOfWeek(Calendar.SUNDAY);
                today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                mTotalDurationDay = 7;
            } else if (mDataSize == 90) {
                today.set(Calendar.DATE, 1);
                int currentMonth = today.get(Calendar.MONTH);
                if(currentMonth < 3) {
                    today.set(Calendar.MONTH, 0);
                } else if(currentMonth >= 3 && currentMonth < 6) {
                    today.set(Calendar.MONTH, 3);
                } else if(currentMonth >= 6 && currentMonth < 9) {
                    today.set(Calendar.MONTH, 6);
                } else if(currentMonth >= 9) {
                    today.set(Calendar.MONTH, 9);
                }

                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

                // next month
                Calendar nextMonth = Calendar.getInstance();
                nextMonth.set(Calendar.DAY_OF_MONTH, 1);
                nextMonth.set(Calendar.YEAR, today.get(Calendar.YEAR));
                nextMonth.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
                nextMonth.setTimeInMillis(nextMonth.getTimeInMillis());
                int nextDay = nextMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay = mTotalDurationDay + nextDay;

                // month after next
                Calendar endMonth = Calendar.getInstance();
                endMonth.set(Calendar.DAY_OF_MONTH, 1);
                endMonth.set(Calendar.YEAR, today.get(Calendar.YEAR));
                endMonth.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
                endMonth.setTimeInMillis(endMonth.getTimeInMillis());
                int endDay = endMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay = mTotalDurationDay + endDay;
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
            // A record whose item_datetime does not parse with DATE_PATTERN is skipped after its
            // stack trace is printed.
            try {
                date = DATE_PATTERN.parse(dTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                // diffDays is the record's day offset from the window start, with both at
                // midnight, and the rounding absorbs a daylight-saving hour. For example, a record
                // on the 10th in a week starting on the 8th lands on key 2.
                int diffDays = (int) Math.round((c.getTime().getTime() - today.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
                // item_data is itself a JSON string whose content array holds entries typed A or B
                // followed by the type index. Only entries for the current type are used, for
                // example A2 and B2 when type is 2.
                String dData = jsonObject.get("item_data").getAsString();

                JsonParser jsonParser = new JsonParser();
                JsonObject jsonContent = jsonParser.parse(dData).getAsJsonObject();
                JsonArray jsonA = jsonContent.get("content").getAsJsonArray();

                for (int j = 0; j < jsonA.size(); j++) {
                    JsonObject itemData = jsonA.get(j).getAsJsonObject();
                    ControlDataSet controlDataSet = new ControlDataSet();
                    String dataType = itemData.get("type").getAsString();
                    if (dataType.equals("A" + type)) {
                        // A later entry for the same day adds to the previous sums and stores a
                        // new object, and the count map grows by one for each entry.
                        if (dataResultA1.get(diffDays) != null) {
                            controlDataSet.inCircle = itemData.get("inCircle").getAsInt() + dataResultA1.get(diffDays).inCircle;
                            controlDataSet.larger = itemData.get("larger").getAsInt() + dataResultA1.get(diffDays).larger;
                            controlDataSet.smaller = itemData.get("smaller").getAsInt() + dataResultA1.get(diffDays).smaller;
                            dataResultA1.put(diffDays, controlDataSet);

                            dataSizeResultA1.put(diffDays, dataSizeResultA1.get(diffDays) + 1);
                        } else {
                            controlDataSet.inCircle = itemData.get("inCircle").getAsInt();
                            controlDataSet.larger = itemData.get("larger").getAsInt();
                            controlDataSet.smaller = itemData.get("smaller").getAsInt();
                            dataResultA1.put(diffDays, controlDataSet);

                            dataSizeResultA1.put(diffDays, 1);
                        }
                    } else if(dataType.equals("B" + type)){
                        if (dataResultB1.get(diffDays) != null) {
                            controlDataSet.inCircle = itemData.get("inCircle").getAsInt() + dataResultB1.get(diffDays).inCircle;
                            controlDataSet.larger = itemData.get("larger").getAsInt() + dataResultB1.get(diffDays).larger;
                            controlDataSet.smaller = itemData.get("smaller").getAsInt() + dataResultB1.get(diffDays).smaller;
                            dataResultB1.put(diffDays, controlDataSet);

                            dataSizeResultB1.put(diffDays, dataSizeResultB1.get(diffDays) + 1);
                        } else {
                            controlDataSet.inCircle = itemData.get("inCircle").getAsInt();
                            controlDataSet.larger = itemData.get("larger").getAsInt();
                            controlDataSet.smaller = itemData.get("smaller").getAsInt();
                            dataResultB1.put(diffDays, controlDataSet);

                            dataSizeResultB1.put(diffDays, 1);
                        }
                    }
                }
            }
        }

        // Turns sums into averages by integer division, so fractions are dropped; for example,
        // inCircle values 7 and 8 on one day average to 15 / 2 = 7. The count is always present
        // because both maps are written together.
        for (Map.Entry<Integer, ControlDataSet> entry : dataResultA1.entrySet()) {
            int key = entry.getKey();
            int count = dataSizeResultA1.get(key);
            ControlDataSet controlDataSet = entry.getValue();
            controlDataSet.inCircle = controlDataSet.inCircle / count;
            controlDataSet.larger = controlDataSet.larger / count;
            controlDataSet.smaller = controlDataSet.smaller / count;
            dataResultA1.put(key, controlDataSet);
        }

        for (Map.Entry<Integer, ControlDataSet> entry : dataResultB1.entrySet()) {
            int key = entry.getKey();
            int count = dataSizeResultB1.get(key);
            ControlDataSet controlDataSet = entry.getValue();
            controlDataSet.inCircle = controlDataSet.inCircle / count;
            controlDataSet.larger = controlDataSet.larger / count;
            controlDataSet.smaller = controlDataSet.smaller / count;
            dataResultB1.put(key, controlDataSet);
        }

        // Rebuilds both charts from the new maps: chart 1 shows the A entries and chart 2 the B
        // entries.
        setBarData(mChart1, false);
        setBarData(mChart2, true);
    }

    /**
     * Returns true when any loaded combination has the given type, time or difficulty; callers
     * pass -1 for the two criteria they do not test. Each value is checked on its own, not
     * together with the current other choices. For example, key 20102 decodes to type 2, time 2
     * and difficulty 1, so (-1, 2, -1) returns true.
     */
    private boolean isConditionAvailable(int filterType, int filterTime, int filterDifficulty) {
        int type, time, difficulty;
        for (Map.Entry<Long, Integer> entry : filterList.entrySet()) {
            type = (int) (entry.getKey() / 10000);
            time = (int) ((entry.getKey() % 10000) % 100);
            difficulty = (int) ((entry.getKey() % 10000) / 100);
            if ((type != -1 && filterType == type)
                    || (time != -1 && filterTime == time)
                    || (difficulty != -1 && filterDifficulty == difficulty)){
                return true;
            }
        }
        return false;
    }

    /**
     * Holds one day's inCircle, larger and smaller values, first as sums and then as integer
     * averages.
     */
    class ControlDataSet {
        int inCircle;
        int larger;
        int smaller;
    }

    private void fakeGyroData() {
        int index = 360;

        for (int i = 0; i < index; i++) {
            double angleA1 = Math.random();
            double accelerA1 = Math.random();
            double speedA1 = Math.random();

            double angleB1 = Math.random();
            double accelerB1 = Math.random();
            double speedB1 = Math.random();
        }

        dataResultA1 = new HashMap<>();
        dataResultB1 = new HashMap<>();

        setBarData(mChart1, false);
        setBarData(mChart2, true);
    }

    /**
     * Applies the shared chart settings, fills the chart through setData, and sets the visible
     * range from the selected tab. needLegend also picks the B data set and is true only for
     * mChart2.
     */
    public void setBarData(LineChart chart, boolean needLegend) {

        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);

        // create marker to display box when values are selected
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);

        // Set the marker to the chart
        mv.setChartView(chart);
        chart.setMarker(mv);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);

        // force pinch zoom along both axis
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // The axis formatter receives the window's year, for the x values that setData makes
        // one-based days of that year.
        DayAxisValueFormatterX xAxisFormatter = new DayAxisValueFormatterX(chart, today.get(Calendar.YEAR));

        xAxis.setGranularity(1f); // only intervals of 1
        xAxis.setLabelCount(5);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // The values are percentages, so the left axis is fixed to 0 to 100.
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

        chart.setScaleEnabled(false);

        // The year tab shows at most 36 days at once and starts zoomed out to a tenth. The quarter
        // tab shows at most 32 days and starts at a third. The week or day layout shows about 8.8
        // units, resets the zoom and disables horizontal scaling.
        if (txvSeason.isSelected()) {
            setData(chart, mTotalDurationDay, needLegend);
            chart.setVisibleXRangeMaximum(12 * 3);
            chart.setScaleMinima(0.1f, 1.0f);
            chart.zoom(0.1f, 1.0f, 0f, 0f);
            chart.setScaleXEnabled(true);
        } else if (txvMonth.isSelected()) {
            setData(chart, mTotalDurationDay, needLegend);
            chart.setVisibleXRangeMaximum(31 + 1);
            chart.setScaleMinima(0.3f, 1.0f);
            chart.zoom(0.3f, 1.0f, 0f, 0f);
            chart.setScaleXEnabled(true);
        } else {
            setData(chart, mTotalDurationDay, needLegend);
            chart.setVisibleXRangeMaximum(8.8f);
            chart.fitScreen();
            chart.setScaleXEnabled(false);
        }

        chart.animateY(1500);

        // Centres the view vertically on the value 30.
        chart.centerViewToY(30f, YAxis.AxisDependency.LEFT);
    }

    /**
     * Builds three series of dataSize points, giving the share of inCircle, larger and smaller in
     * each day's total. x is mDays + i + 1, so 1 January is x 1; for a quarter starting 1 April in
     * a non-leap year the first point is x 91.
     */
    private void setData(LineChart chart, int dataSize, boolean needLegend) {
        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        ArrayList<Entry> values3 = new ArrayList<>();

        for (int i = 0; i < dataSize; i++) {
            float inCircle = 0;
            float larger = 0;
            float smaller = 0;
            if (!needLegend) {
                if (dataResultA1.get(i) == null) {
                    inCircle = 0f;
                    larger = 0f;
                    smaller = 0f;
                } else {
                    ControlDataSet controlDataSet = dataResultA1.get(i);

                    inCircle = controlDataSet.inCircle;
                    larger = controlDataSet.larger;
                    smaller = controlDataSet.smaller;
                }
            } else {
                if (dataResultB1.get(i) == null) {
                    inCircle = 0f;
                    larger = 0f;
                    smaller = 0f;
                } else {
                    ControlDataSet controlDataSet = dataResultB1.get(i);

                    inCircle = controlDataSet.inCircle;
                    larger = controlDataSet.larger;
                    smaller = controlDataSet.smaller;
                }
            }

            // A day with no data has a total of 0, which is replaced by 1 to avoid dividing by
            // zero, so all three points plot as 0. For example, values 6, 3 and 1 give 60, 30 and
            // 10.
            float total = inCircle + larger + smaller;
            if (total == 0f) {
                total = 1f;
            }

            values1.add(new Entry(mDays + i  + 1, (inCircle * 100) / total));
            values2.add(new Entry(mDays + i  + 1, (larger * 100 / total)));
            values3.add(new Entry(mDays + i  + 1, (smaller * 100) / total));
        }

        // An existing chart keeps its three data sets and only gets new values and visibility. The
        // sets are fetched by index 0 to 2, in the order they are created below.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values1);
            set1.setVisible(AppController.getInstance().isControlSelect1());
            set1.notifyDataSetChanged();

            LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
            set2.setMode(LineDataSet.Mode.LINEAR);
            set2.setDrawCircles(false);
            set2.setDrawValues(false);
            set2.setValues(values2);
            set2.setVisible(AppController.getInstance().isControlSelect2());
            set2.notifyDataSetChanged();

            LineDataSet set3 = (LineDataSet) chart.getData().getDataSetByIndex(2);
            set3.setMode(LineDataSet.Mode.LINEAR);
            set3.setDrawCircles(false);
            set3.setDrawValues(false);
            set3.setValues(values3);
            set3.setVisible(AppController.getInstance().isControlSelect3());
            set3.notifyDataSetChanged();

            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // On the first draw, three sets are created and labelled from the line name strings,
            // coloured orange, yellow and blue-green, and filled down to the axis minimum.
            LineDataSet set1 = new LineDataSet(values1, getString(R.string.control_select_01));

            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);

            LineDataSet set2 = new LineDataSet(values2, getString(R.string.control_select_02));
            set2.setMode(LineDataSet.Mode.LINEAR);
            set2.setDrawCircles(false);
            set2.setDrawValues(false);
            set2.setDrawIcons(false);

            LineDataSet set3 = new LineDataSet(values3, getString(R.string.control_select_03));
            set3.setMode(LineDataSet.Mode.LINEAR);
            set3.setDrawCircles(false);
            set3.setDrawValues(false);
            set3.setDrawIcons(false);

            set1.setColor(getColor(R.color.default_color_orange));
            set1.setCircleColor(getColor(R.color.default_color_orange));
            set2.setColor(getColor(R.color.default_color_yellow));
            set2.setCircleColor(getColor(R.color.default_color_yellow));
            set3.setColor(getColor(R.color.default_color_blue_green));
            set3.setCircleColor(getColor(R.color.default_color_blue_green));

            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set2.setLineWidth(1f);
            set2.setCircleRadius(3f);
            set3.setLineWidth(1f);
            set3.setCircleRadius(3f);

            set1.setDrawCircleHole(false);
            set2.setDrawCircleHole(false);
            set3.setDrawCircleHole(false);

            set1.setFormLineWidth(2f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set2.setFormLineWidth(2f);
            set2.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set2.setFormSize(15.f);
            set3.setFormLineWidth(2f);
            set3.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set3.setFormSize(15.f);

            set1.setValueTextSize(9f);
            set2.setValueTextSize(9f);
            set3.setValueTextSize(9f);

            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set2.enableDashedHighlightLine(10f, 5f, 0f);
            set3.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            set1.setDrawFilled(true);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Fills down to the axis minimum, which setBarData fixed at 0.
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });
            set2.setDrawFilled(true);
            set2.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });
            set3.setDrawFilled(true);
            set3.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            if (Utils.getSDKInt() >= 18) {
                // drawables only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
                set1.setFillDrawable(drawable);
                drawable = ContextCompat.getDrawable(this, R.drawable.fade_yellow);
                set2.setFillDrawable(drawable);
                drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue_green);
                set3.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
                set2.setFillColor(Color.BLACK);
                set3.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets
            dataSets.add(set2); // add the data sets
            dataSets.add(set3); // add the data sets

            // Visibility follows the stored line flags, of which checkControlSelect keeps at least
            // one on.
            set1.setVisible(AppController.getInstance().isControlSelect1());
            set2.setVisible(AppController.getInstance().isControlSelect2());
            set3.setVisible(AppController.getInstance().isControlSelect3());

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
            // The horizontal animation runs only on a chart's first draw; setBarData adds the
            // vertical animation on every call.
            chart.animateX(1500);

            // get the legend (only possible after setting data)
            Legend l = chart.getLegend();

            // modify the legend ...
            l.setForm(Legend.LegendForm.SQUARE);
            l.setTextColor(Color.WHITE);

            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);

            // Only the B chart shows a legend, so the two stacked charts share one.
            if (needLegend) {
                l.setEnabled(true);
            } else {
                l.setEnabled(false);
            }
        }

        // After 400 ms, scrolls to one week before the current date's day of the year, counted
        // from now and not from the window. For example, when 19 whole days have passed since 1
        // January, days is 19 and the view moves to x 12.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar currentYear = Calendar.getInstance();
                currentYear.set(Calendar.MILLISECOND, 0);
                currentYear.set(Calendar.SECOND, 0);
                currentYear.set(Calendar.MINUTE, 0);
                currentYear.set(Calendar.HOUR_OF_DAY, 0);
                currentYear.set(Calendar.DATE, 1);
                currentYear.set(Calendar.MONTH, 0);
                int days = (int) ((System.currentTimeMillis() - currentYear.getTimeInMillis()) / 1000 / 60 / 60 / 24);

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
        Log.i("Entry selected", e.toString());
        Log.i("LOW HIGH", "low: " + mChart1.getLowestVisibleX() + ", high: " + mChart1.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + mChart1.getXChartMin() + ", xMax: " + mChart1.getXChartMax() + ", yMin: " + mChart1.getYChartMin() + ", yMax: " + mChart1.getYChartMax());
    }

    @Override
    public void onNothingSelected() {

    }
}
