/*
 * Collects a country code, a phone number and a password typed twice, keeps the phone field down
 * to digits (with extra rewriting for country code 886), and submits the values through
 * SharedAccount.register once the user has accepted the terms dialog. The register button does
 * nothing until the terms dialog's finish action sets isAgree, and verifyInput must then pass
 * before register() runs. register() shows a progress dialog and hands registerCallback to the
 * account object. The callback dismisses that dialog and either opens VerifyAuthActivity with the
 * entered values and finishes, or shows an error dialog. Field watchers cap lengths and copy text
 * into mEditingAccount.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.SharedAccount;

import java.util.UUID;

/**
 * Can be started with a bundle under BUNDLE_REGISTER whose TAG_ACCOUNT string prefills the phone
 * field. It finishes with RESULT_CANCELED from the cancel link, or with RESULT_OK after a
 * successful registration.
 */
public class RegisterActivity  extends Activity {
    /**
     * Key read from the incoming BUNDLE_REGISTER bundle; the same literal is written again as a
     * key in the bundle sent to VerifyAuthActivity.
     */
    public static final String TAG_ACCOUNT = "TAG_ACCOUNT";

    public static final String BUNDLE_REGISTER = "BUNDLE_REGISTER";

    private TextView mNavigationCancelTextView = null;
    private TextView mActionRegisterTextView = null;

    private SharedAccount mAccount = null;

    private EditText mContentUserCountryCodeEditText = null;
    private EditText mContentUserPhoneNumber = null;
    private EditText mUserPasswordEditText = null;
    private EditText mUserPasswordAgainEditText = null;

    /**
     * Non-null only while a register request is pending: register() creates it only when it is
     * null, and registerCallback dismisses it and sets it back to null, so a second register()
     * call before the result arrives does not open another dialog.
     */
    private ProgressDialog mProgressDialog = null;

    private TextView txvYes = null;
    private TextView txvNo = null;
    private TextView txvTerms = null;

    /**
     * Receives region, password and phone text from the field watchers; register() returns early
     * if it is null and otherwise sends the request through it, passing the fields' current text
     * explicitly.
     */
    private SharedAccount mEditingAccount = null;

    /**
     * Changed only by the terms dialog: its finish button sets true and its cancel button sets
     * false. It gates the register click and selects the button's colour and background.
     */
    private boolean isAgree = false;
    /**
     * Holds the most recent terms dialog; each terms click replaces it, and the dialog's buttons
     * dismiss whichever instance this field holds when they are pressed.
     */
    private Dialog dialog;

    /**
     * Runs when SharedAccount.register reports back; the progress dialog is dismissed first so it
     * never stays on screen, whatever the result.
     */
    SharedAccount.FinishedCallback registerCallback = new SharedAccount.FinishedCallback() {
        public void finishedCallback(int result) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            if (result == Results.OK) {
                Intent intent = new Intent();

                intent.setClass(RegisterActivity.this, VerifyAuthActivity.class);

                Bundle bdl = new Bundle();
                // Values are re-read from the fields at callback time under the keys TAG_REGIN,
                // TAG_ACCOUNT and TAG_PASSWORD, all wrapped in a bundle under BUNDLE_VERIFY.
                bdl.putString("TAG_REGIN", mContentUserCountryCodeEditText.getEditableText().toString());
                bdl.putString("TAG_ACCOUNT", mContentUserPhoneNumber.getEditableText().toString());
                bdl.putString("TAG_PASSWORD", mUserPasswordEditText.getEditableText().toString());
                intent.putExtra("BUNDLE_VERIFY", bdl);

                startActivity(intent);

                // Finishing here means going back from verification does not
                // return to this form.
                setResult(RESULT_OK);
                finish();

            } else {
                // Any result other than Results.OK keeps the form open with its input intact, so
                // the user can correct it and press register again.
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setTitle(getString(R.string.dialog_title_error));
                // Utility.stringFromErrorCode turns the numeric result into the message text; the
                // OK button's listener is empty and only closes the dialog.
                builder.setMessage(Utility.stringFromErrorCode(RegisterActivity.this, result));
                builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    };

    /**
     * Builds the form, wires every listener and prefills the phone number; the prefill is the last
     * step so that it runs through the phone watcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_an_account_activity);

        Intent intent = getIntent();
        Bundle bdl = intent.getBundleExtra(BUNDLE_REGISTER);
        String acct = null;
        // With no bundle the phone field starts empty; with a bundle but no TAG_ACCOUNT entry,
        // getString returns null.
        if (bdl != null) {
            acct = bdl.getString(TAG_ACCOUNT);
        } else {
            acct = "";
        }

        mEditingAccount = new SharedAccount();
        mAccount = new SharedAccount();

        // Cancel ends the activity with RESULT_CANCELED without sending anything.
        mNavigationCancelTextView = (TextView) findViewById(R.id.register_an_account_activity_navigation_cancel_text_view);
        if (mNavigationCancelTextView != null) {
            mNavigationCancelTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }

        mActionRegisterTextView = (TextView) findViewById(R.id.txvRegister);
        if (mActionRegisterTextView != null) {
            mActionRegisterTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until the terms are accepted; after that, an invalid form
                    // shows a dialog from verifyInput and stops before register().
                    if (isAgree) {
                        if (verifyInput()) {
                            register();
                        }
                    }
                }
            });

            // isAgree is still false at this point, so the button always starts in the grey,
            // inactive style and is restyled only from the terms dialog.
            if(isAgree) {
                mActionRegisterTextView.setTextColor(ContextCompat.getColor(this, R.color.custom_text_color_white));
                mActionRegisterTextView.setBackgroundResource(R.drawable.login_btn);
            }else {
                mActionRegisterTextView.setTextColor(ContextCompat.getColor(this, R.color.light_bg));
                mActionRegisterTextView.setBackgroundResource(R.drawable.login_btn_wechat);
            }
        }

        txvYes = (TextView) findViewById(R.id.txvYes);
        txvNo = (TextView) findViewById(R.id.txvNo);
        txvTerms = (TextView) findViewById(R.id.txvTerms);

        // All three views share one listener, so tapping any of them opens the same terms dialog.
        txvYes.setOnClickListener(onTermsClickListener);
        txvNo.setOnClickListener(onTermsClickListener);
        txvTerms.setOnClickListener(onTermsClickListener);

        mContentUserPhoneNumber = (EditText) findViewById(R.id.register_an_account_activity_content_user_phone_number_edit_text);
        if (mContentUserPhoneNumber != null) {
            // Rewrites the phone text on every change: non-digits are dropped and, for country
            // code 886, the number is normalised and capped at 10 digits.
            mContentUserPhoneNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The country code field is read when the watcher fires, not when it is
                    // registered. That field is looked up further down, but the first call here
                    // comes from setText at the end of onCreate, after both fields exist.
                    String regin = null;
                    if (mContentUserCountryCodeEditText != null) {
                        regin = mContentUserCountryCodeEditText.getText().toString();
                    }

                    if (regin == null) {
                        return;
                    }

                    if (s == null) {
                        return;
                    }

                    String text = s.toString();
                    if (text == null) {
                        return;
                    }

                    if (text.length() == 0) {
                        return;
                    }

                    // Keeps only the characters 0 to 9, in order. For example, "+886 912-345-678"
                    // becomes "886912345678".
                    String formattedString = null;
                    String curString;
                    char lastChar;
                    for (int i = 0; i < text.length(); i++) {
                        lastChar = text.charAt(i);
                        switch (lastChar) {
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
                                if ((curString = String.valueOf(lastChar)) != null) {
                                    if (formattedString == null) {
                                        formattedString = curString;
                                    } else {
                                        formattedString += curString;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // Input with no digits at all, such as "abc", returns here and is left
                    // unchanged in the field.
                    if (formattedString == null) {
                        return;
                    }

                    if (formattedString.length() > 0) {
                        // Only "886" gets special handling. With any other country code the
                        // digit-only string is used as is, with no length cap.
                        switch (regin) {
                            // Country code 886: turn a leading "886" into "0" and keep at most 10 digits
                            case "886":
                                // Continuing the example, "886912345678" starts with 886 and
                                // becomes "0" plus "912345678", giving "0912345678", which is
                                // exactly 10 digits and is not truncated further.
                                if (formattedString.startsWith("886")) {
                                    formattedString = "0" + formattedString.substring(3);
                                }

                                if (formattedString.length() > 10) {
                                    formattedString = formattedString.substring(0, 10);
                                }
                                break;
                        }

                    }

                    if (formattedString == null) {
                        return;
                    }

                    // setText fires this watcher again with the already formatted text. That
                    // second pass produces the same string, so this equality check stops further
                    // rewriting and prevents endless recursion.
                    if (!formattedString.equals(text)) {
                        if (mContentUserPhoneNumber != null) {
                            // The cursor is moved to the end because replacing the text would
                            // otherwise reset its position.
                            mContentUserPhoneNumber.setText(formattedString);
                            mContentUserPhoneNumber.setSelection(formattedString.length());
                        }

                        // The account and email on mEditingAccount are updated only on this path,
                        // when the text was rewritten.
                        if (mEditingAccount != null) {
                            mEditingAccount.setAccount(s.toString());
                            mEditingAccount.setEmail(s.toString());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable edit) {

                }
            });
        }

        mContentUserCountryCodeEditText = (EditText) findViewById(R.id.register_an_account_activity_content_user_country_code_edit_text);
        if (mContentUserCountryCodeEditText != null) {
            // Limits the country code to 20 characters and copies every change into
            // mEditingAccount's region.
            mContentUserCountryCodeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // When the text grows past 20, the last character is removed. A paste that
                    // adds several characters is cut back one character per pass, because each
                    // setText fires this watcher again.
                    if (mContentUserCountryCodeEditText.getText().length() > 20) {
                        String text = mContentUserCountryCodeEditText.getText().toString();
                        String subText = text.substring(0, mContentUserCountryCodeEditText.length() - 1);
                        mContentUserCountryCodeEditText.setText(subText); //替换成新的
                        mContentUserCountryCodeEditText.setSelection(mContentUserCountryCodeEditText.getText().length()); //设置光标位置
                        Toast.makeText(RegisterActivity.this, R.string.exceed_max, Toast.LENGTH_SHORT).show();
                    }

                    if (mEditingAccount != null) {
                        mEditingAccount.setRegion(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        mUserPasswordEditText = (EditText) findViewById(R.id.loginactivity_content_userpassword_edittext);
        if (mUserPasswordEditText != null) {
            // Same over-length handling as the country code field, but with a limit of 30
            // characters. Each change is also copied into mEditingAccount's password.
            mUserPasswordEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mUserPasswordEditText.getText().length() > 30) {
                        String text = mUserPasswordEditText.getText().toString();
                        String subText = text.substring(0, mUserPasswordEditText.length() - 1);
                        mUserPasswordEditText.setText(subText); //替换成新的
                        mUserPasswordEditText.setSelection(mUserPasswordEditText.getText().length()); //设置光标位置
                        Toast.makeText(RegisterActivity.this, R.string.exceed_max, Toast.LENGTH_SHORT).show();
                    }
                    if (mEditingAccount != null) {
                        mEditingAccount.setPassword(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        mUserPasswordAgainEditText = (EditText) findViewById(R.id.loginactivity_content_userpassword_again_edittext);
        if (mUserPasswordAgainEditText != null) {
            // The confirmation field has the same 30-character cap but is not copied into
            // mEditingAccount; it is used only by the equality check in verifyInput.
            mUserPasswordAgainEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mUserPasswordAgainEditText.getText().length() > 30) {
                        String text = mUserPasswordAgainEditText.getText().toString();
                        String subText = text.substring(0, mUserPasswordAgainEditText.length() - 1);
                        mUserPasswordAgainEditText.setText(subText); //替换成新的
                        mUserPasswordAgainEditText.setSelection(mUserPasswordAgainEditText.getText().length()); //设置光标位置
                        Toast.makeText(RegisterActivity.this, R.string.exceed_max, Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // The prefilled account passes through the phone watcher like typed text, so non-digits
        // are removed from it as well.
        mContentUserPhoneNumber.setText(acct);
    }

    /**
     * Builds a new terms dialog on every click; its two buttons set or clear isAgree, restyle the
     * register button and show either txvYes or txvNo.
     */
    private View.OnClickListener onTermsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog = new Dialog(RegisterActivity.this, R.style.selectorDialog);
            dialog.setContentView(R.layout.dialog_angle_custom);
            TextView txvCancel = (TextView) dialog.findViewById(R.id.txvCancel);
            TextView txvFinish = (TextView) dialog.findViewById(R.id.txvFinish);
            txvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining puts the register button back in the inactive style and shows
                    // txvNo, so register clicks are ignored again.
                    isAgree = false;
                    if(isAgree) {
                        mActionRegisterTextView.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.custom_text_color_white));
                        mActionRegisterTextView.setBackgroundResource(R.drawable.login_btn);
                        txvYes.setVisibility(View.VISIBLE);
                        txvNo.setVisibility(View.GONE);
                    }else {
                        mActionRegisterTextView.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.light_bg));
                        mActionRegisterTextView.setBackgroundResource(R.drawable.login_btn_wechat);
                        txvYes.setVisibility(View.GONE);
                        txvNo.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                }
            });
            txvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting gives the register button its active style and shows txvYes, which
                    // enables register clicks.
                    isAgree = true;
                    if(isAgree) {
                        mActionRegisterTextView.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.custom_text_color_white));
                        mActionRegisterTextView.setBackgroundResource(R.drawable.login_btn);
                        txvYes.setVisibility(View.VISIBLE);
                        txvNo.setVisibility(View.GONE);
                    }else {
                        mActionRegisterTextView.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.light_bg));
                        mActionRegisterTextView.setBackgroundResource(R.drawable.login_btn_wechat);
                        txvYes.setVisibility(View.GONE);
                        txvNo.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                }
            });

            // Raises the dim behind the dialog to 0.8, where 0 means no dimming and 1 means fully
            // dark.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(params);
            dialog.show();
        }
    };

    /**
     * Sends the registration request. It shows a progress dialog, makes sure a persistent
     * registration id exists, and leaves the result to registerCallback.
     */
    private void register() {
        if (mEditingAccount == null) {
            return;
        }

        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog_message_loggingin));
        }

        // The id is stored in preferences under KEY_REGIST_UNIQUE_ID the first time it is needed,
        // as a random UUID. Later registrations reuse the same stored value instead of making a
        // new one.
        String registId = Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID");
        if (TextUtils.isEmpty(registId)) {
            registId = UUID.randomUUID().toString();
            Prefs.savePreference(this, "KEY_REGIST_UNIQUE_ID", registId);
        }

        // generateBundleId runs before getBundleId, so the request carries a newly generated
        // bundle id.
        AppController.getInstance().generateBundleId();
        mEditingAccount.register(registId, AppController.getInstance().getBundleId(),
                AppController.getInstance().getVersionName(), AppController.getInstance().getVersionCode(),
                mContentUserCountryCodeEditText.getEditableText().toString(),
                mContentUserPhoneNumber.getEditableText().toString(),
                mUserPasswordEditText.getEditableText().toString(), registerCallback);
    }

    /**
     * Checks the fields in order: phone, password, then confirmation. It shows one error dialog
     * for the first failure and returns false; it returns true only if every check passes.
     */
    private boolean verifyInput() {
        if (mContentUserPhoneNumber != null) {
            boolean isVerified = false;
            String text = mContentUserPhoneNumber.getEditableText().toString();
            // The text must be non-empty and match the platform's phone number pattern as a whole;
            // a non-matching value gets the format-error message rather than the blank-field
            // message.
            isVerified = (text.length() > 0) && Patterns.PHONE.matcher(text).matches();
            if (!isVerified) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setTitle(getString(R.string.dialog_title_error));

                if (text.length() == 0) {
                    builder.setMessage(getString(R.string.dialog_message_usernamecannotbeblank));
                } else {
                    builder.setMessage(getString(R.string.dialog_message_emailformaterror));
                }

                builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                if (dialog != null) {
                    dialog.show();
                }

                return false;
            }
        }

        // A password that is empty or shorter than 6 characters is rejected. For example, "abc12"
        // has 5 characters and gets the too-short message.
        if (mUserPasswordEditText != null) {
            if (mUserPasswordEditText.getEditableText().toString().length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setTitle(getString(R.string.dialog_title_error));
                builder.setMessage(getString(R.string.dialog_message_passwordcannotbeblank));
                builder.setPositiveButton(getString(R.string.action_ok), null);
                AlertDialog dialog = builder.create();
                if (dialog != null) {
                    dialog.show();
                }

                return false;
            } else {
                if (mUserPasswordEditText.getEditableText().toString().length() < 6) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                    builder.setTitle(getString(R.string.dialog_title_error));
                    builder.setMessage(getString(R.string.dialog_message_password_length_is_too_short));
                    builder.setPositiveButton(getString(R.string.action_ok), null);
                    AlertDialog dialog = builder.create();
                    if (dialog != null) {
                        dialog.show();
                    }

                    return false;
                }
            }
        }

        // An empty confirmation reuses the blank-password message. Otherwise it must equal the
        // password exactly, including case and length.
        if (mUserPasswordAgainEditText != null) {
            if (mUserPasswordAgainEditText.getEditableText().toString().length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setTitle(getString(R.string.dialog_title_error));
                builder.setMessage(getString(R.string.dialog_message_passwordcannotbeblank));
                builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                if (dialog != null) {
                    dialog.show();
                }

                return false;
            }

            if (!mUserPasswordAgainEditText.getEditableText().toString().equals(mUserPasswordEditText.getEditableText().toString())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setTitle(getString(R.string.dialog_title_error));
                builder.setMessage(getString(R.string.dialog_message_passworddifferent));
                builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                if (dialog != null) {
                    dialog.show();
                }

                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
