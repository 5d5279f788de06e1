/*
 * Confirms an account with a verification code the user types, then signs in and opens
 * MainActivity. onCreate reads the account name, password and region from the launching intent and
 * wires the Cancel, Resend and Submit buttons. Submit checks that the code field is not empty,
 * then sends the code through verifyAuth. On success, registerCallback stores the account with
 * insertAccount and logs in, and loginCallback stores it again before moving on. Resend calls
 * register again with the same credentials. A device id kept in preferences under
 * KEY_REGIST_UNIQUE_ID and one shared progress dialog carry state between these steps.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.SharedAccount;

import java.util.UUID;

/**
 * Launched with its credentials already collected, so it only handles the code step and the
 * follow-up login.
 */
public class VerifyAuthActivity extends Activity {

    /**
     * The three TAG keys are read from a nested Bundle stored in the intent under BUNDLE_VERIFY,
     * not from top-level intent extras.
     */
    public static final String TAG_ACCOUNT = "TAG_ACCOUNT";
    public static final String TAG_PASSWORD = "TAG_PASSWORD";
    public static final String TAG_REGIN = "TAG_REGIN";
    public static final String BUNDLE_VERIFY = "BUNDLE_VERIFY";

    private TextView imvCancel;
    private TextView txvResend;
    private TextView txvSubmit;

    private SharedAccount mAccount = null;
    private DatabaseAccessor mDatabaseAccessor = null;
    private EditText mUserRegionEditText = null;
    /**
     * Only one progress dialog is kept. Every callback dismisses it and sets it to null, and
     * verifyAuth creates one only when this is null, so repeated submits do not stack dialogs.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Holds the name and password under verification. The register, verifyAuthCode, insertAccount
     * and login calls all go through this object.
     */
    private SharedAccount mEditingAccount = null;

    /**
     * These stay empty strings when no bundle is passed. A bundle that lacks a key sets the field
     * to null, since Bundle.getString returns null for a missing key.
     */
    String mAccountName = "";
    String mPassword = "";
    String mRegin = "";
    /**
     * Kept as a field because the callbacks reuse the id from the latest submit or resend when
     * they issue the follow-up login.
     */
    String uniqueId = "";

    private Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_verify_auth);

        mContext = this;

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(BUNDLE_VERIFY);
        // With no bundle, the empty-string defaults pass into mEditingAccount and into any later
        // register or login call.
        if (bundle != null) {
            mAccountName = bundle.getString(TAG_ACCOUNT);
            mPassword = bundle.getString(TAG_PASSWORD);
            mRegin = bundle.getString(TAG_REGIN);
        }

        mAccount = new SharedAccount();

        mEditingAccount = new SharedAccount();
        mEditingAccount.setAccount(mAccountName);
        mEditingAccount.setPassword(mPassword);

        // Cancel
        imvCancel = (TextView) findViewById(R.id.imvCancel);
        // Each view lookup is null-checked, so a layout without that id only leaves the button
        // inactive.
        if (imvCancel != null) {
            imvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // Resend
        txvResend = (TextView) findViewById(R.id.txvResend);
        if (txvResend != null) {
            txvResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The stored id is reused so every request presents the same device. A random
                    // UUID is generated and saved only when nothing is stored yet.
                    uniqueId = Prefs.getPreference(VerifyAuthActivity.this, "KEY_REGIST_UNIQUE_ID");
                    if (TextUtils.isEmpty(uniqueId)) {
                        uniqueId = UUID.randomUUID().toString();
                        Prefs.savePreference(VerifyAuthActivity.this, "KEY_REGIST_UNIQUE_ID", uniqueId);
                    }

                    // Sends the original registration again to get a new code. No progress dialog
                    // is shown, and resendCallback reports the outcome.
                    mEditingAccount.register(uniqueId, AppController.getInstance().getBundleId(), AppController.getInstance().getVersionName(), AppController.getInstance().getVersionCode(),
                            mRegin, mAccountName, mPassword, resendCallback);
                }
            });
        }

         // Submit
        txvSubmit = (TextView) findViewById(R.id.txvSubmit);
        if (txvSubmit != null) {
            txvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // verifyInput shows its own error dialog when it blocks the submit, so nothing
                    // else is needed here.
                    if (verifyInput()) {
                        verifyAuth();
                    }
                }
            });
        }

        // The field where the verification code is typed. Its text is read only by verifyInput and
        // verifyAuth.
        mUserRegionEditText = (EditText) findViewById(R.id.loginactivity_content_sms_edittext);
        if (mUserRegionEditText != null) {
            // All three hooks are empty, so typing triggers nothing; the field is read only when
            // Submit is pressed.
            mUserRegionEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

    }

    /**
     * Shows the progress dialog, makes sure a device id exists, and sends the typed code. The
     * answer arrives in registerCallback, which dismisses the dialog.
     */
    private void verifyAuth() {
        if(mEditingAccount != null) {
            if(mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog_message_loggingin));
            }

            uniqueId = Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID");
            if (TextUtils.isEmpty(uniqueId)) {
                uniqueId = UUID.randomUUID().toString();
                Prefs.savePreference(this, "KEY_REGIST_UNIQUE_ID", uniqueId);
            }

            // getBundleId is read after generateBundleId, so the verify request carries the value
            // generated on this submit.
            AppController.getInstance().generateBundleId();
            if(mUserRegionEditText != null) {
                mEditingAccount.verifyAuthCode(uniqueId, AppController.getInstance().getBundleId(), AppController.getInstance().getVersionName(),  AppController.getInstance().getVersionCode(),
                        mUserRegionEditText.getEditableText().toString(), registerCallback);
            }
        }
    }

    /**
     * Handles the verify result. On Results.OK the account is saved, then login runs. Any other
     * status is shown as an error message built from that status.
     */
    SharedAccount.FinishedCallback registerCallback = new SharedAccount.FinishedCallback() {
        @Override
        public void finishedCallback(int status) {

            // The dialog is dismissed before branching, so the error dialogs below and the login
            // step never sit under a spinner.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            switch (status) {
                // The chain is verify, then insertAccount, then login, then loginCallback. Each
                // step starts only from inside the previous step's callback.
                case Results.OK: {
                    if (mEditingAccount != null) {
                        mEditingAccount.insertAccount(new SharedAccount.FinishedCallback() {
                            @Override
                            public void finishedCallback(int status) {
                                // insertAccount reports success as 0. Only then is login called
                                // with the same uniqueId and credentials that were verified.
                                if (status == 0) {
                                    if (mEditingAccount != null) {
                                        mEditingAccount.login(mContext, uniqueId, AppController.getInstance().getBundleId(), AppController.getInstance().getVersionName(), AppController.getInstance().getVersionCode(),
                                                mAccountName, mPassword, loginCallback);
                                    }
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(VerifyAuthActivity.this);
                                    builder.setTitle(getString(R.string.dialog_title_error));
                                    // The insert failure is reported with the fixed code -1, not
                                    // with the status insertAccount returned.
                                    builder.setMessage(Utility.stringFromErrorCode(VerifyAuthActivity.this, -1));
                                    builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // do nothing;
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    if (dialog != null) {
                                        dialog.show();
                                    }
                                }
                            }
                        });
                    }

                    break;
                }
                // The OK button's listener is empty, so tapping it only closes the dialog and the
                // user stays here to retry or resend.
                default: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VerifyAuthActivity.this);
                    builder.setTitle(getString(R.string.dialog_title_error));
                    builder.setMessage(Utility.stringFromErrorCode(VerifyAuthActivity.this, status));
                    builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing;
                        }
                    });
                    AlertDialog dialog = builder.create();
                    if (dialog != null) {
                        dialog.show();
                    }

                    break;
                }
            }
        }
    };

    /**
     * Reports the resend result. On success, a short toast confirms a new code was sent; any other
     * status opens an error dialog.
     */
    SharedAccount.FinishedCallback resendCallback = new SharedAccount.FinishedCallback() {
        @Override
        public void finishedCallback(int status) {

            // Clears any progress dialog left over from a submit that is still showing when the
            // resend result arrives.
            if(mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            switch (status) {
                case Results.OK: {

                    Toast.makeText(VerifyAuthActivity.this, getText(R.string.hint_sms_3), Toast.LENGTH_SHORT).show();

                    break;
                }
                default: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VerifyAuthActivity.this);
                    builder.setTitle(getString(R.string.dialog_title_error));
                    builder.setMessage(Utility.stringFromErrorCode(VerifyAuthActivity.this, status));
                    builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing;
                        }
                    });
                    AlertDialog dialog = builder.create();
                    if (dialog != null) {
                        dialog.show();
                    }

                    break;
                }
            }
        }
    };

    /**
     * Handles the login result. On Results.OK the account is saved again and navigation continues;
     * otherwise the login status is shown as an error.
     */
    SharedAccount.FinishedCallback loginCallback = new SharedAccount.FinishedCallback() {
        @Override
        public void finishedCallback(int status) {

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            switch (status) {
                case Results.OK: {
                    if (mEditingAccount != null) {
                        // A second insertAccount runs after a successful login. Navigation to
                        // MainActivity happens only when this insert returns 0.
                        mEditingAccount.insertAccount(new SharedAccount.FinishedCallback() {
                            @Override
                            public void finishedCallback(int status) {
                                if (status == 0){
                                    if (mProgressDialog == null) {
                                        mProgressDialog = ProgressDialog.show(VerifyAuthActivity.this, null,
                                                getString(R.string.dialog_message_synchronizingaccountinformation));
                                    }

                                    if(mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                        mProgressDialog = null;
                                    }

                                    Intent intent = new Intent();
                                    intent.setClass(VerifyAuthActivity.this, MainActivity.class);
                                    // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in
                                    // the task is brought forward with the screens above it
                                    // removed, and it gets the intent in onNewIntent instead of
                                    // being recreated.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    // Removes this screen, so pressing Back from MainActivity does
                                    // not return to code entry.
                                    finish();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(VerifyAuthActivity.this);
                                    builder.setTitle(getString(R.string.dialog_title_error));
                                    // Unlike the register path, this branch shows the status
                                    // insertAccount actually returned.
                                    builder.setMessage(Utility.stringFromErrorCode(VerifyAuthActivity.this, status));
                                    builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // do nothing;
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    if (dialog != null) {
                                        dialog.show();
                                    }
                                }
                            }
                        });
                    }

                    break;
                }
                default: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VerifyAuthActivity.this);
                    builder.setTitle(getString(R.string.dialog_title_error));
                    builder.setMessage(Utility.stringFromErrorCode(VerifyAuthActivity.this, status));
                    builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing;
                        }
                    });
                    AlertDialog dialog = builder.create();
                    if (dialog != null) {
                        dialog.show();
                    }

                    break;
                }
            }
        }
    };

    /**
     * Returns false and shows an error dialog only when the field exists and is empty. Whitespace
     * counts as input, and a missing field lets the submit go ahead.
     */
    private boolean verifyInput() {
        if(mUserRegionEditText != null) {
            if (mUserRegionEditText.getEditableText().toString().length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.dialog_title_error));
                builder.setMessage(getString(R.string.dialog_message_passwordcannotbeblank));
                builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing;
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

    /**
     * Passes every key to the default handling, so Back simply finishes this activity like Cancel
     * does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
