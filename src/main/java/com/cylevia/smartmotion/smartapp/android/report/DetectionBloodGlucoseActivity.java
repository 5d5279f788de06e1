/*
 * Shows a user's blood glucose readings as three line curves over a week, a three-month quarter or
 * a calendar year, and lets the user share a screenshot of the screen. Period tabs and
 * next/previous arrows move the shared `today` calendar. prepareDate snaps `today` to the start of
 * the period, works out its length and its day-of-year offset, sets the title and calls
 * updateRecordDetail. That method posts a JSON request through Retrofit and buckets the reply's
 * daily readings into dataResultA1 by day offset, and setBarData/setData draw them. The chosen
 * period and which curves are visible live in AppController and are read again on every redraw.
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
 * Handles chart value selection only by logging. Click handlers and the Retrofit callbacks all
 * read and write the same mutable fields (today, mDataSize, mTotalDurationDay, dataResultA1). This
 * works because Retrofit on Android delivers enqueue callbacks on the main thread by default.
 */
public class DetectionBloodGlucoseActivity extends Activity implements OnChartValueSelectedListener {
    /**
     * Formats the start_date and end_date sent to the server and parses each reply entry's "date"
     * field. SimpleDateFormat is not thread-safe, so these shared statics should only be used from
     * the main thread, as all current uses are.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used only for the visible range title, which shows the first and last day of the period.
     */
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");
    private SharedAccount mAccount = null;

    private LineChart mChart1;
    /**
     * The key is the day offset from the first day of the shown period (0 is the first day), and
     * the value holds that day's readings. updateValuesByFilter replaces the whole map. setData
     * looks up only keys 0 to mTotalDurationDay - 1, so any other key is stored but never drawn.
     */
    private Map<Integer, ControlDataSet> dataResultA1 = new HashMap<>();
    private ProgressDialog mProgressDialog = null;
    /**
     * The period mode. 7 is a week, 90 a quarter starting at month 0, 3, 6 or 9, and 365 a
     * calendar year. The arrows, prepareDate and updateValuesByFilter branch only on these three
     * values.
     */
    private int mDataSize = 7;
    /**
     * Whole days from January 1 of today's year to the period start. setData uses it so that each
     * entry's x value is mDays + i + 1, a 1-based day-of-year. For example, a period starting on
     * January 1 gives mDays 0, so its first entry sits at x 1.
     */
    private int mDays = 1;
    /**
     * The largest reading seen so far, starting at -1. It is only ever raised, never lowered,
     * while this activity lives. setBarData uses it to set the top of the Y axis.
     */
    private float fMax = -1;
    /**
     * The anchor calendar. After prepareDate it holds midnight on the first day of the shown
     * period. The arrows shift it, and each period tab resets it to the current time.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * The number of days in the current period, which is also the number of entries per curve: 7,
     * 90 to 92, or 365 to 366.
     */
    int mTotalDurationDay = 0;
    /**
     * The content array of the last successful reply. It is set to an empty array when the request
     * fails.
     */
    private JsonArray mCurrentDatas;


    private TextView txtDuration;
    private TextView txvDay;
    private TextView txvWeek;
    private TextView txvMonth;
    private TextView txvSeason;
    private ImageView imvNext;
    private ImageView imvLast;
    private TextView imvCancel;
    private ImageView imvShare;
    private TextView txvSelect;
    private Dialog dialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window features are fixed once content is
        // set and a later call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_detection_blood_glucose);
        // Its session id and token getters fill the login block of every request built in
        // updateRecordDetail.
        mAccount = new SharedAccount();
        today = Calendar.getInstance();
        txtDuration = findViewById(R.id.txtDuration);

        imvShare = findViewById(R.id.txtShare);
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage permission is checked only below Android 13. If it has not been granted,
                // it is requested with request code 0, which onRequestPermissionsResult handles.
                // No screenshot is taken on that tap, so the user has to tap share again after
                // granting.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(DetectionBloodGlucoseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 還沒有取得權限，向使用者要求允許權限
                    ActivityCompat.requestPermissions(DetectionBloodGlucoseActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                } else {
                    // 已有權限，可以進行檔案存取
                    String mPath = Utility.takeScreenshot(DetectionBloodGlucoseActivity.this);
                    // The screenshot path is wrapped as a content URI below. The authority built
                    // from the package name plus ".fileprovider" must match a FileProvider
                    // declared for the app, or getUriForFile throws IllegalArgumentException.
                    File imageFile = new File(mPath);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    Uri fileURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile);

                    PackageManager pm = getPackageManager();
                    // This intent carries no stream. It serves only as the query that finds
                    // activities able to receive an image send.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    // The chooser wraps an empty target intent, so the entries it offers come from
                    // the EXTRA_INITIAL_INTENTS array set below.
                    Intent intent = Intent.createChooser(new Intent(), getString(R.string.share));
                    List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<>();

                    for (int i = 0; i < resInfo.size(); i++) {
                        // Extract the label and repackage it in a LabeledIntent
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        // Keeps only activities whose package name contains one of four substrings
                        // and drops all others. If nothing matches, the chooser receives an empty
                        // array.
                        if (packageName.contains("naver.line")
                                || packageName.contains("whatsapp")
                                || packageName.contains("facebook")
                                || packageName.contains("tencent.mm")) {
                            Intent intentSend = new Intent();
                            // The explicit component sends the intent straight to the matched
                            // activity. EXTRA_STREAM together with FLAG_GRANT_READ_URI_PERMISSION
                            // lets that app read the FileProvider URI without any storage
                            // permission of its own.
                            intentSend.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intentSend.setAction(Intent.ACTION_SEND);
                            intentSend.setType("image/*");
                            intentSend.putExtra(Intent.EXTRA_STREAM, fileURI);
                            intentSend.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Wrapping the intent in a LabeledIntent with the resolved label and
                            // icon makes the chooser show each app's own name and icon.
                            intentList.add(new LabeledIntent(intentSend, packageName, ri.loadLabel(pm), ri.icon));
                        }
                    }

                    // convert intentList to array
                    LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
                    intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

                    startActivity(intent);
                }
            }

        });
        // The view is cast to TextView. Tapping it closes the activity.
        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }

        });
        imvNext = (ImageView) findViewById(R.id.imvNext);
        imvNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Moves forward one period. A week adds 7 days. A year adds 1 to the year. For a
                // quarter, month indexes below 9 gain 3, and index 9 or above wraps to month 0 of
                // the next year: month 6 becomes 9, and month 9 becomes 0 with the year plus one.
                // prepareDate has already set the day to 1 in quarter mode, so changing the month
                // cannot spill into the following month.
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, 7);
                } else if (mDataSize == 90) {
                    int iSeason = today.get(Calendar.MONTH);
                    if (iSeason < 9) {
                        today.set(Calendar.MONTH, iSeason + 3);
                    } else {
                        int iYear = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 0);
                        today.set(Calendar.YEAR, iYear + 1);
                    }

                } else if (mDataSize == 365) {
                    int iYear = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, iYear + 1);

                }
                prepareDate();
            }
        });

        imvLast = (ImageView) findViewById(R.id.imvLast);
        imvLast.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mirrors the next arrow. A week subtracts 7 days and a year subtracts 1. For a
                // quarter, month indexes 0 to 2 wrap to month 9 of the previous year, and any
                // other index drops by 3. prepareDate then snaps `today` to the period start and
                // reloads.
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, -7);

                } else if (mDataSize == 90) {
                    int iSeason = today.get(Calendar.MONTH);
                    if (iSeason < 3) {
                        int iYear = today.get(Calendar.YEAR);
                        today.set(Calendar.MONTH, 9);
                        today.set(Calendar.YEAR, iYear - 1);
                    } else {
                        today.set(Calendar.MONTH, iSeason - 3);
                    }
                } else if (mDataSize == 365) {
                    int iYear = today.get(Calendar.YEAR);
                    today.set(Calendar.YEAR, iYear - 1);
                }
                prepareDate();

            }
        });
        txvDay = findViewById(R.id.txvDay);
        txvDay.setOnClickListener(new View.OnClickListener() {
            // Stores duration 0 and redraws the chart without calling prepareDate. No request is
            // made, and mDataSize, mTotalDurationDay and dataResultA1 keep the values of the
            // previous mode. Because neither the month tab nor the season tab is selected,
            // setBarData uses the week viewport. Passing false turns the legend off only if this
            // call creates the chart data.
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance().getBloodGlucoseDuration() != 0) {
                    AppController.getInstance().setBloodGlucoseDuration(0);
                    txvDay.setSelected(true);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);
                    setBarData(mChart1, false, 0);
                    mChart1.invalidate();
                }
            }
        });
        txvWeek = findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {
            // Each period tab replaces `today` with the current time before checking the stored
            // duration. If that tab is already selected, nothing else happens, and the next arrow
            // tap moves from the current date rather than from the shown period.
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance().getBloodGlucoseDuration() != 1) {
                    AppController.getInstance().setBloodGlucoseDuration(1);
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
            // This tab stores duration 2 and switches to the three-month quarter mode (mDataSize
            // 90), then reloads for the quarter that contains the current date.
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance().getBloodGlucoseDuration() != 2) {
                    AppController.getInstance().setBloodGlucoseDuration(2);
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
            // This tab stores duration 3 and switches to the calendar-year mode (mDataSize 365),
            // then reloads for the current year.
            public void onClick(View v) {
                today = Calendar.getInstance();
                if (AppController.getInstance().getBloodGlucoseDuration() != 3) {
                    AppController.getInstance().setBloodGlucoseDuration(3);
                    txvDay.setSelected(false);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(true);
                    mDataSize = 365;
                    prepareDate();
                }
            }
        });
        txvSelect = findViewById(R.id.txvSelect);
        txvSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new Dialog is built on every tap, and the field keeps only the latest one.
                // Each row flips one curve flag in AppController. It then calls checkControlSelect
                // with that row's index, so that clearing the last visible curve turns the same
                // curve back on, and finally redraws.
                dialog = new Dialog(DetectionBloodGlucoseActivity.this, R.style.selectorDialog);
                dialog.setContentView(R.layout.dialog_blood_glucose_select);
                RelativeLayout txvDone = (RelativeLayout) dialog.findViewById(R.id.txvDone);
                RelativeLayout rllSelect1 = (RelativeLayout) dialog.findViewById(R.id.rllSelect1);
                RelativeLayout rllSelect2 = (RelativeLayout) dialog.findViewById(R.id.rllSelect2);
                RelativeLayout rllSelect3 = (RelativeLayout) dialog.findViewById(R.id.rllSelect3);


                ImageView imvSelect1 = (ImageView) dialog.findViewById(R.id.imvSelect1);
                ImageView imvSelect2 = (ImageView) dialog.findViewById(R.id.imvSelect2);
                ImageView imvSelect3 = (ImageView) dialog.findViewById(R.id.imvSelect3);
                // Syncs the three row icons with the stored flags before the dialog appears. Index
                // 0 matters only when all three flags are off; in that case the first curve is
                // turned on.
                checkControlSelect(imvSelect1, imvSelect2, imvSelect3, 0);
                rllSelect1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        AppController.getInstance().setBloodGlucoseSelect1(!AppController.getInstance().isBloodGlucoseSelect1());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, 0);
                        setBarData(mChart1, true, 0);
                        mChart1.invalidate();
                    }
                });
                rllSelect2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        AppController.getInstance().setBloodGlucoseSelect2(!AppController.getInstance().isBloodGlucoseSelect2());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, 1);
                        setBarData(mChart1, true, 0);
                        mChart1.invalidate();
                    }
                });
                rllSelect3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        AppController.getInstance().setBloodGlucoseSelect3(!AppController.getInstance().isBloodGlucoseSelect3());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, 2);
                        setBarData(mChart1, true, 0);
                        mChart1.invalidate();
                    }
                });
                txvDone.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Toggling a row has already redrawn the chart, so Done only redraws once
                        // more and closes the dialog.
                        setBarData(mChart1, true, 0);
                        mChart1.invalidate();
                        dialog.dismiss();
                    }
                });


                // Changes to a copy of the window attributes take effect only when the attributes
                // are set back on the window, as the next line does. A dim of 0.8 darkens most of
                // the screen behind the dialog.
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.dimAmount = 0.8f;
                dialog.getWindow().setAttributes(layoutParams);
                dialog.show();
            }
        });
        mChart1 = findViewById(R.id.chart1);
        // Clears all four tabs, then highlights exactly one based on the stored duration. If the
        // stored value is not 1, 2 or 3, no tab is highlighted and mDataSize keeps its default of
        // 7.
        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);
        // A stored 0 (the day tab) becomes 1, so the screen always opens in week, quarter or year
        // mode.
        if (AppController.getInstance().getBloodGlucoseDuration() == 0) {
            AppController.getInstance().setBloodGlucoseDuration(1);
        }
        if (AppController.getInstance().getBloodGlucoseDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if (AppController.getInstance().getBloodGlucoseDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 90;
        } else if (AppController.getInstance().getBloodGlucoseDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }
        // Only sets the selection label to match the stored flags. This variant neither touches
        // icons nor forces a curve back on.
        checkControlSelect();
        // Starts the first load. The click listeners above run only after onCreate returns, so
        // every field they use has been assigned by then.
        prepareDate();
    }

    // Keeps at least one curve selected and updates the selection label
    private void checkControlSelect(ImageView imvSelect1, ImageView imvSelect2, ImageView imvSelect3, int iPos) {
        // Counts the enabled curves and, at the same time, makes each icon's selected state match
        // its flag.
        int iSelect = 0;
        if (AppController.getInstance().isBloodGlucoseSelect1()) {
            iSelect++;
            imvSelect1.setSelected(true);
        } else {
            imvSelect1.setSelected(false);
        }
        if (AppController.getInstance().isBloodGlucoseSelect2()) {
            iSelect++;
            imvSelect2.setSelected(true);
        } else {
            imvSelect2.setSelected(false);
        }
        if (AppController.getInstance().isBloodGlucoseSelect3()) {
            iSelect++;
            imvSelect3.setSelected(true);
        } else {
            imvSelect3.setSelected(false);
        }

        // A count of 0 means the user has just cleared the last visible curve. The curve at iPos
        // is turned back on: 1 means the second, 2 the third, and any other value the first. For
        // example, with only curve two shown, tapping its row gives count 0 and iPos 1, so curve
        // two comes back and the label reads select_01.
        switch (iSelect) {
            case 0:
                if (iPos == 1) {
                    AppController.getInstance().setBloodGlucoseSelect2(true);
                    imvSelect2.setSelected(true);
                } else if (iPos == 2) {
                    AppController.getInstance().setBloodGlucoseSelect3(true);
                    imvSelect3.setSelected(true);
                } else {
                    AppController.getInstance().setBloodGlucoseSelect1(true);
                    imvSelect1.setSelected(true);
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
                txvSelect.setText(R.string.select_03);
                break;
        }

    }

    /**
     * Derives the same count as the overload above, but has no case for 0, so the label keeps its
     * previous text when no curve is enabled.
     */
    private void checkControlSelect() {
        int iSelect = 0;
        if (AppController.getInstance().isBloodGlucoseSelect1()) {
            iSelect++;
        }
        if (AppController.getInstance().isBloodGlucoseSelect2()) {
            iSelect++;
        }
        if (AppController.getInstance().isBloodGlucoseSelect3()) {
            iSelect++;
        }

        switch (iSelect) {
            case 1:
                txvSelect.setText(R.string.select_01);
                break;
            case 2:
                txvSelect.setText(R.string.select_02);
                break;
            case 3:
                txvSelect.setText(R.string.select_03);
                break;
        }

    }

    /**
     * Closes the activity, as the imvCancel listener does.
     */
    public void onCancelClick(View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the one the share button uses. When permission is granted nothing
        // happens and the user taps share again. When it is denied, or grantResults is empty
        // because the request was interrupted, a toast is shown and the activity closes.
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(DetectionBloodGlucoseActivity.this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                    // 取得權限失敗，關閉畫面
                }
            }
        }
    }

    private void prepareDate() {
        if (mDataSize == 7) {
            // Moves to the Sunday of the calendar's current week, with weeks taken to start on
            // Sunday.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            // A week always spans 7 days, starting from the Sunday chosen above.
            mTotalDurationDay = 7;
        } else if (mDataSize == 90) {
            // The day is set to 1 before the month changes, so that a day of the month that the
            // new month lacks cannot roll over into the month after. The month is then snapped to
            // the start of its quarter: indexes 0 to 2 become 0, 3 to 5 become 3, 6 to 8 become 6,
            // and 9 to 11 become 9. For example, month 4 becomes 3.
            today.set(Calendar.DAY_OF_MONTH, 1);
            int iSeason = today.get(Calendar.MONTH);
            if (iSeason < 3) {
                today.set(Calendar.MONTH, 0);
            } else if (iSeason >= 3 && iSeason < 6) {
                today.set(Calendar.MONTH, 3);
            } else if (iSeason >= 6 && iSeason < 9) {
                today.set(Calendar.MONTH, 6);
            } else if (iSeason >= 9) {
                today.set(Calendar.MONTH, 9);
            }
            // Starts the total with the length of the quarter's first month. The second and third
            // months are added below.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Month lengths for the second and third months of the quarter come from a calendar
            // set to the current date and then to the year of today, so February matches the
            // shown year. The day is set to 1 before the month changes so that
            // a late day such as the 31st cannot roll into the following month.
            Calendar calendarSecond = Calendar.getInstance();
            calendarSecond.set(Calendar.DAY_OF_MONTH, 1);
            calendarSecond.set(Calendar.YEAR, today.get(Calendar.YEAR));
            // The quarter starts at month 0, 3, 6 or 9, so adding 1 or 2 gives at most 11 and
            // never crosses into the next year.
            calendarSecond.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);

            // Reading the time in milliseconds makes the calendar compute its fields after the
            // changes above. getActualMaximum then sees the first day of the target month.
            long dayMillis = calendarSecond.getTimeInMillis();

            calendarSecond.setTimeInMillis(dayMillis);
            int iDayMonth = calendarSecond.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Adds up to a quarter of 90 to 92 days, even though mDataSize stays 90. For example,
            // months 0 to 2 give 31 + 28 + 31 = 90, or 91 in a leap year, and months 6 to 8 give
            // 31 + 31 + 30 = 92.
            mTotalDurationDay += iDayMonth;

            Calendar calendarThrid = Calendar.getInstance();
            calendarThrid.set(Calendar.DAY_OF_MONTH, 1);
            calendarThrid.set(Calendar.YEAR, today.get(Calendar.YEAR));
            calendarThrid.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);

            long dayMillis2 = calendarThrid.getTimeInMillis();

            calendarThrid.setTimeInMillis(dayMillis2);
            iDayMonth = calendarThrid.getActualMaximum(Calendar.DAY_OF_MONTH);

            mTotalDurationDay += iDayMonth;
        } else if (mDataSize == 365) {
            // A year runs from January 1 and spans 365 or 366 days, as getActualMaximum reports
            // for that year.
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, 0);
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        // Moves `today` to midnight, so that the millisecond differences below and in
        // updateValuesByFilter come out as whole days.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);


        // A copy of `today` moved to January 1 of the same year at midnight. It is the baseline
        // for mDays.
        Calendar yearCalendar = Calendar.getInstance();
        yearCalendar.setTimeInMillis(today.getTimeInMillis());

        yearCalendar.set(Calendar.MILLISECOND, 0);
        yearCalendar.set(Calendar.SECOND, 0);
        yearCalendar.set(Calendar.MINUTE, 0);
        yearCalendar.set(Calendar.HOUR_OF_DAY, 0);

        yearCalendar.set(Calendar.DAY_OF_MONTH, 1);
        yearCalendar.set(Calendar.MONTH, 0);


        // Rounding rather than truncating absorbs a one-hour daylight-saving shift, which would
        // otherwise cut 24 hours down to 23 and lose a day. For example, a week starting on the
        // 36th day of the year gives mDays 35.
        mDays = (int) Math.round((today.getTimeInMillis() - yearCalendar.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        Date dateStart = new Date();
        dateStart.setTime(today.getTimeInMillis());
        Date dateEnd = new Date();
        // end_date is the day after the last shown day: the start plus 7 for a week. The title
        // instead uses start + mTotalDurationDay - 1, the last day actually shown.
        dateEnd.setTime(today.getTimeInMillis() + 86400000L * mTotalDurationDay);
        Date dateEndTitle = new Date();
        dateEndTitle.setTime(today.getTimeInMillis() + 86400000L * (mTotalDurationDay - 1));
        String end_date = DATE_PATTERN.format(dateEnd);
        String start_date = DATE_PATTERN.format(dateStart);
        txtDuration.setText(DATE_PATTERN_TITLE.format(dateStart) + " ~ " + DATE_PATTERN_TITLE.format(dateEndTitle));
        // The reply arrives asynchronously, so the chart is redrawn later from the Retrofit
        // callback, not here.
        updateRecordDetail(start_date, end_date);

    }

    private void updateRecordDetail(String start_date, String end_date) {
        // Builds a request body with three blocks. "app" holds the bundle id, platform type 2,
        // version name and code, language id and unique id. "login" holds the session id and
        // token. "request" holds the category, the action, and a content block with a device id
        // and the date range.
        GyroApi webService = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());
        String languageId;
        // Matches on language plus country. zh_TW and zh_CN each get their own id, and any other
        // locale gets the third, default id.
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_TW":
                languageId = "1028";
                break;
            case "zh_CN":
                languageId = "2052";
                break;
            default:
                languageId = "1033";
                break;
        }
        app.addProperty("language_id", languageId);
        app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject request = new JsonObject();
        request.addProperty("category", "smartPhysicalInspection");
        request.addProperty("action", "functionResultByDateFilter");

        JsonObject content = new JsonObject();
        content.addProperty("device_unique_id", "kRhSk5");
        content.addProperty("start_date", start_date);
        content.addProperty("end_date", end_date);
        request.add("content", content);

        JsonObject test = new JsonObject();
        test.add("app", app);
        test.add("login", login);
        test.add("request", request);

        // Sends the request asynchronously. A null body is ignored and leaves the chart as it was.
        // A non-OK result only shows a toast when the user is not logged in; the message from
        // Utility.getErrMessage is discarded.
        webService.identityApi(test).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse serverReply = response.body();
                if (serverReply != null) {
                    int iResult = serverReply.getResult();
                    if (iResult == Results.OK) {
                        mCurrentDatas = serverReply.getContent().getAsJsonArray();
                        if (mCurrentDatas != null) {
                            updateValuesByFilter();
                        }

                    } else {
                        Utility.getErrMessage(iResult, null);
                        if (iResult == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionBloodGlucoseActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // On a network failure the data is replaced with an empty array. The chart is then
                // redrawn with every day at 0, and any readings shown earlier are cleared.
                mCurrentDatas = new JsonArray();
                updateValuesByFilter();
            }
        });

    }

    private void updateValuesByFilter() {
        // Starts a fresh map, so that days from the previous period never carry over.
        dataResultA1 = new HashMap<>();
        for (int i = 0; i < mCurrentDatas.size(); i++) {
            JsonObject jsonDate = mCurrentDatas.get(i).getAsJsonObject();
            String strDate = jsonDate.get("date").getAsString();

            // Repeats prepareDate's snapping on whatever `today` currently holds. Right after
            // prepareDate this leaves `today` and mTotalDurationDay unchanged. If an arrow or tab
            // changed `today` while the request was in flight, the offsets are measured from that
            // newer period.
            if (mDataSize == 7) {
                today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                mTotalDurationDay = 7;
            } else if (mDataSize == 90) {
                today.set(Calendar.DAY_OF_MONTH, 1);
                int iSeason = today.get(Calendar.MONTH);
                if (iSeason < 3) {
                    today.set(Calendar.MONTH, 0);
                } else if (iSeason >= 3 && iSeason < 6) {
                    today.set(Calendar.MONTH, 3);
                } else if (iSeason >= 6 && iSeason < 9) {
                    today.set(Calendar.MONTH, 6);
                } else if (iSeason >= 9) {
                    today.set(Calendar.MONTH, 9);
                }
                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);

                Calendar calendarSecond = Calendar.getInstance();
                calendarSecond.set(Calendar.DAY_OF_MONTH, 1);
                calendarSecond.set(Calendar.YEAR, today.get(Calendar.YEAR));
                calendarSecond.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);

                long dayMillis = calendarSecond.getTimeInMillis();

                calendarSecond.setTimeInMillis(dayMillis);
                int iDayMonth = calendarSecond.getActualMaximum(Calendar.DAY_OF_MONTH);

                mTotalDurationDay += iDayMonth;

                Calendar calendarThrid = Calendar.getInstance();
                calendarThrid.set(Calendar.DAY_OF_MONTH, 1);
                calendarThrid.set(Calendar.YEAR, today.get(Calendar.YEAR));
                calendarThrid.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);

                long dayMillis2 = calendarThrid.getTimeInMillis();

                calendarThrid.setTimeInMillis(dayMillis2);
                iDayMonth = calendarThrid.getActualMaximum(Calendar.DAY_OF_MONTH);

                mTotalDurationDay += iDayMonth;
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
                // Entries whose date cannot be parsed are logged and skipped. Only the date part
                // matters, because the time is cleared just below.
                date = DATE_PATTERN.parse(strDate); // 取得日期的正式格式
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                Calendar calendarDate = Calendar.getInstance();
                calendarDate.setTime(date);
                calendarDate.set(Calendar.HOUR_OF_DAY, 0);
                calendarDate.set(Calendar.MINUTE, 0);
                calendarDate.set(Calendar.SECOND, 0);
                calendarDate.set(Calendar.MILLISECOND, 0);

                // Rounds the day difference from the period start, so that a daylight-saving hour
                // does not shift the offset. For example, a reading on the third day of the period
                // gets offset 2. Negative offsets, or offsets past the period, are stored but
                // never plotted.
                int iDiffpos = (int) Math.round((calendarDate.getTime().getTime() - today.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

                JsonArray arrayDatas = jsonDate.get("content").getAsJsonArray();
                float fNormal = 0;
                float fBefore = 0;
                float fAfter = 0;


                // Each reading's test_mode defaults to 0 when absent. Mode 0 fills the normal
                // value, 1 the before value, and any other mode the after value. If a day has
                // several readings of the same mode, the last one wins, and a mode with no reading
                // stays 0.
                for (int j = 0; j < arrayDatas.size(); j++) {
                    int iTestMode = 0;
                    if (arrayDatas.get(j).getAsJsonObject().get("data").getAsJsonObject().has("test_mode")) {
                        iTestMode = arrayDatas.get(j)
                                .getAsJsonObject().get("data").getAsJsonObject().get("test_mode").getAsInt();
                    }
                    if (iTestMode == 0) {
                        fNormal = arrayDatas.get(j).getAsJsonObject().get("data").getAsJsonObject().get("blood_glucose").getAsFloat();
                    } else if (iTestMode == 1) {
                        fBefore = arrayDatas.get(j).getAsJsonObject().get("data").getAsJsonObject().get("blood_glucose").getAsFloat();
                    } else {
                        fAfter = arrayDatas.get(j).getAsJsonObject().get("data").getAsJsonObject().get("blood_glucose").getAsFloat();
                    }
                }
                // fMax is part of the list, so it can only grow. For example, readings of 5.2, 7.8
                // and 0 against fMax 6 raise it to 7.8.
                fMax = Collections.max(Arrays.asList(fNormal, fBefore, fAfter, fMax));

                ControlDataSet controlDataSet = new ControlDataSet();
                controlDataSet.fNormal = fNormal;
                controlDataSet.fBefore = fBefore;
                controlDataSet.fAfter = fAfter;

                // If two entries share a date, the later one replaces the earlier one at the same
                // offset.
                dataResultA1.put(iDiffpos, controlDataSet);
            }

        }

        setBarData(mChart1, true, 0);
    }

    private void fakeGyroData() {
        for (int i = 0; i < 360; i++) {
            float fNormal = (float) Math.random() * 10;
            float fBefore = (float) Math.random() * 20;
            float fAfter = (float) Math.random() * 80;
            float fCalf = (float) Math.random() * 3;
            float fThigh = (float) Math.random() * 2.5f;
            float fHips = (float) Math.random() * 125;

            ControlDataSet controlDataSet = new ControlDataSet();
            controlDataSet.fNormal = fNormal;
            controlDataSet.fBefore = fBefore;
            controlDataSet.fAfter = fAfter;
            controlDataSet.fCalf = fCalf;
            controlDataSet.fThigh = fThigh;
            controlDataSet.fHips = fHips;

            dataResultA1 = new HashMap<>();

        }

        setBarData(mChart1, true, 0);
    }

    /**
     * One day's readings. Only the three glucose fields are filled from the reply and read by
     * setData; the others keep their -1 default.
     */
    class ControlDataSet {
        float fNormal = -1;
        float fBefore = -1;
        float fAfter = -1;
        float fCalf = -1;
        float fThigh = -1;
        float fHips = -1;
        float fArms = -1;

    }


    /**
     * Sets up the chart's look on every call, then fills its data through setData and sets a
     * viewport that depends on the period. Every call in this activity passes iDateStatus 0, and
     * setData only fills entries and adds curves two and three when it is 0.
     */
    public void setBarData(LineChart mLineChart, boolean setInputData, int iDateStatus) {

        mLineChart.getDescription().setEnabled(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setOnChartValueSelectedListener(this);
        mLineChart.setDrawGridBackground(false);
        // A new marker view is attached on every redraw and replaces the previous one.
        MyMarkerFloatView mv = new MyMarkerFloatView(this, R.layout.custom_marker_view);
        // Set the marker to the chart
        mv.setChartView(mLineChart);
        mLineChart.setMarker(mv);
        // enable scaling and dragging
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        mLineChart.setPinchZoom(true);

        XAxis xAxis = mLineChart.getXAxis();

        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);


        // X values are 1-based day-of-year numbers (mDays + i + 1). The formatter receives the
        // year of `today` to turn them into labels.
        DayAxisValueFormatterX xAxisFormatter = new DayAxisValueFormatterX(mLineChart, today.get(Calendar.YEAR));

        xAxis.setGranularity(1f);


        xAxis.setLabelCount(5);
        xAxis.setValueFormatter(xAxisFormatter);


        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);


        // The default Y range is 0 to 100. When the map holds data, the top is raised or lowered
        // to fMax + 10, so a highest reading of 140 gives a top of 150.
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

        if (iDateStatus == 0) {
            if (dataResultA1.size() > 0) {
                leftAxis.setAxisMaximum(fMax + 10);
            }
        }
        mLineChart.setScaleEnabled(false);
        // setData runs before the visible-range calls because the chart computes those limits from
        // the data it currently holds. The season tab (year view) shows at most 36 days at a time,
        // and the month tab (quarter) at most 32. Any other tab, including the day tab, shows at
        // most 8.8 units, fitted to the screen, with horizontal scaling off.
        if (txvSeason.isSelected()) {
            // set data

            setData(mLineChart, mTotalDurationDay, setInputData, iDateStatus);
            // restrain the maximum scale-out factor
            mLineChart.setVisibleXRangeMaximum(36);
            mLineChart.setScaleMinima(0.1f, 1f);
            mLineChart.zoom(0.1f, 1.0f, 0, 0);
            mLineChart.setScaleXEnabled(true);
        } else if (txvMonth.isSelected()) {
            // set data

            setData(mLineChart, mTotalDurationDay, setInputData, iDateStatus);
            // restrain the maximum scale-out factor
            mLineChart.setVisibleXRangeMaximum(32);
            mLineChart.setScaleMinima(0.3f, 1f);
            mLineChart.zoom(0.3f, 1.0f, 0, 0);
            mLineChart.setScaleXEnabled(true);
        } else {
            // set data
            setData(mLineChart, mTotalDurationDay, setInputData, iDateStatus);
            mLineChart.setVisibleXRangeMaximum(8.8f);
            mLineChart.fitScreen();
            mLineChart.setScaleXEnabled(false);
        }
        // Replays the vertical animation on every redraw, then centres the view on y = 30 of the
        // left axis.
        mLineChart.animateY(1500);
        mLineChart.centerViewToY(30f, YAxis.AxisDependency.LEFT);

    }

    /**
     * Adds one entry per day to each of the three curves.
     */
    private void setData(LineChart mLineChart, int iTotalDurationDay, boolean setInputData, int iDateStatus) {

        // One list per curve: normal, before and after readings.
        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        ArrayList<Entry> values3 = new ArrayList<>();


        // Adds one entry per day of the period. Days with no stored readings are plotted at 0, so
        // the curve drops to the baseline there. For example, with mDays 35, the entry at i 0 sits
        // at x 36.
        for (int i = 0; i < iTotalDurationDay; i++) {
            float fSelfControl0 = 0;
            float fSelfControl1 = 0;
            float fSelfControl2 = 0;
            if (iDateStatus == 0) {
                if (dataResultA1.get(i) != null) {
                    ControlDataSet controlDataSet = dataResultA1.get(i);
                    fSelfControl0 = controlDataSet.fNormal;
                    fSelfControl1 = controlDataSet.fBefore;
                    fSelfControl2 = controlDataSet.fAfter;
                }
                values1.add(new Entry(mDays + i + 1, fSelfControl0));
                values2.add(new Entry(mDays + i + 1, fSelfControl1));
                values3.add(new Entry(mDays + i + 1, fSelfControl2));
            }

        }

        // Once the chart holds data sets, their values are replaced in place. This keeps the
        // colours, fills and legend set when they were created. Visibility is read from the
        // AppController flags again. The two notify calls make the chart recompute its bounds from
        // the new entries.
        if (mLineChart.getData() != null &&
                mLineChart.getData().getDataSetCount() > 0) {

            LineDataSet lineDataSet1 = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
            lineDataSet1.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet1.setDrawCircles(false);
            lineDataSet1.setDrawValues(false);
            lineDataSet1.setValues(values1);
            lineDataSet1.setVisible(AppController.getInstance().isBloodGlucoseSelect1());
            lineDataSet1.notifyDataSetChanged();
            if (iDateStatus == 0) {
                LineDataSet lineDataSet2 = (LineDataSet) mLineChart.getData().getDataSetByIndex(1);
                lineDataSet2.setMode(LineDataSet.Mode.LINEAR);
                lineDataSet2.setDrawCircles(false);
                lineDataSet2.setDrawValues(false);
                lineDataSet2.setValues(values2);
                lineDataSet2.setVisible(AppController.getInstance().isBloodGlucoseSelect2());
                lineDataSet2.notifyDataSetChanged();

                LineDataSet lineDataSet3 = (LineDataSet) mLineChart.getData().getDataSetByIndex(2);
                lineDataSet3.setMode(LineDataSet.Mode.LINEAR);
                lineDataSet3.setDrawCircles(false);
                lineDataSet3.setDrawValues(false);
                lineDataSet3.setValues(values3);
                lineDataSet3.setVisible(AppController.getInstance().isBloodGlucoseSelect3());
                lineDataSet3.notifyDataSetChanged();
            }

            ((LineData) mLineChart.getData()).notifyDataChanged();
            mLineChart.notifyDataSetChanged();

        } else {
            // create a dataset and give it a type
            LineDataSet lineDataSet1 = new LineDataSet(values1, getString(R.string.detection_bloodglucose_0));

            lineDataSet1.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet1.setDrawCircles(false);
            lineDataSet1.setDrawValues(false);
            lineDataSet1.setDrawIcons(false);


            LineDataSet lineDataSet2 = new LineDataSet(values2, getString(R.string.detection_bloodglucose_1));
            lineDataSet2.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet2.setDrawCircles(false);
            lineDataSet2.setDrawValues(false);
            lineDataSet2.setDrawIcons(false);
            LineDataSet lineDataSet3 = new LineDataSet(values3, getString(R.string.detection_bloodglucose_2));
            lineDataSet3.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet3.setDrawCircles(false);
            lineDataSet3.setDrawValues(false);
            lineDataSet3.setDrawIcons(false);
            if (iDateStatus == 0) {

                lineDataSet1.setColor(getColor(R.color.detection_body_arm));
                lineDataSet1.setCircleColor(getColor(R.color.detection_body_arm));

                lineDataSet2.setColor(getColor(R.color.detection_body_bust));
                lineDataSet2.setCircleColor(getColor(R.color.detection_body_bust));
                lineDataSet3.setColor(getColor(R.color.detection_body_calf));
                lineDataSet3.setCircleColor(getColor(R.color.detection_body_calf));
            }

            lineDataSet1.setLineWidth(1f);
            lineDataSet1.setCircleRadius(3f);
            lineDataSet2.setLineWidth(1f);
            lineDataSet2.setCircleRadius(3f);

            lineDataSet3.setLineWidth(1f);
            lineDataSet3.setCircleRadius(3f);

            lineDataSet1.setDrawCircleHole(false);
            lineDataSet2.setDrawCircleHole(false);
            lineDataSet3.setDrawCircleHole(false);

            lineDataSet1.setFormLineWidth(2f);
            lineDataSet1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            lineDataSet1.setFormSize(15.f);

            lineDataSet2.setFormLineWidth(2f);
            lineDataSet2.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            lineDataSet2.setFormSize(15.f);
            lineDataSet3.setFormLineWidth(2f);
            lineDataSet3.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            lineDataSet3.setFormSize(15.f);

            lineDataSet1.setValueTextSize(9f);
            lineDataSet2.setValueTextSize(9f);
            lineDataSet3.setValueTextSize(9f);

            lineDataSet1.enableDashedHighlightLine(10f, 5f, 0f);
            lineDataSet2.enableDashedHighlightLine(10f, 5f, 0f);
            lineDataSet3.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            lineDataSet1.setDrawFilled(true);
            // Each curve's fill runs down to the left axis minimum, which setBarData sets to 0.
            lineDataSet1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mLineChart.getAxisLeft().getAxisMinimum();
                }
            });
            lineDataSet2.setDrawFilled(true);
            lineDataSet2.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mLineChart.getAxisLeft().getAxisMinimum();
                }
            });
            lineDataSet3.setDrawFilled(true);
            lineDataSet3.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mLineChart.getAxisLeft().getAxisMinimum();
                }
            });

            // A gradient fill drawable is used from API 18 on, and a plain black fill below that.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                if (iDateStatus == 0) {
                    lineDataSet1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_detection_body_arms));
                    lineDataSet2.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_detection_body_bust));
                    lineDataSet3.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_detection_body_calf));
                }
            } else {
                lineDataSet1.setFillColor(Color.BLACK);
                lineDataSet2.setFillColor(Color.BLACK);
                lineDataSet3.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet1); // add the data sets
            if (iDateStatus == 0) {
                dataSets.add(lineDataSet2); // add the data sets
                dataSets.add(lineDataSet3); // add the data sets
            }
            // Hidden curves stay in the chart data, so toggling a flag later only has to change
            // visibility on the existing set.
            lineDataSet1.setVisible(AppController.getInstance().isBloodGlucoseSelect1());
            lineDataSet2.setVisible(AppController.getInstance().isBloodGlucoseSelect2());
            lineDataSet3.setVisible(AppController.getInstance().isBloodGlucoseSelect3());
            LineData dataTimeLine = new LineData(dataSets);
            mLineChart.setData(dataTimeLine);


            // The legend is set up only when the data sets are created. Its on or off state comes
            // from setInputData on that first draw and is not changed by later redraws.
            mLineChart.animateX(1500);
            Legend l = mLineChart.getLegend();
            l.setForm(Legend.LegendForm.SQUARE);
            l.setTextColor(Color.WHITE);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            if (setInputData) {
                l.setEnabled(true);
            } else {
                l.setEnabled(false);
            }
        }
        // Runs after 400 ms on a Handler tied to the main thread's looper. It scrolls so that the
        // left edge sits 7 days before the current day. iDay is counted from January 1 of the
        // current clock year, not from `today`. Integer division truncates it: the 36th day of the
        // year gives 35, so the view moves to x 28.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar yearCalendar = Calendar.getInstance();
                yearCalendar.set(Calendar.HOUR_OF_DAY, 0);
                yearCalendar.set(Calendar.MINUTE, 0);
                yearCalendar.set(Calendar.SECOND, 0);
                yearCalendar.set(Calendar.MILLISECOND, 0);
                yearCalendar.set(Calendar.DAY_OF_MONTH, 1);
                yearCalendar.set(Calendar.MONTH, 0);
                int iDay = (int) ((System.currentTimeMillis() - yearCalendar.getTimeInMillis()) / 1000 / 60 / 60 / 24);
                mLineChart.moveViewToX(iDay - 7);
            }
        }, 400);
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs the chosen entry and the chart's visible and full bounds. No screen state changes.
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
