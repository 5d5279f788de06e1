/*
 * Runs the sign-in screen: it builds touch-driven controls for login, registration and password
 * recovery, caps the name and password fields, and copies their text into one shared account
 * object. It then logs in with a phone-style user name and password, or with a WeChat identity
 * delivered as an EventBus message. onCreate must lay out the views, wire the listeners and
 * register with EventBus before any of this works, and onDestroy unregisters. Every touch goes
 * through one listener to onViewTouchedUpInside, keyed by view tag. Logins go through onlineLogin,
 * which shares a single progress dialog with loginCallback; the callback dismisses it and either
 * closes the screen or shows the error.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.messages.WechatEvent;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.utility.UserInterfaceUtility;

import java.util.UUID;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends Activity {

  private Context mContext = null;
  /**
   * Login type codes passed to onlineLogin to choose which account login call to make.
   */
  public static int TYPE_NORMAL = 0;
  public static int TYPE_FACEBOOK = 1;
  public static int TYPE_WECHAT = 2;

  /**
   * Shared by the three action text views; it is built at the start of
   * prepareUserInterfaceObjects, before any view is given it.
   */
  private View.OnTouchListener mViewOnTouchListener = null;

  /**
   * Account being built on this screen: the text watchers copy the typed name and password into
   * it, WeChat events fill its account and names, and every login call is made on it.
   */
  private SharedAccount mEditingAccount = null;

  private TextView mRegularLoginTextView = null;
  private TextView mRegisterAnAccountTextView = null;
  private TextView mForgotPasswordTextView = null;
  private TextView mInformationVersionTextView = null;

  private EditText mUserNameEditText = null;
  private EditText mUserPasswordEditText = null;

  /**
   * Holds at most one progress dialog: it is set when a login or registration starts and reset to
   * null by whichever callback ends it, so a second start while it is showing reuses it instead of
   * stacking another.
   */
  private ProgressDialog mProgressDialog = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    super.onCreate(savedInstanceState);

    // Must come before setContentView, because Android rejects window feature requests once
    // content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    this.mContext = this;

    setContentView(R.layout.login_activity);
    // Has to follow setContentView, since it finds its views by id in that layout.
    prepareUserInterfaceObjects();

    // Lets onWechatEvent receive posted WechatEvent messages on the main thread until onDestroy
    // unregisters.
    EventBus.getDefault().register(this);

    RelativeLayout rllFacebook = (RelativeLayout) findViewById(R.id.rllFacebook);
    rllFacebook.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    // Called only for its effect inside AppController; the returned session is not kept.
    AppController.getInstance().getDaoSession();
    // Created after the watchers are attached, which is why they check it for null before copying
    // text.
    mEditingAccount = new SharedAccount();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWechatEvent(WechatEvent wechatEvent) {
    int type = wechatEvent.messageType;
    // Only user-info messages start a login; the WeChat union id becomes the account, the nickname
    // fills both name fields, and the password is whatever the password watcher last stored.
    if (type == WechatEvent.TYPE_USER_INFO) {
      mEditingAccount.setAccount(wechatEvent.response.getUnionid());
      mEditingAccount.setName(wechatEvent.response.getNickname());
      mEditingAccount.setNickName(wechatEvent.response.getNickname());
      onlineLogin(TYPE_WECHAT);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshes the version label every time the screen comes back to the front.
    reloadUserInterfaceObjects();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    // A successful registration also closes this login screen; cancelled registrations and
    // forgot-password results leave it open.
    if (requestCode == Actions.RegisterAnAccountActivity) {

      if (resultCode == RESULT_OK) {
        this.finish();
      }
    }
  }

  private void prepareUserInterfaceObjects() {

    // Dims the touched view and dispatches its tag when released inside it
    this.mViewOnTouchListener = new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();

        // The raw action is compared, so multi-touch pointer actions match no case and leave the
        // alpha as it is.
        switch (action) {
          case MotionEvent.ACTION_DOWN: {

            v.setAlpha(0.5f);
            break;
          }
          case MotionEvent.ACTION_UP: {

            v.setAlpha(1.0f);

            if (UserInterfaceUtility.isTouchedUpInside(v, event)) {

              // The tag is set in prepareUserInterfaceObjects; a view without one yields null,
              // which onViewTouchedUpInside ignores.
              Integer vid = (Integer) v.getTag();

              LoginActivity.this.onViewTouchedUpInside(vid);
            }

            break;
          }
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_OUTSIDE: {
            v.setAlpha(1.0f);
            break;
          }
        }
        // Consuming every event keeps the rest of the gesture, including ACTION_UP, coming to this
        // view.
        return true;
      }
    };

    this.mInformationVersionTextView = (TextView) findViewById(R.id.login_activity_information_version_text_view);

    this.mUserNameEditText = (EditText) findViewById(R.id.login_activity_content_user_name_edit_text);

    if (this.mUserNameEditText != null) {

      this.mUserNameEditText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(
                CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(
                CharSequence s, int start, int before, int count) {

          // Past 20 characters the last character is dropped: 21 characters become substring(0,
          // 20). setText re-enters this watcher, so a longer paste shrinks by one per call, with a
          // toast each time, until 20 remain.
          if (LoginActivity.this.mUserNameEditText.getText().length() > 20) {
            LoginActivity.this.mUserNameEditText.setText(
                    LoginActivity.this.mUserNameEditText.getText().toString().substring(0,
                            LoginActivity.this.mUserNameEditText.length() - 1));
            LoginActivity.this.mUserNameEditText.setSelection(LoginActivity.this.mUserNameEditText.getText().length());
            Toast.makeText(LoginActivity.this, R.string.exceed_max, Toast.LENGTH_SHORT).show();
          }

          // Keeps the account's user name in step with the field, so WeChat and registration see
          // what was typed.
          if (LoginActivity.this.mEditingAccount != null) {
            LoginActivity.this.mEditingAccount.setAccount(s.toString());
          }
        }

        @Override
        public void afterTextChanged(
                Editable s) {
        }
      });
    }

    this.mUserPasswordEditText = (EditText) findViewById(R.id.login_activity_content_user_password_edit_text);

    if (this.mUserPasswordEditText != null) {

      this.mUserPasswordEditText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(
                CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(
                CharSequence s, int start, int before, int count) {

          // Same trimming as the user name field, with a limit of 30 characters, for example 31
          // characters become the first 30.
          if (LoginActivity.this.mUserPasswordEditText.getText().length() > 30) {
            LoginActivity.this.mUserPasswordEditText.setText(
                    LoginActivity.this.mUserPasswordEditText.getText().toString().substring(0,
                            LoginActivity.this.mUserPasswordEditText.length() - 1));
            LoginActivity.this.mUserPasswordEditText.setSelection(LoginActivity.this.mUserPasswordEditText.getText().length());
            Toast.makeText(LoginActivity.this, R.string.exceed_max, Toast.LENGTH_SHORT).show();
          }

          if (LoginActivity.this.mEditingAccount != null) {
            LoginActivity.this.mEditingAccount.setPassword(s.toString());
          }
        }

        @Override
        public void afterTextChanged(
                Editable s) {
        }
      });
    }

    this.mRegularLoginTextView = (TextView) findViewById(R.id.login_activity_content_login_text_view);

    if (this.mRegularLoginTextView != null) {

      // These tag values are what onViewTouchedUpInside switches on.
      this.mRegularLoginTextView.setTag(Tags.RegularLogin);

      if (LoginActivity.this.mViewOnTouchListener != null) {
        this.mRegularLoginTextView.setOnTouchListener(LoginActivity.this.mViewOnTouchListener);
      }
    }

    this.mRegisterAnAccountTextView = (TextView) findViewById(R.id.login_activity_action_apply_for_an_account_text_view);

    if (this.mRegisterAnAccountTextView != null) {

      this.mRegisterAnAccountTextView.setTag(Tags.RegisterAnAccount);

      if (LoginActivity.this.mViewOnTouchListener != null) {
        this.mRegisterAnAccountTextView.setOnTouchListener(LoginActivity.this.mViewOnTouchListener);
      }
    }

    this.mForgotPasswordTextView = (TextView) findViewById(R.id.login_activity_action_forgot_password_text_view);

    if (this.mForgotPasswordTextView != null) {

      this.mForgotPasswordTextView.setTag(Tags.ForgotPassword);

      if (LoginActivity.this.mViewOnTouchListener != null) {
        this.mForgotPasswordTextView.setOnTouchListener(LoginActivity.this.mViewOnTouchListener);
      }
    }
  }

  private void reloadUserInterfaceObjects() {

    // Posting through runOnUiThread runs the update immediately when called on the main thread, as
    // it is from onResume.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {

        if (LoginActivity.this.mInformationVersionTextView != null) {

          LoginActivity.this.mInformationVersionTextView.setText(appVersionString());
        }
      }
    });
  }

  /**
   * Builds "<version label> <versionName> <build label> <versionCode>", for example versionName
   * 1.2 and code 7 give the version label, "1.2", the build label and "7". It returns an empty
   * string if the package lookup throws, and null when there is no context.
   */
  private String appVersionString() {

    if (this.mContext == null) {
      return null;
    }

    String version = "";

    PackageManager packageManager = this.mContext.getPackageManager();

    if (this.mContext != null) {

      try {
        PackageInfo packageInfo = packageManager.getPackageInfo(this.mContext.getPackageName(), PackageManager.GET_ACTIVITIES);

        if (packageInfo != null) {
          version = this.mContext.getString(R.string.version) +
                  " " + packageInfo.versionName + " " + this.mContext.getString(R.string.build) + " " + packageInfo.versionCode;
        }
      } catch (Exception exception) {

      }
    }

    return version;
  }

  private void onViewTouchedUpInside(Integer viewTag) {

    if (viewTag == null) {
      return;
    }

    switch (viewTag) {

      case Tags.RegularLogin: {

        // Only the regular login is validated first; WeChat logins go straight to onlineLogin.
        if (verifyInput()) {
          onlineLogin(TYPE_NORMAL);
        }
        break;
      }
      case Tags.RegisterAnAccount: {

        this.startRegisterAnAccountActivity();
        break;
      }
      case Tags.ForgotPassword: {

        this.displayForgotPasswordActivity();
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * Shows one error dialog for the first check that fails and returns false; the checks run in
   * this order: empty name, name not matching the phone pattern, empty password. A field whose
   * view is missing is skipped.
   */
  private boolean verifyInput() {
    if (mUserNameEditText != null) {
      String input = mUserNameEditText.getEditableText().toString();
      // matches() needs the whole input to fit Android's phone pattern: "+1 555 0100" passes,
      // while any text containing '@' fails.
      Matcher phoneMatcher = Patterns.PHONE.matcher(input);
      if (input.length() == 0 || !phoneMatcher.matches()) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.dialog_title_error));
        if (input.length() == 0) {
          builder.setMessage(mContext.getString(R.string.dialog_message_usernamecannotbeblank));
        } else {
          builder.setMessage(mContext.getString(R.string.dialog_message_emailformaterror));
        }
        builder.setPositiveButton(
                mContext.getString(R.string.action_ok),
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {

                  }
                });
        AlertDialog alertDialog = builder.create();
        if (alertDialog != null) {
          alertDialog.show();
        }
        return false;
      }
    }
    if (mUserPasswordEditText != null && mUserPasswordEditText.getEditableText().toString().length() == 0) {
      AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
      builder.setTitle(mContext.getString(R.string.dialog_title_error));
      builder.setMessage(mContext.getString(R.string.dialog_message_passwordcannotbeblank));
      builder.setPositiveButton(
              mContext.getString(R.string.action_ok),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
              });
      AlertDialog alertDialog = builder.create();
      if (alertDialog != null) {
        alertDialog.show();
      }
      return false;
    }
    return true;
  }

  /**
   * Starts the login that loginType selects, with the progress dialog up; the result always
   * arrives through loginCallback. Unknown types only show the dialog and fetch the ids.
   */
  private void onlineLogin(final int loginType) {
    if (mEditingAccount != null) {
      if (mProgressDialog == null) {
        mProgressDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.dialog_message_loggingin));
      }
      // A per-install id, made once and saved under KEY_REGIST_UNIQUE_ID, so later logins send the
      // same value.
      String registerId = Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID");
      if (TextUtils.isEmpty(registerId)) {
        registerId = UUID.randomUUID().toString();
        Prefs.savePreference(this, "KEY_REGIST_UNIQUE_ID", registerId);
      }
      // A bundle id is generated before each login; the normal and WeChat calls read it back right
      // after.
      AppController.getInstance().generateBundleId();
      if (loginType == TYPE_NORMAL) {
        // Name and password are read straight from the two fields that verifyInput has just
        // checked.
        this.mEditingAccount.login(mContext,
                registerId,
                AppController.getInstance().getBundleId(),
                AppController.getInstance().getVersionName(),
                AppController.getInstance().getVersionCode(),
                mUserNameEditText.getEditableText().toString(),
                mUserPasswordEditText.getEditableText().toString(),
                loginCallback);
      } else if (loginType == TYPE_FACEBOOK) {
        // Uses the Facebook id and token stored on the account object, not the field text.
        this.mEditingAccount.loginFBAccount(mEditingAccount.getFbUserId(),
                mEditingAccount.getFbToken(),
                loginCallback);
      } else if (loginType == TYPE_WECHAT) {
        this.mEditingAccount.loginWechatAccount(AppController.getInstance().getBundleId(),
                AppController.getInstance().getVersionName(),
                AppController.getInstance().getVersionCode(),
                mEditingAccount.getAccount(),
                mEditingAccount.getPassword(),
                loginCallback);
      }
    }
  }

  /**
   * Shared by all three login paths: it clears the progress dialog, then closes the screen on
   * Results.OK or shows the message Utility maps from the error code.
   */
  SharedAccount.FinishedCallback loginCallback = new SharedAccount.FinishedCallback() {
    @Override
    public void finishedCallback(int errorCode) {
      if (mProgressDialog != null) {
        mProgressDialog.dismiss();
        mProgressDialog = null;
      }
      if (errorCode == Results.OK) {
        finish();
      } else {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.dialog_title_error));
        builder.setMessage(Utility.stringFromErrorCode(mContext, errorCode));
        builder.setPositiveButton(
                mContext.getString(R.string.action_ok),
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                  }
                });
        AlertDialog alertDialog = builder.create();
        if (alertDialog != null) {
          alertDialog.show();
        }
      }
    }
  };

  /**
   * Posts a registration request with action "register", type "1" and the Facebook id and token.
   * On RESULT_OK it continues into onlineLogin with TYPE_FACEBOOK; a network failure only shows a
   * short toast.
   */
  private void registerFBAccount(String fbUserId, String facebookToken) {
    if (mProgressDialog == null) {
      mProgressDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.dialog_message_registering));
    }
    GyroApi gyroRestApi = AppController.getInstance().getRetrofit().create(GyroApi.class);
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("action", "register");
    jsonObject.addProperty("type", "1");
    jsonObject.addProperty("facebook_id", fbUserId);
    jsonObject.addProperty("facebook_token", facebookToken);
    Call<GyroResponse> ret = gyroRestApi.identityApi(jsonObject);
    ret.enqueue(new Callback<GyroResponse>() {
      @Override
      public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
        // Dismissed before the body is read, so a later login can show its own dialog.
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
          mProgressDialog = null;
        }

        final GyroResponse post = response.body();

        if (post.getResult() == GyroResponse.RESULT_OK) {
          onlineLogin(LoginActivity.TYPE_FACEBOOK);
        }
        System.out.println(post);
      }

      @Override
      public void onFailure(Call<GyroResponse> call, Throwable t) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
          mProgressDialog = null;
        }
        t.printStackTrace();
        Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void gotoProfileActivity() {
    Intent intent = new Intent();
    intent.setClass(this, ProfileActivity.class);
    startActivity(intent);
  }

  private void startRegisterAnAccountActivity() {

    Intent intent = new Intent();

    intent.setClass(this, RegisterActivity.class);

    Bundle bundle = new Bundle();
    // Pre-fills the registration form with the user name typed so far.
    bundle.putString("TAG_ACCOUNT", mEditingAccount.getAccount());
    intent.putExtra("BUNDLE_REGISTER", bundle);

    // The request code is what onActivityResult checks to close this screen after a successful
    // registration.
    startActivityForResult(intent, Actions.RegisterAnAccountActivity);
  }

  private void displayForgotPasswordActivity() {

    Intent intent = new Intent();
    intent.setClass(this, ForgetPasswordActivity.class);

    // Its result is not acted on; onActivityResult only handles the registration code.
    startActivityForResult(intent, Actions.ForgotPasswordActivity);
  }

  /**
   * Tag values must stay distinct, because they are case labels in onViewTouchedUpInside.
   */
  private class Tags {

    public static final int RegularLogin = 101;
    public static final int RegisterAnAccount = 103;
    public static final int ForgotPassword = 102;
  }

  /**
   * Request codes for the screens started for a result; they are separate from the tag values even
   * where the numbers match.
   */
  private class Actions {

    private static final int RegisterAnAccountActivity = 101;
    private static final int ForgotPasswordActivity = 102;
  }
}
