/*
 * Shows and edits a user profile made of nickname, birthday, sex, height, weight and blood type,
 * kept in the fields mSex, mHeight, mWeight, mBloodType and mBirthday as the state every method
 * shares. onCreate seeds those fields from preferences, wires each row to a wheel picker fragment
 * or to a separate activity, and then calls loadGyroProfile, whose reply overwrites the fields,
 * the labels and the preferences. Picker callbacks (onDateChanged, onValueChanged) and the sex
 * activity's result change the fields and labels in place. saveSettings writes all five fields to
 * preferences and posts an update to the same endpoint. Leaving through the cancel view or the
 * back key always runs saveSettings first.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both picker listener interfaces so each wheel fragment can report back here; every
 * click handler passes this activity as the listener just before showing a dialog.
 */
public class SettingProfileActivity extends Activity implements WheelCalendarDialogFragment.WheelCalendarListener, WheelValueDialogFragment.WheelValueListener {
    /**
     * Defaults used when a preference key is absent, because onCreate passes the current field
     * value as the fallback. A fresh install therefore starts at sex 1, height 160, weight 50,
     * blood type 0 and birthday 0.
     */
    private int mSex = 1;
    private int mHeight = 160;
    private int mWeight = 50;
    /**
     * Values 0 to 3 pick the O, A, B and AB labels; any other value shows the others label, both
     * in onCreate and in onValueChanged.
     */
    private int mBloodType = 0;
    /**
     * Epoch milliseconds. With the default 0, every Calendar built from it keeps the current time,
     * so the label and the picker start on today's date.
     */
    private long mBirthday = 0;

    private TextView txvWeight;
    private TextView txvHeight;
    private TextView txvBloodType;
    private TextView txvBirthDay;
    private TextView txvSex;
    /**
     * The five picker fragments are assigned near the end of onCreate. The click handlers that use
     * them only run after onCreate returns, so the fields are set by then.
     */
    private WheelCalendarDialogFragment wcdCalendar;
    private WheelValueDialogFragment wcdSex;
    private WheelValueDialogFragment wcdWeight;
    private WheelValueDialogFragment wcdHeight;
    private WheelValueDialogFragment wcdBloodType;
    private TextView txvName;
    private EditText edtName;
    private TextView imvCancel;
    private ImageView imvEditName;
    private ImageView imvOkName;
    private ImageView imvGender;
    private LinearLayout lnlBirthDay;
    private LinearLayout lnlSex;
    private LinearLayout lnlWeight;
    private LinearLayout lnlHeight;
    private LinearLayout lnlBloodType;
    /**
     * Built with no arguments. Its nickname decides the name label, and its SSO id and token fill
     * the login block of both server requests.
     */
    private SharedAccount mAccount = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android rejects a window feature request once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.fragment_profile);

        mAccount = new SharedAccount();
        // Each value is stored as a long and narrowed to int. The current field value is the
        // fallback, so a missing key keeps the default set in the field declaration.
        this.mSex = (int) Prefs.getPreferenceLong(AppController.getInstance(), "profile_sex", mSex);
        this.mHeight = (int) Prefs.getPreferenceLong(AppController.getInstance(), "profile_height", mHeight);
        this.mWeight = (int) Prefs.getPreferenceLong(AppController.getInstance(), "profile_weight", mWeight);
        this.mBirthday = Prefs.getPreferenceLong(AppController.getInstance(), "profile_birthday", mBirthday);
        this.mBloodType = (int) Prefs.getPreferenceLong(AppController.getInstance(), "profile_bloodtype", mBloodType);

        imvCancel = (TextView) findViewById(R.id.imvCancel);
        // Saving before finish means the current values reach preferences and the server update is
        // queued even when the user leaves this way.
        imvCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                saveSettings();
                finish();
            }
        });

        txvName = (TextView) findViewById(R.id.txvName);
        edtName = (EditText) findViewById(R.id.edtName);

        if (edtName != null) {
            edtName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    // 監控edittext改變
                    if (edtName.getText().length() > 50) {
                        // When the text passes 50 characters, one character is cut from the end
                        // and the cursor moves to the end. setText calls this watcher again, so a
                        // 52-character paste goes to 51 and then to 50, showing a toast on each
                        // pass.
                        edtName.setText(edtName.getText().toString().substring(0, edtName.length() - 1));
                        edtName.setSelection(edtName.getText().length());
                        Toast.makeText(SettingProfileActivity.this, R.string.exceed_max, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    // 在輸入前會執行
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // 在輸入後會執行
                }
            });
        }

        // With no nickname, the label shows the account string and the edit field keeps its layout
        // text. Otherwise both views start with the nickname.
        if (TextUtils.isEmpty(mAccount.getNickName())) {
            txvName.setText(mAccount.getAESAccount());
        }else{
            txvName.setText(mAccount.getNickName());
            edtName.setText(mAccount.getNickName());
        }

        // edit name event
        imvEditName = (ImageView) findViewById(R.id.imvEditName);
        // Puts the name row into edit mode: hides the label and the edit icon, shows the field and
        // the OK icon, focuses the field and asks for the soft keyboard. imvOkName is assigned a
        // few lines below, before any click can run.
        imvEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txvName.setVisibility(View.GONE);
                imvEditName.setVisibility(View.GONE);
                imvOkName.setVisibility(View.VISIBLE);
                edtName.setVisibility(View.VISIBLE);
                edtName.setCursorVisible(true);

                edtName.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtName, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        imvOkName = (ImageView) findViewById(R.id.imvOkName);
        imvOkName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txvName.setVisibility(View.VISIBLE);
                imvEditName.setVisibility(View.VISIBLE);
                imvOkName.setVisibility(View.GONE);
                edtName.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtName.getWindowToken(), 0);

                // An empty entry is dropped, and the field gets the stored nickname back while the
                // label and the account stay unchanged.
                if (TextUtils.isEmpty(edtName.getText().toString()))
                {
                    edtName.setText(mAccount.getNickName());
                }else {

                    // The label is updated first because saveSettings reads the nickname from
                    // txvName, not from the account or the field.
                    txvName.setText(edtName.getText().toString());
                    mAccount.setNickName(edtName.getText().toString());
                    mAccount.insertAccount(null);
                    saveSettings();
                }
            }
        });
        txvBirthDay = (TextView) findViewById(R.id.txvBirthDay);
        lnlBirthDay = (LinearLayout) findViewById(R.id.lnlBirthDay);
        // The birthday label and its container open the same picker with the same steps, so either
        // tap target behaves alike.
        txvBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus() returns null when no view has focus. The catch absorbs that
                // and any other failure, so the picker still opens.
                try {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }

                Calendar calTemp = Calendar.getInstance();
                // small non-negative values mean no birthday has been set yet
                if ((mBirthday >= 1000L) || (mBirthday < 0)) {
                    calTemp.setTimeInMillis(mBirthday);
                }
                // The preselected date and the listener are set again on every open, so the wheel
                // starts on the latest mBirthday, which onDateChanged may have changed since
                // onCreate.
                wcdCalendar.setPreSelectDate(calTemp);
                wcdCalendar.setWheelCalendarListener(SettingProfileActivity.this);
                wcdCalendar.showDialog();
            }
        });

        lnlBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                try {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }

                Calendar calTemp = Calendar.getInstance();
                if ((mBirthday >= 1000L) || (mBirthday < 0)) {
                    calTemp.setTimeInMillis(mBirthday);
                }
                wcdCalendar.setPreSelectDate(calTemp);
                wcdCalendar.setWheelCalendarListener(SettingProfileActivity.this);
                wcdCalendar.showDialog();
            }
        });

        // Builds the first birthday label by the same unset rule as the pickers, with the same
        // Utility.TimeToString arguments used in onDateChanged and saveSettings, so all three
        // produce the same text form.
        Calendar calTemp = Calendar.getInstance();
        if ((mBirthday >= 1000L) || (mBirthday < 0)) {
            calTemp.setTimeInMillis(mBirthday);
        }
        StringBuffer sbBirthDay = new StringBuffer();
        sbBirthDay.append(Utility.TimeToString(this, 7, calTemp.getTimeInMillis()));
        txvBirthDay.setText(sbBirthDay.toString());

        imvGender = (ImageView)findViewById(R.id.imvGender);

        txvSex = (TextView) findViewById(R.id.txvSex);
        lnlSex = (LinearLayout) findViewById(R.id.lnlSex);
        // Sex is picked in a separate activity, and its choice comes back through
        // onActivityResult.
        lnlSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSexActivity();
            }
        });

        // Only 0 and 1 set a label and an image here. Any other stored value leaves the layout's
        // own contents.
        switch(mSex)
        {
            case 0:
                txvSex.setText(R.string.cmn_woman);
                imvGender.setImageResource(R.drawable.setting_user_image2);
                break;
            case 1:
                txvSex.setText(R.string.cmn_man);
                imvGender.setImageResource(R.drawable.setting_user_image);
                break;
        }

        txvWeight = (TextView) findViewById(R.id.txvWeight);
        lnlWeight = (LinearLayout) findViewById(R.id.lnlWeight);
        // Weight and height are edited in separate activities started without a result. onResume
        // rereads both from preferences when this screen returns, so the labels follow any value
        // stored there in the meantime.
        lnlWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetWeightActivity();
            }
        });
        // The label is the number, a space and the unit string. A weight of 50 is shown as 50
        // followed by the cmn_weight string.
        txvWeight.setText(mWeight+" "+getString(R.string.cmn_weight));

        txvHeight = (TextView) findViewById(R.id.txvHeight);
        lnlHeight = (LinearLayout) findViewById(R.id.lnlHeight);
        lnlHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetHeightActivity();
            }
        });
        txvHeight.setText(mHeight+" "+getString(R.string.cmn_height));

        txvBloodType = (TextView) findViewById(R.id.txvBloodType);
        lnlBloodType = (LinearLayout) findViewById(R.id.lnlBloodType);
        lnlBloodType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                try{
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }catch(Exception e){}

                // The current blood type is preselected so the wheel opens on it. The choice
                // arrives in onValueChanged under the blood type case.
                wcdBloodType.setPreSelectValue(mBloodType);
                wcdBloodType.setWheelValueListener(SettingProfileActivity.this);
                wcdBloodType.showDialog();
            }
        });

        switch(mBloodType){
            case 0:
                txvBloodType.setText(R.string.cmn_o_type);
                break;
            case 1:
                txvBloodType.setText(R.string.cmn_a_type);
                break;
            case 2:
                txvBloodType.setText(R.string.cmn_b_type);
                break;
            case 3:
                txvBloodType.setText(R.string.cmn_ab_type);
                break;
            default:
                txvBloodType.setText(R.string.cmn_others_type);
                break;
        }

        // All five picker fragments are added to their own containers in one transaction, which is
        // committed once at the end.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        wcdCalendar = new WheelCalendarDialogFragment();

        Calendar calStart = Calendar.getInstance();
        // Caps the calendar at the moment onCreate runs.
        wcdCalendar.setMaxDate(calStart);

        Calendar calPreSelect = Calendar.getInstance();
        if ((mBirthday >= 1000L) || (mBirthday < 0)) {
            // Same unset rule as the click handlers, so a birthday from 0 to 999 ms leaves the
            // preselection on the current date.
            calPreSelect.setTimeInMillis(mBirthday);
        }
        wcdCalendar.setPreSelectDate(calPreSelect);

        ft.add(R.id.ShowCalendarFragment, wcdCalendar);

        wcdSex = new WheelValueDialogFragment();
        // Each value type must match a case in onValueChanged(int, int): 0 is sex, 1 is height, 2
        // is weight and 3 is blood type. A new picker needs a new case there, or its selection is
        // ignored.
        wcdSex.setValueType(WheelValueDialogFragment.TYPE_SEX);
        ft.add(R.id.ShowSexFragment, wcdSex);

        wcdWeight = new WheelValueDialogFragment();
        // The weight wheel tops out at 200 and the height wheel at 300. onValueChanged stores
        // whatever value comes back, without its own range check.
        wcdWeight.setMaxValue(200);
        wcdWeight.setValueType(WheelValueDialogFragment.TYPE_WEIGHT);
        ft.add(R.id.ShowWeightFragment, wcdWeight);

        wcdHeight = new WheelValueDialogFragment();
        wcdHeight.setMaxValue(300);
        wcdHeight.setValueType(WheelValueDialogFragment.TYPE_HEIGHT);
        ft.add(R.id.ShowHeightFragment, wcdHeight);

        wcdBloodType = new WheelValueDialogFragment();
        wcdBloodType.setValueType(WheelValueDialogFragment.TYPE_BLOODTYPE);
        ft.add(R.id.ShowBloodTypeFragment, wcdBloodType);

        ft.commit();

        // Started last, after every view and fragment exists, because its reply handler writes
        // straight into the labels and fields.
        loadGyroProfile();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open picker. The || chain stops at the first hideDialog call
            // that returns true, which consumes the key, and the later pickers are not asked.
            if (wcdCalendar.hideDialog() || wcdSex.hideDialog() || wcdHeight.hideDialog()
                    || wcdWeight.hideDialog() || wcdBloodType.hideDialog()) {
                return true;
            } else {
                // Only when no picker reported a close is the profile saved and the activity
                // finished with RESULT_CANCELED; every back press returns true, so the superclass
                // never sees it.
                this.setResult(RESULT_CANCELED);
                saveSettings();
                this.finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Only height and weight are reread, because those two are edited in other activities. Sex
        // comes back through onActivityResult, and the rest change in place. On first start this
        // runs right after onCreate and sets the same labels again.
        this.mHeight = (int) Prefs.getPreferenceLong(AppController.getInstance(), "profile_height", mHeight);
        this.mWeight = (int) Prefs.getPreferenceLong(AppController.getInstance(), "profile_weight", mWeight);
        txvHeight.setText(mHeight+" "+getString(R.string.cmn_height));
        txvWeight.setText(mWeight+" "+getString(R.string.cmn_weight));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returned result is treated as the sex picker's, whatever the request or result
        // code. The value is read from the same BUNDLE_SEX bundle and TAG_SEX key that
        // openSexActivity sends. Without the bundle, mSex keeps its value but the label is still
        // redrawn and the settings saved.
        Bundle bd = data.getBundleExtra("BUNDLE_SEX");
        if(bd != null){
            mSex = bd.getInt("TAG_SEX");
        }

        // Unlike the switch in onCreate, every non-zero value shows the man label and image.
        if(mSex == 0)
        {
            txvSex.setText(R.string.cmn_woman);
            imvGender.setImageResource(R.drawable.setting_user_image2);
        }else{
            txvSex.setText(R.string.cmn_man);
            imvGender.setImageResource(R.drawable.setting_user_image);
        }

        saveSettings();
    }

    /**
     * Sends an asynchronous profile request through Retrofit and returns nothing. The body has
     * three blocks: app metadata, login session, and a request naming category user and action
     * profile. On Android, Retrofit runs the callback on the main thread, which lets the reply
     * handler set views directly.
     */
    private void loadGyroProfile(){
        GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject jsObjApp = new JsonObject();
        jsObjApp.addProperty("bundle_id", AppController.getInstance().getBundleId());
        jsObjApp.addProperty("platform_type", 2);
        jsObjApp.addProperty("version_name", AppController.getInstance().getVersionName());
        jsObjApp.addProperty("version_code", AppController.getInstance().getVersionCode());
        // The key is language and country joined by an underscore. A default locale of Chinese in
        // Taiwan gives zh_TW and the second code; en_US matches no case and gets the default code.
        String localeID = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String langID = "1033";
        // The match is on language and country, a script ignored. Plain "zh" falls through to the
        // default.
        switch(localeID){
            case "zh_CN":
                langID = "2052";
                break;
            case "zh_TW":
                langID = "1028";
                break;
            default:
                langID = "1033";
                break;
        }
        jsObjApp.addProperty("language_id", langID);
        // The unique id stored under KEY_REGIST_UNIQUE_ID is sent as-is with each request from
        // this class.
        jsObjApp.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        //-------------- request ----------------
        JsonObject jsObjRequest = new JsonObject();
        jsObjRequest.addProperty("category", "user");
        jsObjRequest.addProperty("action", "profile");

        JsonObject jsObjLogin = new JsonObject();
        jsObjLogin.addProperty("session_id", mAccount.getServiceSSOId());
        jsObjLogin.addProperty("session_token", mAccount.getServiceSSOToken());

        //-------------- request ----------------
        JsonObject jsObj = new JsonObject();
        jsObj.add("app", jsObjApp);
        jsObj.add("login", jsObjLogin);
        jsObj.add("request", jsObjRequest);

        Call<GyroResponse> gyroCall = gyroApi.identityApi(jsObj);

        gyroCall.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // Retrofit gives a null body for a non-2xx status, and such a reply ends handling
                // with no message.
                GyroResponse gyroResponse = response.body();
                if(gyroResponse == null){
                    return;
                }

                int result = gyroResponse.getResult();
                if(result == Results.OK){
                    JsonObject content = gyroResponse.getContent().getAsJsonObject();
                    // The content is read as a JSON object. nickname, birthday_date, gender,
                    // height and weight are each taken with get(...) and a getAs conversion.
                    String nickName = content.get("nickname").getAsString();

                    // An empty server nickname leaves the local one in place. A non-empty one is
                    // stored in the account and shown in both the label and the field.
                    if(!TextUtils.isEmpty(nickName)){
                        mAccount.setNickName(nickName);
                        mAccount.insertAccount(null);

                        txvName.setText(nickName);
                        edtName.setText(nickName);
                    }

                    String appBirthday = content.get("birthday_date").getAsString();
                    mSex = content.get("gender").getAsInt();
                    mHeight = content.get("height").getAsInt();
                    mWeight = content.get("weight").getAsInt();

                    // Parses yyyy-MM-dd in the default time zone, so 1990-05-01 becomes local
                    // midnight of that day. On a parse failure the value stays 0, which the
                    // pickers treat as unset.
                    long mBirthdayTime = 0;
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date dateDB = sdf.parse(appBirthday);
                        mBirthdayTime = dateDB.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // setting
                    mBirthday = mBirthdayTime;

                    if(mSex == 0)
                    {
                        txvSex.setText(R.string.cmn_woman);
                        imvGender.setImageResource(R.drawable.setting_user_image2);
                    }else{
                        txvSex.setText(R.string.cmn_man);
                        imvGender.setImageResource(R.drawable.setting_user_image);
                    }

                    txvWeight.setText(mWeight + " "+getString(R.string.cmn_weight));
                    txvHeight.setText(mHeight + " "+getString(R.string.cmn_height));

                    // The label shows the server's date string as received, not the TimeToString
                    // form used everywhere else in this class.
                    txvBirthDay.setText(appBirthday);

                    // Server values go to preferences at once so the next onCreate and onResume
                    // read them. mBloodType is not read from the reply and is saved as it stands.
                    Prefs.savePreference(AppController.getInstance(), "profile_sex", mSex);
                    Prefs.savePreference(AppController.getInstance(), "profile_height", mHeight);
                    Prefs.savePreference(AppController.getInstance(), "profile_weight", mWeight);
                    Prefs.savePreference(AppController.getInstance(), "profile_birthday", mBirthday);
                    Prefs.savePreference(AppController.getInstance(), "profile_bloodtype", mBloodType);

                } else{
                    // A not-logged-in result also shows a token-invalid toast. Other error results
                    // show nothing here.
                    Utility.getErrMessage(result, null);
                    if(result == Results.Error_UserNotLoggedIn){
                        Toast.makeText(SettingProfileActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the current sex in a bundle and expects it back in onActivityResult. SINGLE_TOP with
     * CLEAR_TOP reuses a GenderActivity that is already on top instead of stacking another one.
     */
    private void openSexActivity()
    {
        Bundle bdData = new Bundle();
        Intent i = new Intent();
        i.setClass(this, GenderActivity.class);
        bdData.putInt("TAG_SEX", mSex);
        i.putExtra("BUNDLE_SEX", bdData);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(i, 0);
    }

    /**
     * Started without a result. The new value is picked up from preferences in onResume.
     */
    private void openSetWeightActivity()
    {
        Bundle bdData = new Bundle();
        Intent i = new Intent();
        i.setClass(this, SetWeightActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Works like openSetWeightActivity, for height.
     */
    private void openSetHeightActivity()
    {
        Bundle bdData = new Bundle();
        Intent i = new Intent();
        i.setClass(this, SetHeightActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Writes all five fields to preferences, then posts an updateProfile request. The request
     * carries the nickname from txvName, the formatted birthday, gender, height and weight, with
     * blank strings for the name parts, email and extras. mBloodType is kept only in preferences.
     */
    private void saveSettings(){
        Prefs.savePreference(AppController.getInstance(), "profile_sex", mSex);
        Prefs.savePreference(AppController.getInstance(), "profile_height", mHeight);
        Prefs.savePreference(AppController.getInstance(), "profile_weight", mWeight);
        Prefs.savePreference(AppController.getInstance(), "profile_birthday", mBirthday);
        Prefs.savePreference(AppController.getInstance(), "profile_bloodtype", mBloodType);

        String appBirthday;
        StringBuffer sbBirthDay = new StringBuffer();
        // Formats mBirthday even when it is 0, so an unset birthday is sent as the formatted value
        // of 0 rather than left out.
        sbBirthDay.append(Utility.TimeToString(this, 7, mBirthday));
        appBirthday = sbBirthDay.toString();

        GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);
        JsonObject jsObjApp = new JsonObject();
        jsObjApp.addProperty("bundle_id", AppController.getInstance().getBundleId());
        jsObjApp.addProperty("platform_type", 2);
        jsObjApp.addProperty("version_name", AppController.getInstance().getVersionName());
        jsObjApp.addProperty("version_code", AppController.getInstance().getVersionCode());
        String localeID = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String langID = "1033";
        switch(localeID){
            case "zh_CN":
                langID = "2052";
                break;
            case "zh_TW":
                langID = "1028";
                break;
            default:
                langID = "1033";
                break;
        }
        jsObjApp.addProperty("language_id", langID);
        jsObjApp.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        //-------------- request ----------------
        JsonObject jsObjRequest = new JsonObject();
        jsObjRequest.addProperty("category", "user");
        jsObjRequest.addProperty("action", "updateProfile");

        JsonObject jsObjContent = new JsonObject();
        jsObjContent.addProperty("first_name", "");
        jsObjContent.addProperty("last_name", "");
        jsObjContent.addProperty("nickname", txvName.getText().toString());
        jsObjContent.addProperty("birthday_date", appBirthday);
        jsObjContent.addProperty("gender", mSex);
        jsObjContent.addProperty("height", mHeight);
        jsObjContent.addProperty("weight", mWeight);
        jsObjContent.addProperty("email_address", "");
        jsObjContent.addProperty("extras", "");
        jsObjRequest.add("content", jsObjContent);

        JsonObject jsObjLogin = new JsonObject();
        jsObjLogin.addProperty("session_id", mAccount.getServiceSSOId());
        jsObjLogin.addProperty("session_token", mAccount.getServiceSSOToken());

        //-------------- request ----------------
        JsonObject jsObj = new JsonObject();
        jsObj.add("app", jsObjApp);
        jsObj.add("login", jsObjLogin);
        jsObj.add("request", jsObjRequest);

        Call<GyroResponse> gyroCall = gyroApi.identityApi(jsObj);

        // Only errors are acted on. A success and a null body do nothing, and a not-logged-in
        // result shows a toast.
        gyroCall.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                if(gyroResponse == null){
                    return;
                }

                int result = gyroResponse.getResult();
                if(result != Results.OK){
                    Utility.getErrMessage(result, null);
                    if(result == Results.Error_UserNotLoggedIn){
                        Toast.makeText(SettingProfileActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Changes only the field and the label. Nothing is saved until a later saveSettings call from
     * the name OK icon, onActivityResult, the cancel view or back.
     */
    @Override
    public void onDateChanged(Date date) {
        mBirthday = date.getTime();
        StringBuffer sbBirthDay = new StringBuffer();
        sbBirthDay.append(Utility.TimeToString(this, 7, date.getTime()));
        txvBirthDay.setText(sbBirthDay.toString());
    }

    @Override
    public void onValueChanged(int type, int value) {
        // Dispatches on the picker's type constant, and a type with no case is ignored. Each
        // branch sets its field and redraws its label without saving.
        switch(type){
            case WheelValueDialogFragment.TYPE_SEX:
                mSex = value;
                // A value of 0 shows the woman label and image, and any other value the man ones,
                // the same as in onActivityResult.
                if(value == 0)
                {
                    txvSex.setText(R.string.cmn_woman);
                    imvGender.setImageResource(R.drawable.setting_user_image2);
                }else{
                    txvSex.setText(R.string.cmn_man);
                    imvGender.setImageResource(R.drawable.setting_user_image);
                }

                break;
            case WheelValueDialogFragment.TYPE_HEIGHT:
                mHeight = value;
                txvHeight.setText(value + " "+getString(R.string.cmn_height));
                break;
            case WheelValueDialogFragment.TYPE_WEIGHT:
                mWeight = value;
                txvWeight.setText(value + " "+getString(R.string.cmn_weight));
                break;
            case WheelValueDialogFragment.TYPE_BLOODTYPE:
                mBloodType = value;

                // Same mapping as the switch in onCreate: 0 to 3 get named types, and anything
                // else the others label.
                if(value == 0){
                    txvBloodType.setText(R.string.cmn_o_type);
                }else if(value == 1){
                    txvBloodType.setText(R.string.cmn_a_type);
                }else if(value == 2){
                    txvBloodType.setText(R.string.cmn_b_type);
                }else if(value == 3){
                    txvBloodType.setText(R.string.cmn_ab_type);
                }else{
                    txvBloodType.setText(R.string.cmn_others_type);
                }
                break;
        }
    }
}
