/*
 * Fetches the latest eye-check result from the remote service and shows it as six percentage bars
 * for one eye at a time, with a toggle for each eye and a link to a detail screen. onCreate binds
 * the views, hides the link, shows a spinner and calls initReportData, which sends a three-part
 * JSON body (app, login, request) through Retrofit. The callback keeps the returned data object in
 * mResultJSONObject, which the two eye toggles read later. It also copies the per-eye arrays and
 * strings into the AppController singleton and shows the detection date. On an error result it
 * shows a toast or a dialog that closes the screen.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.EyeData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EyePictureReportActivity extends Activity {
    public static final String Bundle_Result_JSONString = "Bundle_Result_JSONString";
    /**
     * One pattern both parses the server's date and formats the shown date, so the label uses the
     * same day-only form. The parsed time is midnight of that day in the default time zone.
     */
    public static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
	private static final int Action_Step_2 = 101;
	private static final int Action_Step_3 = 102;

    private NumberProgressBar pgb0, pgb1, pgb2, pgb3, pgb4, pgb5;
    private ImageView imvRightEye, imvLeftEye;
    private TextView txvLeftEye, txvRightEye;
    /**
     * Stays null until a successful reply that carries "data". It is shared between the network
     * callback and both eye toggles, which read it on each click.
     */
    private JsonObject mResultJSONObject = null;
    private TextView imvCancel = null;
    private LinearLayout lnlRightEye = null;
    private LinearLayout lnlLeftEye = null;
    public List<EyeData> eyeDatas = new ArrayList<EyeData>();
    private String pathL = "";
    private String pathR = "";
    private ProgressBar prbLoading;
    private TextView txvCurrentDate1 = null;
    private LinearLayout lnlSeeReport;
    public SharedAccount mAccount = null;
    /**
     * Epoch milliseconds of the newest detection date seen. It starts at 0, only ever rises, and
     * is passed to the detail screen.
     */
    private long mLastDetecionTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_picture);
        // Must exist before initReportData runs, because the login section of the request takes
        // its session id and token from this account.
        mAccount = new SharedAccount();

        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pgb0 = (NumberProgressBar) findViewById(R.id.pgb0);
        pgb1 = (NumberProgressBar) findViewById(R.id.pgb1);
        pgb2 = (NumberProgressBar) findViewById(R.id.pgb2);
        pgb3 = (NumberProgressBar) findViewById(R.id.pgb3);
        pgb4 = (NumberProgressBar) findViewById(R.id.pgb4);
        pgb5 = (NumberProgressBar) findViewById(R.id.pgb5);

        lnlRightEye = (LinearLayout) findViewById(R.id.lnlRightEye);
        lnlLeftEye = (LinearLayout) findViewById(R.id.lnlLeftEye);
        imvRightEye = (ImageView) findViewById(R.id.imvRightEye);
        imvLeftEye = (ImageView) findViewById(R.id.imvLeftEye);
        txvLeftEye = (TextView) findViewById(R.id.txvLeftEye);
        txvRightEye = (TextView) findViewById(R.id.txvRightEye);

        // The right-eye toggle swaps the highlight to the right icon and label, then refills the
        // bars from the right-eye arrays.
        lnlRightEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imvRightEye.setImageResource(R.drawable.eyes_on);
                imvLeftEye.setImageResource(R.drawable.eyes_normal);
                txvRightEye.setTextColor(
                        ContextCompat.getColor(EyePictureReportActivity.this, R.color.custom_color_light_blue));
                txvLeftEye.setTextColor(ContextCompat.getColor(EyePictureReportActivity.this,
                        R.color.custom_bar_color_bg_disale));
                // Before the response arrives this is null, so a click only switches the
                // highlight. Each array is optional, as in the load code: a missing one leaves its
                // bars as they are. A present stfiveR needs five entries and sttwoR two.
                if (mResultJSONObject != null && mResultJSONObject.has("stfiveR")) {
                    JsonArray obj5classR = (JsonArray) mResultJSONObject.get("stfiveR").getAsJsonArray();
                    // Each fraction is scaled to a whole percentage. For example, 0.873 becomes
                    // 87.3 and then 87, because the int cast drops the fractional part rather than
                    // rounding.
                    pgb1.setProgress((int) (100f * obj5classR.get(0).getAsDouble()));
                    pgb2.setProgress((int) (100f * obj5classR.get(1).getAsDouble()));
                    pgb3.setProgress((int) (100f * obj5classR.get(2).getAsDouble()));
                    pgb4.setProgress((int) (100f * obj5classR.get(3).getAsDouble()));
                    pgb5.setProgress((int) (100f * obj5classR.get(4).getAsDouble()));
                }
                if (mResultJSONObject != null && mResultJSONObject.has("sttwoR")) {
                    JsonArray obj2class = (JsonArray) mResultJSONObject.get("sttwoR").getAsJsonArray();
                    // Only the second entry of the two-entry array is shown. For [0.15, 0.85],
                    // pgb0 gets 85 and the first value is not displayed.
                    pgb0.setProgress((int) (100f * obj2class.get(1).getAsDouble()));
                }

            }
        });
        // Mirrors the right-eye toggle with the left-eye keys. Because the initial load already
        // fills the bars from the left eye, clicking here restores those same values.
        lnlLeftEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imvRightEye.setImageResource(R.drawable.eyes_normal);
                imvLeftEye.setImageResource(R.drawable.eyes_on);
                txvRightEye.setTextColor(ContextCompat.getColor(EyePictureReportActivity.this,
                        R.color.custom_bar_color_bg_disale));
                txvLeftEye.setTextColor(
                        ContextCompat.getColor(EyePictureReportActivity.this, R.color.custom_color_light_blue));
                if (mResultJSONObject != null && mResultJSONObject.has("stfiveL")) {
                    JsonArray obj5classL = (JsonArray) mResultJSONObject.get("stfiveL").getAsJsonArray();
                    pgb1.setProgress((int) (100f * obj5classL.get(0).getAsDouble()));
                    pgb2.setProgress((int) (100f * obj5classL.get(1).getAsDouble()));
                    pgb3.setProgress((int) (100f * obj5classL.get(2).getAsDouble()));
                    pgb4.setProgress((int) (100f * obj5classL.get(3).getAsDouble()));
                    pgb5.setProgress((int) (100f * obj5classL.get(4).getAsDouble()));
                }
                if (mResultJSONObject != null && mResultJSONObject.has("sttwoL")) {
                    JsonArray obj2class = (JsonArray) mResultJSONObject.get("sttwoL").getAsJsonArray();
                    pgb0.setProgress((int) (100f * obj2class.get(1).getAsDouble()));
                }

            }
        });
        lnlSeeReport = (LinearLayout) findViewById(R.id.lnlSeeReport);
        // INVISIBLE keeps the row's layout space. The row is revealed only after a successful
        // reply, so a click normally sends the date taken from that reply.
        lnlSeeReport.setVisibility(View.INVISIBLE);
        lnlSeeReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // With CLEAR_TOP and SINGLE_TOP, an instance of the detail screen already in the
                // task is brought forward and reused, and the activities above it are cleared,
                // instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(EyePictureReportActivity.this, FunctionEyePictureDetail.class);
                // The date travels as milliseconds inside a nested bundle, so the receiving screen
                // must read "BUNDLE_RECORD" first and then "TAG_RECORD_DATE". If the date failed
                // to parse, the value sent is 0.
                bundle.putLong("TAG_RECORD_DATE", mLastDetecionTime);
                intent.putExtra("BUNDLE_RECORD", bundle);
                startActivity(intent);
            }
        });
        txvCurrentDate1 = (TextView) findViewById(R.id.txvCurrentDate1);
        prbLoading = (ProgressBar) findViewById(R.id.prbLoading);
        // Only the success path hides the spinner. On a network failure, an empty body or an error
        // result code, it stays visible.
        prbLoading.setVisibility(View.VISIBLE);
        initReportData();

    }

    /**
     * Builds the request body and enqueues it, returning at once. All view updates happen later in
     * the callback.
     */
    public void initReportData() {

        // A fresh API proxy is created from the shared Retrofit instance on every call.
        GyroApi apiService = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", Integer.valueOf(2));
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", Long.valueOf(AppController.getInstance().getVersionCode()));
        // For example, a zh_TW locale becomes "1028" and en_US becomes "1033".
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        // Language and country are joined with an underscore, a script ignored, so only zh_TW
        // or zh_CN matches. Every other locale, including zh_HK, is sent as 1033.
        switch (language) {
        case "zh_TW":
            language = "1028";
            break;
        case "zh_CN":
            language = "2052";
            break;
        default:
            language = "1033";
        }
        app.addProperty("language_id", language);
        // The id stored in preferences under this key is sent as unique_id.
        String uuid = Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID");
        app.addProperty("unique_id", uuid);

        // parameter of request
        JsonObject requestObj = new JsonObject();
        // Category and action pick the server operation. The content object sends a fixed device
        // id instead of the stored one.
        requestObj.addProperty("category", "smartPhysicalInspection");
        requestObj.addProperty("action", "latestFunctionDetail");

        JsonObject content = new JsonObject();
        content.addProperty("device_unique_id", "i28Jh1");
        requestObj.add("content", content);

        JsonObject loginObj = new JsonObject();
        // The session id and token come from the SharedAccount created in onCreate.
        loginObj.addProperty("session_id", mAccount.getServiceSSOId());
        loginObj.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject bodyObject = new JsonObject();
        bodyObject.add("app", app);
        bodyObject.add("login", loginObj);
        bodyObject.add("request", requestObj);

        // enqueue runs the call asynchronously, and exactly one of onResponse or onFailure is
        // invoked afterwards.
        Call<GyroResponse> call = apiService.identityApi(bodyObject);
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, final Response<GyroResponse> response) {

                // Retrofit gives a null body for a non-success HTTP status. In that case nothing
                // happens, and the spinner stays visible with the link hidden.
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {

                    int resultCode = gyroResponse.getResult();
                    if (resultCode == Results.OK) {
                        JsonObject resultJson = gyroResponse.getContent().getAsJsonObject();
                        if (resultJson != null) {
                            // The "date" string is expected to match the yyyy-MM-dd pattern.
                            String date = resultJson.get("date").getAsString();
                            long time = 0;
                            try {
                                // If parsing fails, time stays 0. The check below then leaves
                                // mLastDetecionTime unchanged.
                                time = TIME_FORMATTER.parse(date).getTime();
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                            // Keeps only the newest date, so a reply carrying an older date never
                            // moves the stored time back.
                            if (time > mLastDetecionTime) {
                                mLastDetecionTime = time;
                            }

                            // Without "data", the bars, mResultJSONObject and the shared eye
                            // objects are left untouched, but the date is still shown and the link
                            // is still revealed.
                            if (resultJson.has("data")) {
                                mResultJSONObject = resultJson.get("data").getAsJsonObject();
                                // One EyeData is built per side and filled only from the keys that
                                // are present. A missing key leaves that part of the object unset.
                                EyeData datal = new EyeData();
                                datal.setType(EyeData.LEFT);

                                EyeData dataR = new EyeData();
                                dataR.setType(EyeData.RIGHT);

                                if (mResultJSONObject.has("stfiveL")) {
                                    JsonArray obj5classL = (JsonArray) mResultJSONObject.get("stfiveL")
                                            .getAsJsonArray();
                                    datal.setObj5Class(obj5classL);

                                    // The initial bars always show the left eye, whatever side the
                                    // layout highlights at start.
                                    pgb1.setProgress((int) (100f * obj5classL.get(0).getAsDouble()));
                                    pgb2.setProgress((int) (100f * obj5classL.get(1).getAsDouble()));
                                    pgb3.setProgress((int) (100f * obj5classL.get(2).getAsDouble()));
                                    pgb4.setProgress((int) (100f * obj5classL.get(3).getAsDouble()));
                                    pgb5.setProgress((int) (100f * obj5classL.get(4).getAsDouble()));
                                }

                                if (mResultJSONObject.has("sttwoL")) {
                                    JsonArray obj2classL = (JsonArray) mResultJSONObject.get("sttwoL")
                                            .getAsJsonArray();
                                    datal.setObj2Class(obj2classL);
                                    pgb0.setProgress((int) (100f * obj2classL.get(1).getAsDouble()));
                                }
                                // The stdr values are stored as raw JsonElement of any shape and
                                // are not read on this screen.
                                if (mResultJSONObject.has("stdrL")) {
                                    JsonElement drlesionL = mResultJSONObject.get("stdrL");
                                    datal.setObjDrlesion(drlesionL);
                                }

                                // The right-eye arrays are only stored here. The bars show them
                                // once the right toggle is clicked.
                                if (mResultJSONObject.has("stfiveR")) {
                                    JsonArray obj5classR = (JsonArray) mResultJSONObject.get("stfiveR").getAsJsonArray();
                                    dataR.setObj5Class(obj5classR);
                                }
                                if (mResultJSONObject.has("sttwoR")) {
                                    JsonArray obj2classR = (JsonArray) mResultJSONObject.get("sttwoR").getAsJsonArray();
                                    dataR.setObj2Class(obj2classR);
                                }

                                if (mResultJSONObject.has("stdrR")) {
                                    JsonElement drlesionR = mResultJSONObject.get("stdrR");
                                    dataR.setObjDrlesion(drlesionR);
                                }

                                // Each string is copied into the app-wide singleton only if its
                                // key is present. An absent key skips its setter, so whatever
                                // AppController already held for that key is left as is.
                                if (mResultJSONObject.has("SrcLeft")) {
                                    AppController.getInstance()
                                            .setSrcLeft(mResultJSONObject.get("SrcLeft").getAsString());
                                }
                                if (mResultJSONObject.has("SrcRight")) {
                                    AppController.getInstance()
                                            .setSrcRight(mResultJSONObject.get("SrcRight").getAsString());
                                }
                                if (mResultJSONObject.has("CWSdrLeft")) {
                                    AppController.getInstance()
                                            .setCWSdrLeft(mResultJSONObject.get("CWSdrLeft").getAsString());
                                }
                                if (mResultJSONObject.has("HEdrLeft")) {
                                    AppController.getInstance()
                                            .setHEdrLeft(mResultJSONObject.get("HEdrLeft").getAsString());
                                }
                                if (mResultJSONObject.has("HEMdrLeft")) {
                                    AppController.getInstance()
                                            .setHEMdrLeft(mResultJSONObject.get("HEMdrLeft").getAsString());
                                }
                                if (mResultJSONObject.has("MAdrLeft")) {
                                    AppController.getInstance()
                                            .setMAdrLeft(mResultJSONObject.get("MAdrLeft").getAsString());
                                }
                                if (mResultJSONObject.has("CWSdrRight")) {
                                    AppController.getInstance()
                                            .setCWSdrRight(mResultJSONObject.get("CWSdrRight").getAsString());
                                }
                                if (mResultJSONObject.has("HEdrRight")) {
                                    AppController.getInstance()
                                            .setHEdrRight(mResultJSONObject.get("HEdrRight").getAsString());
                                }
                                if (mResultJSONObject.has("HEMdrRight")) {
                                    AppController.getInstance()
                                            .setHEMdrRight(mResultJSONObject.get("HEMdrRight").getAsString());
                                }
                                if (mResultJSONObject.has("MAdrRight")) {
                                    AppController.getInstance()
                                            .setMAdrRight(mResultJSONObject.get("MAdrRight").getAsString());
                                }

                                // Both eye objects are replaced on every reply that carries
                                // "data", even when some of their arrays were missing.
                                AppController.getInstance().setLeftEye(datal);
                                AppController.getInstance().setRightEye(dataR);
                            }

                            // The label is formatted from mLastDetecionTime rather than from the
                            // raw string. It shows the newest date kept, and shows the formatter's
                            // rendering of time 0 if no date has ever parsed.
                            Date currentDate = new Date(mLastDetecionTime);
                            String dateString = TIME_FORMATTER.format(currentDate);

                            txvCurrentDate1.setText(dateString);
                            // The spinner is hidden and the link revealed only on this path, after
                            // the date label is set, so the link never appears before a date
                            // exists.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    prbLoading.setVisibility(View.GONE);
                                    lnlSeeReport.setVisibility(View.VISIBLE);
                                }
                            });


                        }
                    } else {
                        Utility.getErrMessage(resultCode, null);
                        // For a not-logged-in result, only a toast appears. The screen stays open
                        // with the spinner still visible.
                        if (resultCode == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(EyePictureReportActivity.this,
                                    getText(R.string.dialog_message_token_invalid),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other error code opens a dialog whose only button closes this
                            // screen.
                            AlertDialog.Builder builder = new AlertDialog.Builder(EyePictureReportActivity.this);
                            builder.setTitle(getString(R.string.charder_no_data));
                            builder.setMessage(getString(R.string.charder_no_data_hint));
                            builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            final AlertDialog alertDialog = builder.create();
                            // The button is recolored in onShow because AlertDialog.getButton has
                            // no button to return until the dialog has been shown.
                            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
                                }
                            });
                            // A reply that arrives after the screen was closed shows no dialog.
                            if (!isFinishing()) {
                                alertDialog.show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // A network failure only logs the error. The spinner stays and the report link
                // stays hidden.
                t.printStackTrace();
            }
        });
    }

    /**
     * Does nothing beyond the framework's own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
