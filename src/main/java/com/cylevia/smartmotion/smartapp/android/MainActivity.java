/*
 * Builds the app's main menu screen. On creation it binds a navigation bar and seven tagged menu
 * tiles from main_activity, gives them all one shared press listener, and records each tile's
 * views in a ScrollViewMenuItem. A lift inside a tile passes the tile's String tag to
 * onViewTouchedUpInside, which maps the tag to an activity launch. The public onXClicked(View)
 * handlers start further screens with request codes from Actions. When those screens return,
 * onActivityResult switches on the code: it may relaunch login, refresh device data, or show a
 * random ad dialog while a stored counter is above zero. Each onResume also opens LoginActivity
 * while SharedAccount reports no login.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cylevia.smartmotion.smartapp.android.base.GymFragment;
import com.cylevia.smartmotion.smartapp.android.base.NotificationFragment;
import com.cylevia.smartmotion.smartapp.android.base.ProfileFragment;
import com.cylevia.smartmotion.smartapp.android.base.SmartMotionFragment;
import com.cylevia.smartmotion.smartapp.android.base.ToDoListFragment;
import com.cylevia.smartmotion.smartapp.android.coachrecords.NewCoachRecordsActivity;
import com.cylevia.smartmotion.smartapp.android.gamecenter.GameCenterActivity;
import com.cylevia.smartmotion.smartapp.android.gym.GymActivity;
import com.cylevia.smartmotion.smartapp.android.gym.GymClassListActivity;
import com.cylevia.smartmotion.smartapp.android.report.ComprehensiveReportListActivity;
import com.cylevia.smartmotion.smartapp.android.report.ExeReportListActivity;
import com.cylevia.smartmotion.smartapp.android.shop.GoodsActivity;
import com.cylevia.smartmotion.smartapp.android.util.IntentIntegrator;
import com.cylevia.smartmotion.smartapp.android.util.NonSwipeableViewPager;
import com.cylevia.smartmotion.smartapp.android.util.QRCodeScannerActivity;
import com.cylevia.smartmotion.smartapp.android.utility.UserInterfaceUtility;
import com.cylevia.smartmotion.smartapp.android.videocenter.VideoCenterActivity;
import com.roughike.bottombar.BottomBar;

import java.util.ArrayList;
import java.util.List;

/**
 * State is built in a fixed order in onCreate. setContentView comes first, then initialComponents,
 * which sets mContext, then prepareUserInterfaceObjects, which reads mContext for strings and
 * drawables and looks up views that exist only once the layout is inflated. Swapping the last two
 * would throw on the first mContext use.
 */
public class MainActivity extends Activity {
    /**
     * These are the public request codes. The private Actions class repeats the same numbers, and
     * onActivityResult matches on Actions. A value changed here must therefore change there too.
     * For example, startLoginActivity sends Action_SettingsLogin (401), which equals
     * Actions.Login.
     */
    public static final int Action_SettingsLogin = 401;
    public static final int Action_SettingsLogout = 402;
    public static final int Action_DeviceInfo = 403;
    public static final int Action_SetPlayer = 404;
    public static final int Action_SetProfile= 405;
    public static final int Action_Health= 501;
    public static final int Action_SetDevice = 601;
    public static final int Action_QRCode = 701;
    public static final int Action_CoachRecords = 801;
    public static final int Action_GameCenter = 901;
    public static final int Action_Report = 902;
    public static final int Action_Calories = 903;
    public static final int Action_Schedule = 904;
    public static final int Action_Workout = 905;
    public static final int Action_Shop = 906;
    public static final int Action_Purchase = 907;
    public static final int Action_activity_records = 908;
    public static final int Action_Training_report = 909;

    /**
     * The tag strings serve both as view tags and as case labels in onViewTouchedUpInside. Each
     * one joins a literal prefix and a literal suffix, so it stays a compile-time constant, which
     * a String case label requires. The class-path prefix keeps these tags distinct from other
     * view tags.
     */
    private class Tags {
        public class NavigationItem {
            private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.MainActivity.Tags.NavigationItem.";

            /**
             * This tag is given only to the navigation bar's right item.
             */
            public static final String ScanQRCode = Prefix + "ScanQRCode";
        }

        public class MenuItem {
            private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.MainActivity.Tags.MenuItem.";

            public static final String SmartPhysicalInspectionReport = Prefix + "SmartPhysicalInspectionReport";
            public static final String SmartFitnessTrainingReport = Prefix + "SmartFitnessTrainingReport";
            public static final String InteractiveFitness = Prefix + "InteractiveFitness";
            public static final String SmartCoachSelfTestResult = Prefix + "SmartCoachSelfTestResult";
            public static final String Profile = Prefix + "Profile";
            public static final String Account = Prefix + "Account";
            /**
             * No tile is built with the Settings tag and no case handles it, so nothing on this
             * screen produces or acts on it.
             */
            public static final String Settings = Prefix + "Settings";
            public static final String About = Prefix + "About";
        }
    }

    /**
     * Holds one menu tile: its tag and the views found for it. A setter is called only when
     * findViewById found that view, so any view getter returns null when the layout lacks the id.
     */
    private class ScrollViewMenuItem {
        public class CellStyle {
            public static final int SingleCell = 0;
            public static final int DualCell = 1;
        }

        private int mCellStyle = CellStyle.SingleCell;
        private String mTag = null;
        public RelativeLayout mBaseLayout = null;
        private ImageView mBackgroundImageView = null;
        private ImageView mIconImageView = null;
        private TextView mTitleTextView = null;
        private TextView mDescriptionTextView = null;

        public String tag() {
            return mTag;
        }
        public void setTag(String tag) {
            mTag = tag;
        }
        /**
         * Returns false when either side is null, so an item whose tag was never set never
         * matches, not even for a null search. Otherwise it compares with equals rather than
         * identity, so a tag rebuilt from the same text still matches.
         */
        public boolean isEqualToTag(String tag) {
            if (tag == null) {
                return false;
            }
            if (mTag == null) {
                return false;
            }
            if (mTag.equals(tag) == false) {
                return false;
            }
            return true;
        }

        public RelativeLayout baseLayout() {
            return mBaseLayout;
        }
        public void setBaseLayout(RelativeLayout baseLayout) {
            mBaseLayout = baseLayout;
        }

        public ImageView backgroundImageView() {
            return mBackgroundImageView;
        }
        public void setBackgroundImageView(ImageView backgroundImageView) {
            mBackgroundImageView = backgroundImageView;
        }

        public ImageView iconImageView() {
            return mIconImageView;
        }
        public void setIconImageView(ImageView iconImageView) {
            mIconImageView = iconImageView;
        }

        public TextView titleTextView() {
            return mTitleTextView;
        }
        public void setTitleTextView(TextView titleTextView) {
            mTitleTextView = titleTextView;
        }

        public TextView descriptionTextView() {
            return mDescriptionTextView;
        }
        public void setDescriptionTextView(TextView descriptionTextView) {
            mDescriptionTextView = descriptionTextView;
        }
    }

    /**
     * Set to this activity in initialComponents and null until then. Any getString or getDrawable
     * call through it before that point would throw.
     */
    private Context mContext = null;

    /**
     * This private copy of the request codes is what the startActivityForResult calls and the
     * onActivityResult switch use. Keep its values equal to the public Action_ constants, because
     * startLoginActivity uses the public one.
     */
    private class Actions {
        public static final int Login = 401;
        public static final int SettingsLogout = 402;
        public static final int DeviceInfo = 403;
        public static final int SetPlayer = 404;
        public static final int SetProfile= 405;
        public static final int Health= 501;
        public static final int SetDevice = 601;
        public static final int QRCode = 701;
        public static final int CoachRecords = 801;
        public static final int GameCenter = 901;
        public static final int Report = 902;
        public static final int Calories = 903;
        public static final int Schedule = 904;
        public static final int Workout = 905;
        public static final int Shop = 906;
        public static final int Purchase = 907;
        public static final int activity_records = 908;
        public static final int Training_report = 909;
    }

    /**
     * A new SharedAccount is created on each onCreate. updateDeviceInfo reads from it after a scan
     * started by onScanClicked returns.
     */
    public SharedAccount mAccount = null;
    private ArrayList<Fragment> mFragmentsArrayList = null;
    private ToDoListFragment mToDoListFragment = null;
    /**
     * Created in initialComponents and never added to a FragmentManager in this class.
     * onActive2Clicked and onActive3Clicked read its current index from it.
     */
    private GymFragment mGymFragment = null;
    private SmartMotionFragment mSmartMotionFragment = null;
    private ProfileFragment mProfileFragment = null;
    private NotificationFragment mNotificationFragment;

    private TextView mNavigationTitleTextView = null;
    private ImageView mNavigationTitleImageView = null;
    private RelativeLayout mNavigationRightItemLayout = null;
    private ImageView mNavigationRightItemIconImageView = null;

    private View.OnTouchListener mViewOnTouchListener = null;
    /**
     * Filled in tile order by prepareUserInterfaceObjects. The pre-draw listeners search it by
     * tag, and they fire only after every tile has been appended.
     */
    private ArrayList<ScrollViewMenuItem> mScrollViewMenuItemArrayList = null;

    private BottomBar mBottomBar = null;

    private NonSwipeableViewPager mVp;
    private FloatingActionButton mFloatingActionButton;
    private VpAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the view lookups. findViewById returns null until the layout is
        // inflated, and the null checks would then silently skip every tile.
        setContentView(R.layout.main_activity);

        initialComponents();
        prepareUserInterfaceObjects();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // This runs on every return to the screen, including back from LoginActivity. So while
        // SharedAccount still reports no login, the login screen opens again.
        super.onResume();

        // Set here rather than once in onCreate, so the colour is applied again each time this
        // screen comes to the front.
        UserInterfaceUtility.setStatusBarBackgroundColor(MainActivity.this,
                mContext.getColor(R.color.navigation_bar_background_color));
        if (shouldDisplayLoginActivity() == true) {
            startLoginActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private Dialog dialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing this activity. The
        // activity stays alive, and the next launch resumes it through onResume and its login
        // check. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initialComponents() {
        // Must be set before prepareUserInterfaceObjects runs, because every string and drawable
        // there is fetched through this field.
        mContext = this;

        mAccount = new SharedAccount();

        // Called once for each creation of this activity, before any tile is built.
        AppController.getInstance().generateBundleId();

        mFragmentsArrayList = new ArrayList<Fragment>();
        // This screen shows no gym pages, so the gym handlers read the first page's index.
        mGymFragment = new GymFragment();
    }

    /**
     * For each tile it tags the base layout, attaches the shared press listener, fills whichever
     * child views exist, and appends the record to mScrollViewMenuItemArrayList. A missing view id
     * only leaves that field null. The first four tiles also get a pre-draw listener that sizes
     * the tile from a drawable's aspect ratio; the last three keep the height set in the layout.
     */
    private void prepareUserInterfaceObjects() {
        // One listener serves the navigation button and every tile. It dims the pressed view to
        // half opacity on ACTION_DOWN and restores full opacity on cancel, outside or up, so a
        // press always ends undimmed.
        mViewOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // ACTION_MOVE is not handled. A finger that slides off keeps the view dimmed until
                // the gesture ends with up or cancel.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setAlpha(0.5f);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        view.setAlpha(1.0f);
                        break;

                    case MotionEvent.ACTION_UP:
                        view.setAlpha(1.0f);

                        // Only a lift that UserInterfaceUtility.isTouchedUpInside accepts triggers
                        // an action. The cast to String holds because every view given this
                        // listener was first tagged with a Tags string.
                        if (UserInterfaceUtility.isTouchedUpInside(view, event) == true) {
                            onViewTouchedUpInside((String) view.getTag());
                        }
                        break;
                }

                // Returning true for every event, ACTION_DOWN included, claims the gesture.
                // Android then keeps delivering its later events here, which is how ACTION_UP
                // arrives. It also means onTouchEvent is skipped, so these views get no click
                // handling of their own.
                return true;
            }
        };

        mNavigationTitleTextView = (TextView) findViewById(R.id.navigation_bar_content_title_text_view);
        if (mNavigationTitleTextView != null) {
            // The title is set in code, overriding any text the layout gives this view.
            mNavigationTitleTextView.setText(mContext.getString(R.string.app_name));
        }

        mNavigationTitleImageView = (ImageView) findViewById(R.id.navigation_bar_content_title_image_view);

        mNavigationRightItemLayout = (RelativeLayout) findViewById(R.id.navigation_bar_content_right_item_layout);
        if (mNavigationRightItemLayout != null) {
            // The ScanQRCode tag routes a lift here to startQRCodeScannerActivity. That uses plain
            // startActivity with no request code, so this scan never reaches the QRCode branch of
            // onActivityResult.
            mNavigationRightItemLayout.setTag(Tags.NavigationItem.ScanQRCode);
            if (mViewOnTouchListener != null) {
                mNavigationRightItemLayout.setOnTouchListener(mViewOnTouchListener);
            }
        }

        mNavigationRightItemIconImageView = (ImageView) findViewById(R.id.navigation_bar_content_right_item_icon_image_view);
        if (mNavigationRightItemIconImageView != null) {
            mNavigationRightItemIconImageView.setImageDrawable(mContext.getDrawable(R.drawable.navigation_icon_scan));
        }

        /* Scroll View Menu Items */
        mScrollViewMenuItemArrayList = new ArrayList<ScrollViewMenuItem>();

        // Every tile block follows the same order: new item, tag, base layout, background, icon,
        // title, description, then append. The item must be in the list before the first frame so
        // its pre-draw listener can find it by tag.
        ScrollViewMenuItem scrollViewMenuItem = new ScrollViewMenuItem();
        scrollViewMenuItem.setTag(Tags.MenuItem.SmartPhysicalInspectionReport);

        RelativeLayout smartPhysicalInspectionReportBaseLayout = (RelativeLayout) findViewById(
                R.id.main_activity_scroll_view_content_smart_physical_inspection_report_layout);
        if (smartPhysicalInspectionReportBaseLayout != null) {
            // The view tag is what the touch listener passes on. It must equal the item's tag for
            // onViewTouchedUpInside to route the press.
            smartPhysicalInspectionReportBaseLayout.setTag(scrollViewMenuItem.tag());
            if (mViewOnTouchListener != null) {
                smartPhysicalInspectionReportBaseLayout.setOnTouchListener(mViewOnTouchListener);
            }

            ViewTreeObserver viewTreeObserver = smartPhysicalInspectionReportBaseLayout.getViewTreeObserver();
            if (viewTreeObserver != null) {
                // Runs just before the first frame, once the layout has a measured width. It sets
                // the tile's height so the tile takes the shape of the drawable shown in its
                // background view.
                viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Looks the item up by tag because the enclosing local is reassigned for
                        // each later tile. That local is therefore not effectively final, and Java
                        // would not let this anonymous class capture it.
                        ScrollViewMenuItem scrollViewMenuItem = findScrollViewMenuItemByTag(Tags.MenuItem.SmartPhysicalInspectionReport);
                        if (scrollViewMenuItem != null) {
                            RelativeLayout relativeLayout = scrollViewMenuItem.baseLayout();
                            if (relativeLayout != null) {
                                ViewTreeObserver viewTreeObserver = relativeLayout.getViewTreeObserver();
                                if (viewTreeObserver != null) {
                                    // Removed first so the sizing runs once. setLayoutParams below
                                    // requests another layout, and a listener left in place would
                                    // recompute before every frame.
                                    viewTreeObserver.removeOnPreDrawListener(this);
                                }

                                ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
                                if (layoutParams != null) {
                                    Drawable bitmapDrawable = mContext.getDrawable(R.drawable.mainpage_report);
                                    if (bitmapDrawable != null) {
                                        // Height is measured width × intrinsic height ÷ intrinsic
                                        // width, in int arithmetic, and truncates. For example,
                                        // width 1080 and a 750×400 drawable give 1080×400 =
                                        // 432000, and 432000 ÷ 750 = 576. This assumes the
                                        // drawable reports a positive intrinsic width and height.
                                        int layoutHeight = relativeLayout.getMeasuredWidth() *
                                                bitmapDrawable.getIntrinsicHeight() /
                                                bitmapDrawable.getIntrinsicWidth();

                                        layoutParams.height = layoutHeight;
                                    }

                                    // Applied even when the drawable is missing, so a layout pass
                                    // is still requested with the height left as it was.
                                    relativeLayout.setLayoutParams(layoutParams);
                                }
                            }
                        }
                        // True lets the current frame draw. The new height takes effect in the
                        // layout pass that setLayoutParams requested.
                        return true;
                    }
                });
            }

            // The base layout is stored only when it was found. The pre-draw listener is
            // registered only in that case too, so the listener always sees the layout it was
            // attached to.
            scrollViewMenuItem.setBaseLayout(smartPhysicalInspectionReportBaseLayout);
        }

        ImageView smartPhysicalInspectionReportBackgroundImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_smart_physical_inspection_report_background_image_view);
        if (smartPhysicalInspectionReportBackgroundImageView != null) {
            // Uses the same drawable as the ratio above, so the resized tile height fits this
            // image without letterboxing from the layout.
            smartPhysicalInspectionReportBackgroundImageView.setImageDrawable(mContext.getDrawable(R.drawable.mainpage_report));
            scrollViewMenuItem.setBackgroundImageView(smartPhysicalInspectionReportBackgroundImageView);
        }

        ImageView smartPhysicalInspectionReportIconImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_smart_physical_inspection_report_icon_image_view);
        if (smartPhysicalInspectionReportIconImageView != null) {
            scrollViewMenuItem.setIconImageView(smartPhysicalInspectionReportIconImageView);
        }

        TextView smartPhysicalInspectionReportTitleTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_smart_physical_inspection_report_title_text_view);
        if (smartPhysicalInspectionReportTitleTextView != null) {
            smartPhysicalInspectionReportTitleTextView.setText(mContext.getString(R.string.smart_physical_inspection_report));
            scrollViewMenuItem.setTitleTextView(smartPhysicalInspectionReportTitleTextView);
        }

        TextView smartPhysicalInspectionReportDescriptionTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_smart_physical_inspection_report_description_text_view);
        if (smartPhysicalInspectionReportDescriptionTextView != null) {
            scrollViewMenuItem.setDescriptionTextView(smartPhysicalInspectionReportDescriptionTextView);
        }

        if (mScrollViewMenuItemArrayList != null) {
            mScrollViewMenuItemArrayList.add(scrollViewMenuItem);
        }

        /* Scroll View Menu Items */
        scrollViewMenuItem = new ScrollViewMenuItem();
        // This second tile repeats the first tile's steps. Its tag and view ids differ, and it
        // uses mainpage_report2 both for the ratio and as the background image.
        scrollViewMenuItem.setTag(Tags.MenuItem.SmartFitnessTrainingReport);

        RelativeLayout smartFitnessTrainingReportBaseLayout = (RelativeLayout) findViewById(
                R.id.main_activity_scroll_view_content_smart_fitness_training_report_layout);
        if (smartFitnessTrainingReportBaseLayout != null) {
            smartFitnessTrainingReportBaseLayout.setTag(scrollViewMenuItem.tag());
            if (mViewOnTouchListener != null) {
                smartFitnessTrainingReportBaseLayout.setOnTouchListener(mViewOnTouchListener);
            }

            ViewTreeObserver viewTreeObserver = smartFitnessTrainingReportBaseLayout.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ScrollViewMenuItem scrollViewMenuItem = findScrollViewMenuItemByTag(Tags.MenuItem.SmartFitnessTrainingReport);
                        if (scrollViewMenuItem != null) {
                            RelativeLayout relativeLayout = scrollViewMenuItem.baseLayout();
                            if (relativeLayout != null) {
                                ViewTreeObserver viewTreeObserver = relativeLayout.getViewTreeObserver();
                                if (viewTreeObserver != null) {
                                    viewTreeObserver.removeOnPreDrawListener(this);
                                }

                                ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
                                if (layoutParams != null) {
                                    // Must stay the same drawable as the background set below, or
                                    // the computed height will not match the image shown.
                                    Drawable bitmapDrawable = mContext.getDrawable(R.drawable.mainpage_report2);
                                    if (bitmapDrawable != null) {
                                        int layoutHeight = relativeLayout.getMeasuredWidth() *
                                                bitmapDrawable.getIntrinsicHeight() /
                                                bitmapDrawable.getIntrinsicWidth();

                                        layoutParams.height = layoutHeight;
                                    }

                                    relativeLayout.setLayoutParams(layoutParams);
                                }
                            }
                        }
                        return true;
                    }
                });
            }

            scrollViewMenuItem.setBaseLayout(smartFitnessTrainingReportBaseLayout);
        }

        ImageView smartFitnessTrainingReportBackgroundImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_smart_fitness_training_report_background_image_view);
        if (smartFitnessTrainingReportBackgroundImageView != null) {
            smartFitnessTrainingReportBackgroundImageView.setImageDrawable(mContext.getDrawable(R.drawable.mainpage_report2));
            scrollViewMenuItem.setBackgroundImageView(smartFitnessTrainingReportBackgroundImageView);
        }

        ImageView smartFitnessTrainingReportIconImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_smart_fitness_training_report_icon_image_view);
        if (smartFitnessTrainingReportIconImageView != null) {
            scrollViewMenuItem.setIconImageView(smartFitnessTrainingReportIconImageView);
        }

        TextView smartFitnessTrainingReportTitleTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_smart_fitness_training_report_title_text_view);
        if (smartFitnessTrainingReportTitleTextView != null) {
            smartFitnessTrainingReportTitleTextView.setText(mContext.getString(R.string.smart_fitness_training_report));
            scrollViewMenuItem.setTitleTextView(smartFitnessTrainingReportTitleTextView);
        }

        TextView smartFitnessTrainingReportDescriptionTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_smart_fitness_training_report_description_text_view);
        if (smartFitnessTrainingReportDescriptionTextView != null) {
            scrollViewMenuItem.setDescriptionTextView(smartFitnessTrainingReportDescriptionTextView);
        }

        if (mScrollViewMenuItemArrayList != null) {
            mScrollViewMenuItemArrayList.add(scrollViewMenuItem);
        }

        /* Scroll View Menu Items */
        scrollViewMenuItem = new ScrollViewMenuItem();
        // The third tile sizes itself from mainpage_video, the same image its background view
        // shows.
        scrollViewMenuItem.setTag(Tags.MenuItem.InteractiveFitness);

        RelativeLayout interactiveFitnessBaseLayout = (RelativeLayout) findViewById(
                R.id.main_activity_scroll_view_content_interactive_fitness_layout);
        if (interactiveFitnessBaseLayout != null) {
            interactiveFitnessBaseLayout.setTag(scrollViewMenuItem.tag());
            if (mViewOnTouchListener != null) {
                interactiveFitnessBaseLayout.setOnTouchListener(mViewOnTouchListener);
            }

            ViewTreeObserver viewTreeObserver = interactiveFitnessBaseLayout.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ScrollViewMenuItem scrollViewMenuItem = findScrollViewMenuItemByTag(Tags.MenuItem.InteractiveFitness);
                        if (scrollViewMenuItem != null) {
                            RelativeLayout relativeLayout = scrollViewMenuItem.baseLayout();
                            if (relativeLayout != null) {
                                ViewTreeObserver viewTreeObserver = relativeLayout.getViewTreeObserver();
                                if (viewTreeObserver != null) {
                                    viewTreeObserver.removeOnPreDrawListener(this);
                                }

                                ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
                                if (layoutParams != null) {
                                    Drawable bitmapDrawable = mContext.getDrawable(R.drawable.mainpage_video);
                                    if (bitmapDrawable != null) {
                                        int layoutHeight = relativeLayout.getMeasuredWidth() *
                                                bitmapDrawable.getIntrinsicHeight() /
                                                bitmapDrawable.getIntrinsicWidth();

                                        layoutParams.height = layoutHeight;
                                    }

                                    relativeLayout.setLayoutParams(layoutParams);
                                }
                            }
                        }
                        return true;
                    }
                });
            }

            scrollViewMenuItem.setBaseLayout(interactiveFitnessBaseLayout);
        }

        ImageView interactiveFitnessBackgroundImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_interactive_fitness_background_image_view);
        if (interactiveFitnessBackgroundImageView != null) {
            interactiveFitnessBackgroundImageView.setImageDrawable(mContext.getDrawable(R.drawable.mainpage_video));
            scrollViewMenuItem.setBackgroundImageView(interactiveFitnessBackgroundImageView);
        }

        ImageView interactiveFitnessIconImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_interactive_fitness_icon_image_view);
        if (interactiveFitnessIconImageView != null) {
            scrollViewMenuItem.setIconImageView(interactiveFitnessIconImageView);
        }

        TextView interactiveFitnessTitleTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_interactive_fitness_title_text_view);
        if (interactiveFitnessTitleTextView != null) {
            interactiveFitnessTitleTextView.setText(mContext.getString(R.string.interactive_fitness));
            scrollViewMenuItem.setTitleTextView(interactiveFitnessTitleTextView);
        }

        TextView interactiveFitnessDescriptionTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_interactive_fitness_description_text_view);
        if (interactiveFitnessDescriptionTextView != null) {
            scrollViewMenuItem.setDescriptionTextView(interactiveFitnessDescriptionTextView);
        }

        if (mScrollViewMenuItemArrayList != null) {
            mScrollViewMenuItemArrayList.add(scrollViewMenuItem);
        }

        /* Scroll View Menu Items */
        scrollViewMenuItem = new ScrollViewMenuItem();
        // The self-test tile uses item_focus as a view background plus a separate icon, instead of
        // a full background image like the three tiles above.
        scrollViewMenuItem.setTag(Tags.MenuItem.SmartCoachSelfTestResult);

        RelativeLayout smartCoachSelfTestResultBaseLayout = (RelativeLayout) findViewById(
                R.id.main_activity_scroll_view_content_smart_coach_self_test_result_layout);
        if (smartCoachSelfTestResultBaseLayout != null) {
            smartCoachSelfTestResultBaseLayout.setTag(scrollViewMenuItem.tag());
            if (mViewOnTouchListener != null) {
                smartCoachSelfTestResultBaseLayout.setOnTouchListener(mViewOnTouchListener);
            }

            ViewTreeObserver viewTreeObserver = smartCoachSelfTestResultBaseLayout.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ScrollViewMenuItem scrollViewMenuItem = findScrollViewMenuItemByTag(Tags.MenuItem.InteractiveFitness);
                        if (scrollViewMenuItem != null) {
                            RelativeLayout relativeLayout = scrollViewMenuItem.baseLayout();
                            if (relativeLayout != null) {
                                ViewTreeObserver viewTreeObserver = relativeLayout.getViewTreeObserver();
                                if (viewTreeObserver != null) {
                                    viewTreeObserver.removeOnPreDrawListener(this);
                                }

                                ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
                                if (layoutParams != null) {
                                    Drawable bitmapDrawable = mContext.getDrawable(R.drawable.mainpage_video);
                                    if (bitmapDrawable != null) {
                                        int layoutHeight = relativeLayout.getMeasuredWidth() *
                                                bitmapDrawable.getIntrinsicHeight() /
                                                bitmapDrawable.getIntrinsicWidth();

                                        layoutParams.height = layoutHeight;
                                    }

                                    relativeLayout.setLayoutParams(layoutParams);
                                }
                            }
                        }
                        return true;
                    }
                });
            }

            scrollViewMenuItem.setBaseLayout(smartCoachSelfTestResultBaseLayout);
        }

        ImageView smartCoachSelfTestResultBackgroundImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_smart_coach_self_test_result_background_image_view);
        if (smartCoachSelfTestResultBackgroundImageView != null) {
            smartCoachSelfTestResultBackgroundImageView.setBackground(mContext.getDrawable(R.drawable.item_focus));
            scrollViewMenuItem.setBackgroundImageView(smartCoachSelfTestResultBackgroundImageView);
        }

        ImageView smartCoachSelfTestResultIconImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_smart_coach_self_test_result_icon_image_view);
        if (smartCoachSelfTestResultIconImageView != null) {
            smartCoachSelfTestResultIconImageView.setImageDrawable(mContext.getDrawable(R.drawable.icon_selftesting));
            scrollViewMenuItem.setIconImageView(smartCoachSelfTestResultIconImageView);
        }

        TextView smartCoachSelfTestResultTitleTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_smart_coach_self_test_result_title_text_view);
        if (smartCoachSelfTestResultTitleTextView != null) {
            smartCoachSelfTestResultTitleTextView.setText(mContext.getString(R.string.smart_coach_self_test_result));
            scrollViewMenuItem.setTitleTextView(smartCoachSelfTestResultTitleTextView);
        }

        TextView smartCoachSelfTestResultDescriptionTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_smart_coach_self_test_result_description_text_view);
        if (smartCoachSelfTestResultDescriptionTextView != null) {
            scrollViewMenuItem.setDescriptionTextView(smartCoachSelfTestResultDescriptionTextView);
        }

        if (mScrollViewMenuItemArrayList != null) {
            mScrollViewMenuItemArrayList.add(scrollViewMenuItem);
        }

        /* Scroll View Menu Items */
        scrollViewMenuItem = new ScrollViewMenuItem();
        // The Profile, Account and About tiles register no pre-draw listener, so their heights
        // come from the layout file as written.
        scrollViewMenuItem.setTag(Tags.MenuItem.Profile);

        RelativeLayout profileBaseLayout = (RelativeLayout) findViewById(
                R.id.main_activity_scroll_view_content_profile_layout);
        if (profileBaseLayout != null) {
            profileBaseLayout.setTag(scrollViewMenuItem.tag());
            if (mViewOnTouchListener != null) {
                profileBaseLayout.setOnTouchListener(mViewOnTouchListener);
            }

            scrollViewMenuItem.setBaseLayout(profileBaseLayout);
        }

        ImageView profileBackgroundImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_profile_background_image_view);
        if (profileBackgroundImageView != null) {
            // setBackground sets the view's background, not its image content, leaving the
            // ImageView's own image slot empty here.
            profileBackgroundImageView.setBackground(mContext.getDrawable(R.drawable.item_focus));
            scrollViewMenuItem.setBackgroundImageView(profileBackgroundImageView);
        }

        ImageView profileIconImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_profile_icon_image_view);
        if (profileIconImageView != null) {
            profileIconImageView.setImageDrawable(mContext.getDrawable(R.drawable.icon_schedule));
            scrollViewMenuItem.setIconImageView(profileIconImageView);
        }

        TextView profileTitleTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_profile_title_text_view);
        if (profileTitleTextView != null) {
            profileTitleTextView.setText(mContext.getString(R.string.profile));
            scrollViewMenuItem.setTitleTextView(profileTitleTextView);
        }

        TextView profileDescriptionTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_profile_description_text_view);
        if (profileDescriptionTextView != null) {
            scrollViewMenuItem.setDescriptionTextView(profileDescriptionTextView);
        }

        if (mScrollViewMenuItemArrayList != null) {
            mScrollViewMenuItemArrayList.add(scrollViewMenuItem);
        }

        /* Scroll View Menu Items */
        scrollViewMenuItem = new ScrollViewMenuItem();
        // The Account tile follows the same pattern as Profile, with tab_personalcenter as its
        // icon.
        scrollViewMenuItem.setTag(Tags.MenuItem.Account);

        RelativeLayout accountBaseLayout = (RelativeLayout) findViewById(
                R.id.main_activity_scroll_view_content_account_layout);
        if (accountBaseLayout != null) {
            accountBaseLayout.setTag(scrollViewMenuItem.tag());
            if (mViewOnTouchListener != null) {
                accountBaseLayout.setOnTouchListener(mViewOnTouchListener);
            }

            scrollViewMenuItem.setBaseLayout(accountBaseLayout);
        }

        ImageView accountBackgroundImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_account_background_image_view);
        if (accountBackgroundImageView != null) {
            accountBackgroundImageView.setBackground(mContext.getDrawable(R.drawable.item_focus));
            scrollViewMenuItem.setBackgroundImageView(accountBackgroundImageView);
        }

        ImageView accountIconImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_account_icon_image_view);
        if (accountIconImageView != null) {
            accountIconImageView.setImageDrawable(mContext.getDrawable(R.drawable.tab_personalcenter));
            scrollViewMenuItem.setIconImageView(accountIconImageView);
        }

        TextView accountTitleTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_account_title_text_view);
        if (accountTitleTextView != null) {
            accountTitleTextView.setText(mContext.getString(R.string.account));
            scrollViewMenuItem.setTitleTextView(accountTitleTextView);
        }

        TextView accountDescriptionTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_account_description_text_view);
        if (accountDescriptionTextView != null) {
            scrollViewMenuItem.setDescriptionTextView(accountDescriptionTextView);
        }

        if (mScrollViewMenuItemArrayList != null) {
            mScrollViewMenuItemArrayList.add(scrollViewMenuItem);
        }

        /* Scroll View Menu Items */
        scrollViewMenuItem = new ScrollViewMenuItem();
        // The About tile is the last one appended, so it sits at the end of
        // mScrollViewMenuItemArrayList.
        scrollViewMenuItem.setTag(Tags.MenuItem.About);

        RelativeLayout aboutBaseLayout = (RelativeLayout) findViewById(
                R.id.main_activity_scroll_view_content_about_layout);
        if (aboutBaseLayout != null) {
            aboutBaseLayout.setTag(scrollViewMenuItem.tag());
            if (mViewOnTouchListener != null) {
                aboutBaseLayout.setOnTouchListener(mViewOnTouchListener);
            }

            scrollViewMenuItem.setBaseLayout(aboutBaseLayout);
        }

        ImageView aboutBackgroundImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_about_background_image_view);
        if (aboutBackgroundImageView != null) {
            aboutBackgroundImageView.setBackground(mContext.getDrawable(R.drawable.item_focus));
            scrollViewMenuItem.setBackgroundImageView(aboutBackgroundImageView);
        }

        ImageView aboutIconImageView = (ImageView) findViewById(
                R.id.main_activity_scroll_view_content_about_icon_image_view);
        if (aboutIconImageView != null) {
            aboutIconImageView.setImageDrawable(mContext.getDrawable(R.drawable.icon_about));
            scrollViewMenuItem.setIconImageView(aboutIconImageView);
        }

        TextView aboutTitleTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_about_title_text_view);
        if (aboutTitleTextView != null) {
            aboutTitleTextView.setText(mContext.getString(R.string.about));
            scrollViewMenuItem.setTitleTextView(aboutTitleTextView);
        }

        TextView aboutDescriptionTextView = (TextView) findViewById(
                R.id.main_activity_scroll_view_content_about_description_text_view);
        if (aboutDescriptionTextView != null) {
            scrollViewMenuItem.setDescriptionTextView(aboutDescriptionTextView);
        }

        if (mScrollViewMenuItemArrayList != null) {
            mScrollViewMenuItemArrayList.add(scrollViewMenuItem);
        }
    }

    /**
     * A linear scan that returns the first item whose tag equals the argument. Null entries are
     * skipped, and the candidate is reset to null after each mismatch, so a search with no match
     * returns null rather than the last item. With duplicate tags the earliest item wins. A null
     * or empty list also gives null.
     */
    private ScrollViewMenuItem findScrollViewMenuItemByTag(String tag) {
        ScrollViewMenuItem scrollViewMenuItem = null;

        if (mScrollViewMenuItemArrayList != null) {
            if (mScrollViewMenuItemArrayList.size() > 0) {
                for (int index = 0; index < mScrollViewMenuItemArrayList.size(); ++index) {
                    scrollViewMenuItem = mScrollViewMenuItemArrayList.get(index);
                    if (scrollViewMenuItem == null) {
                        continue;
                    }

                    if (scrollViewMenuItem.isEqualToTag(tag) == true) {
                        break;
                    }

                    scrollViewMenuItem = null;
                }
            }
        }

        return scrollViewMenuItem;
    }

    private void onViewTouchedUpInside(String tag) {
        // Must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (tag == null) return;
        // Every routed lift is logged at error level under the tag R.
        Log.e("R", "onViewTouchedUpInside = " + tag);

        // Each known tag opens one screen with plain startActivity, so none of these routes
        // reaches onActivityResult or the ad countdown. Tags with no case, such as Settings, do
        // nothing.
        switch (tag) {
            case Tags.NavigationItem.ScanQRCode: {
                startQRCodeScannerActivity();
                break;
            }

            case Tags.MenuItem.SmartPhysicalInspectionReport: {
                startSmartPhysicalInspectionReportActivity();
                break;
            }

            case Tags.MenuItem.SmartFitnessTrainingReport: {
                startSmartFitnessTrainingReportActivity();
                break;
            }

            case Tags.MenuItem.SmartCoachSelfTestResult: {
                startSmartCoachSelfTestResultActivity();
                break;
            }

            case Tags.MenuItem.InteractiveFitness: {
                startInteractiveFitnessActivity();
                break;
            }

            case Tags.MenuItem.Profile: {
                startProfileActivity();
                break;
            }

            case Tags.MenuItem.Account: {
                startAccountActivity();
                break;
            }

            case Tags.MenuItem.About: {
                startAboutActivity();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two independent switches run on every result. The first handles Actions codes; the
        // second checks only the scanner's IntentIntegrator.REQUEST_CODE.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case Actions.SetPlayer: {
                break;
            }
            case Actions.SetProfile: {
                // When MyActivity, started by onSettingProfileClicked, returns RESULT_OK, login
                // opens and finish() closes this screen. The 401 login result then cannot come
                // back to this instance. Any other result leaves the screen as it is.
                if (resultCode == RESULT_OK) {
                    startLoginActivity();
                    finish();
                }
                break;
            }
            case Actions.QRCode: {
                // Only scans started through onScanClicked carry this code. The navigation-bar
                // scan uses plain startActivity and never gets here.
                updateDeviceInfo();
                break;
            }
            // Returns from these screens may show the ad. onGameCenterClicked, onReportClicked,
            // onTrainingReportClicked, onShopClicked and onScheduleClicked use codes from this
            // list. So do the three gym handlers, which all send Actions.Report.
            case Actions.Health:
            case Actions.CoachRecords:
            case Actions.GameCenter:
            case Actions.Report:
            case Actions.Calories:
            case Actions.Schedule:
            case Actions.Workout:
            case Actions.Shop:
            case Actions.Training_report: {
                // KEY_AD_TIMES is a countdown that defaults to 0. While it is nonzero, one ad is
                // shown per return and the stored value drops by one. For example, a value of 3
                // gives ads on the next three returns (3 to 2 to 1 to 0), after which no more
                // appear.
                long ad = Prefs.getPreferenceLong(AppController.getInstance(), "KEY_AD_TIMES", 0L);
                if (ad != 0) {
                    openAd();
                    // The pre-decrement stores the reduced value, not the value just read.
                    Prefs.savePreference(AppController.getInstance(), "KEY_AD_TIMES", --ad);
                }
            }
            // The ad block has no break of its own and falls into these labels, which only break.
            // activity_records, sent by onCoachRecordsClicked, and SetDevice therefore show no ad.
            case Actions.activity_records:
            case Actions.SetDevice:
            default:
                break;
        }

        switch (requestCode) {
            // Scanner result request code
            case IntentIntegrator.REQUEST_CODE: {
                // The scanner's result intent is handed to IntentIntegrator for parsing.
                IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Called only from the QRCode branch of onActivityResult, once a scan started by onScanClicked
     * returns.
     */
    private void updateDeviceInfo() {
        if (mAccount != null) {
            mAccount.getLoginDeviceID();
            mAccount.getPlayerID();
        }
    }

    /**
     * Pages come straight from the list passed to the constructor, which is stored by reference.
     * Later changes to that list change what getCount and getItem report, and an index outside 0
     * to size−1 throws from List.get.
     */
    private static class VpAdapter extends FragmentPagerAdapter {

        private List<Fragment> data;

        public VpAdapter(FragmentManager fm, List<Fragment> data) {
            super(fm);
            this.data = data;
        }

        @Override
        public Fragment getItem(int i) {
            return data.get(i);
        }

        @Override
        public int getCount() {
            return data.size();
        }

    }


    /**
     * The handlers below are public and take one View, the signature an android:onClick layout
     * attribute requires. CLEAR_TOP with SINGLE_TOP reuses an existing GameCenterActivity in the
     * task, clearing anything above it, instead of stacking a new copy. The GameCenter code makes
     * its return count toward the ad countdown.
     */
    public void onGameCenterClicked(View view) {
        Intent intent = new Intent(MainActivity.this, GameCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, Actions.GameCenter);
    }

    /**
     * The physical-inspection tile opens this same screen, but only this route sends a request
     * code and can lead to the ad.
     */
    public void onReportClicked(View view) {
        Intent intent = new Intent(MainActivity.this, ComprehensiveReportListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, Actions.Report);
    }

    /**
     * The fitness-training tile opens ExeReportListActivity too, but without a request code. Only
     * this route's return is checked for the ad.
     */
    public void onTrainingReportClicked(View view) {
        Intent intent = new Intent(MainActivity.this, ExeReportListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, Actions.Training_report);
    }

    /**
     * A return from the shop screen comes back under Actions.Shop and goes through the ad
     * countdown.
     */
    public void onShopClicked(View view) {
        Intent intent = new Intent(MainActivity.this, GoodsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, Actions.Shop);
    }

    /**
     * A return under Actions.Schedule also goes through the ad countdown in onActivityResult.
     */
    public void onScheduleClicked(View view) {
        Intent intent = new Intent(MainActivity.this, ScheduleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, Actions.Schedule);
    }

    /**
     * Sends activity_records rather than CoachRecords, so returning from NewCoachRecordsActivity
     * never triggers the ad. The self-test tile opens the same screen with no request code.
     */
    public void onCoachRecordsClicked(View view) {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, NewCoachRecordsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, Actions.activity_records);
    }

    public void onGyroLiveClicked(View view) {
    }

    public void onActive1Clicked(View view) {
    }

    public void onActive5Clicked(View view) {
    }

    /**
     * Unlike the navigation-bar scan button, this route sends Actions.QRCode, so its return calls
     * updateDeviceInfo.
     */
    public void onScanClicked(View view) {
        Intent intent = new Intent(MainActivity.this, QRCodeScannerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, Actions.QRCode);
    }

    /**
     * The result is handled under SetProfile: RESULT_OK from MyActivity sends the user to login
     * and closes this screen.
     */
    public void onSettingProfileClicked(View view) {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, MyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, Actions.SetProfile);
    }

    /**
     * Sends GymActivity a Bundle under BUNDLE_ID holding TAG_INDEX, read from mGymFragment, and
     * TAG_TAB. onActive3Clicked differs only in TAG_TAB being 1 instead of 2. Both send
     * Actions.Report, so their returns share the ad countdown with the report screen.
     */
    public void onActive2Clicked(View view) {
        int visi_pag;
        visi_pag = mGymFragment.getCurrentIndex();

        final Intent i = new Intent(MainActivity.this, GymActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TAG_INDEX", visi_pag);//要跳转的index
        bundle.putInt("TAG_TAB", 2);//要跳转的tab
        i.putExtra("BUNDLE_ID", bundle);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(i, Actions.Report);
    }

    public void onActive3Clicked(View view) {
        int visi_pag;
        visi_pag = mGymFragment.getCurrentIndex();

        final Intent i = new Intent(MainActivity.this, GymActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TAG_INDEX", visi_pag);//要跳转的index
        bundle.putInt("TAG_TAB", 1);//要跳转的tab
        i.putExtra("BUNDLE_ID", bundle);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(i, Actions.Report);
    }

    /**
     * GymClassListActivity also returns under Actions.Report, so coming back from it can show the
     * ad as well.
     */
    public void onActive4Clicked(View view) {
        Intent intent = new Intent(MainActivity.this, GymClassListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, Actions.Report);
    }

    /**
     * Builds a new dialog on each call and stores it in the dialog field. Both click handlers
     * dismiss whatever that field holds when they are tapped.
     */
    private void openAd() {
        dialog = new Dialog(this, R.style.selectorDialog);
        dialog.setContentView(R.layout.dialog_ad);
        final ImageView imvBack = dialog.findViewById(R.id.imvBack);
        final ImageView imvAd = dialog.findViewById(R.id.imvAd);

        // Math.random() lies in [0,1), so multiplying by 3 and truncating gives 0, 1 or 2 with
        // equal chance. For example, 0.7 becomes 2.1, truncates to 2, and picks ad3. No other
        // value reaches the switch.
        int temp = (int) (Math.random() * 3);
        switch (temp) {
            case 0:
                imvAd.setImageResource(R.drawable.ad1);
                break;
            case 1:
                imvAd.setImageResource(R.drawable.ad2);
                break;
            case 2:
                imvAd.setImageResource(R.drawable.ad3);
                break;
            default:
                break;
        }

        // The back image only closes the dialog. The KEY_AD_TIMES counter was already lowered by
        // the caller, so closing costs nothing further.
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        imvAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the ad opens its link with ACTION_VIEW, so whichever app handles web
                // links shows it, and then closes the dialog.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example/"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });


        // Dim the window behind the dialog
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // A dimAmount of 0.8 darkens the window behind the dialog strongly. Touching outside the
        // dialog cancels it, with the same effect as the back image.
        params.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * True when SharedAccount's static check reports no login. onResume calls this on every
     * resume.
     */
    private boolean shouldDisplayLoginActivity() {
        boolean isLoggedIn = SharedAccount.isLoggedIn();
        return !isLoggedIn;
    }

    /**
     * The tile routes start screens with plain startActivity, with no flags and no request code,
     * so nothing comes back to onActivityResult from them.
     */
    private void startSmartPhysicalInspectionReportActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, ComprehensiveReportListActivity.class);
        startActivity(intent);
    }

    private void startSmartFitnessTrainingReportActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, ExeReportListActivity.class);
        startActivity(intent);
    }

    private void startSmartCoachSelfTestResultActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, NewCoachRecordsActivity.class);
        startActivity(intent);
    }

    private void startInteractiveFitnessActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, VideoCenterActivity.class);
        startActivity(intent);
    }


    /**
     * The Profile tile opens SettingProfileActivity, while onSettingProfileClicked opens
     * MyActivity with a request code. The two profile routes therefore behave differently on
     * return.
     */
    private void startProfileActivity() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, SettingProfileActivity.class);
        startActivity(intent);
    }

    private void startAccountActivity() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, AccountActivity.class);
        startActivity(intent);
    }

    private void startAboutActivity() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * Used only by the navigation-bar scan button. Its return is not seen by onActivityResult,
     * unlike onScanClicked.
     */
    private void startQRCodeScannerActivity() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, QRCodeScannerActivity.class);
        startActivity(intent);
    }

    /**
     * runOnUiThread runs the launch at once when called on the UI thread and posts it otherwise,
     * so callers on other threads can use this. Called from onResume and after a SetProfile
     * success. Its request code, 401, has no case in onActivityResult, so the login result falls
     * to default and is ignored.
     */
    public void startLoginActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, LoginActivity.class);
                startActivityForResult(intent, Action_SettingsLogin);
            }
        });
    }

}
