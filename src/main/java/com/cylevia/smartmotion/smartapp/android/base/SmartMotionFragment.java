/*
 * Inflates frag_smartmotion and gives each of its four content blocks a height of one fifth of the
 * display height, so together they take four fifths of it on any screen size.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.databinding.FragBaseBinding;

public class SmartMotionFragment extends Fragment {

    private String title;

    FragBaseBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle; getArguments() is used without a null check.
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frag_smartmotion, null);

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Display height in pixels; with a height of 1920, each block below gets 1920 / 5 = 384
        // pixels, and integer division drops any remainder.
        int height = size.y;

        RelativeLayout rllContent01 = (RelativeLayout) view.findViewById(R.id.rllContent01);
        // The cast holds only while rllContent01's parent in frag_smartmotion is a LinearLayout;
        // the same applies to the three other blocks.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rllContent01.getLayoutParams();
        layoutParams.height = height / 5;
        // setLayoutParams is called again so the view requests a new layout with the changed
        // height.
        rllContent01.setLayoutParams(layoutParams);

        RelativeLayout rllContent02 = (RelativeLayout) view.findViewById(R.id.rllContent02);
        layoutParams = (LinearLayout.LayoutParams)rllContent02.getLayoutParams();
        layoutParams.height = height / 5;
        rllContent02.setLayoutParams(layoutParams);

        FrameLayout frlContent03 = view.findViewById(R.id.frlContent03);
        layoutParams = (LinearLayout.LayoutParams)frlContent03.getLayoutParams();
        layoutParams.height = height / 5;
        frlContent03.setLayoutParams(layoutParams);

        LinearLayout lnlContent04 = view.findViewById(R.id.lnlContent04);
        layoutParams = (LinearLayout.LayoutParams)lnlContent04.getLayoutParams();
        layoutParams.height = height / 5;
        lnlContent04.setLayoutParams(layoutParams);


        return view;
    }

}
