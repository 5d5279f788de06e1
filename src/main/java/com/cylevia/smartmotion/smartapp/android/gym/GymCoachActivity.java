/*
 * Shows one coach's profile: name, star rating and intro text, a horizontally paged strip of three
 * full-width pictures with a three-dot page indicator, and a list of certification names. onCreate
 * reads the launching intent's bundle, picks a coach drawable from the coach id, sizes each
 * picture to the screen width and wires the scroll listener that lights one dot. The certification
 * list is built in two ordered steps: fakeLicense fills mShowCoachesList, then
 * updateCoachesListByFilter inflates one row per entry into lstLicense.
 */
package com.cylevia.smartmotion.smartapp.android.gym;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.Utility;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.util.CustomHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GymCoachActivity extends AppCompatActivity {
    private LinearLayout lnlGamePicture1;
    private LinearLayout lnlGamePicture2;
    private ImageView imvGamePicture1;
    private ImageView imvGamePicture2;
    private ImageView imvGamePicture3;
    private RatingBar rtbRatingBar;
    private Toast mToast;
    private ImageView imvPagecontrolDot1;
    private ImageView imvPagecontrolDot2;
    private ImageView imvPagecontrolDot3;
    private LinearLayout lnlGamePicture3;

    /**
     * Several values differ from their constant names, because they must equal the literal keys
     * the sender writes; for example, the coach name travels under "TAG_GAME_COMPANY".
     */
    public static final String TAG_COACH_INFO_RATE = "TAG_GAME_INFO_RATE";
    public static final String TAG_COACH_INFO_INTRO = "TAG_GAME_INFO_INTRO";
    public static final String TAG_COACH_NAME = "TAG_GAME_COMPANY";
    public static final String TAG_CLASS_COACH_RESOURCE = "TAG_CLASS_COACH_RESOURCE";
    public static final String BUNDLE_COACH_INFO = "BUNDLE_GAME_INFO";
    public static final String TAG_COACH_UNIQUE_ID = "TAG_GAME_UNIQUE_ID"; //从bundle收到Coach ID

    private String strUniqueId = "";
    private String strName = "";
    private float fRate = 0;
    private String strCoachIntro = "";
    /**
     * This default stays in place when coach_id matches none of the six known ids.
     */
    private int iCoachResource = R.drawable.coach_img01;
    private String coach_id = "001";
    private TextView txvPrice;
    private TextView txvCoachIntro;
    private TextView imvCancel;
    private static int PICSIZE = 120;
    private CustomHorizontalScrollView customHorizontalScrollView;

    private static final int INITIAL_DELAY_MILLIS = 300;
    private LinearLayout lstLicense;
    /**
     * Filled by fakeLicense and read by updateCoachesListByFilter; it is null until fakeLicense
     * runs.
     */
    List<String> mShowCoachesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gym_coach);

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(BUNDLE_COACH_INFO);
        // Without a bundle, every field keeps its initializer: empty strings, a rate of 0 (no
        // stars shown) and coach id "001".
        if (bundle != null) {
            strUniqueId = bundle.getString(TAG_COACH_UNIQUE_ID);
            strName = bundle.getString(TAG_COACH_NAME);
            fRate = bundle.getFloat(TAG_COACH_INFO_RATE, 0);
            strCoachIntro = bundle.getString(TAG_COACH_INFO_INTRO);
        }
        // The intro shown always comes from this string resource and replaces whatever the bundle
        // carried.
        strCoachIntro  = getText(R.string.coach_intro_temp).toString();
        if (bundle != null) {
            // If the bundle lacks this key, getString returns null. None of the equals checks
            // below match null, so the drawable keeps its default.
            coach_id = bundle.getString(TAG_CLASS_COACH_RESOURCE);
        }
        // Ids "001" to "006" map to the six coach drawables. For example, "003" selects
        // coach_img03, while "007" keeps the default.
        if ("001".equals(coach_id)) {
            iCoachResource = R.drawable.coach_img01;
        } else if ("002".equals(coach_id)) {
            iCoachResource = R.drawable.coach_img02;
        } else if ("003".equals(coach_id)) {
            iCoachResource = R.drawable.coach_img03;
        } else if ("004".equals(coach_id)) {
            iCoachResource = R.drawable.coach_img04;
        } else if ("005".equals(coach_id)) {
            iCoachResource = R.drawable.coach_img05;
        } else if ("006".equals(coach_id)) {
            iCoachResource = R.drawable.coach_img06;
        }
        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rtbRatingBar = (RatingBar) findViewById(R.id.rtbRatingBar);
        rtbRatingBar.setRating(fRate);

        Locale.getDefault().toString().hashCode();

        txvPrice = (TextView) findViewById(R.id.txvPrice);
        txvPrice.setText(strName);
        txvCoachIntro = (TextView) findViewById(R.id.txvCoachIntro);
        txvCoachIntro.setText(strCoachIntro);
        imvGamePicture1 = (ImageView) findViewById(R.id.imvGamePicture1);
        imvGamePicture2 = (ImageView) findViewById(R.id.imvGamePicture2);
        imvGamePicture3 = (ImageView) findViewById(R.id.imvGamePicture3);
        Utility.convertDpToPixel(PICSIZE, GymCoachActivity.this);

        imvPagecontrolDot1 = (ImageView) findViewById(R.id.imvPagecontrolDot1);
        imvPagecontrolDot2 = (ImageView) findViewById(R.id.imvPagecontrolDot2);
        imvPagecontrolDot3 = (ImageView) findViewById(R.id.imvPagecontrolDot3);

        // The screen width in pixels is applied to each of the three pictures, so one picture
        // fills one page of the strip.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point outPoint = new Point();
        display.getSize(outPoint);
        int deviceWidth = outPoint.x;
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) imvGamePicture1.getLayoutParams();
        localLayoutParams.width = deviceWidth;
        imvGamePicture1.setLayoutParams(localLayoutParams);

        localLayoutParams = (LinearLayout.LayoutParams) imvGamePicture2.getLayoutParams();
        localLayoutParams.width = deviceWidth;
        imvGamePicture2.setLayoutParams(localLayoutParams);

        localLayoutParams = (LinearLayout.LayoutParams) imvGamePicture3.getLayoutParams();
        localLayoutParams.width = deviceWidth;
        imvGamePicture3.setLayoutParams(localLayoutParams);

        customHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.customHorizontalScrollView);
        // The listener receives the page the scroll settled on. Pages 0 and 1 light the first and
        // second dot, and any other number lights the third, so a value above 2 still marks the
        // last dot.
        customHorizontalScrollView.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int pagenumber) {
                if (pagenumber == 0) {
                    imvPagecontrolDot1.setImageResource(R.drawable.pagecontrol_active);
                    imvPagecontrolDot2.setImageResource(R.drawable.pagecontrol);
                    imvPagecontrolDot3.setImageResource(R.drawable.pagecontrol);
                } else if (pagenumber == 1) {
                    imvPagecontrolDot1.setImageResource(R.drawable.pagecontrol);
                    imvPagecontrolDot2.setImageResource(R.drawable.pagecontrol_active);
                    imvPagecontrolDot3.setImageResource(R.drawable.pagecontrol);
                } else {
                    imvPagecontrolDot1.setImageResource(R.drawable.pagecontrol);
                    imvPagecontrolDot2.setImageResource(R.drawable.pagecontrol);
                    imvPagecontrolDot3.setImageResource(R.drawable.pagecontrol_active);
                }
            }
        }, deviceWidth, 1);
        //coach 项目
        lstLicense = findViewById(R.id.lstLicense);
        // Must run before updateCoachesListByFilter, which iterates mShowCoachesList and would
        // throw a NullPointerException while the list is null.
        fakeLicense();// 做出假数据
        updateCoachesListByFilter();
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * Cancels any toast still showing before creating the next, so rapid calls show only the
     * latest text instead of queuing.
     */
    private void showToast(String text) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Rows are added without removing existing children, so a second call lists every name twice.
     */
    private void updateCoachesListByFilter() {
        LayoutInflater inflater = LayoutInflater.from(this);

        for (String  licenseName : mShowCoachesList) {
            // Inflating with the parent but attachToRoot false gives the row lstLicense's layout
            // params. It is then added explicitly below.
            View coachesShopInfoLayout = inflater.inflate(R.layout.license_layout, lstLicense, false);

            TextView nameText = (TextView) coachesShopInfoLayout.findViewById(R.id.txvName);
            nameText.setText(licenseName);

            lstLicense.addView(coachesShopInfoLayout);
        }

    }
    /**
     * Builds a fresh list of four certification names from string resources, in the order they are
     * displayed.
     */
    private void fakeLicense() {
        mShowCoachesList = new ArrayList<>();
        String mtitle1 = getString(R.string.ACE_CERTIFIED);
        mShowCoachesList.add(mtitle1);
        String title2 = getString(R.string.MASTER_PADDING_LEVEL_1);
        mShowCoachesList.add(title2);
        String title3 = getString(R.string.TRIGGER_POINT_THERAPY_CERTIFIED);
        mShowCoachesList.add(title3);
        String title4 = getString(R.string.TRX_SUSPENSION_TRAINING_CERTIFIED);
        mShowCoachesList.add(title4);
    }
}
