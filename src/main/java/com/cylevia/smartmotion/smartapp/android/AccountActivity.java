/*
 * Shows a summary of the stored account and a two-row menu, and asks a remote service for the
 * profile each time the screen resumes. onResume first redraws the summary from local state, then
 * posts the request. The asynchronous reply stores the nickname on mSharedAccount and saves
 * gender, height, weight and birthday as preferences, then redraws the summary. The menu rows come
 * from an inner adapter over mMenuListViewContentArrayList. Each row's layout carries its tag
 * string, and a touch released inside a row passes that tag on, either to open the password screen
 * or to confirm logout. Logging out removes the stored account and closes the activity.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountActivity extends Activity {
    /**
     * Set to this activity by initialComponents; the adapter and every string lookup depend on it.
     */
    private Context mContext = null;

    // SharedAccount
    private SharedAccount mSharedAccount = null;

    // Data
    private ArrayList<String> mMenuListViewContentArrayList = null;

    // UI Parts
    private TextView mNavigationTitleTextView = null;
    private TextView mInformationAccountTextView = null;
    private ListView mMenuListView = null;
    /**
     * Reads the activity's menu list directly, so any new tag added to that list also needs a case
     * in getView and in onContentListViewItemOnTouchedUpInside.
     */
    private MenuListViewDataAdapter mMenuListViewDataAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity);

        // Must run first, because prepareUserInterfaceObjects builds the adapter with mContext and
        // loads strings through it.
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
        UserInterfaceUtility.setStatusBarBackgroundColor(this, mContext.getColor(R.color.navigation_bar_background_color));
        // Draws from local state at once, so the screen has content before the network reply
        // arrives and triggers a second redraw.
        reloadUserInterfaceObjects();

        requestAccountInformation();
    }

    // Init
    private void initialComponents() {
        mContext = this;

        // This instance supplies the session id and token for the request and receives the
        // nickname from the reply.
        mSharedAccount = new SharedAccount();

        // Setup MenuListView content
        mMenuListViewContentArrayList = new ArrayList<>();
        // The order of insertion sets the order of rows: change password first, then logout.
        if (mMenuListViewContentArrayList != null) {
            mMenuListViewContentArrayList.add(Tags.MenuItem.ChangePassword);
            mMenuListViewContentArrayList.add(Tags.MenuItem.Logout);
        }
    }

    private void prepareUserInterfaceObjects() {
        mNavigationTitleTextView = findViewById(R.id.navigation_bar_content_title_text_view);
        if (mNavigationTitleTextView != null) {
            mNavigationTitleTextView.setText(mContext.getString(R.string.account));
        }

        mInformationAccountTextView = findViewById(R.id.account_activity_information_account_text_view);

        mMenuListView = findViewById(R.id.account_activity_menu_list_view);
        if (mMenuListView != null) {
            // Removing the divider and setting its height to zero leaves the rows with no
            // separator lines.
            mMenuListView.setDivider(null);
            mMenuListView.setDividerHeight(0);
            mMenuListViewDataAdapter = new MenuListViewDataAdapter(mContext);
            if (mMenuListViewDataAdapter != null) {
                mMenuListView.setAdapter(mMenuListViewDataAdapter);
            }
        }
    }

    private void requestAccountInformation() {
        // Builds the service interface from the shared Retrofit instance on every call.
        GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);

        // The request body has three objects, "app", "login" and "request", which are added to
        // jsonObject further down.
        JsonObject appObject = new JsonObject();
        appObject.addProperty("bundle_id", AppController.getInstance().getBundleId());
        appObject.addProperty("platform_type", 2);
        appObject.addProperty("version_name", AppController.getInstance().getVersionName());
        appObject.addProperty("version_code", AppController.getInstance().getVersionCode());
        // Language and country give forms like "zh_CN"; only these two tags match, and any
        // other, such as "zh_HK", takes the default id.
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String language_id;
        switch (language) {
            case "zh_CN":
                language_id = "2052";
                break;
            case "zh_TW":
                language_id = "1028";
                break;
            default:
                language_id = "1033";
        }
        appObject.addProperty("language_id", language_id);
        // Sends the id saved under the preference key KEY_REGIST_UNIQUE_ID.
        appObject.addProperty("unique_id", Prefs.getPreference(mContext, "KEY_REGIST_UNIQUE_ID"));

        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("category", "user");
        // The pair of category "user" and action "profile" selects the profile lookup.
        requestObject.addProperty("action", "profile");

        JsonObject loginObject = new JsonObject();
        loginObject.addProperty("session_id", mSharedAccount.getServiceSSOId());
        loginObject.addProperty("session_token", mSharedAccount.getServiceSSOToken());

        JsonObject jsonObject = new JsonObject();
        jsonObject.add("app", appObject);
        jsonObject.add("login", loginObject);
        jsonObject.add("request", requestObject);

        // enqueue
        gyroApi.identityApi(jsonObject).enqueue(new Callback<GyroResponse>() {
            // Runs after requestAccountInformation has already returned, and the same call also
            // runs again on every resume.
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                Log.e("R", "requestAccountInformation onResponse");
                // Retrofit returns a null body for an HTTP error status, so in that case nothing
                // is saved, but the summary is still redrawn at the end.
                GyroResponse g = response.body();
                if (response != null && g != null) {
                    if (g.getResult() == Results.OK) {
                        JsonObject obj = g.getContent().getAsJsonObject();
                        Log.e("R", "JSON = " + obj.toString());
                        // The nickname is stored, and insertAccount is called, only when the
                        // nickname is not empty, so an empty value keeps the one already held.
                        String nickname = obj.get("nickname").getAsString();
                        if (!TextUtils.isEmpty(nickname)) {
                            mSharedAccount.setNickName(nickname);
                            mSharedAccount.insertAccount(null);
                        }

                        String mBirthdayDateString = obj.get("birthday_date").getAsString();
                        int mGender =obj.get("gender").getAsInt();
                        int mHeight = obj.get("height").getAsInt();
                        int mWeight =obj.get("weight").getAsInt();

                        // Expects year, month and day separated by dashes. If parsing fails, date
                        // stays null, the birthday is not saved, and gender, height and weight are
                        // still saved.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd", Locale.ENGLISH);
                        Date date = null;
                        try {
                            date = simpleDateFormat.parse(mBirthdayDateString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Prefs.savePreference(AppController.getInstance(), "profile_sex", mGender);
                        Prefs.savePreference(AppController.getInstance(), "profile_height", mHeight);
                        Prefs.savePreference(AppController.getInstance(), "profile_weight", mWeight);
                        if (date != null) {
                            // Milliseconds since the epoch for midnight of that day in the
                            // device's default time zone, which is the zone the formatter uses.
                            long mBirthday = date.getTime();
                            Prefs.savePreference(AppController.getInstance(), "profile_birthday", mBirthday);
                        }
                    }
                }

                // Runs for every response, including results other than OK.
                reloadUserInterfaceObjects();
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // A failure only prints the stack trace, so the summary keeps what onResume drew.
                t.printStackTrace();
            }
        });
    }

    private void reloadUserInterfaceObjects() {
        // Posts the work to the UI thread so this method can be called both from onResume and from
        // the network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInformationAccountTextView != null) {
                    // Starts from the not-logged-in text. When logged in, it takes
                    // loggedInAccount's text, and if that text is null it falls back to the stored
                    // nickname.
                    String content = mContext.getString(R.string.not_logged_in_yet);
                    if (SharedAccount.isLoggedIn()) {
                        if (mSharedAccount != null) {
                            content = mSharedAccount.loggedInAccount(mContext);
                        }
                    }

                    if (content == null) {
                        content = mSharedAccount.getNickName();
                    }

                    mInformationAccountTextView.setText(content);
                }
            }
        });
    }

    // Event(s)
    private void onContentListViewItemOnTouchedUpInside(String tag) {
        // A null tag, or a tag that matches no case below, does nothing.
        if (tag == null) {
            return;
        }

        switch (tag) {
            case Tags.MenuItem.ChangePassword:
                startUserChangePasswordActivity();
                break;
            case Tags.MenuItem.Logout:
                askForConfirmToLogout();
                break;
        }
    }
    private void askForConfirmToLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(mContext.getString(R.string.confirm_to_logout));
        builder.setMessage(mContext.getString(R.string.are_you_sure_want_to_logout));

        builder.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestLogout();
            }
        });

        // A null listener still dismisses the dialog when No is pressed. Only Yes goes on to
        // requestLogout.
        builder.setNegativeButton(mContext.getString(R.string.no), null);

        final AlertDialog dialog = builder.create();

        if (dialog != null) {
            dialog.show();
        }
    }

    // Start Activity
    private void startUserChangePasswordActivity() {
        // An explicit intent that opens UserChangePasswordActivity on top of this screen.
        Intent startIntent = new Intent();
        startIntent.setClass(this, UserChangePasswordActivity.class);
        startActivity(startIntent);
    }

    // Request
    private void requestLogout() {
        new SharedAccount();
        SharedAccount.removeAccount(mContext);

        // Closes this screen once the stored account has been removed.
        finish();
    }

    // Class(es)
    private class MenuListViewDataAdapter extends BaseAdapter {
        /**
         * This field shadows the activity's mContext, so inside the adapter the name refers to the
         * context passed to the constructor.
         */
        private Context mContext = null;
        private LayoutInflater mLayoutInflater = null;

        public MenuListViewDataAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The number of rows follows the list size, and is 0 if the list is null.
            if (mMenuListViewContentArrayList != null) {
                return mMenuListViewContentArrayList.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are identified by the tag stored on their content layout, not by item or id, so
            // these two methods return fixed values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The position indexes the activity's list directly, so it must stay below getCount.
            String tag = mMenuListViewContentArrayList.get(position);

            View currentView = null;

            MenuListViewItem menuListViewItem = null;
            // A new row is inflated, gets its touch listener, and keeps its view holder as the
            // view's tag. A recycled row reuses that holder, so the listener is attached only once
            // per view.
            if (convertView == null) {
                menuListViewItem = new MenuListViewItem();
                currentView = mLayoutInflater.inflate(R.layout.account_activity_menu_list_view_item, null);

                if (currentView != null) {
                    menuListViewItem.contentLayout = currentView.findViewById(R.id.account_activity_menu_list_view_item_content_layout);
                    if (menuListViewItem.contentLayout != null) {
                        menuListViewItem.contentLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Pressing dims the row to half alpha, and cancel, outside or
                                // release restores it. The tag is dispatched only when the finger
                                // lifts inside the row's bounds.
                                int motionEventAction = event.getAction();
                                switch (motionEventAction) {
                                    case MotionEvent.ACTION_DOWN:
                                        v.setAlpha(0.5f);
                                        break;
                                    case MotionEvent.ACTION_CANCEL:
                                    case MotionEvent.ACTION_OUTSIDE:
                                        v.setAlpha(1.0f);
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        v.setAlpha(1.0f);
                                        if (UserInterfaceUtility.isTouchedUpInside(v, event)) {
                                            // Reads the tag when the touch happens, so after
                                            // recycling the listener sends the tag of the row's
                                            // current item.
                                            onContentListViewItemOnTouchedUpInside((String) v.getTag());
                                        }
                                        break;
                                }

                                // Returning true for every event, ACTION_DOWN included, keeps this
                                // view receiving the rest of the gesture, which it needs in order
                                // to see ACTION_UP.
                                return true;
                            }
                        });
                    }

                    menuListViewItem.iconImageView = currentView.findViewById(R.id.account_activity_menu_list_view_item_icon_image_view);
                    menuListViewItem.titleTextView = currentView.findViewById(R.id.account_activity_menu_list_view_item_title_text_view);

                    currentView.setTag(menuListViewItem);
                }
            } else {
                currentView = convertView;
                menuListViewItem = (MenuListViewItem) currentView.getTag();
            }

            if (tag != null && menuListViewItem != null) {
                if (menuListViewItem.contentLayout != null) {
                    // The tag is reset on every bind so that a recycled layout carries the tag of
                    // the item it now shows.
                    menuListViewItem.contentLayout.setTag(tag);
                }

                switch (tag) {
                    case Tags.MenuItem.ChangePassword:
                        if (menuListViewItem.iconImageView != null) {
                            menuListViewItem.iconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.icon_lock));
                        }
                        if (menuListViewItem.titleTextView != null) {
                            menuListViewItem.titleTextView.setText(mContext.getString(R.string.change_password));
                        }
                        break;
                    case Tags.MenuItem.Logout:
                        if (menuListViewItem.iconImageView != null) {
                            menuListViewItem.iconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.icon_logout));
                        }
                        if (menuListViewItem.titleTextView != null) {
                            menuListViewItem.titleTextView.setText(mContext.getString(R.string.logout));
                        }
                        break;
                }
            }

            return currentView;
        }
    }
    /**
     * Holds a row's looked-up child views so that recycled rows do not search for them again.
     */
    private class MenuListViewItem {
        private RelativeLayout contentLayout = null;
        private ImageView iconImageView = null;
        private TextView titleTextView = null;
    }

    /**
     * The long shared prefix keeps the tag strings distinct, and the string switches compare them
     * by equality.
     */
    private class Tags {
        // Menu list menu item tag
        public class MenuItem {
            // Prefix
            private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.AccountActivity.Tags.MenuItem.";

            // Content
            public static final String ChangePassword = Prefix + "ChangePassword";
            public static final String Logout = Prefix + "Logout";
        }
    }

    /**
     * The same key string as in AboutActivity, built from the same prefix and suffix.
     */
    private class SharedPreferences {
        // Prefix
        private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.StartupActivity.SharedPreferences.";

        // Content
        /**
         * Last animation play date
         */
        public static final String LastAnimationPlayDate = Prefix + "LastAnimationPlayedDate";
    }
}
