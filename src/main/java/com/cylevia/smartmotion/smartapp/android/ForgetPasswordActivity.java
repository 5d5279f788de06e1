/*
 * Lets a user ask for a password reset by phone number. The country-code field is preset to a
 * fixed value and disabled, and the phone field is cut down to digits as the user types. Every
 * edit re-runs checkPhoneNumberFormat through reloadUserInterfaceObjects, which enables or
 * disables the send button. Releasing a finger inside the enabled send button calls
 * requestForgotPassword, which checks the number again, builds a JSON envelope of app metadata
 * plus request content and posts it through GyroApi.identityApi. A successful reply that carries
 * both unique_id and temporary_code opens ForgotPasswordUserChangePasswordActivity, and other
 * results show an error dialog. initialComponents must run first, because the setup code and
 * onResume both read mContext.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.cylevia.smartmotion.smartapp.android.utility.UserInterfaceUtility;

import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends Activity {

    /**
     * Set to this activity in initialComponents; it stays null until then, so anything that reads
     * it must run after onCreate has called initialComponents.
     */
    private Context                mContext                   = null ;
    private SharedAccount          mSharedAccount             = null ;
    /**
     * Account object that register() calls register on; register() does nothing at all while this
     * is null.
     */
    private SharedAccount          mEditingAccount             = null ;
    /**
     * One listener shared by the tappable views; it picks the action from the view's String tag,
     * so a view needs both this listener and a tag to do anything.
     */
    private View.OnTouchListener   mViewOnTouchListener       = null ;

    private TextView               mNavigationTitleTextView   = null ;

    private EditText               mContentCountryCodeEditText = null ;
    private EditText               mContentPhoneNumberEditText = null ;

    private RelativeLayout         mContentActionSendLayout               = null ;
    private TextView               mContentActionSendTitleTextView        = null ;

    /**
     * Set by register() and cleared by registerCallback; null means no loading dialog is showing,
     * which stops register() from stacking a second one.
     */
    private ProgressDialog         mProgressDialog            = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so this order
        // must not change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_password);

        // initialComponents sets mContext, which prepareUserInterfaceObjects reads when it sets
        // the navigation title, so it has to come first.
        initialComponents();
        prepareUserInterfaceObjects();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // mContext was set in onCreate, which always runs before onResume.
        UserInterfaceUtility.setStatusBarBackgroundColor(this, mContext.getColor(R.color.navigation_bar_background_color));
        // Re-checks the number each time the screen comes back, so the send button's state matches
        // the current field contents.
        this.reloadUserInterfaceObjects();
    }

    private void initialComponents() {
        mContext = this ;
        mSharedAccount = new SharedAccount();
        mEditingAccount = new SharedAccount();
    }

    private void prepareUserInterfaceObjects() {
        // Dims the view to half alpha on press and restores it on release, outside or cancel. It
        // fires the action only when the finger lifts inside the view's bounds. It always returns
        // true to take the whole gesture; a false on ACTION_DOWN would stop the later ACTION_UP
        // from arriving.
        mViewOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setAlpha(0.5f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setAlpha(1.0f);
                        if (UserInterfaceUtility.isTouchedUpInside(v, event) == true) {
                            // The tag is the String set at setup (Tags.Content.Send for the send
                            // layout); onViewTouchedUpInside ignores null tags.
                            onViewTouchedUpInside((String)v.getTag());
                        }
                        break;
                    }
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL: {
                        v.setAlpha(1.0f);
                        break;
                    }
                }
                return true;
            }
        };

        mNavigationTitleTextView = (TextView)findViewById(R.id.navigation_bar_content_title_text_view);
        if (mNavigationTitleTextView != null) {
            mNavigationTitleTextView.setText(mContext.getString(com.cylevia.smartmotion.smartapp.android.R.string.action_forgotpassword));
        }

        mContentCountryCodeEditText = (EditText)findViewById(R.id.forgot_password_activity_content_country_code_content_edit_text);
        if (mContentCountryCodeEditText != null) {
            // The field is disabled and given a fixed code, so the user only edits the national
            // number; checkPhoneNumberFormat reads this text as an integer country code.
            mContentCountryCodeEditText.setEnabled(false);
            mContentCountryCodeEditText.setText("886");

            mContentCountryCodeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        mContentPhoneNumberEditText = (EditText)findViewById(R.id.forgot_password_activity_content_phone_number_content_edit_text);
        if (mContentPhoneNumberEditText != null) {
            mContentPhoneNumberEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mContentPhoneNumberEditText != null) {
                        String tempString = mContentPhoneNumberEditText.getText().toString() ;
                        if (tempString != null) {
                            String tempOutputString = null ;

                            // Characters other than 0–9 fall through the switch without a case and
                            // are dropped.
                            if (tempString.length() > 0) {
                                for (int i = 0; i < tempString.length(); i = i + 1) {
                                    switch (tempString.charAt(i)) {
                                        case '0':
                                        case '1':
                                        case '2':
                                        case '3':
                                        case '4':
                                        case '5':
                                        case '6':
                                        case '7':
                                        case '8':
                                        case '9':
                                            if (tempOutputString == null) {
                                                tempOutputString = tempString.substring(i, i + 1);
                                            } else {
                                                tempOutputString = tempOutputString + tempString.substring(i, i + 1);
                                            }
                                            break;
                                    }
                                }
                            }

                            if (tempOutputString != null) {
                                // Writes the text only when filtering changed it. Without this
                                // check, each setText would call the listener again with no end.
                                if (tempOutputString.equals(tempString) != true) {
                                    mContentPhoneNumberEditText.setText(tempOutputString);
                                    mContentPhoneNumberEditText.setSelection(tempOutputString.length());
                                }
                            } else if (tempString.length() > 0) {
                                mContentPhoneNumberEditText.setText(null);
                                mContentPhoneNumberEditText.setSelection(0);
                            }
                        }
                    }

                    // Runs on every change, including the nested calls caused by setText above, so
                    // the button always shows the latest validity.
                    reloadUserInterfaceObjects() ;
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        mContentActionSendLayout = (RelativeLayout)findViewById(R.id.forgot_password_activity_content_action_send_layout);
        if (mContentActionSendLayout != null) {
            // This tag is what onViewTouchedUpInside switches on to route the tap to
            // requestForgotPassword.
            mContentActionSendLayout.setTag(Tags.Content.Send);
            if (mViewOnTouchListener != null) {
                mContentActionSendLayout.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mContentActionSendTitleTextView = (TextView)findViewById(R.id.forgot_password_activity_content_action_send_title_text_view);
    }

    /**
     * Sends a tap to its action by tag string. A null tag or an unknown tag does nothing.
     */
    private void onViewTouchedUpInside(String inString) {
        if (inString == null) {
            return ;
        }

        switch (inString) {
            case Tags.Content.Send:
            {
                requestForgotPassword();
                break;
            }
        }
    }

    /**
     * Posts to the UI thread so the method can be called from network callbacks. If the caller is
     * already on the UI thread, the Runnable runs at once. The send layout's enabled state,
     * background and title colour all follow checkPhoneNumberFormat: white text on the enabled
     * drawable, black text on the disabled one.
     */
    private void reloadUserInterfaceObjects() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isSending = checkPhoneNumberFormat() ;

                if (mContentActionSendLayout != null) {
                    mContentActionSendLayout.setEnabled(isSending);
                    if (isSending == true) {
                        mContentActionSendLayout.setBackground(mContext.getDrawable(R.drawable.round_border_button_background_enabled));
                    } else {
                        mContentActionSendLayout.setBackground(mContext.getDrawable(R.drawable.round_border_button_background_disabled));
                    }
                }

                if (mContentActionSendTitleTextView != null) {
                    if (isSending == true) {
                        mContentActionSendTitleTextView.setTextColor(Color.WHITE);
                    } else {
                        mContentActionSendTitleTextView.setTextColor(Color.BLACK);
                    }
                }
            }
        });
    }

    /**
     * Completion handler for register(). It always dismisses the loading dialog first. On
     * Results.OK it opens VerifyAuthActivity with a bundle under "BUNDLE_VERIFY" and closes this
     * screen with RESULT_OK. Any other status shows an alert whose text comes from
     * Utility.stringFromErrorCode.
     */
    SharedAccount.FinishedCallback registerCallback = new SharedAccount.FinishedCallback() {
        @Override
        public void finishedCallback(int inStatus) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                // Cleared so that a later register() call shows a fresh dialog instead of treating
                // the dismissed one as still showing.
                mProgressDialog = null;
            }

            if (inStatus == Results.OK) {
                Intent   tempIntent = null ;
                Bundle   tempNext = null ;

                tempIntent = new Intent();
                tempIntent.setClass(ForgetPasswordActivity.this, VerifyAuthActivity.class);
                tempNext = new Bundle();
                // The receiving activity reads these three keys from the "BUNDLE_VERIFY" bundle
                // extra, so the key names have to match there.
                tempNext.putString("TAG_REGIN", "886");
                tempNext.putString("TAG_ACCOUNT", mContentCountryCodeEditText.getEditableText().toString());
                tempNext.putString("TAG_PASSWORD", "");
                tempIntent.putExtra("BUNDLE_VERIFY", tempNext);
                ForgetPasswordActivity.this.startActivity(tempIntent);

                // The result is set before finish so the calling activity gets RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                AlertDialog.Builder tempBuilder = new AlertDialog.Builder(ForgetPasswordActivity.this);
                tempBuilder.setTitle(getString(R.string.dialog_title_error));
                tempBuilder.setMessage(Utility.stringFromErrorCode(ForgetPasswordActivity.this, inStatus));
                // The listener is empty; pressing OK just closes the dialog through the default
                // button behaviour.
                tempBuilder.setPositiveButton(getString(R.string.action_ok), new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog tempAlertDialog = tempBuilder.create();
                if (tempAlertDialog != null) {
                    tempAlertDialog.show();
                }
            }
        }
    } ;

    /**
     * Shows a loading dialog, makes sure an install-wide unique ID exists, then starts
     * mEditingAccount.register with app identity and version data. The outcome arrives in
     * registerCallback.
     */
    private void register() {
        if (mEditingAccount != null) {
            // 顯示loading.
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(ForgetPasswordActivity.this, null, getString(R.string.dialog_message_loggingin));
            }

            // The ID is created once with a random UUID and saved. Later calls reuse it, and
            // requestForgotPassword reads the same key for its unique_id field.
            String tempUniqueID = Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID");
            if (TextUtils.isEmpty(tempUniqueID)) {
                tempUniqueID = UUID.randomUUID().toString();
                Prefs.savePreference(this, "KEY_REGIST_UNIQUE_ID", tempUniqueID);
            }
            // Called before getBundleId on the next line, so the bundle id passed to register is
            // the one just generated.
            AppController.getInstance().generateBundleId();
            mEditingAccount.register(tempUniqueID, AppController.getInstance().getBundleId(), AppController.getInstance().getVersionName(), AppController.getInstance().getVersionCode(), "886", mContentCountryCodeEditText.getEditableText().toString(), "", registerCallback);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The tag strings use a prefix unique to this activity so they cannot collide with tags from
     * other screens. Send is built from two static final Strings, which makes it a compile-time
     * constant and lets it serve as a switch case label.
     */
    private class Tags {
        public class Content {
            private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.ForgetPasswordActivity.Tags.Content." ;

            public static final String Send = Prefix + "Send" ;
        }
    }

    /**
     * Checks the phone field against libphonenumber's example number for the region that the
     * country code maps to. The entry must have at least as many digits as the example's national
     * number, and after parsing its national number must have exactly that many. For example, with
     * a 9-digit example, an 8-digit entry fails the length check, and a longer entry passes only
     * if parsing leaves 9 digits. Any exception counts as invalid.
     */
    private boolean checkPhoneNumberFormat() {
        if (mContentCountryCodeEditText == null) {
            return false ;
        }
        String tempRegion = mContentCountryCodeEditText.getText().toString();
        if (tempRegion == null) {
            return false ;
        }

        if (mContentPhoneNumberEditText == null) {
            return false ;
        }
        String tempPhoneNumber = mContentPhoneNumberEditText.getText().toString();
        if (tempPhoneNumber == null) {
            return false;
        }

        if (mContext == null) {
            return false ;
        }

        try {
            PhoneNumberUtil tempPhoneUtil = PhoneNumberUtil.getInstance() ;
            if (tempPhoneUtil == null) {
                return false ;
            }
            // An unknown country code maps to a region that has no example number; the null return
            // here then rejects it.
            Phonenumber.PhoneNumber tempPhoneNumberEX = tempPhoneUtil.getExampleNumber(tempPhoneUtil.getRegionCodeForCountryCode(Integer.valueOf(tempRegion))) ;
            if (tempPhoneNumberEX == null) {
                return false ;
            }
            String tempPhoneNumberString = String.valueOf(tempPhoneNumberEX.getNationalNumber()) ;
            if (tempPhoneNumberString == null) {
                return false ;
            }
            if (tempPhoneNumberString.length() == 0) {
                return false ;
            }

            // Cheap early rejection before parsing: a digit string shorter than the example can
            // never match its length.
            if (tempPhoneNumber.length() < tempPhoneNumberString.length()) {
                return false ;
            }

            // parse throws on text it cannot read; the catch below turns that into false.
            Phonenumber.PhoneNumber tempPhoneNumberEX2 = tempPhoneUtil.parse(tempRegion + tempPhoneNumber, tempPhoneUtil.getRegionCodeForCountryCode(Integer.valueOf(tempRegion)));
            if (tempPhoneNumberEX2 == null) {
                return false ;
            }
            String tempPhoneNumberString2 = String.valueOf(tempPhoneNumberEX2.getNationalNumber()) ;
            if (tempPhoneNumberString2 == null) {
                return false ;
            }
            if (tempPhoneNumberString2.length() == 0) {
                return false ;
            }
            // Only the digit count is compared, not the digits, so any number of the example's
            // length passes.
            if (tempPhoneNumberString.length() != tempPhoneNumberString2.length()) {
                return false ;
            }
        }
        catch (Exception tempException) {
            tempException.printStackTrace();
            return false ;
        }

        return true ;
    }

    /**
     * Checks the number again, builds the {app, request} JSON envelope and sends it
     * asynchronously. The response either opens the password-change screen or shows an error, and
     * then the send button's state is refreshed.
     */
    private void requestForgotPassword() {
        GyroApi tempGyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class) ;

        // Check this information is valid;
        if (checkPhoneNumberFormat() == false) {
            return ;
        }

        String tempCountryCode = null ;
        String tempPhoneNumber = null ;

        if (mContentCountryCodeEditText != null) {
            tempCountryCode = mContentCountryCodeEditText.getText().toString();
        }
        if (mContentPhoneNumberEditText != null) {
            tempPhoneNumber = mContentPhoneNumberEditText.getText().toString();
        }

        if ((tempCountryCode == null) || (tempPhoneNumber == null)) {
            return ;
        }

        // App metadata block: bundle id, a fixed platform type, version name and code, a language
        // id picked from the device locale, and the stored unique ID.
        JsonObject jsonObjectApp = new JsonObject();
        {
            jsonObjectApp.addProperty("bundle_id", AppController.getInstance().getBundleId());
            jsonObjectApp.addProperty("platform_type", Integer.valueOf(2));
            jsonObjectApp.addProperty("version_name", AppController.getInstance().getVersionName());
            jsonObjectApp.addProperty("version_code", Long.valueOf(AppController.getInstance().getVersionCode()));
            // The key has the form language_country. For example, an en_US device gives "en_US",
            // which falls to the default branch, and so does any zh locale other than zh_TW or
            // zh_CN.
            String tempCurrentLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
            switch (tempCurrentLanguage) {
                case "zh_TW": {
                    jsonObjectApp.addProperty("language_id", "1028");
                    break;
                }

                case "zh_CN": {
                    jsonObjectApp.addProperty("language_id", "2052");
                    break;
                }

                default: {
                    jsonObjectApp.addProperty("language_id", "1033");
                    break;
                }
            }
            {
                // Reads the key that register() fills; this method never creates the ID itself.
                String tempUniqueID = Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID");
                jsonObjectApp.addProperty("unique_id", tempUniqueID);
            }
        }
        // Request block naming the user/forgotPassword action, with the country code and
        // digits-only phone number as its content.
        JsonObject jsonObjectRequest = new JsonObject();
        {
            jsonObjectRequest.addProperty("category", "user");
            jsonObjectRequest.addProperty("action", "forgotPassword");
            {
                JsonObject jsonObjectContent = new JsonObject();
                jsonObjectContent.addProperty("country_code", tempCountryCode);
                jsonObjectContent.addProperty("phone_number", tempPhoneNumber);

                jsonObjectRequest.add("content", jsonObjectContent);
            }
        }
        final JsonObject jsonObject = new JsonObject();
        jsonObject.add("app", jsonObjectApp);
        jsonObject.add("request", jsonObjectRequest);

        Log.e("R", "requestForgotPassword = " + jsonObject.toString());
        // Send Command.
        tempGyroApi.identityApi(jsonObject).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                Log.e("R", "requestForgotPassword onResponse");
                // Retrofit returns a null body for non-success HTTP responses. In that case no
                // dialog is shown and only the button state is refreshed.
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int tempResultCode = gyroResponse.getResult();
                    JsonObject tempContentJsonObject = null ;
                    String tempUserUniqueIdentifier = null ;
                    String tempTemporaryCode = null ;
                    switch (tempResultCode) {
                        case Results.OK: {
                            // Navigation happens only when both unique_id and temporary_code are
                            // present; an OK reply that lacks either leaves the user on this
                            // screen with no message.
                            tempContentJsonObject = gyroResponse.getContent().getAsJsonObject() ;
                            if (tempContentJsonObject.has("unique_id")) {
                                tempUserUniqueIdentifier = tempContentJsonObject.get("unique_id").getAsString();
                            }
                            if (tempContentJsonObject.has("temporary_code")) {
                                tempTemporaryCode = tempContentJsonObject.get("temporary_code").getAsString();
                            }

                            if (tempUserUniqueIdentifier != null && tempTemporaryCode != null) {
                                startForgotPasswordUserChangePasswordActivity(tempUserUniqueIdentifier, tempTemporaryCode);
                            }
                            break;
                        }

                        case Results.Error_UserNotLoggedIn: {
                            displayAlertDialogForErrors(mContext.getString(R.string.dialog_message_token_invalid));
                            break;
                        }

                        default: {
                            // Unexpected codes are appended to the message, for example " (5)" for
                            // result 5, so the user can report the exact code.
                            displayAlertDialogForErrors(mContext.getString(R.string.unable_to_change_password) + " (" + tempResultCode + ")");
                            break;
                        }
                    }
                }

                // Runs after every parsed or empty response, but not on onFailure.
                reloadUserInterfaceObjects();
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Builds a non-cancelable error alert, so the user has to tap OK to close it. The null checks
     * skip recolouring a button that is absent, and no negative button is set here.
     */
    private void displayAlertDialogForErrors(String inErrorString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.error));
        builder.setMessage(inErrorString);
        builder.setCancelable(false);
        builder.setPositiveButton(mContext.getText(R.string.ok), null);

        AlertDialog tempAlertDialog = builder.create();
        if (tempAlertDialog != null) {
            Button button = tempAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE) ;
            if (button != null) {
                button.setTextColor(Color.BLACK);
            }
            button = tempAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE) ;
            if (button != null) {
                button.setTextColor(Color.BLACK);
            }
            tempAlertDialog.show();
        }
    }

    /**
     * The extras keys are prefixed with the target activity's class name, and the target must read
     * exactly these strings. finish() removes this screen, so pressing back from the next one does
     * not return here.
     */
    private void startForgotPasswordUserChangePasswordActivity(String inUserUniqueIdentifier, String inTemporaryCode) {
        Intent tempIntent = new Intent();
        Bundle tempBundle = null ;
        tempIntent.setClass(ForgetPasswordActivity.this, ForgotPasswordUserChangePasswordActivity.class);
        tempBundle = new Bundle();
        tempBundle.putString("com.cylevia.smartmotion.smartapp.android.ForgotPasswordUserChangePasswordActivity.Bundle.UserUniqueIdentifier", inUserUniqueIdentifier);
        tempBundle.putString("com.cylevia.smartmotion.smartapp.android.ForgotPasswordUserChangePasswordActivity.Bundle.TemporaryCode", inTemporaryCode);
        tempIntent.putExtras(tempBundle);
        startActivity(tempIntent);
        finish();
    }

}
