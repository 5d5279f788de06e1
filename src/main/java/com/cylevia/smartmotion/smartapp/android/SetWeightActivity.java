/*
 * Lets the user pick a weight by scrolling a horizontal ruler, and keeps the value in the
 * "profile_weight" preference. Each of the four ruler images adds its measured width once after
 * layout, building up mTotalWeight. When the last one is measured, the stored weight is turned
 * into a horizontal scroll offset. Every later scroll change is turned back into a weight and
 * shown. The activity follows the same lifecycle as the height picker: load in onCreate, save in
 * onPause.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;

public class SetWeightActivity extends Activity {

    // Ruler offset compensation value
    private static final float RULER_OFFSET = 14.0f;
    // Ruler top value
    private static final float RULER_TOP = 226.0f;
    // Ruler bottom value
    private static final float RULER_BOTTOM = -1.0f;

    /**
     * The mask is only looked up here. The four part images lie side by side, and their measured
     * widths are summed into mTotalWeight.
     */
    private ImageView imvRuleMask, imvRulePart1, imvRulePart2, imvRulePart3, imvRulePart4;
    private TextView txtWeight;
    private TextView imvCancel;

    private HorizontalScrollView scvRule;
    /**
     * Despite its name, this is the ruler's total width in pixels. It is 0 until all pre-draw
     * listeners have run, and updateCurrentWeight divides by it.
     */
    private float mTotalWeight = 0.0f;
    /**
     * Weight in ruler units. It is stored as a long, so any fraction is lost on save.
     */
    private float mUserWeight = 0.0f;
    private int mScrollX = 0;

    /**
     * One flag per ruler image, each set on that image's first pre-draw.
     */
    private boolean isImage1Loaded = false, isImage2Loaded = false, isImage3Loaded = false, isImage4Loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_weight);

        // The default passed is 0, so a missing preference shows weight 0.
        mUserWeight = 
            Prefs.getPreferenceLong(
                AppController.getInstance(), 
                "profile_weight", 
                (long) mUserWeight);

        imvRuleMask = (ImageView)findViewById(R.id.imvRuleMask);
        imvRulePart1= (ImageView)findViewById(R.id.imvRulePart1);
        imvRulePart2= (ImageView)findViewById(R.id.imvRulePart2);
        imvRulePart3= (ImageView)findViewById(R.id.imvRulePart3);
        imvRulePart4= (ImageView)findViewById(R.id.imvRulePart4);

        txtWeight = (TextView)findViewById(R.id.txtWeight);

        imvCancel = (TextView)findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        scvRule = (HorizontalScrollView)findViewById(R.id.scvRule);
        // Runs on every horizontal scroll change, including the programmatic scrollTo in
        // setCurrentWeight, so the label keeps following the scroll position.
        scvRule.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                mScrollX = scvRule.getScrollX();
                updateCurrentWeight();
            }
        });

        txtWeight.setText("" + (int) mUserWeight);

        // Each listener adds its image's width once, then detaches. The listener that fires last,
        // in whatever order, triggers setCurrentWeight.
        imvRulePart1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                isImage1Loaded = true;
                // Detaching first stops the width from being counted again on later draws.
                imvRulePart1.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalWeight += imvRulePart1.getMeasuredWidth();

                // True only in the last of the four listeners, so the initial scroll is applied
                // once.
                if(isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded){
                    setCurrentWeight();
                }

                // Returning true allows the pending draw to proceed.
                return true;
            }
        });
        imvRulePart2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                isImage2Loaded = true;
                imvRulePart2.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalWeight += imvRulePart2.getMeasuredWidth();

                if(isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded){
                    setCurrentWeight();
                }

                return true;
            }
        });
        imvRulePart3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                isImage3Loaded = true;
                imvRulePart3.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalWeight += imvRulePart3.getMeasuredWidth();

                if(isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded){
                    setCurrentWeight();
                }

                return true;
            }
        });
        imvRulePart4.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                isImage4Loaded = true;
                imvRulePart4.getViewTreeObserver().removeOnPreDrawListener(this);
                mTotalWeight += imvRulePart4.getMeasuredWidth();

                if(isImage1Loaded && isImage2Loaded && isImage3Loaded && isImage4Loaded){
                    setCurrentWeight();
                }

                return true;

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Because the save happens here, every way of leaving the screen keeps the scrolled
        // weight.
        Prefs.savePreference(
            AppController.getInstance(), 
            "profile_weight", 
            (long) mUserWeight);
    }

    private void setCurrentWeight(){

        // Weight grows left to right. Weight 70 gives (70 - 14 + 1) / 227 = 57 / 227 ≈ 0.2511.
        float fCurrentPos = (mUserWeight - RULER_OFFSET - RULER_BOTTOM) / (RULER_TOP - RULER_BOTTOM);

        // With mTotalWeight = 4540, the fraction 57 / 227 gives exactly 1140. Other values are
        // truncated to an int.
        mScrollX = (int)(mTotalWeight * fCurrentPos);

        scvRule.scrollTo(mScrollX, 0);
    }

    private void updateCurrentWeight(){

        // Float division, because mTotalWeight is a float. Scroll 0 gives 14, and scroll 1140 of
        // 4540 gives 0.2511 × 227 + 14 = 71.
        mUserWeight = (mScrollX / mTotalWeight) * (RULER_TOP - RULER_BOTTOM) + RULER_OFFSET;
        txtWeight.setText("" + (int) mUserWeight);
    }
}
