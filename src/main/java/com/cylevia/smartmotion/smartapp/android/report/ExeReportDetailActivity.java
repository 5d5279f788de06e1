/*
 * Shows one device's exercise history as a daily line chart over a chosen date window, with
 * filters for the angle, times and force values found in the data. The window is held as a start
 * and end Date pair. Range buttons recompute the start from the end, the arrows step a whole
 * window back or forward, and each change posts a JSON request through the Retrofit GyroApi
 * service. A successful response replaces the cached JsonArray. processUserExerciseContent then
 * collects the distinct filter values and picks defaults, and updateReportDataByFilter builds a
 * per-day count map that reloadLineChartData turns into chart entries. Tapped views are routed by
 * their String tag through one shared touch listener, and a share button sends a screenshot
 * through a chooser.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cylevia.smartmotion.smartapp.android.DayAxisValueFormatter;
import com.cylevia.smartmotion.smartapp.android.MyMarkerView;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.utility.UserInterfaceUtility;
import com.cylevia.smartmotion.system.Language;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 訓練紀錄 : 訓練記錄僅提供建置基礎的圖表架構, 可依據需求修改填入內容
*/

public class ExeReportDetailActivity extends Activity implements OnChartValueSelectedListener {

    /**
     * Tag strings put on tappable views and switched on in onViewTouchedUpInside. They must stay
     * compile-time constants (static final, built only from literals and other constants) to be
     * usable as case labels. Each must also be unique, or two buttons would run the same branch.
     */
    private class Tags {
        private static final String Prefix = "ExeReportDetailActivity_" + "Tags_Prefix_";
        public class Navigation {
            private static final String Prefix = Tags.Prefix + "Navigation_";
            public static final String Back = Navigation.Prefix + "Back";
            public static final String Share = Navigation.Prefix + "Share";
        }
        public class Content {
            private static final String Prefix = Tags.Prefix + "Content_";
            public static final String Title = Content.Prefix + "Title";
            public class DayRange {
                /**
                 * Built from Tags.Prefix rather than Content.Prefix, so these tags lack the
                 * "Content_" part but are still unique. Inside Tags.Content the simple name
                 * DayRange means this nested class; elsewhere in the activity it means the int
                 * range class below.
                 */
                private static final String Prefix = Tags.Prefix + "DayRange_";
                public static final String Title = DayRange.Prefix + "Title";
                public static final String MoveToPrevious = DayRange.Prefix + "MoveToPrevious";
                public static final String MoveToNext = DayRange.Prefix + "MoveToNext";
                public static final String FilterByDay = DayRange.Prefix + "FilterByDay";
                public static final String FilterByWeek = DayRange.Prefix + "FilterByWeek";
                public static final String FilterBySeason = DayRange.Prefix + "FilterBySeason";
                public static final String FilterByYear = DayRange.Prefix + "FilterByYear";
            }
            public class DataFilter {
                private static final String Prefix = Tags.Prefix + "DataFilter_";
                public static final String Types = DataFilter.Prefix + "Types";
                public static final String Times = DataFilter.Prefix + "Times";
                public static final String Force = DataFilter.Prefix + "Force";
            }
        }
    }
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * retry sharing.
     */
    private class Actions {
        public static final int RequestWriteExternalStoragePermission = 101;
    }
    /**
     * Range modes stored in mDayRangeFilter. Both calculate*Date methods, the button selection and
     * the chart zoom each switch on these four values.
     */
    private class DayRange {
        public static final int Day = 0;
        public static final int Week = 1;
        public static final int Season = 2;
        public static final int Year = 3;
    }
    /**
     * Extra keys a caller puts in the launching Intent. initialComponents reads the device
     * identifier, the type string and the navigation title from them.
     */
    public class Bundles {
        private static final String Prefix = "ExeReportDetailActivity_" + "Bundles_Prefix_";
        public static final String Identifier = Bundles.Prefix + "Identifier";
        public static final String Type = Bundles.Prefix + "Type";
        public static final String Title = Bundles.Prefix + "Title";
    }

    private Context mContext = null;
    private SharedAccount mAccount = null;

    /**
     * Type string supplied by the caller, which decides how force values are labelled: "eWXI" as a
     * number with a unit, "UIiQ" as one of six named levels. It stays "eWXI" when the Intent
     * carries no Type extra.
     */
    private String mType = "eWXI";
    private String mName = null;
    private String mIdentifier = null;

    /**
     * Current range mode. It starts as Week, so the first window covers seven days ending today.
     */
    private int mDayRangeFilter = DayRange.Week;
    /**
     * Both window ends keep the time of day of the Date they were derived from. The day-seeding
     * loop in updateReportDataByFilter compares full timestamps and relies on that; titles,
     * request strings and the chart loop use only the date part.
     */
    private Date mDayRangeFilterStartDate = null;
    private Date mDayRangeFilterEndDate = null;

    private View.OnTouchListener mViewOnTouchListener = null;

    /**
     * True from the moment a request is sent until its callback runs. A second request is refused
     * meanwhile, and showProgressDialog checks it too.
     */
    private boolean mIsRequestingServiceContent = false;
    /**
     * Records of the last successful response. It is null before the first response and after
     * clearUserExerciseContent, and onResume only fetches when it is null.
     */
    private JsonArray mServiceResponseDataJsonArray = null;
    /**
     * Maps each day key (yyyy-MM-dd) to a counted value. updateReportDataByFilter rebuilds it and
     * reloadLineChartData reads it.
     */
    private Map<String, Integer> mFilteredDataHashMap = null;
    /**
     * Distinct values of item_angle, item_times and item_weight_content seen in the response, kept
     * in order of first appearance. Each picker dialog sorts its own copy.
     */
    private ArrayList<Integer> mDataFilterAngleArrayList = null;
    private ArrayList<Integer> mDataFilterTimesArrayList = null;
    private ArrayList<Integer> mDataFilterWeightArrayList = null;
    /**
     * Selected filter values. Null means nothing is selected, and while any one is null
     * updateReportDataByFilter counts no record at all.
     */
    private Integer mUserSelectedDataFilterAngle = null;
    private Integer mUserSelectedDataFilterTimes = null;
    private Integer mUserSelectedDataFilterWeight = null;
    /**
     * Largest counted item_count in the window, raised to at least 3. The chart's y axis is set to
     * twice this value.
     */
    private Integer mLineChartYAxisMaximumValue = 0;

    private TextView mNavigationBackTextView = null;
    private ImageView mNavigationShareImageView = null;
    private TextView mNavigationTitleTextView = null;
    private TextView mDayRangeTitleTextView = null;
    private ImageView mMoveToPreviousDayRangeImageView = null;
    private ImageView mMoveToNextDayRangeImageView = null;
    private LineChart mContentLineChart = null;
    private TextView mDayRangeFilterByDayTextView = null;
    private TextView mDayRangeFilterByWeekTextView = null;
    private TextView mDayRangeFilterBySeasonTextView = null;
    private TextView mDayRangeFilterByYearTextView = null;
    private TextView mContentDataFilterTypeTextView = null;
    private TextView mContentDataFilterTimesTextView = null;
    private TextView mContentDataFilterForceTextView = null;

    /**
     * The one filter dialog currently tracked, so that opening another or picking a value can
     * dismiss it.
     */
    private Dialog mDisplayingDialog = null;
    private ProgressDialog mProgressDialog = null;


    /**
     * The layout must be set before prepareUserInterfaceObjects looks views up by id.
     * initialComponents also computes the window dates here, so they exist before onResume
     * requests data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_report_activity);
        initialComponents();
        prepareUserInterfaceObjects();

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Labels are refreshed on every resume, but a fetch happens only when no response is
        // cached (false). Returning to the screen therefore keeps the current data and window.
        reloadUserInterfaceObjects();
        requestServiceContent(false);

    }

    /* component init */
    private void initialComponents() {

        // mContext is used for string lookups and the progress dialog; mAccount, created at the
        // end of this method, supplies the session fields of each request.
        mContext = this;
        // The window ends now, and calculateDayRangeFilterStartDate derives the start from the
        // current mode (Week by default).
        mDayRangeFilterEndDate = new Date();
        calculateDayRangeFilterStartDate();

        // Each extra is read only when its key is present. Missing extras keep the field defaults:
        // identifier and title null, type "eWXI".
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey(Bundles.Identifier)) {
                    mIdentifier = bundle.getString(Bundles.Identifier);
                }
                if (bundle.containsKey(Bundles.Type)) {
                    mType = bundle.getString(Bundles.Type);
                }
                if (bundle.containsKey(Bundles.Title)) {
                    mName = bundle.getString(Bundles.Title);
                }
            }
        }

        mAccount = new SharedAccount();

    }

    private void prepareUserInterfaceObjects() {

        // One listener is shared by all tappable views. It dims a view to half opacity on press
        // and restores it on release, cancel or outside. Only on a release that
        // UserInterfaceUtility.isTouchedUpInside accepts does it dispatch the view's String tag.
        mViewOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        if (UserInterfaceUtility.isTouchedUpInside(v, event)) {
                            String viewTag = (String) v.getTag();
                            if (viewTag != null) {
                                onViewTouchedUpInside(viewTag);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        v.setAlpha(1.0f);
                        break;
                }
                // Returning true consumes every event, which keeps ACTION_UP coming to this
                // listener after ACTION_DOWN. No click listeners are used anywhere.
                return true;
            }
        };

        // Each tappable view gets its tag before the listener, because the listener dispatches by
        // tag. A view that findViewById does not find is skipped.
        mNavigationBackTextView = findViewById(R.id.training_report_activity_navigation_back_text_view);
        if (mNavigationBackTextView != null) {
            mNavigationBackTextView.setTag(Tags.Navigation.Back);
            if (mViewOnTouchListener != null) {
                mNavigationBackTextView.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mNavigationShareImageView = findViewById(R.id.training_report_activity_navigation_share_image_view);
        if (mNavigationShareImageView != null) {
            mNavigationShareImageView.setTag(Tags.Navigation.Share);
            if (mViewOnTouchListener != null) {
                mNavigationShareImageView.setOnTouchListener(mViewOnTouchListener);
            }
        }

        // The title and range-title views only display text and get no tag or listener.
        mNavigationTitleTextView = findViewById(R.id.training_report_activity_navigation_title_text_view);
        mDayRangeTitleTextView = findViewById(R.id.training_report_activity_content_day_range_title_text_view);

        mMoveToPreviousDayRangeImageView = findViewById(R.id.training_report_activity_content_day_range_move_to_previous_image_view);
        if (mMoveToPreviousDayRangeImageView != null) {
            mMoveToPreviousDayRangeImageView.setTag(Tags.Content.DayRange.MoveToPrevious);
            if (mViewOnTouchListener != null) {
                mMoveToPreviousDayRangeImageView.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mMoveToNextDayRangeImageView = findViewById(R.id.training_report_activity_content_day_range_move_to_next_image_view);
        if (mMoveToNextDayRangeImageView != null) {
            mMoveToNextDayRangeImageView.setTag(Tags.Content.DayRange.MoveToNext);
            if (mViewOnTouchListener != null) {
                mMoveToNextDayRangeImageView.setOnTouchListener(mViewOnTouchListener);
            }
        }

        // The chart gets no setup here; reloadLineChartData configures it each time data is
        // rebuilt.
        mContentLineChart = findViewById(R.id.training_report_activity_content_data_line_chart);
    
        mDayRangeFilterByDayTextView = findViewById(R.id.training_report_activity_content_day_range_filter_by_day_text_view);
        if (mDayRangeFilterByDayTextView != null) {
            mDayRangeFilterByDayTextView.setTag(Tags.Content.DayRange.FilterByDay);
            if (mViewOnTouchListener != null) {
                mDayRangeFilterByDayTextView.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mDayRangeFilterByWeekTextView = findViewById(R.id.training_report_activity_content_day_range_filter_by_week_text_view);
        if (mDayRangeFilterByWeekTextView != null) {
            mDayRangeFilterByWeekTextView.setTag(Tags.Content.DayRange.FilterByWeek);
            if (mViewOnTouchListener != null) {
                mDayRangeFilterByWeekTextView.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mDayRangeFilterBySeasonTextView = findViewById(R.id.training_report_activity_content_day_range_filter_by_season_text_view);
        if (mDayRangeFilterBySeasonTextView != null) {
            mDayRangeFilterBySeasonTextView.setTag(Tags.Content.DayRange.FilterBySeason);
            if (mViewOnTouchListener != null) {
                mDayRangeFilterBySeasonTextView.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mDayRangeFilterByYearTextView = findViewById(R.id.training_report_activity_content_day_range_filter_by_year_text_view);
        if (mDayRangeFilterByYearTextView != null) {
            mDayRangeFilterByYearTextView.setTag(Tags.Content.DayRange.FilterByYear);
            if (mViewOnTouchListener != null) {
                mDayRangeFilterByYearTextView.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mContentDataFilterTypeTextView = findViewById(R.id.training_report_activity_content_data_filter_by_type_text_view);
        if (mContentDataFilterTypeTextView != null) {
            mContentDataFilterTypeTextView.setTag(Tags.Content.DataFilter.Types);
            if (mViewOnTouchListener != null) {
                mContentDataFilterTypeTextView.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mContentDataFilterTimesTextView = findViewById(R.id.training_report_activity_content_data_filter_by_times_text_view);
        if (mContentDataFilterTimesTextView != null) {
            mContentDataFilterTimesTextView.setTag(Tags.Content.DataFilter.Times);
            if (mViewOnTouchListener != null) {
                mContentDataFilterTimesTextView.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mContentDataFilterForceTextView = findViewById(R.id.training_report_activity_content_data_filter_by_force_text_view);
        if (mContentDataFilterForceTextView != null) {
            mContentDataFilterForceTextView.setTag(Tags.Content.DataFilter.Force);
            if (mViewOnTouchListener != null) {
                mContentDataFilterForceTextView.setOnTouchListener(mViewOnTouchListener);
            }
        }

    }

    private void onViewTouchedUpInside(String viewTag) {
        
        if (viewTag == null) {
            return;
        }
        // Unknown tags fall through the switch and do nothing. Range buttons change the window and
        // fetch again. Filter buttons open a value picker that refilters the cached response
        // without a new request.
        switch (viewTag) {
            case Tags.Navigation.Back:
                finish();
                break;
            case Tags.Navigation.Share:
                shareReportScreenshot();
                break;
            case Tags.Content.DayRange.MoveToPrevious:
                moveToPreviousDayRange();
                break;
            case Tags.Content.DayRange.MoveToNext:
                moveToNextDayRange();
                break;
            case Tags.Content.DayRange.FilterByDay:
                setDayRangeFilter(DayRange.Day);
                break;
            case Tags.Content.DayRange.FilterByWeek:
                setDayRangeFilter(DayRange.Week);
                break;
            case Tags.Content.DayRange.FilterBySeason:
                setDayRangeFilter(DayRange.Season);
                break;
            case Tags.Content.DayRange.FilterByYear:
                setDayRangeFilter(DayRange.Year);
                break;
            case Tags.Content.DataFilter.Types:
                showContentTypeDataFilterDialog();
                break;
            case Tags.Content.DataFilter.Times:
                showContentTimesDataFilterDialog();
                break;
            case Tags.Content.DataFilter.Force:
                showContentForceDataFilterDialog();
                break;
        }

    }

    /**
     * Values outside the four modes are ignored, and so is a repeat of the current mode, so
     * tapping the selected button sends no request.
     */
    private void setDayRangeFilter(int dayRange){

        if (dayRange == DayRange.Day ||
                dayRange == DayRange.Week ||
                dayRange == DayRange.Season ||
                dayRange == DayRange.Year) {
            if (mDayRangeFilter == dayRange) {
                return;
            }
            mDayRangeFilter = dayRange;
            reloadDayRangeDayFilterUserInterfaceObjects();
            // The end date is kept and only the start moves. Switching from Week to Year with an
            // end on day 20 of a month goes back one year plus one day, giving a start on day 21
            // of that month a year earlier.
            calculateDayRangeFilterStartDate();
            
            // A request is forced even when data is cached. The range title text is refreshed
            // through clearUserExerciseContent once the request begins.
            requestServiceContent(true);

        }

    }

    /**
     * Does nothing until a response has produced at least one angle value.
     */
    public void showContentTypeDataFilterDialog() {

        if (mDataFilterAngleArrayList == null) {
            return; 
        }
        if (mDataFilterAngleArrayList.size() == 0) {
            return; 
        }

        // Sorting a copy keeps mDataFilterAngleArrayList in first-seen order, the order
        // processUserExerciseContent uses for the default. The picker lists values ascending:
        // first-seen 30, 10, 20 appear as 10, 20, 30.
        ArrayList<Integer> angleArrayList = new ArrayList<>();
        angleArrayList.addAll(mDataFilterAngleArrayList);

        Collections.sort(angleArrayList);
        if (angleArrayList.size() == 0) {
            return; 
        }

        // Uses the selectorDialog style and the dialog_exe_type layout. One txv_type row is
        // inflated per sorted value into its lnlContent container.
        Dialog uiDialogWindowBuilder = new Dialog(ExeReportDetailActivity.this, R.style.selectorDialog);

        uiDialogWindowBuilder.setContentView(R.layout.dialog_exe_type);
        LinearLayout typeDialingLinearLayout = uiDialogWindowBuilder.findViewById(R.id.lnlContent);
        if (typeDialingLinearLayout != null) {
            for (int i = 0; i < angleArrayList.size(); i++) {
                LinearLayout typeValueLinearLayout = (LinearLayout) View.inflate(this, R.layout.txv_type, null);
                if (typeValueLinearLayout != null) {
                    // The Integer value is stored as the row's tag and read back by the touch
                    // listener below, so each row carries its own value without an index lookup.
                    typeValueLinearLayout.setTag(angleArrayList.get(i));
                    TextView typeValueTextView = typeValueLinearLayout.findViewById(R.id.txvSelectType);
                    if (typeValueTextView != null) {
                        typeValueTextView.setTag(angleArrayList.get(i));
                        typeValueTextView.setText(angleArrayList.get(i) + getString(R.string.degree_unit));
                    }
                    typeValueLinearLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    v.setAlpha(0.5f);
                                    break;
                                case MotionEvent.ACTION_UP:
                                    v.setAlpha(1.0f);
                                    if (UserInterfaceUtility.isTouchedUpInside(v, event)) {
                                        // A pick refilters the cached response, refreshes the
                                        // filter labels and redraws the chart, then closes the
                                        // tracked dialog. The other two selections are left
                                        // unchanged.
                                        Integer angle = (Integer) v.getTag();
                                        if (angle != null) {
                                            mUserSelectedDataFilterAngle = angle;
                                            updateReportDataByFilter();
                                            reloadContentDataFilterUserInterfaceObjects();
                                            reloadLineChartUserInterfaceObjects();
                                            if (mDisplayingDialog != null) {
                                                mDisplayingDialog.dismiss();
                                                mDisplayingDialog = null;
                                            }
                                        }
                                    }
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_OUTSIDE:
                                    v.setAlpha(1.0f);
                                    break;
                            }
                            return true;
                        }
                    });
                    typeDialingLinearLayout.addView(typeValueLinearLayout);
                }
            }
        }

        Window dialogWindow = uiDialogWindowBuilder.getWindow();
        if (dialogWindow != null)
        {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            if (layoutParams != null) {
                // The window behind the dialog is dimmed to 0.8. The new dialog is shown, any
                // dialog tracked before it is dismissed, and this one becomes the tracked dialog.
                layoutParams.dimAmount = 0.8f;
                uiDialogWindowBuilder.getWindow().setAttributes(layoutParams);
                uiDialogWindowBuilder.show();
                if (mDisplayingDialog != null) {
                    mDisplayingDialog.dismiss();
                    mDisplayingDialog = null;
                }
                mDisplayingDialog = uiDialogWindowBuilder;
            }
        }

        uiDialogWindowBuilder.show();

    }

    /**
     * Follows the same flow as the angle picker, for the distinct item_times values labelled with
     * the class_times_unit string.
     */
    public void showContentTimesDataFilterDialog() {

        if (mDataFilterTimesArrayList == null) {
            return; 
        }
        if (mDataFilterTimesArrayList.size() == 0) {
            return; 
        }

        // Sorting a copy keeps mDataFilterTimesArrayList in first-seen order for the default pick,
        // while the rows are listed in ascending order.
        ArrayList<Integer> timesArrayList = new ArrayList<>();
        timesArrayList.addAll(mDataFilterTimesArrayList);

        Collections.sort(timesArrayList);
        if (timesArrayList.size() == 0) {
            return; 
        }

        Dialog uiDialogWindowBuilder = new Dialog(ExeReportDetailActivity.this, R.style.selectorDialog);

        uiDialogWindowBuilder.setContentView(R.layout.dialog_exe_type);
        LinearLayout typeDialingLinearLayout = uiDialogWindowBuilder.findViewById(R.id.lnlContent);
        if (typeDialingLinearLayout != null) {
            for (int i = 0; i < timesArrayList.size(); i++) {
                LinearLayout typeValueLinearLayout = (LinearLayout) View.inflate(this, R.layout.txv_type, null);
                if (typeValueLinearLayout != null) {
                    typeValueLinearLayout.setTag(timesArrayList.get(i));
                    TextView typeValueTextView = typeValueLinearLayout.findViewById(R.id.txvSelectType);
                    if (typeValueTextView != null) {
                        typeValueTextView.setTag(timesArrayList.get(i));
                        typeValueTextView.setText(timesArrayList.get(i) + getString(R.string.class_times_unit));
                    }
                    typeValueLinearLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    v.setAlpha(0.5f);
                                    break;
                                case MotionEvent.ACTION_UP:
                                    v.setAlpha(1.0f);
                                    if (UserInterfaceUtility.isTouchedUpInside(v, event)) {
                                        // A pick only changes mUserSelectedDataFilterTimes before
                                        // the shared refilter, label and chart reload sequence.
                                        Integer times = (Integer) v.getTag();
                                        if (times != null) {
                                            mUserSelectedDataFilterTimes = times;
                                            updateReportDataByFilter();
                                            reloadContentDataFilterUserInterfaceObjects();
                                            reloadLineChartUserInterfaceObjects();
                                            if (mDisplayingDialog != null) {
                                                mDisplayingDialog.dismiss();
                                                mDisplayingDialog = null;
                                            }
                                        }
                                    }
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_OUTSIDE:
                                    v.setAlpha(1.0f);
                                    break;
                            }
                            return true;
                        }
                    });
                    typeDialingLinearLayout.addView(typeValueLinearLayout);
                }
            }
        }

        Window dialogWindow = uiDialogWindowBuilder.getWindow();
        if (dialogWindow != null)
        {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            if (layoutParams != null) {
                layoutParams.dimAmount = 0.8f;
                uiDialogWindowBuilder.getWindow().setAttributes(layoutParams);
                uiDialogWindowBuilder.show();
                if (mDisplayingDialog != null) {
                    mDisplayingDialog.dismiss();
                    mDisplayingDialog = null;
                }
                mDisplayingDialog = uiDialogWindowBuilder;
            }
        }

        uiDialogWindowBuilder.show();

    }

    /**
     * Follows the same flow again for item_weight_content values, except that each row's label
     * depends on mType.
     */
    public void showContentForceDataFilterDialog() {

        if (mDataFilterWeightArrayList == null) {
            return; 
        }
        if (mDataFilterWeightArrayList.size() == 0) {
            return; 
        }

        ArrayList<Integer> weightArrayList = new ArrayList<>();
        weightArrayList.addAll(mDataFilterWeightArrayList);

        Collections.sort(weightArrayList);
        if (weightArrayList.size() == 0) {
            return; 
        }

        Dialog uiDialogWindowBuilder = new Dialog(ExeReportDetailActivity.this, R.style.selectorDialog);

        uiDialogWindowBuilder.setContentView(R.layout.dialog_exe_type);
        LinearLayout typeDialingLinearLayout = uiDialogWindowBuilder.findViewById(R.id.lnlContent);
        if (typeDialingLinearLayout != null) {
            for (int i = 0; i < weightArrayList.size(); i++) {
                LinearLayout typeValueLinearLayout = (LinearLayout) View.inflate(this, R.layout.txv_type, null);
                if (typeValueLinearLayout != null) {
                    typeValueLinearLayout.setTag(weightArrayList.get(i));
                    TextView typeValueTextView = typeValueLinearLayout.findViewById(R.id.txvSelectType);
                    if (typeValueTextView != null) {
                        typeValueTextView.setTag(weightArrayList.get(i));
                        // When mType is null or names another type, this code sets no text on the
                        // row.
                        if (mType != null) {
                            switch (mType) {
                                case "eWXI":
                                    typeValueTextView.setText(weightArrayList.get(i) + getString(R.string.force_unit));
                                    break;
                                case "UIiQ":
                                    // For "UIiQ" the weight is a level from 1 to 6, shown as the
                                    // matching force_type string; other values leave the row's
                                    // text unset. reloadContentDataFilterUserInterfaceObjects
                                    // repeats the same mapping, so both places must change
                                    // together.
                                    switch (weightArrayList.get(i)) {
                                        case 1:
                                            typeValueTextView.setText(R.string.force_type_01);
                                            break;
                                        case 2:
                                            typeValueTextView.setText(R.string.force_type_02);
                                            break;
                                        case 3:
                                            typeValueTextView.setText(R.string.force_type_03);
                                            break;
                                        case 4:
                                            typeValueTextView.setText(R.string.force_type_04);
                                            break;
                                        case 5:
                                            typeValueTextView.setText(R.string.force_type_05);
                                            break;
                                        case 6:
                                            typeValueTextView.setText(R.string.force_type_06);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    typeValueLinearLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    v.setAlpha(0.5f);
                                    break;
                                case MotionEvent.ACTION_UP:
                                    v.setAlpha(1.0f);
                                    if (UserInterfaceUtility.isTouchedUpInside(v, event)) {
                                        // The picked weight replaces
                                        // mUserSelectedDataFilterWeight, and the same refilter and
                                        // redraw sequence as the other pickers follows.
                                        Integer weight = (Integer) v.getTag();
                                        if (weight != null) {
                                            mUserSelectedDataFilterWeight = weight;
                                            updateReportDataByFilter();
                                            reloadContentDataFilterUserInterfaceObjects();
                                            reloadLineChartUserInterfaceObjects();
                                            if (mDisplayingDialog != null) {
                                                mDisplayingDialog.dismiss();
                                                mDisplayingDialog = null;
                                            }
                                        }
                                    }
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_OUTSIDE:
                                    v.setAlpha(1.0f);
                                    break;
                            }
                            return true;
                        }
                    });
                    typeDialingLinearLayout.addView(typeValueLinearLayout);
                }
            }
        }

        Window dialogWindow = uiDialogWindowBuilder.getWindow();
        if (dialogWindow != null)
        {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            if (layoutParams != null) {
                layoutParams.dimAmount = 0.8f;
                uiDialogWindowBuilder.getWindow().setAttributes(layoutParams);
                uiDialogWindowBuilder.show();
                if (mDisplayingDialog != null) {
                    mDisplayingDialog.dismiss();
                    mDisplayingDialog = null;
                }
                mDisplayingDialog = uiDialogWindowBuilder;
            }
        }

        uiDialogWindowBuilder.show();

    }

    /* move previous day range */
    private void moveToPreviousDayRange() {

        // Steps one whole window back: the new end is the day before the current start, and the
        // start is derived from that end. For Week with a start on day 14, the end becomes day 13
        // and the start day 7.
        if (mDayRangeFilterStartDate == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
            calendar.setTime(mDayRangeFilterStartDate);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            mDayRangeFilterEndDate = calendar.getTime();
            // The range title is reloaded directly here before the forced request is sent.
            calculateDayRangeFilterStartDate();
            reloadDayRangeTitleUserInterfaceObjects();
            requestServiceContent(true);
        }

    }

    /* move next day range */
    private void moveToNextDayRange() {

        // Steps one whole window forward: the new start is the day after the current end, and the
        // end is derived from that start. For Week with an end on day 20, the start becomes day 21
        // and the end day 27.
        if (mDayRangeFilterEndDate == null) {
            return;
        }
        
        Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
            calendar.setTime(mDayRangeFilterEndDate);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            mDayRangeFilterStartDate = calendar.getTime();
            calculateDayRangeFilterEndDate();
            reloadDayRangeTitleUserInterfaceObjects();
            requestServiceContent(true);
        }

    }

    /* calculate day range filter start date */
    private void calculateDayRangeFilterStartDate() {

        // When no end is set, the window is anchored at the current moment.
        if (mDayRangeFilterEndDate == null) {
            mDayRangeFilterEndDate = new Date();
        }
        if (mDayRangeFilterEndDate == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
            calendar.setTime(mDayRangeFilterEndDate);
            // Builds an inclusive window that ends on the end date. Day and Week both span seven
            // days (end minus 6). Season goes back three months and Year back one year, each
            // followed by one day forward, so exactly one period is covered, counting both ends.
            switch (mDayRangeFilter) {
                case DayRange.Day:
                    calendar.add(Calendar.DAY_OF_YEAR, -6);
                    break;
                case DayRange.Week:
                    calendar.add(Calendar.DAY_OF_YEAR, -6);
                    break;
                case DayRange.Season:
                    // Month arithmetic clamps to the target month's length. An end on the 31st,
                    // going back into a 30-day month, first lands on the 30th; the added day then
                    // gives the 1st of the following month. A normal case: an end on day 20 gives
                    // a start on day 21 three months earlier.
                    calendar.add(Calendar.MONTH, -3);
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    break;
                case DayRange.Year:
                    calendar.add(Calendar.YEAR, -1);
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    break;
            }
            mDayRangeFilterStartDate = calendar.getTime();
        }

    }

    /* calculate day range filter end date */
    private void calculateDayRangeFilterEndDate() {

        // Mirror of calculateDayRangeFilterStartDate, counting forward from the start; it falls
        // back to now when no start is set.
        if (mDayRangeFilterStartDate == null) {
            mDayRangeFilterStartDate = new Date();
        }
        if (mDayRangeFilterStartDate == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
            calendar.setTime(mDayRangeFilterStartDate);
            // Week with a start on day 14 ends on day 20. Season and Year go forward one period
            // and then back one day, so a start on day 21 ends on day 20 three months or one year
            // later.
            switch (mDayRangeFilter) {
                case DayRange.Day:
                    calendar.add(Calendar.DAY_OF_YEAR, 6);
                    break;
                case DayRange.Week:
                    calendar.add(Calendar.DAY_OF_YEAR, 6);
                    break;
                case DayRange.Season:
                    calendar.add(Calendar.MONTH, 3);
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    break;
                case DayRange.Year:
                    calendar.add(Calendar.YEAR, 1);
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    break;
            }
            mDayRangeFilterEndDate = calendar.getTime();
        }

    }

    /* share report screenshot */
    private void shareReportScreenshot() {

        // Below Android 13 (TIRAMISU) the method asks for WRITE_EXTERNAL_STORAGE and returns;
        // onRequestPermissionsResult calls it again once the permission is granted. From Android
        // 13 on this check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Actions.RequestWriteExternalStoragePermission);
            return;
        }

        // Utility.takeScreenshot returns a path string, which is wrapped in a File for
        // FileProvider.
        String screenshotImageFileName = Utility.takeScreenshot(ExeReportDetailActivity.this);
        File screenshotImageFile = new File(screenshotImageFileName);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        // FileProvider turns the file into a content URI. The authority, the package name plus
        // ".fileprovider", has to match a provider declared in the app manifest, or getUriForFile
        // throws IllegalArgumentException.
        Uri screenshotUri = FileProvider.getUriForFile(
                getApplicationContext(),
                getPackageName() + ".fileprovider", screenshotImageFile);

        PackageManager packageManager = getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        Intent primaryIntent = Intent.createChooser(new Intent(), getString(R.string.share));

        List<LabeledIntent> enabledSharedIntentList = new ArrayList<>();
        List<ResolveInfo> automaticfind = packageManager.queryIntentActivities(sendIntent, 0);
        for (int i = 0; i < automaticfind.size(); i++) {
            ResolveInfo ri = automaticfind.get(i);
            String packageName = ri.activityInfo.packageName;
            // Only resolved activities whose package name contains one of four substrings are
            // offered. For each match, an explicit ACTION_SEND intent that carries the screenshot
            // URI is built.
            if (packageName.contains("naver.line") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("tencent.mm")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                // This grants the receiving app read access to the content URI, which it needs to
                // open a file served through FileProvider.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                enabledSharedIntentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(packageManager), ri.icon));
            }
        }

        // When nothing matches, the array is empty and the chooser is started with no initial
        // targets.
        primaryIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, enabledSharedIntentList.toArray(new LabeledIntent[enabledSharedIntentList.size()]));
        startActivity(primaryIntent);

    }

    /* request permissions result */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Other request codes are ignored. A denial or an empty result array leaves sharing undone
        // until the user taps share again.
        switch (requestCode) {
            case Actions.RequestWriteExternalStoragePermission: {
                // permission granted, share the screenshot
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareReportScreenshot();
                }
                break;
            }
        }
    }

    /* request service content */
    private void requestServiceContent(boolean forceToRequestApi) {

        // Both window ends are required. When called with false while a response is cached, the
        // method returns without a request, which is how onResume avoids refetching.
        if (mDayRangeFilterStartDate == null) {
            return;
        }
        if (mDayRangeFilterEndDate == null) {
            return;
        }

        if (!forceToRequestApi) {
            if (mServiceResponseDataJsonArray != null) {
                return;
            }
        }

        // The time parts are literal text in the patterns. The request therefore spans the start
        // day from 00:00:00 to the end day at 23:59:59 in the device's default time zone, whatever
        // time of day the Date objects carry.
        SimpleDateFormat simpleDateFormatPattern = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        String startDateString = simpleDateFormatPattern.format(mDayRangeFilterStartDate);
        simpleDateFormatPattern = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
        String endDateString = simpleDateFormatPattern.format(mDayRangeFilterEndDate);

        if (startDateString == null) {
            return;
        }
        if (endDateString == null) {
            return;
        }

        requestUserExerciseContent(startDateString, endDateString);

    }

    /* reload user interface objects */
    private void reloadUserInterfaceObjects() {

        // Each reload method posts its work with runOnUiThread, so it can be called from any
        // thread; when already on the main thread, the Runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // mName comes from the Title extra and may be null, which leaves the title empty.
                if (mNavigationTitleTextView != null) {
                    mNavigationTitleTextView.setText(mName);
                }

                reloadDayRangeTitleUserInterfaceObjects();
                reloadDayRangeDayFilterUserInterfaceObjects();
                reloadContentDataFilterUserInterfaceObjects();

            }
        });

    }

    /* reload day range title user interface objects */
    private void reloadDayRangeTitleUserInterfaceObjects() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the window as two yyyy-MM-dd dates joined by " ~ ". A Week window ending
                // on day 20 reads day 14 ~ day 20; if either end is missing, the text is cleared.
                String dateRangeString = null;
                if (mDayRangeFilterStartDate != null && mDayRangeFilterEndDate != null) {
                    SimpleDateFormat simpleDateFormatPattern = new SimpleDateFormat("yyyy-MM-dd");
                    String startDateString = simpleDateFormatPattern.format(mDayRangeFilterStartDate);
                    String endDateString = simpleDateFormatPattern.format(mDayRangeFilterEndDate);
                    dateRangeString = startDateString + " ~ " + endDateString;   
                }
                if (mDayRangeTitleTextView != null) {
                    mDayRangeTitleTextView.setText(dateRangeString);
                }
            }
        });

    }

    /* reload day range day filter user interface objects */
    private void reloadDayRangeDayFilterUserInterfaceObjects() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Marks exactly one range button as selected. The default label sits with Week, so
                // any unexpected mode value shows Week as selected.
                switch (mDayRangeFilter) {
                    case DayRange.Day:
                        if (mDayRangeFilterByDayTextView != null) {
                            mDayRangeFilterByDayTextView.setSelected(true);   
                        }
                        if (mDayRangeFilterByWeekTextView != null) {
                            mDayRangeFilterByWeekTextView.setSelected(false);   
                        }
                        if (mDayRangeFilterBySeasonTextView != null) {
                            mDayRangeFilterBySeasonTextView.setSelected(false);   
                        }
                        if (mDayRangeFilterByYearTextView != null) {
                            mDayRangeFilterByYearTextView.setSelected(false);   
                        }
                        break;
                    case DayRange.Week:
                    default:
                        if (mDayRangeFilterByDayTextView != null) {
                            mDayRangeFilterByDayTextView.setSelected(false);   
                        }
                        if (mDayRangeFilterByWeekTextView != null) {
                            mDayRangeFilterByWeekTextView.setSelected(true);   
                        }
                        if (mDayRangeFilterBySeasonTextView != null) {
                            mDayRangeFilterBySeasonTextView.setSelected(false);   
                        }
                        if (mDayRangeFilterByYearTextView != null) {
                            mDayRangeFilterByYearTextView.setSelected(false);   
                        }
                        break;
                    case DayRange.Season:
                        if (mDayRangeFilterByDayTextView != null) {
                            mDayRangeFilterByDayTextView.setSelected(false);   
                        }
                        if (mDayRangeFilterByWeekTextView != null) {
                            mDayRangeFilterByWeekTextView.setSelected(false);   
                        }
                        if (mDayRangeFilterBySeasonTextView != null) {
                            mDayRangeFilterBySeasonTextView.setSelected(true);   
                        }
                        if (mDayRangeFilterByYearTextView != null) {
                            mDayRangeFilterByYearTextView.setSelected(false);   
                        }
                        break;
                    case DayRange.Year:
                        if (mDayRangeFilterByDayTextView != null) {
                            mDayRangeFilterByDayTextView.setSelected(false);   
                        }
                        if (mDayRangeFilterByWeekTextView != null) {
                            mDayRangeFilterByWeekTextView.setSelected(false);   
                        }
                        if (mDayRangeFilterBySeasonTextView != null) {
                            mDayRangeFilterBySeasonTextView.setSelected(false);   
                        }
                        if (mDayRangeFilterByYearTextView != null) {
                            mDayRangeFilterByYearTextView.setSelected(true);   
                        }
                        break;
                }

            }
        });

    }

    /* reload content data filter user interface objects */
    private void reloadContentDataFilterUserInterfaceObjects() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Each filter label is shown with its selected value and unit, or made INVISIBLE
                // and cleared when nothing is selected. INVISIBLE keeps the label's layout space,
                // so the row does not shift.
                if (mContentDataFilterTypeTextView != null) {
                    if (mUserSelectedDataFilterAngle != null) {
                        mContentDataFilterTypeTextView.setVisibility(View.VISIBLE);
                        mContentDataFilterTypeTextView.setText(String.valueOf(mUserSelectedDataFilterAngle) + getString(R.string.degree_unit));
                    } else {
                        mContentDataFilterTypeTextView.setVisibility(View.INVISIBLE);
                        mContentDataFilterTypeTextView.setText(null);
                    }
                }

                if (mContentDataFilterTimesTextView != null) {
                    if (mUserSelectedDataFilterTimes != null) {
                        mContentDataFilterTimesTextView.setVisibility(View.VISIBLE);
                        mContentDataFilterTimesTextView.setText(String.valueOf(mUserSelectedDataFilterTimes) + getString(R.string.class_times_unit));
                    } else {
                        mContentDataFilterTimesTextView.setVisibility(View.INVISIBLE);
                        mContentDataFilterTimesTextView.setText(null);
                    }
                }

                if (mContentDataFilterForceTextView != null) {
                    // The force label follows mType the same way the picker rows do. For any other
                    // type value the label is left as it was.
                    switch (mType) {
                        case "eWXI":
                            if (mUserSelectedDataFilterWeight != null) {
                                mContentDataFilterForceTextView.setVisibility(View.VISIBLE);
                                mContentDataFilterForceTextView.setText(String.valueOf(mUserSelectedDataFilterWeight) + getString(R.string.force_unit));
                            } else {
                                mContentDataFilterForceTextView.setVisibility(View.INVISIBLE);
                                mContentDataFilterForceTextView.setText(null);
                            }
                            break;
                        case "UIiQ":
                            if (mUserSelectedDataFilterWeight != null) {
                                mContentDataFilterForceTextView.setVisibility(View.VISIBLE);
                                // Weight values outside 1 to 6 make the label visible but leave
                                // its previous text in place.
                                switch (mUserSelectedDataFilterWeight) {
                                    case 1:
                                        mContentDataFilterForceTextView.setText(R.string.force_type_01);
                                        break;
                                    case 2:
                                        mContentDataFilterForceTextView.setText(R.string.force_type_02);
                                        break;
                                    case 3:
                                        mContentDataFilterForceTextView.setText(R.string.force_type_03);
                                        break;
                                    case 4:
                                        mContentDataFilterForceTextView.setText(R.string.force_type_04);
                                        break;
                                    case 5:
                                        mContentDataFilterForceTextView.setText(R.string.force_type_05);
                                        break;
                                    case 6:
                                        mContentDataFilterForceTextView.setText(R.string.force_type_06);
                                        break;
                                }
                            } else {
                                mContentDataFilterForceTextView.setVisibility(View.INVISIBLE);
                                mContentDataFilterForceTextView.setText(null);
                            }
                            break;
                    }
                }

            }
        });

    }

    /* reload line chart user interface objects */
    private void reloadLineChartUserInterfaceObjects() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContentLineChart != null) {
                    // invalidate only redraws. New values reach the chart through
                    // updateReportDataByFilter and reloadLineChartData, which the pickers call
                    // first.
                    mContentLineChart.invalidate();
                }
            }
        });

    }

    /* request exercise history of the date range from the service */
    private void requestUserExerciseContent(String startDateTime, String endDateTime) {

        GyroApi service = AppController.getInstance().getRetrofit().create(GyroApi.class);
        // While another request is in flight this call is dropped, not queued.
        if (mIsRequestingServiceContent) {
            return;
        }

        JsonObject jsonParams = new JsonObject();

        // The app block identifies the client: bundle id, platform_type 2, version name and code,
        // the current language id, and a unique id read from preferences under
        // KEY_REGIST_UNIQUE_ID.
        JsonObject json_app = new JsonObject();
        json_app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        json_app.addProperty("platform_type", 2);
        json_app.addProperty("version_name", AppController.getInstance().getVersionName());
        json_app.addProperty("version_code", AppController.getInstance().getVersionCode());

        int langID = Language.currentLanguageIdentifier(this.mContext);
        json_app.addProperty("language_id", langID);
        String uniqueID = Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID");
        json_app.addProperty("unique_id", uniqueID);
        jsonParams.add("app", json_app);

        JsonObject json_login = new JsonObject();
        // The session id and token come from mAccount. The login block is left out only when
        // mAccount is null, which initialComponents never leaves it.
        if (mAccount != null) {
            json_login.addProperty("session_id", mAccount.getServiceSSOId());
            json_login.addProperty("session_token", mAccount.getServiceSSOToken());
            jsonParams.add("login", json_login);
        }

        // The request names a category and an action. Its content carries the device identifier
        // from the launching Intent and the two date-time strings from requestServiceContent.
        JsonObject json_request = new JsonObject();
        json_request.addProperty("category", "user");
        json_request.addProperty("action", "userActivitySelfTestFitnessCounterContentHistoryListByDateFilter");
        JsonObject json_content = new JsonObject();
        json_content.addProperty("device_model_unique_id", mIdentifier);
        json_content.addProperty("start_datetime", startDateTime);
        json_content.addProperty("end_datetime", endDateTime);
        json_request.add("content", json_content);
        jsonParams.add("request", json_request);

        // The progress dialog is opened before the busy flag is set, because showProgressDialog
        // returns early while the flag is true; swapping these two steps would suppress the
        // dialog.
        showProgressDialog(mContext.getString(R.string.dialog_message_loading));

        // Old data, filter values and selections are dropped before the call, so the filter labels
        // hide while loading. The chart keeps its last drawing until a response or failure is
        // handled.
        clearUserExerciseContent();
        mIsRequestingServiceContent = true;

        // enqueue runs the call asynchronously, and Retrofit then invokes exactly one of
        // onResponse or onFailure, each of which clears the busy flag and the progress dialog.
        Call<GyroResponse> dataFetcher = service.identityApi(jsonParams);
        if (dataFetcher != null) {

            dataFetcher.enqueue(new Callback<GyroResponse>() {

                @Override
                public void onResponse(Call<GyroResponse> call, final Response<GyroResponse> response) {

                    Log.e("R", "service on response");
                    // The flag is cleared first, so a later tap can start a new request whatever
                    // this response holds.
                    mIsRequestingServiceContent = false;

                    dismissProgressDialog();

                    if (response == null)
                        return;

                    GyroResponse content = response.body();

                    if (content != null) {

                        int result = content.getResult();
                        Log.e("R", "result code = " + result);
                        // A non-OK result leaves the cached data null and the chart unchanged. For
                        // Results.Error_UserNotLoggedIn, a short toast reports the invalid token.
                        if (result != Results.OK) {
                            Utility.getErrMessage(result, null);
                            if (result == Results.Error_UserNotLoggedIn) {
                                Toast.makeText(ExeReportDetailActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // The content element is read as a JSON array of records. It replaces
                            // the cache that onResume and the pickers work from.
                            mServiceResponseDataJsonArray = content.getContent().getAsJsonArray();

                            if (mServiceResponseDataJsonArray != null) {
                                Log.e("R", "content data = " + mServiceResponseDataJsonArray.size());
                                Log.e("R", "content = " + mServiceResponseDataJsonArray.toString());
                                // Only a non-null array leads on to filter collection and
                                // charting.
                                processUserExerciseContent();
                            }

                        }
                    }

                }

                @Override
                public void onFailure(Call<GyroResponse> call, Throwable t) {

                    // On a transport failure the cleared state is charted. With no selections,
                    // every day in the window gets 0 and the y axis tops out at 6, which is twice
                    // the floor of 3.
                    t.printStackTrace();
                    mIsRequestingServiceContent = false;

                    dismissProgressDialog();
                    updateReportDataByFilter();

                }

            });

        }

    }

    /* clear user exercise content */
    private void clearUserExerciseContent() {

        // Fresh empty lists and an empty map, not null, are created so that
        // processUserExerciseContent and updateReportDataByFilter can fill them. All three
        // selections return to null.
        mServiceResponseDataJsonArray = null;
        mFilteredDataHashMap = new HashMap<>();
        mDataFilterAngleArrayList = new ArrayList<>();
        mDataFilterTimesArrayList = new ArrayList<>();
        mDataFilterWeightArrayList = new ArrayList<>();
        mUserSelectedDataFilterAngle = null;
        mUserSelectedDataFilterTimes = null;
        mUserSelectedDataFilterWeight = null;

        // Refreshes the title, the range buttons and the filter labels; with the selections now
        // null, all three filter labels are hidden.
        reloadUserInterfaceObjects();

    }

    /* process user exercise content */
    private void processUserExerciseContent() {

        // A linear search collects each filter key's distinct values, so the lists hold no
        // duplicates and keep first-seen order. Records missing a key add nothing to that key's
        // list.
        if (mServiceResponseDataJsonArray.size() > 0) {
            for (int i = 0; i < mServiceResponseDataJsonArray.size(); i++) {
                JsonObject contentDataJsonObject = mServiceResponseDataJsonArray.get(i).getAsJsonObject();
                if (contentDataJsonObject != null) {
                    if (mDataFilterAngleArrayList != null) {
                        if (contentDataJsonObject.has("item_angle")) {
                            Integer itemAngle = contentDataJsonObject.get("item_angle").getAsInt();
                            boolean isNewItem = true;
                            if (mDataFilterAngleArrayList.size() > 0) {
                                for (int o = 0; o < mDataFilterAngleArrayList.size(); o++) {
                                    if (mDataFilterAngleArrayList.get(o).equals(itemAngle)) {
                                        isNewItem = false;
                                        break;
                                    }
                                }
                            }
                            if (isNewItem) {
                                mDataFilterAngleArrayList.add(itemAngle);
                            }
                        }
                    }
                    if (mDataFilterTimesArrayList != null) {
                        if (contentDataJsonObject.has("item_times")) {
                            Integer itemTimes = contentDataJsonObject.get("item_times").getAsInt();
                            boolean isNew = true;
                            if (mDataFilterTimesArrayList.size() > 0) {
                                for (int o = 0; o < mDataFilterTimesArrayList.size(); o++) {
                                    if (mDataFilterTimesArrayList.get(o).equals(itemTimes)) {
                                        isNew = false;
                                        break;
                                    }
                                }
                            }
                            if (isNew) {
                                mDataFilterTimesArrayList.add(itemTimes);
                            }
                        }
                    }
                    if (mDataFilterWeightArrayList != null) {
                        if (contentDataJsonObject.has("item_weight_content")) {
                            Integer itemWeight = contentDataJsonObject.get("item_weight_content").getAsInt();
                            boolean isNew = true;
                            if (mDataFilterWeightArrayList.size() > 0) {
                                for (int o = 0; o < mDataFilterWeightArrayList.size(); o++) {
                                    if (mDataFilterWeightArrayList.get(o).equals(itemWeight)) {
                                        isNew = false;
                                        break;
                                    }
                                }
                            }
                            if (isNew) {
                                mDataFilterWeightArrayList.add(itemWeight);
                            }
                        }
                    }
                }
            }
        }

        // Each selection defaults to the first value seen in the response, not the smallest.
        // item_angle values 30, 10, 30 give the list 30, 10 and select 30.
        if (mDataFilterAngleArrayList != null && mDataFilterAngleArrayList.size() > 0) {
            mUserSelectedDataFilterAngle = mDataFilterAngleArrayList.get(0);
        }

        if (mDataFilterTimesArrayList != null && mDataFilterTimesArrayList.size() > 0) {
            mUserSelectedDataFilterTimes = mDataFilterTimesArrayList.get(0);
        }

        if (mDataFilterWeightArrayList != null && mDataFilterWeightArrayList.size() > 0) {
            mUserSelectedDataFilterWeight = mDataFilterWeightArrayList.get(0);
        }

        // Labels are refreshed before the chart data is built, and both are posted to the UI
        // thread.
        reloadContentDataFilterUserInterfaceObjects();
        updateReportDataByFilter();

    }

    /**
     * Builds mFilteredDataHashMap from the cached response and the current selections and records
     * the largest matching count, then hands off to reloadLineChartData.
     */
    private void updateReportDataByFilter() {

        AppController.getInstance().getExeType();
        AppController.getInstance().getExeTimes();
        AppController.getInstance().getExeForce();

        // The maximum is reset before the early returns, so a missing window date leaves it at 0
        // and the chart untouched.
        mLineChartYAxisMaximumValue = 0;

        if (mDayRangeFilterStartDate == null) {
            return;
        }
        if (mDayRangeFilterEndDate == null) {
            return;
        }

        SimpleDateFormat simpleDateFormatPattern = new SimpleDateFormat("yyyy-MM-dd");
        if (mFilteredDataHashMap != null) {
            mFilteredDataHashMap.clear();
            Calendar calendar = Calendar.getInstance();
            if (calendar != null) {
                calendar.setTime(mDayRangeFilterStartDate);
                boolean needReport = true;
                // Seeds every day of the window with 0, so days without records still plot. A Week
                // window from day 14 to day 20, both at the same time of day, yields seven keys;
                // the loop stops when the calendar reaches day 21, which is later than the end.
                do {
                    mFilteredDataHashMap.put(simpleDateFormatPattern.format(calendar.getTime()), 0);
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    // compareTo uses the full timestamp. This relies on start and end sharing a
                    // time of day, which holds when the calculate*Date methods produce both.
                    if (calendar.getTime().compareTo(mDayRangeFilterEndDate) > 0) {
                        needReport = false;
                    }
                } while (needReport != false);
            }
        }

        if (mServiceResponseDataJsonArray != null && mServiceResponseDataJsonArray.size() > 0) {
            for (int i = 0; i < mServiceResponseDataJsonArray.size(); i++) {
                JsonObject contentDataJsonObject = mServiceResponseDataJsonArray.get(i).getAsJsonObject();
                if (contentDataJsonObject != null) {
                    // a record is only counted while every filter has a selected value
                    boolean needAppend = true;
                    if (mUserSelectedDataFilterAngle != null) {
                        // A record lacking a filter key is not excluded by that filter. Only a
                        // present value that differs from the selection excludes the record.
                        if (contentDataJsonObject.has("item_angle")) {
                            Integer itemAngle = contentDataJsonObject.get("item_angle").getAsInt();
                            // Comparing against intValue() compares numbers rather than Integer
                            // object identity.
                            if (itemAngle != mUserSelectedDataFilterAngle.intValue()) {
                                needAppend = false;
                            }
                        }
                    } else {
                        needAppend = false;
                    }
                    if (mUserSelectedDataFilterTimes != null) {
                        if (contentDataJsonObject.has("item_times")) {
                            Integer itemTimes = contentDataJsonObject.get("item_times").getAsInt();
                            if (itemTimes != mUserSelectedDataFilterTimes.intValue()) {
                                needAppend = false;
                            }
                        }
                    } else {
                        needAppend = false;
                    }
                    if (mUserSelectedDataFilterWeight != null) {
                        if (contentDataJsonObject.has("item_weight_content")) {
                            Integer itemWeight = contentDataJsonObject.get("item_weight_content").getAsInt();
                            if (itemWeight != mUserSelectedDataFilterWeight.intValue()) {
                                needAppend = false;
                            }
                        }
                    } else {
                        needAppend = false;
                    }
                    if (needAppend) {
                        // The item_count of every matching record raises the maximum, including a
                        // record without item_date that is never plotted.
                        if (contentDataJsonObject.has("item_count")) {
                            int itemCount = contentDataJsonObject.get("item_count").getAsInt();
                            if (itemCount > mLineChartYAxisMaximumValue) {
                                mLineChartYAxisMaximumValue = itemCount;
                            }
                        }

                        if (contentDataJsonObject.has("item_date") &&
                                contentDataJsonObject.has("item_count")) {
                            // A later matching record with the same item_date overwrites the
                            // earlier count instead of adding to it. A date outside the window
                            // adds a key that the chart loop never reads.
                            mFilteredDataHashMap.put(contentDataJsonObject.get("item_date").getAsString(), contentDataJsonObject.get("item_count").getAsInt());
                        }
                    }
                }
            }
        }

        // A floor of 3 keeps the y axis at 0 to 6 or more, even when every count is 0 or 1.
        if (mLineChartYAxisMaximumValue < 3) {
            mLineChartYAxisMaximumValue = 3;
        }

        reloadLineChartData();

    }

    /**
     * Turns mFilteredDataHashMap into one chart Entry per day, then configures and fills the chart
     * on the UI thread.
     */
    private void reloadLineChartData() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mDayRangeFilterStartDate == null) {
                    return;
                }
                if (mDayRangeFilterEndDate == null) {
                    return;
                }
                if (mFilteredDataHashMap == null) {
                    return;
                }

                Calendar rangeCalendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormatPattern = new SimpleDateFormat("yyyy-MM-dd");
                ArrayList<Entry> contentDataEntryArrayList = new ArrayList<>();

                if (rangeCalendar != null) {

                    rangeCalendar.setTime(mDayRangeFilterStartDate);

                    // x values are day offsets from the start, so a seven-day window gives entries
                    // at x 0 to 6.
                    int dayIndex = 0;

                    // The loop test compares yyyy-MM-dd strings, whose zero padding makes string
                    // order match date order and ignores time of day. Being a do-while, the body
                    // always runs at least once.
                    do {
                        String dateOfDataHashMapKey = simpleDateFormatPattern.format(rangeCalendar.getTime());
                        if (dateOfDataHashMapKey != null) {
                            // updateReportDataByFilter seeded each day's key with 0 over the same
                            // window, so get finds a count for every day here.
                            contentDataEntryArrayList.add(new Entry(dayIndex, mFilteredDataHashMap.get(dateOfDataHashMapKey)));
                        }
                        dayIndex++;
                        rangeCalendar.add(Calendar.DAY_OF_YEAR, 1);
                    } while (simpleDateFormatPattern.format(rangeCalendar.getTime()).compareTo(simpleDateFormatPattern.format(mDayRangeFilterEndDate)) <= 0);

                }

                // Every entry's index and value goes to the error log on each reload.
                if (contentDataEntryArrayList.size() > 0) {
                    for (int i = 0; i < contentDataEntryArrayList.size(); i++) {
                        Log.e("R", "index = " + i + ", " + contentDataEntryArrayList.get(i).toString());
                    } 
                }

                if (mContentLineChart != null) {

                    // The setup below runs on every reload, and that includes creating the marker
                    // view anew each time.
                    mContentLineChart.getDescription().setEnabled(false);
                    mContentLineChart.setTouchEnabled(true);
                    mContentLineChart.setOnChartValueSelectedListener(ExeReportDetailActivity.this);
                    mContentLineChart.setDrawGridBackground(false);

                    MyMarkerView mv = new MyMarkerView(ExeReportDetailActivity.this, R.layout.custom_marker_view);
                    mv.setChartView(mContentLineChart);
                    mContentLineChart.setMarker(mv);
                    mContentLineChart.setDragEnabled(true);
                    mContentLineChart.setPinchZoom(true);

                    XAxis chartXAxis = mContentLineChart.getXAxis();
                    chartXAxis.setTextColor(Color.WHITE);
                    chartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    chartXAxis.enableGridDashedLine(10f, 10f, 0f);
                    // DayAxisValueFormatter receives the window start as a yyyy-MM-dd string,
                    // while the entries carry only day offsets from that start.
                    DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mContentLineChart, simpleDateFormatPattern.format(mDayRangeFilterStartDate));
                    chartXAxis.setGranularity(1f);
                    chartXAxis.setLabelCount(10);
                    chartXAxis.setValueFormatter(xAxisFormatter);

                    YAxis chartYAxis = mContentLineChart.getAxisLeft();
                    chartYAxis.setTextColor(Color.WHITE);
                    YAxis chartRightYAxis = mContentLineChart.getAxisRight();
                    chartRightYAxis.setEnabled(false);
                    chartYAxis.enableGridDashedLine(10f, 10f, 0f);
                    // Twice the counted maximum leaves headroom above the highest point: a maximum
                    // count of 12 sets the axis from 0 to 24.
                    chartYAxis.setAxisMaximum(mLineChartYAxisMaximumValue * 2);
                    chartYAxis.setAxisMinimum(0f);
                    LimitLine contentDataLimitLine = new LimitLine(9f, "Index 10");
                    contentDataLimitLine.setLineWidth(4f);
                    contentDataLimitLine.enableDashedLine(10f, 10f, 0f);
                    contentDataLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                    contentDataLimitLine.setTextSize(10f);
                    contentDataLimitLine.setTextColor(Color.WHITE);
                    chartYAxis.setDrawLimitLinesBehindData(true);
                    chartXAxis.setDrawLimitLinesBehindData(true);

                    // Scaling is first turned off on both axes; every mode except Year then turns
                    // horizontal scaling back on.
                    mContentLineChart.setScaleEnabled(false);
                    // Day and Week, and any unexpected mode, allow at most 36 x units in view and
                    // zoom by 0.1. Season allows 32 and zooms by 0.3. Year fits the whole window
                    // to the screen with horizontal scaling off.
                    switch (mDayRangeFilter) {
                        case DayRange.Day:
                        case DayRange.Week:
                        default:
                            mContentLineChart.setVisibleXRangeMaximum(36);
                            mContentLineChart.setScaleMinima(0.1f, 1f);
                            mContentLineChart.zoom(0.1f, 1f, 0f, 0f);
                            mContentLineChart.setScaleXEnabled(true);
                            break;
                        case DayRange.Season:
                            mContentLineChart.setVisibleXRangeMaximum(32);
                            mContentLineChart.setScaleMinima(0.3f, 1f);
                            mContentLineChart.zoom(0.3f, 1f, 0f, 0f);
                            mContentLineChart.setScaleXEnabled(true);
                            break;
                        case DayRange.Year:
                            mContentLineChart.setVisibleXRangeMaximum(8.8f);
                            mContentLineChart.fitScreen();
                            mContentLineChart.setScaleXEnabled(false);
                            break;
                    }
                    // The y animation runs on every reload, and centerViewToY then centres the
                    // view on y 30 of the left axis.
                    mContentLineChart.animateY(1500);
                    mContentLineChart.centerViewToY(30f, YAxis.AxisDependency.LEFT);

                    // Once the chart has a data set it is reused: only its values and line style
                    // are replaced before the chart is notified. The label, colours and fill set
                    // in the else branch stay as they were on the first load.
                    if (mContentLineChart.getData() != null &&
                            mContentLineChart.getData().getDataSetCount() > 0) {
                        LineDataSet set1 = (LineDataSet) mContentLineChart.getData().getDataSetByIndex(0);
                        if (set1 != null) {
                            set1.setMode(LineDataSet.Mode.LINEAR);
                            set1.setDrawCircles(false);
                            set1.setDrawValues(false);
                            set1.setValues(contentDataEntryArrayList);
                            set1.notifyDataSetChanged();
                        }
                        mContentLineChart.getData().notifyDataChanged();
                        mContentLineChart.notifyDataSetChanged();
                    } else {

                        // On the first load this creates the single data set, with its label,
                        // orange line and gradient fill, then sets the legend and animates the x
                        // axis in.
                        LineDataSet set1 = new LineDataSet(contentDataEntryArrayList, mContext.getString(R.string.report_chart_description_total_sets_a_day));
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

                        // The fill is drawn down to the left axis minimum, which this method sets
                        // to 0.
                        set1.setFillFormatter(new IFillFormatter() {
                            @Override
                            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                                return mContentLineChart.getAxisLeft().getAxisMinimum();
                            }
                        });

                        // Utils.getSDKInt from the chart library decides between the fade_red
                        // drawable and a plain black fill.
                        if (Utils.getSDKInt() >= 18) {
                            Drawable drawable = ContextCompat.getDrawable(ExeReportDetailActivity.this, R.drawable.fade_red);
                            set1.setFillDrawable(drawable);
                        } else {
                            set1.setFillColor(Color.BLACK);
                        }

                        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                        dataSets.add(set1);

                        LineData lineData = new LineData(dataSets);
                        mContentLineChart.setData(lineData);
                        mContentLineChart.animateX(1500);
                        Legend legend = mContentLineChart.getLegend();
                        legend.setForm(Legend.LegendForm.SQUARE);
                        legend.setTextColor(Color.WHITE);
                        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    }

                }

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {   

        return super.onKeyDown(keyCode, event);   

    }

    /**
     * Selecting a point only logs the entry, the visible x range and the chart bounds.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        Log.i("Entry selected", e.toString());
        Log.i("LOW HIGH", "low: " + mContentLineChart.getLowestVisibleX() + ", high: " + mContentLineChart.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + mContentLineChart.getXChartMin() + ", xMax: " + mContentLineChart.getXChartMax() + ", yMin: " + mContentLineChart.getYChartMin() + ", yMax: " + mContentLineChart.getYChartMax());

    }

    @Override
    public void onNothingSelected() {

    }

    /** Progress Dialog related (START) */
    private void showProgressDialog(String message)
    {
        // A null message or an active request leaves any current dialog as it is. Otherwise an
        // existing progress dialog is replaced by a new one.
        if (message == null) {
            return;
        }

        if (mIsRequestingServiceContent) {
            return;
        }

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // ProgressDialog.show creates and shows the dialog in one step, with no title and the
        // given message.
        mProgressDialog = ProgressDialog.show(mContext, null, message);
    }

    /**
     * Does nothing when no dialog is shown. Otherwise it dismisses the dialog and clears the
     * reference, so the next show starts fresh.
     */
    private void dismissProgressDialog()
    {
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

}
