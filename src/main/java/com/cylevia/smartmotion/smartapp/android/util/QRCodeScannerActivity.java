/*
 * Runs a ZBar camera scanner. Each scanned text, with "Login," removed, is sent as the device
 * unique id in a logIntoDevice request that carries the session of a SharedAccount; the outcome
 * sets the activity result and closes the screen. The "display" button instead asks the server for
 * a universal action QR code, draws it into an image view, opens its panel and raises the window
 * brightness; the "close" button collapses the panel and restores the brightness.
 * mCurrentScreenBrightness links setScreenBrightness and restoreScreenBrightness, with -1 meaning
 * nothing is saved. The result stays RESULT_CANCELED unless a login succeeds.
 */
package com.cylevia.smartmotion.smartapp.android.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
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
import com.cylevia.smartmotion.smartapp.android.utility.UserInterfaceUtility;

import java.util.Locale;
import java.util.UUID;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QRCodeScannerActivity extends Activity implements ZBarScannerView.ResultHandler {
    private Context mContext = null;
    private ZBarScannerView mScannerView = null;
    /**
     * Saved system brightness in the range 0 to 1, or -1 when nothing is waiting to be restored.
     */
    private float mCurrentScreenBrightness = -1.0f;
    private SharedAccount mAccount = null;

    /**
     * Integer tags stored on the two button layouts. The touch listener reads them back and
     * onViewItemClicked switches on them.
     */
    private class Tags
    {
        public static final int DisplayMyQRCode = (100 + 0);
        public static final int CloseMyQRCode = (100 + 1);
    }

    private View.OnTouchListener mViewOnTouchListener = null;
    private RelativeLayout mMyQRCodeLayout = null;
    private RelativeLayout mDisplayMyQRCodeButtonLayout = null;
    private RelativeLayout mCloseMyQRCodeButtonLayout = null;
    private ImageView mMyQRCodeContentImageView = null;

    @Override
    protected void onCreate(final Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.barcode_scanner);

        mContext = this;
        // Shared by both buttons. It halves the alpha on press and restores it on release, cancel
        // or outside. It fires a click only when the finger lifts inside the view and the view
        // carries a tag. It returns true for every event so that the view keeps receiving the rest
        // of the gesture, including ACTION_UP.
        mViewOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case android.view.MotionEvent.ACTION_DOWN:
                    {
                        v.setAlpha(0.5f);
                        break;
                    }
                    case android.view.MotionEvent.ACTION_UP:
                    {
                        v.setAlpha(1.0f);
                        if (UserInterfaceUtility.isTouchedUpInside(v, event) == true)
                        {
                            // Both tagged views store Integer.valueOf values, so this cast
                            // matches. An untagged view gives null and is skipped.
                            final Integer tag = (Integer)v.getTag();
                            if (tag != null)
                            {
                                onViewItemClicked(tag);
                            }
                        }
                        break;
                    }
                    case android.view.MotionEvent.ACTION_CANCEL:
                    case android.view.MotionEvent.ACTION_OUTSIDE:
                    {
                        v.setAlpha(1.0f);
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        };

        // Request code 0 is the value onRequestPermissionsResult switches on.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 0);
        }

        // Supplies the session id and token used by both server requests.
        mAccount = new SharedAccount();

        ((TextView)findViewById(R.id.imvCancel)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZBarScannerView(this);    // Programmatically initialize the scanner view
        contentFrame.addView(mScannerView);          // Add the scanner view to the content frame

        mDisplayMyQRCodeButtonLayout = (RelativeLayout)findViewById(R.id.scan_qr_code_activity_content_display_my_qr_code_layout);
        // The null checks let the screen work with layouts that omit either button.
        if (mDisplayMyQRCodeButtonLayout != null)
        {
            mDisplayMyQRCodeButtonLayout.setTag(Integer.valueOf(Tags.DisplayMyQRCode));
            if (mViewOnTouchListener != null)
            {
                mDisplayMyQRCodeButtonLayout.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mMyQRCodeLayout = (RelativeLayout)findViewById(R.id.scan_qr_code_activity_content_my_qr_code_layout);

        mCloseMyQRCodeButtonLayout = (RelativeLayout)findViewById(R.id.scan_qr_code_activity_content_close_my_qr_code_layout);
        if (mCloseMyQRCodeButtonLayout != null)
        {
            mCloseMyQRCodeButtonLayout.setTag(Integer.valueOf(Tags.CloseMyQRCode));
            if (mViewOnTouchListener != null)
            {
                mCloseMyQRCodeButtonLayout.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mMyQRCodeContentImageView = (ImageView)findViewById(R.id.scan_qr_code_activity_content_my_qr_code_content_imageview);

        // Set as the default so that leaving through the cancel button, back or a failed login
        // reports cancellation; only a successful login in handleResult switches to RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {

                    // A denied or cancelled request shows a long toast and closes the screen,
                    // since the scanner cannot work without the camera.
                    Toast.makeText(this, "請先允許使用相機拍照", Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Tags other than the two known ones are ignored.
     */
    private void onViewItemClicked(final Integer tag) {
        switch (tag.intValue()) {
            case Tags.DisplayMyQRCode: {
                requestLoginQRCode();
                break;
            }
            case Tags.CloseMyQRCode: {
                hideMyQRCode();
                break;
            }
        }
    }

    /**
     * Returns without any request while mAccount is null. onCreate always sets it before any touch
     * can arrive.
     */
    private void requestLoginQRCode() {
        if (mAccount == null) {
            return;
        }

        requestActionQRCode();
    }

    private void showMyQRCode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The animated value from 0 to 250 over 250 ms is never read. Each frame only sets
                // the panel height to -1 (MATCH_PARENT) and hides the display button, so the panel
                // is fully open from the first frame.
                ValueAnimator animator = ValueAnimator.ofInt(0, 250);
                if (animator != null) {
                    animator.setDuration(250);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (mMyQRCodeLayout != null) {

                                        ViewGroup.LayoutParams layoutParams = mMyQRCodeLayout.getLayoutParams();
                                        if (layoutParams != null) {

                                            layoutParams.height = -1;

                                            mMyQRCodeLayout.setLayoutParams(layoutParams);
                                        }
                                    }

                                    if (mDisplayMyQRCodeButtonLayout != null) {

                                        mDisplayMyQRCodeButtonLayout.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }
                    });
                    animator.start();

                    // setScreenBrightness first saves the current system brightness so that
                    // hideMyQRCode and onPause can bring it back.
                    setScreenBrightness(1.0f);
                }
            }
        });
    }

    /**
     * Reverses showMyQRCode: each frame sets the panel height to 0 and shows the display button
     * again. The brightness is restored when the animation ends.
     */
    private void hideMyQRCode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ValueAnimator animator = ValueAnimator.ofInt(0, 250);
                if (animator != null) {

                    animator.setDuration(250);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMyQRCodeLayout != null) {

                                        ViewGroup.LayoutParams layoutParams = mMyQRCodeLayout.getLayoutParams();
                                        if (layoutParams != null) {

                                            layoutParams.height = 0;

                                            mMyQRCodeLayout.setLayoutParams(layoutParams);
                                        }
                                    }


                                    if (mDisplayMyQRCodeButtonLayout != null) {
                                        mDisplayMyQRCodeButtonLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    });

                    // Both onAnimationEnd overloads call restoreScreenBrightness. If both fire for
                    // one end, the second call returns early because the first one resets the
                    // saved value to -1.
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation, boolean isReverse) {
                            super.onAnimationEnd(animation, isReverse);
                            restoreScreenBrightness();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            restoreScreenBrightness();
                        }
                    });

                    animator.start();
                }
            }
        });
    }


    /**
     * Sends a nested JSON body of app, login and request. The request part holds category, action
     * and a content object with the device unique id. The reply is turned into a single result
     * code for the callback: Results.OK, a code mapped from the server error, Error_LoginDevice
     * when the body is missing, or Error_ServerNotResponse when the call fails.
     */
    public void loginDevice(String regUniqueId, String bundleId, String versionName,
                            long versionCode, String ssoId, String ssoToken, String deviceUniqueId, final SharedAccount.FinishedCallback callback) {

        // 用 retrofit 來操作 http
        GyroApi gyroService = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", bundleId);
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", versionName);
        app.addProperty("version_code", versionCode);
        // Language and country give forms such as "zh_TW". Any locale other than the two listed
        // keeps the default id.
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String languageId = "1033";
        switch (language) {
            case "zh_TW":
                languageId = "1028";
                break;
            case "zh_CN":
                languageId = "2052";
                break;
        }
        app.addProperty("language_id", languageId);
        app.addProperty("unique_id", regUniqueId);

        JsonObject login = new JsonObject();
        login.addProperty("session_id", ssoId);
        login.addProperty("session_token", ssoToken);

        JsonObject request = new JsonObject();
        request.addProperty("category", "user");
        request.addProperty("action", "logIntoDevice");

        JsonObject content = new JsonObject();
        content.addProperty("device_unique_id", deviceUniqueId);
        request.add("content", content);

        JsonObject param = new JsonObject();
        param.add("app", app);
        param.add("login", login);
        param.add("request", request);


        Log.e("R", request.toString());

        // enqueue returns at once. Retrofit on Android delivers onResponse and onFailure on the
        // main thread by default, where the toasts are shown.
        Call<GyroResponse> responseCall = gyroService.identityApi(param);
        responseCall.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse result = response.body();

                if (result != null) {

                    Log.e("R", "result = " + result.getResult());
                    int resultCode = result.getResult();
                    if (resultCode == Results.OK) {
                        if (callback != null) {
                            callback.finishedCallback(Results.OK);
                        }
                        return;
                    } else {
                        // The server code goes through getErrMessage and back through
                        // resultCodeFromWebServiceReturnCode before it reaches the callback.
                        // Error_UserNotLoggedIn also shows a token-invalid toast first.
                        String stringResultCode = Utility.getErrMessage(resultCode, null);
                        if (resultCode == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(QRCodeScannerActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();

                        }
                        callback.finishedCallback(Utility.resultCodeFromWebServiceReturnCode(stringResultCode));
                        return;
                    }
                }
                // Reached when response.body() is null, as it is in Retrofit for an unsuccessful
                // HTTP status.
                callback.finishedCallback(Results.Error_LoginDevice);

            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                callback.finishedCallback(Results.Error_ServerNotResponse);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause

        // Puts back any brightness raised by showMyQRCode, so the screen is not left at full
        // brightness once the activity goes into the background.
        restoreScreenBrightness();
    }

    /**
     * Makes sure a registration unique id exists, creating and storing a random UUID the first
     * time, so later calls (including requestActionQRCode, which reads the same key) reuse it.
     */
    @Override
    public void handleResult(final Result rawResult) {
        String regUniqueId = Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID");
        if (TextUtils.isEmpty(regUniqueId) == true)
        {
            final UUID uuid = UUID.randomUUID();
            regUniqueId = uuid.toString();

            Prefs.savePreference(this, "KEY_REGIST_UNIQUE_ID", regUniqueId);
        }

        // replace removes every "Login," in the text, not only a leading one. For example,
        // "Login,ABC123" becomes "ABC123".
        final String qrString = rawResult.getContents().replace("Login,","");

        loginDevice(regUniqueId, AppController.getInstance().getBundleId(), AppController.getInstance().getVersionName(),
                AppController.getInstance().getVersionCode(), mAccount.getServiceSSOId(), mAccount.getServiceSSOToken(),
                qrString, new SharedAccount.FinishedCallback() {

            @Override
            public void finishedCallback(int nResultCode) {
                // On success, it marks the account's login device id as 1, stores the sent id
                // under KEY_DEVICE_TOKEN, toasts and sets RESULT_OK. Any other code is shown as a
                // message with RESULT_CANCELED. Both paths then finish the activity.
                if (nResultCode == Results.OK) {
                    // 同步使用者帳號狀態。
                    mAccount.setLoginDeviceID(1);

                    Prefs.savePreference(QRCodeScannerActivity.this, "KEY_DEVICE_TOKEN", qrString);

                    Toast.makeText(QRCodeScannerActivity.this, getString(R.string.action_loginsuccess), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                } else {
                    String message = Utility.stringFromErrorCode(QRCodeScannerActivity.this, nResultCode);
                    Toast.makeText(QRCodeScannerActivity.this, message, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }

    /**
     * Uses the same app and login envelope as loginDevice but sends no content object. It reads
     * the stored unique id without creating one, so before any scan it sends whatever
     * Prefs.getPreference returns.
     */
    public void requestActionQRCode() {
        GyroApi gyroService = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject app = new JsonObject();
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 2);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", AppController.getInstance().getVersionCode());

        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String languageId = "1033";
        switch (language) {
            case "zh_TW":
                languageId = "1028";
                break;
            case "zh_CN":
                languageId = "2052";
                break;
        }
        app.addProperty("language_id", languageId);

        app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        JsonObject request = new JsonObject();
        request.addProperty("category", "user");
        request.addProperty("action", "requestUniversalActionQRCode");

        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject param = new JsonObject();
        param.add("app", app);
        param.add("login", login);
        param.add("request", request);


        Log.e("R", "requestActionQRCode = " + request.toString());

        Call<GyroResponse> responseCall = gyroService.identityApi(param);
        responseCall.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse result = response.body();
                if (result != null) {

                    Log.e("R", "result = " + result.getResult());
                    Log.e("R", "data = " + result.getContent().toString());
                    // Only an OK result whose content has a "qr_code" entry draws the code, 300
                    // pixels in size, and opens the panel. Other result codes, a missing body, a
                    // network failure or a parse exception leave the panel closed without any
                    // message.
                    if (result.getResult() == Results.OK) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.getContent().toString());
                            if (jsonObject.has("qr_code")) {
                                if (mMyQRCodeContentImageView != null) {
                                    mMyQRCodeContentImageView.setImageBitmap(UserInterfaceUtility.QRCodeFromText(mContext, jsonObject.getString("qr_code"), 300));
                                }
                                showMyQRCode();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    return;
                }

            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();


            }
        });
    }



    /**
     * Returns false, changing nothing, for a value outside 0 to 1. Otherwise it saves the system
     * brightness and sets the window brightness to the constant 1.0, so the argument only decides
     * whether anything happens.
     */
    private boolean setScreenBrightness(final float brightness) {

        if (brightness < 0f) {

            return false;
        }

        if (brightness > 1.0f) {

            return false;
        }


        // Remember the current system brightness so it can be restored later
        ContentResolver cResolver = getContentResolver();
        if (cResolver != null)
        {
            try {
                // The system setting runs from 0 to 255, so dividing by 255 maps it to 0 to 1. For
                // example, 128 becomes about 0.502. If the read throws, the field keeps its
                // previous value.
                mCurrentScreenBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS)/255.0f;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        boolean ret = false;
        // Apply brightness
        Window window = getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null)
            {

                float currentValue = 1.0f;
                // Window brightness overrides the system level only while this window is shown;
                // the system setting itself is not written.
                layoutParams.screenBrightness = currentValue;
                window.setAttributes(layoutParams);

                ret = true;
            }
        }
        return ret;
    }

    /**
     * Does nothing unless a saved value in 0 to 1 exists. It applies that value to the window and
     * then resets the field to -1, so the repeated calls from onPause and the animation end have
     * no further effect.
     */
    private void restoreScreenBrightness() {
        Log.e("R","restoreScreenBrightness mCurrentScreenBrightness = " + mCurrentScreenBrightness);

        if (mCurrentScreenBrightness < 0.0f) {

            return;
        }

        if (mCurrentScreenBrightness > 1.0f) {

            return;
        }

        // Apply brightness
        Window window = getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null)
            {

                layoutParams.screenBrightness = mCurrentScreenBrightness;
                window.setAttributes(layoutParams);

                mCurrentScreenBrightness = -1.0f;
            }
        }
    }
}
