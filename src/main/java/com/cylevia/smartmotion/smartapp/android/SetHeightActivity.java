/*
 * Lets the user pick a height by scrolling a vertical ruler, and keeps the value in the
 * "profile_height" preference. The ruler's total pixel height is only known after layout, so each
 * of the four ruler images adds its measured height once. When the last one is measured, the
 * stored height is turned into a scroll offset. After that, every scroll change is turned back
 * into a height and shown. Ruler units map onto pixels through the shared mTotalHeight and the
 * RULER_TOP, RULER_BOTTOM and RULER_OFFSET constants.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;

public class SetHeightActivity extends Activity {

    // Ruler offset compensation value
    private static final float RULER_OFFSET = 2.1f;
    // Ruler top value
    private static final float RULER_TOP = 212.2f;
    // Ruler bottom value
    private static final float RULER_BOTTOM = 23.6f;

    /**
     * The mask is only looked up here. The four part images together form the ruler, and their
     * measured heights are summed into mTotalHeight.
     */
    private ImageView imvRuleMask, imvRulePart1, imvRulePart2, imvRulePart3, imvRulePart4;
    private TextView txtHeight;
    private TextView imvCancel;

    private ScrollView scvRule;
    /**
     * Sum in pixels of the four parts' measured heights. It stays 0 until the pre-draw listeners
     * have run, and updateCurrentHeight divides by it.
     */
    private float mTotalHeight = 0.0f;
    /**
     * Height in ruler units. It is loaded and saved as a long, so any fraction is dropped when it
     * is saved.
     */
    private float mUserHeight = 0.0f;
    private int mScrollY = 0;

    /**
     * Each flag is set by its own image's first pre-draw. The scroll position is computed only
     * once all four are set.
     */
    private boolean isImage1Loaded = false, isImage2Loaded = false, isImage3Loaded = false, isImage4Loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_height);

        // The default passed is 0, so a profile with no stored height shows 0.
        mUserHeight = 
            Prefs.getPreferenceLong(
                AppController.getInstance(), 
                "profile_height", 
                (long) mUserHeight);

        imvRuleMask = (ImageView)findViewById(R.id.imvRuleMask);
        imvRulePart1= (ImageView)findViewById(R.id.imvRulePart1);
        imvRulePart2= (ImageView)findViewById(R.id.imvRulePart2);
        imvRulePart3= (ImageView)findViewById(R.id.imvRulePart3);
        imvRulePart4= (ImageView)findViewById(R.id.imvRulePart4);

        txtHeight = (TextView)findViewById(R.id.txtHeight);

        imvCancel = (TextView)findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        scvRule = (ScrollView)findViewById(R.id.scvRule);
        // Fires on every scroll change, including the one setCurrentHeight makes. The height shown
        // therefore always follows the scroll position.
        scvRule.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                mScrollY = scvRule.getScrollY();
                updateCurrentHeight();
            }
        });

        txtHeight.setText("" + (int) mUserHeight);

        // Each of these four listeners runs once for its image: it records that the image is
        // measured, adds its height, then detaches. They may fire in any order.
        imvRulePart1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                isImage1Loaded = true;
                // Removing itself keeps this image's height from being added to mTotalHeight again
                // on later draws.
                imvRulePart1.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalHeight += imvRulePart1.getMeasuredHeight();

                // Only the listener that fires last sees all four flags set, so setCurrentHeight
                // runs exactly once.
                if(isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded){
                    setCurrentHeight();
                }

                // Returning true lets the current draw go ahead.
                return true;
            }
        });
        imvRulePart2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                isImage2Loaded = true;
                imvRulePart2.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalHeight += imvRulePart2.getMeasuredHeight();

                if(isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded){
                    setCurrentHeight();
                }

                return true;
            }
        });
        imvRulePart3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                isImage3Loaded = true;
                imvRulePart3.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalHeight += imvRulePart3.getMeasuredHeight();

                if(isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded){
                    setCurrentHeight();
                }

                return true;
            }
        });
        imvRulePart4.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                isImage4Loaded = true;
                imvRulePart4.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalHeight += imvRulePart4.getMeasuredHeight();

                if(isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded){
                    setCurrentHeight();
                }

                return true;

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saving in onPause means that leaving through Cancel or any other route keeps the last
        // scrolled value.
        Prefs.savePreference(
            AppController.getInstance(), 
            "profile_height", 
            (long) mUserHeight);
    }

    private void setCurrentHeight(){

        // This gives the fraction of the ruler above the height, counted from the top down. For
        // example, height 170 gives (212.2 - 172.1) / 188.6 ≈ 0.2126.
        float fCurrentPos = (RULER_TOP - (mUserHeight + RULER_OFFSET)) / (RULER_TOP - RULER_BOTTOM);

        // With mTotalHeight = 4000, the fraction 0.2126 gives 850.4, which is truncated to 850.
        mScrollY = (int)(mTotalHeight * fCurrentPos);

        scvRule.scrollTo(0, mScrollY);
    }

    private void updateCurrentHeight(){

        // Inverse of setCurrentHeight, with float division because mTotalHeight is a float. Scroll
        // 850 of 4000 gives 212.2 - 0.2125 × 188.6 - 2.1 ≈ 170.02, shown as 170. Scroll 0 gives
        // 210.1.
        mUserHeight = RULER_TOP - (mScrollY / mTotalHeight) * (RULER_TOP - RULER_BOTTOM) - RULER_OFFSET;
        txtHeight.setText("" + (int) mUserHeight);
    }
}
