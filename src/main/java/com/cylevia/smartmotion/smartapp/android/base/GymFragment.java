/*
 * Builds a horizontally paged screen with a dot indicator and a title logo that follow the current
 * page. Each pass of the loop in onCreateView adds one MainView page and one dot, and a scroll
 * listener is registered on the custom scroll view. When scrolling settles, the listener stores
 * the page index, swaps the logo and lights only the matching dot. getCurrentIndex reports that
 * stored index to callers.
 */
package com.cylevia.smartmotion.smartapp.android.base;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zendeno.gyroboardlib.Utility;
import com.cylevia.smartmotion.smartapp.android.MainView;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.util.CustomHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class GymFragment extends Fragment {

    private String title;
    private LinearLayout lnlMain;
    private List<ImageView> mLstDots;
    /**
     * Last page index reported by the scroll listener; it is 0 until the first scroll finishes,
     * which matches the dot made active at creation.
     */
    private int mCurrentIndex = 0;
    private ImageView imvTitleLogo;
    private CustomHorizontalScrollView customHorizontalScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle, since getArguments() is dereferenced without a check.
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frag_gym, null);

        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Full display width in pixels, passed to the scroll view together with the listener
        // below.
        int width = size.x;

        mLstDots = new ArrayList<>();

        lnlMain = view.findViewById(R.id.lnlMain);
        imvTitleLogo = view.findViewById(R.id.imvTitleLogo);
        customHorizontalScrollView = view.findViewById(R.id.customHorizontalScrollView);
        customHorizontalScrollView.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int index) {
                mCurrentIndex = index;
                // Only indexes 0 to 2 have a logo; any other index leaves the current logo in
                // place.
                switch (index) {
                    case 0:
                        imvTitleLogo.setImageResource(R.drawable.gymlogo_01);
                        break;
                    case 1:
                        imvTitleLogo.setImageResource(R.drawable.gymlogo_02);
                        break;
                    case 2:
                        imvTitleLogo.setImageResource(R.drawable.gymlogo_03);
                        break;
                }

                // Walks every dot so exactly one, the dot at index, shows the active image; for
                // example, index 1 with two dots turns dot 0 inactive and dot 1 active.
                for (int i = 0; i < mLstDots.size(); i++) {
                    ImageView imvCurrent = mLstDots.get(i);
                    if (i == index) {
                        imvCurrent.setImageResource(R.drawable.pagecontrol_active);
                    }
                    else {
                        imvCurrent.setImageResource(R.drawable.pagecontrol);
                    }
                }
            }
        }, width, 1);

        LinearLayout lnlDot = view.findViewById(R.id.lnlDot);
        // One LayoutParams instance is shared by all dots, so each gets the same left margin, and
        // a later change to it would apply to every dot.
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each pass adds a page and its dot together, so mLstDots.get(i) stays the dot for page i.
        for (int i = 0; i < 2; i++) {
            MainView mainView = new MainView(getActivity(), i);

            mainView.setOnFirstClickListener(new MainView.OnFirstClickListener() {
                @Override
                public void onFirstClickonScrollingFinished(int index) {

                }
            });
            lnlMain.addView(mainView);

            ImageView imvCurrent = new ImageView(getActivity());
            // The 4 dp spacing is converted to pixels for the current screen density.
            margin.leftMargin = (int) Utility.convertDpToPixel(4, getActivity());
            imvCurrent.setLayoutParams(margin);

            if (i == 0) {
                imvCurrent.setImageResource(R.drawable.pagecontrol_active);
            }
            else {
                imvCurrent.setImageResource(R.drawable.pagecontrol);
            }
            lnlDot.addView(imvCurrent);
            mLstDots.add(imvCurrent);
        }

        return view;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }


}
