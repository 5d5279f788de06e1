/*
 * Shows thirteen fixed rows filled from the latest server results, with an optional comparison
 * against an earlier result picked on a history screen. onCreate builds the DetectionItem list
 * with "--" placeholders, binds it to FruitAdapter, wires listeners that open detail screens, and
 * then calls initReportData, whose asynchronous callback writes values, status texts and colors
 * into rows by position. A result from the history screen sets mSelected and calls
 * initCompareData, which keeps the newest record per device and passes current and earlier numbers
 * to compareValue. Row positions link the list order in onCreate, the adapter's view-type switch
 * and every index used in both callbacks.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetectionTotalReportActivity extends AppCompatActivity
{
    /**
     * Both date labels receive the same formatted text at the end of initReportData's success
     * path, so whichever header is visible shows the newest result date.
     */
    private TextView txvCurrentDate1;
    private TextView txvCurrentDate2;
    /**
     * Shows the date string handed back by the history screen; onActivityResult makes it visible
     * only while a comparison is selected and hides it again when mSelected is -1.
     */
    private TextView txvCompareDate;
    /**
     * List of the thirteen report rows; its adapter is the FruitAdapter created in onCreate over
     * mItemsList.
     */
    private RecyclerView rvContent;
    /**
     * Created in onCreate before any request is built; both initReportData and initCompareData
     * read its SSO id and token into the login object of the request.
     */
    public SharedAccount mAccount = null;

    private ImageView imvGlossary;
    private ImageView imvHistory;
    /**
     * Tapping this view finishes the activity; it is looked up as a TextView, so the layout must
     * declare it as one or the cast in onCreate fails.
     */
    private TextView imvCancel;

    /**
     * Header shown when no comparison is selected; rllTimeTitle2 is the header for comparison
     * mode, and every place that changes them sets one visible and the other invisible.
     */
    private RelativeLayout rllTimeTitle1;
    private RelativeLayout rllTimeTitle2;

    // For detection compare
    public static final String TAG_RECORD_TYPE = "TAG_RECORD_TYPE";
    /**
     * -1 means no comparison is selected; any other value comes from TAG_RECORD_TYPE in the
     * history result and switches the screen into comparison mode. It is also sent back to the
     * history screen as TAG_RECORD_DURATION.
     */
    private int mSelected = -1;
    /**
     * Key of the nested Bundle used in both directions: outgoing intents put their arguments under
     * it, and onActivityResult reads the returned arguments from it.
     */
    public static final String BUNDLE_RECORD = "BUNDLE_RECORD";

    /**
     * Day-precision format without an explicit locale; it parses each record's "date" field in
     * initReportData and formats mLastDetecionTime for the two date labels.
     */
    public final static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Epoch milliseconds of the newest record date seen so far; it starts at 0, only ever grows in
     * initReportData, and is passed to the history screen as TAG_RECORD_LAST_DATE_DURATION.
     */
    private long mLastDetecionTime = 0;

    /**
     * The key string is built by concatenation, so whatever fills the returned bundle has to use
     * this constant rather than a literal key name; TAG_COMPARE_ID below follows the same rule.
     */
    public static final String TAG_COMPARE_DATE = "TAG_COMPARE_DATE" + "TAG_COMPARE_DATE";
    public static final String TAG_COMPARE_ID = "TAG_COMPARE_DATE" + "TAG_COMPARE_ID";

    /**
     * Device id to newest data object from the last comparison response that held at least one
     * record; it is replaced with a new map on each such response, so entries from an older
     * selection never mix in.
     */
    private Map<String, JsonObject> mCompareData;
    
    /**
     * Second-precision format used only to compare the item_datetime strings of two records from
     * the same device, so the newer one is kept.
     */
    public static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

    /**
     * Mutable state for one row; the adapter changes these objects in place and then rebinds, so a
     * row looks like whatever its fields hold at bind time. Suffixes 01, 02 and 03 match the
     * first, second and third value columns, and a row fills only as many slots as its layout
     * shows.
     */
    public class DetectionItem
    {
        /**
         * Drawable resource id for the row icon, passed to setImageResource by every configure
         * method.
         */
        int iResourceId;
        /**
         * String resource id of the first title; bind passes it to setText(int), so it must be a
         * valid resource id. updateTitleByPosition can replace it, as both callbacks do for
         * position 12.
         */
        int iTitleId01;
        /**
         * Unit text beside the first value; it is set in onCreate and no method here changes it
         * later.
         */
        String sUnit01;
        /**
         * First value as display text; "--" marks no data, and initCompareData checks for that
         * marker before parsing this text back into a number, so any other text stored here must
         * be numeric.
         */
        String sValue01;
        /**
         * Text for the first percent view. In the one- and two-value layouts, bind overwrites that
         * view with the comparison result or "--", so only the three-value row keeps this text on
         * screen.
         */
        String sPercent01;
        /**
         * Comparison text slot used by the three-value layout; configureViewHolder3 writes this
         * first and then overwrites that view from fValue01 and fCompareValue01.
         */
        String sValuePercent01;
        /**
         * Sign text beside the comparison; bind writes it first and then clears the sign view to
         * "" whenever the float pair does not allow a comparison.
         */
        String sPercentSign01;
        /**
         * String resource id of the first status; 0 is displayed as "--", and any other value is
         * passed to setText(int) as a resource id.
         */
        int iStatus1;

        /**
         * Second-slot fields mirror the first ones and are read only by the two- and three-value
         * layouts.
         */
        int iTitleId02;
        String sUnit02;
        String sValue02;
        String sPercent02;
        String sValuePercent02;
        String sPercentSign02;
        int iStatus2;

        /**
         * Third-slot fields are read only by configureViewHolder3, which the switch uses for
         * position 5 alone.
         */
        int iTitleId03;
        String sUnit03;
        String sValue03;
        String sPercent03;
        String sValuePercent03;
        String sPercentSign03;
        int iStatus3;

        /**
         * View visibility constant applied to every percent container of the row;
         * updateCompareVisibility writes the same value into all rows at once.
         */
        int isCompareVisible = View.INVISIBLE;
        /**
         * Color resource id for all value texts of the row, resolved with getColor at bind time;
         * it stays white until a recommendation case changes it.
         */
        int valueColor = R.color.default_color_white;
        /**
         * Color resource id shared by every status text in the row, blue unless a recommendation
         * case picks another.
         */
        int statusColor = R.color.detection_text_blue;
        /**
         * Color resource id for the percent texts; only configureViewHolder3 reads it, and only
         * update3ItemPercentColorByPosition changes it.
         */
        int percentColor = R.color.default_color_white;
        /**
         * String resource id of the description in the title-and-description layout used by
         * positions 11 and 12; 0 for every other row.
         */
        int iDescription = 0;
        /**
         * Current numeric value for the comparison; -1 means unset, and because compareValue skips
         * any -1 argument, a real reading of exactly -1 can never be stored.
         */
        float fValue01 = -1;
        float fValue02 = -1;
        float fValue03 = -1;
        /**
         * Earlier value from the selected history result; -1 means no comparison, and
         * resetCompareValue returns all three to -1 before each new comparison is applied.
         */
        float fCompareValue01 = -1;
        float fCompareValue02 = -1;
        float fCompareValue03 = -1;

        /**
         * Click listeners attached to the value texts at bind time; a null entry leaves that text
         * with no click action.
         */
        View.OnClickListener value01OnClick = null;
        View.OnClickListener value02OnClick = null;
        View.OnClickListener value03OnClick = null;
    }

    public static final int Action_Endurance = 501;
    /**
     * The adapter receives this same list object, so edits made through adapter.mDetectionItemList
     * are the edits to this list; its order defines the thirteen row positions.
     */
    private List<DetectionItem> mItemsList = new ArrayList<DetectionItem>();

    /**
     * Opens the detail screen with record id 0; onCreate attaches it to both values of position 8.
     * Each detail listener below follows this pattern, differing only in the id it puts into the
     * nested bundle.
     */
    private View.OnClickListener mOnBMIPressure = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, ReportDetectionDetailActivity.class);
            Bundle args = new Bundle();
            args.putInt("TAG_RECORD_ID", 0);
            intent.putExtra(BUNDLE_RECORD, args);
            // SINGLE_TOP together with CLEAR_TOP makes Android reuse a detail screen already
            // running in this task, closing anything above it and delivering this intent to it,
            // instead of stacking a new copy; every launch in this class uses the pair except
            // mOnBloodGlucose.
            intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Record id 1; attached to both values of position 7.
     */
    private View.OnClickListener mOnBloodPressure = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, ReportDetectionDetailActivity.class);
            Bundle args = new Bundle();
            args.putInt("TAG_RECORD_ID", 1);
            intent.putExtra(BUNDLE_RECORD, args);
            intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Record id 2; attached to all three values of position 5, so each value of that row opens the
     * same detail page.
     */
    private View.OnClickListener mOnBreath = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, ReportDetectionDetailActivity.class);
            Bundle args = new Bundle();
            args.putInt("TAG_RECORD_ID", 2);
            intent.putExtra(BUNDLE_RECORD, args);
            intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Record id 3; attached to the first value of position 0.
     */
    private View.OnClickListener mOnSPO2 = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, ReportDetectionDetailActivity.class);
            Bundle args = new Bundle();
            args.putInt("TAG_RECORD_ID", 3);
            intent.putExtra(BUNDLE_RECORD, args);
            intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Record id 4; used for position 1 and also for the second value of position 0, so both open
     * the same detail page.
     */
    private View.OnClickListener mOnHeartRate = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, ReportDetectionDetailActivity.class);
            Bundle args = new Bundle();
            args.putInt("TAG_RECORD_ID", 4);
            intent.putExtra(BUNDLE_RECORD, args);
            intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Record id 5; attached to position 9.
     */
    private View.OnClickListener mOnSoftRate = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, ReportDetectionDetailActivity.class);
            Bundle args = new Bundle();
            args.putInt("TAG_RECORD_ID", 5);
            intent.putExtra(BUNDLE_RECORD, args);
            intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Record id 6; attached to position 6.
     */
    private View.OnClickListener mOnExePulse = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, ReportDetectionDetailActivity.class);
            Bundle args = new Bundle();
            args.putInt("TAG_RECORD_ID", 6);
            intent.putExtra(BUNDLE_RECORD, args);
            intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Record id 8; attached to the second value of position 10, while mOnPushups with id 7 serves
     * the first, so the ids run opposite to the declaration order.
     */
    private View.OnClickListener mOnSitups = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, ReportDetectionDetailActivity.class);
            Bundle args = new Bundle();
            args.putInt("TAG_RECORD_ID", 8);
            intent.putExtra(BUNDLE_RECORD, args);
            intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Record id 7; attached to the first value of position 10.
     */
    private View.OnClickListener mOnPushups = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, ReportDetectionDetailActivity.class);
            Bundle args = new Bundle();
            args.putInt("TAG_RECORD_ID", 7);
            intent.putExtra(BUNDLE_RECORD, args);
            intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Record id 10; attached to position 2.
     */
    private View.OnClickListener mOnBodyTemperature = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, ReportDetectionDetailActivity.class);
            Bundle args = new Bundle();
            args.putInt("TAG_RECORD_ID", 10);
            intent.putExtra(BUNDLE_RECORD, args);
            intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Opens a separate report screen with no argument bundle; attached to both values of position
     * 4.
     */
    private View.OnClickListener mOnBodyCircumference = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, BodyCircumferenceReportActivity.class);
            intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Record id 9; attached to position 3.
     */
    private View.OnClickListener mOnBloodGlucose = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, ReportDetectionDetailActivity.class);
            Bundle args = new Bundle();
            args.putInt("TAG_RECORD_ID", 9);
            intent.putExtra(BUNDLE_RECORD, args);
            // Sets no launch flags, so this detail screen starts with the default launch behaviour
            // rather than reusing a running instance.
            startActivity(intent);
        }
    };

    /**
     * Opens a separate report screen for position 11; that row's layout attaches value01OnClick to
     * both its title and its description.
     */
    private View.OnClickListener mOnSeeChader = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, CharderReportActivity.class);
            intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Opens a separate report screen for position 12, wired the same way as position 11.
     */
    private View.OnClickListener mOnSeeEyePicture = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(DetectionTotalReportActivity.this, EyePictureReportActivity.class);
            intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Created once in onCreate; every screen update from the two network callbacks and from
     * onStart and onActivityResult goes through it.
     */
    private FruitAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Requests a fade animation for the transition into this screen; it is called before
        // super.onCreate and the layout is set.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_total_report);

        // Must exist before initReportData runs at the end of onCreate, because the request
        // builder reads the session id and token from it.
        mAccount = new SharedAccount();

        rvContent = findViewById(R.id.rvContent);

        // Vertical linear layout, one row under another in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(layoutManager);

        // Position 0, a two-value row; initReportData fills it from the spo2 and pulse fields of
        // 5Miyx4 records.
        DetectionItem item = new DetectionItem();
        item.iResourceId = R.drawable.equipment_icon_wristpulseoximeter;
        item.iTitleId01 = R.string.detection_o2;
        item.sUnit01 = "%";
        item.sValue01 = "--";
        item.sPercent01 = "";
        item.sPercentSign01 = "";
        item.iStatus1 = 0;

        item.iTitleId02 = R.string.detection_o202;
        item.sUnit02 = "BPM";
        item.sValue02 = "--";
        item.sPercent02 = "";
        item.sPercentSign02 = "";
        item.iStatus2 = 0;
        mItemsList.add(item);

        // Position 1, a one-value row filled from the hr field of wLLlwN records.
        DetectionItem item1 = new DetectionItem();
        item1.iResourceId = R.drawable.equipment_icon_heartrate;
        item1.iTitleId01 = R.string.detection_heart;
        item1.sUnit01 = "BPM";
        item1.sValue01 = "--";
        item1.sPercent01 = "";
        item1.sPercentSign01 = "";
        item1.iStatus1 = 0;
        mItemsList.add(item1);

        // Position 2, a one-value row filled from the body_temperature field of VorKcv records.
        DetectionItem item2 = new DetectionItem();
        item2.iResourceId = R.drawable.equipment_icon_forehead;
        item2.iTitleId01 = R.string.detection_body_temperature;
        item2.sUnit01 = "°C";
        item2.sValue01 = "--";
        item2.sPercent01 = "";
        item2.sPercentSign01 = "";
        item2.iStatus1 = 0;
        mItemsList.add(item2);

        // Position 3, a one-value row filled from the blood_glucose field of kRhSk5 records.
        DetectionItem item3 = new DetectionItem();
        item3.iResourceId = R.drawable.equipment_icon_bloodsugar;
        item3.iTitleId01 = R.string.detection_blood_glucose;
        item3.sUnit01 = "mg/dL";
        item3.sValue01 = "--";
        item3.sPercent01 = "";
        item3.sPercentSign01 = "";
        item3.iStatus1 = 0;
        mItemsList.add(item3);

        // Position 4 despite the variable's number; a two-value row filled from the bust and
        // waistline fields of 6HnHay records.
        DetectionItem item12 = new DetectionItem();
        item12.iResourceId = R.drawable.equipment_icon_bodylength;
        item12.iTitleId01 = R.string.detection_bust;
        item12.sUnit01 = "cm";
        item12.sValue01 = "--";
        item12.sPercent01 = "";
        item12.sPercentSign01 = "";
        item12.iStatus1 = 0;

        item12.iTitleId02 = R.string.detection_waistline;
        item12.sUnit02 = "cm";
        item12.sValue02 = "--";
        item12.sPercent02 = "";
        item12.sPercentSign02 = "";
        item12.iStatus2 = 0;
        mItemsList.add(item12);

        // Position 5, the only three-value row; slots hold fev1, pef and fvc in that order, as
        // initReportData writes them, and it is the only row that starts with empty comparison
        // strings.
        DetectionItem item14 = new DetectionItem();
        item14.iResourceId = R.drawable.equipment_icon_spirometer;
        item14.iTitleId01 = R.string.detection_breath1;
        item14.sUnit01 = "L";
        item14.sValue01 = "--";
        item14.sPercent01 = "";
        item14.sValuePercent01 = "";
        item14.sPercentSign01 = "";
        item14.iStatus1 = 0;

        item14.iTitleId02 = R.string.detection_breath2;
        item14.sUnit02 = "L/S";
        item14.sValue02 = "--";
        item14.sPercent02 = "";
        item14.sValuePercent02 = "";
        item14.sPercentSign02 = "";
        item14.iStatus2 = 0;

        item14.iTitleId03 = R.string.detection_breath3;
        item14.sUnit03 = "L";
        item14.sValue03 = "--";
        item14.sPercent03 = "";
        item14.sValuePercent03 = "";
        item14.sPercentSign03 = "";
        item14.iStatus3 = 0;
        mItemsList.add(item14);

        // Position 6, a one-value row filled from the pulse field of NOQK5G records.
        DetectionItem item6 = new DetectionItem();
        item6.iResourceId = R.drawable.equipment_icon_heartandlung;
        item6.iTitleId01 = R.string.detection_pulse;
        item6.sUnit01 = "BPM";
        item6.sValue01 = "--";
        item6.sPercent01 = "";
        item6.sPercentSign01 = "";
        item6.iStatus1 = 0;
        mItemsList.add(item6);

        // Position 7, a two-value row filled from the SystolicPressure and DiastolicPressure
        // fields of 2miamU records.
        DetectionItem item7 = new DetectionItem();
        item7.iResourceId = R.drawable.equipment_icon_sphygmometer;
        item7.iTitleId01 = R.string.detection_systolic;
        item7.sUnit01 = "mmHG";
        item7.sValue01 = "--";
        item7.sPercent01 = "";
        item7.sPercentSign01 = "";
        item7.iStatus1 = 0;

        item7.iTitleId02 = R.string.detection_diastolic;
        item7.sUnit02 = "mmHG";
        item7.sValue02 = "--";
        item7.sPercent02 = "";
        item7.sPercentSign02 = "";
        item7.iStatus2 = 0;
        mItemsList.add(item7);

        // Position 8, a two-value row filled from the cm and kg fields of K6UW82 records, each
        // formatted to one decimal place.
        DetectionItem item5 = new DetectionItem();
        item5.iResourceId = R.drawable.equipment_icon_bodyheight;
        item5.iTitleId01 = R.string.detection_height;
        item5.sUnit01 = "cm";
        item5.sValue01 = "--";
        item5.sPercent01 = "";
        item5.sPercentSign01 = "";
        item5.iStatus1 = 0;

        item5.iTitleId02 = R.string.detection_weight;
        item5.sUnit02 = "KG";
        item5.sValue02 = "--";
        item5.sPercent02 = "";
        item5.sPercentSign02 = "";
        item5.iStatus2 = 0;
        mItemsList.add(item5);

        // Position 9, a one-value row filled from the value field of 9wDYFd records.
        DetectionItem item9 = new DetectionItem();
        item9.iResourceId = R.drawable.equipment_icon_seatedforwardbend;
        item9.iTitleId01 = R.string.detection_soft;
        item9.sUnit01 = "cm";
        item9.sValue01 = "--";
        item9.sPercent01 = "";
        item9.sPercentSign01 = "";
        item9.iStatus1 = 0;
        mItemsList.add(item9);

        // Position 10, a two-value row whose units come from a string resource, so they follow the
        // device language.
        DetectionItem item11 = new DetectionItem();
        item11.iResourceId = R.drawable.equipment_icon_pushup;
        item11.iTitleId01 = R.string.detection_exe1;
        item11.sUnit01 = getString(R.string.times);
        item11.sValue01 = "--";
        item11.sPercent01 = "";
        item11.sPercentSign01 = "";
        item11.iStatus1 = 0;

        item11.iTitleId02 = R.string.detection_exe2;
        item11.sUnit02 = getString(R.string.times);
        item11.sValue02 = "--";
        item11.sPercent02 = "";
        item11.sPercentSign02 = "";
        item11.iStatus2 = 0;
        mItemsList.add(item11);

        // Position 11 shows only an icon, a title and a description; it has no values, units or
        // statuses.
        DetectionItem item10 = new DetectionItem();
        item10.iResourceId = R.drawable.equipment_icon_bodycomposition;
        item10.iTitleId01 = R.string.detection_total1;
        item10.iDescription = R.string.detection_total2;
        mItemsList.add(item10);

        // Position 12, built like position 11; its title is replaced when a record with device id
        // i28Jh1 arrives.
        DetectionItem item13 = new DetectionItem();
        item13.iResourceId = R.drawable.equipment_icon_eyes;
        item13.iTitleId01 = R.string.detection_eye0;
        item13.iDescription = R.string.detection_eye2;
        mItemsList.add(item13);

        // The adapter wraps the list after all thirteen items are added; getItemCount assumes
        // exactly that many.
        adapter = new FruitAdapter(mItemsList);
        rvContent.setAdapter(adapter);

        txvCurrentDate1 = findViewById(R.id.txvCurrentDate1);
        txvCurrentDate2 = findViewById(R.id.txvCurrentDate2);
        txvCompareDate = findViewById(R.id.txvCompareDate);

        rllTimeTitle1 = findViewById(R.id.rllTimeTitle1);
        rllTimeTitle2 = findViewById(R.id.rllTimeTitle2);

        // Listener wiring by position. setItemClickEvent indexes mDetectionItemList directly, so
        // these positions must match the order of the list built above; a position beyond the list
        // would throw.
        adapter.setItemClickEvent(0, mOnSPO2, mOnHeartRate);
        adapter.setItemClickEvent(1, mOnHeartRate);
        adapter.setItemClickEvent(2, mOnBodyTemperature);
        adapter.setItemClickEvent(3, mOnBloodGlucose);
        adapter.setItemClickEvent(4, mOnBodyCircumference, mOnBodyCircumference);
        adapter.setItemClickEvent(5, mOnBreath, mOnBreath, mOnBreath);
        adapter.setItemClickEvent(6, mOnExePulse);
        adapter.setItemClickEvent(7, mOnBloodPressure, mOnBloodPressure);
        adapter.setItemClickEvent(8, mOnBMIPressure, mOnBMIPressure);
        adapter.setItemClickEvent(9, mOnSoftRate);
        adapter.setItemClickEvent(10, mOnPushups, mOnSitups);
        adapter.setItemClickEvent(11, mOnSeeChader);
        adapter.setItemClickEvent(12, mOnSeeEyePicture);

        // Tapping the cancel view simply finishes this activity.
        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // The history button starts the history screen for a result with request code 0, which
        // onActivityResult checks for.
        imvHistory = findViewById(R.id.imvHistory);
        imvHistory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(DetectionTotalReportActivity.this, DetectionDateListActivity.class);

                Bundle args = new Bundle();
                // Sends the current selection and the newest result time so the history screen can
                // start from the state this screen is in.
                args.putInt("TAG_RECORD_DURATION", mSelected);
                args.putLong("TAG_RECORD_LAST_DATE_DURATION", mLastDetecionTime);

                intent.putExtra(BUNDLE_RECORD, args);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 0);
            }
        });

        // The glossary button opens a screen launched without arguments.
        imvGlossary = findViewById(R.id.imvGlossary);
        imvGlossary.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(DetectionTotalReportActivity.this, ReportDetectionStandardListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Called last, after the adapter and the date labels are assigned, because its
        // asynchronous callback writes into both.
        initReportData();
    }

    /**
     * Handles only request code 0 with RESULT_OK; a cancelled history screen or any other request
     * leaves the selection, header and comparison values as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        String sSelectedDate = "";
        if (requestCode == 0 && resultCode == RESULT_OK)
        {
            // The returned arguments sit in a nested Bundle under BUNDLE_RECORD, mirroring how
            // this screen sent its own arguments.
            Bundle args = data.getBundleExtra(BUNDLE_RECORD);
            if (args != null)
            {
                // Bundle.getInt returns 0 for a missing key, so a bundle without TAG_RECORD_TYPE
                // turns comparison mode on with mSelected 0.
                mSelected = args.getInt(TAG_RECORD_TYPE);
                sSelectedDate = args.getString(TAG_COMPARE_DATE);
                // The TAG_COMPARE_ID value is sent as the unique_id of the comparison request,
                // naming the earlier result to fetch.
                String startTime = args.getString(TAG_COMPARE_ID);
                // The comparison request runs asynchronously; the visibility switch below takes
                // effect at once, and compared values appear when the response arrives.
                initCompareData(startTime);
            }

            // If args was null, mSelected keeps its previous value and sSelectedDate stays empty;
            // with an earlier selection still set, the else branch then shows an empty compare
            // date.
            if (mSelected == -1)
            {
                rllTimeTitle1.setVisibility(View.VISIBLE);
                txvCompareDate.setVisibility(View.INVISIBLE);
                rllTimeTitle2.setVisibility(View.INVISIBLE);
                adapter.updateCompareVisibility(View.INVISIBLE);
            }
            else
            {
                // Comparison mode: shows the picked date, swaps to the second header and shows the
                // percent containers in every row.
                txvCompareDate.setText(sSelectedDate);
                rllTimeTitle1.setVisibility(View.INVISIBLE);
                txvCompareDate.setVisibility(View.VISIBLE);
                rllTimeTitle2.setVisibility(View.VISIBLE);
                adapter.updateCompareVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs each time the screen becomes visible, including after returning from a detail screen,
     * and reapplies the header and percent visibility for the current mSelected. Unlike
     * onActivityResult it does not touch txvCompareDate.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if (mSelected == -1)
        {
            rllTimeTitle1.setVisibility(View.VISIBLE);
            rllTimeTitle2.setVisibility(View.INVISIBLE);
            adapter.updateCompareVisibility(View.INVISIBLE);
        }
        else
        {
            rllTimeTitle1.setVisibility(View.INVISIBLE);
            rllTimeTitle2.setVisibility(View.VISIBLE);
            adapter.updateCompareVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Adapter over the shared DetectionItem list; each update method changes fields of one row in
     * place and then calls notifyDataSetChanged, which rebinds every row. The view type equals the
     * position, so each position always gets the same layout.
     */
    public class FruitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * The same list object as the activity's mItemsList; initCompareData reads display strings
         * from it directly.
         */
        public List<DetectionItem> mDetectionItemList;

        public FruitAdapter(List<DetectionItem> mDetectionItemList)
        {
            this.mDetectionItemList = mDetectionItemList;
        }

        /**
         * Applies one visibility value to all rows; it is called with INVISIBLE when mSelected is
         * -1 and with VISIBLE in comparison mode.
         */
        public void updateCompareVisibility(int isCompareVisible)
        {
            for (int i = 0; i < mDetectionItemList.size(); i ++)
            {
                DetectionItem item = mDetectionItemList.get(i);
                item.isCompareVisible = isCompareVisible;
                mDetectionItemList.set(i, item);
            }

            // Rebinds all rows, because the stored visibility only reaches the views during
            // onBindViewHolder.
            notifyDataSetChanged();
        }

        /**
         * Shorter overloads pass -1 for titles they do not set, and the four-argument version
         * skips those, so only the given titles change.
         */
        public void updateTitleByPosition(int position, int iTitleId01)
        {
            updateTitleByPosition(position, iTitleId01, -1);
        }
        public void updateTitleByPosition(int position, int iTitleId01, int iTitleId02)
        {
            updateTitleByPosition(position, iTitleId01, iTitleId02, -1);
        }
        /**
         * -1 means keep the current title for slots 2 and 3; slot 1 is always replaced.
         */
        public void updateTitleByPosition(int position, int iTitleId01, int iTitleId02, int iTitleId03)
        {
            DetectionItem item = mDetectionItemList.get(position);
            item.iTitleId01 = iTitleId01;
            if (iTitleId02 != -1)
            {
                item.iTitleId02 = iTitleId02;
            }
            if (iTitleId03 != -1)
            {
                item.iTitleId03 = iTitleId03;
            }

            mDetectionItemList.set(position, item);

            notifyDataSetChanged();
        }

        /**
         * Shorter overloads pass "" for values they do not set; the full version skips empty
         * strings, so for example updateValueByPosition(9, "11") changes only the first slot.
         */
        public void updateValueByPosition(int position, String sValue01)
        {
            updateValueByPosition(position, sValue01, "");
        }

        public void updateValueByPosition(int position, String sValue01, String sValue02)
        {
            updateValueByPosition(position, sValue01, sValue02, "");
        }

        /**
         * The first value is always overwritten, while slots 2 and 3 change only for non-empty
         * strings, so "--" does overwrite and an empty string does not.
         */
        public void updateValueByPosition(int position, String sValue01, String sValue02, String sValue03)
        {
            DetectionItem item = mDetectionItemList.get(position);
            item.sValue01 = sValue01;
            if (!TextUtils.isEmpty(sValue02))
            {
                item.sValue02 = sValue02;
            }

            if (!TextUtils.isEmpty(sValue03))
            {
                item.sValue03 = sValue03;
            }
            mDetectionItemList.set(position, item);

            notifyDataSetChanged();
        }

        /**
         * The first percent text is always replaced, even with "", while slots 2 and 3 are kept
         * when the new text is empty.
         */
        public void updatePercentByPosition(int position, String sPercent01, String sPercent02, String sPercent03)
        {
            DetectionItem item = mDetectionItemList.get(position);
            item.sPercent01 = sPercent01;
            if (!TextUtils.isEmpty(sPercent02))
            {
                item.sPercent02 = sPercent02;
            }

            if (!TextUtils.isEmpty(sPercent03))
            {
                item.sPercent03 = sPercent03;
            }

            mDetectionItemList.set(position, item);

            notifyDataSetChanged();
        }

        /**
         * Sets the percent text color of one row; only the three-value layout reads it, so it has
         * a visible effect only at position 5.
         */
        public void update3ItemPercentColorByPosition(int position, int percentColor)
        {
            DetectionItem item = mDetectionItemList.get(position);
            item.percentColor = percentColor;
            mDetectionItemList.set(position, item);
            notifyDataSetChanged();
        }

        /**
         * One color for every value text in the row.
         */
        public void updateValueColorByPosition(int position, int valueColor)
        {
            DetectionItem item = mDetectionItemList.get(position);
            item.valueColor = valueColor;
            mDetectionItemList.set(position, item);
            notifyDataSetChanged();
        }
        /**
         * Shorter overloads pass -1 for statuses they do not set; the color always applies to
         * every status text in the row.
         */
        public void updateStatusByPosition(int position, int iStatus1, int statusColor)
        {
            updateStatusByPosition(position, iStatus1, -1, statusColor);
        }
        public void updateStatusByPosition(int position, int iStatus1, int iStatus2, int statusColor)
        {
            updateStatusByPosition(position, iStatus1, iStatus2, -1, statusColor);
        }
        /**
         * Slot 1 is always set; -1 keeps slots 2 and 3, so a one-status call leaves any second and
         * third status as they were.
         */
        public void updateStatusByPosition(int position, int iStatus1, int iStatus2, int iStatus3, int statusColor)
        {
            DetectionItem item = mDetectionItemList.get(position);
            item.iStatus1 = iStatus1;
            if (iStatus2 != -1)
            {
                item.iStatus2 = iStatus2;
            }

            if (iStatus3 != -1)
            {
                item.iStatus3 = iStatus3;
            }

            item.statusColor = statusColor;

            mDetectionItemList.set(position, item);

            notifyDataSetChanged();
        }

        /**
         * Shorter overloads pass null for listeners they do not set.
         */
        public void setItemClickEvent(int position, View.OnClickListener value01OnClick)
        {
            setItemClickEvent(position, value01OnClick, null, null);
        }

        public void setItemClickEvent(int position, View.OnClickListener value01OnClick, View.OnClickListener value02OnClick)
        {
            setItemClickEvent(position, value01OnClick, value02OnClick, null);
        }

        /**
         * Slot 1 is always replaced, while null for slots 2 and 3 keeps the existing listener
         * instead of clearing it.
         */
        public void setItemClickEvent(int position, View.OnClickListener value01OnClick, View.OnClickListener value02OnClick, View.OnClickListener value03OnClick)
        {
            DetectionItem item = mDetectionItemList.get(position);
            item.value01OnClick = value01OnClick;
            if (value02OnClick != null)
            {
                item.value02OnClick = value02OnClick;
            }

            if (value03OnClick != null)
            {
                item.value03OnClick = value03OnClick;
            }

            mDetectionItemList.set(position, item);

            notifyDataSetChanged();
        }

        /**
         * Clears every row's comparison before a new comparison is applied: comparison texts go
         * back to "--", signs to "", and all compare values to -1. Current fValue numbers are
         * kept, so bind shows "--" until compareValue supplies a new earlier value.
         */
        public void resetCompareValue()
        {
            for (int i = 0; i < mDetectionItemList.size(); i ++)
            {
                DetectionItem item = mDetectionItemList.get(i);
                item.sValuePercent01 = "--";
                item.sValuePercent02 = "--";
                item.sValuePercent03 = "--";
                item.sPercentSign01 = "";
                item.sPercentSign02 = "";
                item.sPercentSign03 = "";
                item.sValuePercent01 = "--";
                item.sValuePercent01 = "--";
                item.sValuePercent01 = "--";
                item.fCompareValue01 = -1;
                item.fCompareValue02 = -1;
                item.fCompareValue03 = -1;
                mDetectionItemList.set(i, item);
            }
            notifyDataSetChanged();
        }

        /**
         * Arguments come in pairs of current value then earlier value for each slot; the shorter
         * overloads fill the unused pairs with -1 so they are left untouched.
         */
        public void compareValue(int position, float fValue01, float fCompareValue01)
        {
            compareValue (position, fValue01, fCompareValue01, -1, -1, -1, -1);
        }

        public void compareValue(int position, float fValue01, float fCompareValue01, float fValue02, float fCompareValue02)
        {
            compareValue (position, fValue01, fCompareValue01, fValue02, fCompareValue02, -1, -1);
        }

        /**
         * Example: compareValue(9, 12, 10) stores fValue01 = 12 and fCompareValue01 = 10 and skips
         * every -1 argument, so slots 2 and 3 keep what they held.
         */
        public void compareValue(int position, float fValue01, float fCompareValue01, float fValue02, float fCompareValue02, float fValue03, float fCompareValue03)
        {
            DetectionItem item = mDetectionItemList.get(position);
            // -1 acts as "not supplied" for every argument, so a partial call can never clear a
            // slot; only resetCompareValue clears compare values.
            if (fValue01 != -1)
            {
                item.fValue01 = fValue01;
            }

            if (fValue02 != -1)
            {
                item.fValue02 = fValue02;
            }

            if (fValue03 != -1)
            {
                item.fValue03 = fValue03;
            }

            if (fCompareValue01 != -1)
            {
                item.fCompareValue01 = fCompareValue01;
            }

            if (fCompareValue02 != -1)
            {
                item.fCompareValue02 = fCompareValue02;
            }

            if (fCompareValue03 != -1)
            {
                item.fCompareValue03 = fCompareValue03;
            }
            mDetectionItemList.set(position, item);

            notifyDataSetChanged();
        }

        /**
         * The view type is the position, so each case list names positions: 0, 4, 7, 8 and 10 use
         * the two-value layout, 1, 2, 3, 6 and 9 the one-value layout, 5 the three-value layout,
         * and 11 and 12 fall to the default.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            //判断viewType是不同的类型，然后创建不同的ViewHolder
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType)
            {
                case 0:
                case 4:
                case 7:
                case 8:
                case 10:
                {
                    View view = inflater.inflate(R.layout.item_detection_total_2, parent, false);
                    return new ViewHolder2(view);
                }

                case 1:
                case 2:
                case 3:
                case 6:
                case 9:
                {
                    View view = inflater.inflate(R.layout.item_detection_total_1, parent, false);
                    return new ViewHolder1(view);
                }
                case 5:
                {
                    View view = inflater.inflate(R.layout.item_detection_total_3, parent, false);
                    return new ViewHolder3(view);
                }

                // Reached for positions 11 and 12 and for any other position not listed above.
                default:
                {
                    View view = inflater.inflate(R.layout.item_detection_total_next, parent, false);
                    return new ViewHolder4(view);
                }
            }
        }

        /**
         * Switches on the holder's own view type, which is the type it was created with, so each
         * cast matches the holder built for that layout in onCreateViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            //把数据放进ViewHolder中
            switch (holder.getItemViewType())
            {
                case 0:
                case 4:
                case 7:
                case 8:
                case 10:
                {
                    configureViewHolder2((ViewHolder2) holder, position);
                    break;
                }

                case 1:
                case 2:
                case 3:
                case 6:
                case 9:
                {
                    configureViewHolder1((ViewHolder1) holder, position);
                    break;
                }

                case 5:
                {
                    configureViewHolder3((ViewHolder3) holder, position);
                    break;
                }

                default:
                {
                    configureViewHolder4((ViewHolder4) holder, position);
                    break;
                }
            }
        }

        /**
         * Binds a one-value row: icon, title, unit, value, status text and colors, then the
         * comparison. The percent view receives sPercent01 first and is then overwritten by the
         * comparison result or "--".
         */
        private void configureViewHolder1(ViewHolder1 holder, int position)
        {
            holder.getImvIcon().setImageResource(mDetectionItemList.get(position).iResourceId);
            holder.getTxvTitle1().setText(mDetectionItemList.get(position).iTitleId01);
            holder.getTxvUnit1().setText(mDetectionItemList.get(position).sUnit01);
            holder.getTxvValue01().setText(mDetectionItemList.get(position).sValue01);
            holder.getTxvPercent01().setText(mDetectionItemList.get(position).sPercent01);
            holder.getTxvPercentSign01().setText(mDetectionItemList.get(position).sPercentSign01);

            // A status id of 0 shows the "--" placeholder instead of being treated as a resource
            // id.
            if (mDetectionItemList.get(position).iStatus1 == 0)
            {
                holder.getTxvStatus1().setText("--");
            }
            else
            {
                // setText(int) looks up a string resource, so any non-zero status must be a valid
                // string id.
                holder.getTxvStatus1().setText(mDetectionItemList.get(position).iStatus1);
            }

            // Shows or hides the percent container according to the comparison mode set through
            // updateCompareVisibility.
            holder.getRllPercent01().setVisibility(mDetectionItemList.get(position).isCompareVisible);

            // getColor turns the stored color resource ids into color values at bind time; the
            // activity's Context.getColor needs API level 23 or later.
            holder.getTxvValue01().setTextColor(getColor(mDetectionItemList.get(position).valueColor));
            holder.getTxvStatus1().setTextColor(getColor(mDetectionItemList.get(position).statusColor));

            // A comparison needs both the current and the earlier value; if either is still -1 the
            // percent shows "--" with no sign.
            if (mDetectionItemList.get(position).fValue01 == -1 || mDetectionItemList.get(position).fCompareValue01 == -1)
            {
                holder.getTxvPercent01().setText("--");
                holder.getTxvPercentSign01().setText("");
            }
            else
            {
                // Passes the current value first and the earlier one second;
                // Utility.setCompareValue writes its result into the percent and sign views.
                Utility.setCompareValue (holder.getTxvPercent01(), holder.getTxvPercentSign01(), mDetectionItemList.get(position).fValue01, mDetectionItemList.get(position).fCompareValue01);
            }

            // Only the value text is clickable here; a null listener leaves it without an action.
            holder.getTxvValue01().setOnClickListener(mDetectionItemList.get(position).value01OnClick);
        }

        /**
         * Binds a two-value row the same way as the one-value row, repeated for slot 2; both slots
         * share one value color and one status color.
         */
        private void configureViewHolder2(ViewHolder2 holder, int position)
        {
            holder.getImvIcon().setImageResource(mDetectionItemList.get(position).iResourceId);

            holder.getTxvTitle1().setText(mDetectionItemList.get(position).iTitleId01);
            holder.getTxvUnit1().setText(mDetectionItemList.get(position).sUnit01);
            holder.getTxvValue01().setText(mDetectionItemList.get(position).sValue01);
            holder.getTxvPercent01().setText(mDetectionItemList.get(position).sPercent01);
            holder.getTxvPercentSign01().setText(mDetectionItemList.get(position).sPercentSign01);

            holder.getTxvTitle2().setText(mDetectionItemList.get(position).iTitleId02);
            holder.getTxvUnit2().setText(mDetectionItemList.get(position).sUnit02);
            holder.getTxvValue02().setText(mDetectionItemList.get(position).sValue02);
            holder.getTxvPercent02().setText(mDetectionItemList.get(position).sPercent02);
            holder.getTxvPercentSign02().setText(mDetectionItemList.get(position).sPercentSign02);

            if (mDetectionItemList.get(position).iStatus1 == 0)
            {
                holder.getTxvStatus1().setText("--");
            }
            else
            {
                holder.getTxvStatus1().setText(mDetectionItemList.get(position).iStatus1);
            }

            if (mDetectionItemList.get(position).iStatus2 == 0)
            {
                holder.getTxvStatus2().setText("--");
            }
            else
            {
                holder.getTxvStatus2().setText(mDetectionItemList.get(position).iStatus2);
            }

            // Both percent containers follow the single visibility flag of the row.
            holder.getRllPercent01().setVisibility(mDetectionItemList.get(position).isCompareVisible);
            holder.getRllPercent02().setVisibility(mDetectionItemList.get(position).isCompareVisible);

            holder.getTxvValue01().setTextColor(getColor(mDetectionItemList.get(position).valueColor));
            holder.getTxvValue02().setTextColor(getColor(mDetectionItemList.get(position).valueColor));
            holder.getTxvStatus1().setTextColor(getColor(mDetectionItemList.get(position).statusColor));
            holder.getTxvStatus2().setTextColor(getColor(mDetectionItemList.get(position).statusColor));

            // Each slot is compared on its own, so one side can show a result while the other
            // shows "--", as happens at position 4 when only bust data is compared.
            if (mDetectionItemList.get(position).fValue01 == -1 || mDetectionItemList.get(position).fCompareValue01 == -1)
            {
                holder.getTxvPercent01().setText("--");
                holder.getTxvPercentSign01().setText("");
            }
            else
            {
                Utility.setCompareValue(holder.getTxvPercent01(), holder.getTxvPercentSign01(), mDetectionItemList.get(position).fValue01, mDetectionItemList.get(position).fCompareValue01);
            }

            if (mDetectionItemList.get(position).fValue02 == -1 || mDetectionItemList.get(position).fCompareValue02 == -1)
            {
                holder.getTxvPercent02().setText("--");
                holder.getTxvPercentSign02().setText("");
            }
            else
            {
                Utility.setCompareValue(holder.getTxvPercent02(), holder.getTxvPercentSign02(), mDetectionItemList.get(position).fValue02, mDetectionItemList.get(position).fCompareValue02);
            }

            // Each value text gets its own listener, which lets position 10 send its two values to
            // different detail pages.
            holder.getTxvValue01().setOnClickListener(mDetectionItemList.get(position).value01OnClick);
            holder.getTxvValue02().setOnClickListener(mDetectionItemList.get(position).value02OnClick);
        }

        /**
         * Binds the three-value row. Unlike the other layouts it has separate views: txvPercent
         * shows the sPercent text from updatePercentByPosition, and txvValuePercent shows the
         * comparison.
         */
        private void configureViewHolder3(ViewHolder3 holder, int position)
        {
            holder.getImvIcon().setImageResource(mDetectionItemList.get(position).iResourceId);

            holder.getTxvTitle1().setText(mDetectionItemList.get(position).iTitleId01);
            holder.getTxvUnit1().setText(mDetectionItemList.get(position).sUnit01);
            holder.getTxvValue01().setText(mDetectionItemList.get(position).sValue01);
            // Here sPercent texts stay on screen; initReportData fills them with values such as
            // "(62%)".
            holder.getTxvPercent01().setText(mDetectionItemList.get(position).sPercent01);
            holder.getTxvValuePercent01().setText(mDetectionItemList.get(position).sValuePercent01);
            holder.getTxvValuePercentSign01().setText(mDetectionItemList.get(position).sPercentSign01);

            holder.getTxvTitle2().setText(mDetectionItemList.get(position).iTitleId02);
            holder.getTxvUnit2().setText(mDetectionItemList.get(position).sUnit02);
            holder.getTxvValue02().setText(mDetectionItemList.get(position).sValue02);
            holder.getTxvPercent02().setText(mDetectionItemList.get(position).sPercent02);
            holder.getTxvValuePercent02().setText(mDetectionItemList.get(position).sValuePercent02);
            holder.getTxvValuePercentSign02().setText(mDetectionItemList.get(position).sPercentSign02);

            holder.getTxvTitle3().setText(mDetectionItemList.get(position).iTitleId03);
            holder.getTxvUnit3().setText(mDetectionItemList.get(position).sUnit03);
            holder.getTxvValue03().setText(mDetectionItemList.get(position).sValue03);
            holder.getTxvPercent03().setText(mDetectionItemList.get(position).sPercent03);
            holder.getTxvValuePercent03().setText(mDetectionItemList.get(position).sValuePercent03);
            holder.getTxvValuePercentSign03().setText(mDetectionItemList.get(position).sPercentSign03);

            if (mDetectionItemList.get(position).iStatus1 == 0)
            {
                holder.getTxvStatus1().setText("--");
            }
            else
            {
                holder.getTxvStatus1().setText(mDetectionItemList.get(position).iStatus1);
            }

            if (mDetectionItemList.get(position).iStatus2 == 0)
            {
                holder.getTxvStatus2().setText("--");
            }
            else
            {
                holder.getTxvStatus2().setText(mDetectionItemList.get(position).iStatus2);
            }

            if (mDetectionItemList.get(position).iStatus3 == 0)
            {
                holder.getTxvStatus3().setText("--");
            }
            else
            {
                holder.getTxvStatus3().setText(mDetectionItemList.get(position).iStatus3);
            }

            holder.getRllPercent01().setVisibility(mDetectionItemList.get(position).isCompareVisible);
            holder.getRllPercent02().setVisibility(mDetectionItemList.get(position).isCompareVisible);
            holder.getRllPercent03().setVisibility(mDetectionItemList.get(position).isCompareVisible);

            holder.getTxvValue01().setTextColor(getColor(mDetectionItemList.get(position).valueColor));
            holder.getTxvValue02().setTextColor(getColor(mDetectionItemList.get(position).valueColor));
            holder.getTxvValue03().setTextColor(getColor(mDetectionItemList.get(position).valueColor));

            holder.getTxvStatus1().setTextColor(getColor(mDetectionItemList.get(position).statusColor));
            holder.getTxvStatus2().setTextColor(getColor(mDetectionItemList.get(position).statusColor));
            holder.getTxvStatus3().setTextColor(getColor(mDetectionItemList.get(position).statusColor));

            // Only this layout uses percentColor, which is why initReportData recolors it only for
            // position 5.
            holder.getTxvPercent01().setTextColor(getColor(mDetectionItemList.get(position).percentColor));
            holder.getTxvPercent02().setTextColor(getColor(mDetectionItemList.get(position).percentColor));
            holder.getTxvPercent03().setTextColor(getColor(mDetectionItemList.get(position).percentColor));

            // Same comparison rule as the other layouts, written into the separate comparison
            // views so the sPercent text above is not overwritten.
            if (mDetectionItemList.get(position).fValue01 == -1 || mDetectionItemList.get(position).fCompareValue01 == -1)
            {
                holder.getTxvValuePercent01().setText("--");
                holder.getTxvValuePercentSign01().setText("");
            }
            else
            {
                Utility.setCompareValue(holder.getTxvValuePercent01(), holder.getTxvValuePercentSign01(), mDetectionItemList.get(position).fValue01, mDetectionItemList.get(position).fCompareValue01);
            }

            if (mDetectionItemList.get(position).fValue02 == -1 || mDetectionItemList.get(position).fCompareValue02 == -1)
            {
                holder.getTxvValuePercent02().setText("--");
                holder.getTxvValuePercentSign02().setText("");
            }
            else
            {
                Utility.setCompareValue(holder.getTxvValuePercent02(), holder.getTxvValuePercentSign02(), mDetectionItemList.get(position).fValue02, mDetectionItemList.get(position).fCompareValue02);
            }

            if (mDetectionItemList.get(position).fValue03 == -1 || mDetectionItemList.get(position).fCompareValue03 == -1)
            {
                holder.getTxvValuePercent03().setText("--");
                holder.getTxvValuePercentSign03().setText("");
            }
            else
            {
                Utility.setCompareValue(holder.getTxvValuePercent03(), holder.getTxvValuePercentSign03(), mDetectionItemList.get(position).fValue03, mDetectionItemList.get(position).fCompareValue03);
            }

            // All three values of position 5 share one listener, as wired in onCreate.
            holder.getTxvValue01().setOnClickListener(mDetectionItemList.get(position).value01OnClick);
            holder.getTxvValue02().setOnClickListener(mDetectionItemList.get(position).value02OnClick);
            holder.getTxvValue03().setOnClickListener(mDetectionItemList.get(position).value03OnClick);
        }

        /**
         * Binds the title-and-description rows; titles and descriptions are string resource ids,
         * and both texts open the row's first listener, so tapping either one has the same effect.
         */
        private void configureViewHolder4(ViewHolder4 holder, int position)
        {
            holder.getImvIcon().setImageResource(mDetectionItemList.get(position).iResourceId);
            holder.getTxvTitle().setText(mDetectionItemList.get(position).iTitleId01);
            holder.getTxvDescription().setText(mDetectionItemList.get(position).iDescription);
            holder.getTxvTitle().setOnClickListener(mDetectionItemList.get(position).value01OnClick);
            holder.getTxvDescription().setOnClickListener(mDetectionItemList.get(position).value01OnClick);
        }

        @Override
        public int getItemCount()
        {
            // Fixed at 13, matching the thirteen items added in onCreate; adding or removing a row
            // means changing both, or bind would ask the list for a position it does not have.
            return 13;
        }

        //根据position返回ViewType，用于指定创建哪个ViewHolder
        @Override
        public int getItemViewType(int position)
        {
            // Returning the position gives every row its own view type, so RecyclerView only
            // reuses a holder for the same position, and both switches above can pick layouts by
            // position.
            return position;
        }

        /**
         * Holder for the one-value layout; the constructor looks up every view once, and
         * configureViewHolder1 reads them through the getters.
         */
        class ViewHolder1 extends RecyclerView.ViewHolder
        {
            private ImageView imvIcon;
            private TextView txvTitle1;
            private TextView txvUnit1;
            private TextView txvValue01;
            private TextView txvPercent01;
            private TextView txvPercentSign01;
            private TextView txvStatus1;

            private LinearLayout rllPercent01;

            public ImageView getImvIcon()
            {
                return imvIcon;
            }

            public void setImvIcon(ImageView imvIcon)
            {
                this.imvIcon = imvIcon;
            }

            public TextView getTxvTitle1()
            {
                return txvTitle1;
            }

            public void setTxvTitle1(TextView txvTitle1)
            {
                this.txvTitle1 = txvTitle1;
            }

            public TextView getTxvUnit1()
            {
                return txvUnit1;
            }

            public void setTxvUnit1(TextView txvUnit1)
            {
                this.txvUnit1 = txvUnit1;
            }

            public TextView getTxvValue01()
            {
                return txvValue01;
            }

            public void setTxvValue01(TextView txvValue01)
            {
                this.txvValue01 = txvValue01;
            }

            public TextView getTxvPercent01()
            {
                return txvPercent01;
            }

            public void setTxvPercent01(TextView txvPercent01)
            {
                this.txvPercent01 = txvPercent01;
            }

            public TextView getTxvPercentSign01()
            {
                return txvPercentSign01;
            }

            public void setTxvPercentSign01(TextView txvPercentSign01)
            {
                this.txvPercentSign01 = txvPercentSign01;
            }

            public TextView getTxvStatus1()
            {
                return txvStatus1;
            }

            public void setTxvStatus1(TextView txvStatus1)
            {
                this.txvStatus1 = txvStatus1;
            }

            public LinearLayout getRllPercent01()
            {
                return rllPercent01;
            }

            public void setRllPercent01(LinearLayout rllPercent01)
            {
                this.rllPercent01 = rllPercent01;
            }

            /**
             * Every id looked up here must exist in the one-value row layout; a missing id leaves
             * a null field, and binding that row would then fail.
             */
            public ViewHolder1(View view)
            {
                super(view);

                imvIcon = (ImageView) view.findViewById(R.id.imvIcon);
                txvTitle1 = (TextView) view.findViewById(R.id.txvTitle1);
                txvUnit1 = (TextView) view.findViewById(R.id.txvUnit1);
                txvValue01 = (TextView) view.findViewById(R.id.txvValue01);
                txvPercent01 = (TextView) view.findViewById(R.id.txvPercent01);
                txvPercentSign01 = (TextView) view.findViewById(R.id.txvPercentSign01);
                txvStatus1 = (TextView) view.findViewById(R.id.txvStatus1);

                rllPercent01 = (LinearLayout) view.findViewById(R.id.rllPercent01);
            }
        }

        /**
         * Holder for the two-value layout, holding the one-value set of views for each of two
         * slots plus a percent container per slot.
         */
        class ViewHolder2 extends RecyclerView.ViewHolder
        {
            private ImageView imvIcon;
            private TextView txvTitle1;
            private TextView txvUnit1;
            private TextView txvValue01;
            private TextView txvPercent01;
            private TextView txvPercentSign01;
            private TextView txvStatus1;

            private TextView txvTitle2;
            private TextView txvUnit2;
            private TextView txvValue02;
            private TextView txvPercent02;
            private TextView txvPercentSign02;
            private TextView txvStatus2;

            private LinearLayout rllPercent01;
            private LinearLayout rllPercent02;

            public ImageView getImvIcon()
            {
                return imvIcon;
            }

            public void setImvIcon(ImageView imvIcon)
            {
                this.imvIcon = imvIcon;
            }

            public TextView getTxvTitle1()
            {
                return txvTitle1;
            }

            public void setTxvTitle1(TextView txvTitle1)
            {
                this.txvTitle1 = txvTitle1;
            }

            public TextView getTxvTitle2()
            {
                return txvTitle2;
            }

            public void setTxvTitle2(TextView txvTitle2)
            {
                this.txvTitle2 = txvTitle2;
            }

            public TextView getTxvUnit1()
            {
                return txvUnit1;
            }

            public void setTxvUnit1(TextView txvUnit1)
            {
                this.txvUnit1 = txvUnit1;
            }

            public TextView getTxvUnit2()
            {
                return txvUnit2;
            }

            public void setTxvUnit2(TextView txvUnit2)
            {
                this.txvUnit2 = txvUnit2;
            }

            public TextView getTxvValue01()
            {
                return txvValue01;
            }

            public void setTxvValue01(TextView txvValue01)
            {
                this.txvValue01 = txvValue01;
            }

            public TextView getTxvValue02()
            {
                return txvValue02;
            }

            public void setTxvValue02(TextView txvValue02)
            {
                this.txvValue02 = txvValue02;
            }

            public TextView getTxvPercent01()
            {
                return txvPercent01;
            }

            public void setTxvPercent01(TextView txvPercent01)
            {
                this.txvPercent01 = txvPercent01;
            }

            public TextView getTxvPercent02()
            {
                return txvPercent02;
            }

            public void setTxvPercent02(TextView txvPercent02)
            {
                this.txvPercent02 = txvPercent02;
            }

            public TextView getTxvPercentSign01()
            {
                return txvPercentSign01;
            }

            public void setTxvPercentSign01(TextView txvPercentSign01)
            {
                this.txvPercentSign01 = txvPercentSign01;
            }

            public TextView getTxvPercentSign02()
            {
                return txvPercentSign02;
            }

            public void setTxvPercentSign02(TextView txvPercentSign02)
            {
                this.txvPercentSign02 = txvPercentSign02;
            }

            public TextView getTxvStatus1()
            {
                return txvStatus1;
            }

            public void setTxvStatus1(TextView txvStatus1)
            {
                this.txvStatus1 = txvStatus1;
            }

            public TextView getTxvStatus2()
            {
                return txvStatus2;
            }

            public void setTxvStatus2(TextView txvStatus2)
            {
                this.txvStatus2 = txvStatus2;
            }

            public LinearLayout getRllPercent01()
            {
                return rllPercent01;
            }

            public void setRllPercent01(LinearLayout rllPercent01)
            {
                this.rllPercent01 = rllPercent01;
            }

            public LinearLayout getRllPercent02()
            {
                return rllPercent02;
            }

            public void setRllPercent02(LinearLayout rllPercent02)
            {
                this.rllPercent02 = rllPercent02;
            }

            /**
             * Looks up both slots' views from the two-value row layout; the same ids in a layout
             * are read for each slot by suffix.
             */
            public ViewHolder2(View view)
            {
                super(view);

                imvIcon = (ImageView) view.findViewById(R.id.imvIcon);
                txvTitle1 = (TextView) view.findViewById(R.id.txvTitle1);
                txvUnit1 = (TextView) view.findViewById(R.id.txvUnit1);
                txvValue01 = (TextView) view.findViewById(R.id.txvValue01);
                txvPercent01 = (TextView) view.findViewById(R.id.txvPercent01);
                txvPercentSign01 = (TextView) view.findViewById(R.id.txvPercentSign01);
                txvStatus1 = (TextView) view.findViewById(R.id.txvStatus1);

                txvTitle2 = (TextView) view.findViewById(R.id.txvTitle2);
                txvUnit2 = (TextView) view.findViewById(R.id.txvUnit2);
                txvValue02 = (TextView) view.findViewById(R.id.txvValue02);
                txvPercent02 = (TextView) view.findViewById(R.id.txvPercent02);
                txvPercentSign02 = (TextView) view.findViewById(R.id.txvPercentSign02);
                txvStatus2 = (TextView) view.findViewById(R.id.txvStatus2);

                rllPercent01 = (LinearLayout) view.findViewById(R.id.rllPercent01);
                rllPercent02 = (LinearLayout) view.findViewById(R.id.rllPercent02);
            }
        }

        /**
         * Holder for the three-value layout; each slot has both a percent text and a separate
         * comparison text with its sign, unlike the other holders.
         */
        class ViewHolder3 extends RecyclerView.ViewHolder
        {
            private ImageView imvIcon;
            private TextView txvTitle1;
            private TextView txvUnit1;
            private TextView txvValue01;
            private TextView txvPercent01;
            private TextView txvValuePercent01;
            private TextView txvValuePercentSign01;
            private TextView txvStatus1;

            private TextView txvTitle2;
            private TextView txvUnit2;
            private TextView txvValue02;
            private TextView txvPercent02;
            private TextView txvValuePercent02;
            private TextView txvValuePercentSign02;
            private TextView txvStatus2;

            private TextView txvTitle3;
            private TextView txvUnit3;
            private TextView txvValue03;
            private TextView txvPercent03;
            private TextView txvValuePercent03;
            private TextView txvValuePercentSign03;
            private TextView txvStatus3;

            private LinearLayout rllPercent01;
            private LinearLayout rllPercent02;
            private LinearLayout rllPercent03;

            public ImageView getImvIcon()
            {
                return imvIcon;
            }

            public void setImvIcon(ImageView imvIcon)
            {
                this.imvIcon = imvIcon;
            }

            public TextView getTxvTitle1()
            {
                return txvTitle1;
            }

            public void setTxvTitle1(TextView txvTitle1)
            {
                this.txvTitle1 = txvTitle1;
            }

            public TextView getTxvTitle2()
            {
                return txvTitle2;
            }

            public void setTxvTitle2(TextView txvTitle2)
            {
                this.txvTitle2 = txvTitle2;
            }

            public TextView getTxvTitle3()
            {
                return txvTitle3;
            }

            public void setTxvTitle3(TextView txvTitle3)
            {
                this.txvTitle3 = txvTitle3;
            }

            public TextView getTxvUnit1()
            {
                return txvUnit1;
            }

            public void setTxvUnit1(TextView txvUnit1)
            {
                this.txvUnit1 = txvUnit1;
            }

            public TextView getTxvUnit2()
            {
                return txvUnit2;
            }

            public void setTxvUnit2(TextView txvUnit2)
            {
                this.txvUnit2 = txvUnit2;
            }

            public TextView getTxvUnit3()
            {
                return txvUnit3;
            }

            public void setTxvUnit3(TextView txvUnit3)
            {
                this.txvUnit3 = txvUnit3;
            }

            public TextView getTxvValue01()
            {
                return txvValue01;
            }

            public void setTxvValue01(TextView txvValue01)
            {
                this.txvValue01 = txvValue01;
            }

            public TextView getTxvValue02()
            {
                return txvValue02;
            }

            public void setTxvValue02(TextView txvValue02)
            {
                this.txvValue02 = txvValue02;
            }

            public TextView getTxvValue03()
            {
                return txvValue03;
            }

            public void setTxvValue03(TextView txvValue03)
            {
                this.txvValue03 = txvValue03;
            }

            public TextView getTxvValuePercent01()
            {
                return txvValuePercent01;
            }

            public void setTxvValuePercent01(TextView txvValuePercent01)
            {
                this.txvValuePercent01 = txvValuePercent01;
            }

            public TextView getTxvValuePercent02()
            {
                return txvValuePercent02;
            }

            public void setTxvValuePercent02(TextView txvValuePercent02)
            {
                this.txvValuePercent02 = txvValuePercent02;
            }

            public TextView getTxvValuePercent03()
            {
                return txvValuePercent03;
            }

            public void setTxvValuePercent03(TextView txvValuePercent03)
            {
                this.txvValuePercent03 = txvValuePercent03;
            }

            public TextView getTxvValuePercentSign01()
            {
                return txvValuePercentSign01;
            }

            public void setTxvValuePercentSign01(TextView txvValuePercentSign01)
            {
                this.txvValuePercentSign01 = txvValuePercentSign01;
            }

            public TextView getTxvValuePercentSign02()
            {
                return txvValuePercentSign02;
            }

            public void setTxvValuePercentSign02(TextView txvValuePercentSign02)
            {
                this.txvValuePercentSign02 = txvValuePercentSign02;
            }

            public TextView getTxvValuePercentSign03()
            {
                return txvValuePercentSign03;
            }

            public void setTxvValuePercentSign03(TextView txvValuePercentSign03)
            {
                this.txvValuePercentSign03 = txvValuePercentSign03;
            }

            public TextView getTxvPercent01()
            {
                return txvPercent01;
            }

            public void setTxvPercent01(TextView txvPercent01)
            {
                this.txvPercent01 = txvPercent01;
            }

            public TextView getTxvPercent02()
            {
                return txvPercent02;
            }

            public void setTxvPercent02(TextView txvPercent02)
            {
                this.txvPercent02 = txvPercent02;
            }

            public TextView getTxvPercent03()
            {
                return txvPercent03;
            }

            public void setTxvPercent03(TextView txvPercent03)
            {
                this.txvPercent03 = txvPercent03;
            }

            public TextView getTxvStatus1()
            {
                return txvStatus1;
            }

            public void setTxvStatus1(TextView txvStatus1)
            {
                this.txvStatus1 = txvStatus1;
            }

            public TextView getTxvStatus2()
            {
                return txvStatus2;
            }

            public void setTxvStatus2(TextView txvStatus2)
            {
                this.txvStatus2 = txvStatus2;
            }

            public TextView getTxvStatus3()
            {
                return txvStatus3;
            }

            public void setTxvStatus3(TextView txvStatus3)
            {
                this.txvStatus3 = txvStatus3;
            }

            public LinearLayout getRllPercent01()
            {
                return rllPercent01;
            }

            public void setRllPercent01(LinearLayout rllPercent01)
            {
                this.rllPercent01 = rllPercent01;
            }

            public LinearLayout getRllPercent02()
            {
                return rllPercent02;
            }

            public void setRllPercent02(LinearLayout rllPercent02)
            {
                this.rllPercent02 = rllPercent02;
            }

            public LinearLayout getRllPercent03()
            {
                return rllPercent03;
            }

            public void setRllPercent03(LinearLayout rllPercent03)
            {
                this.rllPercent03 = rllPercent03;
            }

            /**
             * Looks up all three slots' views, including the separate comparison views that
             * configureViewHolder3 writes into.
             */
            public ViewHolder3(View view)
            {
                super(view);

                imvIcon = (ImageView) view.findViewById(R.id.imvIcon);
                txvTitle1 = (TextView) view.findViewById(R.id.txvTitle1);
                txvUnit1 = (TextView) view.findViewById(R.id.txvUnit1);
                txvValue01 = (TextView) view.findViewById(R.id.txvValue01);
                txvPercent01 = (TextView) view.findViewById(R.id.txvPercent01);
                txvValuePercent01 = (TextView) view.findViewById(R.id.txvValuePercent01);
                txvValuePercentSign01 = (TextView) view.findViewById(R.id.txvValuePercentSign01);
                txvStatus1 = (TextView) view.findViewById(R.id.txvStatus1);

                txvTitle2 = (TextView) view.findViewById(R.id.txvTitle2);
                txvUnit2 = (TextView) view.findViewById(R.id.txvUnit2);
                txvValue02 = (TextView) view.findViewById(R.id.txvValue02);
                txvPercent02 = (TextView) view.findViewById(R.id.txvPercent02);
                txvValuePercent02 = (TextView) view.findViewById(R.id.txvValuePercent02);
                txvValuePercentSign02 = (TextView) view.findViewById(R.id.txvValuePercentSign02);
                txvStatus2 = (TextView) view.findViewById(R.id.txvStatus2);

                txvTitle3 = (TextView) view.findViewById(R.id.txvTitle3);
                txvUnit3 = (TextView) view.findViewById(R.id.txvUnit3);
                txvValue03 = (TextView) view.findViewById(R.id.txvValue03);
                txvPercent03 = (TextView) view.findViewById(R.id.txvPercent03);
                txvValuePercent03 = (TextView) view.findViewById(R.id.txvValuePercent03);
                txvValuePercentSign03 = (TextView) view.findViewById(R.id.txvValuePercentSign03);
                txvStatus3 = (TextView) view.findViewById(R.id.txvStatus3);

                rllPercent01 = (LinearLayout) view.findViewById(R.id.rllPercent01);
                rllPercent02 = (LinearLayout) view.findViewById(R.id.rllPercent02);
                rllPercent03 = (LinearLayout) view.findViewById(R.id.rllPercent03);
            }
        }

        /**
         * Holder for the title-and-description layout used by positions 11 and 12; it has no
         * value, status or percent views.
         */
        class ViewHolder4 extends RecyclerView.ViewHolder
        {
            private ImageView imvIcon;
            private TextView txvTitle;
            private TextView txvDescription;

            public ImageView getImvIcon()
            {
                return imvIcon;
            }

            public void setImvIcon(ImageView imvIcon)
            {
                this.imvIcon = imvIcon;
            }

            public TextView getTxvTitle()
            {
                return txvTitle;
            }

            public void setTxvTitle(TextView txvTitle)
            {
                this.txvTitle = txvTitle;
            }

            public TextView getTxvDescription()
            {
                return txvDescription;
            }

            public void setTxvDescription(TextView txvDescription)
            {
                this.txvDescription = txvDescription;
            }

            /**
             * The title and description ids must exist in the layout, as configureViewHolder4 sets
             * text and listeners on both.
             */
            public ViewHolder4(View view)
            {
                super(view);

                imvIcon = (ImageView) view.findViewById(R.id.imvIcon);
                txvTitle = (TextView) view.findViewById(R.id.txvTitle);
                txvDescription = (TextView) view.findViewById(R.id.txvDescription);
            }
        }
    }

    /**
     * Fetches the earlier result named by startTime and turns it into comparison values. It sends
     * the app, login and request envelope, keeps the newest record per device id, clears old
     * comparisons and then, for each device, compares the value shown in its row with the earlier
     * one.
     */
    public void initCompareData(String startTime)
    {
        // The Retrofit instance comes from the shared AppController; each call builds a fresh API
        // proxy from it.
        GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());
        // Language and country are joined with an underscore; for example a device set to Chinese
        // in Taiwan gives "zh_TW" and takes the second override, while any other pair, such as
        // "zh_HK" or "en_US", keeps the default id.
        String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String languageId = "1033";
        switch (locale)
        {
            case "zh_CN":
                languageId = "2052";
                break;

            case "zh_TW":
                languageId = "1028";
                break;

            default:
                break;
        }
        app.addProperty("language_id", languageId);
        // The registration id stored in preferences identifies this installation in the app
        // object.
        app.addProperty("unique_id", Prefs.getPreference (this, "KEY_REGIST_UNIQUE_ID"));

        // The action "resultDetail" with content.unique_id asks for one specific earlier result,
        // whereas initReportData uses "latestResultDetail" with no content.
        JsonObject request = new JsonObject();
        request.addProperty("category", "smartPhysicalInspection");
        request.addProperty("action", "resultDetail");

        JsonObject content = new JsonObject();
        content.addProperty("unique_id", startTime);
        request.add("content", content);

        // Session id and token come from the SharedAccount created in onCreate.
        JsonObject login = new JsonObject ();
        login.addProperty("session_id", mAccount.getServiceSSOId ());
        login.addProperty("session_token", mAccount.getServiceSSOToken ());

        JsonObject param = new JsonObject();
        param.add("app", app);
        param.add("login", login);
        param.add("request", request);

        // enqueue runs the call in the background and delivers the callback later, so the activity
        // may be in any state when the response arrives.
        gyroApi.identityApi(param).enqueue(new Callback<GyroResponse>()
        {
            @Override
            public void onResponse (Call<GyroResponse> call, Response<GyroResponse> response)
            {
                // Retrofit returns a null body for unsuccessful HTTP responses, and in that case
                // nothing on screen changes.
                GyroResponse gyroResponse = response.body ();
                if (gyroResponse == null)
                {
                    return;
                }

                int result = gyroResponse.getResult ();
                if (result == Results.OK)
                {
                    // The response content must be a JSON array of records, each with
                    // device_unique_id and a data object.
                    JsonArray content = gyroResponse.getContent ().getAsJsonArray ();

                    // A null or empty array returns without resetting anything, so the previous
                    // comparison values and mCompareData stay as they were.
                    if (content != null && content.size() > 0)
                    {
                        mCompareData = new HashMap<> ();
                        for (int i = 0; i < content.size(); i ++)
                        {
                            JsonObject device = content.get(i).getAsJsonObject();
                            // Each record must carry device_unique_id and a data object, since
                            // both are read without a has() check.
                            String deviceID = device.get("device_unique_id").getAsString();

                            JsonObject compareData = device.get("data").getAsJsonObject();

                            // Keep only the newest record per device
                            JsonObject oldData = mCompareData.get(deviceID);
                            // Example: two records from one device with item_datetime 10:00:00 and
                            // then 09:00:00 on the same day; the second parses earlier, newData is
                            // not greater, and the 10:00:00 data stays in the map.
                            if (oldData != null && compareData.has("item_datetime") && oldData.has("item_datetime"))
                            {
                                String newDataStr = compareData.get ("item_datetime").getAsString ();
                                String oldDataStr = oldData.get ("item_datetime").getAsString ();
                                long newData = 0;
                                long oldData1 = 0;
                                // If the new timestamp fails to parse, both longs stay 0, the test
                                // below is false and the stored record wins; if only the old one
                                // fails, newData is positive and the new record replaces it.
                                try
                                {
                                    newData = TIME_FORMATTER.parse (newDataStr).getTime ();
                                    oldData1 = TIME_FORMATTER.parse (oldDataStr).getTime ();
                                }
                                catch (ParseException e)
                                {
                                    e.printStackTrace ();
                                }

                                // Equal timestamps keep the record stored first.
                                if (newData > oldData1)
                                {
                                    mCompareData.put (deviceID, compareData);
                                }
                            }
                            else
                            {
                                // Reached for a device's first record and whenever either record
                                // lacks item_datetime; in that case the later array entry simply
                                // overwrites the earlier one.
                                mCompareData.put (deviceID, compareData);
                            }

                        }
                        // Reset comes before applying, so rows whose device is missing from this
                        // response show "--" rather than a comparison from an older selection.
                        adapter.resetCompareValue();

                        // HashMap order is unspecified, but each device id below updates a
                        // different position, so the iteration order does not change the result.
                        for (Map.Entry<String, JsonObject> entry: mCompareData.entrySet())
                        {
                            JsonObject data = entry.getValue();

                            // Position 0: compares spo2 and pulse only if both values shown in the
                            // row are real numbers rather than "--".
                            if (entry.getKey().equals("5Miyx4"))
                            {
                                if (data.has("spo2") && data.has("pulse"))
                                {
                                    if (!adapter.mDetectionItemList.get(0).sValue01.equals ("--") && !adapter.mDetectionItemList.get(0).sValue02.equals ("--"))
                                    {
                                        int oxygen = data.get ("spo2").getAsInt ();
                                        // The text shown in row 0 must parse as an integer, so a
                                        // decimal value there would make Integer.parseInt throw
                                        // inside the callback.
                                        int oldOxygen = Integer.parseInt (adapter.mDetectionItemList.get(0).sValue01);
                                        int pulse = data.get ("pulse").getAsInt ();
                                        int oldPulse = Integer.parseInt (adapter.mDetectionItemList.get(0).sValue02);
                                        // Current values from the screen go first in each pair and
                                        // earlier values second, e.g. shown 98 against earlier 96
                                        // gives compareValue(0, 98, 96, pulse pair).
                                        adapter.compareValue (0, oldOxygen, oxygen, oldPulse, pulse);
                                    }
                                }
                            }
                            else if (entry.getKey().equals("9wDYFd"))
                            {
                                // Position 9: compares the single value field when the row shows a
                                // number.
                                if (data.has("value"))
                                {
                                    if (!adapter.mDetectionItemList.get(9).sValue01.equals ("--"))
                                    {
                                        int step = data.get ("value").getAsInt ();
                                        int oldStep = Integer.parseInt (adapter.mDetectionItemList.get(9).sValue01);
                                        adapter.compareValue (9, oldStep, step);
                                    }
                                }
                            }
                            else if (entry.getKey().equals("wLLlwN"))
                            {
                                // Position 1: compares hr against the shown heart value.
                                if (data.has("hr"))
                                {
                                    if (!adapter.mDetectionItemList.get(1).sValue01.equals ("--"))
                                    {
                                        int pulse = data.get ("hr").getAsInt ();
                                        int oldPulse = Integer.parseInt (adapter.mDetectionItemList.get(1).sValue01);
                                        adapter.compareValue (1, oldPulse, pulse);
                                    }
                                }
                            }
                            else if (entry.getKey().equals("DZZa7U"))
                            {
                                // Position 5 needs all three fields in the record and all three
                                // shown values before any slot is compared.
                                if (data.has("fvc") && data.has("fev1") && data.has("pef"))
                                {
                                    if (!adapter.mDetectionItemList.get(5).sValue01.equals ("--") && !adapter.mDetectionItemList.get(5).sValue02.equals ("--") && !adapter.mDetectionItemList.get(5).sValue03.equals ("--"))
                                    {
                                        float fev1 = data.get ("fev1").getAsFloat ();
                                        float oldFev1 = Float.parseFloat (adapter.mDetectionItemList.get(5).sValue01);
                                        float pef = data.get ("pef").getAsFloat ();
                                        float oldPef = Float.parseFloat (adapter.mDetectionItemList.get(5).sValue02);
                                        float fvc = data.get ("fvc").getAsFloat ();
                                        float oldFvc = Float.parseFloat (adapter.mDetectionItemList.get(5).sValue03);
                                        // The slot order fev1, pef, fvc matches the order in which
                                        // initReportData writes the values, so each earlier number
                                        // meets its own current number.
                                        adapter.compareValue (5, oldFev1, fev1, oldPef, pef, oldFvc, fvc);
                                    }
                                }
                            }
                            else if (entry.getKey().equals("NOQK5G"))
                            {
                                // Position 6 compares the pulse field of its own device's record.
                                if (data.has("pulse"))
                                {
                                    if (!adapter.mDetectionItemList.get(6).sValue01.equals ("--"))
                                    {
                                        int step = data.get ("pulse").getAsInt ();
                                        int oldStep = Integer.parseInt (adapter.mDetectionItemList.get(6).sValue01);
                                        adapter.compareValue (6, oldStep, step);
                                    }
                                }
                            }
                            else if (entry.getKey().equals("2miamU"))
                            {
                                // Position 7: both pressures must be present in the record and
                                // shown in the row.
                                if (data.has("SystolicPressure") && data.has("DiastolicPressure"))
                                {
                                    if (!adapter.mDetectionItemList.get(7).sValue01.equals ("--") && !adapter.mDetectionItemList.get(7).sValue02.equals ("--"))
                                    {
                                        float systolicPressure = data.get ("SystolicPressure").getAsFloat ();
                                        float oldSystolicPressure = Float.parseFloat (adapter.mDetectionItemList.get(7).sValue01);
                                        float diastolicPressure = data.get ("DiastolicPressure").getAsFloat ();
                                        float oldDiastolicPressure = Float.parseFloat (adapter.mDetectionItemList.get(7).sValue02);
                                        adapter.compareValue (7, oldSystolicPressure, systolicPressure, oldDiastolicPressure, diastolicPressure);
                                    }
                                }
                            }
                            else if (entry.getKey().equals("K6UW82"))
                            {
                                if (data.has("cm") && data.has("kg"))
                                {
                                    // Values shown in row 8 were formatted with one decimal place
                                    // and a dot separator, so Float.parseFloat reads them back,
                                    // e.g. "175.2" becomes 175.2.
                                    if (!adapter.mDetectionItemList.get(8).sValue01.equals ("--") && !adapter.mDetectionItemList.get(8).sValue02.equals ("--"))
                                    {
                                        float height = data.get ("cm").getAsFloat ();
                                        float oldHeight = Float.parseFloat (adapter.mDetectionItemList.get(8).sValue01);
                                        float weight = data.get ("kg").getAsFloat ();
                                        float oldWeight = Float.parseFloat (adapter.mDetectionItemList.get(8).sValue02);

                                        adapter.compareValue (8, oldHeight, height, oldWeight, weight);
                                    }
                                }
                            }
                            else if (entry.getKey().equals("VorKcv"))
                            {
                                // Position 2: compares body_temperature against the shown value.
                                if (data.has("body_temperature"))
                                {
                                    if (!adapter.mDetectionItemList.get(2).sValue01.equals ("--"))
                                    {
                                        float bodyTemperature = data.get ("body_temperature").getAsFloat ();
                                        float oldBodyTemperature = Float.parseFloat (adapter.mDetectionItemList.get(2).sValue01);
                                        adapter.compareValue (2, oldBodyTemperature, bodyTemperature);
                                    }
                                }
                            }
                            else if (entry.getKey().equals("i28Jh1"))
                            {
                                // This device only swaps position 12's title; it has no numbers to
                                // compare.
                                adapter.updateTitleByPosition(12, R.string.detection_eye1);
                            }
                            else if (entry.getKey().equals("6HnHay"))
                            {
                                // Position 4 accepts a partial comparison: each side is compared
                                // only if the record has it and the row shows a number, and any
                                // side left at -1 is skipped by compareValue.
                                float oldBust = -1;
                                float bust = -1;
                                float oldWaistline = -1;
                                float waistline = -1;

                                // Both sides available: bust and waistline are compared together
                                // in one call.
                                if (data.has("bust") && !adapter.mDetectionItemList.get(4).sValue01.equals("--")
                                        && data.has("waistline") && !adapter.mDetectionItemList.get(4).sValue02.equals("--"))
                                {
                                    oldBust = Float.parseFloat (adapter.mDetectionItemList.get(4).sValue01);
                                    bust = data.get ("bust").getAsFloat ();

                                    oldWaistline = Float.parseFloat (adapter.mDetectionItemList.get(4).sValue02);
                                    waistline = data.get ("waistline").getAsFloat ();
                                }
                                else
                                {
                                    // Otherwise each side is checked on its own; for example bust
                                    // present with row 4 showing "85" and no waistline gives
                                    // compareValue(4, 85, bust, -1, -1), which updates slot 1
                                    // only.
                                    if (data.has("bust") && !adapter.mDetectionItemList.get(4).sValue01.equals("--"))
                                    {
                                        oldBust = Float.parseFloat (adapter.mDetectionItemList.get(4).sValue01);
                                        bust = data.get ("bust").getAsFloat ();
                                    }

                                    if (data.has("waistline") && !adapter.mDetectionItemList.get(4).sValue02.equals("--"))
                                    {
                                        oldWaistline = Float.parseFloat (adapter.mDetectionItemList.get(4).sValue02);
                                        waistline = data.get ("waistline").getAsFloat ();
                                    }
                                }

                                // Always called; when neither side qualifies every argument is -1,
                                // nothing changes, and the reset above leaves the row showing
                                // "--".
                                adapter.compareValue (4, oldBust, bust, oldWaistline, waistline);
                            }
                            else if (entry.getKey().equals("kRhSk5"))
                            {
                                // Position 3: compares blood_glucose against the shown value.
                                if (data.has("blood_glucose"))
                                {
                                    if (!adapter.mDetectionItemList.get(3).sValue01.equals ("--"))
                                    {
                                        float glucose = data.get ("blood_glucose").getAsFloat ();
                                        float oldGlucose = Float.parseFloat (adapter.mDetectionItemList.get(3).sValue01);
                                        adapter.compareValue (3, oldGlucose, glucose);
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Any result other than OK lands here; only the not-logged-in case produces a
                    // message on screen.
                    Utility.getErrMessage (result, null);

                    // An invalid session shows a short toast, and the screen stays open with its
                    // current values.
                    if (result == Results.Error_UserNotLoggedIn)
                    {
                        Toast.makeText(DetectionTotalReportActivity.this, getText (R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A network failure only prints the stack trace; the previous comparison state is left
            // in place.
            @Override
            public void onFailure (Call<GyroResponse> call, Throwable t)
            {
                t.printStackTrace();
            }
        });
    }

    /**
     * Parses a fixed JSON literal into an array shaped like the response content that
     * initReportData reads: records with device_unique_id, date, data and recommendation.
     */
    public JsonArray fakeReportData ()
    {
        JsonParser parser = new JsonParser ();
        JsonArray array = (JsonArray) parser.parse("[{\"device_unique_id\":\"DZZa7U\",\"date\":\"2019-11-13\",\"data\":{\"estimate_FVC\":\"4.15\",\"estimate_FEV1\":\"3.37\",\"estimate_PEF\":\"8.44\",\"item_datetime\":\"202019-11-13 16:28:05\",\"fvc\":\"2.57\",\"fev1\":\"2.35\",\"pef\":\"5.77\",\"fev1_fvc\":\"91.4\",\"FVC_percent\":\"62\",\"FEV1_percent\":\"70\",\"PEF_percent\":\"68\"},\"recommendation\":4},{\"device_unique_id\":\"5Miyx4\",\"date\":\"2019-11-13\",\"data\":{\"item_datetime\":\"2019-11-13 18:44:50\",\"spo2\":\"98\",\"pulse\":\"80\"},\"recommendation\":0},{\"device_unique_id\":\"wLLlwN\",\"date\":\"2019-11-13\",\"data\":{\"hr\":\"72\"},\"recommendation\":1},{\"device_unique_id\":\"NOQK5G\",\"date\":\"2019-11-13\",\"data\":{\"item_datetime\":\"2019-11-13 18:46:26\",\"spo2\":\"99\",\"pulse\":\"91\"},\"recommendation\":3},{\"device_unique_id\":\"kRhSk5\",\"date\":\"2019-11-13\",\"data\":{\"item_datetime\":\"2019-11-13 18:46:26\",\"blood_glucose\":\"75\"},\"recommendation\":1},{\"device_unique_id\":\"6HnHay\",\"date\":\"2019-11-13\",\"data\":{\"item_datetime\":\"2019-11-13 18:46:26\",\"waistline\":\"105\",\"bust\":\"85\"},\"recommendation\":1},{\"device_unique_id\":\"VorKcv\",\"date\":\"2019-11-13\",\"data\":{\"item_datetime\":\"2019-11-13 18:46:26\",\"body_temperature\":\"105\"},\"recommendation\":1},{\"device_unique_id\":\"K6UW82\",\"date\":\"2019-11-13\",\"data\":{\"item_datetime\":\"2019-11-13 18:46:26\",\"cm\":\"175.2\",\"kg\":\"75.3\"},\"recommendation\":2},{\"device_unique_id\":\"2miamU\",\"date\":\"2019-11-13\",\"data\":{\"item_datetime\":\"2019-11-13 18:46:26\",\"SystolicPressure\":\"140\",\"DiastolicPressure\":\"75\"},\"recommendation\":2},{\"device_unique_id\":\"9wDYFd\",\"date\":\"2019-11-13\",\"data\":{\"item_datetime\":\"2019-11-13 18:46:26\",\"value\":\"11\"},\"recommendation\":2}]");
        return array;
    }

    /**
     * Loads the latest results and fills the rows. It builds the same app, locale and login
     * envelope as initCompareData, with action "latestResultDetail" and no content object, then
     * maps each record to a row by device id and finally writes the newest record date into both
     * labels.
     */
    public void initReportData()
    {
        GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());
        String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String languageId = "1033";
        switch (locale)
        {
            case "zh_CN":
                languageId = "2052";
                break;

            case "zh_TW":
                languageId = "1028";
                break;

            default:
                break;
        }
        app.addProperty("language_id", languageId);
        app.addProperty("unique_id", Prefs.getPreference (this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject request = new JsonObject();
        request.addProperty("category", "smartPhysicalInspection");
        // No content object is sent, so the server decides which results count as latest.
        request.addProperty("action", "latestResultDetail");

        JsonObject login = new JsonObject ();
        login.addProperty("session_id", mAccount.getServiceSSOId ());
        login.addProperty("session_token", mAccount.getServiceSSOToken ());

        JsonObject param = new JsonObject();
        param.add("app", app);
        param.add("login", login);
        param.add("request", request);

        // Asynchronous, like the comparison call; until the response arrives every row keeps its
        // "--" placeholders.
        gyroApi.identityApi(param).enqueue(new Callback<GyroResponse>()
        {
            @Override
            public void onResponse (Call<GyroResponse> call, Response<GyroResponse> response)
            {
                // A null body, as Retrofit gives for unsuccessful HTTP responses, leaves the
                // screen unchanged, with no dialog.
                GyroResponse gyroResponse = response.body ();
                if (gyroResponse == null)
                {
                    return;
                }

                int result = gyroResponse.getResult ();
                if (result == Results.OK)
                {
                    // The content is expected to be a JSON array of per-device records.
                    JsonArray content = gyroResponse.getContent ().getAsJsonArray ();

                    // A null array skips everything, including the date labels; an empty array
                    // skips the loop but still sets both labels from mLastDetecionTime.
                    if (content != null)
                    {
                        for (int i = 0; i < content.size(); i ++)
                        {
                            JsonObject device = content.get(i).getAsJsonObject();
                            // Each record must carry "date" and "device_unique_id" strings, as
                            // both are read without a has() check.
                            String date = device.get("date").getAsString();
                            long time = 0;
                            try
                            {
                                // A date that fails to parse leaves time at 0, so that record can
                                // never raise mLastDetecionTime.
                                time = formatter.parse(date).getTime();
                            }
                            catch (ParseException e)
                            {
                                e.printStackTrace();
                            }

                            // Keeps the maximum over all records, so the labels show the newest
                            // date no matter the array order.
                            if (time > mLastDetecionTime)
                            {
                                mLastDetecionTime = time;
                            }

                            String deviceID = device.get("device_unique_id").getAsString();
                            // Position 0: values are written only when both fields are present and
                            // non-empty, so one missing side leaves both slots at "--".
                            if (deviceID.equals("5Miyx4"))
                            {
                                if (device.has("data"))
                                {
                                    JsonObject data = device.get("data").getAsJsonObject();
                                    if (data.has("spo2") && data.has("pulse"))
                                    {
                                        // Oxygen
                                        String oxygen = data.get("spo2").getAsString();
                                        // Pulse
                                        String pulse = data.get("pulse").getAsString();

                                        if (!TextUtils.isEmpty(oxygen) && !TextUtils.isEmpty(pulse))
                                        {
                                            adapter.updateValueByPosition(0, oxygen, pulse);
                                        }
                                    }

                                    // The recommendation is read whenever the record has data,
                                    // even if the values above were missing, so a row can show a
                                    // status next to "--" values.
                                    if (device.has("recommendation"))
                                    {
                                        int recommendation = device.get("recommendation").getAsInt();
                                        // Two known levels: 0 gives a blue status with white
                                        // values, 1 a light-red status and light-red values; both
                                        // slots get the same status string. Any other number
                                        // changes nothing.
                                        switch (recommendation)
                                        {
                                            case 0:
                                                adapter.updateStatusByPosition(0, R.string.status_o2_0, R.string.status_o2_0, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(0, R.color.default_color_white);
                                                break;

                                            case 1:
                                                adapter.updateStatusByPosition(0, R.string.status_o2_1, R.string.status_o2_1, R.color.detection_text_light_red);
                                                adapter.updateValueColorByPosition(0, R.color.detection_text_light_red);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            else if (deviceID.equals("9wDYFd"))
                            {
                                // Position 9: a single value field; an empty string leaves the row
                                // at "--".
                                if (device.has("data"))
                                {
                                    JsonObject data = device.get("data").getAsJsonObject();
                                    if (data.has("value"))
                                    {
                                        // Value
                                        String value = data.get("value").getAsString();

                                        if (!TextUtils.isEmpty(value))
                                        {
                                            adapter.updateValueByPosition(9, value);
                                        }
                                    }

                                    if (device.has("recommendation"))
                                    {
                                        int recommendation = device.get("recommendation").getAsInt();
                                        // Five levels: 0 and 1 color the status and value light
                                        // red or light yellow, while 2, 3 and 4 keep white values
                                        // with a blue status and differ only in text.
                                        switch (recommendation)
                                        {
                                            case 0:
                                                adapter.updateStatusByPosition(9, R.string.status_soft_0, R.color.detection_text_light_red);
                                                adapter.updateValueColorByPosition(9, R.color.detection_text_light_red);
                                                break;

                                            case 1:
                                                adapter.updateStatusByPosition(9, R.string.status_soft_1, R.color.detection_text_light_yellow);
                                                adapter.updateValueColorByPosition(9, R.color.detection_text_light_yellow);
                                                break;

                                            case 2:
                                                adapter.updateStatusByPosition(9, R.string.status_soft_2, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(9, R.color.default_color_white);
                                                break;

                                            case 3:
                                                adapter.updateStatusByPosition(9, R.string.status_soft_3, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(9, R.color.default_color_white);
                                                break;

                                            case 4:
                                                adapter.updateStatusByPosition(9, R.string.status_soft_4, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(9, R.color.default_color_white);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            else if (deviceID.equals("DZZa7U"))
                            {
                                // FVC(L), FVC_percent%
                                // FEV1(L), FEV1_percent%
                                // PEF(L/S), PEF_percent%

                                if (device.has("data"))
                                {
                                    // Position 5: all three values are written only when fvc, fev1
                                    // and pef are all present and non-empty; otherwise the three
                                    // slots keep what they had.
                                    JsonObject data = device.get("data").getAsJsonObject();
                                    if (data.has("fvc") && data.has("fev1") && data.has("pef"))
                                    {
                                        // fvc
                                        String fvc = data.get("fvc").getAsString();
                                        // fev1
                                        String fev1 = data.get("fev1").getAsString();
                                        // pef
                                        String pef = data.get("pef").getAsString();

                                        if (!TextUtils.isEmpty(fvc) && !TextUtils.isEmpty(fev1) && !TextUtils.isEmpty(pef))
                                        {
                                            // The argument order is fev1, pef, fvc, so slot 1
                                            // holds fev1 even though fvc is read first.
                                            adapter.updateValueByPosition(5, fev1, pef, fvc);
                                        }
                                    }

                                    // FVC_percent%
                                    String FVC_percent = "";
                                    // Each percent field becomes bracketed text, e.g. "62" turns
                                    // into "(62%)"; a missing or empty field stays "".
                                    if (data.has("FVC_percent"))
                                    {
                                        FVC_percent = data.get("FVC_percent").getAsString();
                                        if (!TextUtils.isEmpty(FVC_percent))
                                        {
                                            FVC_percent = "(" + FVC_percent + "%)";
                                        }
                                    }

                                    // FEV1_percent%
                                    String FEV1_percent = "";
                                    if (data.has("FEV1_percent"))
                                    {
                                        FEV1_percent = data.get("FEV1_percent").getAsString();
                                        if (!TextUtils.isEmpty(FEV1_percent))
                                        {
                                            FEV1_percent = "(" + FEV1_percent + "%)";
                                        }
                                    }

                                    // PEF_percent%
                                    String PEF_percent = "";
                                    if (data.has("PEF_percent"))
                                    {
                                        PEF_percent = data.get("PEF_percent").getAsString();
                                        if (!TextUtils.isEmpty(PEF_percent))
                                        {
                                            PEF_percent = "(" + PEF_percent + "%)";
                                        }
                                    }

                                    // Percent texts follow the same fev1, pef, fvc order as the
                                    // values. An empty FEV1 text still clears slot 1, while empty
                                    // texts for the other two keep their earlier strings.
                                    adapter.updatePercentByPosition(5, FEV1_percent, PEF_percent, FVC_percent);

                                    if (device.has("recommendation"))
                                    {
                                        int recommendation = device.get("recommendation").getAsInt();
                                        // Levels 0 to 4 move the status, value and percent colors
                                        // from blue and white through light yellow, light orange
                                        // and light red to dark red; each level applies one status
                                        // string to all three slots.
                                        switch (recommendation)
                                        {
                                            case 0:
                                                adapter.updateStatusByPosition(5, R.string.status_breath_0, R.string.status_breath_0, R.string.status_breath_0, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(5, R.color.default_color_white);
                                                adapter.update3ItemPercentColorByPosition(5, R.color.default_color_white);
                                                break;

                                            case 1:
                                                adapter.updateStatusByPosition(5, R.string.status_breath_1, R.string.status_breath_1, R.string.status_breath_1, R.color.detection_text_light_yellow);
                                                adapter.updateValueColorByPosition(5, R.color.detection_text_light_yellow);
                                                adapter.update3ItemPercentColorByPosition(5, R.color.detection_text_light_yellow);
                                                break;

                                            case 2:
                                                adapter.updateStatusByPosition(5, R.string.status_breath_2, R.string.status_breath_2, R.string.status_breath_2, R.color.detection_text_light_orange);
                                                adapter.updateValueColorByPosition(5, R.color.detection_text_light_orange);
                                                adapter.update3ItemPercentColorByPosition(5, R.color.detection_text_light_orange);
                                                break;

                                            case 3:
                                                adapter.updateStatusByPosition(5, R.string.status_breath_3, R.string.status_breath_3, R.string.status_breath_3, R.color.detection_text_light_red);
                                                adapter.updateValueColorByPosition(5, R.color.detection_text_light_red);
                                                adapter.update3ItemPercentColorByPosition(5, R.color.detection_text_light_red);
                                                break;

                                            case 4:
                                                adapter.updateStatusByPosition(5, R.string.status_breath_4, R.string.status_breath_4, R.string.status_breath_4, R.color.detection_text_dark_red);
                                                adapter.updateValueColorByPosition(5, R.color.detection_text_dark_red);
                                                adapter.update3ItemPercentColorByPosition(5, R.color.detection_text_dark_red);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            else if (deviceID.equals("NOQK5G"))
                            {
                                // Position 6: written from the record's pulse field when it is
                                // non-empty.
                                if (device.has("data"))
                                {
                                    JsonObject data = device.get("data").getAsJsonObject();
                                    if (data.has("pulse"))
                                    {
                                        // pulse
                                        String pulse = data.get("pulse").getAsString();

                                        if (!TextUtils.isEmpty(pulse))
                                        {
                                            adapter.updateValueByPosition(6, pulse);
                                        }
                                    }

                                    if (device.has("recommendation"))
                                    {
                                        int recommendation = device.get("recommendation").getAsInt();
                                        // Levels 0 to 6: 0 is light red, 1 light orange, 2 light
                                        // yellow, and 3 to 6 use a blue status with white values.
                                        // There is no default branch, so any other number changes
                                        // nothing.
                                        switch (recommendation)
                                        {
                                            case 0:
                                                adapter.updateStatusByPosition(6, R.string.status_step_0, R.color.detection_text_light_red);
                                                adapter.updateValueColorByPosition(6, R.color.detection_text_light_red);
                                                break;

                                            case 1:
                                                adapter.updateStatusByPosition(6, R.string.status_step_1, R.color.detection_text_light_orange);
                                                adapter.updateValueColorByPosition(6, R.color.detection_text_light_orange);
                                                break;

                                            case 2:
                                                adapter.updateStatusByPosition(6, R.string.status_step_2, R.color.detection_text_light_yellow);
                                                adapter.updateValueColorByPosition(6, R.color.detection_text_light_yellow);
                                                break;

                                            case 3:
                                                adapter.updateStatusByPosition(6, R.string.status_step_3, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(6, R.color.default_color_white);
                                                break;

                                            case 4:
                                                adapter.updateStatusByPosition(6, R.string.status_step_4, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(6, R.color.default_color_white);
                                                break;

                                            case 5:
                                                adapter.updateStatusByPosition(6, R.string.status_step_5, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(6, R.color.default_color_white);
                                                break;

                                            case 6:
                                                adapter.updateStatusByPosition(6, R.string.status_step_6, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(6, R.color.default_color_white);
                                                break;
                                        }
                                    }
                                }
                            }
                            else if (deviceID.equals("wLLlwN"))
                            {
                                // Position 1: written from the hr field.
                                if (device.has("data"))
                                {
                                    JsonObject data = device.get("data").getAsJsonObject();
                                    if (data.has("hr"))
                                    {
                                        // hr
                                        String hr = data.get("hr").getAsString();

                                        if (!TextUtils.isEmpty(hr))
                                        {
                                            adapter.updateValueByPosition(1, hr);
                                        }
                                    }

                                    if (device.has("recommendation"))
                                    {
                                        int recommendation = device.get("recommendation").getAsInt();
                                        // Two levels, as for position 0: 0 gives blue and white, 1
                                        // light red for both status and value.
                                        switch (recommendation)
                                        {
                                            case 0:
                                                adapter.updateStatusByPosition(1, R.string.status_pulse_0, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(1, R.color.default_color_white);
                                                break;

                                            case 1:
                                                adapter.updateStatusByPosition(1, R.string.status_pulse_1, R.color.detection_text_light_red);
                                                adapter.updateValueColorByPosition(1, R.color.detection_text_light_red);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            else if (deviceID.equals("2miamU"))
                            {
                                // Position 7: both pressures must be present and non-empty before
                                // either slot is written.
                                if (device.has("data"))
                                {
                                    JsonObject data = device.get("data").getAsJsonObject();
                                    if (data.has("SystolicPressure") && data.has("DiastolicPressure"))
                                    {
                                        // Systolic Pressure
                                        String SystolicPressure = data.get("SystolicPressure").getAsString();

                                        // Diastolic Pressure
                                        String DiastolicPressure = data.get("DiastolicPressure").getAsString();

                                        if (!TextUtils.isEmpty(SystolicPressure) && !TextUtils.isEmpty(DiastolicPressure))
                                        {
                                            adapter.updateValueByPosition(7, SystolicPressure, DiastolicPressure);
                                        }
                                    }

                                    if (device.has("recommendation"))
                                    {
                                        int recommendation = device.get("recommendation").getAsInt();
                                        // Four levels: 0 gives blue and white, 1 light yellow, 2
                                        // light orange and 3 light red, with the same status
                                        // string in both slots.
                                        switch (recommendation)
                                        {
                                            case 0:
                                                adapter.updateStatusByPosition(7, R.string.status_blood_pressure_0, R.string.status_blood_pressure_0, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(7, R.color.default_color_white);
                                                break;

                                            case 1:
                                                adapter.updateStatusByPosition(7, R.string.status_blood_pressure_1, R.string.status_blood_pressure_1, R.color.detection_text_light_yellow);
                                                adapter.updateValueColorByPosition(7, R.color.detection_text_light_yellow);
                                                break;

                                            case 2:
                                                adapter.updateStatusByPosition(7, R.string.status_blood_pressure_2, R.string.status_blood_pressure_2, R.color.detection_text_light_orange);
                                                adapter.updateValueColorByPosition(7, R.color.detection_text_light_orange);
                                                break;

                                            case 3:
                                                adapter.updateStatusByPosition(7, R.string.status_blood_pressure_3, R.string.status_blood_pressure_3, R.color.detection_text_light_red);
                                                adapter.updateValueColorByPosition(7, R.color.detection_text_light_red);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            else if (deviceID.equals("K6UW82"))
                            {
                                // Position 8: cm and kg are read as floats and both are required.
                                if (device.has("data"))
                                {
                                    JsonObject data = device.get("data").getAsJsonObject();
                                    if (data.has("cm") && data.has("kg"))
                                    {
                                        // cm
                                        float height = data.get ("cm").getAsFloat ();

                                        // kg
                                        float weight = data.get ("kg").getAsFloat ();

                                        // Locale.US keeps a dot as the decimal separator whatever
                                        // the device language, which lets initCompareData parse
                                        // the text back; e.g. 175.2 stays "175.2" and 75 becomes
                                        // "75.0".
                                        adapter.updateValueByPosition(8, String.format(Locale.US, "%.1f", height), String.format(Locale.US, "%.1f", weight));
                                    }

                                    if (device.has("recommendation"))
                                    {
                                        int recommendation = device.get("recommendation").getAsInt();
                                        // Three levels: 0 gives light yellow, 1 blue and white, 2
                                        // light red, with one status string for both slots.
                                        switch (recommendation)
                                        {
                                            case 0:
                                                adapter.updateStatusByPosition(8, R.string.status_bmi_0, R.string.status_bmi_0, R.color.detection_text_light_yellow);
                                                adapter.updateValueColorByPosition(8, R.color.detection_text_light_yellow);
                                                break;

                                            case 1:
                                                adapter.updateStatusByPosition(8, R.string.status_bmi_1, R.string.status_bmi_1, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(8, R.color.default_color_white);
                                                break;

                                            case 2:
                                                adapter.updateStatusByPosition(8, R.string.status_bmi_2, R.string.status_bmi_2, R.color.detection_text_light_red);
                                                adapter.updateValueColorByPosition(8, R.color.detection_text_light_red);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            else if (deviceID.equals("VorKcv"))
                            {
                                // Position 2: written from body_temperature; its status texts come
                                // from the same string resources used for position 1.
                                if (device.has("data"))
                                {
                                    JsonObject data = device.get("data").getAsJsonObject();
                                    if (data.has("body_temperature"))
                                    {
                                        // body_temperature
                                        String body_temperature = data.get("body_temperature").getAsString();

                                        if (!TextUtils.isEmpty(body_temperature))
                                        {
                                            adapter.updateValueByPosition(2, body_temperature);
                                        }
                                    }

                                    if (device.has("recommendation"))
                                    {
                                        int recommendation = device.get("recommendation").getAsInt();
                                        // Levels 0 and 1 follow the same blue and white versus
                                        // light-red pattern as position 1.
                                        switch (recommendation)
                                        {
                                            case 0:
                                                adapter.updateStatusByPosition(2, R.string.status_pulse_0, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(2, R.color.default_color_white);
                                                break;

                                            case 1:
                                                adapter.updateStatusByPosition(2, R.string.status_pulse_1, R.color.detection_text_light_red);
                                                adapter.updateValueColorByPosition(2, R.color.detection_text_light_red);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            else if (deviceID.equals("i28Jh1"))
                            {
                                // This device only changes position 12's title; that row has no
                                // values.
                                adapter.updateTitleByPosition(12, R.string.detection_eye1);
                            }
                            else if (deviceID.equals("6HnHay"))
                            {
                                // Position 4: each side is optional and is shown independently of
                                // the other.
                                if (device.has("data"))
                                {
                                    JsonObject data = device.get("data").getAsJsonObject();

                                    // -1 marks a missing field; a real measurement of exactly -1
                                    // would also display as "--".
                                    double bust = -1;
                                    double waistline = -1;

                                    if (data.has("bust"))
                                    {
                                        bust = data.get ("bust").getAsDouble ();
                                    }

                                    if (data.has("waistline"))
                                    {
                                        waistline = data.get ("waistline").getAsDouble ();
                                    }

                                    String bustString = "--";
                                    String waistlineString = "--";

                                    if (bust != -1)
                                    {
                                        // The cast drops the fraction without rounding, e.g. 85.9
                                        // is shown as "85", and that truncated text is what
                                        // initCompareData later parses.
                                        bustString = "" + (int)bust;
                                    }

                                    if (waistline != -1)
                                    {
                                        waistlineString = "" + (int)waistline;
                                    }

                                    // "--" is not empty, so both slots are always overwritten; a
                                    // record missing one side resets that side to "--".
                                    adapter.updateValueByPosition (4, bustString, waistlineString);
                                    
                                    if (device.has("recommendation"))
                                    {
                                        int recommendation = device.get("recommendation").getAsInt();
                                        // Two levels with the same status string in both slots,
                                        // colored like positions 1 to 3.
                                        switch (recommendation)
                                        {
                                            case 0:
                                                adapter.updateStatusByPosition(4, R.string.status_pulse_0, R.string.status_pulse_0, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(4, R.color.default_color_white);
                                                break;

                                            case 1:
                                                adapter.updateStatusByPosition(4, R.string.status_pulse_1, R.string.status_pulse_1, R.color.detection_text_light_red);
                                                adapter.updateValueColorByPosition(4, R.color.detection_text_light_red);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            else if (deviceID.equals("kRhSk5"))
                            {
                                // Position 3: written from blood_glucose when non-empty.
                                if (device.has("data"))
                                {
                                    JsonObject data = device.get("data").getAsJsonObject();
                                    if (data.has("blood_glucose"))
                                    {
                                        // blood_glucose
                                        String blood_glucose = data.get("blood_glucose").getAsString();

                                        if (!TextUtils.isEmpty(blood_glucose))
                                        {
                                            adapter.updateValueByPosition(3, blood_glucose);
                                        }
                                    }

                                    if (device.has("recommendation"))
                                    {
                                        int recommendation = device.get("recommendation").getAsInt();
                                        // Levels 0 and 1 use the same status strings and colors as
                                        // positions 1 and 2.
                                        switch (recommendation)
                                        {
                                            case 0:
                                                adapter.updateStatusByPosition(3, R.string.status_pulse_0, R.color.detection_text_blue);
                                                adapter.updateValueColorByPosition(3, R.color.default_color_white);
                                                break;

                                            case 1:
                                                adapter.updateStatusByPosition(3, R.string.status_pulse_1, R.color.detection_text_light_red);
                                                adapter.updateValueColorByPosition(3, R.color.detection_text_light_red);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }

                        // Runs after the loop even when no date parsed; mLastDetecionTime then
                        // keeps its earlier value, which is 0 on the first load.
                        Date date = new Date(mLastDetecionTime);
                        String s = formatter.format(date);
                        // Both labels get the same text; which one is seen depends on the header
                        // the visibility logic shows.
                        txvCurrentDate1.setText(s);
                        txvCurrentDate2.setText(s);
                    }
                }
                else
                {
                    // Results other than OK land here; what follows depends on whether the session
                    // is invalid.
                    Utility.getErrMessage (result, null);

                    // An invalid session shows a toast and leaves the screen open with placeholder
                    // rows.
                    if (result == Results.Error_UserNotLoggedIn)
                    {
                        Toast.makeText(DetectionTotalReportActivity.this, getText (R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Any other error shows a dialog whose only button finishes this activity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetectionTotalReportActivity.this);
                        builder.setTitle(DetectionTotalReportActivity.this.getString(R.string.charder_no_data));
                        builder.setMessage(DetectionTotalReportActivity.this.getString(R.string.charder_no_data_hint));
                        builder.setPositiveButton(DetectionTotalReportActivity.this.getString(R.string.action_ok), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                DetectionTotalReportActivity.this.finish();
                            }
                        });
                        final AlertDialog alertDialog = builder.create();
                        // The dialog's buttons exist only once it is shown, so the positive
                        // button's text color is set in the show listener rather than right after
                        // create.
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
                        {
                            @Override
                            public void onShow(DialogInterface dialog)
                            {
                                Button positiveButton = (alertDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                                positiveButton.setTextColor(Color.BLUE);
                            }
                        });
                        // A reply that arrives after the screen was closed shows no dialog.
                        if (alertDialog != null && !isFinishing())
                        {
                            alertDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure (Call<GyroResponse> call, Throwable t)
            {
                // A network failure only prints the stack trace; rows keep "--" and the date
                // labels keep their layout text.
                t.printStackTrace();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }
}
