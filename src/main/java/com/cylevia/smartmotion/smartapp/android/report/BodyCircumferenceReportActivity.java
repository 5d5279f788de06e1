/*
 * Shows the latest body circumference record from the server, with a centimetre/inch toggle and a
 * waist-to-hip ratio bar. onCreate binds the views, sets the sex-specific ratio label and calls
 * initReportData, which posts a JSON request through Retrofit without blocking. The reply's date
 * and measurements are stored in the f* fields, where -1.0 means no value. updateValuesUI then
 * renders them in the chosen unit and calls updatePercentUI for the ratio. The unit buttons re-run
 * the same rendering from the stored values, so the server is asked only once per creation.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class BodyCircumferenceReportActivity extends AppCompatActivity {

    //请求code
    public static final int Action_Endurance = 501;
    /**
     * Replaced in onCreate by a new SharedAccount, whose session id and token fill the login block
     * of the request.
     */
    public SharedAccount mAccount = null;
    public static final String TAG_RECORD_TYPE="TAG_RECORD_TYPE";
    public static final String BUNDLE_RECORD="BUNDLE_RECORD";

    private TextView imvCancel;
    /**
     * Milliseconds of the newest record date seen so far. It stays 0 until a date parses, and
     * onResponse only ever raises it.
     */
    private long mLastDetecionTime = 0;
    private TextView txvWaistline = null;
    private TextView txvBust = null;
    private TextView txvShoulder = null;
    private TextView txvCalf = null;
    private TextView txvThigh = null;
    private TextView txvHips = null;
    private TextView txvArms = null;
    private TextView txvHand = null;
    private TextView txvFoot = null;
    private TextView txvCurrentDate1 = null;

    private TextView txvInch = null;
    private TextView txvCM = null;
    private LinearLayout lnlSeeReport = null;

    //图形
    private LinearLayout lnlPercent = null;
    private LinearLayout lnlNoPercent = null;
    private TextView txvPercent = null;
    private TextView txvStandard = null;
    private View vPercent01 = null;
    private View vPercent02 = null;
    private TextView txvPercentOK = null;
    private TextView txvNoPercentOK = null;
    /**
     * Shared by every instance. It parses and formats whole days in the default time zone, so any
     * time of day is lost.
     */
    public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    //初始化，-1.0
    private double fWaistline = -1.0;
    private double fBust = -1.0;
    private double fShoulder = -1.0;
    private double fCalf = -1.0;
    private double fThigh = -1.0;
    private double fHips = -1.0;
    private double fArms = -1.0;
    private double fHand = -1.0;
    private double fFoot = -1.0;
    /**
     * Chooses which branch of updateValuesUI runs. It starts true, so the first render is in
     * centimetres.
     */
    private boolean isCM = true;

    //标准值+ - 系数
    private double[] STANDARD = {0.85, 0.90};
    /**
     * Read from the stored profile, defaulting to 1. It picks the ratio label in onCreate and
     * indexes STANDARD in updatePercentUI, so 1 gives 0.90 and 0 gives 0.85.
     */
    private int mSex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Placed before super.onCreate so the fade animations apply to the transition into this
        // screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_circumference);

        mAccount = new SharedAccount();
        // The preference is stored as a long and narrowed here to an int.
        mSex = (int) Prefs.getPreferenceLong(AppController.getInstance(), "profile_sex", mSex);

        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txvWaistline = (TextView) findViewById(R.id.txvWaistline);
        txvBust = (TextView) findViewById(R.id.txvBust);
        txvShoulder = (TextView) findViewById(R.id.txvShoulder);
        txvCalf = (TextView) findViewById(R.id.txvCalf);
        txvThigh = (TextView) findViewById(R.id.txvThigh);
        txvHips = (TextView) findViewById(R.id.txvHips);
        txvArms = (TextView) findViewById(R.id.txvArms);
        txvHand = (TextView) findViewById(R.id.txvHand);
        txvFoot = (TextView) findViewById(R.id.txvFoot);
        txvCurrentDate1 = (TextView) findViewById(R.id.txvCurrentDate1);

        txvInch = (TextView) findViewById(R.id.txvInch);
        // This listener refers to txvCM, which is assigned a few lines below. That works because a
        // click can only arrive after onCreate has returned.
        txvInch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCM = false;
                txvInch.setTextColor(ContextCompat.getColor(BodyCircumferenceReportActivity.this, R.color.detection_text_blue));
                txvCM.setTextColor(ContextCompat.getColor(BodyCircumferenceReportActivity.this, R.color.report_line));
                // Rendering always starts from the stored centimetre values, so switching units
                // back and forth never compounds the conversion.
                updateValuesUI();
            }
        });
        txvCM = (TextView) findViewById(R.id.txvCM);
        txvCM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCM = true;
                txvInch.setTextColor(ContextCompat.getColor(BodyCircumferenceReportActivity.this, R.color.report_line));
                txvCM.setTextColor(ContextCompat.getColor(BodyCircumferenceReportActivity.this, R.color.detection_text_blue));
                updateValuesUI();
            }
        });

        lnlSeeReport = (LinearLayout) findViewById(R.id.lnlSeeReport);
        lnlSeeReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With CLEAR_TOP and SINGLE_TOP, an instance of that activity already in the task
                // is brought forward and handed the intent, and activities above it, this one
                // included, are finished. Otherwise a new one is started.
                Intent intent = new Intent(BodyCircumferenceReportActivity.this, DetectionBodyCircumferenceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        //图形
        lnlPercent = (LinearLayout) findViewById(R.id.lnlPercent);
        lnlNoPercent = (LinearLayout) findViewById(R.id.lnlNoPercent);
        txvPercent = (TextView) findViewById(R.id.txvPercent);
        txvStandard = (TextView) findViewById(R.id.txvStandard);
        vPercent01 = findViewById(R.id.vPercent01);
        vPercent02 = findViewById(R.id.vPercent02);
        txvPercentOK = (TextView) findViewById(R.id.txvPercentOK);
        txvNoPercentOK = (TextView) findViewById(R.id.txvNoPercentOK);

        // A value of 1 gets the male label and any other value the female one. Both layouts get
        // the same text, so whichever one updatePercentUI makes visible shows it.
        if(mSex==1) {
            txvPercentOK.setText(R.string.detection_waistline_hips_ok_male);
            txvNoPercentOK.setText(R.string.detection_waistline_hips_ok_male);
        }else {
            txvPercentOK.setText(R.string.detection_waistline_hips_ok_female);
            txvNoPercentOK.setText(R.string.detection_waistline_hips_ok_female);
        }

        // The request is asynchronous, so until a reply arrives the value views keep whatever text
        // the layout gives them.
        initReportData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void initReportData() {
        // Builds a JSON envelope with app, login and request blocks and sends it to identityApi
        // asking for the latest inspection record.
        GyroApi service = AppController.getInstance().getRetrofit().create(GyroApi.class);
        Call<GyroResponse> call;

        //app
        JsonObject apps = new JsonObject();
        apps.addProperty("bundle_id", AppController.getInstance().getBundleId());
        apps.addProperty("platform_type", 2);
        apps.addProperty("version_name", AppController.getInstance().getVersionName());
        apps.addProperty("version_code", AppController.getInstance().getVersionCode());
        String language_id = "1033";
        // The match is on language and country, a script ignored, so any other locale keeps
        // 1033.
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "en_US"://英文
                language_id = "1033";
                break;
            case "zh_CN":
                language_id = "2052";
                break;
            case "zh_TW":
                language_id = "1028";
                break;
            default:
        }
        apps.addProperty("language_id", language_id);
        // The unique id saved under KEY_REGIST_UNIQUE_ID is sent as-is with the app block.
        apps.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        //req
        JsonObject req = new JsonObject();
        req.addProperty("category", "smartPhysicalInspection");
        //查询最近的一条记录
        req.addProperty("action", "latestFunctionDetail");
        JsonObject content = new JsonObject();
        // The content block carries a fixed device id string, not one read from the device or the
        // account.
        content.addProperty("device_unique_id", "6HnHay");
        req.add("content", content);

        //login
        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject json = new JsonObject();
        json.add("app", apps);
        json.add("login", login);
        json.add("request", req);

        // enqueue returns at once; the callback below handles the reply or the failure.
        call = service.identityApi(json);
        call.enqueue(new retrofit2.Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                // Retrofit yields a null body for unsuccessful HTTP responses, and in that case
                // the screen is left unchanged without any message.
                if (gyroResponse == null) return;
                int result = gyroResponse.getResult();
                if (result == Results.OK) {
                    JsonObject content1 = gyroResponse.getContent().getAsJsonObject();
                    if (content1 != null) {
                        //获取这一次提交的时间，
                        String strCurrentDate1 = content1.get("date").getAsString();
                        long time1 = 0;
                        try {
                            // If parsing fails, time1 stays 0 and the comparison below leaves
                            // mLastDetecionTime unchanged.
                            time1 = formatter.parse(strCurrentDate1).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Keeps the newest date only, so a reply carrying an older date cannot
                        // move the shown date backwards.
                        if (time1 > mLastDetecionTime) {
                            mLastDetecionTime = time1;
                        }

                        // Each measurement is copied only when its key is present. A missing key
                        // leaves the field at its previous value, -1.0 on a first reply, so its
                        // view keeps its earlier text.
                        if (content1.has("data")) {
                            JsonObject data = content1.get("data").getAsJsonObject();
                            if (data.has("bust")) {
                                fBust = data.get("bust").getAsDouble();
                            }
                            if (data.has("waistline")) {
                                fWaistline = data.get("waistline").getAsDouble();
                            }
                            if (data.has("shoulder")) {
                                fShoulder = data.get("shoulder").getAsDouble();
                            }
                            if (data.has("calf")) {
                                fCalf = data.get("calf").getAsDouble();
                            }
                            if (data.has("thigh")) {
                                fThigh = data.get("thigh").getAsDouble();
                            }
                            if (data.has("hips")) {
                                fHips = data.get("hips").getAsDouble();
                            }
                            if (data.has("arms")) {
                                fArms = data.get("arms").getAsDouble();
                            }
                            if (data.has("hand")) {
                                fHand = data.get("hand").getAsDouble();
                            }
                            if (data.has("foot")) {
                                fFoot = data.get("foot").getAsDouble();
                            }

                            // Renders only when a data block arrived. Without one, only the date
                            // line below is updated.
                            updateValuesUI();
                        }

                        // This runs even without a data block. If no date has ever parsed, the
                        // text is the formatted value of time 0.
                        Date date = new Date(mLastDetecionTime);
                        String strCurrentDate = formatter.format(date);
                        txvCurrentDate1.setText(strCurrentDate);
                    }

                } else {
                    Utility.getErrMessage(result, null);
                    // An expired login only shows a short toast and leaves the screen open.
                    if (result == Results.Error_UserNotLoggedIn) {
                        Toast.makeText(BodyCircumferenceReportActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other error code opens a no-data dialog whose OK button closes this
                        // screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(BodyCircumferenceReportActivity.this);
                        builder.setTitle(getString(R.string.charder_no_data));
                        builder.setMessage(getString(R.string.charder_no_data_hint));
                        // Add the buttons
                        builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                        // Set other dialog properties
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg0) {
                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
                            }
                        });
                        // Display the dialog, unless the screen was closed before the reply
                        if(alertDialog!=null && !isFinishing())alertDialog.show();
                    }
                }

            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // A network or conversion failure is only logged. No message is shown, and the
                // views stay as the layout set them.
                t.printStackTrace();

            }
        });
    }

    /**
     * Shows the ratio layout with the waist-to-hip ratio and its standard when both values are
     * known, and the no-ratio layout otherwise. It also sizes two bar segments from the ratio.
     */
    private void updatePercentUI() {
        // Both values are required because the ratio is waist divided by hips. With either one at
        // -1.0 there is nothing meaningful to show.
        if (fWaistline != -1 && fHips != -1) {
            double dPercent = fWaistline/fHips;
            lnlPercent.setVisibility(View.VISIBLE);
            lnlNoPercent.setVisibility(View.INVISIBLE);

            txvPercent.setText(String.format("%.2f", dPercent));
            // mSex selects the standard: with mSex 1 the text reads 0.90.
            double dStandard = STANDARD[mSex];
            txvStandard.setText(String.format("%.2f", dStandard));

            //同事调整权重
            //dPercent介于0~2*dStandard
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) vPercent01.getLayoutParams();
            // The ratio is scaled so twice the standard maps to 100. For example, waist 80 and
            // hips 100 give 0.80; 0.80 / 1.80 * 100 = 44.4, and the int cast leaves 44.
            float percent = (int)(dPercent/(2*dStandard)*100);
            param.weight = percent;
            vPercent01.setLayoutParams(param);
            LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) vPercent02.getLayoutParams();
            // Both segments get the same weight, so they move together.
            param2.weight = percent;
            vPercent02.setLayoutParams(param2);
        }else {
            // Without both values the ratio views are hidden, but INVISIBLE keeps their space in
            // the layout.
            lnlPercent.setVisibility(View.INVISIBLE);
            lnlNoPercent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes each known measurement with one decimal, either as stored or multiplied by 0.4 when
     * inches are chosen. It then refreshes the ratio.
     */
    private void updateValuesUI() {
        if (isCM) {
            if (fBust != -1) {
                txvBust.setText(String.format("%.1f", fBust));
            }
            if (fWaistline != -1) {
                txvWaistline.setText(String.format("%.1f", fWaistline));
            }
            if (fShoulder != -1) {
                txvShoulder.setText(String.format("%.1f", fShoulder));
            }
            if (fCalf != -1) {
                txvCalf.setText(String.format("%.1f", fCalf));
            }
            if (fThigh != -1) {
                txvThigh.setText(String.format("%.1f", fThigh));
            }
            if (fHips != -1) {
                txvHips.setText(String.format("%.1f", fHips));
            }
            if (fArms != -1) {
                txvArms.setText(String.format("%.1f", fArms));
            }
            if (fHand != -1) {
                txvHand.setText(String.format("%.1f", fHand));
            }
            if (fFoot != -1) {
                txvFoot.setText(String.format("%.1f", fFoot));
            }
        } else {
            //cm*0.4=inch
            if (fBust != -1) {
                // For example, a stored 80.0 shows as 32.0 in inch mode.
                txvBust.setText(String.format("%.1f", fBust * 0.4));
            }
            if (fWaistline != -1) {
                txvWaistline.setText(String.format("%.1f", fWaistline * 0.4));
            }
            if (fShoulder != -1) {
                txvShoulder.setText(String.format("%.1f", fShoulder * 0.4));
            }
            if (fCalf != -1) {
                txvCalf.setText(String.format("%.1f", fCalf * 0.4));
            }
            if (fThigh != -1) {
                txvThigh.setText(String.format("%.1f", fThigh * 0.4));
            }
            if (fHips != -1) {
                txvHips.setText(String.format("%.1f", fHips * 0.4));
            }
            if (fArms != -1) {
                txvArms.setText(String.format("%.1f", fArms * 0.4));
            }
            if (fHand != -1) {
                txvHand.setText(String.format("%.1f", fHand * 0.4));
            }
            if (fFoot != -1) {
                txvFoot.setText(String.format("%.1f", fFoot * 0.4));
            }
        }

        // The ratio is the same in both units, so it is recomputed on every render without regard
        // to isCM.
        updatePercentUI();
    }

}
