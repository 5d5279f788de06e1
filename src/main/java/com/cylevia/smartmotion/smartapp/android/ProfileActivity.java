/*
 * Lets the user edit a nickname and email, prefilled from the stored account with the Facebook
 * values as fallback. Tapping the finish text checks that the nickname is not empty, shows a
 * progress dialog, copies both fields into the account and sends it with setAccountInformation. On
 * success that callback chains to updateAccount, and only when that also reports 0 does the screen
 * open MainActivity and finish; either failure shows an error dialog with the numeric code.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.model.SharedAccount;

public class ProfileActivity extends Activity {

    private EditText edtNickName;
    private EditText edtEmail;
    private TextView txvFinish;

    /**
     * Non-null only while a save is in progress; it is set back to null on dismissal so a later
     * tap can show a new one.
     */
    private ProgressDialog mProgressDialog = null;
    private SharedAccount mAccount = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profile);

        mAccount = new SharedAccount();

        txvFinish = (TextView)findViewById(R.id.txvFinish);
        // The handler reads edtNickName and edtEmail, which are assigned further down in onCreate;
        // no click can arrive before onCreate returns, so both are set by then.
        txvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(verifyInput())
                {
                    // The null check keeps a second tap from stacking another progress dialog
                    // while one is showing.
                    if(mProgressDialog == null)
                        mProgressDialog = ProgressDialog.show(ProfileActivity.this, null, getString(R.string.dialog_message_synchronizingaccountinformation));
                    // Both fields are copied into the account before setAccountInformation so the
                    // data sent matches what is on screen.
                    mAccount.setNickName(edtNickName.getEditableText().toString());
                    mAccount.setEmail(edtEmail.getEditableText().toString());

                    mAccount.setAccountInformation(new SharedAccount.FinishedCallback() {
                        @Override
                        public void finishedCallback(int error) {


                            // The progress dialog is dismissed before the result is checked, so
                            // updateAccount runs with no progress dialog showing.
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }

                            // 0 means success
                            if (error != Results.OK) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);
                                alertDialogBuilder.setTitle(getString(R.string.dialog_title_error));
                                // Example: error 5 gives the message Error 5 followed by the
                                // unknown-error text.
                                alertDialogBuilder.setMessage("Error " + error + ", " + getString(R.string.dialog_message_unknown));
                                alertDialogBuilder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                if (alertDialog != null)
                                    alertDialog.show();

                            } else {
                                if (mAccount != null) {
                                    // Runs only after setAccountInformation has succeeded, and is
                                    // passed the same account it is called on.
                                    mAccount.updateAccount(mAccount, new SharedAccount.FinishedCallback() {
                                        @Override
                                        public void finishedCallback(int error) {
                                            if (error == 0) {
                                                Intent intent = new Intent();
                                                intent.setClass(ProfileActivity.this, MainActivity.class);
                                                // CLEAR_TOP with SINGLE_TOP returns to an existing
                                                // MainActivity in the task by delivering the intent
                                                // to it rather than recreating it, and drops the
                                                // activities above it.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);

                                                ProfileActivity.this.finish();
                                            } else {

                                                if (mProgressDialog != null) {
                                                    mProgressDialog.dismiss();
                                                    mProgressDialog = null;
                                                }

                                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);
                                                alertDialogBuilder.setTitle(getString(R.string.dialog_title_error));
                                                alertDialogBuilder.setMessage("Error " + error + ", " + getString(R.string.dialog_message_unknown));
                                                alertDialogBuilder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                                AlertDialog alertDialog = alertDialogBuilder.create();
                                                if (alertDialog != null)
                                                    alertDialog.show();

                                            }
                                        }
                                    });
                                }
                            }

                        }
                    });
                }
            }
        });

        edtNickName = (EditText)findViewById(R.id.edtNickName) ;
        edtEmail = (EditText)findViewById(R.id.edtEmail);

        // TextUtils.isEmpty treats null and the empty string alike, so either one falls back to
        // the Facebook value.
        String nickName = mAccount.getNickName();
        if(TextUtils.isEmpty(nickName))
            nickName = mAccount.getFbUserName();

        String email = mAccount.getEmail();
        if(TextUtils.isEmpty(email))
            email = mAccount.getFbEmail();

        edtNickName.setText(nickName);
        edtEmail.setText(email);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the nickname is checked and the email may be empty. A nickname of only spaces passes,
     * since just length zero fails, and a null field skips the check and returns true.
     */
    private boolean verifyInput()
    {
        if(edtNickName!=null  )
        {
            if(edtNickName.getEditableText().toString().length()==0)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);
                alertDialogBuilder.setTitle(getString(R.string.dialog_title_error));
                alertDialogBuilder.setMessage(getString(R.string.nickname_empty));
                alertDialogBuilder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                if (alertDialog != null)
                    alertDialog.show();
                // Returning false keeps the click handler from starting the save; the dialog only
                // informs.
                return false;
            }

        }
        return true;
    }
}
