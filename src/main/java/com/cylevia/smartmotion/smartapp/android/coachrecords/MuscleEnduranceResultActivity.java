/*
 * Shows the detail of one stored muscle-endurance self-test record. onCreate reads the record's
 * datetime from the launching intent, binds the views, wires the share and finish buttons, and
 * then calls updateRecordDetail, which posts a history-detail request keyed by that datetime. On a
 * success result, the response callback fills the style, duration and difficulty labels. It then
 * counts the recorded sample timestamps per five-second key and passes that map to
 * setEnduranceResult, which stores it in a field for setBarData to draw as a bar chart. The share
 * button saves a screenshot and opens a chooser limited to a few messaging apps, first asking for
 * storage write permission on platforms below API 33.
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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.mpchartexample.custom.MyAxisValueFormatter;
import com.cylevia.smartmotion.smartapp.android.mpchartexample.custom.MyBarDataSet;
import com.cylevia.smartmotion.smartapp.android.mpchartexample.custom.MyValueFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MuscleEnduranceResultActivity extends Activity {
    public interface MuscleEnduranceResultCallback {
        void onNext();
        void onReturnSetting();
        void onTryAgain();
        void onFinish();
    }

    public static final int TYPE_01                    = 0;
    public static final int TYPE_02                    = 1;
    public static final int TYPE_03                    = 2;
    public static final int TYPE_04                    = 3;
    public static final int TYPE_05                    = 4;
    public static final int TYPE_06                    = 5;
    public static final int TYPE_07                    = 6;

    private MuscleEnduranceResultCallback mCallback;

    TextView txvScore;
    TextView txvMode;
    TextView txvDate;
    TextView txvSubmode;
    TextView txvDuration;
    TextView txvDifficulty;
    ImageView txtShare;
    private BarChart mChart;
    TextView txvFinish;

    int mScore = 0;
    /**
     * The difficulty switch in the response handler uses these four values. Each adds a degree
     * suffix of 5, 10, 15 or 20 to its label, and any other value leaves the difficulty text as
     * laid out.
     */
    public static final int DIFFICULTY_01 = 0;
    public static final int DIFFICULTY_02 = 1;
    public static final int DIFFICULTY_03 = 2;
    public static final int DIFFICULTY_04 = 3;

    long mStartTime = 0L;

    /**
     * Set from the response's item_style. Values 0 to 4 pick a sub-mode label, and any other value
     * leaves txvSubmode unchanged.
     */
    int mCurrentEnduranceType = 0;
    int mCurrentDifficulty = 0;
    /**
     * Kept until the response's item_duration replaces it. It also bounds the zero-filled keys of
     * the histogram, so 30 yields keys 0, 5, ..., 30.
     */
    int mDueTime = 30;

    /**
     * Maps a seconds key to a sample count. setBarData reads it without a null check, so
     * setEnduranceResult must assign it before any chart draw.
     */
    Map<Integer, Integer> enduranceResult;
    /**
     * Callers put a Bundle extra under this key, holding the record's datetime string under
     * TAG_item_datetime; that one string is the only key used to fetch the record.
     */
    public static final String BUNDLE_RECORD_INFO = "BUNDLE_RECORD_INFO";
    public static final String TAG_item_datetime = "TAG_item_datetime";

    /**
     * Keeps its initial value when the launching intent has no bundle, and is then shown and sent
     * as item_datetime unchanged.
     */
    String strDateTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 切换fragment动画效果
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_muscle_endurance_result);

        // getBundleExtra returns null when the extra is absent, which the following check handles.
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_RECORD_INFO);

        if (bundle != null) {
            strDateTime = bundle.getString(TAG_item_datetime);
        }

        txvScore = (TextView) findViewById(R.id.txvScore);
        txvMode = (TextView) findViewById(R.id.txvMode);

        txvDate = (TextView) findViewById(R.id.txvDate);
        // The date label shows the requested datetime string directly; the server response never
        // overwrites it.
        txvDate.setText(strDateTime);
        txvSubmode = (TextView) findViewById(R.id.txvSubmode);
        txvDuration = (TextView) findViewById(R.id.txvDuration);
        txvDifficulty = (TextView) findViewById(R.id.txvDifficulty);

        txtShare = (ImageView) findViewById(R.id.txtShare);
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 33 a write-storage grant is requested first and the tap ends there.
                // The share runs only on a later tap once the grant exists, while a refusal closes
                // the activity in onRequestPermissionsResult; request code 0 ties this request to
                // case 0 there.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(MuscleEnduranceResultActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MuscleEnduranceResultActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }

                // Utility.takeScreenshot returns the saved image's path, which is wrapped as a
                // File so FileProvider can map it to a content URI.
                String pathScreenShot = Utility.takeScreenshot(MuscleEnduranceResultActivity.this);

                File screenshot = new File(pathScreenShot);

                Intent intentShareFile = new Intent(android.content.Intent.ACTION_SEND);
                intentShareFile.setType("image/*");

                // The authority must match a FileProvider declared as the package name plus
                // ".fileprovider", or getUriForFile throws IllegalArgumentException. The content
                // URI lets receiving apps read the file through the read grant added below.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", screenshot);

                PackageManager pm=getPackageManager();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");

                // The chooser wraps an empty intent, so its entries come from
                // EXTRA_INITIAL_INTENTS; sendIntent serves only to query which activities accept
                // an image send.
                Intent openInChooser = Intent.createChooser(new Intent(), getString(R.string.share));

                List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                for (int i = 0; i < resInfo.size(); i++) {
                    // Extract the label, append it, and repackage it in a LabeledIntent
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;
                    // Matching is by substring of the package name, so any installed package
                    // containing one of these four fragments is offered, and each matching
                    // activity becomes its own entry.
                    if (packageName.contains("naver.line") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("tencent.mm")) { //Line Whatsapp Facebook Wechat
                        Intent intent1 = new Intent();
                        intent1.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                        // 说明做何操作
                        intent1.setAction(Intent.ACTION_SEND);
                        intent1.setType("image/*");
                        intent1.putExtra(Intent.EXTRA_STREAM, uri);
                        // Each targeted intent carries its own read grant because the URI is
                        // attached per intent rather than to the chooser.
                        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The activity's own label and icon make the chooser row look like that
                        // app; the package name tells the chooser where to load those resources
                        // from.
                        intentList.add(new LabeledIntent(intent1, packageName, ri.loadLabel(pm), ri.icon));
                    }
                }

                // convert intentList to array
                LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
                // When no installed app matches, the array is empty and the chooser gets no
                // targeted entries.
                openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                startActivity(openInChooser);
            }
        });

        txvFinish = (TextView) findViewById(R.id.txvFinish);
        txvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without setting a result.
                finish();
            }
        });
        mChart = (BarChart) findViewById(R.id.chart);

        // The chart and labels stay empty until the asynchronous request started here returns.
        updateRecordDetail();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0 : {
                // An empty grantResults array is handled like a refusal. A grant does nothing
                // here, so the user must tap share again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // The toast asks the user to allow saving the image, then the activity closes.
                    Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
            }
            default:
                break;
        }
    }

    private void updateRecordDetail() {
        // 全域變數物件
        SharedAccount mSharedAccount = new SharedAccount();

        // A new GyroApi proxy is created from the shared Retrofit instance on every call.
        GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        // The body nests app metadata, the login session and the request itself; platform_type is
        // sent as 2.
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", Long.valueOf(AppController.getInstance().getVersionCode()));
        // Builds language_country from the default locale, so en_US gives "en_US" and takes the
        // default id below, as does a bare language with an empty country.
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault()
                .getCountry();
        // Only "zh_CN" or "zh_TW" matches; a script, such as "#Hant", is ignored.
        switch (language) {
            case "zh_CN":
                language = "2052";
                break;
            case "zh_TW":
                language = "1028";
                break;
            default:
                language = "1033";
        }
        app.addProperty("language_id", language);

        // Read from stored preferences under KEY_REGIST_UNIQUE_ID and sent as returned.
        String unique_id = Prefs.getPreference(MuscleEnduranceResultActivity.this, "KEY_REGIST_UNIQUE_ID");
        app.addProperty("unique_id", unique_id);

        JsonObject content = new JsonObject();

        final JsonObject request = new JsonObject();
        request.addProperty("category", "user");
        request.addProperty("action", "userActivitySelfTestContentHistoryDetail");
        // item_type 100 together with the datetime from the launching intent selects the single
        // record to fetch.
        content.addProperty("item_type", 100);
        content.addProperty("item_datetime", strDateTime);

        request.add("content", content);

        JsonObject login = new JsonObject();
        login.addProperty("session_id", mSharedAccount.getServiceSSOId());
        login.addProperty("session_token", mSharedAccount.getServiceSSOToken());

        JsonObject fetchHistoryDate = new JsonObject();
        fetchHistoryDate.add("app", app);
        fetchHistoryDate.add("login", login);
        fetchHistoryDate.add("request", request);

        Call<GyroResponse> call_register = api.identityApi(fetchHistoryDate);
        // Retrofit on Android delivers onResponse and onFailure on the main thread, which lets the
        // handlers below update views directly.
        call_register.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // body() is null for a non-2xx response, and then nothing is shown.
                GyroResponse post = response.body();

                if (post != null) {
                    int intResult = post.getResult();
                    // Only Results.OK fills the screen; any other result code goes to the error
                    // branch.
                    if (intResult == Results.OK) {
                        // 網路成功取得資料
                        JsonObject content = post.getContent().getAsJsonObject();

                        if (content != null) {
                            // All three fields must be present and numeric, since
                            // get(...).getAsInt() is applied without checks before any label is
                            // set.
                            mCurrentEnduranceType = content.get("item_style").getAsInt();
                            mDueTime = content.get("item_duration").getAsInt();
                            mCurrentDifficulty = content.get("item_difficulty").getAsInt();

                            switch(mCurrentEnduranceType) {
                                case 0:
                                    txvSubmode.setText(getResources().getString(R.string.muscle_endurance_type_01));
                                    break;
                                case 1:
                                    txvSubmode.setText(getResources().getString(R.string.muscle_endurance_type_02));
                                    break;
                                case 2:
                                    txvSubmode.setText(getResources().getString(R.string.muscle_endurance_type_03));
                                    break;
                                case 3:
                                    txvSubmode.setText(getResources().getString(R.string.muscle_endurance_type_04));
                                    break;
                                case 4:
                                    txvSubmode.setText(getResources().getString(R.string.muscle_endurance_type_01));
                                    break;
                                default:
                            }

                            // 先設定為20分
                            setScore(20);

                            // 設定時間選項
                            txvDuration.setText("" + mDueTime);

                            // 設定難度選項
                            switch(mCurrentDifficulty) {
                                case DIFFICULTY_01:
                                    txvDifficulty.setText(getResources().getString(R.string.difficulty_type_01) + "(5\u00B0)");
                                    break;
                                case DIFFICULTY_02:
                                    txvDifficulty.setText(getResources().getString(R.string.difficulty_type_02) + "(10\u00B0)");
                                    break;
                                case DIFFICULTY_03:
                                    txvDifficulty.setText(getResources().getString(R.string.difficulty_type_03) + "(15\u00B0)");
                                    break;
                                case DIFFICULTY_04:
                                    txvDifficulty.setText(getResources().getString(R.string.difficulty_type_04) + "(20\u00B0)");
                                    break;
                            }

                            // item_data holds a JSON document as a string, so it is parsed a
                            // second time. It must contain a content array of sample timestamps
                            // and a start_timestamp, and both must be in the same unit for the
                            // subtraction below.
                            String strContent = content.get("item_data").getAsString();
                            JsonObject jsonObject = new JsonParser().parse(strContent).getAsJsonObject();

                            JsonArray angleResult = jsonObject.get("content").getAsJsonArray();
                            long startTimestamp = jsonObject.get("start_timestamp").getAsLong();

                            Map<Integer, Integer> tmpEnduranceResult = new HashMap<>();

                            // Init
                            for (int i = 0; i <= mDueTime; i+=5) {
                                // With mDueTime 30 this seeds seven keys, 0 through 30, at zero so
                                // intervals without samples still draw as bars; a duration of 0
                                // seeds only key 0.
                                tmpEnduranceResult.put(i, 0);
                            }

                            // keyValue and CountValue carry across samples, so samples must arrive
                            // in ascending time; a sample earlier than its predecessor is counted
                            // in the current key.
                            int keyValue = 0;
                            int CountValue = 0;
                            for (int i = 0; i < angleResult.size(); i++) {
                                long timeValue = angleResult.get(i).getAsLong() - startTimestamp;

                                // The key moves in 5-steps until the sample falls within its
                                // slot, and its count restarts. The threshold is
                                // (keyValue + 1) * 1000, so it is 1000 on key 0 and 6000 on key 5.
                                // Keys can run past mDueTime, which
                                // adds entries that the init loop did not create.
                                while (timeValue > ((keyValue + 1) * 1000)) {
                                    keyValue += 5;
                                    CountValue = 0;
                                }
                                // Trace with offsets 500, 900, 1500 and 7000: the first two stay
                                // under 1000 on key 0 for a count of 2; 1500 moves to key 5 with
                                // count 1; 7000 passes 6000 and lands on key 10 with count 1.
                                CountValue++;

                                // The running count is written after each sample, so the map ends
                                // with each key's full count; seeded keys that the while loop
                                // skips keep their zero.
                                tmpEnduranceResult.put(keyValue, CountValue);
                            }

                            // Drawing happens here, on the main thread, straight after binning.
                            setEnduranceResult(tmpEnduranceResult);
                        }
                    } else {
                        // getErrMessage receives the result code and a null second argument; the
                        // not-logged-in case additionally shows a toast.
                        Utility.getErrMessage(intResult, null);

                        if (intResult == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(MuscleEnduranceResultActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // Network and conversion failures are only printed, and the screen keeps its empty
                // labels and chart.
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows the score padded with one space on each side and records the time of the call in
     * mStartTime.
     */
    public void setScore(int score) {
        mScore = score;
        txvScore.setText(" " + mScore + " ");
        mStartTime = System.currentTimeMillis();
    }

    /**
     * The map must be stored in the field before setBarData runs, because setBarData reads the
     * field rather than a parameter.
     */
    public void setEnduranceResult(Map<Integer, Integer> enduranceResult) {
        this.enduranceResult = enduranceResult;

        JsonArray jsonArray = new JsonArray();

        for (Map.Entry<Integer, Integer> entry : enduranceResult.entrySet())
        {
            int key = entry.getKey();
            int value = entry.getValue();
            JsonObject item = new JsonObject();
            item.addProperty("second", key);
            item.addProperty("times", value);
            jsonArray.add(item);
        }

        setBarData(mChart);
    }

    /**
     * Reapplies the chart styling on every call, then turns each map entry into a one-value
     * stacked BarEntry at x = key and y = count.
     */
    public void setBarData(BarChart mChart) {
        setBarChartData(mChart);

        ArrayList<BarEntry> values = new ArrayList<>();

        for (Map.Entry<Integer, Integer> entry : enduranceResult.entrySet())
        {
            int index = entry.getKey();
            int count = entry.getValue();

            values.add(new BarEntry(index, new float[]{count}));
        }

        MyBarDataSet set1;

        // A chart that already holds data reuses its first data set, which must be a MyBarDataSet
        // for the cast to succeed. Both notify calls make the data and the chart recompute their
        // bounds.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (MyBarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            set1 = new MyBarDataSet(values, "");
            set1.setColors(getColors());

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueFormatter(new MyValueFormatter());
            // Bar width is in x-axis units and keys are 5 apart, so each bar covers a narrow slice
            // of its interval; setFitBars below pads the axis by half a bar width at each end.
            data.setBarWidth(0.2f);
            data.setValueTextColor(Color.WHITE);
            data.setDrawValues(false);

            mChart.setData(data);
        }

        mChart.setFitBars(true);

        mChart.invalidate();

        // 設定legend不顯示
        Legend legend = mChart.getLegend();
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        legend.setFormSize(8f);
        legend.setFormToTextSpace(4f);
        legend.setXEntrySpace(6f);
    }

    public void setBarChartData(BarChart mChart) {
        // Chart Style
        mChart.setDescription(null);

        // Value labels are drawn only while fewer than 40 entries are visible.
        mChart.setMaxVisibleValueCount(40);

        // disables pinch zoom
        mChart.setPinchZoom(false);

        // disables the grid background
        mChart.setDrawGridBackground(false);

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(false);
        mChart.setScaleEnabled(false);

        // Bar highlight
        mChart.setHighlightFullBarEnabled(false);

        // Highlight
        mChart.setHighlightPerTapEnabled(false);
        mChart.setBackgroundColor(Color.TRANSPARENT);

        // disables the grid background
        mChart.setDrawGridBackground(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new MyAxisValueFormatter());
        leftAxis.setTextColor(Color.WHITE);
        // Counts start from a zero baseline, and MyAxisValueFormatter formats the labels of both
        // axes.
        leftAxis.setAxisMinValue(0);

        mChart.getAxisRight().setEnabled(false);

        XAxis xLabels = mChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setTextColor(Color.WHITE);

        // Disable grid line of xAxis
        xLabels.setDrawGridLines(false);
        // A granularity of 1 keeps the x-axis labels at least one unit apart, so no fractional
        // labels appear between the integer keys.
        xLabels.setGranularity(1f);
        xLabels.setValueFormatter(new MyAxisValueFormatter());
    }

    /**
     * Returns one colour per stack slot, orange for the first value and white for the second,
     * applied when the data set is first created in setBarData.
     */
    private int[] getColors() {

        // have as many colors as stack-values per entry
        int[] colors = new int[2];

        // background
        colors[0] = getResources().getColor(R.color.color_orange);
        // foreground
        // 淺色
        colors[1] = getResources().getColor(R.color.custom_text_color_white);

        return colors;
    }
}
