/*
 * Shows a screen with a navigation title and one line of text built from the app's version name
 * and version code. onCreate inflates the layout, then runs initialComponents before
 * prepareUserInterfaceObjects, because the second method reads every string through mContext.
 * onResume applies the status bar color again each time the screen comes back.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.utility.UserInterfaceUtility;
import com.cylevia.smartmotion.smartapp.android.utility.Utility;

public class AboutActivity extends Activity {
    /**
     * Stays null until initialComponents sets it to this activity, so nothing may read it before
     * onCreate has called that method.
     */
    private Context mContext = null;

    // UI Parts
    private TextView mNavigationTitleTextView = null;
    private TextView mCopyrightTextView = null;
    private TextView mVersionTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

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
    }

    // Init
    private void initialComponents() {
        mContext = this;
    }

    private void prepareUserInterfaceObjects() {
        mNavigationTitleTextView = findViewById(R.id.navigation_bar_content_title_text_view);
        // The view lookups are null-checked, so a layout that lacks one of these views skips its
        // text instead of throwing.
        if (mNavigationTitleTextView != null) {
            mNavigationTitleTextView.setText(mContext.getString(R.string.about));
        }
        mCopyrightTextView = findViewById(R.id.about_activity_copyright_text_view);
        mVersionTextView = findViewById(R.id.about_activity_version_text_view);
        if (mVersionTextView != null) {
            String versionTitle = mContext.getString(R.string.version);
            String versionName = Utility.appVersionName(mContext);
            String buildTitle = mContext.getString(R.string.build);
            String buildNumber = String.valueOf(Utility.appVersionCode(mContext));
            // Joins four parts with single spaces, so a version name of 2.1 and a code of 12 give
            // the version label, then 2.1, then the build label, then 12.
            String content = versionTitle + " " + versionName + " " + buildTitle + " " + buildNumber;
            mVersionTextView.setText(content);
        }
    }

    /**
     * The key joins the prefix and the suffix, so it is the same string as the key built by
     * AccountActivity's nested class of the same name.
     */
    private class SharedPreferences {
        // Prefix
        private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.StartupActivity.SharedPreferences.";

        // Content
        /**
         * Last animation played date
         */
        public static final String LastAnimationPlayDate = Prefix + "LastAnimationPlayedDate";
    }
}
