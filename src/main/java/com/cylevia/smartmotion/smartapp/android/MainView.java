/*
 * Builds a horizontally scrolling pager whose pages are each stretched to the screen width, with a
 * row of page-indicator dots below them. The constructor's mode picks the page set: mode 0 keeps
 * the first two pages and makes two dots, and any other value keeps only the third page and makes
 * one dot. When the custom scroll view reports a finished scroll, the dot at that slide index is
 * drawn active and every other dot inactive.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendeno.gyroboardlib.Utility;
import com.cylevia.smartmotion.smartapp.android.util.CustomSimpleHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class MainView extends LinearLayout {
    private LinearLayout lnlMainView;
    private Context mContext;
    /**
     * Dots in page order; index i must match slide i reported by the scroll view, so they are
     * added in the same order as the visible pages.
     */
    private List<ImageView> mLstDots;
    OnFirstClickListener onFirstClickListener;

    public MainView(Context context, AttributeSet attrs) {
        // Inflation from XML lands here, so attrs are not read and the view is always built in
        // mode 0.
        this(context, 0);
    }

    public MainView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, 0);
    }

    public MainView(Context context, int mode) {
        super(context);

        this.mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize fills in the display size in pixels; only the width is kept, to size the
        // container and every page to one screen.
        display.getSize(size);
        int width = size.x;


        mLstDots = new ArrayList<>();

        // Inflating with this as root attaches the layout to this view and returns this view
        // itself, so the lookups below search the inflated children.
        lnlMainView = (LinearLayout) inflate(context, R.layout.linear_layout_main, this);
        LinearLayout lnlMain = (LinearLayout) lnlMainView.findViewById(R.id.lnlMain);
        // The cast needs lnlMain's parent to be a LinearLayout; the same holds below for the three
        // RelativeLayouts, whose params are also cast to LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LayoutParams) lnlMain.getLayoutParams();
        params.width = width;
        lnlMain.setLayoutParams(params);

        CustomSimpleHorizontalScrollView customSimpleHorizontalScrollView = (CustomSimpleHorizontalScrollView) lnlMainView.findViewById(R.id.customHorizontalScrollView);
        // mLstDots already exists here because the listener reads it on every finished scroll.
        // Example with two dots: slide 1 makes dot 1 active and dot 0 inactive; a slide outside 0
        // to size-1 leaves every dot inactive.
        customSimpleHorizontalScrollView.setOnScrollListener(new CustomSimpleHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int slide) {

                for (int i = 0; i < mLstDots.size(); i++) {
                    ImageView imgView = mLstDots.get(i);
                    if (i == slide) {
                        imgView.setImageResource(R.drawable.pagecontrol_active);
                    } else {
                        imgView.setImageResource(R.drawable.pagecontrol);
                    }
                }
            }
        }, width, 1);
        RelativeLayout rllFirst = (RelativeLayout) lnlMainView.findViewById(R.id.rllFirst);
        params = (LayoutParams) rllFirst.getLayoutParams();
        params.width = width;
        rllFirst.setLayoutParams(params);
        RelativeLayout rllFirst2 = (RelativeLayout) lnlMainView.findViewById(R.id.rllFirst2);
        params = (LayoutParams) rllFirst2.getLayoutParams();
        params.width = width;
        rllFirst2.setLayoutParams(params);
        RelativeLayout rllSecond = (RelativeLayout) lnlMainView.findViewById(R.id.rllFirst3);
        params = (LayoutParams) rllSecond.getLayoutParams();
        params.width = width;
        rllSecond.setLayoutParams(params);


        if (mode == 0) {
            rllSecond.setVisibility(View.GONE);
            LinearLayout lnlDot = (LinearLayout) lnlMainView.findViewById(R.id.lnlDot);
            // One LayoutParams object is shared by every dot made in the loop, so a change to it
            // affects all of them; each pass sets the same 4 dp left margin.
            LinearLayout.LayoutParams rdp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < 2; i++) {
                ImageView imgDot = new ImageView(mContext);
                rdp.leftMargin = (int) Utility.convertDpToPixel(4, mContext);
                imgDot.setLayoutParams(rdp);

                // Dot 0 starts active to mark the first page.
                if (i == 0)
                    imgDot.setImageResource(R.drawable.pagecontrol_active);
                else
                    imgDot.setImageResource(R.drawable.pagecontrol);
                lnlDot.addView(imgDot);
                mLstDots.add(imgDot);
            }


        } else {
            // Only the third page stays visible, so a single dot is made and only index 0 can ever
            // be marked active.
            rllFirst.setVisibility(View.GONE);
            rllFirst2.setVisibility(View.GONE);

            LinearLayout lnlDot = (LinearLayout) lnlMainView.findViewById(R.id.lnlDot);
            LinearLayout.LayoutParams rdp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < 1; i++) {
                ImageView imgDot = new ImageView(mContext);
                rdp.leftMargin = (int) Utility.convertDpToPixel(4, mContext);
                imgDot.setLayoutParams(rdp);
                if (i == 0)
                    imgDot.setImageResource(R.drawable.pagecontrol_active);
                else
                    imgDot.setImageResource(R.drawable.pagecontrol);
                lnlDot.addView(imgDot);
                mLstDots.add(imgDot);
            }


        }
    }



    public void setOnFirstClickListener(OnFirstClickListener onFirstClickListener) {
        this.onFirstClickListener = onFirstClickListener;
    }

    public interface OnFirstClickListener {
        public void onFirstClickonScrollingFinished(int child);
    }
}
