/*
 * Hosts a change-password screen with three password fields, each with a tap target that toggles
 * whether its text is masked, a live checklist of password rules and a submit button. Every edit
 * in any field, every mask toggle and every resume reruns checkPasswordStrength, which rebuilds
 * the colored checklist as HTML and enables the submit button only when all six rules pass. Taps
 * reach onViewTouchedUpInside through one shared touch listener that dispatches on the string tag
 * set on each view. Submitting builds a nested JSON body and sends it through the GyroApi service.
 * The reply selects either a success dialog, which removes the stored account and returns to
 * MainActivity, or an error dialog.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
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

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserChangePasswordActivity extends Activity {

    /**
     * String tags attached to the tappable views with setTag and read back in
     * onViewTouchedUpInside to tell which view was tapped.
     */
    private class Tags {

        public class Action {

            /**
             * Each Prefix plus a literal is a compile-time constant, which is what lets these
             * values serve as case labels in the switch of onViewTouchedUpInside; the prefix keeps
             * Action and Content tags with the same suffix, such as ChangePassword, distinct.
             */
            private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.UserChangePasswordActivity.Tags.Action.";

            public static final String ChangePassword = Prefix + "ChangePassword";
        }

        public class Content {

            private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.UserChangePasswordActivity.Tags.Content.";

            /**
             * One tag per visibility toggle and one for the submit button; a view without a tag
             * yields null from getTag and is ignored.
             */
            public static final String OriginalPasswordVisibility = Prefix + "OriginalPasswordVisibility";
            public static final String NewPasswordVisibility = Prefix + "NewPasswordVisibility";
            public static final String ConfirmNewPasswordVisibility = Prefix + "ConfirmNewPasswordVisibility";
            public static final String ChangePassword = Prefix + "ChangePassword";
        }
    }

    /**
     * Set to this activity in initialComponents and used for strings, drawables, colors and
     * dialogs; it must be assigned before onResume or any listener runs, which onCreate
     * guarantees.
     */
    private Context mContext = null;
    /**
     * Supplies the session id and token placed in the login section of the change-password
     * request.
     */
    private SharedAccount mSharedAccount = null;

    /**
     * One listener shared by the three visibility toggles and the submit button; it gives press
     * feedback and forwards completed taps by tag.
     */
    private View.OnTouchListener mViewOnTouchListener = null;

    private TextView mNavigationTitleTextView = null;

    private EditText mContentOriginalPasswordEditText = null;
    private RelativeLayout mContentOriginalPasswordVisibilityLayout = null;
    private ImageView mContentOriginalPasswordVisibilityIconImageView = null;

    private EditText mContentNewPasswordEditText = null;
    private RelativeLayout mContentNewPasswordVisibilityLayout = null;
    private ImageView mContentNewPasswordVisibilityIconImageView = null;

    private EditText mContentConfirmNewPasswordEditText = null;
    private RelativeLayout mContentConfirmNewPasswordVisibilityLayout = null;
    private ImageView mContentConfirmNewPasswordVisibilityIconImageView = null;

    /**
     * Shows the password rule checklist rendered from HTML by
     * reloadPasswordStrengthDescriptionUserInterfaceObjects.
     */
    private TextView mContentCheckDescriptionTextView = null;

    /**
     * Submit button; checkPasswordStrength switches its enabled state and background on every
     * check.
     */
    private TextView mContentActionChangePasswordTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_change_password_activity);

        // Must run before prepareUserInterfaceObjects, because building the views already reads
        // strings through mContext.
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

        // Recolors the status bar each time the activity returns to the front, since another
        // screen may have changed it.
        UserInterfaceUtility.setStatusBarBackgroundColor(this, mContext.getColor(R.color.navigation_bar_background_color));

        // Refreshes the eye icons and reruns the password checks, so the checklist and button
        // state are in place on first display and after returning.
        reloadUserInterfaceObjects();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            // Back is routed to finishActivity instead of the default handling in super.onKeyDown,
            // so leaving with typed text first asks for confirmation.
            case KeyEvent.KEYCODE_BACK: {
                finishActivity();
                return false;
            }

            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    private void initialComponents() {
        mContext = this;

        mSharedAccount = new SharedAccount();
    }

    private void prepareUserInterfaceObjects() {
        // Returns true for every event so the view keeps receiving the gesture through ACTION_UP;
        // a tap counts only when the finger lifts inside the view's bounds.
        mViewOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int action = event.getAction();

                switch (action) {

                    case MotionEvent.ACTION_DOWN: {
                        // Halves the opacity while pressed as visual feedback; every release,
                        // cancel or outside event restores full opacity.
                        v.setAlpha(0.5f);
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        v.setAlpha(1.0f);

                        if (UserInterfaceUtility.isTouchedUpInside(v, event)) {
                            // The tag is cast to String because only String tags are set on these
                            // views; onViewTouchedUpInside handles a null tag.
                            UserChangePasswordActivity.this.onViewTouchedUpInside((String) v.getTag());
                        }
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: {
                        v.setAlpha(1.0f);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        break;
                    }
                }

                return true;
            }
        };

        mNavigationTitleTextView = (TextView) findViewById(R.id.navigation_bar_content_title_text_view);
        if (mNavigationTitleTextView != null) {
            mNavigationTitleTextView.setText(mContext.getString(R.string.change_password));
        }

        mContentOriginalPasswordEditText = (EditText) findViewById(R.id.user_change_password_activity_content_original_password_edit_text);
        if (mContentOriginalPasswordEditText != null) {
            // All three fields rerun the full check on every change, because the rules compare the
            // fields with each other, not only the edited one.
            mContentOriginalPasswordEditText.addTextChangedListener(new TextWatcher() {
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

        mContentOriginalPasswordVisibilityLayout = (RelativeLayout) findViewById(R.id.user_change_password_activity_content_original_password_visibility_layout);
        if (mContentOriginalPasswordVisibilityLayout != null) {
            // The tag set here is what onViewTouchedUpInside switches on; without it the tap would
            // be ignored.
            mContentOriginalPasswordVisibilityLayout.setTag(Tags.Content.OriginalPasswordVisibility);
            if (mViewOnTouchListener != null) {
                mContentOriginalPasswordVisibilityLayout.setOnTouchListener(mViewOnTouchListener);
            }
        }

        // Icon flipped between show and hide images by reloadUserInterfaceObjects according to the
        // field's input type.
        mContentOriginalPasswordVisibilityIconImageView = (ImageView) findViewById(R.id.user_change_password_activity_content_original_password_visibility_icon_image_view);

        mContentNewPasswordEditText = (EditText) findViewById(R.id.user_change_password_activity_content_new_password_edit_text);
        if (mContentNewPasswordEditText != null) {
            mContentNewPasswordEditText.addTextChangedListener(new TextWatcher() {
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

        mContentNewPasswordVisibilityLayout = (RelativeLayout) findViewById(R.id.user_change_password_activity_content_new_password_visibility_layout);
        if (mContentNewPasswordVisibilityLayout != null) {
            mContentNewPasswordVisibilityLayout.setTag(Tags.Content.NewPasswordVisibility);
            if (mViewOnTouchListener != null) {
                mContentNewPasswordVisibilityLayout.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mContentNewPasswordVisibilityIconImageView = (ImageView) findViewById(R.id.user_change_password_activity_content_new_password_visibility_icon_image_view);

        mContentConfirmNewPasswordEditText = (EditText) findViewById(R.id.user_change_password_activity_content_confirm_new_password_edit_text);
        if (mContentConfirmNewPasswordEditText != null) {
            mContentConfirmNewPasswordEditText.addTextChangedListener(new TextWatcher() {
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

        mContentConfirmNewPasswordVisibilityLayout = (RelativeLayout) findViewById(R.id.user_change_password_activity_content_confirm_new_password_visibility_layout);
        if (mContentConfirmNewPasswordVisibilityLayout != null) {
            mContentConfirmNewPasswordVisibilityLayout.setTag(Tags.Content.ConfirmNewPasswordVisibility);
            if (mViewOnTouchListener != null) {
                mContentConfirmNewPasswordVisibilityLayout.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mContentConfirmNewPasswordVisibilityIconImageView = (ImageView) findViewById(R.id.user_change_password_activity_content_confirm_new_password_visibility_icon_image_view);

        mContentCheckDescriptionTextView = (TextView) findViewById(R.id.user_change_password_activity_content_check_description_text_view);

        mContentActionChangePasswordTextView = (TextView) findViewById(R.id.user_change_password_activity_content_action_change_password_text_view);
        if (mContentActionChangePasswordTextView != null) {
            // A disabled view does not pass touches to its OnTouchListener, so this tap can reach
            // requestChangePassword only while checkPasswordStrength leaves the button enabled.
            mContentActionChangePasswordTextView.setTag(Tags.Content.ChangePassword);
            if (mViewOnTouchListener != null) {
                mContentActionChangePasswordTextView.setOnTouchListener(mViewOnTouchListener);
            }
        }
    }

    private void onViewTouchedUpInside(String tag) {
        // Null tags and unknown tags both fall through without action.
        if (tag == null) {
            return;
        }

        switch (tag) {

            case Tags.Content.OriginalPasswordVisibility: {
                changeOriginalPasswordVisibility();
                break;
            }

            case Tags.Content.NewPasswordVisibility: {
                changeNewPasswordVisibility();
                break;
            }

            case Tags.Content.ConfirmNewPasswordVisibility: {
                changeConfirmNewPasswordVisibility();
                break;
            }

            case Tags.Content.ChangePassword: {
                requestChangePassword();
                break;
            }

            default: {

                break;
            }
        }
    }

    private void changeOriginalPasswordVisibility() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContentOriginalPasswordEditText != null) {
                    // XOR flips the password-variation bit in the input type: a masked field
                    // becomes plain and a second tap restores the original type; the icon refresh
                    // that follows reads the same bit.
                    mContentOriginalPasswordEditText.setInputType(mContentOriginalPasswordEditText.getInputType() ^ InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                reloadUserInterfaceObjects();
            }
        });
    }

    private void changeNewPasswordVisibility() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContentNewPasswordEditText != null) {
                    mContentNewPasswordEditText.setInputType(mContentNewPasswordEditText.getInputType() ^ InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                reloadUserInterfaceObjects();
            }
        });
    }

    private void changeConfirmNewPasswordVisibility() {
        runOnUiThread(new Runnable() {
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
     * Reads all three fields, evaluates six rules, writes a red or green line for each into the
     * checklist and sets the submit button state; returns true only when no rule failed. Example:
     * new and confirm both "Abcdefg1!" with a different old password gives nine characters, one
     * uppercase "A", one special "!" and no other characters, so every line is green and the
     * button is enabled.
     */
    private boolean checkPasswordStrength() {

        String originalPassword = null;
        String newPassword = null;
        String confirmNewPassword = null;

        if (mContentOriginalPasswordEditText != null) {
            originalPassword = mContentOriginalPasswordEditText.getText().toString();
        }

        if (mContentNewPasswordEditText != null) {
            newPassword = mContentNewPasswordEditText.getText().toString();
        }

        // Only happens when a field view was not found; the checklist and button are then left
        // unchanged.
        if (newPassword == null) {
            return false;
        }

        if (mContentConfirmNewPasswordEditText != null) {
            confirmNewPassword = mContentConfirmNewPasswordEditText.getText().toString();
        }

        if (confirmNewPassword == null) {
            return false;
        }

        int newPasswordLength = newPassword.length();

        // Characters counted as special: the listed punctuation, including backslash and hyphen.
        Pattern pattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");

        int countOfUpperCase = 0;
        int countOfSpecialCharacter = 0;
        boolean isAllAlphanumeric = false;

        if (newPassword.length() > 0) {
            for (int i = 0; i < newPassword.length(); i++) {

                // Each character is tested alone, so the starred patterns below match exactly one
                // character or none.
                String nowString = newPassword.substring(i, i + 1);
                if (nowString != null) {

                    // Uppercase A to Z is counted first, so an uppercase letter is never also
                    // treated as a plain letter or digit.
                    if (newPassword.substring(i, i + 1).matches("[A-Z]*")) {
                        countOfUpperCase++;
                    }
                    else if (newPassword.substring(i, i + 1).matches("[0-9a-zA-Z]*")) {
                        // Other letters and digits are accepted without counting
                    }
                    else if (pattern != null) {
                        // Reached only for characters that are neither ASCII letters nor digits.
                        Matcher matcher = pattern.matcher(nowString);

                        boolean hasSpecialChar = matcher.find();

                        if (hasSpecialChar) {
                            countOfSpecialCharacter++;
                        }
                        else {
                            // A character outside letters, digits and the special set, such as a
                            // space or an accented letter, marks the character rule as failed and
                            // stops the scan, so later characters are not counted. Example: "Ab
                            // c!" stops at the space with one uppercase letter and no special
                            // characters counted.
                            isAllAlphanumeric = true;
                            break;
                        }
                    }
                }
            }
        }

        boolean isNewPasswordSameAsOld = false;
        boolean isNewPasswordSameAsConfirmNew = false;

        // The same-as-old rule can only fail once the new password has at least eight characters;
        // shorter ones are already caught by the length rule.
        if (newPassword != null && originalPassword != null &&
                originalPassword.length() >= 0 && newPassword.length() >= 8 &&
                newPassword.equals(originalPassword)) {
            isNewPasswordSameAsOld = true;
        }

        // A match counts only when both new and confirm have eight or more characters, so "Ab1!"
        // typed into both fields still shows this rule in red.
        if (newPassword != null && confirmNewPassword != null &&
                newPassword.length() >= 8 && confirmNewPassword.length() >= 8 &&
                newPassword.equals(confirmNewPassword)) {
            isNewPasswordSameAsConfirmNew = true;
        }

        // The checklist is built as HTML because each line carries its own font color; the line
        // breaks separate the heading from the rules.
        String newDescription = mContext.getString(R.string.password_strength_recommendation) + "<br><br>";

        boolean isDisabled = false;

        // Each rule below either marks the button disabled and adds its line in red, or adds the
        // same line in green, so all six lines always appear in a fixed order.
        if (newPasswordLength < 8) {
            isDisabled = true;
            newDescription += "<font color=#FF0000>" + mContext.getString(R.string.at_least_8_characters) + "</font><br>";
        }
        else {
            newDescription += "<font color=#00FF00>" + mContext.getString(R.string.at_least_8_characters) + "</font><br>";
        }

        if (isNewPasswordSameAsOld == true) {
            isDisabled = true;
            newDescription += "<font color=#FF0000>" + mContext.getString(R.string.new_password_should_not_same_as_old_password) + "</font><br>";
        }
        else {
            newDescription += "<font color=#00FF00>" + mContext.getString(R.string.new_password_should_not_same_as_old_password) + "</font><br>";
        }

        if (isNewPasswordSameAsConfirmNew == false) {
            isDisabled = true;
            newDescription += "<font color=#FF0000>" + mContext.getString(R.string.confirm_new_password_should_same_as_new_password) + "</font><br>";
        }
        else {
            newDescription += "<font color=#00FF00>" + mContext.getString(R.string.confirm_new_password_should_same_as_new_password) + "</font><br>";
        }

        // Despite the variable name, the flag is true when a character outside the accepted set
        // was found, which is the failing case.
        if (isAllAlphanumeric == true) {
            isDisabled = true;
            newDescription += "<font color=#FF0000>" + mContext.getString(R.string.must_be_alphanumeric_characters) + "</font><br>";
        }
        else {
            newDescription += "<font color=#00FF00>" + mContext.getString(R.string.must_be_alphanumeric_characters) + "</font><br>";
        }

        if (countOfUpperCase <= 0) {
            isDisabled = true;
            newDescription += "<font color=#FF0000>" + mContext.getString(R.string.at_least_one_uppercase_character) + "</font><br>";
        }
        else {
            newDescription += "<font color=#00FF00>" + mContext.getString(R.string.at_least_one_uppercase_character) + "</font><br>";
        }

        if (countOfSpecialCharacter <= 0) {
            isDisabled = true;
            newDescription += "<font color=#FF0000>" + mContext.getString(R.string.at_least_one_special_character) + "</font><br>";
        }
        else {
            newDescription += "<font color=#00FF00>" + mContext.getString(R.string.at_least_one_special_character) + "</font><br>";
        }

        reloadPasswordStrengthDescriptionUserInterfaceObjects(newDescription);

        if (mContentActionChangePasswordTextView != null) {
            // Both the enabled state and the background drawable are switched, so the button's
            // look always matches whether it accepts taps.
            if (isDisabled) {
                mContentActionChangePasswordTextView.setEnabled(false);
                mContentActionChangePasswordTextView.setBackground(mContext.getDrawable(R.drawable.round_border_button_background_disabled));
            }
            else {
                mContentActionChangePasswordTextView.setEnabled(true);
                mContentActionChangePasswordTextView.setBackground(mContext.getDrawable(R.drawable.round_border_button_background_enabled));
            }
        }

        return !isDisabled;
    }

    /**
     * Posts to the UI thread so the checklist text can be set no matter which thread ran the
     * check; Html.fromHtml turns the font tags into colored spans.
     */
    private void reloadPasswordStrengthDescriptionUserInterfaceObjects(final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mContentCheckDescriptionTextView != null) {
                    mContentCheckDescriptionTextView.setText(Html.fromHtml(description));
                }
            }
        });
    }

    /**
     * Updates each eye icon from its field's input type and then reruns the password checks;
     * called on resume, after each visibility toggle and after a server reply.
     */
    private void reloadUserInterfaceObjects() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContentOriginalPasswordVisibilityIconImageView != null) {

                    boolean isVisibility = false;

                    // The field counts as visible when the password-variation bit is clear; the
                    // icon then shows the hide image, otherwise the show image.
                    if (mContentOriginalPasswordEditText != null &&
                            (mContentOriginalPasswordEditText.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                        isVisibility = true;
                    }

                    if (isVisibility) {
                        mContentOriginalPasswordVisibilityIconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.hide_password_black));
                    }
                    else {
                        mContentOriginalPasswordVisibilityIconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.show_password_black));
                    }
                }



                if (mContentNewPasswordVisibilityIconImageView != null) {

                    boolean isVisibility = false;

                    if (mContentNewPasswordEditText != null &&
                            (mContentNewPasswordEditText.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                        isVisibility = true;
                    }

                    if (isVisibility) {
                        mContentNewPasswordVisibilityIconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.hide_password_black));
                    }
                    else {
                        mContentNewPasswordVisibilityIconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.show_password_black));
                    }
                }



                if (mContentConfirmNewPasswordVisibilityIconImageView != null) {

                    boolean isVisibility = false;

                    if (mContentConfirmNewPasswordEditText != null &&
                            (mContentConfirmNewPasswordEditText.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                        isVisibility = true;
                    }

                    if (isVisibility) {
                        mContentConfirmNewPasswordVisibilityIconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.hide_password_black));
                    }
                    else {
                        mContentConfirmNewPasswordVisibilityIconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.show_password_black));
                    }
                }

                // Rechecking here keeps the button state correct after a resume or a server reply,
                // when no text change fired the watchers.
                checkPasswordStrength();
            }
        });
    }

    private void finishActivity() {

        boolean canDiscard = false;

        // Any non-empty field means the user has typed something that leaving would discard.
        if (mContentOriginalPasswordEditText != null && mContentOriginalPasswordEditText.getText().length() > 0) {
            canDiscard = true;
        }

        if (mContentNewPasswordEditText != null && mContentNewPasswordEditText.getText().length() > 0) {
            canDiscard = true;
        }

        if (mContentConfirmNewPasswordEditText != null && mContentConfirmNewPasswordEditText.getText().length() > 0) {
            canDiscard = true;
        }

        // With text present the activity stays open until the user confirms; with all three fields
        // empty it closes at once.
        if (canDiscard) {
            UserChangePasswordActivity.this.askForConfirmToCancelEdit();

            return;
        }

        finish();
    }

    private void askForConfirmToCancelEdit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.cancel_editing));
        builder.setMessage(mContext.getString(R.string.are_you_sure_want_to_cancel_editing));
        // Not cancelable, so the dialog can only be closed by Yes, which finishes the activity, or
        // by No, whose null listener just dismisses it and keeps the screen.
        builder.setCancelable(false);
        builder.setPositiveButton(mContext.getText(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.no), null);

        AlertDialog alert = builder.create();

        if (alert != null) {
            Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);

            if (positiveButton != null) {
                positiveButton.setTextColor(Color.BLACK);
            }

            Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

            if (negativeButton != null) {
                negativeButton.setTextColor(Color.BLACK);
            }

            alert.show();
        }
    }

    /**
     * Sends the change request; it is reached only from the submit button, which is enabled only
     * after all rules pass.
     */
    private void requestChangePassword() {

        String password = null;
        String newPassword = null;

        if (mContentOriginalPasswordEditText != null) {
            password = mContentOriginalPasswordEditText.getText().toString();
        }

        if (mContentNewPasswordEditText != null) {
            // The value sent as the new password is read from the confirm field, which the rules
            // require to equal the new field.
            newPassword = mContentConfirmNewPasswordEditText.getText().toString();
        }

        // Stops when a field view was not found; empty strings are still sent because the button
        // rules are the only length check.
        if (password == null || newPassword == null) {
            return;
        }

        // Builds a Retrofit implementation of GyroApi from the shared client held by
        // AppController.
        GyroApi service = AppController.getInstance().getRetrofit().create(GyroApi.class);

        // The app section identifies the calling app, its version, the language derived below and
        // the stored registration id.
        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());

        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

        // Language and country give forms such as "zh_TW", and only the strings below match. A
        // script, such as "#Hant", is ignored; any other locale falls back to 1033.
        String languageId = "1033"; // en-us

        // Maps the locale string to the id the server receives; for example a device set to
        // English in the UK gives "en_GB", which takes the default branch.
        switch (language) {
            case "zh_TW": {
                languageId = "1028"; // zh-tw
                break;
            }

            case "zh_CN": {
                languageId = "2052"; // zh-cn
                break;
            }

            default: {
                languageId = "1033"; // en-us
                break;
            }
        }

        app.addProperty("language_id", languageId);
        app.addProperty("unique_id", Prefs.getPreference(mContext, "KEY_REGIST_UNIQUE_ID"));

        JsonObject request = new JsonObject();
        request.addProperty("category", "user");
        request.addProperty("action", "changeRegularLoginPassword");

        JsonObject login = new JsonObject();
        // The session id and token from SharedAccount authenticate the request; an expired session
        // comes back as Error_UserNotLoggedIn.
        login.addProperty("session_id", mSharedAccount.getServiceSSOId());
        login.addProperty("session_token", mSharedAccount.getServiceSSOToken());

        JsonObject content = new JsonObject();
        content.addProperty("new_password_encryption_type", 0);
        // Both the old and new passwords pass through Utility.sha256FromString, so only the
        // derived strings leave the device.
        content.addProperty("password", Utility.sha256FromString(password));
        content.addProperty("new_password", Utility.sha256FromString(newPassword));

        request.add("content", content);

        JsonObject entity = new JsonObject();
        entity.add("app", app);
        entity.add("login", login);
        entity.add("request", request);

        Call<GyroResponse> call = service.identityApi(entity);
        // The call runs asynchronously; enqueue returns at once and the result arrives in one of
        // the two callbacks below.
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                Log.e("R", "requestChangePassword onResponse");

                // The body is null when the server answers with an unsuccessful HTTP status, in
                // which case no dialog is shown and only the screen is refreshed.
                GyroResponse gyroResponse = response.body();

                if (gyroResponse != null) {
                    int result = gyroResponse.getResult();

                    Log.e("R", "requestChangePassword error code = " + result);

                    // Success leads to a forced re-login; an invalid session gets its own message;
                    // any other code is shown after the failure text, for example result 5 gives
                    // the message followed by " (5)".
                    if (result == Results.OK) {
                        displayAlertDialogToConfirmCompleted();
                    }
                    else if (result == Results.Error_UserNotLoggedIn) {
                        displayAlertDialogForErrors(mContext.getString(R.string.dialog_message_token_invalid));
                    }
                    else {
                        displayAlertDialogForErrors(mContext.getString(R.string.unable_to_change_password) + " (" + result + ")");
                    }
                }

                // Runs for every response, including a null body, so the icons, checklist and
                // button state are recomputed.
                reloadUserInterfaceObjects();
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // A network or parsing failure only prints the stack trace; the user sees no
                // dialog and the form stays as it was.
                t.printStackTrace();
            }
        });
    }

    /**
     * Confirms the change and makes the user log in again; the dialog cannot be dismissed except
     * through OK.
     */
    private void displayAlertDialogToConfirmCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mContext.getString(R.string.succeeded));
                builder.setMessage(mContext.getString(R.string.you_have_successfully_changed_your_password_please_re_login_by_use_new_password));
                builder.setCancelable(false);
                builder.setPositiveButton(mContext.getText(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The stored account is removed before navigating, so MainActivity starts
                        // without the old session.
                        SharedAccount.removeAccount(mContext);

                        Intent intent = new Intent();
                        intent.setClass(UserChangePasswordActivity.this, MainActivity.class);
                        // CLEAR_TOP closes activities stacked above an existing MainActivity in
                        // the task, and this activity is finished as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intent);

                        finish();
                    }
                });

                AlertDialog alert = builder.create();

                if (alert != null) {
                    Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);

                    if (positiveButton != null) {
                        positiveButton.setTextColor(Color.BLACK);
                    }

                    Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

                    if (negativeButton != null) {
                        negativeButton.setTextColor(Color.BLACK);
                    }

                    alert.show();
                }
            }
        });
    }

    /**
     * Shows the given message under an error title; OK only dismisses the dialog, leaving the form
     * open so the user can retry.
     */
    private void displayAlertDialogForErrors(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mContext.getString(R.string.error));
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setPositiveButton(mContext.getText(R.string.ok), null);

                AlertDialog alert = builder.create();

                if (alert != null) {
                    Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);

                    if (positiveButton != null) {
                        positiveButton.setTextColor(Color.BLACK);
                    }

                    Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

                    if (negativeButton != null) {
                        negativeButton.setTextColor(Color.BLACK);
                    }

                    alert.show();
                }
            }
        });
    }
}
