/*
 * Right-hand slide-in menu that lists video categories from the local database and reports the one
 * the user taps. onCreateView inflates the panel, fills the list through updateList2 and starts
 * the slide-in and fade-in animations. The container the fragment is added to becomes m_lnlAll,
 * and that container's visibility is the menu's shown state. showDialog makes the container
 * visible and animates the panel in; hideDialog animates it out, and the end of the slide-right
 * animation hides the container. A tap on a row checks it, passes the category id to the listener
 * and closes the menu.
 */
package com.cylevia.smartmotion.smartapp.android.videocenter;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.VideoTypeData;
import com.zendeno.gyroboardlib.model.VideoTypeData2;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.cylevia.smartmotion.smartapp.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RightMenuFragment extends Fragment {
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("yyyy-MM-dd");
    Animation fadein;
    Animation fadeout;
    Animation slideleft;
    Animation slideright;
    LinearLayout lnlBackground;
    ListView lsvVideoType;
    protected RelativeLayout m_lnlMain;
    VideoTypeAdapter adapt;
    protected View m_lnlAll;
    TextView txvCancel;
    private boolean mIsDateScrolled;
    private boolean mIsBackClicked;
    /**
     * Must be set before any row is tapped, because onItemClick calls it directly; the host
     * activity sets it each time it opens the menu.
     */
    private VideoTypeFilterListener mVideoTypeFilterListener = null;
    private DatabaseAccessor databaseAccessor;
    /**
     * Rows in adapter order, so a click position indexes this list directly; updateList and
     * updateList2 both replace it.
     */
    List<VideoTypeData> lstVideoTypes = null;

    public VideoTypeFilterListener getVideoTypeFilterListener() {
        return mVideoTypeFilterListener;
    }

    public void setVideoTypeFilterListener(VideoTypeFilterListener videoTypeFilterListener) {
        this.mVideoTypeFilterListener = videoTypeFilterListener;
    }

    /**
     * Stores the title in the arguments bundle under "txvTitle"; the returned fragment is shown
     * only once it is added to a container.
     */
    static RightMenuFragment newInstance(String title) {
        RightMenuFragment frag = new RightMenuFragment();
        Bundle args = new Bundle();
        args.putString("txvTitle", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        databaseAccessor = DatabaseManager.getDBMANAGER(getActivity()).createDatabaseAccessor();

        View vw = inflater.inflate(R.layout.fragment_dialog_video_types, container, false);

        fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        fadeout = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        slideleft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
        slideright = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right);

        // When the slide-out ends, the whole host container is hidden, so hideDialog's isShown
        // check reads false afterwards and the next Back press reaches the activity.
        slideright.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                m_lnlAll.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }

        });


        // Fill-after keeps each view at its animation's end state, so the panel stays off-screen
        // after slide-right and on-screen after slide-left instead of snapping back.
        fadein.setFillAfter(true);
        fadeout.setFillAfter(true);
        slideleft.setFillAfter(true);
        slideright.setFillAfter(true);

        fadein.setFillBefore(false);
        fadeout.setFillBefore(false);
        slideleft.setFillBefore(false);
        slideright.setFillBefore(false);


        lsvVideoType = (ListView) vw.findViewById(R.id.lsvVideoType);
        // Fills the list from rows already stored in the database; the activity calls updateList2
        // again once fresh categories arrive.
        updateList2();
        lsvVideoType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Position indexes lstVideoTypes because the adapter was built from that same
                // list.
                adapt.setCheckBox(position);
                VideoTypeData videoTypeData = lstVideoTypes.get(position);
                mVideoTypeFilterListener.onFilterChanged(videoTypeData.getId());
                hideDialog();
            }
        });
        m_lnlMain = (RelativeLayout) vw.findViewById(R.id.lnlMain);
        m_lnlMain.startAnimation(slideleft);
        // A tap on the main panel itself, not on a row, also closes the menu.
        m_lnlMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });

        lnlBackground = (LinearLayout) vw.findViewById(R.id.lnlBackground);
        lnlBackground.startAnimation(RightMenuFragment.this.fadein);


        initElement(savedInstanceState);
        initVars();
        // m_lnlAll is the parent container, not a view of this fragment, and every show and hide
        // toggles or tests it. It is assigned last, so the animation listener and hideDialog
        // depend on onCreateView having finished.
        m_lnlAll = container;
        return vw;
    }

    /**
     * Loads stored VideoTypeData rows as they are, with no name localization, and replaces the
     * adapter.
     */
    public void updateList() {
        lstVideoTypes = AppController.getInstance().getDaoSession().getVideoTypeDataDao().loadAll();
        adapt = new VideoTypeAdapter(getActivity(), R.layout.listitem_video_center, lstVideoTypes);
        lsvVideoType.setAdapter(adapt);
    }

    public void updateList2() {
        // Language and country give forms like "zh_TW", a script ignored. Only zh_TW and zh_CN
        // get their own code; every other locale, including zh_HK, falls to "1033".
        String lcid = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        switch (lcid) {
            case "zh_TW":
                lcid = "1028";
                break;
            case "zh_CN":
                lcid = "2052";
                break;
            default:
                lcid = "1033";
                break;
        }

        // Each row's name is resolved against lcid. With a zh_CN locale, an item_name of
        // {"2052":"A","1033":"B"} yields "A", and under fr_FR the lookup uses "1033" and yields
        // "B". If the key is absent, the raw JSON text becomes the name.
        List<VideoTypeData2> lstVideoTypes2 = AppController.getInstance().getDaoSession().getVideoTypeData2Dao().loadAll();
        lstVideoTypes = new ArrayList<>();
        for (VideoTypeData2 videoTypeData2 : lstVideoTypes2) {
            VideoTypeData videoTypeData = new VideoTypeData();
            // The menu reports this unique_id, which the activity compares with each video's
            // category id.
            videoTypeData.setId(videoTypeData2.getUnique_id());
            // item names may be a JSON object of localized names keyed by language id
            if (Utility.isJsonValid(videoTypeData2.getItem_name())) {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(videoTypeData2.getItem_name());
                if (element.isJsonObject()) {
                    JsonElement localizedName = element.getAsJsonObject().get(lcid);
                    videoTypeData.setName(localizedName != null ? localizedName.getAsString() : videoTypeData2.getItem_name());
                } else {
                    videoTypeData.setName(videoTypeData2.getItem_name());
                }
            } else {
                videoTypeData.setName(videoTypeData2.getItem_name());
            }
            lstVideoTypes.add(videoTypeData);
        }
        adapt = new VideoTypeAdapter(getActivity(), R.layout.listitem_game_center, lstVideoTypes);
        lsvVideoType.setAdapter(adapt);
    }

    /**
     * Returns whether the menu was showing when called; the host takes false to mean Back should
     * leave the activity. The container is hidden only when slideright ends, so a call during the
     * slide-out starts the animations again and returns true.
     */
    public boolean hideDialog() {
        boolean isDialogShown = m_lnlAll.isShown();
        if (isDialogShown) {
            lnlBackground.startAnimation(fadeout);
            m_lnlMain.startAnimation(slideright);
        }
        return isDialogShown;
    }

    public void showDialog() {
        // The key listener is attached to the background, and the background takes focus, so Back
        // presses go to mBackKeyListener while the menu is open.
        this.mIsBackClicked = false;
        m_lnlAll.setVisibility(View.VISIBLE);
        lnlBackground.startAnimation(fadein);
        m_lnlMain.startAnimation(slideleft);
        lnlBackground.setFocusable(true);
        lnlBackground.setFocusableInTouchMode(true);
        lnlBackground.requestFocus();
        lnlBackground.setOnKeyListener(mBackKeyListener);
    }

    protected void initElement(Bundle savedInstanceState) {
    }

    private void initVars() {
    }

    /**
     * Consumes both the down and the up event of Back so neither reaches the activity, but only
     * the up event hides the menu, giving one hide per press.
     */
    private View.OnKeyListener mBackKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    mIsBackClicked = true;
                    hideDialog();
                }
                return true;
            }
            return false;
        }
    };

    public interface VideoTypeFilterListener {
        void onFilterChanged(String typeId);
    }
}
