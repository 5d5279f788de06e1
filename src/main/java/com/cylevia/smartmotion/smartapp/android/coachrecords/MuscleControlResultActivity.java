/*
 * Shows the result of one recorded muscle-control session, picked by the date-time string passed
 * in the intent bundle. onCreate binds the views, sets up two pie charts and draws placeholder
 * slices in them. It then calls updateRecordDetail, which posts a JSON request and, when the reply
 * succeeds, fills the sub-mode, duration, difficulty, both charts and the summed score. The
 * difficulty from the reply must be stored before the charts are redrawn, because createTimeSet
 * reads it for the slice labels. A share button saves a screenshot and offers it through a chooser
 * to installed apps whose package names match four substrings.
 */
package com.cylevia.smartmotion.smartapp.android.coachrecords;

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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.mpchartexample.custom.NoPercentFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MuscleControlResultActivity extends Activity {

    /**
     * Key of the bundle extra that holds the record's arguments; only TAG_item_datetime is read
     * from it.
     */
    public static final String BUNDLE_RECORD_INFO = "BUNDLE_RECORD_INFO";
    /**
     * Key, inside that bundle, of the date-time string that fills txvDate and is also sent as
     * item_datetime to select the record.
     */
    public static final String TAG_item_datetime = "TAG_item_datetime";

    TextView txvScore;
    TextView txvMode;
    TextView txvFinish;
    ImageView txtShare;
    TextView txvDate;
    TextView txvSubmode;
    TextView txvDuration;
    TextView txvDifficulty;

    private MuscleControlResultCallback mCallback;
    private int mCurrentPlayType;
    /**
     * mScore and mStartTime are written together by setScore.
     */
    int mScore = 0;
    long mStartTime = 0;
    /**
     * Stays empty when the intent has no such bundle, and then the empty string is both shown and
     * sent in the request.
     */
    String strDateTime = "";

    /**
     * Style, duration and difficulty of the record, replaced from the reply's item_style,
     * item_duration and item_difficulty; until then createTimeSet labels the placeholder slices
     * with difficulty 0, which is 5°.
     */
    int mCurrentEnduranceType = 0;
    int mCurrentDifficulty = 0;
    int mDueTime = 30;

    /**
     * Sub-mode codes matched against item_style; setSubMode gives labels and images only for
     * TYPE_01 to TYPE_04, so any other value leaves the layout's defaults in place.
     */
    public static final int TYPE_01 = 0;
    public static final int TYPE_02 = 1;
    public static final int TYPE_03 = 2;
    public static final int TYPE_04 = 3;
    public static final int TYPE_05 = 4;
    public static final int TYPE_06 = 5;
    public static final int TYPE_07 = 6;

    /**
     * Difficulty codes; 0 to 3 are shown as 5°, 10°, 15° and 20°, both in txvDifficulty and in the
     * slice labels.
     */
    public static final int DIFFICULTY_01 = 0;
    public static final int DIFFICULTY_02 = 1;
    public static final int DIFFICULTY_03 = 2;
    public static final int DIFFICULTY_04 = 3;

    /**
     * Caption and position image above each chart, set per sub-mode by setSubMode.
     */
    private TextView txvPie01;
    private TextView txvPie02;
    private ImageView imvPie01;
    private ImageView imvPie02;

    /**
     * Views must be bound and the charts set up before updateRecordDetail runs, since its callback
     * writes to both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_muscle_control_result);

        txvScore = findViewById(R.id.txvScore);
        txvMode = findViewById(R.id.txvMode);
        txvDate = findViewById(R.id.txvDate);
        txvSubmode = findViewById(R.id.txvSubmode);
        txvDuration = findViewById(R.id.txvDuration);
        txvDifficulty = findViewById(R.id.txvDifficulty);

        // getBundleExtra gives null when the intent carries no such bundle, so the date-time then
        // stays empty.
        Bundle argument = getIntent().getBundleExtra(BUNDLE_RECORD_INFO);
        if (argument != null) {
            strDateTime = argument.getString(TAG_item_datetime);
        }
        txvDate.setText(strDateTime);

        txvFinish = findViewById(R.id.txvFinish);
        txvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sharing needs the write permission only below API 33; when it is missing there, the tap
        // only requests it and returns, so the user must tap again after granting it.
        txtShare = findViewById(R.id.txtShare) ;
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkWriteExternalPermission = ContextCompat.checkSelfPermission(MuscleControlResultActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && checkWriteExternalPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MuscleControlResultActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }

                // Utility.takeScreenshot returns the path of the saved image, which is then
                // wrapped in a content URI.
                String imgPath = Utility.takeScreenshot(MuscleControlResultActivity.this);
                File imageFile = new File(imgPath);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The authority is the package name plus .fileprovider; it must match the
                // FileProvider declared for the app, or getUriForFile throws.
                Uri mUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile);

                PackageManager pm = getPackageManager();
                Intent sendIntent= new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                // The chooser wraps an empty intent, so the targets it offers come from the
                // labeled intents put into EXTRA_INITIAL_INTENTS below.
                Intent shareIntent=Intent.createChooser(new Intent(), getString(R.string.share));
                // Lists every activity that accepts an image ACTION_SEND; the loop then filters
                // each one by package name.
                List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                List<LabeledIntent> intentList = new ArrayList<>();
                for (int i = 0; i < resInfo.size(); i++) {
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;

                    // Only packages whose names contain one of these four substrings get an
                    // explicit intent that carries the screenshot URI with a read grant, labeled
                    // with that app's own label and icon.
                    if(packageName.contains("naver.line") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("tencent.mm")) {
                        Intent intent2 = new Intent();
                        intent2.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                        intent2.setAction(Intent.ACTION_SEND);
                        intent2.setType("image/*");
                        intent2.putExtra(Intent.EXTRA_STREAM, mUri);
                        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentList.add(new LabeledIntent(intent2, packageName, ri.loadLabel(pm), ri.icon));
                    }
                }
                LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[intentList.size()]);
                shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                startActivity(shareIntent);
            }
        });

        txvPie01 = findViewById(R.id.txvPie01);
        txvPie02 = findViewById(R.id.txvPie02);
        imvPie01 = findViewById(R.id.imvPie01);
        imvPie02 = findViewById(R.id.imvPie02);

        // Both charts get the same settings: no description, no hole, no rotation or tap
        // highlighting, and a start angle of 270 so the first slice begins at the top.
        mPieChartTime01 = (PieChart) findViewById(R.id.pieChartTime01);
        mPieChartTime02 = (PieChart) findViewById(R.id.pieChartTime02);
        mPieChartTime01.setUsePercentValues(true);
        mPieChartTime02.setUsePercentValues(true);
        mPieChartTime01.setDescription(null);
        mPieChartTime02.setDescription(null);
        mPieChartTime01.setDragDecelerationFrictionCoef(0.95f);
        mPieChartTime02.setDragDecelerationFrictionCoef(0.95f);

        // The 38-unit side offsets leave room beside each pie for the labels that createTimeSet
        // places outside the slices.
        mPieChartTime01.setExtraOffsets(38.f, 0.f, 38.f, 0.f);
        mPieChartTime02.setExtraOffsets(38.f, 0.f, 38.f, 0.f);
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

        mPieChartTime01.setRotationAngle(270);
        mPieChartTime02.setRotationAngle(270);
        mPieChartTime01.setRotationEnabled(false);
        mPieChartTime02.setRotationEnabled(false);
        mPieChartTime01.setHighlightPerTapEnabled(false);
        mPieChartTime02.setHighlightPerTapEnabled(false);

        // The charts show these values until onResponse redraws them or onFailure clears them.
        // 1000, 2000, 3000 gives 16.6, 33.3 and 50.1.
        setTimeData(mPieChartTime01, 1000, 2000, 3000);
        setTimeData(mPieChartTime02, 1000, 2000, 3000);

        // Both charts animate vertically for 1400 ms when first shown.
        mPieChartTime01.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        mPieChartTime02.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // Legends are turned off; each slice carries its own label instead.
        Legend l = mPieChartTime01.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setEnabled(false);
        Legend l2 = mPieChartTime02.getLegend();
        l2.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l2.setEnabled(false);

        // Runs last, after every view it updates has been bound.
        updateRecordDetail();
    }

    /**
     * Handles the request with code 0 made by the share button. A grant does nothing more, while a
     * denial or an empty result shows a toast and closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
        }
    }

    /**
     * Builds a body of app, login and request objects and posts it asynchronously through
     * identityApi. On Android, Retrofit delivers the callbacks on the main thread, so they update
     * the views directly.
     */
    private void updateRecordDetail() {

        SharedAccount account = new SharedAccount();
        GyroApi apiService = AppController.getInstance().getRetrofit().create(GyroApi.class);

        // 提出請求體
        JsonObject reqBody_app;
        JsonObject reqBody_login;
        JsonObject reqBody_request;

        // 請求參數
        reqBody_app = new JsonObject();
        reqBody_app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        reqBody_app.addProperty("platform_type", 2);
        reqBody_app.addProperty("version_name", AppController.getInstance().getVersionName());
        reqBody_app.addProperty("version_code", AppController.getInstance().getVersionCode());
        // Language and country give forms such as "zh_TW", a script ignored. Any locale not
        // listed sends the same code as en_US.
        final String language_id = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String languageType = "1033";
        switch (language_id) {
            case "en_US":
                languageType = "1033";
                break;
            case "zh_CN":
                languageType = "2052";
                break;
            case "zh_TW":
                languageType = "1028";
                break;
        }

        reqBody_app.addProperty("language_id", languageType);
        // The unique id is read from preferences under KEY_REGIST_UNIQUE_ID.
        reqBody_app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        // 帳戶請求參數
        reqBody_login = new JsonObject();
        // Session id and token come from a freshly created SharedAccount.
        reqBody_login.addProperty("session_id", account.getServiceSSOId());
        reqBody_login.addProperty("session_token", account.getServiceSSOToken());

        // 活動的請求參數
        reqBody_request = new JsonObject();
        reqBody_request.addProperty("category", "user");
        reqBody_request.addProperty("action", "userActivitySelfTestContentHistoryDetail");

        // 設定請求內容
        JsonObject reqBody_Content = new JsonObject();
        // item_type 101 and the date-time from the intent select the record to fetch.
        reqBody_Content.addProperty("item_type", 101);
        reqBody_Content.addProperty("item_datetime", strDateTime);

        reqBody_request.add("content", reqBody_Content);

        // 提出請求內容
        JsonObject reqBody = new JsonObject();
        reqBody.add("app", reqBody_app);
        reqBody.add("login", reqBody_login);
        reqBody.add("request", reqBody_request);

        Call<GyroResponse> call = apiService.identityApi(reqBody);
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // A null body, such as for an unsuccessful HTTP status, leaves the screen as it
                // is.
                GyroResponse item = response.body();

                if (item != null) {
                    int iResult =  (int) item.getResult();

                    if (iResult == Results.OK) {
                        JsonObject json = item.getContent().getAsJsonObject();

                        if (json != null) {

                            // Difficulty is stored before the loop below because setTimeData reads
                            // mCurrentDifficulty for the slice labels; item_style also decides
                            // which record entries are drawn.
                            mCurrentEnduranceType = json.get("item_style").getAsInt();
                            mDueTime = json.get("item_duration").getAsInt();
                            mCurrentDifficulty = json.get("item_difficulty").getAsInt();
                            setSubMode(mCurrentEnduranceType);
                            txvDuration.setText(""+mDueTime);
                            // Difficulty values outside 0 to 3 leave txvDifficulty unchanged.
                            switch (mCurrentDifficulty) {
                                case DIFFICULTY_01:
                                    txvDifficulty.setText(getResources().getString(R.string.difficulty_type_01)+"(5\u00b0)");
                                    break;
                                case DIFFICULTY_02:
                                    txvDifficulty.setText(getResources().getString(R.string.difficulty_type_02)+"(10\u00b0)");
                                    break;
                                case DIFFICULTY_03:
                                    txvDifficulty.setText(getResources().getString(R.string.difficulty_type_03)+"(15\u00b0)");
                                    break;
                                case DIFFICULTY_04:
                                    txvDifficulty.setText(getResources().getString(R.string.difficulty_type_04)+"(20\u00b0)");
                                    break;
                            }

                            // item_data holds JSON text, so it is parsed a second time to reach
                            // its content array.
                            String itemData = json.get("item_data").getAsString();
                            JsonObject json2 = new JsonParser().parse(itemData).getAsJsonObject();
                            JsonArray jsonArray = json2.get("content").getAsJsonArray();

                            int score = 0;

                            for (int i = 0; i < jsonArray.size(); i++)
                            {
                                JsonObject subobject = jsonArray.get(i).getAsJsonObject();

                                String strType;

                                strType = subobject.get("type").getAsString();

                                // Entries are matched by type. With item_style 2, only A2 feeds
                                // the first chart and only B2 the second, and other types are
                                // skipped. Each match adds its inCircle to the score, and a later
                                // match for the same letter redraws its chart.
                                if (strType.equals("A"+mCurrentEnduranceType)) {
                                    int iInCircle = subobject.get("inCircle").getAsInt();
                                    int iLarger = subobject.get("larger").getAsInt();
                                    int iSmaller = subobject.get("smaller").getAsInt();

                                    score = score + iInCircle;

                                    setTimeData(mPieChartTime01, iInCircle, iLarger, iSmaller);

                                } else if (strType.equals("B"+mCurrentEnduranceType)) {
                                    int iInCircle = subobject.get("inCircle").getAsInt();
                                    int iLarger = subobject.get("larger").getAsInt();
                                    int iSmaller = subobject.get("smaller").getAsInt();

                                    score = score + iInCircle;

                                    setTimeData(mPieChartTime02, iInCircle, iLarger, iSmaller);
                                }
                            }

                            // For example, A2 with inCircle 12 and B2 with inCircle 9 give a score
                            // of 21.
                            setScore(score);
                        }
                    }
                    else {
                        // Only a not-logged-in result shows a message; other error results leave
                        // the screen unchanged.
                        String errMessage = Utility.getErrMessage(iResult, null);

                        if (iResult == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(MuscleControlResultActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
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

    //------------------------------------------------------------------------------------------------------------------------
    // Chart
    //------------------------------------------------------------------------------------------------------------------------
    private PieChart mPieChartTime01;
    private PieChart mPieChartTime02;


    /**
     * Replaces the chart's data with a fresh set from createTimeSet, clears any highlight and
     * redraws. Values are formatted by NoPercentFormatter in white text of size 18.
     */
    private void setTimeData(PieChart mPie, long inCircle, long larger, long smaller) {
        PieDataSet set = createTimeSet(inCircle, larger, smaller);

        PieData data = new PieData(set);
        data.setValueFormatter(new NoPercentFormatter());
        data.setValueTextSize(18f);
        data.setValueTextColor(Color.WHITE);
        Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
        mPie.setData(data);
        mPie.highlightValues(null);
        mPie.invalidate();
    }

    /**
     * Turns three durations into percentages rounded down to one decimal, then gives the remainder
     * to the last non-zero part so that the visible slices add up to 100.
     */
    private PieDataSet createTimeSet(long inCircle, long larger, long smaller) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        // position (1..3) of the last non-zero part
        int iTotal = 0;
        if (inCircle != 0) {
            iTotal = 1;
        }
        if (larger != 0) {
            iTotal = 2;
        }
        if (smaller != 0) {
            iTotal = 3;
        }

        // Multiplying by 100 and by round_base, flooring, then dividing by round_base cuts each
        // share to one decimal: 1 of 3 gives 333.3, floored to 333, then 33.3.
        float total = inCircle + larger + smaller;
        float round_base = 10.0f;
        float temp_percent_inCircle = (float)inCircle * 100 * round_base / total;
        float percent_inCircle = (float) Math.floor(temp_percent_inCircle) / round_base;
        float temp_percent_larger = (float)larger * 100 * round_base / total;
        float percent_larger = (float) Math.floor(temp_percent_larger) / round_base;
        // When larger is the last non-zero part, it takes 100 minus the in-circle share: parts 1,
        // 2 and 0 give 33.3 and 66.7 instead of 33.3 and 66.6.
        if (iTotal == 2) {
            percent_larger = 100.0f - percent_inCircle;
        }

        float temp_percent_smaller = (float)smaller * 100 * round_base / total;
        float percent_smaller = (float) Math.floor(temp_percent_smaller) / round_base;
        // When smaller is the last non-zero part, it takes what the other two leave: parts 3, 0
        // and 4 give 42.8, 0 and 57.2.
        if (iTotal == 3) {
            percent_smaller = 100.0f - percent_inCircle - percent_larger;
        }

        String strDegree = "";
        // The degree text for the labels follows mCurrentDifficulty, and any other value leaves it
        // empty.
        switch (mCurrentDifficulty) {
            case DIFFICULTY_01:
                strDegree = "5\u00b0";
                break;
            case DIFFICULTY_02:
                strDegree = "10\u00b0";
                break;
            case DIFFICULTY_03:
                strDegree = "15\u00b0";
                break;
            case DIFFICULTY_04:
                strDegree = "20\u00b0";
                break;
        }

        // Colors are added in the same order and under the same conditions as the entries, so each
        // slice keeps its own color; the gray is appended after them.
        ArrayList<Integer>colors = new ArrayList<>();

        String strNormal = String.format(getString(R.string.normal), strDegree);
        // Zero shares get no slice, so a record with only in-circle time draws a single full
        // slice.
        if (percent_inCircle != 0) {
            entries.add(new PieEntry(percent_inCircle, strNormal));
            colors.add(Integer.valueOf(getResources().getColor(R.color.color_good)));
        }
        if (percent_larger != 0) {
            entries.add(new PieEntry(percent_larger, (">" + strDegree)));
            colors.add(Integer.valueOf(getResources().getColor(R.color.color_larger)));
        }
        if (percent_smaller != 0) {
            entries.add(new PieEntry(percent_smaller, ("<" + strDegree)));
            colors.add(Integer.valueOf(getResources().getColor(R.color.color_smaller)));
        }
        int color = getResources().getColor(R.color.custom_color_gray);
        colors.add(Integer.valueOf(color));

        PieDataSet set = new PieDataSet(entries, "Election Results");

        set.setSliceSpace(0f);
        set.setSelectionShift(5f);

        set.setColors(colors);

        // Value lines start near the slice edge, and with OUTSIDE_SLICE the slice labels are drawn
        // outside the pie at the ends of those lines.
        set.setValueLinePart1OffsetPercentage(90.f);  //偏移
        set.setValueLinePart1Length(0.8f);  //線長
        set.setValueLinePart2Length(0.4f);  //線長2
        set.setValueLineColor(Color.WHITE);  //線色

        set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        return set;
    }

    /**
     * Shows the score with a space on each side, and stores it together with the current time in
     * mScore and mStartTime.
     */
    public void setScore(int iScore) {
        txvScore.setText(" "+iScore+" ");

        mScore = iScore;
        mStartTime = System.currentTimeMillis();
    }

    /**
     * Each of the four handled types sets the sub-mode name, the two chart captions and their
     * position images. The first chart shows the A entry for that type and the second chart the B
     * entry.
     */
    public void setSubMode(int currentPlayType) {
        mCurrentPlayType = currentPlayType;
        switch (mCurrentPlayType) {
            case TYPE_01:
                txvSubmode.setText(getResources().getString(R.string.muscle_endurance_type_01));
                txvPie01.setText(getString(R.string.left_circle));
                txvPie02.setText(getString(R.string.right_circle));
                imvPie01.setImageResource(R.drawable.locaiton_07);
                imvPie02.setImageResource(R.drawable.locaiton_03);
                break;

            case TYPE_02:
                txvSubmode.setText(getResources().getString(R.string.muscle_endurance_type_02));
                txvPie01.setText(getString(R.string.top_circle));
                txvPie02.setText(getString(R.string.down_circle));
                imvPie01.setImageResource(R.drawable.locaiton_01);
                imvPie02.setImageResource(R.drawable.locaiton_05);
                break;

            case TYPE_03:
                txvSubmode.setText(getResources().getString(R.string.muscle_endurance_type_03));
                txvPie01.setText(getString(R.string.leftdown_circle));
                txvPie02.setText(getString(R.string.righttop_circle));
                imvPie01.setImageResource(R.drawable.locaiton_06);
                imvPie02.setImageResource(R.drawable.locaiton_02);
                break;

            case TYPE_04:
                txvSubmode.setText(getResources().getString(R.string.muscle_endurance_type_04));
                txvPie01.setText(getString(R.string.lefttop_circle));
                txvPie02.setText(getString(R.string.rightdown_circle));
                imvPie01.setImageResource(R.drawable.locaiton_08);
                imvPie02.setImageResource(R.drawable.locaiton_04);
                break;
        }
    }

    /**
     * Four hooks for a listener of this screen; the activity holds one in mCallback.
     */
    public interface MuscleControlResultCallback {

        void onReturnSetting();
        void onTryAgain();
        void onFinish();
        void onNext();
    }
}
