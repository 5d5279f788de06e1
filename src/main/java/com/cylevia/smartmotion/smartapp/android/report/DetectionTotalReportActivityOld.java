/*
 * Shows the latest measurement results for the account and, once a past record is picked, each
 * item's percentage change against that record. onCreate binds the views, wires click listeners to
 * other screens, and calls initReportData. That method posts a latestResultDetail request and
 * writes each item's values, status text and colours into the views chosen by its
 * device_unique_id. onActivityResult takes the history screen's choice, stores it in mSelected,
 * switches the layout mode and calls initCompareData, which fetches that record and passes value
 * pairs to setCompareValue. Current numbers are read back from the value views' text, so a
 * comparison relies on initReportData having filled them.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cylevia.smartmotion.smartapp.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each measured item has two kinds of views. Value views are filled from the latest result.
 * Percent and sign views are filled only when a past record is compared, and they sit inside the
 * rll...Percent layouts. onStart and onActivityResult show or hide those layouts as a group
 * according to mSelected. Network replies arrive through Retrofit callbacks and write straight
 * into these views, so every view field must be bound before a request is sent.
 */
public class DetectionTotalReportActivityOld extends AppCompatActivity {

    //申明ScrollView
    private ScrollView scvBottom;
    /**
     * Bottom panel moved by showDialog and hideDialog. onCreate makes it INVISIBLE, so it keeps
     * its layout space but is not drawn. The slidedown listener sets it to GONE when the hide
     * animation ends.
     */
    private RelativeLayout rllBottomView;
    private RelativeLayout rllSeeEyePicture;
    private RelativeLayout rllSeeChader;
    private TextView imvCancel;
    private ImageView imvHistory;
    private ImageView imvGlossary;
    /**
     * lnlSlider and lnlSliderTemp act as a pair, and only one of them is visible at a time.
     * lnlSliderTemp shows while the panel is closed, and tapping it opens the panel. lnlSlider
     * shows while the panel is open, and tapping it closes the panel.
     */
    private LinearLayout lnlSlider;
    private LinearLayout lnlSliderTemp;
    /**
     * rllTimeTitle1 is the header used in single-report mode and rllTimeTitle2 the header used in
     * comparison mode. onStart and onActivityResult make one of them visible and the other
     * invisible.
     */
    private RelativeLayout rllTimeTitle1, rllTimeTitle2;
    private TextView txvCurrentDate1, txvCurrentDate2, txvCompareDate;
    /**
     * Comparison rows, one layout per compared value. They are VISIBLE when mSelected is not -1
     * and INVISIBLE otherwise.
     */
    private RelativeLayout rllO2Percent01, rllO2Percent02;
    private RelativeLayout rllHeartPercent01;
    private RelativeLayout rllSoftPercent01;
    private RelativeLayout rllExePercent01, rllExePercent02;
    private RelativeLayout rllBreathPercent01, rllBreathPercent02,
            rllBreathPercent03;
    private RelativeLayout rllPulsePercent01;
    private RelativeLayout rllBloodPressurePercent01, rllBloodPressurePercent02;
    private RelativeLayout rllWeightHeightPercent01, rllWeightHeightPercent02;
    private RelativeLayout rllBodyTemperaturePercent01;
    private RelativeLayout rllBodyCircumferencePercent01, rllBodyCircumferencePercent02;
    private RelativeLayout rllBloodGlucosePercent01;
    /**
     * For each item, the Status view holds the recommendation text chosen in initReportData. The
     * Percent view holds the change computed by setCompareValue, and the Sign view holds its
     * arrow. The numeric suffix matches the value view of the same item, for example
     * txvO2Percent02 goes with txvO2Value02.
     */
    private TextView txvO2Percent01Status, txvO2Percent02Status, txvO2Percent01, txvO2Percent02, txvO2PercentSign01,
            txvO2PercentSign02;
    private TextView txvHeartPercent01Status, txvHeartPercent01, txvHeartPercentSign01;
    private TextView txvBreathPercent01, txvBreathPercent02, txvBreathPercent03;
    private TextView txvBreathPercent01Status, txvBreathPercent02Status, txvBreathPercent03Status, txvBreathValuePercent01, txvBreathValuePercent02, txvBreathValuePercent03, txvBreathValuePercentSign01, txvBreathValuePercentSign02, txvBreathValuePercentSign03;
    private TextView txvPulsePercent01Status, txvPulsePercent01, txvPulsePercentSign01;
    private TextView txvBloodPressurePercent01Status, txvBloodPressurePercent02Status, txvBloodPressurePercent01,
            txvBloodPressurePercent02, txvBloodPressurePercentSign01, txvBloodPressurePercentSign02;
    private TextView txvWeightHeightPercent01Status, txvWeightHeightPercent02Status, txvWeightHeightPercent01,
            txvWeightHeightPercent02, txvWeightHeightPercentSign01, txvWeightHeightPercentSign02;
    private TextView txvSoftPercent01Status, txvSoftPercent01, txvSoftPercentSign01;
    private TextView txvExePercent01Status, txvExePercent02Status, txvExePercent01, txvExePercent02,
            txvExePercentSign01, txvExePercentSign02;
    private TextView txvBodyTemperaturePercent01Status, txvBodyTemperaturePercent01, txvBodyTemperaturePercentSign01;
    private TextView txvBodyCircumferencePercent01Status, txvBodyCircumferencePercent02Status, txvBodyCircumferencePercent01,
            txvBodyCircumferencePercent02, txvBodyCircumferencePercentSign01, txvBodyCircumferencePercentSign02;
    private TextView txvBloodGlucosePercent01Status, txvBloodGlucosePercent01, txvBloodGlucosePercentSign01;
    /**
     * Value views. Their text is set from the latest result and parsed back as int or float by
     * initCompareData. A text of "--" makes the comparison skip that item, because the parse would
     * fail on it.
     */
    private TextView txvO2Value01, txvO2Value02;
    private TextView txvHeartValue;
    private TextView txvBreathValue01, txvBreathValue02, txvBreathValue03;
    private TextView txvPulseValue;
    private TextView txvBloodPressureValue01, txvBloodPressureValue02;
    private TextView txvWeightHeightValue01, txvWeightHeightValue02;
    private TextView txvSoftValue;
    private TextView txvExeValue01, txvExeValue02;
    private TextView txvBodyTemperatureValue;
    private TextView txvBodyCircumferenceValue01, txvBodyCircumferenceValue02;
    private TextView txvBloodGlucoseValue;
    /**
     * Text set to detection_eye1 only when the compared record contains an entry under the code
     * i28Jh1. resetCompareValue does not clear it.
     */
    private TextView txvEyePictutre;
    /**
     * Source of the session id and token placed in the login object of both requests. It is
     * created in onCreate before initReportData runs.
     */
    public SharedAccount mAccount = null;
    /**
     * Loaded in onCreate. slideup and slidedown move rllBottomView; fadein and fadeout are
     * configured but not started in this file's code.
     */
    Animation fadein, fadeout, slideup, slidedown;


    /**
     * Key inside the BUNDLE_RECORD bundle that the history screen returns. Its string value is
     * written into txvCompareDate when comparison mode is entered. The constant's value is used
     * exactly as written.
     */
    public static final String TAG_COMPARE_DATE = "TAG_COMPARE_DATETAG_COMPARE_DATE";
    /**
     * Key for the identifier that onActivityResult passes to initCompareData. That identifier is
     * sent as content.unique_id in the resultDetail request.
     */
    public static final String TAG_COMPARE_ID = "TAG_COMPARE_DATETAG_COMPARE_ID";
    /**
     * Name of the nested Bundle extra used in both directions. Outgoing intents put their
     * arguments inside it, and onActivityResult reads the history screen's reply from it.
     */
    public static final String BUNDLE_RECORD = "BUNDLE_RECORD";
    /**
     * The key under which onActivityResult reads the selected index.
     */
    public static final String TAG_RECORD_TYPE = "TAG_RECORD_TYPE";

    public static final int Action_Endurance = 501;

    /**
     * Day-only pattern that parses each item's "date" field and formats the date shown in both
     * header views. The result is local midnight in the default time zone. The instance is static
     * and shared.
     */
    public final static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Second-resolution pattern used only to order entries that carry "item_datetime", so that the
     * newest entry per item is kept.
     */
    public final static SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Comparison-mode switch. -1 means single-report layout; any other value shows the comparison
     * rows. It is also sent to the history screen as TAG_RECORD_DURATION.
     */
    private int mSelected = -1;

    /**
     * Largest "date" seen in the latest-result reply, in epoch milliseconds. It stays 0 until that
     * reply is processed. It is passed to the history screen and formatted into both header date
     * views.
     */
    private long mLastDetecionTime = 0;

    /**
     * Compared record, keyed by device_unique_id and holding each item's "data" object. It is
     * replaced by a new map on each non-empty successful resultDetail reply.
     */
    private Map<String, JsonObject> mCompareData;

    /**
     * Binds every view and listener before calling initReportData, because that method's callback
     * writes into the fields assigned here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate so that entering this screen uses the platform fade in and
        // fade out pair.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_total_report_old);

        // Must exist before initReportData reads its session id and token below.
        mAccount = new SharedAccount();

        rllBottomView = findViewById(R.id.rllBottomView);
        rllBottomView.setVisibility(View.INVISIBLE);

        fadein = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fadeout = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        slideup = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slidedown = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        // Only the end of the hide animation matters. View animations move only what is drawn, so
        // without switching the panel and scroll view to GONE they would still occupy the layout
        // and take touches where they started.
        slidedown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rllBottomView.setVisibility(View.GONE);
                scvBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // fillAfter keeps each animation's last frame after it ends. This holds the panel at its
        // slid-up position until slidedown runs.
        fadein.setFillAfter(true);
        fadeout.setFillAfter(true);
        slideup.setFillAfter(true);
        slidedown.setFillAfter(true);

        // Only slideup applies its first frame before it starts. This keeps the panel at its
        // starting offset rather than at its final place during any start delay.
        fadein.setFillBefore(false);
        fadeout.setFillBefore(false);
        slideup.setFillBefore(true);
        slidedown.setFillBefore(false);

        txvCurrentDate1 = findViewById(R.id.txvCurrentDate1);
        txvCurrentDate2 = findViewById(R.id.txvCurrentDate2);
        txvCompareDate = findViewById(R.id.txvCompareDate);
        rllTimeTitle1 = findViewById(R.id.rllTimeTitle1);
        rllTimeTitle2 = findViewById(R.id.rllTimeTitle2);
        rllO2Percent01 = findViewById(R.id.rllO2Percent01);
        rllO2Percent02 = findViewById(R.id.rllO2Percent02);
        rllHeartPercent01 = findViewById(R.id.rllHeartPercent01);
        rllSoftPercent01 = findViewById(R.id.rllSoftPercent01);
        rllExePercent01 = findViewById(R.id.rllExePercent01);
        rllExePercent02 = findViewById(R.id.rllExePercent02);
        rllBreathPercent01 = findViewById(R.id.rllBreathPercent01);
        rllBreathPercent02 = findViewById(R.id.rllBreathPercent02);
        rllBreathPercent03 = findViewById(R.id.rllBreathPercent03);
        rllPulsePercent01 = findViewById(R.id.rllPulsePercent01);
        rllBloodPressurePercent01 = findViewById(R.id.rllBloodPressurePercent01);
        rllBloodPressurePercent02 = findViewById(R.id.rllBloodPressurePercent02);
        rllWeightHeightPercent01 = findViewById(R.id.rllWeightHeightPercent01);
        rllWeightHeightPercent02 = findViewById(R.id.rllWeightHeightPercent02);
        rllBodyTemperaturePercent01 = findViewById(R.id.rllBodyTemperaturePercent01);
        rllBodyCircumferencePercent01 = findViewById(R.id.rllBodyCircumferencePercent01);
        rllBodyCircumferencePercent02 = findViewById(R.id.rllBodyCircumferencePercent02);
        rllBloodGlucosePercent01 = findViewById(R.id.rllBloodGlucosePercent01);

        // Value views open detail screens through shared listeners. Both views of one item
        // normally use the same listener, and txvO2Value02 uses mOnHeartRate, the same listener as
        // txvHeartValue.
        txvO2Value01 = findViewById(R.id.txvO2Value01);
        txvO2Value01.setOnClickListener(mOnSPO2);
        txvO2Value02 = findViewById(R.id.txvO2Value02);
        txvO2Value02.setOnClickListener(mOnHeartRate);
        txvHeartValue = findViewById(R.id.txvHeartValue);
        txvHeartValue.setOnClickListener(mOnHeartRate);
        txvSoftValue = findViewById(R.id.txvSoftValue);
        txvSoftValue.setOnClickListener(mOnSoftRate);
        txvExeValue01 = findViewById(R.id.txvExeValue01);
        txvExeValue01.setOnClickListener(mOnPushups);
        txvExeValue02 = findViewById(R.id.txvExeValue02);
        txvExeValue02.setOnClickListener(mOnSitups);
        txvBreathValue01 = findViewById(R.id.txvBreathValue01);
        txvBreathValue01.setOnClickListener(mOnBreath);
        txvBreathValue02 = findViewById(R.id.txvBreathValue02);
        txvBreathValue02.setOnClickListener(mOnBreath);
        txvBreathValue03 = findViewById(R.id.txvBreathValue03);
        txvBreathValue03.setOnClickListener(mOnBreath);

        // The three breath percentage labels open the same detail screen as the breath values, so
        // a tap anywhere on the breath row leads to TAG_RECORD_ID 2.
        txvBreathPercent01 = findViewById(R.id.txvBreathPercent01);
        txvBreathPercent01.setOnClickListener(mOnBreath);
        txvBreathPercent02 = findViewById(R.id.txvBreathPercent02);
        txvBreathPercent02.setOnClickListener(mOnBreath);
        txvBreathPercent03 = findViewById(R.id.txvBreathPercent03);
        txvBreathPercent03.setOnClickListener(mOnBreath);

        txvPulseValue = findViewById(R.id.txvPulseValue);
        txvPulseValue.setOnClickListener(mOnExePulse);
        txvBloodPressureValue01 = findViewById(R.id.txvBloodPressureValue01);
        txvBloodPressureValue01.setOnClickListener(mOnBloodPressure);
        txvBloodPressureValue02 = findViewById(R.id.txvBloodPressureValue02);
        txvBloodPressureValue02.setOnClickListener(mOnBloodPressure);
        txvWeightHeightValue01 = findViewById(R.id.txvWeightHeightValue01);
        txvWeightHeightValue01.setOnClickListener(mOnBMIPressure);
        txvWeightHeightValue02 = findViewById(R.id.txvWeightHeightValue02);
        txvWeightHeightValue02.setOnClickListener(mOnBMIPressure);
        txvBodyTemperatureValue = findViewById(R.id.txvBodyTemperatureValue);
        txvBodyTemperatureValue.setOnClickListener(mOnBodyTemperature);
        txvBodyCircumferenceValue01 = findViewById(R.id.txvBodyCircumferenceValue01);
        txvBodyCircumferenceValue01.setOnClickListener(mOnBodyCircumference);
        txvBodyCircumferenceValue02 = findViewById(R.id.txvBodyCircumferenceValue02);
        txvBodyCircumferenceValue02.setOnClickListener(mOnBodyCircumference);
        txvBloodGlucoseValue = findViewById(R.id.txvBloodGlucoseValue);
        txvBloodGlucoseValue.setOnClickListener(mOnBloodGlucose);

        txvO2Percent01Status = findViewById(R.id.txvO2Percent01Status);
        txvO2Percent02Status = findViewById(R.id.txvO2Percent02Status);

        txvO2Percent01 = findViewById(R.id.txvO2Percent01);
        txvO2Percent02 = findViewById(R.id.txvO2Percent02);
        txvO2PercentSign01 = findViewById(R.id.txvO2PercentSign01);
        txvO2PercentSign02 = findViewById(R.id.txvO2PercentSign02);
        txvHeartPercent01Status = findViewById(R.id.txvHeartPercent01Status);

        txvHeartPercent01 = findViewById(R.id.txvHeartPercent01);
        txvHeartPercentSign01 = findViewById(R.id.txvHeartPercentSign01);
        txvBreathPercent01Status = findViewById(R.id.txvBreathPercent01Status);
        txvBreathPercent02Status = findViewById(R.id.txvBreathPercent02Status);
        txvBreathPercent03Status = findViewById(R.id.txvBreathPercent03Status);
        txvBreathValuePercent01 = findViewById(R.id.txvBreathValuePercent01);
        txvBreathValuePercent02 = findViewById(R.id.txvBreathValuePercent02);
        txvBreathValuePercent03 = findViewById(R.id.txvBreathValuePercent03);
        txvBreathValuePercentSign01 = findViewById(R.id.txvBreathValuePercentSign01);
        txvBreathValuePercentSign02 = findViewById(R.id.txvBreathValuePercentSign02);
        txvBreathValuePercentSign03 = findViewById(R.id.txvBreathValuePercentSign03);

        txvPulsePercent01Status = findViewById(R.id.txvPulsePercent01Status);

        txvPulsePercent01 = findViewById(R.id.txvPulsePercent01);
        txvPulsePercentSign01 = findViewById(R.id.txvPulsePercentSign01);
        txvBloodPressurePercent01Status = findViewById(R.id.txvBloodPressurePercent01Status);
        txvBloodPressurePercent02Status = findViewById(R.id.txvBloodPressurePercent02Status);

        txvBloodPressurePercent01 = findViewById(R.id.txvBloodPressurePercent01);
        txvBloodPressurePercent02 = findViewById(R.id.txvBloodPressurePercent02);
        txvBloodPressurePercentSign01 = findViewById(R.id.txvBloodPressurePercentSign01);
        txvBloodPressurePercentSign02 = findViewById(R.id.txvBloodPressurePercentSign02);
        txvWeightHeightPercent01Status = findViewById(R.id.txvWeightHeightPercent01Status);
        txvWeightHeightPercent02Status = findViewById(R.id.txvWeightHeightPercent02Status);

        txvWeightHeightPercent01 = findViewById(R.id.txvWeightHeightPercent01);
        txvWeightHeightPercent02 = findViewById(R.id.txvWeightHeightPercent02);
        txvWeightHeightPercentSign01 = findViewById(R.id.txvWeightHeightPercentSign01);
        txvWeightHeightPercentSign02 = findViewById(R.id.txvWeightHeightPercentSign02);
        txvSoftPercent01Status = findViewById(R.id.txvSoftPercent01Status);

        txvSoftPercent01 = findViewById(R.id.txvSoftPercent01);
        txvSoftPercentSign01 = findViewById(R.id.txvSoftPercentSign01);
        txvExePercent01Status = findViewById(R.id.txvExePercent01Status);
        txvExePercent02Status = findViewById(R.id.txvExePercent02Status);

        txvExePercent01 = findViewById(R.id.txvExePercent01);
        txvExePercent02 = findViewById(R.id.txvExePercent02);
        txvExePercentSign01 = findViewById(R.id.txvExePercentSign01);
        txvExePercentSign02 = findViewById(R.id.txvExePercentSign02);
        txvBodyTemperaturePercent01Status = findViewById(R.id.txvBodyTemperaturePercent01Status);

        txvBodyTemperaturePercent01 = findViewById(R.id.txvBodyTemperaturePercent01);
        txvBodyTemperaturePercentSign01 = findViewById(R.id.txvBodyTemperaturePercentSign01);
        txvBodyCircumferencePercent01Status = findViewById(R.id.txvBodyCircumferencePercent01Status);
        txvBodyCircumferencePercent02Status = findViewById(R.id.txvBodyCircumferencePercent02Status);

        txvBodyCircumferencePercent01 = findViewById(R.id.txvBodyCircumferencePercent01);
        txvBodyCircumferencePercent02 = findViewById(R.id.txvBodyCircumferencePercent02);

        txvBodyCircumferencePercentSign01 = findViewById(R.id.txvBodyCircumferencePercentSign01);
        txvBodyCircumferencePercentSign02 = findViewById(R.id.txvBodyCircumferencePercentSign02);

        txvBloodGlucosePercent01Status = findViewById(R.id.txvBloodGlucosePercent01Status);
        txvBloodGlucosePercent01 = findViewById(R.id.txvBloodGlucosePercent01);
        txvBloodGlucosePercentSign01 = findViewById(R.id.txvBloodGlucosePercentSign01);


        // Scroll view inside the bottom panel. It is made VISIBLE in showDialog and GONE by the
        // slidedown listener, together with rllBottomView.
        scvBottom = findViewById(R.id.scvBottom);

        lnlSlider = findViewById(R.id.lnlSlider);
        // Tapping the visible handle while the panel is open starts the slide-down.
        lnlSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        lnlSliderTemp = findViewById(R.id.lnlSliderTemp);
        lnlSliderTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imvHistory = findViewById(R.id.imvHistory);
        imvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current mode and the newest detection time, so the list screen can
                // relate its entries to the report shown here. If the latest-result reply has not
                // arrived yet, the time sent is 0.
                Intent intent = new Intent(DetectionTotalReportActivityOld.this, DetectionDateListActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("TAG_RECORD_DURATION", mSelected);
                extras.putLong("TAG_RECORD_LAST_DATE_DURATION", mLastDetecionTime);

                intent.putExtra(BUNDLE_RECORD, extras);
                // With CLEAR_TOP and SINGLE_TOP, an instance of the target already in the task is
                // reused and the activities above it are removed, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 0 is the only code onActivityResult reacts to.
                startActivityForResult(intent, 0);
            }
        });

        imvGlossary = findViewById(R.id.imvGlossary);
        imvGlossary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list of detection standards; no data is passed.
                Intent intent = new Intent(DetectionTotalReportActivityOld.this, ReportDetectionStandardListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        rllSeeChader = findViewById(R.id.rllSeeChader);

        rllSeeChader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the separate report screen with no extras.
                Intent intent = new Intent(DetectionTotalReportActivityOld.this, CharderReportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        rllSeeEyePicture = findViewById(R.id.rllSeeEyePicture);
        rllSeeEyePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the eye-picture report with no extras.
                Intent intent = new Intent(DetectionTotalReportActivityOld.this, EyePictureReportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        // Bound last among the views so that its text can be set by a later comparison reply.
        txvEyePictutre = findViewById(R.id.txvEyePictutre);


        // Runs after all views and mAccount are set, because the asynchronous callback writes into
        // them.
        initReportData();
    }

    /**
     * Detail listeners each start ReportDetectionDetailActivity with a BUNDLE_RECORD bundle whose
     * TAG_RECORD_ID selects the item. Here the id is 0, used by both weight and height value
     * views. The ids used by these listeners are 0 to 10. mOnBodyCircumference opens a different
     * screen instead.
     */
    private View.OnClickListener mOnBMIPressure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivityOld.this, ReportDetectionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TAG_RECORD_ID", 0);
            intent.putExtra(BUNDLE_RECORD, bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        }
    };

    /**
     * TAG_RECORD_ID 1, shared by both blood pressure value views.
     */
    private View.OnClickListener mOnBloodPressure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivityOld.this, ReportDetectionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TAG_RECORD_ID", 1);
            intent.putExtra(BUNDLE_RECORD, bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        }
    };


    /**
     * TAG_RECORD_ID 2, shared by the three breath values and their three percentage labels.
     */
    private View.OnClickListener mOnBreath = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivityOld.this, ReportDetectionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TAG_RECORD_ID", 2);
            intent.putExtra(BUNDLE_RECORD, bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        }
    };

    /**
     * TAG_RECORD_ID 3, attached only to txvO2Value01.
     */
    private View.OnClickListener mOnSPO2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivityOld.this, ReportDetectionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TAG_RECORD_ID", 3);
            intent.putExtra(BUNDLE_RECORD, bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        }
    };

    /**
     * TAG_RECORD_ID 4, attached to txvHeartValue and txvO2Value02.
     */
    private View.OnClickListener mOnHeartRate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivityOld.this, ReportDetectionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TAG_RECORD_ID", 4);
            intent.putExtra(BUNDLE_RECORD, bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        }
    };

    /**
     * TAG_RECORD_ID 5, attached to txvSoftValue.
     */
    private View.OnClickListener mOnSoftRate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivityOld.this, ReportDetectionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TAG_RECORD_ID", 5);
            intent.putExtra(BUNDLE_RECORD, bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        }
    };

    /**
     * TAG_RECORD_ID 6, attached to txvPulseValue.
     */
    private View.OnClickListener mOnExePulse = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivityOld.this, ReportDetectionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TAG_RECORD_ID", 6);
            intent.putExtra(BUNDLE_RECORD, bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        }
    };

    /**
     * TAG_RECORD_ID 8, attached to txvExeValue02. The push-up listener below uses 7, so the two
     * ids do not follow declaration order.
     */
    private View.OnClickListener mOnSitups = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivityOld.this, ReportDetectionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TAG_RECORD_ID", 8);
            intent.putExtra(BUNDLE_RECORD, bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        }
    };

    /**
     * TAG_RECORD_ID 7, attached to txvExeValue01.
     */
    private View.OnClickListener mOnPushups = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivityOld.this, ReportDetectionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TAG_RECORD_ID", 7);
            intent.putExtra(BUNDLE_RECORD, bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        }
    };


    /**
     * TAG_RECORD_ID 10, attached to txvBodyTemperatureValue.
     */
    private View.OnClickListener mOnBodyTemperature = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivityOld.this, ReportDetectionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TAG_RECORD_ID", 10);
            intent.putExtra(BUNDLE_RECORD, bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        }
    };

    /**
     * Unlike the other detail listeners, this one opens BodyCircumferenceReportActivity and passes
     * no bundle. Both circumference value views use it.
     */
    private View.OnClickListener mOnBodyCircumference = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivityOld.this, BodyCircumferenceReportActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        }
    };

    /**
     * TAG_RECORD_ID 9, attached to txvBloodGlucoseValue. Unlike the listeners above, it sets no
     * launch flags.
     */
    private View.OnClickListener mOnBloodGlucose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivityOld.this, ReportDetectionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TAG_RECORD_ID", 9);

            intent.putExtra(BUNDLE_RECORD, bundle);

            startActivity(intent);
        }
    };





    /**
     * Handles the history screen's reply. It records the chosen mode, starts the comparison fetch,
     * and applies the matching layout straight away, without waiting for the fetch to return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requests other than 0, and any result other than RESULT_OK, such as the user backing
        // out, leave mode and views unchanged.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // Expects the returned Intent to carry a BUNDLE_RECORD bundle. When the bundle is
                // absent, mSelected keeps its old value and compareDate stays empty.
                Bundle extras = data.getBundleExtra(BUNDLE_RECORD);
                String compareDate = "";
                if (extras != null) {
                    // Bundle.getInt returns 0 when TAG_RECORD_TYPE is absent, and 0
                    // switches to comparison mode; only an explicit -1 keeps the single-report
                    // layout.
                    mSelected = extras.getInt(TAG_RECORD_TYPE);
                    // May be null if the key is missing; it is only used as display text.
                    compareDate = extras.getString(TAG_COMPARE_DATE);

                    String compareId = extras.getString(TAG_COMPARE_ID);
                    // Asynchronous: the layout switch below happens first, so until the reply
                    // lands the comparison rows show whatever resetCompareValue or an earlier
                    // comparison left there.
                    initCompareData(compareId);

                }
                // Single-report mode: the first header shows and every comparison row plus the
                // compare date are hidden with INVISIBLE, so the rows keep their space and the
                // layout does not shift.
                if (mSelected == -1) {
                    rllTimeTitle1.setVisibility(View.VISIBLE);
                    txvCompareDate.setVisibility(View.INVISIBLE);
                    rllTimeTitle2.setVisibility(View.INVISIBLE);
                    rllO2Percent01.setVisibility(View.INVISIBLE);
                    rllO2Percent02.setVisibility(View.INVISIBLE);
                    rllHeartPercent01.setVisibility(View.INVISIBLE);
                    rllSoftPercent01.setVisibility(View.INVISIBLE);
                    rllExePercent01.setVisibility(View.INVISIBLE);
                    rllExePercent02.setVisibility(View.INVISIBLE);
                    rllBreathPercent01.setVisibility(View.INVISIBLE);
                    rllBreathPercent02.setVisibility(View.INVISIBLE);
                    rllBreathPercent03.setVisibility(View.INVISIBLE);
                    rllPulsePercent01.setVisibility(View.INVISIBLE);
                    rllBloodPressurePercent01.setVisibility(View.INVISIBLE);
                    rllBloodPressurePercent02.setVisibility(View.INVISIBLE);
                    rllWeightHeightPercent01.setVisibility(View.INVISIBLE);
                    rllWeightHeightPercent02.setVisibility(View.INVISIBLE);
                    rllBodyTemperaturePercent01.setVisibility(View.INVISIBLE);
                    rllBodyCircumferencePercent01.setVisibility(View.INVISIBLE);
                    rllBodyCircumferencePercent02.setVisibility(View.INVISIBLE);
                    rllBloodGlucosePercent01.setVisibility(View.INVISIBLE);

                } else {
                    // Comparison mode: the compare date is shown in place of the first header, and
                    // every comparison row becomes visible.
                    txvCompareDate.setText(compareDate);
                    rllTimeTitle1.setVisibility(View.INVISIBLE);
                    txvCompareDate.setVisibility(View.VISIBLE);
                    rllTimeTitle2.setVisibility(View.VISIBLE);
                    rllO2Percent01.setVisibility(View.VISIBLE);
                    rllO2Percent02.setVisibility(View.VISIBLE);
                    rllHeartPercent01.setVisibility(View.VISIBLE);
                    rllSoftPercent01.setVisibility(View.VISIBLE);
                    rllExePercent01.setVisibility(View.VISIBLE);
                    rllExePercent02.setVisibility(View.VISIBLE);
                    rllBreathPercent01.setVisibility(View.VISIBLE);
                    rllBreathPercent02.setVisibility(View.VISIBLE);
                    rllBreathPercent03.setVisibility(View.VISIBLE);
                    rllPulsePercent01.setVisibility(View.VISIBLE);
                    rllBloodPressurePercent01.setVisibility(View.VISIBLE);
                    rllBloodPressurePercent02.setVisibility(View.VISIBLE);
                    rllWeightHeightPercent01.setVisibility(View.VISIBLE);
                    rllWeightHeightPercent02.setVisibility(View.VISIBLE);
                    rllBodyTemperaturePercent01.setVisibility(View.VISIBLE);
                    rllBodyCircumferencePercent01.setVisibility(View.VISIBLE);
                    rllBodyCircumferencePercent02.setVisibility(View.VISIBLE);
                    rllBloodGlucosePercent01.setVisibility(View.VISIBLE);
                }

            }
        }

    }


    /**
     * True between showDialog and hideDialog. updateDialog reads it to decide whether a hide is
     * needed.
     */
    boolean isBottomViewShow = false;

    /**
     * Swaps the handles back and starts the slide-down. The slidedown listener finishes the job by
     * setting the panel GONE. Always returns true.
     */
    public boolean hideDialog()
    {
        lnlSliderTemp.setVisibility(View.VISIBLE);
        lnlSlider.setVisibility(View.GONE);

        isBottomViewShow = false;
        rllBottomView.startAnimation(slidedown);
        return true;
    }

    /**
     * Hides the panel only if it is open. It returns true when it hid the panel and false when
     * there was nothing to hide.
     */
    public boolean updateDialog()
    {
        if(isBottomViewShow) {
            hideDialog();
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Makes the panel and its scroll view VISIBLE before starting slideup, since an animation
     * started on an invisible or GONE view is not drawn.
     */
    public void showDialog()
    {
        lnlSliderTemp.setVisibility(View.GONE);
        lnlSlider.setVisibility(View.VISIBLE);
        isBottomViewShow = true;
        rllBottomView.setVisibility(View.VISIBLE);
        scvBottom.setVisibility(View.VISIBLE);
        rllBottomView.startAnimation(slideup);
    }



    /**
     * Reapplies the layout for mSelected every time the screen becomes visible, including on
     * return from the detail and report screens, so the chosen mode survives those trips.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Same row set as in onActivityResult. Here txvCompareDate is left as it is; only
        // onActivityResult shows or hides it.
        if (mSelected == -1) {
            rllTimeTitle1.setVisibility(View.VISIBLE);
            rllTimeTitle2.setVisibility(View.INVISIBLE);
            rllO2Percent01.setVisibility(View.INVISIBLE);
            rllO2Percent02.setVisibility(View.INVISIBLE);
            rllHeartPercent01.setVisibility(View.INVISIBLE);
            rllSoftPercent01.setVisibility(View.INVISIBLE);
            rllExePercent01.setVisibility(View.INVISIBLE);
            rllExePercent02.setVisibility(View.INVISIBLE);
            rllBreathPercent01.setVisibility(View.INVISIBLE);
            rllBreathPercent02.setVisibility(View.INVISIBLE);
            rllBreathPercent03.setVisibility(View.INVISIBLE);
            rllPulsePercent01.setVisibility(View.INVISIBLE);
            rllBloodPressurePercent01.setVisibility(View.INVISIBLE);
            rllBloodPressurePercent02.setVisibility(View.INVISIBLE);
            rllWeightHeightPercent01.setVisibility(View.INVISIBLE);
            rllWeightHeightPercent02.setVisibility(View.INVISIBLE);
            rllBodyTemperaturePercent01.setVisibility(View.INVISIBLE);
            rllBodyCircumferencePercent01.setVisibility(View.INVISIBLE);
            rllBodyCircumferencePercent02.setVisibility(View.INVISIBLE);
            rllBloodGlucosePercent01.setVisibility(View.INVISIBLE);

        } else {
            rllTimeTitle1.setVisibility(View.INVISIBLE);
            rllTimeTitle2.setVisibility(View.VISIBLE);
            rllO2Percent01.setVisibility(View.VISIBLE);
            rllO2Percent02.setVisibility(View.VISIBLE);
            rllHeartPercent01.setVisibility(View.VISIBLE);
            rllSoftPercent01.setVisibility(View.VISIBLE);
            rllExePercent01.setVisibility(View.VISIBLE);
            rllExePercent02.setVisibility(View.VISIBLE);
            rllBreathPercent01.setVisibility(View.VISIBLE);
            rllBreathPercent02.setVisibility(View.VISIBLE);
            rllBreathPercent03.setVisibility(View.VISIBLE);
            rllPulsePercent01.setVisibility(View.VISIBLE);
            rllBloodPressurePercent01.setVisibility(View.VISIBLE);
            rllBloodPressurePercent02.setVisibility(View.VISIBLE);
            rllWeightHeightPercent01.setVisibility(View.VISIBLE);
            rllWeightHeightPercent02.setVisibility(View.VISIBLE);
            rllBodyTemperaturePercent01.setVisibility(View.VISIBLE);
            rllBodyCircumferencePercent01.setVisibility(View.VISIBLE);
            rllBodyCircumferencePercent02.setVisibility(View.VISIBLE);
            rllBloodGlucosePercent01.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public void changeCompareView()
    {

    }

    public void changeReportView()
    {

    }

    /**
     * Fetches one stored record by its id with action resultDetail. It keeps the newest entry for
     * each device_unique_id in mCompareData and computes percentage changes against the numbers
     * currently shown. If the reply is empty, unsuccessful or fails, mCompareData and the
     * comparison views keep their earlier state.
     */
    public void initCompareData(String compareId)
    {
        // A fresh service proxy is created on each call from the shared Retrofit instance.
        GyroApi service = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject jsonApp = new JsonObject();
        jsonApp.addProperty("bundle_id", AppController.getInstance().getBundleId());
        jsonApp.addProperty("platform_type", 2);
        jsonApp.addProperty("version_name", AppController.getInstance().getVersionName());
        jsonApp.addProperty("version_code", AppController.getInstance().getVersionCode());

        // Language and country give forms such as "zh_TW", a script ignored. Any other locale
        // gets the default id.
        String systemLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

        switch (systemLanguage)
        {
            case "zh_TW":
                jsonApp.addProperty("language_id", "1028");
                break;
            case "zh_CN":
                jsonApp.addProperty("language_id", "2052");
                break;
            default:
                jsonApp.addProperty("language_id", "1033");
                break;
        }


        // The app object also carries the locally stored registration id under
        // KEY_REGIST_UNIQUE_ID, which is separate from the record id sent in content below.
        String registerId = Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID");
        jsonApp.addProperty("unique_id", registerId);

        // Request body names the category and action. Only this request carries a content object,
        // with the record id to look up.
        JsonObject jsonRequest = new JsonObject();
        jsonRequest.addProperty("category", "smartPhysicalInspection");
        jsonRequest.addProperty("action", "resultDetail");

        JsonObject jsonContent = new JsonObject();
        jsonContent.addProperty("unique_id", compareId);
        jsonRequest.add("content", jsonContent);

        JsonObject jsonLogin = new JsonObject();
        jsonLogin.addProperty("session_id", mAccount.getServiceSSOId());
        jsonLogin.addProperty("session_token", mAccount.getServiceSSOToken());

        // Same app, login and request envelope as initReportData. Only the action and the content
        // object differ.
        JsonObject message = new JsonObject();
        message.add("app", jsonApp);
        message.add("login", jsonLogin);
        message.add("request", jsonRequest);

        // enqueue returns immediately. With Retrofit, response.body() is null for an unsuccessful
        // HTTP status, so such replies are dropped by the null check below.
        Call<GyroResponse> userRequestCall = service.identityApi(message);
        userRequestCall.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {

                GyroResponse gyroResponse = response.body();

                if (gyroResponse != null) {
                    int retcode = gyroResponse.getResult();
                    if (retcode == Results.OK) {
                        // With Gson, getAsJsonArray throws if content is not a JSON array, so the
                        // server must send an array here.
                        JsonArray newArray = gyroResponse.getContent().getAsJsonArray();
                        // An empty array leaves the previous map and the comparison views
                        // untouched.
                        if (newArray != null && newArray.size() > 0)
                        {
                            // A new map per reply, so codes missing from this record do not carry
                            // over from an earlier comparison.
                            mCompareData = new HashMap<>();
                            // keep only the newest record of each item
                            for (int i = 0; i < newArray.size(); i++) {
                                JsonObject itemObj = newArray.get(i).getAsJsonObject();
                                String itemCode = itemObj.get("device_unique_id").getAsString();
                                JsonObject dataObj = itemObj.get("data").getAsJsonObject();
                                JsonObject dbObj = mCompareData.get(itemCode);
                                // An entry replaces the stored one only when both have
                                // item_datetime and the new time is later. For example, stored
                                // 10:00:00 and new 09:30:00 keeps 10:00:00, whatever the array
                                // order. If either entry lacks item_datetime, the later array
                                // entry simply overwrites the stored one.
                                if (dbObj != null && dataObj.has("item_datetime") && dbObj.has("item_datetime") )
                                {
                                    String newDateTime = dataObj.get("item_datetime").getAsString();
                                    String dbDateTime = dbObj.get("item_datetime").getAsString();
                                    // If the first parse throws, both times stay 0 and the stored
                                    // entry wins. If only the second throws, dbTime stays 0, so
                                    // any parsed new time wins.
                                    long newTime = 0, dbTime = 0;
                                    try {
                                        newTime = TIME_FORMATTER.parse(newDateTime).getTime();
                                        dbTime = TIME_FORMATTER.parse(dbDateTime).getTime();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (newTime > dbTime)
                                        mCompareData.put(itemCode, dataObj);
                                }
                                else
                                    mCompareData.put(itemCode, dataObj);


                            }

                            // Clears every percentage and sign first, so items absent from this
                            // record show "--" rather than figures from a previous comparison.
                            resetCompareValue();

                            // HashMap order is arbitrary, but each code writes only its own views,
                            // so the order of this loop does not change the result.
                            for (Map.Entry<String, JsonObject> entry : mCompareData.entrySet()) {
                                JsonObject dataObj = entry.getValue();
                                if (entry.getKey().equals("5Miyx4"))
                                {
                                    // Both fields must exist in the record and both current values
                                    // must be filled. A missing half skips the whole item, leaving
                                    // both rows at "--".
                                    if (dataObj.has("spo2") && dataObj.has("pulse") && !txvO2Value01.getText().toString()
                                            .equals("--") && !txvO2Value02.getText().toString()
                                            .equals("--")) {
                                        // Gson's getAsInt also converts numeric strings, so a
                                        // stored value such as "98" works as well as a JSON
                                        // number.
                                        int lastValue = dataObj.get("spo2").getAsInt();
                                        int currentValue = Integer.parseInt(txvO2Value01.getText()
                                                .toString());
                                        setCompareValue(txvO2Percent01, txvO2PercentSign01, currentValue, lastValue);

                                        lastValue = dataObj.get("pulse").getAsInt();
                                        currentValue = Integer.parseInt(txvO2Value02.getText()
                                                .toString());
                                        setCompareValue(txvO2Percent02, txvO2PercentSign02, currentValue, lastValue);

                                    }
                                }
                                else if (entry.getKey().equals("DZZa7U"))
                                {
                                    // The record's fvc, fev1 and pef compare against
                                    // txvBreathValue03, 01 and 02, the same view order in which
                                    // initReportData writes them.
                                    if (dataObj.has("fvc") && dataObj.has("fev1") && dataObj.has("pef") && !txvBreathValue03.getText().toString()
                                            .equals("--")&& !txvBreathValue01.getText().toString()
                                            .equals("--")&& !txvBreathValue02.getText().toString()
                                            .equals("--")) {
                                        float lastValue = dataObj.get("fvc").getAsFloat();
                                        float currentValue = Float.parseFloat(txvBreathValue03.getText().toString());
                                        setCompareValue(txvBreathValuePercent03, txvBreathValuePercentSign03, currentValue, lastValue);

                                        lastValue = dataObj.get("fev1").getAsFloat();
                                        currentValue = Float.parseFloat(txvBreathValue01.getText().toString());
                                        setCompareValue(txvBreathValuePercent01, txvBreathValuePercentSign01, currentValue, lastValue);

                                        lastValue = dataObj.get("pef").getAsFloat();
                                        currentValue = Float.parseFloat(txvBreathValue02.getText().toString());
                                        setCompareValue(txvBreathValuePercent02, txvBreathValuePercentSign02, currentValue, lastValue);



                                    }
                                }
                                else if (entry.getKey().equals("9wDYFd"))
                                {
                                    // Parsed as an int, matching how the value is shown.
                                    if (dataObj.has("value") && !txvSoftValue.getText().toString()
                                            .equals("--")) {
                                        int lastValue = dataObj.get("value").getAsInt();
                                        int currentValue = Integer.parseInt(txvSoftValue.getText().toString());
                                        setCompareValue(txvSoftPercent01, txvSoftPercentSign01, currentValue, lastValue);


                                    }
                                }
                                else if (entry.getKey().equals("K6UW82"))
                                {
                                    // cm pairs with txvWeightHeightValue01 and kg with
                                    // txvWeightHeightValue02. Those texts were written with one
                                    // decimal and a point, so parseFloat reads them in any device
                                    // locale.
                                    if (dataObj.has("cm") && dataObj.has("kg") && !txvWeightHeightValue01.getText()
                                            .toString().equals("--")&& !txvWeightHeightValue02.getText()
                                            .toString().equals("--")) {
                                        float lastValue = dataObj.get("cm").getAsFloat();
                                        float currentValue = Float.parseFloat(txvWeightHeightValue01.getText()
                                                .toString());
                                        setCompareValue(txvWeightHeightPercent01, txvWeightHeightPercentSign01, currentValue, lastValue);

                                        lastValue = dataObj.get("kg").getAsFloat();
                                        currentValue = Float.parseFloat(txvWeightHeightValue02.getText()
                                                .toString());
                                        setCompareValue(txvWeightHeightPercent02, txvWeightHeightPercentSign02, currentValue, lastValue);

                                    }
                                }
                                else if (entry.getKey().equals("Kt2I97"))
                                {
                                    // no comparison for this item
                                }
                                else if (entry.getKey().equals("NOQK5G"))
                                {
                                    // Only the pulse field of this item is compared, against
                                    // txvPulseValue.
                                    if (dataObj.has("pulse") && !txvPulseValue.getText().toString()
                                            .equals("--")) {
                                        int lastValue = dataObj.get("pulse").getAsInt();
                                        int currentValue = Integer.parseInt(txvPulseValue.getText().toString());
                                        setCompareValue(txvPulsePercent01, txvPulsePercentSign01, currentValue, lastValue);


                                    }
                                }
                                else if (entry.getKey().equals("wLLlwN"))
                                {
                                    // hr compares against txvHeartValue, which initReportData
                                    // fills from the same field of the wLLlwN entry.
                                    if (dataObj.has("hr") && !txvHeartValue.getText().toString().equals("--")) {
                                        int lastValue = dataObj.get("hr").getAsInt();
                                        int currentValue = Integer.parseInt(txvHeartValue.getText().toString());
                                        setCompareValue(txvHeartPercent01, txvHeartPercentSign01, currentValue, lastValue);

                                    }
                                }
                                else if (entry.getKey().equals("2miamU"))
                                {
                                    // Systolic pairs with the first blood pressure view and
                                    // diastolic with the second, matching how initReportData fills
                                    // them.
                                    if (dataObj.has("SystolicPressure") && dataObj.has("DiastolicPressure") && !txvBloodPressureValue01.getText().toString().equals("--")
                                            && !txvBloodPressureValue02.getText().toString().equals("--")) {
                                        float lastValue = dataObj.get("SystolicPressure").getAsFloat();
                                        float currentValue = Float.parseFloat(txvBloodPressureValue01.getText().toString());
                                        setCompareValue(txvBloodPressurePercent01, txvBloodPressurePercentSign01, currentValue, lastValue);

                                        lastValue = dataObj.get("DiastolicPressure").getAsFloat();
                                        currentValue = Float.parseFloat(txvBloodPressureValue02.getText().toString());
                                        setCompareValue(txvBloodPressurePercent02, txvBloodPressurePercentSign02, currentValue, lastValue);

                                    }
                                }
                                else if (entry.getKey().equals("VorKcv"))
                                {
                                    // Float comparison against the body temperature text exactly
                                    // as shown.
                                    if (dataObj.has("body_temperature") && !txvBodyTemperatureValue.getText().toString().equals("--")) {
                                        float lastValue = dataObj.get("body_temperature").getAsFloat();
                                        float currentValue = Float.parseFloat(txvBodyTemperatureValue.getText().toString());
                                        setCompareValue(txvBodyTemperaturePercent01, txvBodyTemperaturePercentSign01, currentValue, lastValue);

                                    }
                                }
                                else if (entry.getKey().equals("6HnHay"))
                                {
                                    // Unlike the other items, bust and waistline are checked
                                    // separately, so one can show a change while the other stays
                                    // "--".
                                    if (dataObj.has("bust") && !txvBodyCircumferenceValue01.getText().toString()
                                            .equals("--")) {
                                        float lastValue = dataObj.get("bust").getAsFloat();
                                        float currentValue = Float.parseFloat(txvBodyCircumferenceValue01.getText().toString());
                                        setCompareValue(txvBodyCircumferencePercent01, txvBodyCircumferencePercentSign01, currentValue, lastValue);

                                    }
                                    // txvBodyCircumferenceValue02 holds the waistline truncated to
                                    // an int, so the change is computed against that truncated
                                    // figure.
                                    if (dataObj.has("waistline") && !txvBodyCircumferenceValue02.getText().toString()
                                            .equals("--")) {
                                        float lastValue = dataObj.get("waistline").getAsFloat();
                                        float currentValue = Float.parseFloat(txvBodyCircumferenceValue02.getText().toString());
                                        setCompareValue(txvBodyCircumferencePercent02, txvBodyCircumferencePercentSign02, currentValue, lastValue);

                                    }

                                }
                                else if (entry.getKey().equals("kRhSk5"))
                                {
                                    // Blood glucose pairs with its single value view.
                                    if (dataObj.has("blood_glucose") && !txvBloodGlucoseValue.getText().toString()
                                            .equals("--")) {
                                        float lastValue = dataObj.get("blood_glucose").getAsFloat();
                                        float currentValue = Float.parseFloat(txvBloodGlucoseValue.getText().toString());
                                        setCompareValue(txvBloodGlucosePercent01, txvBloodGlucosePercentSign01, currentValue, lastValue);

                                    }
                                }
                                else if (entry.getKey().equals("i28Jh1"))
                                {
                                    // Only a label is set for this code; no number is compared.
                                    txvEyePictutre.setText(R.string.detection_eye1);
                                }

                            }

                        }

                    } else {

                        // For errors, only the not-logged-in code gives visible feedback here. The
                        // return value of getErrMessage is not used, and the views stay as they
                        // were.
                        Utility.getErrMessage(retcode, null);
                        if (retcode == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionTotalReportActivityOld.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }


                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // Transport failures are only logged, and the comparison rows keep their previous
                // contents.
                t.printStackTrace();
            }


        });


    }

    /**
     * Puts every comparison pair back to neutral: gray "--" in the percent view and an empty sign.
     * It does not touch txvEyePictutre.
     */
    private void resetCompareValue()
    {
        txvO2Percent01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvO2Percent01.setText("--");
        txvO2PercentSign01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvO2PercentSign01.setText("");

        txvO2Percent02.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvO2Percent02.setText("--");
        txvO2PercentSign02.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvO2PercentSign02.setText("");

        txvBreathValuePercent03.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBreathValuePercent03.setText("--");
        txvBreathValuePercentSign03.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBreathValuePercentSign03.setText("");

        txvBreathValuePercent01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBreathValuePercent01.setText("--");
        txvBreathValuePercentSign01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBreathValuePercentSign01.setText("");

        txvBreathValuePercent02.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBreathValuePercent02.setText("--");
        txvBreathValuePercentSign02.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBreathValuePercentSign02.setText("");

        txvSoftPercent01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvSoftPercent01.setText("--");
        txvSoftPercentSign01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvSoftPercentSign01.setText("");

        txvWeightHeightPercent01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvWeightHeightPercent01.setText("--");
        txvWeightHeightPercentSign01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvWeightHeightPercentSign01.setText("");

        txvWeightHeightPercent02.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvWeightHeightPercent02.setText("--");
        txvWeightHeightPercentSign02.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvWeightHeightPercentSign02.setText("");

        txvPulsePercent01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvPulsePercent01.setText("--");
        txvPulsePercentSign01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvPulsePercentSign01.setText("");

        txvHeartPercent01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvHeartPercent01.setText("--");
        txvHeartPercentSign01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvHeartPercentSign01.setText("");
        //--------血压------------
        txvBloodPressurePercent01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBloodPressurePercent01.setText("--");
        txvBloodPressurePercentSign01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBloodPressurePercentSign01.setText("");

        txvBloodPressurePercent02.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBloodPressurePercent02.setText("--");
        txvBloodPressurePercentSign02.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBloodPressurePercentSign02.setText("");


        //--------体温----------
        txvBodyTemperaturePercent01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBodyTemperaturePercent01.setText("--");
        txvBodyTemperaturePercentSign01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBodyTemperaturePercentSign01.setText("");

        txvBodyCircumferencePercent01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBodyCircumferencePercent01.setText("--");
        txvBodyCircumferencePercentSign01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBodyCircumferencePercentSign01.setText("");

        txvBodyCircumferencePercent02.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBodyCircumferencePercent02.setText("--");
        txvBodyCircumferencePercentSign02.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBodyCircumferencePercentSign02.setText("");

        txvBloodGlucosePercent01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBloodGlucosePercent01.setText("--");
        txvBloodGlucosePercentSign01.setBackgroundColor(getColor(R.color.detection_avg_gray));
        txvBloodGlucosePercentSign01.setText("");
    }

    /**
     * Writes a whole-number percentage change into txvCompareValue and an arrow into
     * txvCompareSign. Callers passing ints get them widened to float. Up is red with ↑, down is
     * green with ↓, no change is gray "0%" with ↕.
     */
    private void setCompareValue(TextView txvCompareValue, TextView txvCompareSign, float currentValue, float lastValue)
    {
        // Tested first so that a zero reading on either side shows the "--" placeholder instead
        // of a percentage.
        if (currentValue == 0 || lastValue == 0) {
            txvCompareValue.setBackgroundColor(getColor(R.color.detection_avg_gray));
            txvCompareValue.setText("--");
            // Sign text is cleared and its text colour set to gray, so no arrow appears next to
            // "--".
            txvCompareSign.setTextColor(getColor(R.color.detection_avg_gray));
            txvCompareSign.setText("");
        } else {
            // Example: current 110 and last 100 give (110 − 100) × 100 / 100 = 10, shown as "10%"
            // with a red ↑.
            if (currentValue > lastValue) {

                txvCompareValue.setBackgroundColor(getColor(R.color.detection_up_red));

                // lastValue is non-zero on this path. The int cast truncates, so 2.57 against 2.35
                // gives 0.22 × 100 / 2.35 ≈ 9.36 and shows "9%".
                txvCompareValue.setText(((int) ((currentValue - lastValue) * 100 / lastValue)) + "%");
                txvCompareSign.setTextColor(getColor(R.color.detection_up_red));
                txvCompareSign.setText("↑");
            } else if (currentValue < lastValue) {

                txvCompareValue.setBackgroundColor(getColor(R.color.detection_down_green));
                // The change is still measured relative to lastValue. Example: current 80 and last
                // 100 give (100 − 80) × 100 / 100 = 20, shown as "20%" with a green ↓.
                txvCompareValue.setText(((int) ((lastValue - currentValue) * 100 / lastValue)) + "%");
                txvCompareSign.setTextColor(getColor(R.color.detection_down_green));
                txvCompareSign.setText("↓");
            } else {
                // Exactly equal floats. Values that differ slightly but truncate to 0 land in the
                // branches above and show "0%" with an arrow.
                txvCompareValue.setBackgroundColor(getColor(R.color.detection_avg_gray));
                txvCompareValue.setText("0%");

                txvCompareSign.setBackgroundColor(getColor(R.color.detection_avg_gray));
                txvCompareSign.setText("↕");

            }
        }
    }


    /**
     * Parses a fixed JSON string into an array. It has the same element shape that initReportData
     * reads: device_unique_id, date, a data object and recommendation. The cast assumes the
     * literal's top level is an array.
     */
    public JsonArray fakeReportData()
    {
        String fakeStr = "[{\"device_unique_id\":\"DZZa7U\",\"date\":\"2019-11-13\",\"data\":{\"estimate_FVC\":\"4.15\",\"estimate_FEV1\":\"3.37\",\"estimate_PEF\":\"8.44\",\"item_datetime\":\"202019-11-13 16:28:05\",\"fvc\":\"2.57\",\"fev1\":\"2.35\",\"pef\":\"5.77\",\"fev1_fvc\":\"91.4\",\"FVC_percent\":\"62\",\"FEV1_percent\":\"70\",\"PEF_percent\":\"68\"},\"recommendation\":4},"
                + "{\"device_unique_id\":\"5Miyx4\",\"date\":\"2019-11-13\",\"data\":{\"item_datetime\":\"2019-11-13 18:44:50\",\"spo2\":\"98\",\"pulse\":\"80\"},\"recommendation\":0},"
                + "{\"device_unique_id\":\"wLLlwN\",\"date\":\"2019-11-13\",\"data\":{\"hr\":\"72\"},\"recommendation\":1},"
                + "{\"device_unique_id\":\"NOQK5G\",\"date\":\"2019-11-13\",\"data\":{\"item_datetime\":\"2019-11-13 18:46:26\",\"spo2\":\"99\",\"pulse\":\"91\"},\"recommendation\":3},"
                + "{\"device_unique_id\":\"kRhSk5\",\"date\":\"2019-11-13\",\"data\":{"
                + "\"item_datetime\":\"2019-11-13 18:46:26\",\"blood_glucose\":\"75\""
                + "},\"recommendation\":1},"
                + "{\"device_unique_id\":\"6HnHay\",\"date\":\"2019-11-13\",\"data\":{\"item_datetime\":\"2019-11-13 18:46:26\",\"waistline\":\"105\""
                + ",\"bust\":\"85\"},\"recommendation\":1},{\"device_unique_id\":\"VorKcv\",\"date\":\"2019-11-13\",\"data\":{"
                + "\"item_datetime\":\"2019-11-13 18:46:26\",\"body_temperature\":\"105\""
                + "},\"recommendation\":1},{\"device_unique_id\":\"K6UW82\",\"date\":\"2019-11-13\",\"data\":{\"item_datetime\":\"2019-11-13 18:46:26\",\"cm\":\"175.2\""
                + ",\"kg\":\"75.3\"},\"recommendation\":2},"
                + "{\"device_unique_id\":\"2miamU\",\"date\":\"2019-11-13\",\"data\":{"
                + "\"item_datetime\":\"2019-11-13 18:46:26\",\"SystolicPressure\":\"140\""
                +",\"DiastolicPressure\":\"75\""
                + "},\"recommendation\":2},"
                + "{\"device_unique_id\":\"9wDYFd\",\"date\":\"2019-11-13\",\"data\":{"
                + "\"item_datetime\":\"2019-11-13 18:46:26\",\"value\":\"11\"},\"recommendation\":2}"

                +"]";

        JsonArray array =(JsonArray) new JsonParser().parse(fakeStr);
        return array;
    }

    /**
     * Fetches the latest results with action latestResultDetail and fills the value views, status
     * labels and colours item by item. It then shows the newest item date in both headers. An
     * error other than not-logged-in opens a dialog whose button closes the screen.
     */
    public void initReportData()
    {

        // The request is built the same way as in initCompareData, except that the request object
        // has no content.
        GyroApi service = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject jsonApp = new JsonObject();
        jsonApp.addProperty("bundle_id", AppController.getInstance().getBundleId());
        jsonApp.addProperty("platform_type", 2);
        jsonApp.addProperty("version_name", AppController.getInstance().getVersionName());
        jsonApp.addProperty("version_code", AppController.getInstance().getVersionCode());

        // Uses the same language-to-id mapping as initCompareData, with 1033 for any locale other
        // than the two listed.
        String systemLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

        switch (systemLanguage)
        {
            case "zh_TW":
                jsonApp.addProperty("language_id", "1028");
                break;
            case "zh_CN":
                jsonApp.addProperty("language_id", "2052");
                break;
            default:
                jsonApp.addProperty("language_id", "1033");
                break;
        }


        String registerId = Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID");
        jsonApp.addProperty("unique_id", registerId);

        JsonObject jsonRequest = new JsonObject();
        jsonRequest.addProperty("category", "smartPhysicalInspection");
        jsonRequest.addProperty("action", "latestResultDetail");

        JsonObject jsonLogin = new JsonObject();
        jsonLogin.addProperty("session_id", mAccount.getServiceSSOId());
        jsonLogin.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject message = new JsonObject();
        message.add("app", jsonApp);
        message.add("login", jsonLogin);
        message.add("request", jsonRequest);

        Call<GyroResponse> userRequestCall = service.identityApi(message);
        userRequestCall.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {

                GyroResponse gyroResponse = response.body();

                if (gyroResponse != null) {
                    int retcode = gyroResponse.getResult();
                    if (retcode == Results.OK) {
                        JsonArray newArray = gyroResponse.getContent().getAsJsonArray();
                        // An empty array skips the loop, so mLastDetecionTime stays 0 and the
                        // headers show that instant formatted.
                        if (newArray != null) {
                            for (int i = 0; i < newArray.size(); i++) {
                                JsonObject itemObj = newArray.get(i).getAsJsonObject();
                                // Every element must have a "date" field. It is parsed as local
                                // midnight, and the largest value across items is kept. A date
                                // that fails to parse leaves lastTime at 0, so it never raises the
                                // maximum.
                                String lastDate = itemObj.get("date").getAsString();
                                long lastTime = 0;
                                try {
                                    lastTime = formatter.parse(lastDate).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (lastTime > mLastDetecionTime)
                                    mLastDetecionTime = lastTime;

                                // Dispatch by item code. Codes with no branch, and the two empty
                                // branches, contribute only to the date maximum above.
                                String itemCode = itemObj.get("device_unique_id").getAsString();
                                if (itemCode.equals("5Miyx4")) {

                                    if (itemObj.has("data"))
                                    {
                                        JsonObject dataObj = itemObj.get("data").getAsJsonObject();
                                        if (dataObj.has("spo2")) {
                                            String data = dataObj.get("spo2").getAsString();
                                            // Empty strings are skipped, so the view keeps
                                            // whatever text it had before.
                                            if (!TextUtils.isEmpty(data)) {
                                                txvO2Value01.setText(data);


                                            }

                                        }
                                        if (dataObj.has("pulse")) {
                                            String data = dataObj.get("pulse").getAsString();
                                            if (!TextUtils.isEmpty(data)) {
                                                txvO2Value02.setText(data);

                                            }

                                        }

                                        // For this item, 0 and 1 set both status labels and both
                                        // value colours together. Any other value leaves labels
                                        // and colours unchanged.
                                        if (itemObj.has("recommendation")) {
                                            int recommendation = itemObj.get("recommendation").getAsInt();
                                            switch (recommendation) {
                                                case 0:
                                                    txvO2Percent01Status.setText(R.string.status_o2_0);
                                                    txvO2Percent02Status.setText(R.string.status_o2_0);
                                                    txvO2Percent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvO2Percent02Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvO2Value01.setTextColor(getColor(R.color.default_color_white));
                                                    txvO2Value02.setTextColor(getColor(R.color.default_color_white));
                                                    break;
                                                case 1:
                                                    txvO2Percent01Status.setText(R.string.status_o2_1);
                                                    txvO2Percent02Status.setText(R.string.status_o2_1);
                                                    txvO2Percent01Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvO2Percent02Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvO2Value01.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvO2Value02.setTextColor(getColor(R.color.detection_text_light_red));
                                                    break;
                                                default:
                                                    break;
                                            }

                                        }

                                    }
                                } else if (itemCode.equals("9wDYFd")) {

                                    if (itemObj.has("data"))
                                    {
                                        JsonObject dataObj = itemObj.get("data").getAsJsonObject();
                                        if (dataObj.has("value")) {
                                            String data = dataObj.get("value").getAsString();
                                            if (!TextUtils.isEmpty(data)) {
                                                txvSoftValue.setText(data);


                                            }

                                        }


                                        // Recommendation 0 is red, 1 is yellow and 2 to 4 are blue
                                        // with white values, each with its own status_soft string.
                                        // Other values change nothing.
                                        if (itemObj.has("recommendation")) {
                                            int recommendation = itemObj.get("recommendation").getAsInt();
                                            switch (recommendation) {
                                                case 0:
                                                    txvSoftPercent01Status.setText(R.string.status_soft_0);
                                                    txvSoftPercent01Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvSoftValue.setTextColor(getColor(R.color.detection_text_light_red));
                                                    break;
                                                case 1:
                                                    txvSoftPercent01Status.setText(R.string.status_soft_1);

                                                    txvSoftPercent01Status.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvSoftValue.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    break;
                                                case 2:
                                                    txvSoftPercent01Status.setText(R.string.status_soft_2);

                                                    txvSoftPercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvSoftValue.setTextColor(getColor(R.color.default_color_white));
                                                    break;
                                                case 3:
                                                    txvSoftPercent01Status.setText(R.string.status_soft_3);

                                                    txvSoftPercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvSoftValue.setTextColor(getColor(R.color.default_color_white));
                                                    break;
                                                case 4:
                                                    txvSoftPercent01Status.setText(R.string.status_soft_4);
                                                    txvSoftPercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvSoftValue.setTextColor(getColor(R.color.default_color_white));
                                                default:
                                                    break;
                                            }

                                        }

                                    }


                                }
                                else if (itemCode.equals("DZZa7U"))
                                {
                                    // The breath item writes fvc, fev1 and pef to views 03, 01 and
                                    // 02. initCompareData uses the same order when comparing.
                                    if (itemObj.has("data"))
                                    {
                                        JsonObject dataObj = itemObj.get("data").getAsJsonObject();
                                        if (dataObj.has("fvc")) {
                                            String data = dataObj.get("fvc").getAsString();
                                            if (!TextUtils.isEmpty(data))
                                                txvBreathValue03.setText(data);

                                        }
                                        if (dataObj.has("fev1")) {
                                            String data = dataObj.get("fev1").getAsString();
                                            if (!TextUtils.isEmpty(data))
                                                txvBreathValue01.setText(data);

                                        }

                                        if (dataObj.has("pef")) {
                                            String data = dataObj.get("pef").getAsString();
                                            if (!TextUtils.isEmpty(data))
                                                txvBreathValue02.setText(data);

                                        }

                                        // Percent fields are wrapped as text. For example "62"
                                        // becomes "(62%)". They are not parsed back anywhere in
                                        // this file.
                                        if (dataObj.has("FVC_percent")) {
                                            String data = dataObj.get("FVC_percent").getAsString();
                                            if (!TextUtils.isEmpty(data))
                                                txvBreathPercent03.setText("("+data+"%)");

                                        }
                                        if (dataObj.has("FEV1_percent")) {
                                            String data = dataObj.get("FEV1_percent").getAsString();
                                            if (!TextUtils.isEmpty(data))
                                                txvBreathPercent01.setText("("+data+"%)");

                                        }
                                        if (dataObj.has("PEF_percent")) {
                                            String data = dataObj.get("PEF_percent").getAsString();
                                            if (!TextUtils.isEmpty(data))
                                                txvBreathPercent02.setText("("+data+"%)");

                                        }



                                        // One recommendation drives all three breath rows: status
                                        // text, status colour, value colour and percent colour
                                        // together. Values 0 to 4 go from blue/white through
                                        // yellow, orange and light red to dark red.
                                        if (itemObj.has("recommendation")) {
                                            int recommendation = itemObj.get("recommendation").getAsInt();
                                            switch (recommendation) {
                                                case 0:
                                                    txvBreathPercent01Status.setText(R.string.status_breath_0);
                                                    txvBreathPercent02Status.setText(R.string.status_breath_0);
                                                    txvBreathPercent03Status.setText(R.string.status_breath_0);

                                                    txvBreathPercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvBreathPercent02Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvBreathPercent03Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvBreathValue01.setTextColor(getColor(R.color.default_color_white));
                                                    txvBreathValue02.setTextColor(getColor(R.color.default_color_white));
                                                    txvBreathValue03.setTextColor(getColor(R.color.default_color_white));

                                                    txvBreathPercent01.setTextColor(getColor(R.color.default_color_white));
                                                    txvBreathPercent02.setTextColor(getColor(R.color.default_color_white));
                                                    txvBreathPercent03.setTextColor(getColor(R.color.default_color_white));
                                                    break;
                                                case 1:
                                                    txvBreathPercent01Status.setText(R.string.status_breath_1);
                                                    txvBreathPercent02Status.setText(R.string.status_breath_1);
                                                    txvBreathPercent03Status.setText(R.string.status_breath_1);

                                                    txvBreathPercent01Status.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvBreathPercent02Status.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvBreathPercent03Status.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvBreathValue01.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvBreathValue02.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvBreathValue03.setTextColor(getColor(R.color.detection_text_light_yellow));

                                                    txvBreathPercent01.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvBreathPercent02.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvBreathPercent03.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    break;
                                                case 2:
                                                    txvBreathPercent01Status.setText(R.string.status_breath_2);
                                                    txvBreathPercent02Status.setText(R.string.status_breath_2);
                                                    txvBreathPercent03Status.setText(R.string.status_breath_2);

                                                    txvBreathPercent01Status.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    txvBreathPercent02Status.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    txvBreathPercent03Status.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    txvBreathValue01.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    txvBreathValue02.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    txvBreathValue03.setTextColor(getColor(R.color.detection_text_light_orange));

                                                    txvBreathPercent01.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    txvBreathPercent02.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    txvBreathPercent03.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    break;
                                                case 3:
                                                    txvBreathPercent01Status.setText(R.string.status_breath_3);
                                                    txvBreathPercent02Status.setText(R.string.status_breath_3);
                                                    txvBreathPercent03Status.setText(R.string.status_breath_3);

                                                    txvBreathPercent01Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBreathPercent02Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBreathPercent03Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBreathValue01.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBreathValue02.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBreathValue03.setTextColor(getColor(R.color.detection_text_light_red));

                                                    txvBreathPercent01.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBreathPercent02.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBreathPercent03.setTextColor(getColor(R.color.detection_text_light_red));

                                                    break;
                                                case 4:
                                                    txvBreathPercent01Status.setText(R.string.status_breath_4);
                                                    txvBreathPercent02Status.setText(R.string.status_breath_4);
                                                    txvBreathPercent03Status.setText(R.string.status_breath_4);
                                                    txvBreathPercent01Status.setTextColor(getColor(R.color.detection_text_dark_red));
                                                    txvBreathPercent02Status.setTextColor(getColor(R.color.detection_text_dark_red));
                                                    txvBreathPercent03Status.setTextColor(getColor(R.color.detection_text_dark_red));

                                                    txvBreathValue01.setTextColor(getColor(R.color.detection_text_dark_red));
                                                    txvBreathValue02.setTextColor(getColor(R.color.detection_text_dark_red));
                                                    txvBreathValue03.setTextColor(getColor(R.color.detection_text_dark_red));

                                                    txvBreathPercent01.setTextColor(getColor(R.color.detection_text_dark_red));
                                                    txvBreathPercent02.setTextColor(getColor(R.color.detection_text_dark_red));
                                                    txvBreathPercent03.setTextColor(getColor(R.color.detection_text_dark_red));
                                                default:
                                                    break;
                                            }

                                        }

                                    }
                                } else if (itemCode.equals("Kt2I97")) {


                                } else if (itemCode.equals("NOQK5G")) {

                                    if (itemObj.has("data"))
                                    {
                                        JsonObject dataObj = itemObj.get("data").getAsJsonObject();
                                        if (dataObj.has("pulse")) {
                                            String data = dataObj.get("pulse").getAsString();
                                            if (!TextUtils.isEmpty(data))
                                                txvPulseValue.setText(data);

                                        }
                                        // This item uses the status_step strings and accepts 0 to
                                        // 6. 0 is red, 1 orange, 2 yellow and 3 to 6 are blue with
                                        // white values.
                                        if (itemObj.has("recommendation")) {
                                            int recommendation = itemObj.get("recommendation").getAsInt();
                                            switch (recommendation) {

                                                case 0:
                                                    txvPulsePercent01Status.setText(R.string.status_step_0);
                                                    txvPulsePercent01Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvPulseValue.setTextColor(getColor(R.color.detection_text_light_red));
                                                    break;
                                                case 1:

                                                    txvPulsePercent01Status.setText(R.string.status_step_1);
                                                    txvPulsePercent01Status.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    txvPulseValue.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    break;
                                                case 2:

                                                    txvPulsePercent01Status.setText(R.string.status_step_2);
                                                    txvPulsePercent01Status.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvPulseValue.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    break;
                                                case 3:

                                                    txvPulsePercent01Status.setText(R.string.status_step_3);
                                                    txvPulsePercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvPulseValue.setTextColor(getColor(R.color.default_color_white));
                                                    break;
                                                case 4:

                                                    txvPulsePercent01Status.setText(R.string.status_step_4);
                                                    txvPulsePercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvPulseValue.setTextColor(getColor(R.color.default_color_white));
                                                    break;

                                                case 5:

                                                    txvPulsePercent01Status.setText(R.string.status_step_5);
                                                    txvPulsePercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvPulseValue.setTextColor(getColor(R.color.default_color_white));
                                                    break;

                                                case 6:

                                                    txvPulsePercent01Status.setText(R.string.status_step_6);
                                                    txvPulsePercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvPulseValue.setTextColor(getColor(R.color.default_color_white));
                                                    break;

                                                default:
                                                    break;
                                            }

                                        }

                                    }


                                } else if (itemCode.equals("wLLlwN")) {


                                    if (itemObj.has("data"))
                                    {
                                        JsonObject dataObj = itemObj.get("data").getAsJsonObject();
                                        if (dataObj.has("hr")) {
                                            String data = dataObj.get("hr").getAsString();
                                            if (!TextUtils.isEmpty(data))
                                                txvHeartValue.setText(data);

                                        }
                                        // 0 gives blue status and white value; 1 gives light red
                                        // for both. Other values change nothing.
                                        if (itemObj.has("recommendation")) {
                                            int recommendation = itemObj.get("recommendation").getAsInt();
                                            switch (recommendation) {
                                                case 0:
                                                    txvHeartPercent01Status.setText(R.string.status_pulse_0);
                                                    txvHeartPercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvHeartValue.setTextColor(getColor(R.color.default_color_white));
                                                    break;
                                                case 1:
                                                    txvHeartPercent01Status.setText(R.string.status_pulse_1);
                                                    txvHeartPercent01Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvHeartValue.setTextColor(getColor(R.color.detection_text_light_red));
                                                    break;
                                                default:
                                                    break;
                                            }

                                        }

                                    }


                                } else if (itemCode.equals("2miamU")) {

                                    if (itemObj.has("data"))
                                    {
                                        JsonObject dataObj = itemObj.get("data").getAsJsonObject();
                                        if (dataObj.has("SystolicPressure")) {
                                            String data = dataObj.get("SystolicPressure").getAsString();
                                            if (!TextUtils.isEmpty(data))
                                                txvBloodPressureValue01.setText(data);

                                        }
                                        if (dataObj.has("DiastolicPressure")) {
                                            String data = dataObj.get("DiastolicPressure").getAsString();
                                            if (!TextUtils.isEmpty(data))
                                                txvBloodPressureValue02.setText(data);

                                        }
                                        // One recommendation sets both pressure rows alike. 0 is
                                        // blue/white, 1 yellow, 2 orange and 3 light red.
                                        if (itemObj.has("recommendation")) {
                                            int recommendation = itemObj.get("recommendation").getAsInt();
                                            switch (recommendation) {
                                                case 0:
                                                    txvBloodPressurePercent01Status.setText(R.string.status_blood_pressure_0);
                                                    txvBloodPressurePercent02Status.setText(R.string.status_blood_pressure_0);
                                                    txvBloodPressurePercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvBloodPressurePercent02Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvBloodPressureValue01.setTextColor(getColor(R.color.default_color_white));
                                                    txvBloodPressureValue02.setTextColor(getColor(R.color.default_color_white));
                                                    break;
                                                case 1:
                                                    txvBloodPressurePercent01Status.setText(R.string.status_blood_pressure_1);
                                                    txvBloodPressurePercent02Status.setText(R.string.status_blood_pressure_1);
                                                    txvBloodPressurePercent01Status.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvBloodPressurePercent02Status.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvBloodPressureValue01.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvBloodPressureValue02.setTextColor(getColor(R.color.detection_text_light_yellow));

                                                    break;
                                                case 2:
                                                    txvBloodPressurePercent01Status.setText(R.string.status_blood_pressure_2);
                                                    txvBloodPressurePercent02Status.setText(R.string.status_blood_pressure_2);
                                                    txvBloodPressurePercent01Status.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    txvBloodPressurePercent02Status.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    txvBloodPressureValue01.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    txvBloodPressureValue02.setTextColor(getColor(R.color.detection_text_light_orange));
                                                    break;
                                                case 3:
                                                    txvBloodPressurePercent01Status.setText(R.string.status_blood_pressure_3);
                                                    txvBloodPressurePercent02Status.setText(R.string.status_blood_pressure_3);
                                                    txvBloodPressurePercent01Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBloodPressurePercent02Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBloodPressureValue01.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBloodPressureValue02.setTextColor(getColor(R.color.detection_text_light_red));

                                                    break;

                                                default:
                                                    break;
                                            }

                                        }

                                    }


                                } else if (itemCode.equals("K6UW82")) {

                                    if (itemObj.has("data"))
                                    {
                                        JsonObject dataObj = itemObj.get("data").getAsJsonObject();
                                        if (dataObj.has("cm")) {
                                            // Read as a number and shown with one decimal using
                                            // a decimal point, for example 175 becomes "175.0".
                                            // The text is parsed again when a comparison runs.
                                            float data = dataObj.get("cm").getAsFloat();

                                            txvWeightHeightValue01.setText(String.format(Locale.US, "%.1f",data));



                                        }
                                        if (dataObj.has("kg")) {
                                            float data = dataObj.get("kg").getAsFloat();

                                                // Formatted the same way as the height value, so
                                                // parseFloat can read it back during a comparison.
                                                txvWeightHeightValue02.setText(String.format(Locale.US, "%.1f",data));

                                        }
                                        // 1 is blue/white, while 0 is yellow and 2 is red. Both
                                        // rows are set together.
                                        if (itemObj.has("recommendation")) {
                                            int recommendation = itemObj.get("recommendation").getAsInt();
                                            switch (recommendation) {
                                                case 0:
                                                    txvWeightHeightPercent01Status.setText(R.string.status_bmi_0);
                                                    txvWeightHeightPercent02Status.setText(R.string.status_bmi_0);
                                                    txvWeightHeightPercent01Status.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvWeightHeightPercent02Status.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvWeightHeightValue01.setTextColor(getColor(R.color.detection_text_light_yellow));
                                                    txvWeightHeightValue02.setTextColor(getColor(R.color.detection_text_light_yellow));

                                                    break;
                                                case 1:
                                                    txvWeightHeightPercent01Status.setText(R.string.status_bmi_1);
                                                    txvWeightHeightPercent02Status.setText(R.string.status_bmi_1);

                                                    txvWeightHeightPercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvWeightHeightPercent02Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvWeightHeightValue01.setTextColor(getColor(R.color.default_color_white));
                                                    txvWeightHeightValue02.setTextColor(getColor(R.color.default_color_white));


                                                    break;
                                                case 2:
                                                    txvWeightHeightPercent01Status.setText(R.string.status_bmi_2);
                                                    txvWeightHeightPercent02Status.setText(R.string.status_bmi_2);


                                                    txvWeightHeightPercent01Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvWeightHeightPercent02Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvWeightHeightValue01.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvWeightHeightValue02.setTextColor(getColor(R.color.detection_text_light_red));


                                                    break;
                                                default:
                                                    break;
                                            }

                                        }

                                    }


                                } else if (itemCode.equals("VorKcv")) {

                                    if (itemObj.has("data"))
                                    {
                                        JsonObject dataObj = itemObj.get("data").getAsJsonObject();
                                        if (dataObj.has("body_temperature")) {
                                            String data = dataObj.get("body_temperature").getAsString();
                                            if (!TextUtils.isEmpty(data))
                                                txvBodyTemperatureValue.setText(data);

                                        }
                                        // Reuses the status_pulse strings with 0 for blue/white
                                        // and 1 for light red.
                                        if (itemObj.has("recommendation")) {
                                            int recommendation = itemObj.get("recommendation").getAsInt();
                                            switch (recommendation) {
                                                case 0:
                                                    txvBodyTemperaturePercent01Status.setText(R.string.status_pulse_0);
                                                    txvBodyTemperaturePercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvBodyTemperatureValue.setTextColor(getColor(R.color.default_color_white));
                                                    break;
                                                case 1:
                                                    txvBodyTemperaturePercent01Status.setText(R.string.status_pulse_1);
                                                    txvBodyTemperaturePercent01Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBodyTemperatureValue.setTextColor(getColor(R.color.detection_text_light_red));
                                                    break;
                                                default:
                                                    break;
                                            }

                                        }

                                    }


                                } else if (itemCode.equals("6HnHay")) {

                                    if (itemObj.has("data"))
                                    {
                                        JsonObject dataObj = itemObj.get("data").getAsJsonObject();
                                        if (dataObj.has("bust")) {
                                            // Truncated to an int for display, for example 85.7
                                            // shows "85". Any later comparison uses that truncated
                                            // text.
                                            double data = dataObj.get("bust").getAsDouble();

                                            txvBodyCircumferenceValue01.setText(""+(int)data);


                                        }
                                        if (dataObj.has("waistline")) {
                                            double waistline = dataObj.get("waistline").getAsDouble();

                                            txvBodyCircumferenceValue02.setText(""+(int)waistline);

                                        }

                                        // Both circumference rows share one recommendation and
                                        // reuse the status_pulse strings. 0 is blue/white and 1 is
                                        // light red.
                                        if (itemObj.has("recommendation")) {
                                            int recommendation = itemObj.get("recommendation").getAsInt();
                                            switch (recommendation) {
                                                case 0:


                                                    txvBodyCircumferencePercent01Status.setText(R.string.status_pulse_0);
                                                    txvBodyCircumferencePercent02Status.setText(R.string.status_pulse_0);

                                                    txvBodyCircumferencePercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvBodyCircumferencePercent02Status.setTextColor(getColor(R.color.detection_text_blue));

                                                    txvBodyCircumferenceValue01.setTextColor(getColor(R.color.default_color_white));
                                                    txvBodyCircumferenceValue02.setTextColor(getColor(R.color.default_color_white));
                                                    break;
                                                case 1:

                                                    txvBodyCircumferencePercent01Status.setText(R.string.status_pulse_1);
                                                    txvBodyCircumferencePercent02Status.setText(R.string.status_pulse_1);

                                                    txvBodyCircumferencePercent01Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBodyCircumferencePercent02Status.setTextColor(getColor(R.color.detection_text_light_red));

                                                    txvBodyCircumferenceValue01.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBodyCircumferenceValue02.setTextColor(getColor(R.color.detection_text_light_red));
                                                default:
                                                    break;
                                            }

                                        }

                                    }


                                } else if (itemCode.equals("kRhSk5")) {

                                    if (itemObj.has("data"))
                                    {
                                        JsonObject dataObj = itemObj.get("data").getAsJsonObject();
                                        if (dataObj.has("blood_glucose")) {
                                            String data = dataObj.get("blood_glucose").getAsString();
                                            if (!TextUtils.isEmpty(data))
                                                txvBloodGlucoseValue.setText(data);

                                        }
                                        // Blood glucose uses the same 0/1 scheme and status_pulse
                                        // strings as body temperature.
                                        if (itemObj.has("recommendation")) {
                                            int recommendation = itemObj.get("recommendation").getAsInt();
                                            switch (recommendation) {
                                                case 0:
                                                    txvBloodGlucosePercent01Status.setText(R.string.status_pulse_0);
                                                    txvBloodGlucosePercent01Status.setTextColor(getColor(R.color.detection_text_blue));
                                                    txvBloodGlucoseValue.setTextColor(getColor(R.color.default_color_white));
                                                    break;
                                                case 1:
                                                    txvBloodGlucosePercent01Status.setText(R.string.status_pulse_1);
                                                    txvBloodGlucosePercent01Status.setTextColor(getColor(R.color.detection_text_light_red));
                                                    txvBloodGlucoseValue.setTextColor(getColor(R.color.detection_text_light_red));
                                                    break;
                                                default:
                                                    break;
                                            }

                                        }

                                    }


                                } else if (itemCode.equals("i28Jh1")) {


                                }

                            }

                            // Runs after the loop so that the maximum across all items is used.
                            // Both header date views get the same text.
                            Date currentDate = new Date(mLastDetecionTime);
                            String currentStrDate = formatter.format(currentDate);
                            txvCurrentDate1.setText(currentStrDate);
                            txvCurrentDate2.setText(currentStrDate);
                        }

                    } else {

                        // Not-logged-in gives a short toast and keeps the screen. Any other error
                        // code opens the no-data dialog.
                        Utility.getErrMessage(retcode, null);
                        if (retcode == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(DetectionTotalReportActivityOld.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        } else {
                            // The dialog's only button closes this screen, so a user who gets no
                            // data returns to where they came from.
                            AlertDialog.Builder builder = new AlertDialog.Builder(DetectionTotalReportActivityOld.this);
                            builder.setTitle(getString(R.string.charder_no_data));
                            builder.setMessage(getString(R.string.charder_no_data_hint));
                            builder.setPositiveButton(
                                    getString(R.string.action_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                            final AlertDialog alertDialog = builder.create();
                            // The positive button exists only once the dialog is shown, so its
                            // colour is set in the show listener rather than right after create().
                            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    alertDialog
                                            .getButton(DialogInterface.BUTTON_POSITIVE)
                                            .setTextColor(Color.BLUE);
                                }
                            });
                            // A reply that arrives after the screen was closed shows no dialog.
                            if (alertDialog != null && !isFinishing())
                            {
                                alertDialog.show();
                            }
                            return;
                        }

                    }
                }


            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // Network failures are only logged; no dialog is shown, and the views keep their
                // current text.
                t.printStackTrace();
            }


        });


    }


    /**
     * Passes every key straight to the default handling, so Back behaves as the platform default.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }



}
