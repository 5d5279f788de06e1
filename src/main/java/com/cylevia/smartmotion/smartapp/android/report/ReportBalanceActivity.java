/*
 * Loads balance self-test records from the server for a week, three-month or one-year range, and
 * shows them as eight direction percentages plus up to four chart lines of angle-sector shares; it
 * can also share a screenshot of the screen. onCreate wires the controls and calls prepareDate.
 * prepareDate fixes the range in today, mTotalDurationDay and mDays, then calls
 * updateRecordDetail, which fetches records asynchronously and picks the most frequent
 * type/duration filter. updateValuesByFilter then averages the matching records per day into the
 * result maps, and updatePointLocation and setBarData/setData render those maps. The chosen range
 * tab, type, duration and visible lines live in the AppController singleton, so they persist
 * outside this activity. updateValuesByFilter iterates mCurrentDatas, so it needs a loaded record
 * array and a range already snapped by prepareDate.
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

/**
 * Implements the chart's value-selection listener so setBarData can register this activity on the
 * chart; tapped entries are only logged.
 */
public class ReportBalanceActivity extends Activity implements OnChartValueSelectedListener {
    /**
     * Server date-time format, used both to format the request's start and end bounds and to parse
     * each record's item_datetime; it uses the default locale and time zone.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Day/month/two-digit-year format used only for the range title shown in txtDuration.
     */
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");

    /**
     * Per-day readings from a record's "angle" object, whose keys "0" to "7" fill sector0 to
     * sector7. setData adds them in adjacent pairs (0+1, 2+3, 4+5, 6+7) to form the four chart
     * lines.
     */
    class BalanceDataSetAngle {
        int sector1;
        int sector2;
        int sector3;
        int sector4;
        int sector5;
        int sector6;
        int sector7;
        int sector0;
    }

    /**
     * Per-day readings from a record's "location" object, one int per direction key;
     * updateValuesByFilter averages them per day and updatePointLocation turns their totals into
     * percentages.
     */
    class BalanceDataSetLocation {
        int top;
        int down;
        int left;
        int right;
        int topRight;
        int topLeft;
        int downLeft;
        int downRight;
    }

    /**
     * The only chart on the screen; every redraw path goes through setBarData on this field.
     */
    private LineChart mChart2;

    /**
     * Supplies the session id and token that updateRecordDetail puts in each request's login
     * block.
     */
    private SharedAccount mAccount = null;
    private ProgressDialog mProgressDialog = null;
    private TextView txtDuration, txvTop, txvDown, txvLeft, txvRight, txvTopLeft, txvTopRight, txvDownLeft, txvDownRight;
    private TextView txvDay, txvWeek, txvMonth, txvSeason, txvType, txvTime, txvSelect;
    private ImageView imvLast, imvNext;
    private TextView txvCancel;
    private ImageView imvShare;
    private Map<Integer, Integer> enduranceResult;
    /**
     * Holds whichever selector dialog (type, duration or line selection) was opened last; each
     * item listener dismisses it through this field, so opening a new dialog replaces the
     * reference.
     */
    private Dialog dialog;
    /**
     * Range mode rather than a day count: 7 means week, 90 means a calendar quarter, 365 means a
     * calendar year. The real number of days is kept in mTotalDurationDay.
     */
    private int mDataSize = 7;
    /**
     * Zero-based day of the year on which the current range starts; setData adds it to each
     * point's offset so x values are days of the year.
     */
    private int mDays = 1;
    /**
     * Day offset within the range to averaged location readings; the keys match the index computed
     * in updateValuesByFilter.
     */
    private Map<Integer, BalanceDataSetLocation> dataResultA1 = new HashMap<>();
    /**
     * Day offset to averaged angle readings, read by setData for offsets 0 to mTotalDurationDay -
     * 1.
     */
    private Map<Integer, BalanceDataSetAngle> dataResultB1 = new HashMap<>();
    /**
     * Number of records summed into each day of dataResultA1; its twin below counts dataResultB1.
     * Both are divisors for the averaging step.
     */
    private Map<Integer, Integer> dataSizeResultA1 = new HashMap<>();
    private Map<Integer, Integer> dataSizeResultB1 = new HashMap<>();
    /**
     * Counts fetched records per filter key, where key = item_style * 10000 + duration index.
     * isConditionAvailable decodes these keys to decide which dialog options are shown.
     */
    private Map<Long, Integer> filterList = new HashMap<>();
    /**
     * Record array from the last successful response; updateValuesByFilter re-reads it every time
     * the type or duration changes, so no refetch is needed.
     */
    private JsonArray mCurrentDatas = null;
    /**
     * These four lists, like enduranceResult above, are filled only by fakeGyroData with random
     * values.
     */
    private List<Float> lstValues1;
    private List<Float> lstValues2;
    private List<Float> lstValues3;
    private List<Float> lstValues4;
    /**
     * Anchor date of the current range. The navigation buttons move it, the range tabs reset it to
     * now, and prepareDate snaps it to the range start at midnight.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * Days in the current range: 7 for a week, 90 to 92 for a quarter, 365 or 366 for a year. It
     * sets both the request end date and how many chart points setData builds.
     */
    int mTotalDurationDay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views and their listeners, restores the saved range tab and filter labels from
        // AppController, then starts the first load through prepareDate.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隱藏標題列
        setContentView(R.layout.fragment_report_balance);
        // Created before any request, because updateRecordDetail reads the session from it.
        mAccount = new SharedAccount();

        // Starts from the current moment; prepareDate later snaps it back to the start of the
        // week, quarter or year.
        today = Calendar.getInstance();

        lstValues1 = new ArrayList<>();
        lstValues2 = new ArrayList<>();
        lstValues3 = new ArrayList<>();
        lstValues4 = new ArrayList<>();

        txtDuration = (TextView) findViewById(R.id.txtDuration);
        imvShare = (ImageView) findViewById(R.id.txtShare);
        // Shares a screenshot of this screen, offering only installed image-send targets whose
        // package name matches one of four substrings.
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 33 the write-storage permission is not requested; below that, a missing
                // grant triggers a request and this tap shares nothing, so the user must tap again
                // after granting.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(ReportBalanceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 0 is the case handled in onRequestPermissionsResult, where a
                    // denial closes the activity.
                    ActivityCompat.requestPermissions(ReportBalanceActivity.this ,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },
                            0);
                } else {
                    // Utility.takeScreenshot returns the path of the saved image; FileProvider
                    // then wraps it in a content URI using the authority packageName +
                    // ".fileprovider", which has to match the provider declared for the app.
                    String filePath = Utility.takeScreenshot(ReportBalanceActivity.this);
                    File simpleFile = new File(filePath);

                    // Create a new Intent to send messages
                    Intent sendIntent = new Intent(Intent.ACTION_SEND).setType("image/*");

                    //Create Photo Uri
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", simpleFile);

                    // The query intent only needs the action and MIME type, so it finds every
                    // activity that can receive a shared image.
                    PackageManager pm = getPackageManager();
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("image/*");
                    // The chooser wraps an empty Intent, so the targets it lists come from
                    // EXTRA_INITIAL_INTENTS set below.
                    Intent sendChooser = Intent.createChooser(new Intent(), ReportBalanceActivity.this.getString(R.string.share));

                    // Find the share targets with desired packagenames
                    List<ResolveInfo> resInfo = pm.queryIntentActivities(waIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<>();
                    // Keeps only targets whose package name contains one of the four substrings;
                    // every other resolved app is dropped.
                    for(int i=0;i<resInfo.size();i++){
                        ResolveInfo resolveInfo = resInfo.get(i);
                        String packageName = resolveInfo.activityInfo.packageName;
                        if(packageName.contains("naver.line")|| packageName.contains("whatsapp") || packageName.contains("facebook")|| packageName.contains("tencent.mm")){
                            Intent intent = new Intent();
                            // Naming the exact component sends the share straight to the matched
                            // activity and skips another resolution step.
                            intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            // Without the read grant the receiving app could not open the
                            // FileProvider content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // LabeledIntent carries the resolved label and icon, so the chooser
                            // shows each app under its own name.
                            intentList.add(new LabeledIntent(intent, packageName, resolveInfo.loadLabel(pm), resolveInfo.icon));
                        }
                    }
                    // With no matching app the array is empty and the chooser has nothing to
                    // offer.
                    sendChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
                    ReportBalanceActivity.this.startActivity(sendChooser);
                }
            }
        });

        // The close control is a TextView despite its id, and closing just finishes the activity.
        txvCancel = (TextView)findViewById(R.id.imvCancel);
        txvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportBalanceActivity.this.finish();
            }
        });

        imvNext = (ImageView) findViewById(R.id.imvNext);
        // Moves the range forward one step in the current mode, then reloads; prepareDate snaps
        // the result to the start of the range.
        imvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDataSize == 7) {
                    // Steps 7 calendar days, so a clock change cannot keep it in the same week.
                    // prepareDate then snaps the result to the start of the week.
                    today.add(Calendar.DAY_OF_MONTH, 7);
                } else if (mDataSize == 90) {
                    // Quarter mode moves by three months. From October, November or December
                    // (month index 9 or more) it wraps to January of the next year; for example
                    // November (10) becomes January.
                    int month = today.get(Calendar.MONTH);
                    if (month >= 9) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, Calendar.JANUARY);
                        today.set(Calendar.YEAR, year + 1);
                    } else {
                        today.set(Calendar.MONTH, month + 3);
                    }
                } else if (mDataSize == 365) {
                    // Year mode moves one calendar year; prepareDate then sets the date to 1
                    // January.
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year + 1);
                }

                // Recomputes the range and sends a new request, so each click causes a network
                // call.
                prepareDate();
            }
        });
        imvLast = (ImageView) findViewById(R.id.imvLast);
        // Mirror of imvNext: moves the range back one week, quarter or year, then reloads.
        imvLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, -7);
                } else if (mDataSize == 90) {
                    int month = today.get(Calendar.MONTH);
                    // For January to March (index below 3) it wraps to October of the previous
                    // year; otherwise it goes back three months, for example July (6) becomes
                    // April (3).
                    if (month < 3) {
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, Calendar.OCTOBER);
                        today.set(Calendar.YEAR, year - 1);
                    } else {
                        today.set(Calendar.MONTH, month - 3);
                    }
                } else if (mDataSize == 365) {
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year - 1);
                }

                // prepareDate snaps the moved date to the start of the range before building the
                // request.
                prepareDate();
            }
        });

        txvDay = (TextView) findViewById(R.id.txvDay);
        txvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The day tab keeps today and the loaded range; it only redraws.
                if (AppController.getInstance().getBalanceDuration() != 0) {
                    // Duration index 0 sets no mDataSize, so the chart keeps the range and data
                    // loaded for the previous tab.
                    AppController.getInstance().setBalanceDuration(0);

                    txvDay.setSelected(true);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);

                    // setBarData falls into its last branch here because neither the season nor
                    // the month tab is selected any more.
                    setBarData(mChart2, true);
                    mChart2.invalidate();
                    updatePointLocation();
                }
            }
        });

        txvWeek = (TextView) findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard skips work when this tab is already active, so tapping it twice does
                // not refetch.
                if (AppController.getInstance().getBalanceDuration() != 1) {
                    // Resets the anchor to now, so switching tabs always opens on the current
                    // period and never the one browsed before.
                    today = Calendar.getInstance();
                    AppController.getInstance().setBalanceDuration(1);

                    txvDay.setSelected(false);
                    txvWeek.setSelected(true);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);

                    // The mode must be set before prepareDate, which branches on it to compute the
                    // range.
                    mDataSize = 7;

                    prepareDate();
                }
            }
        });

        txvMonth = (TextView) findViewById(R.id.txvMonth);
        txvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab bound to txvMonth selects 90, the calendar-quarter mode, stored as
                // duration 2.
                if (AppController.getInstance().getBalanceDuration() != 2) {
                    today = Calendar.getInstance();
                    AppController.getInstance().setBalanceDuration(2);

                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(true);
                    txvSeason.setSelected(false);

                    mDataSize = 90;
                    prepareDate();
                }
            }
        });

        // The tab bound to txvSeason selects 365, the calendar-year mode, stored as duration 3.
        txvSeason = (TextView) findViewById(R.id.txvSeason);
        txvSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppController.getInstance().getBalanceDuration() != 3) {
                    today = Calendar.getInstance();
                    AppController.getInstance().setBalanceDuration(3);

                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(true);

                    mDataSize = 365;

                    prepareDate();
                }
            }
        });

        // Opens a dialog of six test types; each row sets the type, recomputes averages from the
        // cached records, redraws and relabels the button.
        txvType = (TextView) findViewById(R.id.txvType);
        txvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each open builds a fresh dialog and stores it in the shared dialog field the row
                // listeners dismiss.
                dialog = new Dialog(ReportBalanceActivity.this, R.style.selectorDialog);
                dialog.setContentView(R.layout.dialog_balance_type);

                RelativeLayout rllType1 = (RelativeLayout) dialog.findViewById(R.id.rllType1);
                RelativeLayout rllType2 = (RelativeLayout) dialog.findViewById(R.id.rllType2);
                RelativeLayout rllType3 = (RelativeLayout) dialog.findViewById(R.id.rllType3);
                RelativeLayout rllType4 = (RelativeLayout) dialog.findViewById(R.id.rllType4);
                RelativeLayout rllType5 = (RelativeLayout) dialog.findViewById(R.id.rllType5);
                RelativeLayout rllType6 = (RelativeLayout) dialog.findViewById(R.id.rllType6);

                // Hide not available options:
                if (!isConditionAvailable(0, -1)) {
                    // A row stays visible only when at least one fetched record has that type,
                    // going by the keys in filterList; before any successful fetch every row is
                    // hidden.
                    rllType1.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(1, -1)) {
                    rllType2.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(2, -1)) {
                    rllType3.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(3, -1)) {
                    rllType4.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(4, -1)) {
                    rllType5.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(5, -1)) {
                    rllType6.setVisibility(View.GONE);
                }

                rllType1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The type must be stored before updateValuesByFilter, which reads it from
                        // AppController to choose matching records.
                        AppController.getInstance().setBalanceType(0);
                        updateValuesByFilter();
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                        updatePointLocation();
                        txvType.setText(R.string.muscle_balance_type_01);
                        dialog.dismiss();
                    }
                });

                rllType2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().setBalanceType(1);
                        updateValuesByFilter();
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                        updatePointLocation();
                        txvType.setText(R.string.muscle_balance_type_02);
                        dialog.dismiss();
                    }
                });

                rllType3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().setBalanceType(2);
                        updateValuesByFilter();
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                        updatePointLocation();
                        txvType.setText(R.string.muscle_balance_type_03);
                        dialog.dismiss();
                    }
                });

                rllType4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().setBalanceType(3);
                        updateValuesByFilter();
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                        updatePointLocation();
                        txvType.setText(R.string.muscle_balance_type_04);
                        dialog.dismiss();
                    }
                });

                rllType5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().setBalanceType(4);
                        updateValuesByFilter();
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                        updatePointLocation();
                        txvType.setText(R.string.muscle_balance_type_05);
                        dialog.dismiss();
                    }
                });

                rllType6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().setBalanceType(5);
                        updateValuesByFilter();
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                        updatePointLocation();
                        txvType.setText(R.string.muscle_balance_type_06);
                        dialog.dismiss();
                    }
                });

                // Dims the screen behind the dialog to 80% while it is open.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.dimAmount = 0.8f;
                dialog.getWindow().setAttributes(params);
                dialog.show();
            }
        });

        txvTime = (TextView) findViewById(R.id.txvForce);
        // Opens a dialog of six test durations; the row index matches the duration index made from
        // 30, 60, 90, 120, 150 and 180 seconds.
        txvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new Dialog(ReportBalanceActivity.this, R.style.selectorDialog);
                dialog.setContentView(R.layout.dialog_time);

                RelativeLayout rllItem1 = (RelativeLayout) dialog.findViewById(R.id.rllItem1);
                RelativeLayout rllItem2 = (RelativeLayout) dialog.findViewById(R.id.rllItem2);
                RelativeLayout rllItem3 = (RelativeLayout) dialog.findViewById(R.id.rllItem3);
                RelativeLayout rllItem4 = (RelativeLayout) dialog.findViewById(R.id.rllItem4);
                RelativeLayout rllItem5 = (RelativeLayout) dialog.findViewById(R.id.rllItem5);
                RelativeLayout rllItem6 = (RelativeLayout) dialog.findViewById(R.id.rllItem6);

                // Hide not available options:
                if (!isConditionAvailable(-1, 0)) {
                    // Duration -1 for the type makes isConditionAvailable match on duration alone.
                    rllItem1.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(-1, 1)) {
                    rllItem2.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(-1, 2)) {
                    rllItem3.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(-1, 3)) {
                    rllItem4.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(-1, 4)) {
                    rllItem5.setVisibility(View.GONE);
                }
                if (!isConditionAvailable(-1, 5)) {
                    rllItem6.setVisibility(View.GONE);
                }

                rllItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same flow as the type rows, but it stores the duration index before
                        // recomputing.
                        AppController.getInstance().setBalanceTime(0);
                        updateValuesByFilter();
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                        updatePointLocation();
                        txvTime.setText(R.string.time_type_01);
                        dialog.dismiss();
                    }
                });

                rllItem2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().setBalanceTime(1);
                        updateValuesByFilter();
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                        updatePointLocation();
                        txvTime.setText(R.string.time_type_02);
                        dialog.dismiss();
                    }
                });

                rllItem3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().setBalanceTime(2);
                        updateValuesByFilter();
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                        updatePointLocation();
                        txvTime.setText(R.string.time_type_03);
                        dialog.dismiss();
                    }
                });

                rllItem4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().setBalanceTime(3);
                        updateValuesByFilter();
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                        updatePointLocation();
                        txvTime.setText(R.string.time_type_04);
                        dialog.dismiss();
                    }
                });

                rllItem5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().setBalanceTime(4);
                        updateValuesByFilter();
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                        updatePointLocation();
                        txvTime.setText(R.string.time_type_05);
                        dialog.dismiss();
                    }
                });

                rllItem6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().setBalanceTime(5);
                        updateValuesByFilter();
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                        updatePointLocation();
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

        txvSelect = (TextView) findViewById(R.id.txvSelect);
        // Opens a dialog that toggles the visibility of the four chart lines; each toggle redraws
        // at once instead of waiting for Done.
        txvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new Dialog(ReportBalanceActivity.this, R.style.selectorDialog);
                dialog.setContentView(R.layout.dialog_balance_select);

                RelativeLayout rllTxvDone = (RelativeLayout) dialog.findViewById(R.id.txvDone);
                RelativeLayout rllSelect1 = (RelativeLayout) dialog.findViewById(R.id.rllSelect1);
                RelativeLayout rllSelect2 = (RelativeLayout) dialog.findViewById(R.id.rllSelect2);
                RelativeLayout rllSelect3 = (RelativeLayout) dialog.findViewById(R.id.rllSelect3);
                RelativeLayout rllSelect4 = (RelativeLayout) dialog.findViewById(R.id.rllSelect4);
                final ImageView imvSelect1 = (ImageView) dialog.findViewById(R.id.imvSelect1);
                final ImageView imvSelect2 = (ImageView) dialog.findViewById(R.id.imvSelect2);
                final ImageView imvSelect3 = (ImageView) dialog.findViewById(R.id.imvSelect3);
                final ImageView imvSelect4 = (ImageView) dialog.findViewById(R.id.imvSelect4);
                checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, 0);
                rllSelect1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the stored flag first, so checkControlSelect sees the new state
                        // and can undo it when it would leave no line visible.
                        AppController.getInstance().setBalanceSelect1(!AppController.getInstance().isBalanceSelect1());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, 0);

                        // setBarData reapplies each data set's visibility from the AppController
                        // flags.
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                    }
                });

                rllSelect2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().setBalanceSelect2(!AppController.getInstance().isBalanceSelect2());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, 1);

                        setBarData(mChart2, true);
                        mChart2.invalidate();
                    }
                });

                rllSelect3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().setBalanceSelect3(!AppController.getInstance().isBalanceSelect3());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, 2);

                        setBarData(mChart2, true);
                        mChart2.invalidate();
                    }
                });

                rllSelect4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().setBalanceSelect4(!AppController.getInstance().isBalanceSelect4());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, 3);

                        setBarData(mChart2, true);
                        mChart2.invalidate();
                    }
                });

                // Done only redraws once more and closes; the toggles are already stored.
                rllTxvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setBarData(mChart2, true);
                        mChart2.invalidate();
                        dialog.dismiss();
                    }
                });

                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.dimAmount = 0.8f;
                dialog.getWindow().setAttributes(params);
                dialog.show();
            }
        });

        // These eight labels show the direction percentages computed in updatePointLocation.
        txvTop = (TextView) findViewById(R.id.txvTop);
        txvDown = (TextView) findViewById(R.id.txvDown);
        txvLeft = (TextView) findViewById(R.id.txvLeft);
        txvRight = (TextView) findViewById(R.id.txvRight);
        txvTopRight = (TextView) findViewById(R.id.txvTopRight);
        txvTopLeft = (TextView) findViewById(R.id.txvTopLeft);
        txvDownLeft = (TextView) findViewById(R.id.txvDownLeft);
        txvDownRight = (TextView) findViewById(R.id.txvDownRight);

        mChart2 = (LineChart) findViewById(R.id.chart2);

        // Restores the stored range tab. Duration 0 selects no tab and leaves mDataSize at its
        // default of 7, so the week range is loaded.
        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);
        if (AppController.getInstance().getBalanceDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if (AppController.getInstance().getBalanceDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 90;
        } else if (AppController.getInstance().getBalanceDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }

        // Shows the stored type and duration before data arrives; the response may then replace
        // both with the most frequent filter.
        updateFilterText();
        // The overload without arguments only sets the selection label and never forces a line
        // back on.
        checkControlSelect();

        // Starts the first load; nothing is drawn until the response or failure callback runs.
        prepareDate();
    }

    /**
     * Click handler taking a View, as used by an onClick attribute in a layout; it closes the
     * screen.
     */
    public void onCancelClick(View view) {
        finish();
    }

    /**
     * Maps the stored type and duration indices 0 to 5 to their button labels; any value outside 1
     * to 5 gets the first label.
     */
    private void updateFilterText() {
        // Any type other than 1 to 5 shows the first label.
        if (AppController.getInstance().getBalanceType() == 1) {
            txvType.setText(R.string.muscle_balance_type_02);
        } else if (AppController.getInstance().getBalanceType() == 2) {
            txvType.setText(R.string.muscle_balance_type_03);
        } else if (AppController.getInstance().getBalanceType() == 3) {
            txvType.setText(R.string.muscle_balance_type_04);
        } else if (AppController.getInstance().getBalanceType() == 4) {
            txvType.setText(R.string.muscle_balance_type_05);
        } else if (AppController.getInstance().getBalanceType() == 5) {
            txvType.setText(R.string.muscle_balance_type_06);
        } else {
            txvType.setText(R.string.muscle_balance_type_01);
        }

        if (AppController.getInstance().getBalanceTime() == 1) {
            txvTime.setText(R.string.time_type_02);
        } else if (AppController.getInstance().getBalanceTime() == 2) {
            txvTime.setText(R.string.time_type_03);
        } else if (AppController.getInstance().getBalanceTime() == 3) {
            txvTime.setText(R.string.time_type_04);
        } else if (AppController.getInstance().getBalanceTime() == 4) {
            txvTime.setText(R.string.time_type_05);
        } else if (AppController.getInstance().getBalanceTime() == 5) {
            txvTime.setText(R.string.time_type_06);
        } else {
            txvTime.setText(R.string.time_type_01);
        }
    }

    private void prepareDate() {
        // Snaps today to the start of the range and sets its length, then builds the request
        // window and title.
        if (mDataSize == 7) {
            // Moves to the Sunday of the same calendar week, with weeks counted from Sunday.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            mTotalDurationDay = 7;
        } else if (mDataSize == 90) {
            // Quarter mode first moves to day 1, then to the first month of its three-month block:
            // January, April, July or October.
            today.set(Calendar.DAY_OF_MONTH, 1);
            int month = today.get(Calendar.MONTH);
            if (month < 3) {
                today.set(Calendar.MONTH, 0);

            } else if ((month >= 3) && (month < 6)) {
                today.set(Calendar.MONTH, 3);
            } else if ((month >= 6) && (month < 9)) {
                today.set(Calendar.MONTH, 6);
            } else if (month >= 9) {
                today.set(Calendar.MONTH, 9);
            }

            // Adds the lengths of the quarter's three months; for example July to September is 31
            // + 31 + 30 = 92 days.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Calculate next month
            Calendar calendar = (Calendar) today.clone();
            // Day 1 is set before the month so moving to the next month cannot roll over into the
            // month after, as the 31st would.
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);

            // Reading and setting the millis forces the calendar to recompute its fields before
            // getActualMaximum is asked.
            calendar.setTimeInMillis(calendar.getTimeInMillis());
            int tNextLastDay = calendar.getActualMaximum(Calendar.DATE);
            // month + 2 never goes past December, because the quarter starts at month 9 at the
            // latest.
            mTotalDurationDay += tNextLastDay;

            // Calculate next 2 month
            Calendar calendar2 = (Calendar) today.clone();
            calendar2.set(Calendar.DATE, 1);
            calendar2.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);

            calendar2.setTimeInMillis(calendar2.getTimeInMillis());
            int tNext2LastDay = calendar2.getActualMaximum(Calendar.DATE);
            mTotalDurationDay += tNext2LastDay;
        } else if (mDataSize == 365) {
            // Year mode starts on 1 January, and getActualMaximum gives 366 in a leap year such as
            // 2024.
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, 0);

            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        // Clearing the time of day makes the start date and every day index count from midnight.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);

        // A second calendar set to 1 January of the same year, so mDays is the offset of the range
        // start within its year.
        Calendar basicDate = Calendar.getInstance();
        basicDate.setTimeInMillis(today.getTimeInMillis());

        basicDate.set(Calendar.MILLISECOND, 0);
        basicDate.set(Calendar.SECOND, 0);
        basicDate.set(Calendar.MINUTE, 0);
        basicDate.set(Calendar.HOUR_OF_DAY, 0);

        basicDate.set(Calendar.DAY_OF_MONTH, 1);
        basicDate.set(Calendar.MONTH, 0);

        // Rounding absorbs the 23- or 25-hour days around clock changes. For a quarter starting 1
        // July 2024 this gives 31+29+31+30+31+30 = 182.
        mDays = (int) Math.round((today.getTimeInMillis() - basicDate.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        Date dateStart = new Date();
        dateStart.setTime(today.getTimeInMillis());

        Date dateEnd = new Date();
        // The end bound is midnight after the last day, so for a week starting Sunday 7 January
        // 2024 it is 14 January 00:00.
        dateEnd.setTime(today.getTimeInMillis() + mTotalDurationDay * 1000L * 60L * 60L * 24L);
        Date dateEnd2 = new Date();
        // The title uses the last included day, so that week shows "07/01/24 ~ 13/01/24".
        dateEnd2.setTime(today.getTimeInMillis() + (mTotalDurationDay - 1) * 1000L * 60L * 60L * 24L);

        String formatStart = DATE_PATTERN.format(dateStart);
        String formatEnd = DATE_PATTERN.format(dateEnd);

        txtDuration.setText(DATE_PATTERN_TITLE.format(dateStart) + " ~ " + DATE_PATTERN_TITLE.format(dateEnd2));

        // Sends the range to the server; the results arrive later on the Retrofit callback.
        updateRecordDetail(formatStart, formatEnd);
    }

    /**
     * Handles the storage request from the share button. A denial, or an empty result from a
     * cancelled request, shows a long toast and closes the activity; a grant does nothing until
     * the user taps share again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (grantResults.length <= 0
                        || grantResults[0]
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ReportBalanceActivity.this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    ReportBalanceActivity.this.finish();
                }
                return;
            }
        }
    }

    private void updatePointLocation() {
        // Adds up each direction over every day in dataResultA1 (day averages, not raw records),
        // then shows each as a percentage of the total.
        float value1 = 0, value2 = 0, value3 = 0, value4 = 0, value5 = 0, value6 = 0, value7 = 0, value8 = 0;
        for (Map.Entry<Integer, BalanceDataSetLocation> mapValue: dataResultA1.entrySet()) {
            BalanceDataSetLocation values = mapValue.getValue();
            if (values != null) {
                value1 += values.top;
                value2 += values.down;
                value3 += values.left;
                value4 += values.right;
                value5 += values.topRight;
                value6 += values.topLeft;
                value7 += values.downLeft;
                value8 += values.downRight;
            }
        }

        float valueSum = value1 + value2 + value3 + value4 + value5 + value6 + value7 + value8;
        // When nothing was summed the divisor becomes 1, so every division gives 0 and never
        // divides by zero.
        if (valueSum == 0) {
            valueSum = 1;
        }
        // Each of the first seven values is cut down (floored) to one decimal: value * 1000 / sum,
        // floored, then / 10. For example top 3 and left 1 over a sum of 4 give 75.0 and 25.0.
        value1 = (float)Math.floor(value1 * 10f * 100f / valueSum) / (float)10.0f;
        value2 = (float)Math.floor(value2 * 10f * 100f / valueSum) / (float)10.0f;
        value3 = (float)Math.floor(value3 * 10f * 100f / valueSum) / (float)10.0f;
        value4 = (float)Math.floor(value4 * 10f * 100f / valueSum) / (float)10.0f;
        value5 = (float)Math.floor(value5 * 10f * 100f / valueSum) / (float)10.0f;
        value6 = (float)Math.floor(value6 * 10f * 100f / valueSum) / (float)10.0f;
        value7 = (float)Math.floor(value7 * 10f * 100f / valueSum) / (float)10.0f;

        // The "#.#" pattern drops a zero decimal, so 75.0 shows as "75" and 33.3 stays "33.3".
        DecimalFormat decimalFormat = new DecimalFormat("#.#");

        txvTop.setText(decimalFormat.format(value1));
        txvDown.setText(decimalFormat.format(value2));
        txvLeft.setText(decimalFormat.format(value3));
        txvRight.setText(decimalFormat.format(value4));
        txvTopRight.setText(decimalFormat.format(value5));
        txvTopLeft.setText(decimalFormat.format(value6));
        txvDownLeft.setText(decimalFormat.format(value7));

        // The eighth value is whatever remains of 100, so the eight labels add up to 100 even
        // after flooring; in the example above it is 0.
        value8 = 100 - value1 - value2 - value3 - value4 - value5 - value6 - value7;
        txvDownRight.setText(decimalFormat.format(value8));
    }

    /**
     * Syncs the four check images with the stored line flags, sets the selection label from how
     * many are on, and keeps at least one line on. index is the line just toggled (0 to 3); if
     * that toggle left none on, that same line is switched back on.
     */
    private void checkControlSelect(final ImageView imvSelect1, final ImageView imvSelect2, final ImageView imvSelect3, final ImageView imvSelect4, int index) {
        int selectCount = 0;
        if (AppController.getInstance().isBalanceSelect1()) {
            imvSelect1.setSelected(true);
            ++selectCount;
        } else {
            imvSelect1.setSelected(false);
        }

        if (AppController.getInstance().isBalanceSelect2()) {
            imvSelect2.setSelected(true);
            ++selectCount;
        } else {
            imvSelect2.setSelected(false);
        }

        if (AppController.getInstance().isBalanceSelect3()) {
            imvSelect3.setSelected(true);
            ++selectCount;
        } else {
            imvSelect3.setSelected(false);
        }

        if (AppController.getInstance().isBalanceSelect4()) {
            imvSelect4.setSelected(true);
            ++selectCount;
        } else {
            imvSelect4.setSelected(false);
        }

        // With zero selected no case matches here; the block below sets the label after forcing
        // one line back on.
        switch (selectCount) {
            case 4:
                txvSelect.setText(R.string.select_04);
                break;
            case 3:
                txvSelect.setText(R.string.select_03);
                break;
            case 2:
                txvSelect.setText(R.string.select_02);
                break;
            case 1:
                txvSelect.setText(R.string.select_01);
                break;
        }

        // At least one line must stay selected
        if (selectCount == 0) {
            if (index == 1) {
                AppController.getInstance().setBalanceSelect2(true);
                imvSelect2.setSelected(true);
            } else if (index == 2) {
                AppController.getInstance().setBalanceSelect3(true);
                imvSelect3.setSelected(true);
            } else if (index == 3) {
                AppController.getInstance().setBalanceSelect4(true);
                imvSelect4.setSelected(true);
            } else {
                AppController.getInstance().setBalanceSelect1(true);
                imvSelect1.setSelected(true);
            }
            txvSelect.setText(R.string.select_01);
        }
    }

    /**
     * Updates only the selection label from the stored flags; used at start-up, when the dialog
     * images do not exist yet.
     */
    private void checkControlSelect() {
        int selectCount = 0;

        if (AppController.getInstance().isBalanceSelect1()) {
            ++selectCount;
        }

        if (AppController.getInstance().isBalanceSelect2()) {
            ++selectCount;
        }

        if (AppController.getInstance().isBalanceSelect3()) {
            ++selectCount;
        }

        if (AppController.getInstance().isBalanceSelect4()) {
            ++selectCount;
        }

        switch (selectCount) {
            case 4:
                txvSelect.setText(R.string.select_04);
                break;
            case 3:
                txvSelect.setText(R.string.select_03);
                break;
            case 2:
                txvSelect.setText(R.string.select_02);
                break;
            case 1:
                txvSelect.setText(R.string.select_01);
                break;
        }
    }

    /**
     * Builds the JSON request in three blocks (app, login, request) and sends it asynchronously.
     * The callback stores the records, picks the most frequent filter and recomputes the display,
     * or clears everything if the call fails.
     */
    private void updateRecordDetail(String startTime, String endTime) {
        GyroApi service = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject jsonAppObject = new JsonObject();
        jsonAppObject.addProperty("bundle_id", AppController.getInstance().getBundleId());
        jsonAppObject.addProperty("platform_type", 2);
        jsonAppObject.addProperty("version_name", AppController.getInstance().getVersionName());
        jsonAppObject.addProperty("version_code", Long.valueOf(AppController.getInstance().getVersionCode()));
        String language = "";
        // Builds a language_underscore_country tag from the default locale; only zh_TW and zh_CN
        // get their own language_id, and every other locale gets the third value.
        String defaultLanguageTag = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        switch (defaultLanguageTag) {
            case "zh_TW":
                language = "1028";
                break;
            case "zh_CN":
                language = "2052";
                break;
            default:
                language = "1033";
                break;
        }
        jsonAppObject.addProperty("language_id", language);
        // The unique id comes from a stored preference saved under KEY_REGIST_UNIQUE_ID.
        jsonAppObject.addProperty("unique_id", Prefs.getPreference(this,
                "KEY_REGIST_UNIQUE_ID"));

        JsonObject jsonContentObject = new JsonObject();
        jsonContentObject.addProperty("item_type", 102);
        // Both bounds use DATE_PATTERN; the end is the exclusive midnight computed in prepareDate.
        jsonContentObject.addProperty("start_datetime", startTime);
        jsonContentObject.addProperty("end_datetime", endTime);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("category", "user");
        jsonObject.addProperty("action", "userActivitySelfTestContentHistoryListByDateFilter");
        jsonObject.add("content", jsonContentObject);

        JsonObject jsonSessionObject = new JsonObject();
        // The session id and token come from SharedAccount at request time, so a newer login is
        // used as soon as it is stored.
        jsonSessionObject.addProperty("session_id", mAccount.getServiceSSOId());
        jsonSessionObject.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject json = new JsonObject();
        json.add("app",jsonAppObject);
        json.add("login", jsonSessionObject);
        json.add("request", jsonObject);

        // enqueue runs the call in the background and Retrofit on Android delivers both callbacks
        // on the main thread, so they can update views directly.
        Call<GyroResponse> call = service.identityApi(json);
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // A missing body (for example from an HTTP error response) leaves the screen as it
                // was, with no message.
                GyroResponse data = response.body();
                if (data != null) {
                    int retValue = data.getResult();
                    if (retValue == Results.OK) {
                        // The content is read as an array of records; each record needs
                        // item_style, item_duration, item_datetime and item_data.
                        mCurrentDatas = data.getContent().getAsJsonArray();
                        if (mCurrentDatas != null) {
                            // Count items per filter and find the most common one:
                            filterList = new HashMap<>();
                            // maxKey and maxValue follow the key with the highest count; with an
                            // empty array they stay 0, which selects type 0 and duration 0.
                            long maxKey = 0;
                            int maxValue = 0;
                            for (int ii = 0; ii < mCurrentDatas.size(); ii++) {
                                JsonObject singleItem = mCurrentDatas.get(ii).getAsJsonObject();
                                long itemType = singleItem.get("item_style").getAsLong();
                                // Multiplying the style by 10000 keeps it apart from the duration
                                // index in the low digits; style 2 with 90 seconds gives 20000 + 2
                                // = 20002.
                                itemType *= 10000;
                                // Map duration in seconds to its index
                                long secTotal = singleItem.get("item_duration").getAsLong();
                                // Known durations become indices 0 to 5; any other value stays in
                                // raw seconds and will not match a dialog row.
                                if (secTotal == 30) {
                                    secTotal = 0;
                                } else if (secTotal == 60) {
                                    secTotal = 1;
                                } else if (secTotal == 90) {
                                    secTotal = 2;
                                } else if (secTotal == 120) {
                                    secTotal = 3;
                                } else if (secTotal == 150) {
                                    secTotal = 4;
                                } else if (secTotal == 180) {
                                    secTotal = 5;
                                }

                                long key = itemType + secTotal;

                                // The strict comparison lets only a higher count replace the
                                // leader, so on a tie the key that reached the count first wins.
                                if (filterList.get(key) != null) {
                                    int values = filterList.get(key);
                                    values ++;
                                    filterList.put(key, values);
                                    // For example records (1, 60 s), (1, 60 s), (2, 30 s) give
                                    // keys 10001 twice and 20000 once, so 10001 becomes maxKey.
                                    if (maxValue < values) {
                                        maxKey = key;
                                        maxValue = values;
                                    }
                                } else {
                                    filterList.put(key, 1);
                                    if (maxValue < 1) {
                                        maxKey = key;
                                        maxValue = 1;
                                    }
                                }
                            }

                            // Update data from maxKey:
                            AppController.getInstance().setBalanceType((int)(maxKey/(10000)));
                            // maxKey / 10000 gives the type and the remainder gives the duration
                            // index; 10001 decodes to type 1 and index 1, which replaces any
                            // stored filter after each load.
                            AppController.getInstance().setBalanceTime((int)((maxKey%10000)%100));

                            // Relabels the buttons because the stored filter was just replaced.
                            updateFilterText();

                            // Update balance values:
                            updateValuesByFilter();
                        }
                    } else {
                        // Any non-OK result code goes to Utility.getErrMessage; a not-logged-in
                        // code also shows a short toast and leaves the old data in place.
                        Utility.getErrMessage(retValue, null);
                        if (retValue == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(ReportBalanceActivity.this, ReportBalanceActivity.this.getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // A network or conversion failure clears the records, filter counts and averages, then
            // redraws, so the chart and percentages fall back to zeros.
            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                mCurrentDatas = null;
                filterList = new HashMap<>();
                dataResultA1 = new HashMap<>();
                dataResultB1 = new HashMap<>();
                updatePointLocation();
                setBarData(mChart2, true);
                mChart2.invalidate();
            }
        });
    }

    /**
     * Rebuilds the per-day averages from mCurrentDatas for the stored type and duration index,
     * then refreshes the percentages and the chart data.
     */
    private void updateValuesByFilter() {
        // Fresh maps on every call, so results from an earlier filter never mix in.
        dataResultA1 = new HashMap<>();
        dataResultB1 = new HashMap<>();
        dataSizeResultA1 = new HashMap<>();
        dataSizeResultB1 = new HashMap<>();

        int itemStyle = 0;
        int duration = 0;

        // The filter comes from AppController, so the caller must store the new type or duration
        // before calling.
        itemStyle = AppController.getInstance().getBalanceType();
        duration = AppController.getInstance().getBalanceTime();

        for (int ii = 0;ii < mCurrentDatas.size(); ii++) {
            JsonObject singleItem = mCurrentDatas.get(ii).getAsJsonObject();
            int itemStyle1 = singleItem.get("item_style").getAsInt();
            // Map duration in seconds to its index
            int secTotal = singleItem.get("item_duration").getAsInt();
            // The same seconds-to-index mapping as in the response handler, so keys and
            // comparisons agree.
            if (secTotal == 30) {
                secTotal = 0;
            } else if (secTotal == 60) {
                secTotal = 1;
            } else if (secTotal == 90) {
                secTotal = 2;
            } else if (secTotal == 120) {
                secTotal = 3;
            } else if (secTotal == 150) {
                secTotal = 4;
            } else if (secTotal == 180) {
                secTotal = 5;
            }
            singleItem.get("item_difficulty").getAsInt();

            // Only records with exactly the stored style and duration index count; everything else
            // is skipped.
            if ((itemStyle1 == itemStyle) && (secTotal == duration)) {
                String dateTimeText = singleItem.get("item_datetime").getAsString();

                // Repeats prepareDate's snapping on today and mTotalDurationDay for each matching
                // record; since today is already at the range start, this leaves it unchanged.
                if (mDataSize == 7) {
                    today.setFirstDayOfWeek(Calendar.SUNDAY);
                    today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    mTotalDurationDay = 7;
                } else if (mDataSize == 90) {
                    today.set(Calendar.DAY_OF_MONTH, 1);
                    int month = today.get(Calendar.MONTH);
                    if (month < 3) {
                        today.set(Calendar.MONTH, 0);

                    } else if ((month >= 3) && (month < 6)) {
                        today.set(Calendar.MONTH, 3);
                    } else if ((month >= 6) && (month < 9)) {
                        today.set(Calendar.MONTH, 6);
                    } else if (month >= 9) {
                        today.set(Calendar.MONTH, 9);
                    }

                    mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

                    // Calculate next month
                    Calendar calendar = (Calendar) today.clone();
                    calendar.set(Calendar.DATE, 1);
                    calendar.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);

                    calendar.setTimeInMillis(calendar.getTimeInMillis());
                    int tNextLastDay = calendar.getActualMaximum(Calendar.DATE);
                    mTotalDurationDay += tNextLastDay;

                    // Calculate next 2 month
                    Calendar calendar2 = (Calendar) today.clone();
                    calendar2.set(Calendar.DATE, 1);
                    calendar2.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);

                    calendar2.setTimeInMillis(calendar2.getTimeInMillis());
                    int tNext2LastDay = calendar2.getActualMaximum(Calendar.DATE);
                    mTotalDurationDay += tNext2LastDay;
                } else if (mDataSize == 365) {
                    today.set(Calendar.DAY_OF_MONTH, 1);
                    today.set(Calendar.MONTH, 0);

                    mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
                }
                // The range start must be at midnight for the day difference below to count whole
                // days.
                today.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.MINUTE, 0);
                today.set(Calendar.SECOND, 0);
                today.set(Calendar.MILLISECOND, 0);

                Date date1 = null;
                try {
                    // A datetime that does not parse is logged and the record is dropped; it adds
                    // nothing to any day.
                    date1 = DATE_PATTERN.parse(dateTimeText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (date1 != null) {
                    Calendar tCalendar = Calendar.getInstance();
                    tCalendar.setTime(date1);
                    // The record date is also moved to midnight, so any time during a day maps to
                    // that day's index.
                    tCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    tCalendar.set(Calendar.MINUTE, 0);
                    tCalendar.set(Calendar.SECOND, 0);
                    tCalendar.set(Calendar.MILLISECOND, 0);

                    // The offset in days from the range start, rounded to absorb clock changes; a
                    // record on 9 January in the week starting 7 January gets index 2.
                    int index = (int) Math.round((tCalendar.getTime().getTime() - today.getTimeInMillis())/(1000.0*60*60*24));
                    String mItemDatas = singleItem.get("item_data").getAsString();
                    // item_data is a JSON string inside the record, so it is parsed again to reach
                    // its location and angle objects.
                    JsonObject object = new JsonParser().parse(mItemDatas).getAsJsonObject();
                    JsonObject jsonLocationObject = object.get("location").getAsJsonObject();
                    BalanceDataSetLocation dataSetLocation = new BalanceDataSetLocation();

                    // Sum up values per day:
                    if (dataResultA1.get(index)!= null) {
                        // A second record on the same day adds its readings to the running totals;
                        // the division happens after the loop.
                        BalanceDataSetLocation preValue = dataResultA1.get(index);
                        dataSetLocation.top = jsonLocationObject.get("top").getAsInt() + preValue.top;
                        dataSetLocation.down = jsonLocationObject.get("down").getAsInt() + preValue.down;
                        dataSetLocation.left = jsonLocationObject.get("left").getAsInt() + preValue.left;
                        dataSetLocation.right = jsonLocationObject.get("right").getAsInt() + preValue.right;
                        dataSetLocation.downLeft = jsonLocationObject.get("downLeft").getAsInt() + preValue.downLeft;
                        dataSetLocation.downRight = jsonLocationObject.get("downRight").getAsInt() + preValue.downRight;
                        dataSetLocation.topLeft = jsonLocationObject.get("topLeft").getAsInt() + preValue.topLeft;
                        dataSetLocation.topRight = jsonLocationObject.get("topRight").getAsInt() + preValue.topRight;
                        dataResultA1.put(index, dataSetLocation);

                        // The count for each day grows alongside its totals, so the later division
                        // gives a mean.
                        dataSizeResultA1.put(index, dataSizeResultA1.get(index) + 1);
                    } else {
                        dataSetLocation.top = jsonLocationObject.get("top").getAsInt() ;
                        dataSetLocation.down = jsonLocationObject.get("down").getAsInt() ;
                        dataSetLocation.left = jsonLocationObject.get("left").getAsInt() ;
                        dataSetLocation.right = jsonLocationObject.get("right").getAsInt() ;
                        dataSetLocation.downLeft = jsonLocationObject.get("downLeft").getAsInt() ;
                        dataSetLocation.downRight = jsonLocationObject.get("downRight").getAsInt() ;
                        dataSetLocation.topLeft = jsonLocationObject.get("topLeft").getAsInt() ;
                        dataSetLocation.topRight = jsonLocationObject.get("topRight").getAsInt() ;
                        dataResultA1.put(index, dataSetLocation);

                        dataSizeResultA1.put(index, 1);
                    }

                    // Angle readings are totalled the same way, under the same day index, with
                    // their own count map.
                    JsonObject jsonAngleObject = object.get("angle").getAsJsonObject();
                    BalanceDataSetAngle dataSetAngle = new BalanceDataSetAngle();
                    if (dataResultB1.get(index)!= null) {
                        BalanceDataSetAngle preValue = dataResultB1.get(index);
                        dataSetAngle.sector0 = jsonAngleObject.get("0").getAsInt() + preValue.sector0;
                        dataSetAngle.sector1 = jsonAngleObject.get("1").getAsInt() + preValue.sector1;
                        dataSetAngle.sector2 = jsonAngleObject.get("2").getAsInt() + preValue.sector2;
                        dataSetAngle.sector3 = jsonAngleObject.get("3").getAsInt() + preValue.sector3;
                        dataSetAngle.sector4 = jsonAngleObject.get("4").getAsInt() + preValue.sector4;
                        dataSetAngle.sector5 = jsonAngleObject.get("5").getAsInt() + preValue.sector5;
                        dataSetAngle.sector6 = jsonAngleObject.get("6").getAsInt() + preValue.sector6;
                        dataSetAngle.sector7 = jsonAngleObject.get("7").getAsInt() + preValue.sector7;
                        dataResultB1.put(index, dataSetAngle);

                        dataSizeResultB1.put(index, dataSizeResultB1.get(index) + 1);
                    } else {
                        // For the first record of a day the sector values are copied as they are;
                        // the field order does not matter.
                        dataSetAngle.sector1 = jsonAngleObject.get("1").getAsInt();
                        dataSetAngle.sector2 = jsonAngleObject.get("2").getAsInt();
                        dataSetAngle.sector3 = jsonAngleObject.get("3").getAsInt();
                        dataSetAngle.sector4 = jsonAngleObject.get("4").getAsInt();
                        dataSetAngle.sector5 = jsonAngleObject.get("5").getAsInt();
                        dataSetAngle.sector6 = jsonAngleObject.get("6").getAsInt();
                        dataSetAngle.sector7 = jsonAngleObject.get("7").getAsInt();
                        dataSetAngle.sector0 = jsonAngleObject.get("0").getAsInt();
                        dataResultB1.put(index, dataSetAngle);

                        dataSizeResultB1.put(index, 1);
                    }
                }
            }
        }

        // Calculate average values:
        for (Map.Entry<Integer, BalanceDataSetLocation> mapValue: dataResultA1.entrySet()) {
            // The count for this day always exists, because each total was stored together with a
            // count.
            int index = mapValue.getKey();
            int count = dataSizeResultA1.get(index);
            BalanceDataSetLocation dataSetLocation = mapValue.getValue();
            // Integer division truncates the mean: readings 5 and 6 give 11 / 2 = 5.
            dataSetLocation.top = dataSetLocation.top/count;
            dataSetLocation.down = dataSetLocation.down/count;
            dataSetLocation.left = dataSetLocation.left/count;
            dataSetLocation.right = dataSetLocation.right/count;
            dataSetLocation.downLeft = dataSetLocation.downLeft/count;
            dataSetLocation.downRight = dataSetLocation.downRight/count;
            dataSetLocation.topLeft = dataSetLocation.topLeft/count;
            dataSetLocation.topRight = dataSetLocation.topRight/count;

            dataResultA1.put(index, dataSetLocation);
        }
        for (Map.Entry<Integer, BalanceDataSetAngle> mapValue: dataResultB1.entrySet()) {
            int index = mapValue.getKey();
            int count = dataSizeResultB1.get(index);
            BalanceDataSetAngle dataSetAngle = mapValue.getValue();
            dataSetAngle.sector0 = dataSetAngle.sector0/count;
            dataSetAngle.sector1 = dataSetAngle.sector1/count;
            dataSetAngle.sector2 = dataSetAngle.sector2/count;
            dataSetAngle.sector3 = dataSetAngle.sector3/count;
            dataSetAngle.sector4 = dataSetAngle.sector4/count;
            dataSetAngle.sector5 = dataSetAngle.sector5/count;
            dataSetAngle.sector6 = dataSetAngle.sector6/count;
            dataSetAngle.sector7 = dataSetAngle.sector7/count;

            dataResultB1.put(index, dataSetAngle);
        }

        // Refreshes the labels and chart data; the caller still has to invalidate the chart for
        // the change to appear.
        updatePointLocation();
        setBarData(mChart2, true);
    }

    /**
     * Checks whether any fetched record matches a type or duration index; pass -1 for the one to
     * ignore. An empty filterList returns false, so every option is hidden.
     */
    private boolean isConditionAvailable(int type, int duration) {
        boolean available = false;

        Iterator<Map.Entry<Long, Integer>> iterator = filterList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Integer> item = iterator.next();
            // Decodes each key the same way as the response handler: type 1 with index 1 comes
            // from 10001.
            int type1 = (int)(item.getKey()/(10000));
            int total1 = (int)((item.getKey()%10000)%100);

            // Type and duration are tested separately, so a type counts as available even if it
            // only comes with other durations.
            if ((type != -1)&&(type == type1)) {
                available = true;
                break;
            }
            if ((duration != -1)&&(duration == total1)) {
                available = true;
                break;
            }
        }

        return available;
    }

    /**
     * Fills the four value lists with 360 random floats each in [0, 180), sets fixed entries in
     * enduranceResult, and redraws; setData reads neither.
     */
    private void fakeGyroData() {

        for (int i = 0; i < 360; i++) {
            float random = (float) (Math.random() * 180);
            lstValues1.add(random);

            random = (float) (Math.random() * 180);
            lstValues2.add(random);
            random = (float) (Math.random() * 180);
            lstValues3.add(random);

            random = (float) (Math.random() * 180);
            lstValues4.add(random);
        }

        enduranceResult = new HashMap<>();
        enduranceResult.put(0, 40);
        enduranceResult.put(5, 20);
        enduranceResult.put(10, 50);
        enduranceResult.put(15, 10);
        enduranceResult.put(20, 30);

        setBarData(mChart2, true);
    }

    /**
     * Configures the chart from scratch each call, then fills it through setData and sets the zoom
     * for the active tab. visible only controls the legend, and only when the data sets are first
     * created.
     */
    public void setBarData(LineChart chart, boolean visible) {
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        // Registering this activity routes taps to onValueSelected, which only logs the entry.
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);

        // A new marker view is built on every call, replacing the previous one.
        MyMarkerView mv = new MyMarkerView(ReportBalanceActivity.this, R.layout.custom_marker_view);

        // Set the marker to the chart
        mv.setChartView(chart);
        chart.setMarker(mv);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        // Scaling is off here and again below; the tab branches then turn x scaling back on for
        // the quarter and year views.
        chart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        int tYear = today.get(Calendar.YEAR);

        // The formatter receives the year of today, because x values are day-of-year numbers with
        // no year of their own.
        DayAxisValueFormatterX xAxisFormatter = new DayAxisValueFormatterX(chart, tYear);

        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(5);
        xAxis.setValueFormatter(xAxisFormatter);

        // The left axis is fixed at 0 to 100, because every point is a percentage of its day's
        // sector total.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);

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
        // Tabs are read from their selected state, not mDataSize: year view shows up to 36 days at
        // a time, quarter view 32, anything else 8.8.
        if (txvSeason.isSelected()) {
            setData(chart, mTotalDurationDay, 180f, visible);
            // The year range has 365 or 366 points, so it zooms out horizontally and can be
            // dragged and scaled along x.
            chart.setVisibleXRangeMaximum(36f);
            chart.setScaleMinima(0.1f, 1f);
            chart.zoom(0.1f, 1f, 0f, 0f);
            chart.setScaleXEnabled(true);
        } else if (txvMonth.isSelected()) {
            setData(chart, mTotalDurationDay, 180f, visible);
            chart.setVisibleXRangeMaximum(32f);
            chart.setScaleMinima(0.3f, 1f);
            chart.zoom(0.3f, 1f, 0f, 0f);
            chart.setScaleXEnabled(true);
        } else {
            // Week and day views reset the zoom with fitScreen and disable x scaling, so the whole
            // week stays in view.
            setData(chart, mTotalDurationDay, 180f, visible);
            chart.setVisibleXRangeMaximum(8.8f);
            chart.fitScreen();
            chart.setScaleXEnabled(false);
        }

        // The vertical animation runs on every redraw, including plain filter changes.
        chart.animateY(1500);

        // Centers the y view on 30 on the left axis after the zoom is set.
        chart.centerViewToY(30f, YAxis.AxisDependency.LEFT);
    }

    /**
     * Builds one point per day of the range for each of the four lines and either updates the
     * existing data sets or creates them. count is the number of days; range is not read.
     */
    private void setData(LineChart chart, int count, float range, boolean visible) {
        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        ArrayList<Entry> values3 = new ArrayList<>();
        ArrayList<Entry> values4 = new ArrayList<>();

        // Every day gets an x value even without data, so the lines run across the whole range and
        // drop to 0 on days without records.
        for (int i = 0; i < count; i++) {
            if (dataResultB1.get(i) != null) {
                BalanceDataSetAngle dataSetAngle = dataResultB1.get(i);
                // Adjacent sectors form the four lines. For sectors 10, 10, 20, 0, 5, 5, 30, 20
                // the sums are 20, 20, 10, 50 out of 100, so the lines show 20, 20, 10 and 50.
                float sum1 = dataSetAngle.sector0 + dataSetAngle.sector1;
                float sum2 = dataSetAngle.sector2 + dataSetAngle.sector3;
                float sum3 = dataSetAngle.sector4 + dataSetAngle.sector5;
                float sum4 = dataSetAngle.sector6 + dataSetAngle.sector7;
                float sumValues = sum1 + sum2 + sum3 + sum4;
                // A day whose sectors are all zero gets divisor 1, so all four lines are 0 instead
                // of dividing by zero.
                if (sumValues == 0) {
                    sumValues = 1;
                }
                // x is mDays + i + 1, the 1-based day of the year; for the week starting 7 January
                // 2024, mDays is 6 and the points run from 7 to 13.
                values1.add(new Entry(mDays + i + 1, sum1 * 100f / sumValues));
                values2.add(new Entry(mDays + i + 1, sum2 * 100f / sumValues));
                values3.add(new Entry(mDays + i + 1, sum3 * 100f / sumValues));
                values4.add(new Entry(mDays + i + 1, sum4 * 100f / sumValues));
            } else {
                values1.add(new Entry(mDays + i + 1, 0));
                values2.add(new Entry(mDays + i + 1, 0));
                values3.add(new Entry(mDays + i + 1, 0));
                values4.add(new Entry(mDays + i + 1, 0));
            }
        }

        // After the first draw the four data sets already exist, so only their values and
        // visibility are replaced; this relies on exactly four sets at indices 0 to 3.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values1);
            // Visibility follows the stored line flags, so toggles in the selection dialog take
            // effect on the next call.
            set1.setVisible(AppController.getInstance().isBalanceSelect1());
            set1.notifyDataSetChanged();

            LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
            set2.setMode(LineDataSet.Mode.LINEAR);
            set2.setDrawCircles(false);
            set2.setDrawValues(false);
            set2.setValues(values2);
            set2.setVisible(AppController.getInstance().isBalanceSelect2());
            set2.notifyDataSetChanged();

            LineDataSet set3 = (LineDataSet) chart.getData().getDataSetByIndex(2);
            set3.setMode(LineDataSet.Mode.LINEAR);
            set3.setDrawCircles(false);
            set3.setDrawValues(false);
            set3.setValues(values3);
            set3.setVisible(AppController.getInstance().isBalanceSelect3());
            set3.notifyDataSetChanged();

            LineDataSet set4 = (LineDataSet) chart.getData().getDataSetByIndex(3);
            set4.setMode(LineDataSet.Mode.LINEAR);
            set4.setDrawCircles(false);
            set4.setDrawValues(false);
            set4.setValues(values4);
            set4.setVisible(AppController.getInstance().isBalanceSelect4());
            set4.notifyDataSetChanged();

            // Both notifications are needed: the data object recomputes its bounds and the chart
            // re-reads them before drawing.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values1, getString(R.string.balance_select_01));
            // First draw: each line gets a label string, a color, a gradient fill and dashed
            // legend and highlight styles.
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);

            // create a dataset and give it a type
            LineDataSet set2 = new LineDataSet(values2, getString(R.string.balance_select_02));
            set2.setMode(LineDataSet.Mode.LINEAR);
            set2.setDrawCircles(false);
            set2.setDrawValues(false);
            set2.setDrawIcons(false);

            // create a dataset and give it a type
            LineDataSet set3 = new LineDataSet(values3, getString(R.string.balance_select_03));
            set3.setMode(LineDataSet.Mode.LINEAR);
            set3.setDrawCircles(false);
            set3.setDrawValues(false);
            set3.setDrawIcons(false);

            // create a dataset and give it a type
            LineDataSet set4 = new LineDataSet(values4, getString(R.string.balance_select_04));
            set4.setMode(LineDataSet.Mode.LINEAR);
            set4.setDrawCircles(false);
            set4.setDrawValues(false);
            set4.setDrawIcons(false);

            // Line colors match the fill drawables set below, from orange to blue in data-set
            // order.
            set1.setColor(getColor(R.color.default_color_orange));
            set1.setCircleColor(getColor(R.color.default_color_orange));
            set2.setColor(getColor(R.color.default_color_yellow));
            set2.setCircleColor(getColor(R.color.default_color_yellow));
            set3.setColor(getColor(R.color.default_color_blue_green));
            set3.setCircleColor(getColor(R.color.default_color_blue_green));
            set4.setColor(getColor(R.color.default_color_blue));
            set4.setCircleColor(getColor(R.color.default_color_blue));
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set2.setLineWidth(1f);
            set2.setCircleRadius(3f);
            set3.setLineWidth(1f);
            set3.setCircleRadius(3f);
            set4.setLineWidth(1f);
            set4.setCircleRadius(3f);

            set1.setDrawCircleHole(false);
            set2.setDrawCircleHole(false);
            set3.setDrawCircleHole(false);
            set4.setDrawCircleHole(false);

            // customize legend entry
            set1.setFormLineWidth(2f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            // customize legend entry
            set2.setFormLineWidth(2f);
            set2.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set2.setFormSize(15.f);
            // customize legend entry
            set3.setFormLineWidth(2f);
            set3.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set3.setFormSize(15.f);
            // customize legend entry
            set4.setFormLineWidth(2f);
            set4.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set4.setFormSize(15.f);


            // text size of values
            set1.setValueTextSize(9f);
            set2.setValueTextSize(9f);
            set3.setValueTextSize(9f);
            set4.setValueTextSize(9f);

            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set2.enableDashedHighlightLine(10f, 5f, 0f);
            set3.enableDashedHighlightLine(10f, 5f, 0f);
            set4.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            set1.setDrawFilled(true);
            // Each fill runs down to the left axis minimum, which is 0 here, so the area under
            // each line is shaded.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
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
            set4.setDrawFilled(true);
            set4.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // set color of filled area
            if (Utils.getSDKInt() >= 18) {
                // drawables only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
                // Gradient drawables for the fills; below API 18 plain black fills are used.
                set1.setFillDrawable(drawable);
                drawable = ContextCompat.getDrawable(this, R.drawable.fade_yellow);
                set2.setFillDrawable(drawable);
                drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue_green);
                set3.setFillDrawable(drawable);
                drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue);
                set4.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
                set2.setFillColor(Color.BLACK);
                set3.setFillColor(Color.BLACK);
                set4.setFillColor(Color.BLACK);
            }

            // The order in which the sets are added fixes their indices 0 to 3, which the update
            // branch above relies on.
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            dataSets.add(set2); // add the datasets
            dataSets.add(set3); // add the datasets
            dataSets.add(set4); // add the datasets

            // Lines switched off in the selection dialog are hidden from the first draw.
            set1.setVisible(AppController.getInstance().isBalanceSelect1());
            set2.setVisible(AppController.getInstance().isBalanceSelect2());
            set3.setVisible(AppController.getInstance().isBalanceSelect3());
            set4.setVisible(AppController.getInstance().isBalanceSelect4());
            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);

            // animate x axis
            chart.animateX(1500);

            Legend legend = chart.getLegend();
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setTextColor(Color.WHITE);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            // The legend is turned on or off only here, so the visible flag has no effect once the
            // sets exist.
            if (visible) {
                legend.setEnabled(true);
            } else {
                legend.setEnabled(false);
            }
        }

        // Scrolls the view after a 400 ms delay, once the new data and zoom are applied; the
        // Handler posts on the main thread that created it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar tDate = Calendar.getInstance();
                tDate.set(Calendar.MILLISECOND, 0);
                tDate.set(Calendar.SECOND, 0);
                tDate.set(Calendar.MINUTE, 0);
                tDate.set(Calendar.HOUR_OF_DAY, 0);

                tDate.set(Calendar.DAY_OF_MONTH, 1);
                tDate.set(Calendar.MONTH, 0);

                // Whole days elapsed since 1 January of the current year, counted from the device
                // clock rather than the displayed range; on 10 February this gives 40.
                int tMillisecond = (int)((System.currentTimeMillis() - tDate.getTimeInMillis())/1000/60/60/24);
                // Puts the left edge seven days before today's position, so 10 February scrolls to
                // x = 33; views that do not scroll horizontally stay where they are.
                chart.moveViewToX(tMillisecond - 7);
            }
        }, 400);
    }

    /**
     * Passes every key to the default handling, so Back closes the activity as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs the tapped entry; the marker set in setBarData is what shows its value.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());
    }

    /**
     * Clearing a selection needs no action.
     */
    @Override
    public void onNothingSelected() {
    }
}
