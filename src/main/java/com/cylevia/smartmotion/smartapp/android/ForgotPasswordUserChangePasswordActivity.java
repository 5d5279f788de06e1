/*
 * Lets a user who has forgotten their password enter an SMS authentication code and a new
 * password, then submits both with the user id and temporary code taken from the launching
 * intent's extras. onCreate reads those extras, wires the views and starts a one-second daemon
 * timer whose ticks arm a 60-second resend countdown and refresh the resend button. onResume, each
 * visibility toggle and each server response go through reloadUserInterfaceObjects, which updates
 * the eye icons, re-runs the password rule check and refreshes the resend button on the UI thread.
 * Tappable views share one touch listener that dispatches by view tag. A successful server result
 * removes the stored shared account and returns to MainActivity.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.utility.UserInterfaceUtility;
import com.cylevia.smartmotion.smartapp.android.utility.Utility;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two threads write the resend counter and the unlock date: the timer thread on each tick, and the
 * UI thread when a resend is confirmed. Widget updates that start on the timer thread are posted
 * through runOnUiThread.
 */
public class ForgotPasswordUserChangePasswordActivity extends Activity {

    /**
     * Set to the activity itself in initialComponents and used for strings, drawables and dialog
     * builders, so it is null until onCreate has run.
     */
    private Context mContext = null;
    private SharedAccount mSharedAccount = null;
    /**
     * Copied from the intent extras in loadSettingsFromBundle. It stays null if the key is absent
     * and is sent unchanged in the change-password request.
     */
    private String mUserUniqueIdentifier = null;
    /**
     * Copied from the intent extras like the user id, and also sent unchanged as temporary_code in
     * the request.
     */
    private String mTemporaryCode = null;
    /**
     * Number of confirmed resend requests. At 0, 1 or 2 the timer re-arms a 60-second countdown
     * whenever the unlock date is null. At 3 or more no countdown is armed and the resend button
     * stays disabled with the exceeded-retry text.
     */
    private int mShortMessageServiceResendTimes = 0;
    /**
     * One listener shared by the resend button, both visibility toggles and the change-password
     * button. The view's tag tells them apart.
     */
    private View.OnTouchListener mViewOnTouchListener = null;
    private TextView mNavigationTitleTextView = null;
    private EditText mContentAuthenticationCodeEditText = null;
    private TextView mContentResendAuthenticationCodeTextView = null;
    /**
     * Daemon timer that drives the resend countdown. It is cancelled in onDestroy.
     */
    private Timer mContentResendAuthenticationCodeActivateCheckTimer = null;
    /**
     * Moment at which resend becomes available. Null means not yet armed. It is not cleared when
     * the countdown runs out, so it is re-armed only after a resend is confirmed.
     */
    private Date mContentResendAuthenticationCodeActivateDate = null;
    private int mContentResendAuthenticationCodeActivateDateTimeDifferenceInSeconds = 0;
    private EditText mContentNewPasswordEditText = null;
    private RelativeLayout mContentNewPasswordVisibilityLayout = null;
    private ImageView mContentNewPasswordVisibilityIconImageView = null;
    private EditText mContentConfirmNewPasswordEditText = null;
    private RelativeLayout mContentConfirmNewPasswordVisibilityLayout = null;
    private ImageView mContentConfirmNewPasswordVisibilityIconImageView = null;
    /**
     * Shows the HTML checklist built by checkPasswordStrength.
     */
    private TextView mContentCheckDescriptionTextView = null;
    /**
     * Enabled only while checkPasswordStrength finds all five password rules met.
     */
    private TextView mContentActionChangePasswordTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_user_change_password_activity);
        // initialComponents runs first so mContext is set before any text watcher calls
        // checkPasswordStrength. The timer's first tick runs at once, but it only posts UI work,
        // and that work runs after onCreate returns and the views have been found.
        initialComponents();
        prepareUserInterfaceObjects();

    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Refreshing on every resume keeps the icons, the checklist and the resend button in step
        // with the current field contents and countdown.
        UserInterfaceUtility.setStatusBarBackgroundColor(this, this.mContext.getColor(R.color.navigation_bar_background_color));
        reloadUserInterfaceObjects();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Cancelling stops the one-second ticks, so nothing more is posted for this destroyed
        // activity.
        if (this.mContentResendAuthenticationCodeActivateCheckTimer != null) {
            this.mContentResendAuthenticationCodeActivateCheckTimer.cancel();
            this.mContentResendAuthenticationCodeActivateCheckTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishActivity, which asks for confirmation when any of the
        // three fields holds text.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishActivity();
            // Skip the default back handling, which would finish the activity
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initialComponents() {
        this.mContext = this;
        this.mSharedAccount = new SharedAccount();
        loadSettingsFromBundle();

        // Passing true makes the timer thread a daemon, so it does not keep the process alive. A
        // delay of 0 and a period of 1000 ms fire the first tick immediately and then once per
        // second.
        this.mContentResendAuthenticationCodeActivateCheckTimer = new Timer(true);
        if (this.mContentResendAuthenticationCodeActivateCheckTimer != null) {
            this.mContentResendAuthenticationCodeActivateCheckTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Runs on the timer thread, not the UI thread.
                    contentResendAuthenticationCodeActivateCheckTimerTask();
                }
            }, 0, 1000); // 1000 milliseconds = 1 second
        }
    }

    /**
     * Reads the two extras. A missing intent, a missing bundle or a missing key leaves the
     * matching field null rather than failing.
     */
    private void loadSettingsFromBundle() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey(Bundles.UserUniqueIdentifier)) {
                    this.mUserUniqueIdentifier = bundle.getString(Bundles.UserUniqueIdentifier);
                }
                if (bundle.containsKey(Bundles.TemporaryCode)) {
                    this.mTemporaryCode = bundle.getString(Bundles.TemporaryCode);
                }
            }
        }
    }

    private void prepareUserInterfaceObjects() {
        // Initialize listener to handle onTouch events.
        this.mViewOnTouchListener = new View.OnTouchListener() {

            // Returns true for every event, so these views never get normal click handling. The
            // action fires only on ACTION_UP while the finger is still inside the view. A disabled
            // view does not deliver touches to its OnTouchListener, so disabling a button also
            // blocks its action here.
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Dim the view - visual feedback to user that the button is
                        // being pressed.
                        view.setAlpha(0.5f);
                        break;
                    }
                    // There is no break here on purpose: a cancelled gesture falls through to the
                    // ACTION_OUTSIDE case, which restores full opacity.
                    case MotionEvent.ACTION_CANCEL: {
                    }
                    case MotionEvent.ACTION_OUTSIDE: {
                        view.setAlpha(1.0f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Restore full opacity
                        view.setAlpha(1.0f);
                        if (UserInterfaceUtility.isTouchedUpInside(view, motionEvent)) {
                            // The tag is cast to String. Every view given this listener has a
                            // Tags.Content string as its tag.
                            onViewTouchedUpInside((String) view.getTag());
                        }
                        break;
                    }
                }
                return true;
            }
        };

        // Navigation Title
        this.mNavigationTitleTextView = (TextView) this.findViewById(R.id.navigation_bar_content_title_text_view);
        if (this.mNavigationTitleTextView != null) {
            this.mNavigationTitleTextView.setText(mContext.getString(R.string.change_password));
        }

        // Content - Authentication Code
        this.mContentAuthenticationCodeEditText = (EditText) this.findViewById(R.id.forgot_password_user_change_password_activity_content_authentication_code_edit_text);
        if (this.mContentAuthenticationCodeEditText != null) {
            this.mContentAuthenticationCodeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Strips every character that is not an ASCII digit from the code field. For
                    // example "12a3" becomes "123". The setText call re-enters this method with
                    // "123", which already equals its filtered form, so the re-entry changes
                    // nothing and the recursion stops.
                    if (mContentAuthenticationCodeEditText != null) {
                        String text = mContentAuthenticationCodeEditText.getText().toString();
                        if (text != null) {
                            String phoneNumber = null;
                            if (text.length() > 0) {
                                for (int i = 0; i < text.length(); i++) {
                                    switch (text.charAt(i)) {
                                        case '0':
                                        case '1':
                                        case '2':
                                        case '3':
                                        case '4':
                                        case '5':
                                        case '6':
                                        case '7':
                                        case '8':
                                        case '9': {
                                            if (phoneNumber == null) {
                                                phoneNumber = text.substring(i, i + 1);
                                            } else {
                                                phoneNumber += text.substring(i, i + 1);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            if (phoneNumber != null) {
                                // This comparison is what ends the re-entry. Without it, every
                                // setText would trigger another setText without end.
                                if (!phoneNumber.equals(text)) {
                                    mContentAuthenticationCodeEditText.setText(phoneNumber);
                                    // Puts the caret at the end of the filtered text, after
                                    // setText has replaced the content.
                                    mContentAuthenticationCodeEditText.setSelection(phoneNumber.length());
                                }
                            } else if (text.length() > 0) {
                                mContentAuthenticationCodeEditText.setText(null);
                                mContentAuthenticationCodeEditText.setSelection(0);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        this.mContentResendAuthenticationCodeTextView = (TextView) this.findViewById(R.id.forgot_password_user_change_password_activity_content_resend_authentication_code_text_view);
        if (this.mContentResendAuthenticationCodeTextView != null) {
            // The tag is a Tags.Content constant so that onViewTouchedUpInside can route the tap
            // to the resend confirmation dialog.
            this.mContentResendAuthenticationCodeTextView.setTag(Tags.Content.ResendAuthenticationCode);
            if (this.mViewOnTouchListener != null) {
                this.mContentResendAuthenticationCodeTextView.setOnTouchListener(this.mViewOnTouchListener);
            }
        }

        this.mContentNewPasswordEditText = (EditText) this.findViewById(R.id.forgot_password_user_change_password_activity_content_new_password_edit_text);
        if (this.mContentNewPasswordEditText != null) {
            // Every keystroke in either password field re-runs checkPasswordStrength, so the
            // checklist colours and the button state update as the user types.
            this.mContentNewPasswordEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    checkPasswordStrength();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        this.mContentNewPasswordVisibilityLayout = (RelativeLayout) this.findViewById(R.id.forgot_password_user_change_password_activity_content_new_password_visibility_layout);
        if (this.mContentNewPasswordVisibilityLayout != null) {
            this.mContentNewPasswordVisibilityLayout.setTag(Tags.Content.NewPasswordVisibility);
            if (this.mViewOnTouchListener != null) {
                this.mContentNewPasswordVisibilityLayout.setOnTouchListener(this.mViewOnTouchListener);
            }
        }
        // The icon has no listener of its own. Taps land on the surrounding layout, and
        // reloadUserInterfaceObjects swaps the icon image.
        this.mContentNewPasswordVisibilityIconImageView = (ImageView) this.findViewById(R.id.forgot_password_user_change_password_activity_content_new_password_visibility_icon_image_view);

        this.mContentConfirmNewPasswordEditText = (EditText) this.findViewById(R.id.forgot_password_user_change_password_activity_content_confirm_new_password_edit_text);
        if (this.mContentConfirmNewPasswordEditText != null) {
            this.mContentConfirmNewPasswordEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    checkPasswordStrength();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        this.mContentConfirmNewPasswordVisibilityLayout = (RelativeLayout) this.findViewById(R.id.forgot_password_user_change_password_activity_content_confirm_new_password_visibility_layout);
        if (this.mContentConfirmNewPasswordVisibilityLayout != null) {
            this.mContentConfirmNewPasswordVisibilityLayout.setTag(Tags.Content.ConfirmNewPasswordVisibility);
            if (this.mViewOnTouchListener != null) {
                this.mContentConfirmNewPasswordVisibilityLayout.setOnTouchListener(this.mViewOnTouchListener);
            }
        }
        this.mContentConfirmNewPasswordVisibilityIconImageView = (ImageView) this.findViewById(R.id.forgot_password_user_change_password_activity_content_confirm_new_password_visibility_icon_image_view);

        this.mContentCheckDescriptionTextView = (TextView) findViewById(R.id.forgot_password_user_change_password_activity_content_check_description_text_view);
        this.mContentActionChangePasswordTextView = (TextView) this.findViewById(R.id.forgot_password_user_change_password_activity_content_action_change_password_text_view);
        if (this.mContentActionChangePasswordTextView != null) {
            this.mContentActionChangePasswordTextView.setTag(Tags.Content.ChangePassword);
            if (this.mViewOnTouchListener != null) {
                this.mContentActionChangePasswordTextView.setOnTouchListener(this.mViewOnTouchListener);
            }
        }
    }

    /**
     * A null tag is ignored. A tag that matches no case does nothing.
     */
    private void onViewTouchedUpInside(String tag) {
        if (tag == null) return;
        switch (tag) {
            case Tags.Content.ConfirmNewPasswordVisibility: {
                this.changeConfirmNewPasswordVisibility();
                break;
            }
            case Tags.Content.NewPasswordVisibility: {
                this.changeNewPasswordVisibility();
                break;
            }
            case Tags.Content.ResendAuthenticationCode: {
                this.askForConfirmToResendAuthenticationCode();
                break;
            }
            case Tags.Content.ChangePassword: {
                this.requestChangePassword();
                break;
            }
        }
    }

    /**
     * XOR flips only the TYPE_TEXT_VARIATION_PASSWORD bit of the current input type, so each tap
     * switches between masked and plain text and leaves the other bits alone.
     * reloadUserInterfaceObjects then reads the same bit to choose the icon.
     */
    private void changeNewPasswordVisibility() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContentNewPasswordEditText != null) {
                    mContentNewPasswordEditText.setInputType(mContentNewPasswordEditText.getInputType() ^ InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                reloadUserInterfaceObjects();
            }
        });
    }

    /**
     * Same toggle as changeNewPasswordVisibility, applied to the confirm field.
     */
    private void changeConfirmNewPasswordVisibility() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContentConfirmNewPasswordEditText != null) {
                    mContentConfirmNewPasswordEditText.setInputType(mContentConfirmNewPasswordEditText.getInputType() ^ InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                reloadUserInterfaceObjects();
            }
        });
    }

    /**
     * Checks five rules: at least 8 characters, confirm equals new, no characters outside the
     * allowed set, at least one uppercase letter, at least one symbol. It builds a checklist with
     * each rule in red (#FF0000) if it fails or green (#00FF00) if it passes, shows it, sets the
     * button state and returns whether all five passed. Lowercase letters and digits are allowed
     * but not required.
     */
    private boolean checkPasswordStrength() {
        String authenticationCode = null;
        if (this.mContentAuthenticationCodeEditText != null) {
            authenticationCode = this.mContentAuthenticationCodeEditText.getText().toString();
        }
        String newPassword = null;
        if (this.mContentNewPasswordEditText != null) {
            newPassword = this.mContentNewPasswordEditText.getText().toString();
        }
        if (newPassword == null) {
            return false;
        }
        String confirmNewPassword = null;
        if (this.mContentConfirmNewPasswordEditText != null) {
            confirmNewPassword = this.mContentConfirmNewPasswordEditText.getText().toString();
        }
        if (confirmNewPassword == null) {
            return false;
        }
        int upperCaseAlphabetCount = 0;
        int symbolCount = 0;
        boolean hasUnknown = false;
        // Symbols that count toward the special-character rule. Any character outside this set and
        // outside ASCII letters and digits, such as a space, '_' or '~', counts as unknown.
        Pattern pattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");
        if (newPassword.length() > 0) {
            // Each character is classified in order: A-Z counts as uppercase, other ASCII letters
            // and digits count for nothing, and a character matching the symbol pattern counts as
            // a symbol. Anything else sets hasUnknown and stops the scan. For "Abc!2345": 'A'
            // gives one uppercase, '!' gives one symbol, no unknowns.
            for (int i = 0; i < newPassword.length(); i++) {
                String character = newPassword.substring(i, i + 1);
                if (character != null) {
                    if (newPassword.substring(i, i + 1).matches("[A-Z]*")) {
                        upperCaseAlphabetCount++;
                    } else if (newPassword.substring(i, i + 1).matches("[0-9a-zA-Z]*")) {
                        // Nothing to do.
                    } else if (pattern != null) {
                        if (pattern.matcher(character).find()) {
                            symbolCount++;
                        } else {
                            // Because the scan stops here, later characters are not counted. For
                            // "ab~C!", the '~' ends the scan, so the uppercase and symbol rules
                            // also show red.
                            hasUnknown = true;
                            break;
                        }
                    }
                }
            }
        }
        boolean newPasswordLengthEqualOrGreaterThanEight = false;
        boolean isPasswordMatch = false;
        boolean isNewPasswordValid = false;
        // The checklist starts with the recommendation text followed by two line breaks, then adds
        // one line per rule.
        String newPasswordStrengthDescription = this.mContext.getString(R.string.password_strength_recommendation) + "<br><br>";
        if (newPassword != null) {
            if (newPassword.length() >= 8) {
                newPasswordLengthEqualOrGreaterThanEight = true;
            }
            if (confirmNewPassword != null) {
                // A match also requires the confirm value to be at least 8 characters. So "Ab!1"
                // typed in both fields shows both the length line and the match line in red.
                if (confirmNewPassword.length() >= 8) {
                    if (newPassword.equals(confirmNewPassword)) {
                        isPasswordMatch = true;
                    }
                }
                // This is only a first guess at validity. Each failing rule below forces it back
                // to false, so it ends true only when all five rules pass.
                if (newPasswordLengthEqualOrGreaterThanEight && isPasswordMatch && hasUnknown == false) {
                    isNewPasswordValid = true;
                }
            }
        }
        if (newPasswordLengthEqualOrGreaterThanEight == false) {
            newPasswordStrengthDescription += "<font color=#FF0000>" + this.mContext.getString(R.string.at_least_8_characters) + "</font><br>";
            isNewPasswordValid = false;
        } else {
            newPasswordStrengthDescription += "<font color=#00FF00>" + this.mContext.getString(R.string.at_least_8_characters) + "</font><br>";
        }

        if (isPasswordMatch == false) {
            newPasswordStrengthDescription += "<font color=#FF0000>" + this.mContext.getString(R.string.confirm_new_password_should_same_as_new_password)+ "</font><br>";
            isNewPasswordValid = false;
        } else {
            newPasswordStrengthDescription += "<font color=#00FF00>" + this.mContext.getString(R.string.confirm_new_password_should_same_as_new_password)+ "</font><br>";
        }

        if (hasUnknown) {
            newPasswordStrengthDescription += "<font color=#FF0000>" + this.mContext.getString(R.string.must_be_alphanumeric_characters)+ "</font><br>";
            isNewPasswordValid = false;
        } else {
            newPasswordStrengthDescription += "<font color=#00FF00>" + this.mContext.getString(R.string.must_be_alphanumeric_characters)+ "</font><br>";
        }

        if (upperCaseAlphabetCount == 0) {
            newPasswordStrengthDescription += "<font color=#FF0000>" + this.mContext.getString(R.string.at_least_one_uppercase_character) + "</font><br>";
            isNewPasswordValid = false;
        } else {
            newPasswordStrengthDescription += "<font color=#00FF00>" + this.mContext.getString(R.string.at_least_one_uppercase_character) + "</font><br>";
        }

        if (symbolCount == 0) {
            newPasswordStrengthDescription += "<font color=#FF0000>" + this.mContext.getString(R.string.at_least_one_special_character)+ "</font><br>";
            isNewPasswordValid = false;
        } else {
            newPasswordStrengthDescription += "<font color=#00FF00>" + this.mContext.getString(R.string.at_least_one_special_character)+ "</font><br>";
        }
        // The HTML is applied to the text view on the UI thread.
        this.reloadPasswordStrengthDescriptionUserInterfaceObjects(newPasswordStrengthDescription);
        // Disabling the button also stops its touch listener from running, so
        // requestChangePassword is only reached while all five rules hold.
        if (this.mContentActionChangePasswordTextView != null) {
            if (isNewPasswordValid == false) {
                this.mContentActionChangePasswordTextView.setEnabled(false);
                this.mContentActionChangePasswordTextView.setBackground(mContext.getDrawable(R.drawable.round_border_button_background_disabled));
            } else {
                this.mContentActionChangePasswordTextView.setEnabled(true);
                this.mContentActionChangePasswordTextView.setBackground(mContext.getDrawable(R.drawable.round_border_button_background_enabled));
            }
        }
        return isNewPasswordValid;
    }

    /**
     * Html.fromHtml turns the font and br tags into coloured spans and line breaks.
     */
    private void reloadPasswordStrengthDescriptionUserInterfaceObjects(String displayString) {
        ForgotPasswordUserChangePasswordActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ForgotPasswordUserChangePasswordActivity.this.mContentCheckDescriptionTextView != null) {
                    ForgotPasswordUserChangePasswordActivity.this.mContentCheckDescriptionTextView.setText(Html.fromHtml(displayString));
                }
            }
        });
    }

    private int timeDifference() {
        Date currentDate = new Date();
        // Date Time Difference (Seconds)
        if (this.mContentResendAuthenticationCodeActivateDate != null) {
            long differenceInMilliSeconds = this.mContentResendAuthenticationCodeActivateDate.getTime() - currentDate.getTime();
            if (differenceInMilliSeconds > 0) {
                return (int) Math.ceil(differenceInMilliSeconds / 1000.0);
            }
        }
        return -1;
    }

    /**
     * Runs on the timer thread once per second. It works out the remaining seconds before arming,
     * so on the tick that arms the date it passes null and the UI-thread refresh computes the
     * value itself.
     */
    private void contentResendAuthenticationCodeActivateCheckTimerTask() {
        Date currentDate = new Date();
        // Date Time Difference (Seconds)
        Integer dateTimeDifferenceInSeconds = null;
        if (this.mContentResendAuthenticationCodeActivateDate != null) {
            long differenceInMilliSeconds = this.mContentResendAuthenticationCodeActivateDate.getTime() - currentDate.getTime();
            if (differenceInMilliSeconds > 0) {
                // Rounding up keeps the display from showing 0 while time remains. 59500 ms shows
                // as 60, 500 ms shows as 1, and a zero or negative difference leaves the value
                // null.
                dateTimeDifferenceInSeconds = (int) Math.ceil(differenceInMilliSeconds / 1000.0);

            }
        }
        // While fewer than 3 resends have been confirmed, a null date is armed to now plus 60
        // seconds. The counts 0 and 1–2 take separate branches but do the same thing. At 3 or more
        // the date stays null.
        if (this.mShortMessageServiceResendTimes == 0) {
            // Short Message Service Request has not been sent yet. Need to checking and activate check date time of resend authentication code.
            if (this.mContentResendAuthenticationCodeActivateDate == null) {
                Calendar calendar = Calendar.getInstance();
                if (calendar != null) {
                    calendar.setTime(new Date());
                    calendar.add(Calendar.SECOND, 60);
                    this.mContentResendAuthenticationCodeActivateDate = calendar.getTime();
                }
            }
        } else if (this.mShortMessageServiceResendTimes < 3) {
            // Short Message Service Request has been sent.
            if (this.mContentResendAuthenticationCodeActivateDate == null) {
                Calendar calendar = Calendar.getInstance();
                if (calendar != null) {
                    calendar.setTime(new Date());
                    calendar.add(Calendar.SECOND, 60);
                    this.mContentResendAuthenticationCodeActivateDate = calendar.getTime();
                }
            }
        }
        // Null is passed when no countdown is running or it has already passed. The refresh then
        // recomputes from the date, and a countdown that has run out re-enables the button.
        reloadContentResendAuthenticationCodeTextViewUserInterfaceObjects(dateTimeDifferenceInSeconds);
    }

    /**
     * Sets the resend button to one of three states. With 3 or more resends it is disabled and
     * shows the exceeded-retry text. With seconds remaining it is disabled and shows black text
     * with the count. Otherwise it is enabled and shows white "resend" text.
     */
    private void reloadContentResendAuthenticationCodeTextViewUserInterfaceObjects(Integer dateTimeDifferenceInSeconds) {
        ForgotPasswordUserChangePasswordActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Date currentDate = new Date();
                // Date Time Difference (Seconds)
                Integer localDateTimeDifferenceInSeconds = dateTimeDifferenceInSeconds;
                // A null argument, from reloadUserInterfaceObjects or from the tick that armed the
                // date, is recomputed here from the current unlock date.
                if (localDateTimeDifferenceInSeconds == null) {
                    if (ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeActivateDate != null) {
                        long differenceInMilliSeconds = ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeActivateDate.getTime() - currentDate.getTime();
                        if (differenceInMilliSeconds > 0) {
                            localDateTimeDifferenceInSeconds = (int) Math.ceil(differenceInMilliSeconds / 1000.0);
                        }
                    }
                }
                if (ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView != null) {
                    if (ForgotPasswordUserChangePasswordActivity.this.mShortMessageServiceResendTimes < 3) {
                        if (localDateTimeDifferenceInSeconds != null) {
                            if (localDateTimeDifferenceInSeconds > 0) {
                                ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setEnabled(false);
                                ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setBackground(ForgotPasswordUserChangePasswordActivity.this.mContext.getDrawable(R.drawable.round_border_button_background_disabled));
                                ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setTextColor(Color.BLACK);
                                if (localDateTimeDifferenceInSeconds > 0) {
                                    // The remaining seconds fill the format argument of the
                                    // remained_seconds string, for example 42 while 42 seconds
                                    // remain.
                                    ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setText(mContext.getString(R.string.remained_seconds, localDateTimeDifferenceInSeconds));
                                } else {
                                    ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setText(mContext.getString(R.string.remained_second, localDateTimeDifferenceInSeconds));
                                }
                            } else {
                                // Countdown finished: the button is re-enabled so the user can ask
                                // for a resend.
                                ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setEnabled(true);
                                ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setBackground(ForgotPasswordUserChangePasswordActivity.this.mContext.getDrawable(R.drawable.round_border_button_background_enabled));
                                ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setTextColor(Color.WHITE);
                                ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setText(mContext.getString(R.string.resend));
                            }
                        } else {
                            // No countdown running: the same enabled "resend" state is shown.
                            ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setEnabled(true);
                            ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setBackground(ForgotPasswordUserChangePasswordActivity.this.mContext.getDrawable(R.drawable.round_border_button_background_enabled));
                            ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setTextColor(Color.WHITE);
                            ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setText(mContext.getString(R.string.resend));
                        }
                    } else {
                        // Three or more resends have been confirmed, so the button stays disabled
                        // for the life of this activity.
                        ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setEnabled(false);
                        ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setBackground(ForgotPasswordUserChangePasswordActivity.this.mContext.getDrawable(R.drawable.round_border_button_background_disabled));
                        ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setTextColor(Color.BLACK);
                        ForgotPasswordUserChangePasswordActivity.this.mContentResendAuthenticationCodeTextView.setText(mContext.getString(R.string.exceeded_maximum_retry_times));
                    }
                }
            }
        });
    }

    /**
     * Runs on the UI thread. It chooses each eye icon from the password-variation bit, then
     * re-runs the rule check and the resend button refresh, so one call brings the whole screen up
     * to date.
     */
    private void reloadUserInterfaceObjects() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ForgotPasswordUserChangePasswordActivity.this.mContentNewPasswordVisibilityIconImageView != null) {
                    boolean newPasswordVisible = false;
                    // When the password bit is clear, the text is shown in plain form, so the icon
                    // offers to hide it. When the bit is set, the icon offers to show it.
                    if ((ForgotPasswordUserChangePasswordActivity.this.mContentNewPasswordEditText != null) && ((ForgotPasswordUserChangePasswordActivity.this.mContentNewPasswordEditText.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        newPasswordVisible = true;
                    }
                    if (newPasswordVisible) {
                        ForgotPasswordUserChangePasswordActivity.this.mContentNewPasswordVisibilityIconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.hide_password_black));
                    } else {
                        ForgotPasswordUserChangePasswordActivity.this.mContentNewPasswordVisibilityIconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.show_password_black));
                    }
                }
                if (ForgotPasswordUserChangePasswordActivity.this.mContentConfirmNewPasswordVisibilityIconImageView != null) {
                    boolean confirmNewPasswordVisible = false;
                    if ((ForgotPasswordUserChangePasswordActivity.this.mContentConfirmNewPasswordEditText != null) && ((ForgotPasswordUserChangePasswordActivity.this.mContentConfirmNewPasswordEditText.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        confirmNewPasswordVisible = true;
                    }
                    if (confirmNewPasswordVisible) {
                        ForgotPasswordUserChangePasswordActivity.this.mContentConfirmNewPasswordVisibilityIconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.hide_password_black));
                    } else {
                        ForgotPasswordUserChangePasswordActivity.this.mContentConfirmNewPasswordVisibilityIconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.show_password_black));
                    }
                }
                ForgotPasswordUserChangePasswordActivity.this.checkPasswordStrength();
                // Passing null makes the refresh compute the remaining time from the unlock date
                // itself.
                ForgotPasswordUserChangePasswordActivity.this.reloadContentResendAuthenticationCodeTextViewUserInterfaceObjects(null);
            }
        });
    }

    /**
     * Finishes at once if all three fields are empty. Otherwise it asks first, so typed input is
     * not dropped by one back press.
     */
    private void finishActivity() {
        boolean needShowConfirmToCancelEditAlertDialog = false;
        if ((this.mContentAuthenticationCodeEditText != null) && (this.mContentAuthenticationCodeEditText.getText().length() > 0)) {
            needShowConfirmToCancelEditAlertDialog = true;
        }
        if ((this.mContentNewPasswordEditText != null) && (this.mContentNewPasswordEditText.getText().length() > 0)) {
            needShowConfirmToCancelEditAlertDialog = true;
        }
        if ((this.mContentConfirmNewPasswordEditText != null) && (this.mContentConfirmNewPasswordEditText.getText().length() > 0)) {
            needShowConfirmToCancelEditAlertDialog = true;
        }
        if (needShowConfirmToCancelEditAlertDialog) {
            this.askForConfirmToCancelEdit();
        } else {
            this.finish();
        }
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside it. "Yes" finishes the
     * activity, and "No" only closes the dialog.
     */
    private void askForConfirmToCancelEdit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        if (builder != null) {
            builder.setTitle(mContext.getString(R.string.cancel_editing));
            builder.setMessage(mContext.getString(R.string.are_you_sure_want_to_cancel_editing));
            builder.setCancelable(false);
            builder.setPositiveButton(mContext.getText(R.string.yes), new OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ForgotPasswordUserChangePasswordActivity.this.finish();
                }
            });
            builder.setNegativeButton(mContext.getString(R.string.no), null);
            AlertDialog alertDialog = builder.create();
            if (alertDialog != null) {
                Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(Color.BLACK);
                }
                button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (button != null) {
                    button.setTextColor(Color.BLACK);
                }
                alertDialog.show();
            }
        }
    }

    /**
     * Reads the code and the new password, builds the nested JSON body {app, request{category,
     * action, content}} and posts it through GyroApi.identityApi. The result is handled
     * asynchronously in the callback.
     */
    private void requestChangePassword() {
        String activationCode = null;
        if (this.mContentAuthenticationCodeEditText != null) {
            activationCode = this.mContentAuthenticationCodeEditText.getText().toString();
        }
        String newPassword = null;
        if (this.mContentNewPasswordEditText != null) {
            newPassword = this.mContentConfirmNewPasswordEditText.getText().toString();
        }
        if ((activationCode != null) && (newPassword != null)) {
            GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);

            JsonObject postAppFieldObjects = new JsonObject();
            postAppFieldObjects.addProperty("bundle_id", AppController.getInstance().getBundleId());
            postAppFieldObjects.addProperty("platform_type", Integer.valueOf(2));
            postAppFieldObjects.addProperty("version_name", AppController.getInstance().getVersionName());
            postAppFieldObjects.addProperty("version_code", Long.valueOf(AppController.getInstance().getVersionCode()));
            // Builds a language_country string, for example "en_US", from the default locale.
            String defaultLang = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
            // Language and country are matched, so only "zh_TW" and "zh_CN" pick their ids; a
            // script or variant is ignored. Any other locale gets the default.
            switch (defaultLang) {
                case "zh_TW": {
                    postAppFieldObjects.addProperty("language_id", "1028");
                    break;
                }
                case "zh_CN": {
                    postAppFieldObjects.addProperty("language_id", "2052");
                    break;
                }
                default: {
                    postAppFieldObjects.addProperty("language_id", "1033");
                    break;
                }
            }
            postAppFieldObjects.addProperty("unique_id", Prefs.getPreference(this.mContext, "KEY_REGIST_UNIQUE_ID"));

            JsonObject postRequestFieldObjects = new JsonObject();
            postRequestFieldObjects.addProperty("category", "user");
            postRequestFieldObjects.addProperty("action", "validateShortMessageServiceAuthenticationForForgotPassword");

            JsonObject postRequestContentFieldObjects = new JsonObject();
            // The id and temporary code come from the intent extras, so they are null here if the
            // launching activity did not supply them.
            postRequestContentFieldObjects.addProperty("user_unique_id", this.mUserUniqueIdentifier);
            postRequestContentFieldObjects.addProperty("temporary_code", this.mTemporaryCode);
            postRequestContentFieldObjects.addProperty("activation_code", activationCode);
            postRequestContentFieldObjects.addProperty("new_password_encryption_type", Integer.valueOf(0));
            // The field value is passed through Utility.sha256FromString before it is added to the
            // body, and new_password_encryption_type is sent as 0. The typed text itself is not
            // placed in the JSON.
            postRequestContentFieldObjects.addProperty("new_password", Utility.sha256FromString(newPassword));

            // The content object is placed under "request", and "app" and "request" together make
            // the top-level body.
            postRequestFieldObjects.add("content", postRequestContentFieldObjects);

            JsonObject postFieldObjects = new JsonObject();
            postFieldObjects.add("app", postAppFieldObjects);
            postFieldObjects.add("request", postRequestFieldObjects);

            Call<GyroResponse> call = gyroApi.identityApi(postFieldObjects);
            // enqueue returns at once. With Retrofit on Android, onResponse and onFailure are
            // delivered on the main thread, so the dialogs can be built directly in them.
            call.enqueue(new Callback<GyroResponse>() {
                @Override
                public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                    // Retrofit leaves the body null for a non-success HTTP status. In that case no
                    // dialog is shown and only the UI refresh below runs.
                    GyroResponse client = response.body();
                    if (client != null) {
                        int result = client.getResult();
                        if (result == Results.OK) {
                            // Succeeded
                            displayAlertDialogToConfirmCompleted();
                        } else {
                            // Failed
                            displayAlertDialogForErrors(mContext.getString(R.string.unable_to_change_password) + " " + "(" + result + ")");
                        }
                    }
                    // Runs for every response, successful or not, to refresh the checklist, the
                    // icons and the resend button.
                    reloadUserInterfaceObjects();
                }

                @Override
                public void onFailure(Call<GyroResponse> call, Throwable t) {
                    // A transport failure only prints the stack trace. No dialog is shown and the
                    // UI is not refreshed.
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Non-cancelable success dialog. Its OK button is the only way out.
     */
    private void displayAlertDialogToConfirmCompleted() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        if (builder != null) {
            if (builder != null) {
                builder.setTitle(mContext.getString(R.string.succeeded));
                builder.setMessage(mContext.getString(R.string.you_have_successfully_changed_your_password_please_re_login_by_use_new_password));
                builder.setCancelable(false);
                builder.setPositiveButton(mContext.getText(R.string.ok), new OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Remove Shared Account
                        SharedAccount.removeAccount(mContext);
                        // Go to Main Activity
                        Intent intent = new Intent();
                        intent.setClass(ForgotPasswordUserChangePasswordActivity.this, MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                        // MainActivity in the task, so the user lands on that instance. finish
                        // then removes this screen as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ForgotPasswordUserChangePasswordActivity.this.startActivity(intent);
                        ForgotPasswordUserChangePasswordActivity.this.finish();
                    }
                });
            }
            AlertDialog alertDialog = builder.create();
            if (alertDialog != null) {
                Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(Color.BLACK);
                }
                button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (button != null) {
                    button.setTextColor(Color.BLACK);
                }
                alertDialog.show();
            }
        }
    }

    /**
     * Non-cancelable error dialog with only an OK button. The fields keep their text, so the user
     * can correct them and try again.
     */
    private void displayAlertDialogForErrors(String errorDescription) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        if (builder != null) {
            if (builder != null) {
                builder.setTitle(mContext.getString(R.string.error));
                builder.setMessage(errorDescription);
                builder.setCancelable(false);
                builder.setPositiveButton(mContext.getText(R.string.ok), null);
            }
            AlertDialog alertDialog = builder.create();
            if (alertDialog != null) {
                Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(Color.BLACK);
                }
                button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (button != null) {
                    button.setTextColor(Color.BLACK);
                }
                alertDialog.show();
            }
        }
    }

    /**
     * Asks before a resend. Only "Yes" calls requestResendAuthenticationCode. "No" leaves the
     * counter and the countdown unchanged.
     */
    private void askForConfirmToResendAuthenticationCode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        if (builder != null) {
            builder.setTitle(mContext.getString(R.string.confirm_to_resend_authentication_code));
            builder.setMessage(mContext.getString(R.string.are_you_sure_want_to_resend_short_message_service_authentication_code));
            builder.setCancelable(false);
            builder.setPositiveButton(mContext.getText(R.string.yes), new OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ForgotPasswordUserChangePasswordActivity.this.requestResendAuthenticationCode();
                }
            });
            builder.setNegativeButton(mContext.getString(R.string.no), null);
            AlertDialog alertDialog = builder.create();
            if (alertDialog != null) {
                Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(Color.BLACK);
                }
                button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (button != null) {
                    button.setTextColor(Color.BLACK);
                }
                alertDialog.show();
            }
        }
    }

    /**
     * Counts the resend and clears the unlock date. Within a second the next tick re-arms a
     * 60-second countdown if the count is still below 3. On the third confirmation the count
     * reaches 3, no countdown is armed and the button shows the exceeded-retry text.
     */
    private void requestResendAuthenticationCode() {
        this.mShortMessageServiceResendTimes++;
        this.mContentResendAuthenticationCodeActivateDate = null;
    }

    /**
     * Extra keys the launching code must use to pass the user id and temporary code. The
     * class-name prefix keeps them apart from other extras in the same intent.
     */
    public class Bundles {

        private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.ForgotPasswordUserChangePasswordActivity.Bundle.";

        public static final String UserUniqueIdentifier = Prefix + "UserUniqueIdentifier";
        public static final String TemporaryCode = Prefix + "TemporaryCode";
    }

    /**
     * View-tag strings read in onViewTouchedUpInside. They must stay compile-time constant
     * expressions, which Prefix plus a literal is, because they serve as switch case labels.
     */
    private class Tags {

        public class Action {

            private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.UserChangePasswordActivity.Tags.Action.";

            public static final String ChangePassword = Prefix + "ChangePassword";
        }

        /**
         * One tag for each tappable view in the content area. Each value has to be distinct, or
         * two views would run the same action.
         */
        public class Content {

            private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.UserChangePasswordActivity.Tags.Content.";

            public static final String ResendAuthenticationCode = Prefix + "ResendAuthenticationCode";
            public static final String NewPasswordVisibility = Prefix + "NewPasswordVisibility";
            public static final String ConfirmNewPasswordVisibility = Prefix + "ConfirmNewPasswordVisibility";
            public static final String ChangePassword = Prefix + "ChangePassword";
        }
    }
}
