/*
 * Fetches dated measurement records from a server for a week, a three-month span or a calendar
 * year, and plots six curves per side on two line charts. The first chart is fed from the record
 * fields ending in "L" and the second from those ending in "R". onCreate restores the chosen
 * period and curve toggles from AppController. prepareDate then snaps the shared calendar today to
 * the period start, sets mTotalDurationDay and mDays, and calls updateRecordDetail. Its
 * asynchronous callback hands the records to updateValuesByFilter, which keys them by day offset
 * in two maps and redraws both charts through setBarData and setData; the tabs, arrows, curve
 * picker and share button all feed back into this path.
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
 * Serves as the value-selection listener of both charts; setBarData registers this activity on
 * each chart every time it draws.
 */
public class DetectionEyePictureActivity extends Activity implements OnChartValueSelectedListener {

    private LineChart mChart1;
    private LineChart mChart2;
    private ImageView imvShare;
    private ImageView imvNext;
    private ImageView imvLast;
    private TextView imvCancel;
    private TextView txvDay;
    private TextView txvWeek;
    private TextView txvMonth;
    private TextView txvSeason;
    private TextView txvSelect;
    private Dialog dialog;

    /**
     * Source of the session id and token that updateRecordDetail puts in the login block of every
     * request.
     */
    private SharedAccount mAccount = null;

    /**
     * Left-side values per day, keyed by the day's offset from the period start (0 is the first
     * day). updateValuesByFilter replaces the whole map on every response, and setData reads it
     * for the first chart.
     */
    private Map<Integer, ControlDataSet> dataResultA1 = new HashMap<>();
    /**
     * Right-side values per day, keyed the same way as dataResultA1 and read by setData for the
     * second chart.
     */
    private Map<Integer, ControlDataSet> dataResultB1 = new HashMap<>();
    private ProgressDialog mProgressDialog = null;
    /**
     * Period length selector: 7 for the week, 90 for the three-month span, 365 for the year. The
     * arrows, prepareDate and updateValuesByFilter branch on exactly these three values.
     */
    private int mDataSize = 7;
    /**
     * Days between January 1 of the period's year and the period's first day, set by prepareDate.
     * setData places day i at x = mDays + i + 1, so January 1 itself sits at x = 1.
     */
    private int mDays = 1;
    /**
     * Starts at -1 and is set to 100 whenever updateValuesByFilter reads a record with a parseable
     * date.
     */
    private float fMax = -1;

    /**
     * Anchor of the shown period. Tab clicks reset it to the current moment and the arrows move
     * it. prepareDate snaps it to the period's first day at midnight, and updateValuesByFilter
     * measures each record's day offset from it.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * Number of days in the shown period: 7, a sum of three month lengths (90 to 92), or 365 or
     * 366. It sets the request's end date, the title range and how many entries setData builds per
     * curve.
     */
    int mTotalDurationDay = 0;

    /**
     * Day format for the request's start and end dates and for parsing each record's "date" field;
     * the pattern-only constructor uses the device's default locale and time zone.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Day/month/two-digit-year format for the range shown in txtDuration.
     */
    public static final SimpleDateFormat DATE_PATTERN_TITLE = new SimpleDateFormat("dd/MM/yy");
    /**
     * Content array of the last OK response, or an empty array after a transport failure;
     * updateValuesByFilter walks it.
     */
    private JsonArray mCurrentDatas;

    /**
     * Shows the period as "first ~ last", both days inclusive; prepareDate sets it.
     */
    private TextView txtDuration;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wires every control, restores the period choice and then starts the first fetch. Views used
     * by the listeners and by the response callback are all bound before prepareDate runs at the
     * end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_detection_eyepicture);
        // Created before prepareDate because updateRecordDetail reads its session id and token for
        // the first request.
        mAccount = new SharedAccount();
        today = Calendar.getInstance();

        txtDuration = findViewById(R.id.txtDuration);

        imvShare = findViewById(R.id.txtShare);
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android 13, without the storage permission this first click only asks for
                // it and returns, so the user has to tap again after granting. A denial finishes
                // the activity in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(DetectionEyePictureActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DetectionEyePictureActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }
                String sImagePath = Utility.takeScreenshot(DetectionEyePictureActivity.this);
                File file = new File(sImagePath);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // FileProvider turns the screenshot path into a content URI under the authority
                // "<package>.fileprovider"; getUriForFile throws IllegalArgumentException when no
                // configured provider path covers the file.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                        getPackageName() + ".fileprovider",
                        file);
                final PackageManager pm = getPackageManager();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The chooser wraps an empty Intent, so the targets it offers come from the
                // EXTRA_INITIAL_INTENTS list built below.
                Intent tempIntent = Intent.createChooser(new Intent(), getString(R.string.share));
                // Lists every activity that accepts an image through ACTION_SEND; the loop keeps
                // only some of them.
                List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
                List<LabeledIntent> tempInts = new ArrayList<LabeledIntent>();
                for (int i = 0; i < resInfo.size(); i++) {
                    ResolveInfo resolveInfo = resInfo.get(i);
                    String packageName = resolveInfo.activityInfo.packageName;
                    // Only packages whose name contains one of these four substrings become
                    // targets. Each one gets its own explicit Intent naming its activity.
                    if (packageName.contains("naver.line") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("tencent.mm")) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        // The screenshot URI rides in EXTRA_STREAM, and the read grant lets the
                        // receiving app open this app's content URI.
                        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Label and icon come from the resolved activity, so each target appears
                        // in the chooser under its own name and icon.
                        tempInts.add(new LabeledIntent(intent, packageName, resolveInfo.loadLabel(pm), resolveInfo.icon));
                    }
                }
                // If nothing matched, the array is empty and the chooser starts with no initial
                // targets.
                LabeledIntent[] extraArray = tempInts.toArray(new LabeledIntent[tempInts.size()]);
                tempIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraArray);
                startActivity(tempIntent);
            }
        });

        imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imvNext = findViewById(R.id.imvNext);
        imvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step size follows mDataSize. A week moves seven calendar days. A
                // quarter moves forward three months, and months 9-11 wrap to month 0 of the next
                // year. A year moves the year field. prepareDate then re-snaps and refetches.
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, 7);
                } else if (mDataSize == 90) {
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
            @Override
            public void onClick(View v) {
                // Mirror of imvNext. A week steps back seven days, and a year decrements the year.
                // A quarter steps back three months, with months 0-2 wrapping to month 9 of the
                // previous year; for example month 1 becomes month 9 a year earlier. prepareDate
                // then re-snaps and refetches.
                if (mDataSize == 7) {
                    today.add(Calendar.DAY_OF_MONTH, -7);
                } else if (mDataSize == 90) {
                    int month = today.get(Calendar.MONTH);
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

        txvDay = findViewById(R.id.txvDay);
        txvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tab click first resets today to the current moment, even when the tab is
                // already active. In that case nothing else runs, so a later arrow click steps
                // from now rather than from the shown period.
                today = Calendar.getInstance();
                // Code 0 keeps mDataSize, mTotalDurationDay and the fetched maps and only redraws,
                // with no new request. With neither txvMonth nor txvSeason selected, setBarData
                // takes its fit-to-screen branch with horizontal scaling off.
                if (AppController.getInstance().getEyePictureDuration() != 0) {
                    AppController.getInstance().setEyePictureDuration(0);
                    txvDay.setSelected(true);
                    txvWeek.setSelected(false);
                    txvMonth.setSelected(false);
                    txvSeason.setSelected(false);
                    setBarData(mChart1, false, 0);
                    mChart1.invalidate();
                    setBarData(mChart2, true, 1);
                    mChart2.invalidate();
                }
            }
        });

        txvWeek = findViewById(R.id.txvWeek);
        txvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                // Code 1 sets mDataSize to 7; prepareDate then snaps today to this week's Sunday
                // and refetches.
                if (AppController.getInstance().getEyePictureDuration() != 1) {
                    AppController.getInstance().setEyePictureDuration(1);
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
            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                // Code 2 sets mDataSize to 90, which prepareDate turns into the three calendar
                // months of the current quarter, starting in month 0, 3, 6 or 9.
                if (AppController.getInstance().getEyePictureDuration() != 2) {
                    AppController.getInstance().setEyePictureDuration(2);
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
            @Override
            public void onClick(View v) {
                today = Calendar.getInstance();
                // Code 3 sets mDataSize to 365, which prepareDate turns into the current calendar
                // year from January 1.
                if (AppController.getInstance().getEyePictureDuration() != 3) {
                    AppController.getInstance().setEyePictureDuration(3);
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
            @Override
            public void onClick(View v) {
                // Builds a fresh dialog on every click. Each of the six rows toggles one curve
                // flag in AppController, and the six icons mirror those flags.
                dialog = new Dialog(DetectionEyePictureActivity.this, R.style.selectorDialog);
                dialog.setContentView(R.layout.dialog_eye_picture_select);
                RelativeLayout txvDone = dialog.findViewById(R.id.txvDone);
                RelativeLayout rllSelect1 = dialog.findViewById(R.id.rllSelect1);
                RelativeLayout rllSelect2 = dialog.findViewById(R.id.rllSelect2);
                RelativeLayout rllSelect3 = dialog.findViewById(R.id.rllSelect3);
                RelativeLayout rllSelect4 = dialog.findViewById(R.id.rllSelect4);
                RelativeLayout rllSelect5 = dialog.findViewById(R.id.rllSelect5);
                RelativeLayout rllSelect6 = dialog.findViewById(R.id.rllSelect6);
                ImageView imvSelect1 = dialog.findViewById(R.id.imvSelect1);
                ImageView imvSelect2 = dialog.findViewById(R.id.imvSelect2);
                ImageView imvSelect3 = dialog.findViewById(R.id.imvSelect3);
                ImageView imvSelect4 = dialog.findViewById(R.id.imvSelect4);
                ImageView imvSelect5 = dialog.findViewById(R.id.imvSelect5);
                ImageView imvSelect6 = dialog.findViewById(R.id.imvSelect6);
                // nPos 0 matters here only if all six flags are off when the dialog opens;
                // checkControlSelect then turns the first curve back on.
                checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, 0);
                rllSelect1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row flips its flag and calls checkControlSelect with its own index
                        // so the one-curve minimum holds. It then redraws both charts at once, so
                        // a change shows without pressing Done.
                        AppController.getInstance().setEyePictureSelect1(!AppController.getInstance().isEyePictureSelect1());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, 0);
                        setBarData(mChart1, false, 0);
                        mChart1.invalidate();
                        setBarData(mChart2, true, 1);
                        mChart2.invalidate();
                    }
                });
                rllSelect2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEyePictureSelect2(!AppController.getInstance().isEyePictureSelect2());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, 1);
                        setBarData(mChart1, false, 0);
                        mChart1.invalidate();
                        setBarData(mChart2, true, 1);
                        mChart2.invalidate();
                    }
                });
                rllSelect3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEyePictureSelect3(!AppController.getInstance().isEyePictureSelect3());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, 2);
                        setBarData(mChart1, false, 0);
                        mChart1.invalidate();
                        setBarData(mChart2, true, 1);
                        mChart2.invalidate();
                    }
                });
                rllSelect4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEyePictureSelect4(!AppController.getInstance().isEyePictureSelect4());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, 3);
                        setBarData(mChart1, false, 0);
                        mChart1.invalidate();
                        setBarData(mChart2, true, 1);
                        mChart2.invalidate();
                    }
                });

                rllSelect5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEyePictureSelect5(!AppController.getInstance().isEyePictureSelect5());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, 4);
                        setBarData(mChart1, false, 0);
                        mChart1.invalidate();
                        setBarData(mChart2, true, 1);
                        mChart2.invalidate();
                    }
                });

                rllSelect6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.getInstance().setEyePictureSelect6(!AppController.getInstance().isEyePictureSelect6());
                        checkControlSelect(imvSelect1, imvSelect2, imvSelect3, imvSelect4, imvSelect5, imvSelect6, 5);
                        setBarData(mChart1, false, 0);
                        mChart1.invalidate();
                        setBarData(mChart2, true, 1);
                        mChart2.invalidate();
                    }
                });

                // Done only redraws and dismisses; each row click has already stored its flag.
                txvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setBarData(mChart1, false, 0);
                        mChart1.invalidate();
                        setBarData(mChart2, true, 1);
                        mChart2.invalidate();
                        dialog.dismiss();
                    }
                });
                // A dim amount of 0.8 darkens the activity behind the dialog strongly; 0 would
                // leave it undimmed and 1 fully black.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.dimAmount = 0.8f;
                dialog.getWindow().setAttributes(params);
                dialog.show();
            }
        });
        // Both charts must be bound before prepareDate, because the response callback draws into
        // them.
        mChart1 = findViewById(R.id.chart1);
        mChart2 = findViewById(R.id.chart2);
        // All tabs are cleared first, then at most one is selected from the stored duration code.
        txvWeek.setSelected(false);
        txvDay.setSelected(false);
        txvMonth.setSelected(false);
        txvSeason.setSelected(false);
        // A stored day code 0 is turned into week code 1 at startup, so the day tab is never the
        // opening tab.
        if (AppController.getInstance().getEyePictureDuration() == 0) {
            AppController.getInstance().setEyePictureDuration(1);
        }
        // The code sets mDataSize: 1 gives 7, 2 gives 90 and 3 gives 365. Any other code keeps the
        // default 7 with no tab selected.
        if (AppController.getInstance().getEyePictureDuration() == 1) {
            txvWeek.setSelected(true);
            mDataSize = 7;
        } else if (AppController.getInstance().getEyePictureDuration() == 2) {
            txvMonth.setSelected(true);
            mDataSize = 90;
        } else if (AppController.getInstance().getEyePictureDuration() == 3) {
            txvSeason.setSelected(true);
            mDataSize = 365;
        }
        // The no-argument variant only sets the picker label from the stored flags, because the
        // dialog and its icons do not exist yet.
        checkControlSelect();
        // Starts the first fetch; the charts stay empty until its response arrives.
        prepareDate();
    }

    /**
     * Syncs the six dialog icons with the AppController flags and counts how many are on; the
     * count picks the label select_01 to select_06. nPos is the index (0-5) of the row just tapped
     * and matters only when the count drops to zero. Example: curves 2 and 5 on gives nCount 2 and
     * select_02. Tapping row 4 while it is the only active curve gives nCount 0, so flag 4 (nPos
     * 3) is set back on and the label becomes select_01.
     */
    private void checkControlSelect(ImageView imvSelect1, ImageView imvSelect2, ImageView imvSelect3, ImageView imvSelect4,
                                    ImageView imvSelect5, ImageView imvSelect6, int nPos) {
        int nCount = 0;
        if (AppController.getInstance().isEyePictureSelect1()) {
            nCount++;
            imvSelect1.setSelected(true);
        } else {
            imvSelect1.setSelected(false);
        }
        if (AppController.getInstance().isEyePictureSelect2()) {
            nCount++;
            imvSelect2.setSelected(true);
        } else {
            imvSelect2.setSelected(false);
        }
        if (AppController.getInstance().isEyePictureSelect3()) {
            nCount++;
            imvSelect3.setSelected(true);
        } else {
            imvSelect3.setSelected(false);
        }
        if (AppController.getInstance().isEyePictureSelect4()) {
            nCount++;
            imvSelect4.setSelected(true);
        } else {
            imvSelect4.setSelected(false);
        }
        if (AppController.getInstance().isEyePictureSelect5()) {
            nCount++;
            imvSelect5.setSelected(true);
        } else {
            imvSelect5.setSelected(false);
        }
        if (AppController.getInstance().isEyePictureSelect6()) {
            nCount++;
            imvSelect6.setSelected(true);
        } else {
            imvSelect6.setSelected(false);
        }
        // at least one curve stays selected: re-select the one just toggled off
        if (nCount == 0) {
            if (nPos == 1) {
                nCount = 1;
                AppController.getInstance().setEyePictureSelect2(true);
                imvSelect2.setSelected(true);
            } else if (nPos == 2) {
                nCount = 1;
                AppController.getInstance().setEyePictureSelect3(true);
                imvSelect3.setSelected(true);
            } else if (nPos == 3) {
                nCount = 1;
                AppController.getInstance().setEyePictureSelect4(true);
                imvSelect4.setSelected(true);
            } else if (nPos == 4) {
                nCount = 1;
                AppController.getInstance().setEyePictureSelect5(true);
                imvSelect5.setSelected(true);
            } else if (nPos == 5) {
                nCount = 1;
                AppController.getInstance().setEyePictureSelect6(true);
                imvSelect6.setSelected(true);
            } else {
                nCount = 1;
                AppController.getInstance().setEyePictureSelect1(true);
                imvSelect1.setSelected(true);
            }
            txvSelect.setText(R.string.select_01);
        } else if (nCount == 1) {
            txvSelect.setText(R.string.select_01);
        } else if (nCount == 2) {
            txvSelect.setText(R.string.select_02);
        } else if (nCount == 3) {
            txvSelect.setText(R.string.select_03);
        } else if (nCount == 4) {
            txvSelect.setText(R.string.select_04);
        } else if (nCount == 5) {
            txvSelect.setText(R.string.select_05);
        } else if (nCount == 6) {
            txvSelect.setText(R.string.select_06);
        }
    }

    /**
     * Label-only variant used at startup: counts the six flags and sets the matching select_0N
     * text. With no flag on, txvSelect keeps whatever text it had, and no curve is turned back on
     * until the dialog opens.
     */
    private void checkControlSelect() {
        int nCount = 0;
        if (AppController.getInstance().isEyePictureSelect1()) {
            nCount++;
        }
        if (AppController.getInstance().isEyePictureSelect2()) {
            nCount++;
        }
        if (AppController.getInstance().isEyePictureSelect3()) {
            nCount++;
        }
        if (AppController.getInstance().isEyePictureSelect4()) {
            nCount++;
        }
        if (AppController.getInstance().isEyePictureSelect5()) {
            nCount++;
        }
        if (AppController.getInstance().isEyePictureSelect6()) {
            nCount++;
        }
        if (nCount == 1) {
            txvSelect.setText(R.string.select_01);
        } else if (nCount == 2) {
            txvSelect.setText(R.string.select_02);
        } else if (nCount == 3) {
            txvSelect.setText(R.string.select_03);
        } else if (nCount == 4) {
            txvSelect.setText(R.string.select_04);
        } else if (nCount == 5) {
            txvSelect.setText(R.string.select_05);
        } else if (nCount == 6) {
            txvSelect.setText(R.string.select_06);
        }
    }

    /**
     * Closes the screen like imvCancel; its public (View) signature fits an XML onClick binding.
     */
    public void onCancelClick(View v) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the storage request sent by the share button; other codes fall through
        // the switch untouched.
        switch (requestCode) {
            case 0:
                // On a grant nothing else happens, and the share runs on the user's next tap. An
                // empty grantResults array, as when the request is interrupted, takes the refusal
                // path.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    // A refusal shows a long toast and then closes the whole screen, not just the
                    // share flow.
                    Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
        }
    }

    /**
     * Snaps today to the first day of the selected period at midnight and works out the period's
     * length and x offset. It then writes the title and requests that range. It must run before
     * updateValuesByFilter and setData, which read today, mTotalDurationDay and mDays.
     */
    private void prepareDate() {
        if (mDataSize == 7) {
            // Calendar day-of-week 1 is Sunday. The week is taken to start on Sunday, so this
            // picks the Sunday on or before the current date whatever the locale.
            today.setFirstDayOfWeek(Calendar.SUNDAY);
            today.set(Calendar.DAY_OF_WEEK, 1);
            mTotalDurationDay = 7;
        } else if (mDataSize == 90) {
            // Quarter mode sets day 1 first, then floors the month to 0, 3, 6 or 9, so any day in
            // months 3-5 becomes the first of month 3.
            today.set(Calendar.DAY_OF_MONTH, 1);
            int nMonth = today.get(Calendar.MONTH);
            if (nMonth < 3) {
                today.set(Calendar.MONTH, 0);
            } else if (nMonth >= 3 && nMonth < 6) {
                today.set(Calendar.MONTH, 3);
            } else if (nMonth >= 6 && nMonth < 9) {
                today.set(Calendar.MONTH, 6);
            } else if (nMonth >= 9) {
                today.set(Calendar.MONTH, 9);
            }
            // The length is the sum of three month lengths. Example: the quarter starting in month
            // 3 has 30 + 31 + 30 = 91 days, and the one starting in month 0 has 90, or 91 in a
            // leap year.
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);
            // The next two months' lengths are read from fresh calendars. They take the month
            // index and the year from today, and a month index of 12 or 13
            // rolls into the following year. DAY_OF_MONTH is set to 1 first so a day such as the
            // 31st cannot spill the month forward. The setTimeInMillis round trip recomputes the
            // fields before getActualMaximum reads them.
            Calendar nextM = Calendar.getInstance();
            nextM.set(Calendar.DAY_OF_MONTH, 1);
            nextM.set(Calendar.YEAR, today.get(Calendar.YEAR));
            nextM.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
            nextM.setTimeInMillis(nextM.getTimeInMillis());
            int nNextMonthDays = nextM.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay += nNextMonthDays;
            Calendar nextNextM = Calendar.getInstance();
            nextNextM.set(Calendar.DAY_OF_MONTH, 1);
            nextNextM.set(Calendar.YEAR, today.get(Calendar.YEAR));
            nextNextM.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
            nextNextM.setTimeInMillis(nextNextM.getTimeInMillis());
            int nNextNextMonthDays = nextNextM.getActualMaximum(Calendar.DAY_OF_MONTH);
            mTotalDurationDay += nNextNextMonthDays;
        } else if (mDataSize == 365) {
            // Year mode moves to January 1 of today's year; the actual maximum of DAY_OF_YEAR
            // gives 365 or 366.
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, 0);
            mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // Clearing the time of day makes the millisecond arithmetic below land on whole days.
        today.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);

        // initTemp is a copy of today moved to January 1 of the same year at midnight.
        Calendar initTemp = Calendar.getInstance();
        initTemp.setTimeInMillis(today.getTimeInMillis());
        initTemp.set(Calendar.MILLISECOND, 0);
        initTemp.set(Calendar.SECOND, 0);
        initTemp.set(Calendar.MINUTE, 0);
        initTemp.set(Calendar.HOUR_OF_DAY, 0);
        initTemp.set(Calendar.DAY_OF_MONTH, 1);
        initTemp.set(Calendar.MONTH, 0);
        // Rounding instead of truncating absorbs a day that is an hour short or long at a
        // daylight-saving change. Example: a week starting 35 days after January 1 gives mDays 35,
        // while the year view always gives 0.
        mDays = (int) Math.round((today.getTimeInMillis() - initTemp.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        Date startDate = new Date();
        startDate.setTime(today.getTimeInMillis());
        Date endDate = new Date();
        // The end date sent to the server is the day after the period's last day; a week starting
        // on day S sends start S and end S + 7. The int product 366 * 86400 = 31,622,400 still
        // fits in an int, and the final 1000l makes the last multiply a long one.
        endDate.setTime(today.getTimeInMillis() + mTotalDurationDay * 24 * 60 * 60 * 1000l);
        Date endDateTitle = new Date();
        // The title shows the last day itself, the start plus mTotalDurationDay - 1 days.
        endDateTitle.setTime(today.getTimeInMillis() + (mTotalDurationDay - 1) * 24 * 60 * 60 * 1000l);
        String startDateStr = DATE_PATTERN.format(startDate);
        String endDateStr = DATE_PATTERN.format(endDate);
        String startDateTitle = DATE_PATTERN_TITLE.format(startDate);
        String endDateTitle2 = DATE_PATTERN_TITLE.format(endDateTitle);
        txtDuration.setText(startDateTitle + " ~ " + endDateTitle2);
        // Asynchronous: it returns at once, and the charts change later in the response callback.
        updateRecordDetail(startDateStr, endDateStr);
    }

    /**
     * Builds the JSON body for the date range and posts it through Retrofit. The body holds three
     * objects: app (bundle, platform and version info, language id, stored unique id), login
     * (session id and token from mAccount) and request (category, action and a content object with
     * a device id and the two dates). On Android, Retrofit runs the callback on the main thread,
     * so the callback can touch views directly.
     */
    private void updateRecordDetail(String startDate, String endDate) {
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi client = retrofit.create(GyroApi.class);
//        begin 組合JSON
        JsonObject appJson = new JsonObject();
        appJson.addProperty("bundle_id", AppController.getInstance().getBundleId());
        appJson.addProperty("platform_type", 2);
        appJson.addProperty("version_name", AppController.getInstance().getVersionName());
        appJson.addProperty("version_code", AppController.getInstance().getVersionCode());

        // The key joins language and country with an underscore; language zh with country TW gives
        // zh_TW, and an empty country leaves a trailing underscore that falls to the default.
        String sLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String sLanguageID  = "1033";

        // This is a match on language and country, a script ignored, so any locale other than
        // zh_TW or zh_CN keeps the default id.
        switch(sLanguage){
            case "zh_TW":
                sLanguageID = "1028";
                break;
            case "zh_CN":
                sLanguageID = "2052";
                break;


        }
        appJson.addProperty("language_id",sLanguageID);
        // Read from the app's preferences under KEY_REGIST_UNIQUE_ID and sent as returned.
        String uniqueId = Prefs.getPreference(this,"KEY_REGIST_UNIQUE_ID");
        appJson.addProperty("unique_id", uniqueId);

        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("category", "smartPhysicalInspection");
        requestJson.addProperty("action", "functionResultByDateFilter");

        JsonObject requestContent = new JsonObject();
        requestContent.addProperty("device_unique_id", "i28Jh1");
        requestContent.addProperty("start_date", startDate);
        requestContent.addProperty("end_date", endDate);
        requestJson.add("content", requestContent);

        JsonObject loginJson = new JsonObject();
        loginJson.addProperty("session_id", mAccount.getServiceSSOId());
        loginJson.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject body = new JsonObject();

        body.add("app", appJson);
        body.add("login", loginJson);
        body.add("request", requestJson);
//        end 組合JSON
        client.identityApi(body).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // A null body, which Retrofit gives for a non-2xx status, leaves the maps and
                // charts untouched.
                GyroResponse res = response.body();
                if (res != null) {
                    int nResult = res.getResult();
                    if (nResult == Results.OK) {
                        // Only an OK result whose content is a non-null array reaches
                        // updateValuesByFilter.
                        mCurrentDatas = res.getContent().getAsJsonArray();
                        if (mCurrentDatas != null) {
                            updateValuesByFilter();
                        }
                    } else {
                        // Error results produce no toast here except the not-logged-in case, which
                        // shows a short one.
                        Utility.getErrMessage(nResult, null);
                        if (nResult == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionEyePictureActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // A transport failure counts as a period with no records, so both charts redraw
                // with every day at 0.
                mCurrentDatas = new JsonArray();
                updateValuesByFilter();
            }
        });
    }

    /**
     * Turns mCurrentDatas into per-day values for both charts. Each record carries a "date" string
     * and a "content" array, and only the last element's "data" object is read. Its stfiveL and
     * stfiveR arrays give five values per side, and sttwoL and sttwoR give one each. Every value
     * is multiplied by 100, so 0.37 plots as 37 on the fixed 0-100 axis.
     */
    private void updateValuesByFilter() {
        // New maps each time, so days from an earlier response never linger.
        dataResultA1 = new HashMap<Integer, ControlDataSet>();
        dataResultB1 = new HashMap<Integer, ControlDataSet>();
        for (int i = 0; i < mCurrentDatas.size(); i++) {
            JsonObject data = mCurrentDatas.get(i).getAsJsonObject();
            String sDate = data.get("date").getAsString();
            // Re-snaps today and recomputes mTotalDurationDay for every record, using the same
            // rules as prepareDate. When prepareDate has already snapped today, these steps leave
            // it on the same day.
            if (mDataSize == 7) {
                today.set(Calendar.DAY_OF_WEEK, 1);
                mTotalDurationDay = 7;
            } else if (mDataSize == 90) {
                today.set(Calendar.DAY_OF_MONTH, 1);
                int nMonth = today.get(Calendar.MONTH);
                if (nMonth < 3) {
                    today.set(Calendar.MONTH, 0);
                } else if (nMonth >= 3 && nMonth < 6) {
                    today.set(Calendar.MONTH, 3);
                } else if (nMonth >= 6 && nMonth < 9) {
                    today.set(Calendar.MONTH, 6);
                } else if (nMonth >= 9) {
                    today.set(Calendar.MONTH, 9);
                }
                mTotalDurationDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);
                Calendar nextM = Calendar.getInstance();
                nextM.set(Calendar.DAY_OF_MONTH, 1);
                nextM.set(Calendar.YEAR, today.get(Calendar.YEAR));
                nextM.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1);
                nextM.setTimeInMillis(nextM.getTimeInMillis());
                int nNextMonthDays = nextM.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay += nNextMonthDays;
                Calendar nextNextM = Calendar.getInstance();
                nextNextM.set(Calendar.DAY_OF_MONTH, 1);
                nextNextM.set(Calendar.YEAR, today.get(Calendar.YEAR));
                nextNextM.set(Calendar.MONTH, today.get(Calendar.MONTH) + 2);
                nextNextM.setTimeInMillis(nextNextM.getTimeInMillis());
                int nNextNextMonthDays = nextNextM.getActualMaximum(Calendar.DAY_OF_MONTH);
                mTotalDurationDay += nNextNextMonthDays;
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
                // A date that does not parse is logged, and the record is skipped for both maps.
                date = DATE_PATTERN.parse(sDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                Calendar temp = Calendar.getInstance();
                temp.setTime(date);
                temp.set(Calendar.HOUR_OF_DAY, 0);
                temp.set(Calendar.MINUTE, 0);
                temp.set(Calendar.SECOND, 0);
                temp.set(Calendar.MILLISECOND, 0);
                // Day offset from the period start, rounded to absorb daylight-saving hours; a
                // record dated three days after the week's Sunday gets index 3 and is drawn at x =
                // mDays + 4. setData reads only indices 0 to mTotalDurationDay - 1, so an offset
                // outside that range is stored but not drawn.
                int dayIndex = (int) Math.round((temp.getTime().getTime() - today.getTimeInMillis()) / (1000d * 60 * 60 * 24));
                JsonArray content = data.get("content").getAsJsonArray();
                // content.size() - 1 picks the last entry, so it wins over any earlier entries in
                // the same record.
                JsonObject c = content.get(content.size() - 1).getAsJsonObject().get("data").getAsJsonObject();
                float fStfive01 = 0, fStfive02 = 0, fStfive03 = 0, fStfive04 = 0, fStfive05 = 0, fSttwo = 0;
                // A missing key leaves that side's values at 0. A present stfive array needs at
                // least five elements, and a sttwo array at least two because element 1 is read;
                // otherwise get throws.
                if (c.has("stfiveL")) {
                    fStfive01 = c.get("stfiveL").getAsJsonArray().get(0).getAsFloat() * 100;
                    fStfive02 = c.get("stfiveL").getAsJsonArray().get(1).getAsFloat() * 100;
                    fStfive03 = c.get("stfiveL").getAsJsonArray().get(2).getAsFloat() * 100;
                    fStfive04 = c.get("stfiveL").getAsJsonArray().get(3).getAsFloat() * 100;
                    fStfive05 = c.get("stfiveL").getAsJsonArray().get(4).getAsFloat() * 100;
                }
                float fStfive11 = 0, fStfive12 = 0, fStfive13 = 0, fStfive14 = 0, fStfive15 = 0;
                if (c.has("stfiveR")) {
                    fStfive11 = c.get("stfiveR").getAsJsonArray().get(0).getAsFloat() * 100;
                    fStfive12 = c.get("stfiveR").getAsJsonArray().get(1).getAsFloat() * 100;
                    fStfive13 = c.get("stfiveR").getAsJsonArray().get(2).getAsFloat() * 100;
                    fStfive14 = c.get("stfiveR").getAsJsonArray().get(3).getAsFloat() * 100;
                    fStfive15 = c.get("stfiveR").getAsJsonArray().get(4).getAsFloat() * 100;
                }
                if (c.has("sttwoL")) {
                    fSttwo = c.get("sttwoL").getAsJsonArray().get(1).getAsFloat() * 100;
                }
                float fSttwo2 = 0;
                if (c.has("sttwoR")) {
                    fSttwo2 = c.get("sttwoR").getAsJsonArray().get(1).getAsFloat() * 100;
                }
                fMax = 100;
                ControlDataSet cdsA1 = new ControlDataSet();
                cdsA1.fStfive01 = fStfive01;
                cdsA1.fStfive02 = fStfive02;
                cdsA1.fStfive03 = fStfive03;
                cdsA1.fStfive04 = fStfive04;
                cdsA1.fStfive05 = fStfive05;
                cdsA1.fSttwo = fSttwo;
                // A second record with the same day index replaces the first in both maps.
                dataResultA1.put(Integer.valueOf(dayIndex), cdsA1);
                ControlDataSet cdsB1 = new ControlDataSet();
                cdsB1.fStfive01 = fStfive11;
                cdsB1.fStfive02 = fStfive12;
                cdsB1.fStfive03 = fStfive13;
                cdsB1.fStfive04 = fStfive14;
                cdsB1.fStfive05 = fStfive15;
                cdsB1.fSttwo = fSttwo2;
                dataResultB1.put(Integer.valueOf(dayIndex), cdsB1);
            }
        }
        // Both charts are redrawn, with the legend requested only for the second.
        setBarData(mChart1, false, 0);
        setBarData(mChart2, true, 1);
    }

    /**
     * Draws 360 rounds of random values in the 0-500 range that stay local to the loop. It then
     * empties dataResultA1 and redraws the first chart with its legend, so that chart shows every
     * day at 0.
     */
    private void fakeGyroData() {
        for (int i = 0; i < 360; i++) {
            float fStfive01 = (float) Math.random() * 500;
            float fStfive02 = (float) Math.random() * 500;
            float fStfive03 = (float) Math.random() * 500;
            float fStfive04 = (float) Math.random() * 500;
            float fStfive05 = (float) Math.random() * 500;
            float fSttwo = (float) Math.random() * 500;

        }
        dataResultA1 = new HashMap<Integer, ControlDataSet>();
        setBarData(mChart1, true, 0);
    }
    /**
     * Configures one chart's axes, marker and viewport for the current tab, then fills it through
     * setData. nPos 0 reads dataResultA1 and any other value reads dataResultB1. It runs after
     * every data or toggle change, so each call reapplies the same setup to the existing chart.
     */
    public void setBarData(LineChart chart, boolean bShowLegend, int nPos) {
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        // Both charts report value taps to onValueSelected.
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerFloatView mv = new MyMarkerFloatView(this, R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        // enable dragging
        chart.setDragEnabled(true);
        // Scaling starts off; the tab branches below decide whether horizontal scaling returns.
        chart.setScaleEnabled(false);

        // force pinch zoom along both axis
        chart.setPinchZoom(true);

        XAxis xAxis;
        {   // // X-Axis Style // //
            xAxis = chart.getXAxis();
            xAxis.setTextColor(Color.WHITE);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // vertical grid lines
            xAxis.enableGridDashedLine(10f, 10f, 0f);
        }

        // The formatter gets the period's year from today; setData's x values count days from
        // January 1 of that same year.
        DayAxisValueFormatterX xAxisFormatter = new DayAxisValueFormatterX(chart,today.get(Calendar.YEAR));

        // Granularity 1 keeps axis labels on whole days, with about five labels shown.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis;
        {   // // Y-Axis Style // //
            leftAxis = chart.getAxisLeft();
            leftAxis.setTextColor(Color.WHITE);

            // disable dual axis (only use LEFT axis)
            chart.getAxisRight().setEnabled(false);

            // horizontal grid lines
            leftAxis.enableGridDashedLine(10f, 10f, 0f);

            // axis range
            leftAxis.setAxisMaximum(100f);
            // Together with the maximum of 100 just above, this fixes the y range at 0-100, the
            // scale updateValuesByFilter produces by multiplying by 100.
            leftAxis.setAxisMinimum(0f);
        }

        LimitLine limitLine = new LimitLine(9f, "Index 10");
        limitLine.setLineWidth(4f);
        limitLine.enableDashedLine(10f, 10f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        limitLine.setTextSize(10f);
        limitLine.setTextColor(Color.WHITE);

        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        int nSize = 0;
        if (nPos == 0) {
            nSize = dataResultA1.size();
        }
        chart.setScaleEnabled(false);
        // The tab state, not mDataSize, picks the viewport. The season tab shows at most 36 days
        // and starts zoomed to 10%; the month tab shows at most 32 days at 30%. Anything else,
        // including the day tab, fits all entries on screen. setData runs first in each branch so
        // the limits apply to the new data.
        if (txvSeason.isSelected()) {
            setData(chart, mTotalDurationDay, bShowLegend, nPos);
            chart.setVisibleXRangeMaximum(36.0f);
            chart.setScaleMinima(0.1f, 1f);
            chart.zoom(0.1f, 1f, 0, 0);
            chart.setScaleXEnabled(true);
        } else if (txvMonth.isSelected()) {
            setData(chart, mTotalDurationDay, bShowLegend, nPos);
            chart.setVisibleXRangeMaximum(32.0f);
            chart.setScaleMinima(0.3f, 1f);
            chart.zoom(0.3f, 1f, 0, 0);
            chart.setScaleXEnabled(true);
        } else {
            setData(chart, mTotalDurationDay, bShowLegend, nPos);
            // 8.8 leaves room for the seven weekly entries, which span x = mDays + 1 to mDays + 7.
            chart.setVisibleXRangeMaximum(8.8f);
            chart.fitScreen();
            chart.setScaleXEnabled(false);
        }
        chart.animateY(1500);

        // Centers the view vertically on y = 30 of the left axis.
        chart.centerViewToY(30.0f, YAxis.AxisDependency.LEFT);
    }

    /**
     * Builds six entry lists of nCount days each from the map chosen by nPos. It then updates the
     * chart's existing six data sets, or creates them on first use. Each set's visibility follows
     * its AppController flag, which is how the curve picker hides lines without rebuilding.
     */
    private void setData(LineChart chart, int nCount, boolean bShowLegend, int nPos) {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        ArrayList<Entry> yVals3 = new ArrayList<Entry>();
        ArrayList<Entry> yVals4 = new ArrayList<Entry>();
        ArrayList<Entry> yVals5 = new ArrayList<Entry>();
        ArrayList<Entry> yVals6 = new ArrayList<Entry>();
        // Every day of the period gets an entry, and a day with no record plots 0 on all six
        // curves.
        for (int i = 0; i < nCount; i++) {
            if (nPos == 0) {
                ControlDataSet cds = dataResultA1.get(Integer.valueOf(i));
                float fStfive01 = 0, fStfive02 = 0, fStfive03 = 0, fStfive04 = 0, fStfive05 = 0, fSttwo = 0;
                if (cds != null) {
                    fStfive01 = cds.fStfive01;
                    fStfive02 = cds.fStfive02;
                    fStfive03 = cds.fStfive03;
                    fStfive04 = cds.fStfive04;
                    fStfive05 = cds.fStfive05;
                    fSttwo = cds.fSttwo;
                }
                // x counts days from January 1: the year view, with mDays 0 and 365 days, spans x
                // = 1 to 365.
                yVals1.add(new Entry(mDays + i + 1, fStfive01));
                yVals2.add(new Entry(mDays + i + 1, fStfive02));
                yVals3.add(new Entry(mDays + i + 1, fStfive03));
                yVals4.add(new Entry(mDays + i + 1, fStfive04));
                yVals5.add(new Entry(mDays + i + 1, fStfive05));
                yVals6.add(new Entry(mDays + i + 1, fSttwo));
            } else {
                ControlDataSet cds = dataResultB1.get(Integer.valueOf(i));
                float fStfive01 = 0, fStfive02 = 0, fStfive03 = 0, fStfive04 = 0, fStfive05 = 0, fSttwo = 0;
                if (cds != null) {
                    fStfive01 = cds.fStfive01;
                    fStfive02 = cds.fStfive02;
                    fStfive03 = cds.fStfive03;
                    fStfive04 = cds.fStfive04;
                    fStfive05 = cds.fStfive05;
                    fSttwo = cds.fSttwo;
                }
                yVals1.add(new Entry(mDays + i + 1, fStfive01));
                yVals2.add(new Entry(mDays + i + 1, fStfive02));
                yVals3.add(new Entry(mDays + i + 1, fStfive03));
                yVals4.add(new Entry(mDays + i + 1, fStfive04));
                yVals5.add(new Entry(mDays + i + 1, fStfive05));
                yVals6.add(new Entry(mDays + i + 1, fSttwo));
            }
        }
        LineDataSet set1, set2, set3;
        LineDataSet set4, set5, set6;
        // Update path. It reads the data sets at indices 0 to 5, which the creation branch below
        // adds in that order.
        if (chart.getData() != null &&
                ((LineData) chart.getData()).getDataSetCount() > 0) {
            set1 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(yVals1);
            set1.setVisible(AppController.getInstance().isEyePictureSelect1());
            set1.notifyDataSetChanged();

            set2 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(1);
            set2.setMode(LineDataSet.Mode.LINEAR);
            set2.setDrawCircles(false);
            set2.setDrawValues(false);
            set2.setValues(yVals2);
            set2.setVisible(AppController.getInstance().isEyePictureSelect2());
            set2.notifyDataSetChanged();

            set3 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(2);
            set3.setMode(LineDataSet.Mode.LINEAR);
            set3.setDrawCircles(false);
            set3.setDrawValues(false);
            set3.setValues(yVals3);
            set3.setVisible(AppController.getInstance().isEyePictureSelect3());
            set3.notifyDataSetChanged();

            set4 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(3);
            set4.setMode(LineDataSet.Mode.LINEAR);
            set4.setDrawCircles(false);
            set4.setDrawValues(false);
            set4.setValues(yVals4);
            set4.setVisible(AppController.getInstance().isEyePictureSelect4());
            set4.notifyDataSetChanged();

            set5 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(4);
            set5.setMode(LineDataSet.Mode.LINEAR);
            set5.setDrawCircles(false);
            set5.setDrawValues(false);
            set5.setValues(yVals5);
            set5.setVisible(AppController.getInstance().isEyePictureSelect5());
            set5.notifyDataSetChanged();

            set6 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(5);
            set6.setMode(LineDataSet.Mode.LINEAR);
            set6.setDrawCircles(false);
            set6.setDrawValues(false);
            set6.setValues(yVals6);
            set6.setVisible(AppController.getInstance().isEyePictureSelect6());
            set6.notifyDataSetChanged();

            ((LineData) chart.getData()).notifyDataChanged();
            // After values change, both the data object and the chart are notified so axis ranges
            // are recomputed before the next draw.
            chart.notifyDataSetChanged();

        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(yVals1, getString(R.string.function_eye_picture_field1));
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setDrawIcons(false);

            set2 = new LineDataSet(yVals2, getString(R.string.function_eye_picture_field2));
            set2.setMode(LineDataSet.Mode.LINEAR);
            set2.setDrawCircles(false);
            set2.setDrawValues(false);
            set2.setDrawIcons(false);

            set3 = new LineDataSet(yVals3, getString(R.string.function_eye_picture_field3));
            set3.setMode(LineDataSet.Mode.LINEAR);
            set3.setDrawCircles(false);
            set3.setDrawValues(false);
            set3.setDrawIcons(false);

            set4 = new LineDataSet(yVals4, getString(R.string.function_eye_picture_field4));
            set4.setMode(LineDataSet.Mode.LINEAR);
            set4.setDrawCircles(false);
            set4.setDrawValues(false);
            set4.setDrawIcons(false);

            set5 = new LineDataSet(yVals5, getString(R.string.function_eye_picture_field5));
            set5.setMode(LineDataSet.Mode.LINEAR);
            set5.setDrawCircles(false);
            set5.setDrawValues(false);
            set5.setDrawIcons(false);

            set6 = new LineDataSet(yVals6, getString(R.string.function_eye_picture_field6));
            set6.setMode(LineDataSet.Mode.LINEAR);
            set6.setDrawCircles(false);
            set6.setDrawValues(false);
            set6.setDrawIcons(false);

            set1.setColor(getColor(R.color.detection_body_arm));
            set1.setCircleColor(getColor(R.color.detection_body_arm));
            set2.setColor(getColor(R.color.detection_body_bust));
            set2.setCircleColor(getColor(R.color.detection_body_bust));
            set3.setColor(getColor(R.color.detection_body_calf));
            set3.setCircleColor(getColor(R.color.detection_body_calf));
            set4.setColor(getColor(R.color.detection_body_hips));
            set4.setCircleColor(getColor(R.color.detection_body_hips));
            set5.setColor(getColor(R.color.detection_body_thigh));
            set5.setCircleColor(getColor(R.color.detection_body_thigh));

            set6.setColor(getColor(R.color.detection_two_st));
            set6.setCircleColor(getColor(R.color.detection_two_st));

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

            set1.setDrawCircleHole(false);
            set2.setDrawCircleHole(false);
            set3.setDrawCircleHole(false);
            set4.setDrawCircleHole(false);
            set5.setDrawCircleHole(false);
            set6.setDrawCircleHole(false);

            set1.setFormLineWidth(2f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set2.setFormLineWidth(2f);
            set2.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set2.setFormSize(15.f);
            set3.setFormLineWidth(2f);
            set3.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set3.setFormSize(15.f);
            set4.setFormLineWidth(2f);
            set4.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set4.setFormSize(15.f);
            set5.setFormLineWidth(2f);
            set5.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set5.setFormSize(15.f);

            set6.setFormLineWidth(2f);
            set6.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set6.setFormSize(15.f);

            set1.setValueTextSize(9f);
            set2.setValueTextSize(9f);
            set3.setValueTextSize(9f);
            set4.setValueTextSize(9f);
            set5.setValueTextSize(9f);
            set6.setValueTextSize(9f);

            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set2.enableDashedHighlightLine(10f, 5f, 0f);
            set3.enableDashedHighlightLine(10f, 5f, 0f);
            set4.enableDashedHighlightLine(10f, 5f, 0f);
            set5.enableDashedHighlightLine(10f, 5f, 0f);
            set6.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            set1.setDrawFilled(true);
            // The fill line sits at the left axis minimum, 0 here, so each curve's area is shaded
            // down to the x-axis.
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
            // Fill drawables need API 18 or newer; older devices get a plain black fill.
            if (Utils.getSDKInt() >= 18) {
                // drawables only supported on api level 18 and above
                Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.fade_detection_body_arms);
                set1.setFillDrawable(drawable1);
                Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.fade_detection_body_bust);
                set2.setFillDrawable(drawable2);
                Drawable drawable3 = ContextCompat.getDrawable(this, R.drawable.fade_detection_body_calf);
                set3.setFillDrawable(drawable3);
                Drawable drawable4 = ContextCompat.getDrawable(this, R.drawable.fade_detection_body_hips);
                set4.setFillDrawable(drawable4);
                Drawable drawable5 = ContextCompat.getDrawable(this, R.drawable.fade_detection_body_thigh);
                set5.setFillDrawable(drawable5);
                Drawable drawable6 = ContextCompat.getDrawable(this, R.drawable.fade_detection_two_st);
                set6.setFillDrawable(drawable6);
            } else {
                set1.setFillColor(Color.BLACK);
                set2.setFillColor(Color.BLACK);
                set3.setFillColor(Color.BLACK);
                set4.setFillColor(Color.BLACK);
                set5.setFillColor(Color.BLACK);
                set6.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the dataSet
            dataSets.add(set2);
            dataSets.add(set3);
            dataSets.add(set4);
            dataSets.add(set5);
            dataSets.add(set6);

            // Visibility is set before the data reaches the chart, so hidden curves never appear
            // on the first draw.
            set1.setVisible(AppController.getInstance().isEyePictureSelect1());
            set2.setVisible(AppController.getInstance().isEyePictureSelect2());
            set3.setVisible(AppController.getInstance().isEyePictureSelect3());
            set4.setVisible(AppController.getInstance().isEyePictureSelect4());
            set5.setVisible(AppController.getInstance().isEyePictureSelect5());
            set6.setVisible(AppController.getInstance().isEyePictureSelect6());

            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            // set data
            chart.setData(data);
            // The x animation runs only on first creation, while setBarData adds a y animation on
            // every call.
            chart.animateX(1500);

            Legend l = chart.getLegend();
            l.setForm(Legend.LegendForm.SQUARE);
            l.setTextColor(Color.WHITE);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            // The legend, placed at the top right, is configured only on this creation path, so a
            // chart keeps the bShowLegend value from its first build.
            if (bShowLegend) {
                l.setEnabled(true);
            } else {
                l.setEnabled(false);
            }
        }
        // Runs 400 ms later on a Handler for the calling thread's looper, the main thread here. It
        // scrolls the chart to a point taken from the device clock, not from today, whatever
        // period is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar initTemp = Calendar.getInstance();
                initTemp.set(Calendar.MILLISECOND, 0);
                initTemp.set(Calendar.SECOND, 0);
                initTemp.set(Calendar.MINUTE, 0);
                initTemp.set(Calendar.HOUR_OF_DAY, 0);
                initTemp.set(Calendar.DAY_OF_MONTH, 1);
                initTemp.set(Calendar.MONTH, 0);
                long mTimeInMillis = System.currentTimeMillis();

                // This local mDays shadows the field and uses truncating division. Example: 40
                // whole days after January 1 gives 40, and the view's left edge moves to x = 33.
                int mDays = (int) ((mTimeInMillis - initTemp.getTimeInMillis()) / 1000 / 60 / 60 / 24);
                chart.moveViewToX(mDays - 7);
            }
        }, 400);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // Logs the tapped entry, but the visible range and extents come from mChart1 whichever
        // chart was tapped.
        Log.i("Entry selected", e.toString());
        Log.i("LOW HIGH", "low: " + mChart1.getLowestVisibleX() + ", high: " + mChart1.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + mChart1.getXChartMin() + ", xMax: " + mChart1.getXChartMax() + ", yMin: " + mChart1.getYChartMin() + ", yMax: " + mChart1.getYChartMax());

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * One day's values for one side: five stfive values and one sttwo value, already multiplied by
     * 100. Instances are created only in updateValuesByFilter, which sets all six fields, so the
     * -1 defaults never reach a chart.
     */
    class ControlDataSet {
        float fStfive01 = -1, fStfive02 = -1, fStfive03 = -1, fStfive04 = -1, fStfive05 = -1, fSttwo = -1;
    }
}
