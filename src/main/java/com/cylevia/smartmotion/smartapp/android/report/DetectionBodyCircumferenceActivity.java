/*
 * Shows a line chart of seven body-circumference measurements over a Sunday-based week, a
 * three-month block or a calendar year, using data fetched from a server for the chosen range.
 * Navigation taps move the shared Calendar today. prepareDate then snaps it to the range start,
 * computes mDays and mTotalDurationDay, and calls updateRecordDetail. The reply is turned by
 * updateValuesByFilter into dataResultA1, keyed by day offset. setBarData then styles the chart,
 * and setData fills seven data sets in a fixed order, one per measurement. The selected tab and
 * the seven visibility flags are read from and written to AppController; mDataSize and isCM are
 * fields here.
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
import com.cylevia.smartmotion.smartapp.android.DayAxisValueFormatterX;
import com.cylevia.smartmotion.smartapp.android.MyMarkerFloatView;
import com.cylevia.smartmotion.smartapp.android.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the chart's value-selection listener in setBarData, so taps on a point arrive in
 * onValueSelected. Fields such as today, mDataSize, mDays and mTotalDurationDay are shared between
 * the click handlers, prepareDate and the chart code, and must agree with each other before
 * setData runs.
 */
public class DetectionBodyCircumferenceActivity extends Activity implements OnChartValueSelectedListener {

    private SharedAccount mAccount = null;

    private TextView txvSelect;
    private TextView imvCancel;
    private ImageView imvShare;
    private ImageView imvLast;
    private ImageView imvNext;

    private TextView txvDay;
    private TextView txvWeek;
    private TextView txvMonth;
    private TextView txvSeason;

    private TextView txvTime;

    private TextView txvChart1;
    private LineChart mChart1;

    private TextView txtDuration;
    /**
     * Last day list returned by the server for the current range, kept so a unit change can
     * rebuild the chart without a new request. It stays null until the first reply, and a failed
     * request replaces it with an empty array.
     */
    private JsonArray mCurrentDatas = null;
    /**
     * Maps a day offset from the range start (0 for the first day) to that day's measurements. It
     * is rebuilt from scratch on each updateValuesByFilter call. setData looks up keys 0 to
     * mTotalDurationDay-1 and plots 0 where a key is missing.
     */
    private Map<Integer,ControlDataSet> dataResultA1 = new HashMap<Integer, ControlDataSet>();

    private ProgressDialog mProgressDialog = null;

    /**
     * Range mode, used as a code throughout: 7 for a Sunday-based week, 90 for a three-month block
     * starting in January, April, July or October, and 365 for a calendar year. Any other value
     * makes the navigation buttons do nothing and leaves today unaligned in prepareDate.
     */
    private int mDataSize = 7;
    /**
     * Zero-based day of year of the range start, set by prepareDate. setData adds it to each
     * point's x, so the x axis counts days from 1 January of that year.
     */
    private int mDays = 1;
    private boolean isCM = true;
    /**
     * One day's seven measurements. setData never sees the -1 defaults, because
     * updateValuesByFilter sets every field and uses 0 for a missing key.
     */
    class ControlDataSet{

        float fWaistline = -1;
        float fBust = -1;
        float fShoulder = -1;
        float fCalf = -1;
        float fThigh = -1;
        float fHips = -1;
        float fArms = -1;
    }

    /**
     * Largest measurement seen, used by setBarData to put the top of the y axis at fMax + 10. It
     * starts at -1 and is only raised by updateValuesByFilter, never lowered.
     */
    private float fMax = -1;

    private Dialog dialog;
    /**
     * Anchor of the shown range. Navigation buttons move it, tab taps reset it to now, and
     * prepareDate snaps it to the range start at midnight. updateValuesByFilter measures day
     * offsets from it, so it must already hold the aligned start.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * Number of days in the current range: 7, the sum of three month lengths, or 365/366. It sets
     * both the request end date and how many points setData plots per line.
     */
    int mTotalDurationDay = 0;
    /**
     * Shared formatters that use the default locale. DATE_PATTERN formats the request dates and
     * parses each reply entry's date. DATE_PATTERN_TITLE formats the range shown in txtDuration.
     */
    public final static SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    public final static SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_detection_body_circumference);

        mAccount = new SharedAccount();
        today = Calendar.getInstance();

        txtDuration = (TextView)findViewById(R.id.txtDuration);
        txvChart1 = (TextView)findViewById(R.id.txvChart1);
        imvShare = (ImageView) findViewById(R.id.txtShare);
        // Shares a screenshot of this screen. The offered targets are the labeled intents built
        // below, attached as EXTRA_INITIAL_INTENTS to a chooser that wraps an empty Intent.
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int permissionCheck = ContextCompat.checkSelfPermission(DetectionBodyCircumferenceActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Below Android 13, without the storage permission the request is made and the
                // click ends. Sharing only happens on a later tap once permission is granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DetectionBodyCircumferenceActivity.this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
                    return;
                }

                // takeScreenshot returns a file path, which is wrapped in a content URI under the
                // authority package name + ".fileprovider". That authority must match a
                // FileProvider declared for the app, or getUriForFile throws.
                String path = Utility.takeScreenshot(DetectionBodyCircumferenceActivity.this);
                File imageFileToShare = new File(path);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                Uri uri = FileProvider.getUriForFile(
                        DetectionBodyCircumferenceActivity.this.getApplicationContext(),
                        DetectionBodyCircumferenceActivity.this.getPackageName() +
                                ".fileprovider", imageFileToShare);


                final PackageManager packageManager = getPackageManager();
                Intent share2 = new Intent(Intent.ACTION_SEND);
                share2.setType("image/*");
                // Targets are found by querying every activity that accepts ACTION_SEND with an
                // image MIME type. share2 is used only for this query and carries no stream.
                Intent targetedShareIntent = Intent.createChooser(new Intent(), getString(R.string.share));
                List<ResolveInfo> resInfos = packageManager.queryIntentActivities(share2, 0);
                List<LabeledIntent> intentList = new ArrayList<>();
                for(int i = 0; i < resInfos.size(); i++) {
                    ResolveInfo resInfo = resInfos.get(i);
                    String packageName = resInfo.activityInfo.packageName;
                    // Only activities whose package name contains one of four fixed fragments are
                    // kept. Each gets its own explicit Intent carrying the screenshot URI and a
                    // read-URI grant, because the receiving app must be allowed to open the
                    // FileProvider content. If none match, the list is empty and the chooser has
                    // no initial targets.
                    if (packageName.contains("naver.line") || packageName.contains("whatsapp") ||
                            packageName.contains("facebook") || packageName.contains("tencent.mm")) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentList.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(packageManager), resInfo.icon));
                    }
                }

                // toArray with a pre-sized array yields a typed LabeledIntent[], which is the
                // Parcelable array form EXTRA_INITIAL_INTENTS takes.
                LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
                targetedShareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

                startActivity(targetedShareIntent);
            }
        });

        imvCancel = (TextView) findViewById(R.id.imvCancel);
        // Closes the screen without any further cleanup; the pending request callback may still
        // arrive after finish.
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imvNext = (ImageView) findViewById(R.id.imvNext);
        imvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances today by one range. In the 90 mode, today already sits on day 1 of
                // January, April, July or October after prepareDate, so adding 3 months keeps it
                // aligned. From October (month 9) it wraps to January of the next year. Setting
                // MONTH cannot overflow because the day is 1. prepareDate then re-aligns and
                // fetches again.
                if(mDataSize == 7){
                    // Moves one calendar week on.
                    today.add(Calendar.DAY_OF_MONTH, 7);
                }else if(mDataSize == 90){

                    int month = today.get(Calendar.MONTH);
                    if(month >= 9){
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 0);
                        today.set(Calendar.YEAR, year+1);
                    }else{
                        today.set(Calendar.MONTH, month+3);
                    }
                }else if(mDataSize == 365){
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year+1);
                }
                prepareDate();
            }
        });

        imvLast = (ImageView) findViewById(R.id.imvLast);
        imvLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of imvNext: back one week, one three-month block or one year. In the 90
                // mode, months 0 to 2 wrap to October of the previous year; for example, month 0
                // becomes month 9 with year - 1.
                if(mDataSize == 7){
                    today.add(Calendar.DAY_OF_MONTH, -7);
                }else if(mDataSize == 90) {
                    int month = today.get(Calendar.MONTH);
                    if(month < 3){
                        int year = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 9);
                        today.set(Calendar.YEAR, year-1);
                    }else{
                        today.set(Calendar.MONTH, month-3);
                    }
                }else if(mDataSize == 365){
                    int year = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, year-1);
                }
                prepareDate();
            }
        });

        txvDay = (TextView) findViewById(R.id.txvDay);
        txvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The day tab keeps today and the loaded range; it only redraws, without a
                // legend, from whatever was last loaded.
                if(AppController.getInstance().getBodyCircumferennceDuration() != 0){
                    AppController.getInstance().setBodyCircumferennceDuration(0);
                    txvDay.setSelected(true);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);

                    setBarData(mChart1, false, 0);
                    mChart1.invalidate();
                }
            }
        });

        txvWeek = (TextView) findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only when the stored tab changes. today goes back to now before prepareDate
                // snaps it to the current week's Sunday, so switching tabs always returns to the
                // range that contains the present day.
                if(AppController.getInstance().getBodyCircumferennceDuration() != 1){
                    today = Calendar.getInstance();
                    AppController.getInstance().setBodyCircumferennceDuration(1);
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
                // Selects the 90 mode. prepareDate will snap today to the first day of the current
                // three-month block and request all of its days.
                if(AppController.getInstance().getBodyCircumferennceDuration() != 2){
                    today = Calendar.getInstance();
                    AppController.getInstance().setBodyCircumferennceDuration(2);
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
                // Selects the 365 mode. prepareDate will snap today to 1 January of the current
                // year and request the whole year.
                if(AppController.getInstance().getBodyCircumferennceDuration() != 3){
                    today = Calendar.getInstance();
                    AppController.getInstance().setBodyCircumferennceDuration(3);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(true);
                    mDataSize = 365;
                    prepareDate();
                }
            }
        });

        txvTime = (TextView)findViewById(R.id.txvForce);
        txvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a unit picker. Either choice sets isCM, rebuilds dataResultA1 from the
                // cached mCurrentDatas with the new scale and redraws, all without a new server
                // request. The dialog is held in the shared dialog field, which the line picker
                // also uses.
                dialog = new Dialog(DetectionBodyCircumferenceActivity.this, R.style.selectorDialog);
                dialog.setContentView(R.layout.dialog_cm);

                RelativeLayout rllItem1 = (RelativeLayout)dialog.findViewById(R.id.rllItem1);
                RelativeLayout rllItem2 = (RelativeLayout)dialog.findViewById(R.id.rllItem2);
                rllItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // updateValuesByFilter must run before setBarData, so that the map and
                        // fMax hold values in the chosen unit when the chart is drawn.
                        isCM = true;
                        updateValuesByFilter();
                        setBarData(mChart1, true, 0);
                        mChart1.invalidate();
                        txvTime.setText("CM");
                        txvChart1.setText("CM");
                        dialog.dismiss();
                    }
                });

                rllItem2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCM = false;
                        updateValuesByFilter();
                        setBarData(mChart1, true, 0);
                        mChart1.invalidate();
                        txvTime.setText("Inch");
                        txvChart1.setText("Inch");
                        dialog.dismiss();
                    }
                });

                // dimAmount 0.8 darkens the screen behind the dialog. The attributes are read,
                // changed and set back so the window applies the change.
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.dimAmount = 0.8f;
                dialog.getWindow().setAttributes(wmlp);
                dialog.show();
            }
        });

        txvSelect = (TextView)findViewById(R.id.txvSelect);
        txvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the line picker. Each of the seven rows flips one visibility flag in
                // AppController. checkControlSelect then refreshes the ticks and the label, and
                // setBarData applies the flags through setVisible on the matching data set.
                dialog = new Dialog(DetectionBodyCircumferenceActivity.this, R.style.selectorDialog);
                dialog.setContentView(R.layout.dialog_body_circumference_select);

                RelativeLayout txvDone = (RelativeLayout)dialog.findViewById(R.id.txvDone);
                RelativeLayout rllSelect1 = (RelativeLayout)dialog.findViewById(R.id.rllSelect1);
                RelativeLayout rllSelect2 = (RelativeLayout)dialog.findViewById(R.id.rllSelect2);
                RelativeLayout rllSelect3 = (RelativeLayout)dialog.findViewById(R.id.rllSelect3);
                RelativeLayout rllSelect4 = (RelativeLayout)dialog.findViewById(R.id.rllSelect4);
                RelativeLayout rllSelect5 = (RelativeLayout)dialog.findViewById(R.id.rllSelect5);
                RelativeLayout rllSelect6 = (RelativeLayout)dialog.findViewById(R.id.rllSelect6);
                RelativeLayout rllSelect7 = (RelativeLayout)dialog.findViewById(R.id.rllSelect7);

                ImageView imvSelect1 = (ImageView) dialog.findViewById(R.id.imvSelect1);
                ImageView imvSelect2 = (ImageView) dialog.findViewById(R.id.imvSelect2);
                ImageView imvSelect3 = (ImageView) dialog.findViewById(R.id.imvSelect3);
                ImageView imvSelect4 = (ImageView) dialog.findViewById(R.id.imvSelect4);
                ImageView imvSelect5 = (ImageView) dialog.findViewById(R.id.imvSelect5);
                ImageView imvSelect6 = (ImageView) dialog.findViewById(R.id.imvSelect6);
                ImageView imvSelect7 = (ImageView) dialog.findViewById(R.id.imvSelect7);

                // Syncs the tick icons with the stored flags before the dialog shows. Position 0
                // means that if no flag is set at all, the first line is turned on.
                checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, imvSelect7, 0);

                rllSelect1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setBodyCircumferennceSelect1(!AppController.getInstance().isBodyCircumferennceSelect1());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, imvSelect7, 0);
                        setBarData(mChart1,true,0);
                        mChart1.invalidate();
                    }
                });

                rllSelect2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows 2 to 7 follow the same pattern with positions 1 to 6, so trying to
                        // hide the last visible line re-selects that same row.
                        AppController.getInstance().setBodyCircumferennceSelect2(!AppController.getInstance().isBodyCircumferennceSelect2());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, imvSelect7, 1);
                        setBarData(mChart1,true,0);
                        mChart1.invalidate();
                    }
                });

                rllSelect3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setBodyCircumferennceSelect3(!AppController.getInstance().isBodyCircumferennceSelect3());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, imvSelect7, 2);
                        setBarData(mChart1,true,0);
                        mChart1.invalidate();
                    }
                });

                rllSelect4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setBodyCircumferennceSelect4(!AppController.getInstance().isBodyCircumferennceSelect4());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, imvSelect7, 3);
                        setBarData(mChart1,true,0);
                        mChart1.invalidate();
                    }
                });

                rllSelect5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setBodyCircumferennceSelect5(!AppController.getInstance().isBodyCircumferennceSelect5());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, imvSelect7, 4);
                        setBarData(mChart1,true,0);
                        mChart1.invalidate();
                    }
                });

                rllSelect6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setBodyCircumferennceSelect6(!AppController.getInstance().isBodyCircumferennceSelect6());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, imvSelect7, 5);
                        setBarData(mChart1,true,0);
                        mChart1.invalidate();
                    }
                });

                rllSelect7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setBodyCircumferennceSelect7(!AppController.getInstance().isBodyCircumferennceSelect7());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, imvSelect7, 6);
                        setBarData(mChart1,true,0);
                        mChart1.invalidate();
                    }
                });

                // Done redraws once more and closes the dialog; each row tap has already applied
                // its flag change.
                txvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setBarData(mChart1,true,0);
                        mChart1.invalidate();
                        dialog.dismiss();
                    }
                });

                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.dimAmount = 0.8f;
                dialog.getWindow().setAttributes(wmlp);
                dialog.show();
            }
        });

        mChart1 = (LineChart) findViewById(R.id.chart1);
        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);
        // A stored duration of 0 (the day tab) is replaced by 1 on start, so the screen opens in
        // week mode instead of day mode. A stored value above 3 selects no tab and leaves
        // mDataSize at its default of 7.
        if(AppController.getInstance().getBodyCircumferennceDuration() == 0){
            AppController.getInstance().setBodyCircumferennceDuration(1);
        }
        if(AppController.getInstance().getBodyCircumferennceDuration() == 1){
            txvWeek.setSelected(true);
            mDataSize = 7;
        }else if(AppController.getInstance().getBodyCircumferennceDuration() == 2){
            txvMonth.setSelected(true);
            mDataSize = 90;
        }else if(AppController.getInstance().getBodyCircumferennceDuration() == 3){
            txvSeason.setSelected(true);
            mDataSize = 365;
        }
        // isCM starts true in each new instance, so the chart label starts as CM.
        if(isCM)
            txvChart1.setText("CM");
        else
            txvChart1.setText("Inch");
        // Only the label needs updating here, because the tick icons belong to the line picker and
        // are synced when it opens. This must run after txvSelect is found above. prepareDate then
        // starts the first fetch.
        checkControlSelect();
        prepareDate();
    }

    /**
     * Counts the seven stored flags while setting each tick icon, then picks the label text from
     * the count. nPosition is the zero-based row just tapped and matters only when the count is 0:
     * that row is switched back on, so at least one line stays visible. Example: only row 4 is
     * selected and the user taps it, so the count becomes 0 and nPosition 3 re-enables flag 4.
     */
    private void checkControlSelect(ImageView imvSelect1, ImageView imvSelect2, ImageView imvSelect3, ImageView imvSelect4, ImageView imvSelect5, ImageView imvSelect6, ImageView imvSelect7, int nPosition) {
        int nCount = 0;
        if(AppController.getInstance().isBodyCircumferennceSelect1()){
            nCount += 1;
            imvSelect1.setSelected(true);
        }else{
            imvSelect1.setSelected(false);
        }

        if(AppController.getInstance().isBodyCircumferennceSelect2()){
            nCount += 1;
            imvSelect2.setSelected(true);
        }else{
            imvSelect2.setSelected(false);
        }

        if(AppController.getInstance().isBodyCircumferennceSelect3()){
            nCount += 1;
            imvSelect3.setSelected(true);
        }else{
            imvSelect3.setSelected(false);
        }

        if(AppController.getInstance().isBodyCircumferennceSelect4()){
            nCount += 1;
            imvSelect4.setSelected(true);
        }else{
            imvSelect4.setSelected(false);
        }

        if(AppController.getInstance().isBodyCircumferennceSelect5()){
            nCount += 1;
            imvSelect5.setSelected(true);
        }else{
            imvSelect5.setSelected(false);
        }

        if(AppController.getInstance().isBodyCircumferennceSelect6()){
            nCount += 1;
            imvSelect6.setSelected(true);
        }else{
            imvSelect6.setSelected(false);
        }

        if(AppController.getInstance().isBodyCircumferennceSelect7()){
            nCount += 1;
            imvSelect7.setSelected(true);
        }else{
            imvSelect7.setSelected(false);
        }


        // Counts 0 and 1 both end with the one-item label, since case 0 first restores one flag.
        switch (nCount){
            case 0:
            {
                // keep at least one item selected: re-select the one just toggled off
                if(nPosition == 1){
                    AppController.getInstance().setBodyCircumferennceSelect2(true);
                    imvSelect2.setSelected(true);
                }else if(nPosition == 2){
                    AppController.getInstance().setBodyCircumferennceSelect3(true);
                    imvSelect3.setSelected(true);
                }else if(nPosition == 3){
                    AppController.getInstance().setBodyCircumferennceSelect4(true);
                    imvSelect4.setSelected(true);
                }else if(nPosition == 4){
                    AppController.getInstance().setBodyCircumferennceSelect5(true);
                    imvSelect5.setSelected(true);
                }else if(nPosition == 5){
                    AppController.getInstance().setBodyCircumferennceSelect6(true);
                    imvSelect6.setSelected(true);
                }else if(nPosition == 6){
                    AppController.getInstance().setBodyCircumferennceSelect7(true);
                    imvSelect7.setSelected(true);
                }else{
                    // Position 0, and any value outside 1 to 6, restores the first flag.
                    AppController.getInstance().setBodyCircumferennceSelect1(true);
                    imvSelect1.setSelected(true);
                }
                txvSelect.setText(R.string.select_01);
            }
            break;
            case 1:
                txvSelect.setText(R.string.select_01);
                break;
            case 2:
                txvSelect.setText(R.string.select_02);
                break;
            case 3:
                txvSelect.setText(R.string.select_03);
                break;
            case 4:
                txvSelect.setText(R.string.select_04);
                break;
            case 5:
                txvSelect.setText(R.string.select_05);
                break;
            case 6:
                txvSelect.setText(R.string.select_06);
                break;
            case 7:
                txvSelect.setText(R.string.select_07);
                break;
        }
    }

    /**
     * Label-only variant used at startup, where there are no dialog views to update. Unlike the
     * other overload it does not enforce a minimum: with no flags set, the label keeps the text
     * the layout gives it.
     */
    private void checkControlSelect() {
        int nCount = 0;
        if(AppController.getInstance().isBodyCircumferennceSelect1()){
            nCount += 1;
        }
        if(AppController.getInstance().isBodyCircumferennceSelect2()){
            nCount += 1;
        }
        if(AppController.getInstance().isBodyCircumferennceSelect3()){
            nCount += 1;
        }
        if(AppController.getInstance().isBodyCircumferennceSelect4()){
            nCount += 1;
        }
        if(AppController.getInstance().isBodyCircumferennceSelect5()){
            nCount += 1;
        }
        if(AppController.getInstance().isBodyCircumferennceSelect6()){
            nCount += 1;
        }
        if(AppController.getInstance().isBodyCircumferennceSelect7()){
            nCount += 1;
        }
        switch (nCount){
            case 1:
                txvSelect.setText(R.string.select_01);
                break;
            case 2:
                txvSelect.setText(R.string.select_02);
                break;
            case 3:
                txvSelect.setText(R.string.select_03);
                break;
            case 4:
                txvSelect.setText(R.string.select_04);
                break;
            case 5:
                txvSelect.setText(R.string.select_05);
                break;
            case 6:
                txvSelect.setText(R.string.select_06);
                break;
            case 7:
                txvSelect.setText(R.string.select_07);
                break;
        }
    }

    /**
     * Also closes the screen. Its public void method(View) signature is the form that
     * android:onClick in a layout needs.
     */
    public void onCancelClick(View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 0 matches the storage request from the share button. A grant just returns,
        // so the user must tap share again. A denial, or an empty result when the request is
        // cancelled, shows a toast and closes the screen.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /**
     * Turns the anchor today into a concrete range and starts the fetch. It snaps today to the
     * range start at midnight, computes mTotalDurationDay and mDays, formats the request dates and
     * the title, then calls updateRecordDetail. Callers must set mDataSize and move today before
     * calling. The snapping gives the same start when repeated, so calling it twice on one range
     * yields the same dates.
     */
    private void prepareDate(){

        if(mDataSize == 7){
            // Moves to the Sunday of the current calendar week, with weeks taken to start on
            // Sunday.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            mTotalDurationDay = 7;
        }else if(mDataSize == 90){
            // The day is set to 1 first so that the later MONTH change cannot roll over. For
            // example, 31 May moved to month 3 would become 31 April, which lenient Calendar turns
            // into 1 May.
            today.set(Calendar.DAY_OF_MONTH, 1);

            int month = today.get(Calendar.MONTH);
            if(month >= 0 && month < 3){
                today.set(Calendar.MONTH, 0);
            }else if(month >= 3 && month < 6){
                today.set(Calendar.MONTH, 3);
            }
            else if(month >= 6 && month < 9){
                today.set(Calendar.MONTH, 6);
            }
            else if(month >= 9){
                today.set(Calendar.MONTH, 9);
            }

            // The length is the sum of the three month lengths. Example: today in May snaps to 1
            // April, and 30 (April) + 31 (May) + 30 (June) gives 91 days. A January block in a
            // leap year gives 31 + 29 + 31 = 91.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Helper calendars give the lengths of the second and third months. Day 1 is set
            // before YEAR and MONTH for the same overflow reason, and
            // setTimeInMillis(getTimeInMillis()) forces the fields to be recomputed before
            // getActualMaximum is read. month+1 and month+2 stay within 0 to 11 because the block
            // starts at month 9 at the latest.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.DAY_OF_MONTH, 1);
            calendar1.set(Calendar.YEAR, today.get(Calendar.YEAR));
            calendar1.set(Calendar.MONTH, today.get(Calendar.MONTH)+1);
            calendar1.setTimeInMillis(calendar1.getTimeInMillis());
            int month1 = calendar1.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay += month1;

            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(Calendar.DAY_OF_MONTH, 1);
            calendar2.set(Calendar.YEAR, today.get(Calendar.YEAR));
            calendar2.set(Calendar.MONTH, today.get(Calendar.MONTH)+2);
            calendar2.setTimeInMillis(calendar2.getTimeInMillis());
            int month2 = calendar2.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay += month2;

        }else if(mDataSize == 365){
            // Year mode snaps to 1 January. getActualMaximum(DAY_OF_YEAR) then gives 365, or 366
            // in a leap year.
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, 0);
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // Clearing the time makes today exact midnight, so mDays and the day offsets in
        // updateValuesByFilter come out as whole days.
        today.set(Calendar.MILLISECOND,0);
        today.set(Calendar.SECOND,0);
        today.set(Calendar.MINUTE,0);
        today.set(Calendar.HOUR_OF_DAY,0);

        Calendar zCal = Calendar.getInstance();
        zCal.setTimeInMillis(today.getTimeInMillis());
        zCal.set(Calendar.MILLISECOND,0);
        zCal.set(Calendar.SECOND,0);
        zCal.set(Calendar.MINUTE,0);
        zCal.set(Calendar.HOUR_OF_DAY,0);
        zCal.set(Calendar.DAY_OF_MONTH, 1);
        zCal.set(Calendar.MONTH, 0);

        // mDays is the zero-based day of year of the range start. It is found by subtracting 1
        // January of the same year and rounding to whole days, which absorbs an hour gained or
        // lost to a daylight-saving change. Example: a week starting Sunday 7 April in a leap year
        // gives 31 + 29 + 31 + 6 = 97.
        mDays = (int) Math.round((today.getTimeInMillis() - zCal.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        Date datStart = new Date();
        datStart.setTime(today.getTimeInMillis());

        Date datEnd = new Date();
        // The request end is the day after the last day of the range: start plus mTotalDurationDay
        // days. For a week starting on the 7th, the dates sent are the 7th and the 14th. The 1L
        // factor keeps the product in long, since 365 days in milliseconds exceeds the int range.
        datEnd.setTime(today.getTimeInMillis() + (1L * mTotalDurationDay * 1000L * 60L * 60L * 24L));

        Date endDate = new Date();
        // The title uses the last day inside the range instead, so the same week reads from the
        // 7th to the 13th.
        endDate.setTime(today.getTimeInMillis() + (1L * (mTotalDurationDay - 1) * 1000L * 60L * 60L * 24L));
        String strDataStartDate = DATE_PATTERN.format(datStart);
        String strDataEndDate = DATE_PATTERN.format(datEnd);
        txtDuration.setText(DATE_PATTERN_TITLE.format(datStart) + " ~ " + DATE_PATTERN_TITLE.format(endDate));

        updateRecordDetail(strDataStartDate,strDataEndDate);
    }

    /**
     * Builds a JSON envelope with app, login and request sections and posts it asynchronously
     * through the Retrofit service. The session id and token come from the SharedAccount created
     * in onCreate. A reply replaces mCurrentDatas and triggers a redraw.
     */
    private void updateRecordDetail(String strDataStartDate, String strDataEndDate) {
        GyroApi apiService = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject appObj = new JsonObject();
        appObj.addProperty("bundle_id", AppController.getInstance().getBundleId());
        appObj.addProperty("platform_type", 2);
        appObj.addProperty("version_name", AppController.getInstance().getVersionName());
        appObj.addProperty("version_code", AppController.getInstance().getVersionCode());

        // The language is chosen from the default locale, written as language_country. Only zh_TW
        // and zh_CN get their own id; every other locale uses the default id.
        String strLang = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String strLanguageId;
        switch (strLang)
        {
            case "zh_TW": strLanguageId = "1028"; break;
            case "zh_CN": strLanguageId = "2052"; break;
            default: strLanguageId = "1033"; break;
        }
        appObj.addProperty("language_id", strLanguageId);

        String strUniqueId = Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID");
        appObj.addProperty("unique_id", strUniqueId);

        JsonObject requestObj = new JsonObject();
        // category and action name the server operation. content carries the device id and the
        // start and end dates that prepareDate formatted as yyyy-MM-dd.
        requestObj.addProperty("category", "smartPhysicalInspection");
        requestObj.addProperty("action", "functionResultByDateFilter");

        JsonObject contentObj = new JsonObject();
        contentObj.addProperty("device_unique_id", "6HnHay");
        contentObj.addProperty("start_date", strDataStartDate);
        contentObj.addProperty("end_date", strDataEndDate);
        requestObj.add("content", contentObj);

        JsonObject loginObj = new JsonObject();
        loginObj.addProperty("session_id", mAccount.getServiceSSOId());
        loginObj.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject contentObjMain = new JsonObject();
        contentObjMain.add("app", appObj);
        contentObjMain.add("login", loginObj);
        contentObjMain.add("request", requestObj);

        Call<GyroResponse> call = apiService.identityApi(contentObjMain);
        // A reply with Results.OK stores the content array and rebuilds the chart. Gson's
        // getAsJsonArray throws if that content is not a JSON array.
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {

                GyroResponse gyroResponse = response.body();

                // A reply without a parsed body, as Retrofit gives for a non-success HTTP status,
                // leaves both the chart and mCurrentDatas as they were.
                if (gyroResponse != null) {

                    int nRet = gyroResponse.getResult();
                    if (nRet == Results.OK) {
                        // 1. handle successful response
                        mCurrentDatas = gyroResponse.getContent().getAsJsonArray();
                        if (mCurrentDatas != null) {
                            updateValuesByFilter();
                        }
                    } else {
                        // 2. handle error
                        Utility.getErrMessage(nRet, null);
                        // Any other result code goes through getErrMessage. Only the not-logged-in
                        // code also shows a toast, and the chart keeps its old data.
                        if (nRet == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionBodyCircumferenceActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {

                // 3. handle no information
                t.printStackTrace();
                // A transport failure is treated as an empty range: the map is cleared and setData
                // draws every day at 0.
                mCurrentDatas = new JsonArray();
                updateValuesByFilter();
            }
        });
    }

    /**
     * Turns mCurrentDatas into dataResultA1 for the current range and unit, then redraws. Each
     * entry holds a yyyy-MM-dd date and a content array, and one element's data object supplies
     * the seven values. Keys are day offsets from the aligned today. If mCurrentDatas is null, the
     * map is left empty and no redraw happens here.
     */
    private void updateValuesByFilter() {

        dataResultA1 = new HashMap<Integer, ControlDataSet>();
        if (mCurrentDatas == null) {
            return;
        }
        String strDate;
        for (int i = 0; i < mCurrentDatas.size(); i++) {
            JsonObject entry = mCurrentDatas.get(i).getAsJsonObject();
            strDate = entry.get("date").getAsString();

            // Repeats prepareDate's snapping inside the loop so that today is the range start
            // before offsets are taken. Because the snapping gives the same result when repeated,
            // an already aligned today is left unchanged.
            if(mDataSize == 7){
                today.setFirstDayOfWeek(Calendar.SUNDAY);
                today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                mTotalDurationDay = 7;
            }else if(mDataSize == 90){
                today.set(Calendar.DAY_OF_MONTH, 1);

                int month = today.get(Calendar.MONTH);
                if(month >= 0 && month < 3){
                    today.set(Calendar.MONTH, 0);
                }else if(month >= 3 && month < 6){
                    today.set(Calendar.MONTH, 3);
                }
                else if(month >= 6 && month < 9){
                    today.set(Calendar.MONTH, 6);
                }
                else if(month >= 9){
                    today.set(Calendar.MONTH, 9);
                }

                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.DAY_OF_MONTH, 1);
                calendar1.set(Calendar.YEAR, today.get(Calendar.YEAR));
                calendar1.set(Calendar.MONTH, today.get(Calendar.MONTH)+1);
                calendar1.setTimeInMillis(calendar1.getTimeInMillis());
                int month1 = calendar1.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay += month1;

                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(Calendar.DAY_OF_MONTH, 1);
                calendar2.set(Calendar.YEAR, today.get(Calendar.YEAR));
                calendar2.set(Calendar.MONTH, today.get(Calendar.MONTH)+2);
                calendar2.setTimeInMillis(calendar2.getTimeInMillis());
                int month2 = calendar2.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay += month2;

            }else if(mDataSize == 365){
                today.set(Calendar.DAY_OF_MONTH, 1);
                today.set(Calendar.MONTH, 0);
                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            today.set(Calendar.HOUR_OF_DAY,0);
            today.set(Calendar.MINUTE,0);
            today.set(Calendar.SECOND,0);
            today.set(Calendar.MILLISECOND,0);

            Date dat = null;
            try {
                dat = DATE_PATTERN.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Entries whose date fails to parse are skipped, so they add no point and do not
            // affect fMax.
            if(dat == null)
                continue;

            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(dat);
            calendar1.set(Calendar.HOUR_OF_DAY,0);
            calendar1.set(Calendar.MINUTE,0);
            calendar1.set(Calendar.SECOND,0);
            calendar1.set(Calendar.MILLISECOND,0);
            // Offset in whole days from the range start; rounding absorbs daylight-saving hours.
            // Example: a range starting on Sunday the 7th and an entry dated the 9th give 2. Dates
            // before the start give negative keys and dates past the last day give keys of at
            // least mTotalDurationDay; setData reads neither.
            int nDays = (int) Math.round((calendar1.getTime().getTime() - today.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

            JsonArray jsoconArray = entry.get("content").getAsJsonArray();

            // use the latest record of the day
            entry = jsoconArray.get(jsoconArray.size()-1).getAsJsonObject();

            JsonObject jsonObject = entry.get("data").getAsJsonObject();

            float fWaistline = 0;
            float fBust = 0;
            float fShoulder = 0;
            float fCalf = 0;
            float fThigh = 0;
            float fHips = 0;
            float fArms = 0;

            // A missing key leaves 0 for that measurement, which setData draws the same as a day
            // with no record.
            if(jsonObject.has("waistline")) {
                fWaistline = jsonObject.get("waistline").getAsFloat();
            }
            if(jsonObject.has("bust")) {
                fBust = jsonObject.get("bust").getAsFloat();
            }
            if(jsonObject.has("shoulder")) {
                fShoulder = jsonObject.get("shoulder").getAsFloat();
            }
            if(jsonObject.has("calf")) {
                fCalf = jsonObject.get("calf").getAsFloat();
            }
            if(jsonObject.has("thigh")) {
                fThigh = jsonObject.get("thigh").getAsFloat();
            }
            if(jsonObject.has("hips")) {
                fHips = jsonObject.get("hips").getAsFloat();
            }
            if(jsonObject.has("arms")) {
                fArms = jsonObject.get("arms").getAsFloat();
            }

            // For the inch display every value is multiplied by 0.4, so 80 becomes 32. The scaling
            // happens here, so the map always holds values in the unit currently shown.
            if(!isCM){

                fWaistline = fWaistline * 0.4f;
                fBust = fBust * 0.4f;
                fShoulder = fShoulder * 0.4f;
                fCalf = fCalf * 0.4f;
                fThigh = fThigh * 0.4f;
                fHips = fHips * 0.4f;
                fArms = fArms * 0.4f;
            }

            // fMax becomes the largest of the seven values and its own previous value, so across
            // calls it only grows.
            fMax = Collections.max(Arrays.asList(fWaistline, fBust, fShoulder, fCalf, fThigh, fHips, fArms, fMax));

            ControlDataSet dsRetult = new ControlDataSet();
            dsRetult.fWaistline = fWaistline;
            dsRetult.fBust = fBust;
            dsRetult.fShoulder = fShoulder;
            dsRetult.fCalf = fCalf;
            dsRetult.fThigh = fThigh;
            dsRetult.fHips = fHips;
            dsRetult.fArms = fArms;

            // Two entries with the same date land on the same key, and the later one in the array
            // replaces the earlier one.
            dataResultA1.put(nDays,dsRetult);
        }

        // showLegend true takes effect only when the chart has no data yet, because setData sets
        // the legend only when it creates the data sets.
        setBarData(mChart1, true, 0);
    }

    private void fakeGyroData() {

        for(int i = 0; i < 360; i++) {

            int nRandomA = (int)(Math.random() * ( 60 - 10 )) + 10;
            int nStepA = (int)(Math.random() * ( 10000 - 0 )) + 0;

            int nRandomB = (int)(Math.random() * ( 60 - 10 )) + 10;
            int nStepB = (int)(Math.random() * ( 10000 - 0 )) + 0;

            int nRandomC = (int)(Math.random() * ( 60 - 10 )) + 10;
            int nStepC = (int)(Math.random() * ( 10000 - 0 )) + 0;


        }

        dataResultA1 = new HashMap<Integer, ControlDataSet>();

        setBarData(mChart1, true, 0);
    }

    /**
     * Applies axis, marker and zoom settings, then calls setData with mTotalDurationDay points per
     * line. Every caller passes nDurationType 0, which enables the data-based y maximum and all
     * seven lines. The zoom branch is chosen by which tab view is selected, not by mDataSize.
     */
    public void setBarData(LineChart chart, boolean showLegend, int nDurationType) {

        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(true);

        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);

        // A new marker view is built from custom_marker_view on every call and bound to this
        // chart.
        MyMarkerFloatView mv = new MyMarkerFloatView(this, R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        // enable dragging (moving the chart with the finger) for the chart (this
        // makes scrolling possible)
        chart.setDragEnabled(true);

        // disable scaling
        chart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        DayAxisValueFormatterX xAxisFormatter;
        xAxisFormatter = new DayAxisValueFormatterX(chart,today.get(Calendar.YEAR));
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // The y axis spans 0 to 100 until there is data; then its top becomes fMax + 10. For
        // example, a largest value of 88 gives an axis from 0 to 98.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);

        if(nDurationType == 0 && dataResultA1.size() > 0){
            leftAxis.setAxisMaximum(fMax + 10);
        }

        LimitLine ll = new LimitLine(9f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);
        ll.setTextColor(Color.WHITE);

        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);
        chart.setScaleEnabled(false);
        // The year and three-month tabs allow horizontal scaling and start zoomed out, with
        // different limits on how many x units are visible (36 and 32). Every other case,
        // including the week and day tabs, shows at most 8.8 x units, resets the zoom with
        // fitScreen and disables x scaling, so a 7-day week fits on one screen.
        if(txvSeason.isSelected()){
            setData(chart, mTotalDurationDay, showLegend,nDurationType);
            chart.setVisibleXRangeMaximum(36f);
            chart.setScaleMinima(0.1f, 1f);
            chart.zoom(0.10f, 1.0f, 0.0f, 0.0f);
            chart.setScaleXEnabled(true);
        }else if(txvMonth.isSelected()){
            setData(chart, mTotalDurationDay, showLegend,nDurationType);
            chart.setVisibleXRangeMaximum(32f);
            chart.setScaleMinima(0.3f, 1f);
            chart.zoom(0.30f, 1.0f, 0.0f, 0.0f);
            chart.setScaleXEnabled(true);
        }else{
            setData(chart, mTotalDurationDay, showLegend,nDurationType);
            chart.setVisibleXRangeMaximum(8.8f);
            chart.fitScreen();
            chart.setScaleXEnabled(false);
        }

        // The y animation runs on every call, so each redraw, including toggling a line, animates
        // the values growing in.
        chart.animateY(1500);
        chart.centerViewToY(30f, YAxis.AxisDependency.LEFT);
    }

    /**
     * Builds one entry list per measurement, each with count points, and pushes them into the
     * chart. The lists are filled only when nDurationType is 0. On the first call seven data sets
     * are created with colors, fills and the legend. Later calls reuse the existing sets by index
     * and replace only values and visibility, so showLegend and the styling take effect only on
     * the first call.
     */
    private void setData(LineChart chart, int count, boolean showLegend, int nDurationType) {

        ArrayList<Entry> arms = new ArrayList<Entry>();
        ArrayList<Entry> bust = new ArrayList<Entry>();
        ArrayList<Entry> calf = new ArrayList<Entry>();
        ArrayList<Entry> hips = new ArrayList<Entry>();
        ArrayList<Entry> shoulder = new ArrayList<Entry>();
        ArrayList<Entry> thigh = new ArrayList<Entry>();
        ArrayList<Entry> waistline = new ArrayList<Entry>();

        for (int i = 0; i < count; i++) {
            float fWaistline = 0;
            float fBust = 0;
            float fShoulder = 0;
            float fCalf = 0;
            float fThigh = 0;
            float fHips = 0;
            float fArms = 0;
            if(nDurationType == 0){
                if(dataResultA1.get(i) != null){
                    ControlDataSet dsRetult = dataResultA1.get(i);
                    fWaistline = dsRetult.fWaistline;
                    fBust = dsRetult.fBust;
                    fShoulder = dsRetult.fShoulder;
                    fCalf = dsRetult.fCalf;
                    fThigh = dsRetult.fThigh;
                    fHips = dsRetult.fHips;
                    fArms = dsRetult.fArms;
                }
                // x is mDays + i + 1, the one-based day of year of the point: the first day of a
                // range with mDays 97 sits at x 98. Days without a map entry keep y 0.
                arms.add(new Entry(mDays+i+1, fArms));
                bust.add(new Entry(mDays+i+1, fBust));
                calf.add(new Entry(mDays+i+1, fCalf));
                hips.add(new Entry(mDays+i+1, fHips));
                shoulder.add(new Entry(mDays+i+1, fShoulder));
                thigh.add(new Entry(mDays+i+1, fThigh));
                waistline.add(new Entry(mDays+i+1, fWaistline));
            }
        }

        // Reuse path. Sets are fetched by index 0 to 6 and cast to LineDataSet, so their order
        // must stay arms, bust, calf, hips, shoulder, thigh, waistline. That is the order the
        // creation path adds them in and the order of flags 1 to 7.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {

            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(arms);
            set1.setVisible(AppController.getInstance().isBodyCircumferennceSelect1());
            set1.notifyDataSetChanged();

            if(nDurationType == 0) {
                LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
                set2.setMode(LineDataSet.Mode.LINEAR);
                set2.setDrawCircles(false);
                set2.setDrawValues(false);
                set2.setValues(bust);
                set2.setVisible(AppController.getInstance().isBodyCircumferennceSelect2());
                set2.notifyDataSetChanged();

                LineDataSet set3 = (LineDataSet) chart.getData().getDataSetByIndex(2);
                set3.setMode(LineDataSet.Mode.LINEAR);
                set3.setDrawCircles(false);
                set3.setDrawValues(false);
                set3.setValues(calf);
                set3.setVisible(AppController.getInstance().isBodyCircumferennceSelect3());
                set3.notifyDataSetChanged();

                LineDataSet set4 = (LineDataSet) chart.getData().getDataSetByIndex(3);
                set4.setMode(LineDataSet.Mode.LINEAR);
                set4.setDrawCircles(false);
                set4.setDrawValues(false);
                set4.setValues(hips);
                set4.setVisible(AppController.getInstance().isBodyCircumferennceSelect4());
                set4.notifyDataSetChanged();

                LineDataSet set5 = (LineDataSet) chart.getData().getDataSetByIndex(4);
                set5.setMode(LineDataSet.Mode.LINEAR);
                set5.setDrawCircles(false);
                set5.setDrawValues(false);
                set5.setValues(shoulder);
                set5.setVisible(AppController.getInstance().isBodyCircumferennceSelect5());
                set5.notifyDataSetChanged();

                LineDataSet set6 = (LineDataSet) chart.getData().getDataSetByIndex(5);
                set6.setMode(LineDataSet.Mode.LINEAR);
                set6.setDrawCircles(false);
                set6.setDrawValues(false);
                set6.setValues(thigh);
                set6.setVisible(AppController.getInstance().isBodyCircumferennceSelect6());
                set6.notifyDataSetChanged();

                LineDataSet set7 = (LineDataSet) chart.getData().getDataSetByIndex(6);
                set7.setMode(LineDataSet.Mode.LINEAR);
                set7.setDrawCircles(false);
                set7.setDrawValues(false);
                set7.setValues(waistline);
                set7.setVisible(AppController.getInstance().isBodyCircumferennceSelect7());
                set7.notifyDataSetChanged();
            }

            // Both notify calls are needed so that the data object recomputes its value ranges and
            // the chart recomputes its axes before the next draw.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {

            // create a dataset and give it a type

            LineDataSet set1 = new LineDataSet(arms, getString(R.string.function_body_circumference_arms));
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);

            LineDataSet set2 = new LineDataSet(bust, getString(R.string.function_body_circumference_bust));
            set2.setMode(LineDataSet.Mode.LINEAR);
            set2.setDrawCircles(false);
            set2.setDrawValues(false);
            set2.setDrawIcons(false);

            LineDataSet set3 = new LineDataSet(calf, getString(R.string.function_body_circumference_calf));
            set3.setMode(LineDataSet.Mode.LINEAR);
            set3.setDrawCircles(false);
            set3.setDrawValues(false);
            set3.setDrawIcons(false);

            LineDataSet set4 = new LineDataSet(hips, getString(R.string.function_body_circumference_hips));
            set4.setMode(LineDataSet.Mode.LINEAR);
            set4.setDrawCircles(false);
            set4.setDrawValues(false);
            set4.setDrawIcons(false);

            LineDataSet set5 = new LineDataSet(shoulder, getString(R.string.function_body_circumference_shoulder));
            set5.setMode(LineDataSet.Mode.LINEAR);
            set5.setDrawCircles(false);
            set5.setDrawValues(false);
            set5.setDrawIcons(false);

            LineDataSet set6 = new LineDataSet(thigh, getString(R.string.function_body_circumference_thigh));
            set6.setMode(LineDataSet.Mode.LINEAR);
            set6.setDrawCircles(false);
            set6.setDrawValues(false);
            set6.setDrawIcons(false);

            LineDataSet set7 = new LineDataSet(waistline, getString(R.string.function_body_circumference_waistline));
            set7.setMode(LineDataSet.Mode.LINEAR);
            set7.setDrawCircles(false);
            set7.setDrawValues(false);
            set7.setDrawIcons(false);
            // Each measurement takes its line color from resources. Context.getColor(int) requires
            // API level 23 or later.
            if (nDurationType == 0) {
                set1.setColor(this.getColor(R.color.detection_body_arm));
                set1.setCircleColor(this.getColor(R.color.detection_body_arm));

                set2.setColor(this.getColor(R.color.detection_body_bust));
                set2.setCircleColor(this.getColor(R.color.detection_body_bust));

                set3.setColor(this.getColor(R.color.detection_body_calf));
                set3.setCircleColor(this.getColor(R.color.detection_body_calf));

                set4.setColor(this.getColor(R.color.detection_body_hips));
                set4.setCircleColor(this.getColor(R.color.detection_body_hips));

                set5.setColor(this.getColor(R.color.detection_body_shoulder));
                set5.setCircleColor(this.getColor(R.color.detection_body_shoulder));

                set6.setColor(this.getColor(R.color.detection_body_thigh));
                set6.setCircleColor(this.getColor(R.color.detection_body_thigh));

                set7.setColor(this.getColor(R.color.detection_body_waist));
                set7.setCircleColor(this.getColor(R.color.detection_body_waist));
            }
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);

            set2.setLineWidth(1f);
            set2.setCircleRadius(3f);

            set3.setLineWidth(1f);
            set3.setCircleRadius(3f);

            set4.setLineWidth(1f);
            set4.setCircleRadius(3f);

            set5.setLineWidth(1f);
            set5.setCircleRadius(3f);

            set6.setLineWidth(1f);
            set6.setCircleRadius(3f);

            set7.setLineWidth(1f);
            set7.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set2.setDrawCircleHole(false);
            set3.setDrawCircleHole(false);
            set4.setDrawCircleHole(false);
            set5.setDrawCircleHole(false);
            set6.setDrawCircleHole(false);
            set7.setDrawCircleHole(false);

            set1.setFormLineWidth(2f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[] { 10f, 5f }, 0f));
            set1.setFormSize(15.f);

            set2.setFormLineWidth(2f);
            set2.setFormLineDashEffect(new DashPathEffect(new float[] { 10f, 5f }, 0f));
            set2.setFormSize(15.f);

            set3.setFormLineWidth(2f);
            set3.setFormLineDashEffect(new DashPathEffect(new float[] { 10f, 5f }, 0f));
            set3.setFormSize(15.f);

            set4.setFormLineWidth(2f);
            set4.setFormLineDashEffect(new DashPathEffect(new float[] { 10f, 5f }, 0f));
            set4.setFormSize(15.f);

            set5.setFormLineWidth(2f);
            set5.setFormLineDashEffect(new DashPathEffect(new float[] { 10f, 5f }, 0f));
            set5.setFormSize(15.f);

            set6.setFormLineWidth(2f);
            set6.setFormLineDashEffect(new DashPathEffect(new float[] { 10f, 5f }, 0f));
            set6.setFormSize(15.f);

            set7.setFormLineWidth(2f);
            set7.setFormLineDashEffect(new DashPathEffect(new float[] { 10f, 5f }, 0f));
            set7.setFormSize(15.f);

            set1.setValueTextSize(9f);
            set2.setValueTextSize(9f);
            set3.setValueTextSize(9f);
            set4.setValueTextSize(9f);
            set5.setValueTextSize(9f);
            set6.setValueTextSize(9f);
            set7.setValueTextSize(9f);

            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set2.enableDashedHighlightLine(10f, 5f, 0f);
            set3.enableDashedHighlightLine(10f, 5f, 0f);
            set4.enableDashedHighlightLine(10f, 5f, 0f);
            set5.enableDashedHighlightLine(10f, 5f, 0f);
            set6.enableDashedHighlightLine(10f, 5f, 0f);
            set7.enableDashedHighlightLine(10f, 5f, 0f);

            set1.setDrawFilled(true);
            // Each fill is drawn from the line down to the left-axis minimum, which setBarData
            // fixes at 0, so the filled areas reach the bottom of the chart.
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

            set5.setDrawFilled(true);
            set5.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            set6.setDrawFilled(true);
            set6.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            set7.setDrawFilled(true);
            set7.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // At level 18 or higher, with nDurationType 0, each set gets its own fade drawable; on
            // older levels every fill is plain black.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                if (nDurationType == 0) {
                    Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.fade_detection_body_arms);
                    set1.setFillDrawable(drawable1);
                    Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.fade_detection_body_bust);
                    set2.setFillDrawable(drawable2);
                    Drawable drawable3 = ContextCompat.getDrawable(this, R.drawable.fade_detection_body_calf);
                    set3.setFillDrawable(drawable3);
                    Drawable drawable4 = ContextCompat.getDrawable(this, R.drawable.fade_detection_body_hips);
                    set4.setFillDrawable(drawable4);
                    Drawable drawable5 = ContextCompat.getDrawable(this, R.drawable.fade_detection_body_shoulder);
                    set5.setFillDrawable(drawable5);
                    Drawable drawable6 = ContextCompat.getDrawable(this, R.drawable.fade_detection_body_thigh);
                    set6.setFillDrawable(drawable6);
                    Drawable drawable7 = ContextCompat.getDrawable(this, R.drawable.fade_detection_body_waist);
                    set7.setFillDrawable(drawable7);
                }
            } else {
                set1.setFillColor(Color.BLACK);
                set2.setFillColor(Color.BLACK);
                set3.setFillColor(Color.BLACK);
                set4.setFillColor(Color.BLACK);
                set5.setFillColor(Color.BLACK);
                set6.setFillColor(Color.BLACK);
                set7.setFillColor(Color.BLACK);
            }

            // set1 is always added, and the other six only when nDurationType is 0. This fixes the
            // index order that the reuse branch relies on.
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            if (nDurationType == 0) {
                dataSets.add(set2); // add the datasets
                dataSets.add(set3); // add the datasets
                dataSets.add(set4); // add the datasets
                dataSets.add(set5); // add the datasets
                dataSets.add(set6); // add the datasets
                dataSets.add(set7); // add the datasets
            }

            // Visibility mirrors the seven AppController flags. Hidden sets stay in the data, so a
            // later toggle only needs setVisible in the reuse branch.
            set1.setVisible(AppController.getInstance().isBodyCircumferennceSelect1());
            set2.setVisible(AppController.getInstance().isBodyCircumferennceSelect2());
            set3.setVisible(AppController.getInstance().isBodyCircumferennceSelect3());
            set4.setVisible(AppController.getInstance().isBodyCircumferennceSelect4());
            set5.setVisible(AppController.getInstance().isBodyCircumferennceSelect5());
            set6.setVisible(AppController.getInstance().isBodyCircumferennceSelect6());
            set7.setVisible(AppController.getInstance().isBodyCircumferennceSelect7());

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
            chart.animateX(1500);

            // get the legend
            Legend l = chart.getLegend();

            l.setForm(Legend.LegendForm.SQUARE);
            l.setTextColor(Color.WHITE);

            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            // The legend is configured only here, when the data is created; later redraws leave it
            // as it was set the first time.
            if (showLegend == true) {
                l.setEnabled(true);
            } else {
                l.setEnabled(false);
            }
        }

        // After 400 ms the view scrolls so that its left edge sits at the current day of year
        // minus 7. It uses the device clock, not today, so on day index 110 the edge moves to 103
        // whichever range is shown. The delay lets the scroll run after the chart has taken the
        // new data and zoom settings.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar zCal = Calendar.getInstance();
                zCal.set(Calendar.MILLISECOND,0);
                zCal.set(Calendar.SECOND,0);
                zCal.set(Calendar.MINUTE,0);
                zCal.set(Calendar.HOUR_OF_DAY,0);

                zCal.set(Calendar.DAY_OF_MONTH, 1);
                zCal.set(Calendar.MONTH, 0);

                // Integer division truncates, so a partial day counts as the day it falls in: any
                // time on 1 January gives 0.
                int nDays = (int) ((System.currentTimeMillis() - zCal.getTimeInMillis()) / 1000 / 60 / 60 / 24);
                nDays = nDays - 7;
                chart.moveViewToX(nDays);
            }
        }, 400);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Only logs the selected entry and the chart's visible and full ranges; selecting a point
        // changes no state.
        Log.i("Entry selected", e.toString());

        Log.i("LOW HIGH", "low: " + mChart1.getLowestVisibleX() + ", high: " + mChart1.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + mChart1.getXChartMin() + ", xMax: " + mChart1.getXChartMax() + ", yMin: " + mChart1.getYChartMin() + ", yMax: " + mChart1.getYChartMax());
    }

    @Override
    public void onNothingSelected() {

    }
}
