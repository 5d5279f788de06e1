/*
 * Shows the stored result of one muscle balance session: mode, duration, difficulty, the share of
 * balance spent in each of eight areas, and eight angle values. The screen opens with only the
 * record's date time from the launching Intent's bundle. onCreate binds the views, then asks the
 * backend for that record's detail through one enqueued Retrofit call. The response fills the
 * views through setAreas and setAngles. A share button screenshots the screen and offers it
 * through a chooser limited to a few messaging apps. Below Android 13 it first requests storage
 * write permission.
 */
package com.cylevia.smartmotion.smartapp.android.coachrecords;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cylevia.smartmotion.smartapp.android.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MuscleBalanceResultActivity extends Activity {
    /**
     * Key of the Bundle the launcher attaches as an extra; inside it, TAG_item_datetime holds the
     * record's date time string.
     */
    public static final String BUNDLE_RECORD_INFO = "BUNDLE_RECORD_INFO";
    public static final String TAG_item_datetime = "TAG_item_datetime";

    TextView txvScore, txvMode, txvDate;
    TextView txvSubmode, txvDuration, txvDifficulty;
    TextView txvTop, txvDown, txvTopLeft, txvTopRight;
    TextView txvDownLeft, txvDownRight, txvLeft, txvRight;
    TextView txvAngle01, txvAngle02, txvAngle03, txvAngle04;
    TextView txvAngle05, txvAngle06, txvAngle07, txvAngle08;
    TextView txvFinish;
    ImageView txtShare;

    /**
     * mScore and mStartTime are written only by setScore, which nothing in this activity calls.
     */
    int mScore = 0;
    long mStartTime = 0;
    String strDateTime = "";
    /**
     * Possible item_style values from the backend, mapped to a sub-mode label in
     * updateRecordDetail.
     */
    public final static int TYPE_01 = 0;
    public final static int TYPE_02 = 1;
    public final static int TYPE_03 = 2;
    public final static int TYPE_04 = 3;
    public final static int TYPE_05 = 4;
    public final static int TYPE_06 = 5;
    public final static int TYPE_07 = 6;

    /**
     * Possible item_difficulty values; each maps to a label with a tolerance in degrees, from ±15°
     * down to ±5°.
     */
    public final static int DIFFICULTY_01 = 0;
    public final static int DIFFICULTY_02 = 1;
    public final static int DIFFICULTY_03 = 2;
    public final static int DIFFICULTY_04 = 3;

    int mCurrentEnduranceType = TYPE_01;
    int mCurrentDifficulty = DIFFICULTY_01;

    /**
     * Default duration, replaced by item_duration once the detail response arrives.
     */
    int mDueTime = 30;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_muscle_balance_result);

        // Without the bundle, strDateTime stays empty, and that empty string is both shown and
        // sent as item_datetime.
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_RECORD_INFO);
        if (bundle != null) {
            strDateTime = bundle.getString(TAG_item_datetime);
        }


        txvScore = (TextView)findViewById(R.id.txvScore);
        txvMode = (TextView)findViewById(R.id.txvMode);
        txvDate = (TextView)findViewById(R.id.txvDate);
        txvDate.setText(strDateTime);
        txvSubmode = (TextView)findViewById(R.id.txvSubmode);
        txvDuration = (TextView)findViewById(R.id.txvDuration);
        txvDifficulty = (TextView)findViewById(R.id.txvDifficulty);
        txvTop = (TextView)findViewById(R.id.txvTop);
        txvDown = (TextView)findViewById(R.id.txvDown);
        txvTopLeft = (TextView)findViewById(R.id.txvTopLeft);
        txvTopRight = (TextView)findViewById(R.id.txvTopRight);
        txvDownLeft = (TextView)findViewById(R.id.txvDownLeft);
        txvDownRight = (TextView)findViewById(R.id.txvDownRight);
        txvLeft = (TextView)findViewById(R.id.txvLeft);
        txvRight = (TextView)findViewById(R.id.txvRight);
        txvAngle01 = (TextView)findViewById(R.id.txvAngle01);
        txvAngle02 = (TextView)findViewById(R.id.txvAngle02);
        txvAngle03 = (TextView)findViewById(R.id.txvAngle03);
        txvAngle04 = (TextView)findViewById(R.id.txvAngle04);
        txvAngle05 = (TextView)findViewById(R.id.txvAngle05);
        txvAngle06 = (TextView)findViewById(R.id.txvAngle06);
        txvAngle07 = (TextView)findViewById(R.id.txvAngle07);
        txvAngle08 = (TextView)findViewById(R.id.txvAngle08);

        txvFinish = (TextView)findViewById(R.id.txvFinish);
        txvFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtShare = (ImageView)findViewById(R.id.txtShare);
        txtShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Below Android 13 write permission is checked first. On a
                // tap without permission only the request is made, and the user has to tap again
                // after granting.
                int result = ContextCompat.checkSelfPermission(MuscleBalanceResultActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE );

                // From Android 13 on, the screenshot is taken without any permission check.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && PackageManager.PERMISSION_GRANTED != result){

                    //沒有權限就先請求權限
                    ActivityCompat.requestPermissions( MuscleBalanceResultActivity.this,
                            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0 );

                }else{
                    // The screenshot path is wrapped by FileProvider under the authority package
                    // name plus ".fileprovider", so a provider with that authority must be
                    // declared for the app.
                    String imagePath = Utility.takeScreenshot(MuscleBalanceResultActivity.this);
                    File file = new File(imagePath);
                    Intent share= new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");


                    // Allow sharing to specific activity
                    Uri uri = FileProvider.getUriForFile(MuscleBalanceResultActivity.this.getApplicationContext(), getPackageName() + ".fileprovider", file);

                    PackageManager pm = MuscleBalanceResultActivity.this.getPackageManager();
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("image/*");
                    // The chooser wraps an empty Intent, so the apps it lists come from
                    // EXTRA_INITIAL_INTENTS built below.
                    Intent openInChooser = Intent.createChooser(new Intent(), MuscleBalanceResultActivity.this.getString(R.string.share));
                    List<ResolveInfo> resInfo = pm.queryIntentActivities(waIntent, 0);
                    List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                    for (int i = 0; i < resInfo.size(); i++) {
                        // Extract the label and repackage it in a LabeledIntent
                        ResolveInfo ri = resInfo.get(i);
                        String packageName = ri.activityInfo.packageName;
                        if(packageName.contains("naver.line") || packageName.contains("whatsapp") ||
                                packageName.contains("facebook") || packageName.contains("tencent.mm")) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // The read grant lets the target app open the content URI;
                            // FileProvider URIs are not readable by other apps without it.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                        }
                    }

                    // If no installed app matches the filter, the array is empty and the chooser
                    // has nothing to list.
                    LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

                    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                    MuscleBalanceResultActivity.this.startActivity(openInChooser);
                }
            }
        });

        updateRecordDetail();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request code 0 matches the requestPermissions call in the share handler.
        switch (requestCode) {
            case 0: {

                // A grant does nothing further; the user has to tap share again. A denial shows a
                // toast and closes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "請先允許存入圖片", Toast.LENGTH_LONG).show();
                    finish();
                }

            }
        }
    }

    private void updateRecordDetail() {
        final SharedAccount account = new SharedAccount();

        // The request body has three parts: app describes this build and device language, login
        // carries the SSO session, and request names the action plus its content.
        GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());
        // Language and country give forms such as "zh_TW"; a script, such as "#Hant", is
        // ignored.
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_CN":
                app.addProperty("language_id", "2052"); //The code for Simplified Chinese (People's Republic of China)
                break;

            case "zh_TW":
                app.addProperty("language_id", "1028"); //The code for Traditional Chinese (Taiwan, Republic of China)
                break;

            default:
                app.addProperty("language_id", "1033"); //The code for English (United States)
                break;
        }
        // unique_id comes from a stored preference rather than from the account object.
        app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject request = new JsonObject();
        request.addProperty("category", "user");
        request.addProperty("action", "userActivitySelfTestContentHistoryDetail");

        JsonObject content = new JsonObject();
        // item_type and item_datetime together form the content that identifies which stored
        // record the backend returns.
        content.addProperty("item_type", 102);
        content.addProperty("item_datetime", strDateTime);
        request.add("content", content);

        JsonObject login = new JsonObject();
        login.addProperty("session_id", account.getServiceSSOId());
        login.addProperty("session_token", account.getServiceSSOToken());

        JsonObject jObj = new JsonObject();
        jObj.add("app", app);
        jObj.add("login", login);
        jObj.add("request", request);

        Call<GyroResponse> register = api.identityApi(jObj);
        register.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // Retrofit gives a null body for non-success HTTP responses, so those and network
                // failures leave the views at their layout defaults.
                GyroResponse registerResponse = response.body();

                if (registerResponse != null) {
                    int result = registerResponse.getResult();
                    if (result == Results.OK) {
                        JsonObject jObj = registerResponse.getContent().getAsJsonObject();
                        if (jObj != null) {
                            // The keys read here must all be present: JsonObject.get returns null
                            // for a missing key, and getAsInt on that null would throw inside the
                            // callback.
                            mCurrentEnduranceType = jObj.get("item_style").getAsInt();
                            mDueTime = jObj.get("item_duration").getAsInt();
                            mCurrentDifficulty = jObj.get("item_difficulty").getAsInt();

                            // An item_style outside 0 to 6 matches no case and leaves the sub-mode
                            // text unchanged.
                            switch (mCurrentEnduranceType) {
                                case TYPE_01:
                                    txvSubmode.setText(getResources().getString(R.string.muscle_balance_type_01));
                                    break;
                                case TYPE_02:
                                    txvSubmode.setText(getResources().getString(R.string.muscle_balance_type_02));
                                    break;
                                case TYPE_03:
                                    txvSubmode.setText(getResources().getString(R.string.muscle_balance_type_03));
                                    break;
                                case TYPE_04:
                                    txvSubmode.setText(getResources().getString(R.string.muscle_balance_type_04));
                                    break;
                                case TYPE_05:
                                    txvSubmode.setText(getResources().getString(R.string.muscle_balance_type_05));
                                    break;
                                case TYPE_06:
                                    txvSubmode.setText(getResources().getString(R.string.muscle_balance_type_06));
                                    break;
                                case TYPE_07:
                                    txvSubmode.setText(getResources().getString(R.string.muscle_balance_type_01));
                                    break;
                            }

                            txvDuration.setText(""+mDueTime);

                            // For example, item_difficulty 2 shows the third difficulty label
                            // followed by "(±8°)"; values outside 0 to 3 leave the text unchanged.
                            switch (mCurrentDifficulty){
                                case DIFFICULTY_01:
                                    txvDifficulty.setText(getResources().getString(R.string.difficulty_type_01)+"(±15°)");
                                    break;
                                case DIFFICULTY_02:
                                    txvDifficulty.setText(getResources().getString(R.string.difficulty_type_02)+"(±12°)");
                                    break;
                                case DIFFICULTY_03:
                                    txvDifficulty.setText(getResources().getString(R.string.difficulty_type_03)+"(±8°)");
                                    break;
                                case DIFFICULTY_04:
                                    txvDifficulty.setText(getResources().getString(R.string.difficulty_type_04)+"(±5°)");
                                    break;
                            }

                            // item_data is itself a JSON document stored as a string, so it is
                            // parsed a second time. It holds a "location" object with eight area
                            // values and an "angle" object keyed "0" through "7".
                            String jsonStr = jObj.get("item_data").getAsString();
                            JsonObject itemJson = new JsonParser().parse(jsonStr).getAsJsonObject();
                            JsonObject jLocationObj = itemJson.get("location").getAsJsonObject();
                            float top = jLocationObj.get("top").getAsFloat();
                            float down = jLocationObj.get("down").getAsFloat();
                            float topLeft = jLocationObj.get("topLeft").getAsFloat();
                            float topRight = jLocationObj.get("topRight").getAsFloat();
                            float downLeft = jLocationObj.get("downLeft").getAsFloat();
                            float downRight = jLocationObj.get("downRight").getAsFloat();
                            float left = jLocationObj.get("left").getAsFloat();
                            float right = jLocationObj.get("right").getAsFloat();
                            // The parsed right value is passed in, but setAreas replaces it with
                            // the remainder of 100.
                            setAreas(top, topLeft, topRight, down, downLeft, downRight, left, right);

                            JsonObject jAngleObj = itemJson.get("angle").getAsJsonObject();
                            float angle01 = jAngleObj.get("0").getAsFloat();
                            float angle02 = jAngleObj.get("1").getAsFloat();
                            float angle03 = jAngleObj.get("2").getAsFloat();
                            float angle04 = jAngleObj.get("3").getAsFloat();
                            float angle05 = jAngleObj.get("4").getAsFloat();
                            float angle06 = jAngleObj.get("5").getAsFloat();
                            float angle07 = jAngleObj.get("6").getAsFloat();
                            float angle08= jAngleObj.get("7").getAsFloat();
                            setAngles(angle01, angle02, angle03, angle04, angle05, angle06, angle07, angle08);
                        }
                    } else {
                        // The returned message is not used; only an expired login produces visible
                        // feedback here.
                        Utility.getErrMessage(result, null);

                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText((Activity) MuscleBalanceResultActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // A transport failure is only logged; the screen keeps its initial values.
                t.printStackTrace();
            }
        });
    }

    /**
     * Pads the score with spaces for display and records the time the score was set.
     */
    public void setScore(int score) {
        txvScore.setText(" " + score + " ");
        mScore = score;
        mStartTime = System.currentTimeMillis();
    }

    public void setAreas(float top, float topLeft, float topRight, float down, float downLeft, float downRight, float left, float right) {
        // Each value is truncated, not rounded, to one decimal: 12.37 becomes floor(123.7) = 123,
        // then 12.3.
        top = (float)Math.floor(top * 10) / 10;
        down = (float)Math.floor(down * 10) / 10;
        topLeft = (float)Math.floor(topLeft  * 10) / 10;
        topRight = (float)Math.floor(topRight  * 10) / 10;
        downLeft = (float)Math.floor(downLeft * 10) / 10;
        downRight = (float)Math.floor(downRight  * 10) / 10;
        left = (float)Math.floor(left  * 10) / 10;

        // "#.#" prints at most one decimal and drops a zero fraction, so 12.0 shows as "12".
        NumberFormat formatter = new DecimalFormat("#.#");
        txvTop.setText(formatter.format(top)+"");
        txvDown.setText(formatter.format(down)+"");
        txvTopLeft.setText(formatter.format(topLeft)+"");
        txvTopRight.setText(formatter.format(topRight)+"");
        txvDownLeft.setText(formatter.format(downLeft)+"");
        txvDownRight.setText(formatter.format(downRight)+"");
        txvLeft.setText(formatter.format(left)+"");
        // Right is the remainder of 100, so the eight shown values sum to 100 apart from float
        // error. For example, if the seven truncated values add up to 87.5, right shows 12.5
        // whatever value was passed in.
        right = 100f - top - down - topLeft - topRight - downLeft - downRight - left;
        txvRight.setText(formatter.format(right)+"");
    }

    public void setAngles(float angle01, float angle02, float angle03, float angle04,
                          float angle05, float angle06, float angle07, float angle08) {
        // Angles are not truncated first, so the formatter rounds them to one decimal (half-even),
        // e.g. 7.06 shows as "7.1".
        NumberFormat formatter = new DecimalFormat("#.#");
        txvAngle01.setText(formatter.format(angle01)+"");
        txvAngle02.setText(formatter.format(angle02)+"");
        txvAngle03.setText(formatter.format(angle03)+"");
        txvAngle04.setText(formatter.format(angle04)+"");
        txvAngle05.setText(formatter.format(angle05)+"");
        txvAngle06.setText(formatter.format(angle06)+"");
        txvAngle07.setText(formatter.format(angle07)+"");
        txvAngle08.setText(formatter.format(angle08)+"");
    }

    public interface MuscleBalanceResultCallback {
        void onFinish();
        void onNext();
        void onTryAgain();
        void onReturnSetting();
    }

}
