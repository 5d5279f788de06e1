/*
 * Shows the detail of one muscle rotation self-test record. The activity reads the record's
 * datetime from the launching intent, fetches the record from the server and fills the screen with
 * it. onCreate binds the views and draws both pie charts with placeholder data, then calls
 * updateRecordDetail. Its asynchronous callback parses the nested item_data JSON and passes the
 * values through setSubMode, setTimeData, setAngles and setBalances. setSubMode has to run before
 * setTimeData because the in-slice label is built from mCurrentPlayType. A share button writes a
 * screenshot and offers it in a chooser limited to a few messaging apps, asking for storage
 * permission first below Android 13.
 */
package com.cylevia.smartmotion.smartapp.android.coachrecords;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.mpchartexample.custom.NoPercentFormatter;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MuscleRotationResultActivity extends Activity {
    /**
     * Extra key under which the caller puts a Bundle; inside that Bundle, TAG_item_datetime holds
     * the record datetime that is shown and sent to the server.
     */
    public static final String BUNDLE_RECORD_INFO = "BUNDLE_RECORD_INFO";
    public static final String TAG_item_datetime = "TAG_item_datetime";

    public static final int DIFFICULTY_01 = 0;
    public static final int DIFFICULTY_02 = 1;
    public static final int DIFFICULTY_03 = 2;
    public static final int DIFFICULTY_04 = 3;

    public static final int TYPE_01 = 0;
    public static final int TYPE_02 = 1;
    public static final int TYPE_03 = 2;
    public static final int TYPE_04 = 3;
    public static final int TYPE_05 = 4;
    public static final int TYPE_06 = 5;
    public static final int TYPE_07 = 6;

    /**
     * Center-zone share as last stored by setBalances, truncated down to one decimal.
     */
    float mCenter;
    private PieChart mPieChartTime01;
    private PieChart mPieChartTime02;
    /**
     * Style value last passed to setSubMode; createTimeSet reads it for the in-slice label, so the
     * placeholder charts drawn in onCreate are labeled with 0.
     */
    private int mCurrentPlayType;
    TextView txvScore;
    TextView txvSubmode;
    TextView txvDate;
    TextView txvDuration;
    TextView txvAngle01;
    TextView txvAngle02;
    TextView txvAngle03;
    TextView txvAngle04;
    TextView txvAngle05;
    TextView txvAngle06;
    TextView txvAngle07;
    TextView txvAngle08;
    TextView txvCenter;
    TextView txvBalance01;
    TextView txvBalance02;
    TextView txvBalance03;
    TextView txvBalance04;
    TextView txvBalance05;
    TextView txvBalance06;
    TextView txvBalance07;
    TextView txvBalance08;
    ImageView txtShare;
    TextView txvFinish;
    /**
     * Eight direction shares set by setBalances; the first seven are truncated to one decimal and
     * the eighth is whatever is left of 100.
     */
    float mBalance01;
    float mBalance02;
    float mBalance03;
    float mBalance04;
    float mBalance05;
    float mBalance06;
    float mBalance07;
    float mBalance08;


    int mScore = 0;
    long mStartTime = 0;
    String strDateTime = "";
    int mCurrentEnduranceType = 0;
    int mCurrentDifficulty = 0;
    /**
     * Overwritten by item_duration from the server response before txvDuration shows any duration.
     */
    int mDueTime = 30;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_muscle_rotation_result);
        // Without the bundle, strDateTime keeps its empty default, which is then both displayed
        // and sent as item_datetime.
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_RECORD_INFO);
        if (bundle != null) {
            strDateTime = bundle.getString(TAG_item_datetime);
        }


        txvScore = findViewById(R.id.txvScore);
        txvSubmode = findViewById(R.id.txvSubmode);
        txvDate = findViewById(R.id.txvDate);
        txvDate.setText(strDateTime);
        txvDuration = findViewById(R.id.txvDuration);

        txvAngle01 = findViewById(R.id.txvAngle01);
        txvAngle02 = findViewById(R.id.txvAngle02);
        txvAngle03 = findViewById(R.id.txvAngle03);
        txvAngle04 = findViewById(R.id.txvAngle04);
        txvAngle05 = findViewById(R.id.txvAngle05);
        txvAngle06 = findViewById(R.id.txvAngle06);
        txvAngle07 = findViewById(R.id.txvAngle07);
        txvAngle08 = findViewById(R.id.txvAngle08);

        txvCenter = findViewById(R.id.txvCenter);
        txvBalance01 = findViewById(R.id.txvBalance01);
        txvBalance02 = findViewById(R.id.txvBalance02);
        txvBalance03 = findViewById(R.id.txvBalance03);
        txvBalance04 = findViewById(R.id.txvBalance04);
        txvBalance05 = findViewById(R.id.txvBalance05);
        txvBalance06 = findViewById(R.id.txvBalance06);
        txvBalance07 = findViewById(R.id.txvBalance07);
        txvBalance08 = findViewById(R.id.txvBalance08);

        txvFinish = findViewById(R.id.txvFinish);
        txvFinish.setTag(2);
        txvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtShare = findViewById(R.id.txtShare);
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Below Android 13 the write permission is checked before the screenshot is
                // written. The request code 0 here must match the case in
                // onRequestPermissionsResult.
                int result = ContextCompat.checkSelfPermission(MuscleRotationResultActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The permission check only matters below Android 13 (TIRAMISU); from 13 on, the
                // screenshot is taken whatever the check returned.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && result == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(MuscleRotationResultActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    // The screenshot is written first, and its returned path becomes the File that
                    // FileProvider turns into a content URI.
                    String utility_path = Utility.takeScreenshot(MuscleRotationResultActivity.this);
                    File mimage = new File(utility_path);
                    // 分享的Intent
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);//建立分享資料的Intent
                    shareIntent.setType("image/*");
                    // The authority is the package name plus ".fileprovider"; it has to match a
                    // FileProvider declared for the app, or getUriForFile throws instead of
                    // returning a URI.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                            getPackageName() + ".fileprovider", mimage);// 設定分享的內容

                    PackageManager pm = getPackageManager();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    // The chooser wraps an empty Intent, which no activity resolves, so the only
                    // entries it shows are the ones passed in EXTRA_INITIAL_INTENTS below.
                    Intent resultIntent = Intent.createChooser(new Intent(), getString(R.string.share));
                    List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                    List<LabeledIntent> targetedShareIntents = new ArrayList<>();
                    for (int i = 0; i < resInfo.size(); i++) {
                        // Repackage matching share targets as LabeledIntents with their labels
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        if (packageName.contains("naver.line") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("tencent.mm")) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // Grants the chosen target read access to the content URI; without
                            // this flag the receiving app could not open the screenshot.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // LabeledIntent carries the target's own label and icon, so the
                            // chooser shows each app by its real name.
                            targetedShareIntents.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                        }
                    }

                    // If no installed app matches the filter, the array is empty and the chooser
                    // offers nothing.
                    resultIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new LabeledIntent[targetedShareIntents.size()]));
                    startActivity(resultIntent);
                }
            }
        });

        mPieChartTime01 = findViewById(R.id.pieChartTime01);
        mPieChartTime02 = findViewById(R.id.pieChartTime02);

        // Value labels become percentages of in plus out, e.g. the placeholder 1000 and 2000 yield
        // 33.3 and 66.7 before NoPercentFormatter formats them.
        mPieChartTime01.setUsePercentValues(true);
        mPieChartTime02.setUsePercentValues(true);

        // disable description text
        mPieChartTime01.setDescription(null);
        mPieChartTime02.setDescription(null);
        mPieChartTime01.setDragDecelerationFrictionCoef(0.95f);
        mPieChartTime02.setDragDecelerationFrictionCoef(0.95f);

        // Extra space left and right of the pie, wider on the right, for the labels that
        // createTimeSet places outside the slices.
        mPieChartTime01.setExtraOffsets(15.f, 0.f, 38.f, 0.f);
        mPieChartTime02.setExtraOffsets(15.f, 0.f, 38.f, 0.f);

        mPieChartTime01.setDrawHoleEnabled(false);
        mPieChartTime02.setDrawHoleEnabled(false);
        mPieChartTime01.setHoleColor(Color.TRANSPARENT);
        mPieChartTime02.setHoleColor(Color.TRANSPARENT);

        mPieChartTime01.setTransparentCircleColor(Color.TRANSPARENT);
        mPieChartTime02.setTransparentCircleColor(Color.TRANSPARENT);
        mPieChartTime01.setTransparentCircleAlpha(110);
        mPieChartTime02.setTransparentCircleAlpha(110);

        mPieChartTime01.setHoleRadius(58f);
        mPieChartTime02.setHoleRadius(58f);
        mPieChartTime01.setTransparentCircleRadius(61f);
        mPieChartTime02.setTransparentCircleRadius(61f);

        mPieChartTime01.setDrawCenterText(true);
        mPieChartTime02.setDrawCenterText(true);

        // At 270 degrees the first slice, the in share, starts at the top of the circle.
        mPieChartTime01.setRotationAngle(270f);
        mPieChartTime02.setRotationAngle(270f);
        // Rotation and tap highlighting are off, so the charts stay static and only the initial
        // animation moves them.
        mPieChartTime01.setRotationEnabled(false);
        mPieChartTime02.setRotationEnabled(false);
        mPieChartTime01.setHighlightPerTapEnabled(false);
        mPieChartTime02.setHighlightPerTapEnabled(false);

        // Placeholder data so the charts have content while the request is pending; a successful
        // response replaces it and a failure clears it.
        setTimeData(mPieChartTime01, 1000, 2000);
        setTimeData(mPieChartTime02, 1000, 2000);

        mPieChartTime01.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        mPieChartTime02.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mPieChartTime01.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setEnabled(false);
        Legend l2 = mPieChartTime02.getLegend();
        l2.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l2.setEnabled(false);
        // Called last so that the response callback finds every view bound and both charts
        // configured.
        updateRecordDetail();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 0 is the request code used by the share button.
            case 0: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant only returns here; no screenshot is taken until the user taps share
                    // again.
                    return;
                }
                // A denial shows a toast asking for permission to save images and closes the whole
                // result screen.
                Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }
    }

    /**
     * Builds a body of three parts (app identity and locale, login session, and the detail
     * request) and posts it with Retrofit's enqueue, so the screen is filled later from the
     * callback.
     */
    private void updateRecordDetail() {
        SharedAccount sharedAccount = new SharedAccount();

        GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());

        // The match is on language and country, a script ignored. Any other language falls back
        // to 1033.
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String language_id = "1033";  // default
        switch (language) {
            case "zh_CN":
                language_id = "2052";  // Simplified Chinese
                break;
            case "zh_TW":
                language_id = "1028";  // Traditional Chinese
                break;
            default:
                language_id = "1033";  // default
                break;
        }

        app.addProperty("language_id", language_id);
        app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));
        JsonObject request = new JsonObject();
        request.addProperty("category", "user");
        request.addProperty("action", "userActivitySelfTestContentHistoryDetail");
        JsonObject content = new JsonObject();
        content.addProperty("item_type", 103);
        // The record is picked by the fixed item_type 103 together with the datetime received in
        // the intent.
        content.addProperty("item_datetime", strDateTime);
        request.add("content", content);
        JsonObject login = new JsonObject();
        login.addProperty("session_id", sharedAccount.getServiceSSOId());
        login.addProperty("session_token", sharedAccount.getServiceSSOToken());

        final JsonObject postParams = new JsonObject();
        postParams.add("app", app);
        postParams.add("login", login);
        postParams.add("request", request);
        final Call<GyroResponse> call = gyroApi.identityApi(postParams);
        // enqueue sends the call off the main thread, and Retrofit on Android delivers the
        // callback on the main thread, so the callback can update views directly.
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // body() is null for non-2xx or empty responses; in that case nothing changes and
                // the placeholder charts stay.
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int result = gyroResponse.getResult();
                    if (result == Results.OK) {
                        JsonObject jsonObject = gyroResponse.getContent().getAsJsonObject();
                        if (jsonObject != null) {
                            mCurrentEnduranceType = jsonObject.get("item_style").getAsInt();
                            // An item_style of 220 is shown as 240, both in the sub-mode text and
                            // in the in-slice labels.
                            if (mCurrentEnduranceType == 220) {
                                mCurrentEnduranceType = 240;
                            }
                            mDueTime = jsonObject.get("item_duration").getAsInt();
                            mCurrentDifficulty = jsonObject.get("item_difficulty").getAsInt();
                            // Must come before the setTimeData calls below, because createTimeSet
                            // labels the in slice with mCurrentPlayType.
                            setSubMode(mCurrentEnduranceType);
                            txvDuration.setText(mDueTime + "");

                            // item_data is JSON encoded as a string inside the response, so it is
                            // parsed a second time here; each key read below has to exist, or get
                            // returns null and the chained call fails.
                            String jsonStr = jsonObject.get("item_data").getAsString();

                            JsonParser parser = new JsonParser();
                            JsonObject jsonContent = parser.parse(jsonStr).getAsJsonObject();

                            // left
                            JsonObject left = jsonContent.get("left").getAsJsonObject();
                            // The counts are read as int and widened to long; e.g. in 12 and out 3
                            // give slices labeled 80 and 20 percent.
                            long leftIn = left.get("in").getAsInt();
                            long leftOut = left.get("out").getAsInt();

                            setTimeData(mPieChartTime01, leftIn, leftOut);

                            // right
                            JsonObject right = jsonContent.get("right").getAsJsonObject();
                            long rightIn = right.get("in").getAsInt();
                            long rightOut = right.get("out").getAsInt();

                            setTimeData(mPieChartTime02, rightIn, rightOut);

                            // location
                            JsonObject location = jsonContent.get("location").getAsJsonObject();

                            JsonObject center = location.get("center").getAsJsonObject();
                            float centetAvgAngle = center.get("avgAngle").getAsFloat();
                            float centerPercentage = center.get("percentage").getAsFloat();

                            JsonObject n = location.get("N").getAsJsonObject();
                            float nAvgAngle = n.get("avgAngle").getAsFloat();
                            float nPercentage = n.get("percentage").getAsFloat();

                            JsonObject nw = location.get("NW").getAsJsonObject();
                            float nwAvgAngle = nw.get("avgAngle").getAsFloat();
                            float nwPercentage = nw.get("percentage").getAsFloat();

                            JsonObject w = location.get("W").getAsJsonObject();
                            float wAvgAngle = w.get("avgAngle").getAsFloat();
                            float wPercentage = w.get("percentage").getAsFloat();

                            JsonObject sw = location.get("SW").getAsJsonObject();
                            float swAvgAngle = sw.get("avgAngle").getAsFloat();
                            float swPercentage = sw.get("percentage").getAsFloat();

                            JsonObject s = location.get("S").getAsJsonObject();
                            float sAvgAngle = s.get("avgAngle").getAsFloat();
                            float sPercentage = s.get("percentage").getAsFloat();

                            JsonObject se = location.get("SE").getAsJsonObject();
                            float seAvgAngle = se.get("avgAngle").getAsFloat();
                            float sePercentage = se.get("percentage").getAsFloat();

                            JsonObject e = location.get("E").getAsJsonObject();
                            float eAvgAngle = e.get("avgAngle").getAsFloat();
                            float ePercentage = e.get("percentage").getAsFloat();

                            JsonObject ne = location.get("NE").getAsJsonObject();
                            float neAvgAngle = ne.get("avgAngle").getAsFloat();
                            float nePercentage = ne.get("percentage").getAsFloat();


                            // The order N, NW, W, SW, S, SE, E, NE runs counter-clockwise from
                            // north and maps to txvAngle01 through txvAngle08.
                            setAngles(nAvgAngle, nwAvgAngle, wAvgAngle, swAvgAngle, sAvgAngle, seAvgAngle, eAvgAngle, neAvgAngle);
                            // Center comes first; NE's percentage lands in the last slot, which
                            // setBalances overwrites with the remainder.
                            setBalances(centerPercentage, nPercentage, nwPercentage, wPercentage, swPercentage, sPercentage, sePercentage, ePercentage, nePercentage);
                        }
                    } else {
                        Utility.getErrMessage(result, null);
                        // Only a not-logged-in result gives visible feedback; any other error code
                        // leaves the placeholder charts on screen.
                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(MuscleRotationResultActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // The placeholder slices are no record, so a failed load leaves the charts empty.
                mPieChartTime01.clear();
                mPieChartTime02.clear();
            }
        });
    }

    /**
     * Used for both the placeholder and the real values: builds a two-slice data set, replaces the
     * chart's data, clears highlights and redraws.
     */
    private void setTimeData(PieChart chart, long timeIn, long tiemOut) {

        PieDataSet set = createTimeSet(timeIn, tiemOut);
        PieData timeData = new PieData(set);
        timeData.setValueFormatter(new NoPercentFormatter());
        timeData.setValueTextSize(18f);
        Typeface.defaultFromStyle(Typeface.BOLD);
        chart.setData(timeData);

        // undo all highlights
        chart.highlightValues(null);

        // Without invalidate, the new data would not be drawn until something else caused a
        // redraw.
        chart.invalidate();
    }

    /**
     * Builds two entries in a fixed order, in first and then out; the color and text-color lists
     * below are matched to that order by index.
     */
    private PieDataSet createTimeSet(long timeIn, long timeOut) {

        ArrayList<PieEntry> sliceList = new ArrayList<>();
        // The style plus a degree sign fills the format string, e.g. style 240 inserts "240°".
        String strIn = String.format(getString(R.string.normal), mCurrentPlayType + "°");
        sliceList.add(new PieEntry(timeIn, strIn));
        sliceList.add(new PieEntry(timeOut, "Out"));

        // The data set label is never shown, because both legends are disabled.
        PieDataSet set = new PieDataSet(sliceList, "Election Results");

        set.setSliceSpace(0f);
        set.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();

        // Index 0 colors the in slice and index 1 the out slice; both value texts are white.
        colors.add(getResources().getColor(R.color.color_in));
        colors.add(getResources().getColor(R.color.color_out));

        ArrayList<Integer> colors2 = new ArrayList<>();

        colors2.add(getResources().getColor(R.color.custom_text_color_white));
        colors2.add(getResources().getColor(R.color.custom_text_color_white));

        set.setColors(colors);
        set.setValueTextColors(colors2);

        // These value-line settings shape the lines that join each slice to its label placed
        // outside the slice.
        set.setValueLinePart1OffsetPercentage(90f);
        set.setValueLinePart1Length(0.7f);
        set.setValueLinePart2Length(0.4f);
        set.setValueLineColor(Color.WHITE);
        set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        return set;
    }

    /**
     * Shows the score padded with spaces, keeps it, and records the current time in mStartTime.
     */
    public void setScore(int score) {
        txvScore.setText(" " + score + " ");
        mScore = score;
        mStartTime = System.currentTimeMillis();
    }

    /**
     * The (int) cast truncates toward zero, e.g. 45.9 shows "45°" and -3.7 shows "-3°".
     */
    public void setAngles(float north, float nw, float west, float sw, float south, float se, float east, float ne) {
        txvAngle01.setText((int) north + "°");
        txvAngle02.setText((int) nw + "°");
        txvAngle03.setText((int) west + "°");
        txvAngle04.setText((int) sw + "°");
        txvAngle05.setText((int) south + "°");
        txvAngle06.setText((int) se + "°");
        txvAngle07.setText((int) east + "°");
        txvAngle08.setText((int) ne + "°");
    }

    /**
     * The parameters share the field names, so this. refers to the fields; the first nine
     * assignments are overwritten by the rounding below.
     */
    public void setBalances(float center, float mBalance01, float mBalance02, float mBalance03, float mBalance04, float mBalance05, float mBalance06, float mBalance07, float mBalance08) {
        this.mCenter = center;
        this.mBalance01 = mBalance01;
        this.mBalance02 = mBalance02;
        this.mBalance03 = mBalance03;
        this.mBalance04 = mBalance04;
        this.mBalance05 = mBalance05;
        this.mBalance06 = mBalance06;
        this.mBalance07 = mBalance07;
        this.mBalance08 = mBalance08;

        // Truncating to one decimal: 12.37 becomes 123.7, floor gives 123, then 12.3; for negative
        // values floor goes down, so -0.05 becomes -0.1.
        this.mCenter = ((float) Math.floor(center * 10)) / 10;
        this.mBalance01 = ((float) Math.floor(this.mBalance01 * 10)) / 10;
        this.mBalance02 = ((float) Math.floor(this.mBalance02 * 10)) / 10;
        this.mBalance03 = ((float) Math.floor(this.mBalance03 * 10)) / 10;
        this.mBalance04 = ((float) Math.floor(this.mBalance04 * 10)) / 10;
        this.mBalance05 = ((float) Math.floor(this.mBalance05 * 10)) / 10;
        this.mBalance06 = ((float) Math.floor(this.mBalance06 * 10)) / 10;
        this.mBalance07 = ((float) Math.floor(this.mBalance07 * 10)) / 10;
        // the last share takes the remainder so that all shares add up to 100
        this.mBalance08 = 100 - this.mCenter - this.mBalance01 - this.mBalance02 - this.mBalance03 - this.mBalance04 - this.mBalance05 - this.mBalance06 - this.mBalance07;

        // "#.#" shows at most one decimal and drops a trailing zero, so 12.0 prints "12", and
        // float residue such as 0.39999 prints "0.4".
        NumberFormat f = new DecimalFormat("#.#");

        txvCenter.setText(f.format(this.mCenter));
        txvBalance01.setText(f.format(this.mBalance01));
        txvBalance02.setText(f.format(this.mBalance02));
        txvBalance03.setText(f.format(this.mBalance03));
        txvBalance04.setText(f.format(this.mBalance04));
        txvBalance05.setText(f.format(this.mBalance05));
        txvBalance06.setText(f.format(this.mBalance06));
        txvBalance07.setText(f.format(this.mBalance07));
        txvBalance08.setText(f.format(this.mBalance08));
    }

    public void setSubMode(int playType) {
        // The stored value is read later by createTimeSet for the slice labels; the text shows the
        // number followed by 度.
        mCurrentPlayType = playType;
        txvSubmode.setText(mCurrentPlayType + "度");
    }

    public void setDuration(String strDuration, int duration) {
        txvDuration.setText(strDuration);
    }

    public interface MuscleRotationResultCallback {
        void onReturnSetting();

        void onNext();

        void onTryAgain();

        void onFinish();
    }
}
