/*
 * Shows a header of four titles above a list of items that cannot be tapped, built from the
 * four_column_view layout. The constructor reads the screen size and three float weights before
 * calling init, and init needs them: it stretches the background to the full screen width and
 * applies the weights to titles 2 to 4. setTitles hides titles that are empty and shows a separate
 * fifth title row when titles 2, 3 and 4 are all empty. setAdapter wraps the caller's adapter in a
 * swing-in animation and sets the list's height.
 */
package com.cylevia.smartmotion.smartapp.android.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendeno.gyroboardlib.Utility;
import com.cylevia.smartmotion.smartapp.android.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

public class FourColumnView extends FrameLayout {

    /**
     * Delay in milliseconds handed to the view animator of the adapter wrapper built in
     * setAdapter.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    Context mContext;

    private LinearLayout lnlBackground;
    private TextView txvTitle1;
    private TextView txvTitle2;
    private TextView txvTitle3;
    private TextView txvTitle4;
    private LinearLayout lnlTitle5;
    private ListView lsvItems;

    /**
     * Filled from the default display's size in the constructor; init reads width to size the
     * background.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Each weight defaults to 1. In init, a value of -1 means "keep the weight the layout already
     * gives that title".
     */
    private float weight1 = 1;
    private float weight2 = 1;
    private float weight3 = 1;

    public FourColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        // Indexes 0, 1 and 2 are read by position, so they follow the attribute order of the
        // FourColumnView styleable. A missing attribute yields 1.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FourColumnView, 0, 0);
        TypedValue outValue = new TypedValue();

        weight1 = a.getFloat(0, 1);
        weight2 = a.getFloat(1, 1);
        weight3 = a.getFloat(2, 1);

        // Must run last, because init reads width and the three weights set above.
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.four_column_view, this);

        setBackgroundColor(ContextCompat.getColor(context, R.color.red_transparent));
        lnlBackground = (LinearLayout) findViewById(R.id.lnlBackground);
        txvTitle1 = (TextView) findViewById(R.id.title1);
        txvTitle2 = (TextView) findViewById(R.id.title2);
        txvTitle3 = (TextView) findViewById(R.id.title3);
        txvTitle4 = (TextView) findViewById(R.id.title4);
        lnlTitle5 = (LinearLayout) findViewById(R.id.lnlTitle5);

        // The bare LayoutParams here is FrameLayout.LayoutParams, so this cast holds only while
        // lnlBackground's parent is a FrameLayout.
        LayoutParams layoutParams = (LayoutParams) lnlBackground.getLayoutParams();
        layoutParams.width = width;
        lnlBackground.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParamsLeft = null;
        // The weights are shifted by one title: weight1 goes to title2, weight2 to title3 and
        // weight3 to title4. title1 always keeps its layout weight.
        if (weight1 != -1) {
            layoutParamsLeft = (LinearLayout.LayoutParams) txvTitle2.getLayoutParams();
            layoutParamsLeft.weight = weight1;
            txvTitle2.setLayoutParams(layoutParamsLeft);
        }
        if (weight2 != -1) {
            layoutParamsLeft = (LinearLayout.LayoutParams) txvTitle3.getLayoutParams();
            layoutParamsLeft.weight = weight2;
            txvTitle3.setLayoutParams(layoutParamsLeft);
        }
        if (weight3 != -1) {
            layoutParamsLeft = (LinearLayout.LayoutParams) txvTitle4.getLayoutParams();
            layoutParamsLeft.weight = weight3;
            txvTitle4.setLayoutParams(layoutParamsLeft);
        }

        lsvItems = (ListView) findViewById(R.id.lsvItems);
        // A disabled ListView takes no item clicks or selection, so the list only displays rows.
        lsvItems.setEnabled(false);
    }

    /**
     * Visibility is only ever set to GONE or, for the fifth row, to VISIBLE, never back again. A
     * title hidden by an earlier call therefore stays hidden even if a later call passes text for
     * it.
     */
    public void setTitles(String title1, String title2, String title3, String title4) {
        if (TextUtils.isEmpty(title1)) {
            txvTitle1.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(title2)) {
            txvTitle2.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(title3)) {
            txvTitle3.setVisibility(GONE);
        }

        // Only title4 also treats the placeholder "default_empty" as empty. The check just below
        // uses isEmpty alone, so ("", "", "default_empty") hides title4 but does not show the
        // fifth title row.
        if (TextUtils.isEmpty(title4) || title4.equals("default_empty"))   {
            txvTitle4.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(title2) && TextUtils.isEmpty(title3) && TextUtils.isEmpty(title4)) {
            lnlTitle5.setVisibility(VISIBLE);
        }

        txvTitle1.setText(title1);
        txvTitle2.setText(title2);
        txvTitle3.setText(title3);
        txvTitle4.setText(title4);
    }

    /**
     * The list height becomes Utility.convertDpToPixel(resId) times height, truncated to int. For
     * example, a conversion result of 96.0 with height 5 gives 480.
     */
    public void setAdapter(BaseAdapter adapter, int resId, int height) {
        final SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
        animationAdapter.setAbsListView(lsvItems);
        animationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        lsvItems.setAdapter(animationAdapter);
        // The cast below assumes lsvItems sits directly inside a LinearLayout.
        animationAdapter.notifyDataSetChanged();

        LinearLayout.LayoutParams layoutParamsLeft = (LinearLayout.LayoutParams) lsvItems.getLayoutParams();
        layoutParamsLeft.height = (int) (Utility.convertDpToPixel(resId, mContext) * height);
        lsvItems.setLayoutParams(layoutParamsLeft);
    }
}
