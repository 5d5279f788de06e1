/*
 * Shows a menu with three rows, profile, change password and logout, built from a list of tag
 * strings. onCreate sets the layout, fills the tag list and wires a BaseAdapter to the ListView;
 * the adapter draws each row's icon and title from its tag and stores that tag on the row's touch
 * area. A touch released inside a row passes the tag to a dispatcher, which opens the profile or
 * password screen and finishes this activity, or asks for confirmation before removing the stored
 * account and returning to MainActivity.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeno.gyroboardlib.model.SharedAccount;
import com.cylevia.smartmotion.smartapp.android.utility.UserInterfaceUtility;

import java.util.ArrayList;

public class MyActivity
        extends Activity
{
    /**
     * Set to this activity in initialComponents; onResume, prepareUserInterfaceObjects and the
     * logout dialog all read it, so initialComponents must run before them.
     */
    private Context mContext = null;

    /**
     * Holds the menu tags in display order; a row's position indexes straight into this list, and
     * its size is the row count.
     */
    private ArrayList<String> mContentListViewDataArrayList = null;

    private TextView mNavigationTitleTextView = null;
    private ListView mContentListView = null;
    private ContentListViewDataAdapter mContentListViewDataAdapter = null;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //  Override methods
    //////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle inSavedInstanceState)
    {
        super.onCreate(inSavedInstanceState);

        // The layout is set first because prepareUserInterfaceObjects looks up its views;
        // initialComponents runs before that so mContext and the tag list exist when the title
        // text and the adapter use them.
        setContentView(R.layout.my_activity);

        // initialize components.
        initialComponents();
        // prepare user-interface objects.
        prepareUserInterfaceObjects();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Context.getColor needs API level 23 or later; the status bar color is applied again each
        // time the activity returns to the front.
        UserInterfaceUtility.setStatusBarBackgroundColor(this,
                mContext.getColor(R.color.navigation_bar_background_color));
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //  User-defined methods
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private void initialComponents()
    {
        mContext = this;

        // Rows follow insertion order: position 0 is Profile, 1 is ChangePassword, 2 is Logout.
        mContentListViewDataArrayList = new ArrayList<>();
        if (mContentListViewDataArrayList != null)
        {
            mContentListViewDataArrayList.add(Tags.Menu.Profile);
            mContentListViewDataArrayList.add(Tags.Menu.ChangePassword);
            mContentListViewDataArrayList.add(Tags.Menu.Logout);
        }
    }

    private void prepareUserInterfaceObjects()
    {
        // navigation-bar
        mNavigationTitleTextView = (TextView) findViewById(R.id.navigation_bar_content_title_text_view);
        if (mNavigationTitleTextView != null)
            mNavigationTitleTextView.setText(mContext.getString(R.string.my));

        // content
        mContentListView = (ListView) findViewById(R.id.my_activity_content_list_view);
        if (mContentListView != null)
        {
            // A null divider together with zero height removes the separator lines between rows.
            mContentListView.setDivider(null);
            mContentListView.setDividerHeight(0);

            mContentListViewDataAdapter = new ContentListViewDataAdapter(mContext);
            if (mContentListViewDataAdapter != null)
                mContentListView.setAdapter(mContentListViewDataAdapter);
        }
    }

    /**
     * finish after startActivity takes this menu off the back stack, so Back from the profile
     * screen does not return to it.
     */
    private void startMyProfileSettingsActivity()
    {
        Intent intent = new Intent();
        intent.setClass(this, SettingProfileActivity.class);
        startActivity(intent);

        finish();
    }

    private void startUserChangePasswordActivity()
    {
        Intent intent = new Intent();
        intent.setClass(this, UserChangePasswordActivity.class);
        startActivity(intent);

        finish();
    }

    private void askForConfirmToLogout()
    {
        // create alert-dialog and message.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.logout));
        builder.setMessage(mContext.getString(R.string.are_you_sure_want_to_logout));
        // Not cancelable, so Back or a tap outside does not dismiss it; only Yes or No closes it.
        builder.setCancelable(false);

        // create action-items.
        builder.setPositiveButton(mContext.getText(R.string.yes), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                // remove the account information from shared.
                SharedAccount.removeAccount(mContext);
                // start main activity.
                Intent intent = new Intent();
                // If a MainActivity is already in the task, CLEAR_TOP drops the activities above
                // it so the user lands on it; finish then removes this menu as well.
                intent.setClass(MyActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // finish.
                finish();
            }
        });
        // A null listener means No only closes the dialog and the stored account is kept.
        builder.setNegativeButton(mContext.getString(R.string.no), null);

        // create the alert-dialog.
        AlertDialog alertDialog = builder.create();
        if (alertDialog != null)
        {
            // set the text color of the action-items.
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // Text colors are applied only to buttons the dialog returns as non-null before show.
            if (positiveButton != null)
                positiveButton.setTextColor(Color.BLACK);

            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (negativeButton != null)
                negativeButton.setTextColor(Color.BLACK);

            alertDialog.show();
        }
    }

    /**
     * Called from the row touch listener with the tag stored on the row's content layout; a null
     * or unrecognized tag does nothing.
     */
    private void onContentListViewItemOnTouchedUpInside(String inTag)
    {
        if (inTag == null)
            return;

        // A switch on String compares with equals, so the tag must match a Tags.Menu value
        // exactly.
        switch (inTag)
        {
            case Tags.Menu.Profile:
                startMyProfileSettingsActivity();
                break;

            case Tags.Menu.ChangePassword:
                startUserChangePasswordActivity();
                break;

            case Tags.Menu.Logout:
                askForConfirmToLogout();
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //  Inner classes
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private class ContentListViewDataAdapter
            extends BaseAdapter
    {
        /**
         * Shadows the activity's mContext; both hold the same activity, passed in from
         * prepareUserInterfaceObjects.
         */
        private Context mContext = null;

        private LayoutInflater mLayoutInflater = null;

        //////////////////////////////////////////////////////////////////////////////////////////////////
        //  Constructors
        //////////////////////////////////////////////////////////////////////////////////////////////////
        public ContentListViewDataAdapter(Context inContext)
        {
            mContext = inContext;

            mLayoutInflater = LayoutInflater.from(mContext);
        }

        //////////////////////////////////////////////////////////////////////////////////////////////////
        //  Override methods
        //////////////////////////////////////////////////////////////////////////////////////////////////
        @Override
        public int getCount()
        {
            // Reads the activity's list directly, so the row count follows that list; a null list
            // gives zero rows.
            if (mContentListViewDataArrayList != null)
                return mContentListViewDataArrayList.size();
            return 0;
        }

        @Override
        public int getItemViewType(int position)
        {
            return super.getItemViewType(position);
        }

        @Override
        public Object getItem(int position)
        {
            // Rows are bound from mContentListViewDataArrayList inside getView, so getItem and
            // getItemId just return fixed null and 0.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int inPosition, View inConvertView, ViewGroup viewGroup)
        {
            // The ListView only asks for positions below getCount, so this lookup stays within the
            // list.
            String data = mContentListViewDataArrayList.get(inPosition);

            ContentListViewDefaultItem defaultItem = null;
            // A new row is inflated only when the ListView offers no recycled view; its holder of
            // child views is built once and kept in the row's tag.
            if (inConvertView == null)
            {
                inConvertView = mLayoutInflater.inflate(R.layout.my_activity_list_view_item_default, null);
                if (inConvertView != null)
                {
                    defaultItem = new ContentListViewDefaultItem();
                    if (defaultItem != null)
                    {
                        defaultItem.contentLayout = (RelativeLayout) inConvertView.findViewById(R.id.my_activity_list_view_item_default_content_layout);
                        if (defaultItem.contentLayout != null)
                        {
                            // The touch listener is attached once per row view, not per bind, so
                            // it reads the tag from the view at release time instead of capturing
                            // a fixed item.
                            defaultItem.contentLayout.setOnTouchListener(new View.OnTouchListener()
                            {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent)
                                {
                                    int motionEventAction = motionEvent.getAction();
                                    switch (motionEventAction)
                                    {
                                        // Half alpha gives press feedback; up, cancel and outside
                                        // all set full alpha back.
                                        case MotionEvent.ACTION_DOWN:
                                            view.setAlpha(0.5F);
                                            break;

                                        case MotionEvent.ACTION_UP:
                                            view.setAlpha(1.0F);
                                            // The menu action runs only when
                                            // UserInterfaceUtility.isTouchedUpInside accepts this
                                            // view and release event; otherwise the release just
                                            // restores alpha.
                                            if (UserInterfaceUtility.isTouchedUpInside(view, motionEvent))
                                            {
                                                String tag = (String) view.getTag();
                                                onContentListViewItemOnTouchedUpInside(tag);
                                            }
                                            break;

                                        case MotionEvent.ACTION_CANCEL:
                                        case MotionEvent.ACTION_OUTSIDE:
                                            view.setAlpha(1.0F);
                                            break;
                                    }

                                    // Returning true for every event, ACTION_DOWN included, is
                                    // what lets this view go on receiving the later ACTION_UP.
                                    return true;
                                }
                            });
                        }

                        defaultItem.iconImageView = (ImageView) inConvertView.findViewById(R.id.my_activity_list_view_item_default_icon_image_view);
                        defaultItem.titleTextView = (TextView) inConvertView.findViewById(R.id.my_activity_list_view_item_default_title_text_view);

                        // set the view tag to view for later use.
                        inConvertView.setTag(defaultItem);
                    }
                }
            }
            else
            {
                // get the default item from view tag.
                defaultItem = (ContentListViewDefaultItem) inConvertView.getTag();
            }

            if (data != null && defaultItem != null)
            {
                // The tag is rebound on every call because recycled rows move between positions,
                // and the touch listener dispatches whatever tag is current.
                if (defaultItem.contentLayout != null)
                    defaultItem.contentLayout.setTag(data);

                // Example: position 2 holds Tags.Menu.Logout, so that row gets the logout icon and
                // title, and a release inside it opens the logout confirmation.
                switch (data)
                {
                    case Tags.Menu.Profile:
                        if (defaultItem.iconImageView != null)
                            defaultItem.iconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.icon_profile));

                        if (defaultItem.titleTextView != null)
                            defaultItem.titleTextView.setText(mContext.getString(R.string.frag_profile));
                        break;

                    case Tags.Menu.ChangePassword:
                        if (defaultItem.iconImageView != null)
                            defaultItem.iconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.icon_lock));

                        if (defaultItem.titleTextView != null)
                            defaultItem.titleTextView.setText(mContext.getString(R.string.change_password));
                        break;

                    case Tags.Menu.Logout:
                        if (defaultItem.iconImageView != null)
                            defaultItem.iconImageView.setImageDrawable(mContext.getDrawable(R.mipmap.icon_logout));

                        if (defaultItem.titleTextView != null)
                            defaultItem.titleTextView.setText(mContext.getString(R.string.logout));
                        break;
                }
            }

            return inConvertView;
        }
    }

    /**
     * View holder kept in each row's tag so a recycled row's children need no fresh findViewById.
     */
    private class ContentListViewDefaultItem
    {
        //////////////////////////////////////////////////////////////////////////////////////////////////
        //  Public variables
        //////////////////////////////////////////////////////////////////////////////////////////////////
        public RelativeLayout contentLayout = null;
        public ImageView iconImageView = null;
        public TextView titleTextView = null;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //  Bundle key value
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public class Bundles
    {
        /**
         * Key string for passing a title through an Intent or Bundle.
         */
        public static final String Title = "title";
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //  Tags
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private class Tags
    {
        //////////////////////////////////////////////////////////////////////////////////////////////
        //  Public final static variables
        //////////////////////////////////////////////////////////////////////////////////////////////
        public class Menu
        {
            /**
             * The long prefix keeps each menu tag distinct from short strings that could otherwise
             * match a case label.
             */
            private final static String Prefix = "com.cylevia.smartmotion.smartapp.android.MyProfileActivity.Tags.Menu.";

            public final static String Profile = Prefix + "Profile";
            public final static String ChangePassword = Prefix + "ChangePassword";
            public final static String Logout = Prefix + "Logout";
        }
    }
}
