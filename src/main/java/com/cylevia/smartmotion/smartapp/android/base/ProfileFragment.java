/*
 * Builds the profile page: a navigation bar with a scan button, four menu rows that open report,
 * history and about screens, the user's display name and the app version. onCreate reads the
 * optional title from the arguments; onCreateView inflates the layout, creates the SharedAccount
 * and then wires the views, in that order because the wiring reads the account. Touch feedback and
 * dispatch go through one shared listener that routes by each view's String tag. Wiring ends by
 * sending a profile request whose reply updates the shown name and saves sex, height, weight and
 * birthday as preferences.
 */
package com.cylevia.smartmotion.smartapp.android.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.AboutActivity;
import com.cylevia.smartmotion.smartapp.android.MainFragmentActivity;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.coachrecords.NewCoachRecordsActivity;
import com.cylevia.smartmotion.smartapp.android.report.ComprehensiveReportListActivity;
import com.cylevia.smartmotion.smartapp.android.report.ExeReportListActivity;
import com.cylevia.smartmotion.smartapp.android.utility.UserInterfaceUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProfileFragment  extends Fragment {

    /**
     * Context taken from the inflated view in onCreateView; the strings, drawables and Intents
     * below all use it, and it stays null if inflation yields no view.
     */
    private Context mContext = null;

    /**
     * Created in initialComponents; supplies the shown name and the session values for the profile
     * request, and receives the nickname from the reply.
     */
    private SharedAccount mAccount = null;

    /**
     * Set from the "title" argument when present, otherwise left null.
     */
    private String mTitle = null;

    private TextView mNavigationTitleTextView = null;
    private RelativeLayout mNavigationRightButtonLayout = null;
    private ImageView mNavigationScanQRCodeImageView = null;
    /**
     * Single listener shared by the menu rows and the scan button; the tag on each view tells it
     * which action to run.
     */
    private View.OnTouchListener mViewOnTouchListener = null;

    private RelativeLayout mMenuSmartBodyAnalysisReportLayout = null;
    private RelativeLayout mMenuSmartFitnessTrainingReportLayout = null;
    private RelativeLayout mMenuSmartCoachSelfTestHistoryLayout = null;
    private RelativeLayout mMenuAboutLayout = null;

    private TextView mMenuAboutDescriptionTextView = null;

    /**
     * Shows the nickname, or the account string when no nickname is stored; the profile reply may
     * overwrite it later.
     */
    private TextView txvName;

    private RelativeLayout rllTop;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A missing arguments Bundle or title key is tolerated here; mTitle then stays null.
        loadSettingsFromBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        if(inflater != null) {

            // Inflated with a null root, so no parent supplies layout params for the layout's root
            // element.
            view = inflater.inflate(R.layout.main_activity_profile_fragment, null);

            if(view != null) {

                mContext = view.getContext();
            }
        }

        //prepare the Fragment to display UI
        initialComponents();
        // Runs after initialComponents because it reads mAccount for the shown name and for the
        // profile request.
        prepareUserInterfaceObjects(view);

        return view;
    }

    private void loadSettingsFromBundle() {

        Bundle bundle = getArguments();

        if (bundle == null) {
            return;
        }

        // Both checks return early, leaving mTitle null, when no arguments or no title key were
        // supplied.
        if (!bundle.containsKey(Bundles.Title)) {
            return;
        }

        mTitle = bundle.getString(Bundles.Title);
    }

    private void initialComponents() {

        mAccount = new SharedAccount();
    }

    private void prepareUserInterfaceObjects(View view) {

        // A null view, when inflation gave nothing, skips all wiring including the profile
        // request.
        if(view == null) {

            return;
        }

        /*
         * View on Touch Event
         */
        mViewOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Dims the view to half opacity while pressed and restores full opacity on
                // release, cancel or outside touch; other pointer events change nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setAlpha(0.5f);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setAlpha(1.0f);

                        // The action fires only when UserInterfaceUtility.isTouchedUpInside
                        // accepts the release; the tag is cast to String, so every view given this
                        // listener must carry a String tag or none.
                        if (UserInterfaceUtility.isTouchedUpInside(v, event)) {

                            onViewItemTouchedUpInside((String) v.getTag());
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {

                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: {
                        v.setAlpha(1.0f);
                        break;
                    }
                    default: {
                        break;
                    }
                }

                // Returning true consumes ACTION_DOWN, which keeps the rest of the gesture,
                // including ACTION_UP, coming to this listener.
                return true;
            }
        };

        /*
         * Navigation Bar Title
         */
        mNavigationTitleTextView = (TextView)view.findViewById(R.id.navigation_bar_content_title_text_view);
        if(mNavigationTitleTextView != null) {

            mNavigationTitleTextView.setText(mContext.getString(R.string.my));
        }

        /*
         * Navigation Bar Right Button
         */
        mNavigationRightButtonLayout = (RelativeLayout)view.findViewById(R.id.navigation_bar_content_right_item_layout);
        if(mNavigationRightButtonLayout != null) {

            // The tag doubles as the action key read by onViewItemTouchedUpInside; the listener
            // was assigned above, so the null check passes here.
            mNavigationRightButtonLayout.setTag(Tags.Navigation.ScanQRCode);
            if (mViewOnTouchListener != null) {

                mNavigationRightButtonLayout.setOnTouchListener(mViewOnTouchListener);
            }
        }

        /*
         * Navigation Scan QR Code
         */
        mNavigationScanQRCodeImageView = (ImageView)view.findViewById(R.id.navigation_bar_content_right_item_icon_image_view);
        if(mNavigationScanQRCodeImageView != null) {

            // Context.getDrawable(int) needs API level 21 or higher.
            mNavigationScanQRCodeImageView.setImageDrawable(mContext.getDrawable(R.drawable.titlebar_icon_scan));
        }

        /*
         * Menu Smart Body Analysis Report
         */
        mMenuSmartBodyAnalysisReportLayout = (RelativeLayout)view.findViewById(R.id.main_activity_profile_fragment_menu_smart_body_analysis_report_layout);
        if(mMenuSmartBodyAnalysisReportLayout != null) {

            mMenuSmartBodyAnalysisReportLayout.setTag(Tags.Menu.SmartBodyAnalysisReport);
            if (mViewOnTouchListener != null) {

                mMenuSmartBodyAnalysisReportLayout.setOnTouchListener(mViewOnTouchListener);
            }
        }

        /*
         * Menu Smart Fitness Training Report
         */
        mMenuSmartFitnessTrainingReportLayout = (RelativeLayout)view.findViewById(R.id.main_activity_profile_fragment_menu_smart_fitness_training_report_layout);
        if(mMenuSmartFitnessTrainingReportLayout != null) {

            mMenuSmartFitnessTrainingReportLayout.setTag(Tags.Menu.SmartFitnessTrainingReport);
            if (mViewOnTouchListener != null) {

                mMenuSmartFitnessTrainingReportLayout.setOnTouchListener(mViewOnTouchListener);
            }
        }

        /*
         * Menu Smart Coach Self Test History
         */
        mMenuSmartCoachSelfTestHistoryLayout = (RelativeLayout)view.findViewById(R.id.main_activity_profile_fragment_menu_smart_coach_self_test_history_layout);
        if(mMenuSmartCoachSelfTestHistoryLayout != null) {

            mMenuSmartCoachSelfTestHistoryLayout.setTag(Tags.Menu.SmartCoachSelfTestHistory);
            if (mViewOnTouchListener != null) {

                mMenuSmartCoachSelfTestHistoryLayout.setOnTouchListener(mViewOnTouchListener);
            }
        }

        /*
         * Menu About
         */
        mMenuAboutLayout = (RelativeLayout)view.findViewById(R.id.main_activity_profile_fragment_menu_about_layout);
        if(mMenuAboutLayout != null) {

            mMenuAboutLayout.setTag(Tags.Menu.About);
            if (mViewOnTouchListener != null) {

                mMenuAboutLayout.setOnTouchListener(mViewOnTouchListener);
            }
        }

        /*
         * Menu About Description
         */
        mMenuAboutDescriptionTextView = (TextView)view.findViewById(R.id.main_activity_profile_fragment_menu_about_description_text_view);
        if(mMenuAboutDescriptionTextView != null) {

            // Builds two lines: the version label, a space and the version name, then a newline,
            // the build label, a space and the version code.
            mMenuAboutDescriptionTextView.setText(mContext.getString(R.string.version) + " " + (com.cylevia.smartmotion.smartapp.android.utility.Utility.appVersionName(mContext) + "\n" +
                    mContext.getString(R.string.build)) + " " + com.cylevia.smartmotion.smartapp.android.utility.Utility.appVersionCode(mContext));
        }

        // Looked up without a null check, so the layout must contain txvName for the lines below.
        txvName = (TextView)view.findViewById(R.id.txvName);

        // TextUtils.isEmpty treats null and an empty nickname alike, so either falls back to the
        // account string.
        if (TextUtils.isEmpty(mAccount.getNickName())) {
            txvName.setText(mAccount.getAESAccount());
        }
        else {
            txvName.setText(mAccount.getNickName());
        }

        // Started last so txvName is already assigned when the asynchronous reply writes to it.
        loadGyroProfile();
    }

    private void onViewItemTouchedUpInside(String tag) {

        // Views without a tag are ignored.
        if(tag == null) {

            return;
        }

        // Switching on a String works because the Tags values are compile-time constants; an
        // unknown tag falls to default and does nothing.
        switch (tag) {
            case Tags.Menu.SmartBodyAnalysisReport: {

                startSmartBodyAnalysisActivity();

                break;
            }
            case Tags.Menu.SmartFitnessTrainingReport: {

                startSmartFitnessTrainingReportActivity();
                break;
            }
            case Tags.Menu.SmartCoachSelfTestHistory: {

                startSmartCoachSelfTestHistoryActivity();
                break;
            }
            case Tags.Menu.About: {

                startAboutActivity();
                break;
            }
            // The scan case casts the host activity to MainFragmentActivity, so this fragment must
            // be hosted by that activity for the scan button to work.
            case Tags.Navigation.ScanQRCode: {

                ((MainFragmentActivity) getActivity()).onScanClicked(null);
                break;
            }
            default: {

                break;
            }
        }
    }

    private void loadGyroProfile() {

        // The request uses the app-wide Retrofit instance held by AppController.
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi csunapi = retrofit.create(GyroApi.class);

        // The request body has three objects: app (bundle id, platform type, version name and
        // code, language id, unique id), login (session id and token from mAccount) and request
        // (category user, action profile).
        JsonObject jsonApp = new JsonObject();
        jsonApp.addProperty("bundle_id", AppController.getInstance().getBundleId());
        jsonApp.addProperty("platform_type", 2);
        jsonApp.addProperty("version_name", AppController.getInstance().getVersionName());
        jsonApp.addProperty("version_code", AppController.getInstance().getVersionCode());

        // The locale becomes language_country, such as en_US; en_US, zh_TW and zh_CN each map to
        // their own numeric code, and any other locale, such as fr_FR, gets the en_US code.
        String strLanageId = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        switch (strLanageId) {
            case "en_US":
                strLanageId = "1033";
                break;
            case "zh_TW":
                strLanageId = "1028";
                break;
            case "zh_CN":
                strLanageId = "2052";
                break;
            default:
                strLanageId = "1033";
                break;
        }

        jsonApp.addProperty("language_id", strLanageId);

        // unique_id is read from preferences under KEY_REGIST_UNIQUE_ID and cast to String.
        jsonApp.addProperty("unique_id", (String)Prefs.getPreference(getContext(), "KEY_REGIST_UNIQUE_ID"));

        JsonObject jsonRequest = new JsonObject();
        jsonRequest.addProperty("category", "user");
        jsonRequest.addProperty("action", "profile");

        JsonObject jsonLogin = new JsonObject();
        jsonLogin.addProperty("session_id", mAccount.getServiceSSOId());
        jsonLogin.addProperty("session_token", mAccount.getServiceSSOToken());

        JsonObject jsonMain = new JsonObject();
        jsonMain.add("app", jsonApp);
        jsonMain.add("login", jsonLogin);
        jsonMain.add("request", jsonRequest);

        Call<GyroResponse> identityCall = csunapi.identityApi(jsonMain);
        // enqueue sends the call asynchronously and returns at once; results arrive in the
        // callbacks below.
        identityCall.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {

                GyroResponse gyroResponse = response.body();
                // Only a non-null body with result 0 is processed; any other result, an error body
                // or a network failure leaves the shown name and saved preferences unchanged.
                if ((gyroResponse != null) && (gyroResponse.getResult() == 0)) {
                    JsonElement jsonElement = gyroResponse.getContent();
                    JsonObject jsonObject = jsonElement.getAsJsonObject();

                    // A non-empty nickname is set on the account, passed to insertAccount and
                    // shown at once.
                    String user_nickname = jsonObject.get("nickname").getAsString();
                    if (!TextUtils.isEmpty(user_nickname)) {
                        mAccount.setNickName(user_nickname);
                        mAccount.insertAccount(null);
                        txvName.setText(user_nickname);
                    }

                    // The reply must contain birthday_date, gender, height and weight; get returns
                    // null for an absent field, and the getAs call would then throw.
                    String birthday_date = jsonObject.get("birthday_date").getAsString();
                    int user_gender = jsonObject.get("gender").getAsInt();
                    int user_height = jsonObject.get("height").getAsInt();
                    int user_weight = jsonObject.get("weight").getAsInt();

                    Date date = null;
                    try {
                        // The birthday is parsed as yyyy-MM-dd in the device's default time zone;
                        // on a parse error date stays null.
                        date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(birthday_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Gender, height and weight are saved even when the birthday failed to parse.
                    Prefs.savePreference(AppController.getInstance(), "profile_sex", user_gender);
                    Prefs.savePreference(AppController.getInstance(), "profile_height", user_height);
                    Prefs.savePreference(AppController.getInstance(), "profile_weight", user_weight);
                    if (date != null) {
                        // Stored as milliseconds since the epoch for local midnight of that day.
                        long user_birthday = date.getTime();
                        Prefs.savePreference(AppController.getInstance(), "profile_birthday", user_birthday);
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {

                // Failures are only logged; nothing on screen changes.
                t.printStackTrace();
            }
        });
    }

    /**
     * Each start method builds an explicit Intent to one activity with mContext and launches it
     * from the fragment.
     */
    private void startSmartBodyAnalysisActivity() {

        Intent i = new Intent();
        i.setClass(mContext, ComprehensiveReportListActivity.class);
        startActivity(i);
    }

    private void startSmartFitnessTrainingReportActivity() {

        Intent i = new Intent();
        i.setClass(mContext, ExeReportListActivity.class);
        startActivity(i);
    }

    private void startSmartCoachSelfTestHistoryActivity() {

        Intent i = new Intent();
        i.setClass(mContext, NewCoachRecordsActivity.class);
        startActivity(i);
    }

    private void startAboutActivity() {

        Intent i = new Intent();
        i.setClass(mContext, AboutActivity.class);
        startActivity(i);
    }

    /*
     * Tags
     */
    private class Tags {

        public class Navigation {

            /**
             * The fully qualified prefix keeps these tag strings distinct from tags set elsewhere;
             * Prefix plus a name is still a compile-time constant, which the switch needs for its
             * case labels.
             */
            private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.base.ProfileFragment.Tags.Navigation.";

            /* Right Button */
            public static final String ScanQRCode = Prefix + "ScanQRCode";
        }

        public class Menu {

            private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.base.ProfileFragment.Tags.Menu.";

            public static final String SmartBodyAnalysisReport = Prefix + "SmartBodyAnalysisReport";
            public static final String SmartFitnessTrainingReport = Prefix + "SmartFitnessTrainingReport";
            public static final String SmartCoachSelfTestHistory = Prefix + "CoachSelfTestHistory";
            public static final String About = Prefix + "About";
        }
    }

    /*
    * Bundles
    */
    public class Bundles {

        /**
         * Key under which the title is passed in the arguments Bundle; it matches the literal
         * "title" read by the other fragments.
         */
        public static final String Title = "title";
    }
}
