/*
 * A FrameLayout that inflates schedule_view, fills its lnlSchedule row with 27 half-hour time
 * labels from 07:00 to 20:00, and hosts a disabled ListView. The labels are built in init during
 * construction, so any adapter set later lines up its cells against them, as ScheduleAdapter does
 * with its 27 slots. setAdapter wraps the caller's adapter in a swing-in animation adapter and
 * makes the list tall enough for every item.
 */
package com.cylevia.smartmotion.smartapp.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendeno.gyroboardlib.Utility;
import com.cylevia.smartmotion.smartapp.android.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

public class ScheduleView  extends FrameLayout {
    private int width = 0;
    private int height = 0;

    private LinearLayout lnlBackground;
    private LinearLayout lnlSchedule;
    private ListView lsvItems;
    private static final int INITIAL_DELAY_MILLIS = 300;

    Context mContext;

    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    /**
     * Appends one 120 x 30 dp label with weight 1 and white 9 sp text to lnlSchedule, which init
     * must already have found.
     */
    public void addTime(String time, long number) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) Utility.convertDpToPixel(120.0f, mContext),
                (int) Utility.convertDpToPixel(30.0f, mContext)
        );
        params.weight = 1.0f;
        textView.setLayoutParams(params);

        // Adding the two gravity flags equals OR-ing them, because their bits do not overlap.
        textView.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        textView.setTextColor(getResources().getColor(R.color.default_color_white));
        textView.setText(time);

        lnlSchedule.addView(textView);
    }

    private void init(Context context) {
        // Inflation must come first, because the findViewById calls and addTime below need the
        // inflated children.
        inflate(context, R.layout.schedule_view, this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.red_transparent));

        lnlBackground = (LinearLayout) this.findViewById(R.id.lnlBackground);
        lnlSchedule = (LinearLayout) this.findViewById(R.id.lnlSchedule);

        // The call order is the order on screen: 27 labels indexed 0 to 26.
        addTime("07:00", 0);
        addTime("07:30", 1);
        addTime("08:00", 2);
        addTime("08:30", 3);
        addTime("09:00", 4);
        addTime("09:30", 5);

        addTime("10:00", 6);
        addTime("10:30", 7);
        addTime("11:00", 8);
        addTime("11:30", 9);
        addTime("12:00", 10);
        addTime("12:30", 11);

        addTime("13:00", 12);
        addTime("13:30", 13);
        addTime("14:00", 14);
        addTime("14:30", 15);
        addTime("15:00", 16);
        addTime("15:30", 17);

        addTime("16:00", 18);
        addTime("16:30", 19);
        addTime("17:00", 20);
        addTime("17:30", 21);
        addTime("18:00", 22);
        addTime("18:30", 23);

        addTime("19:00", 24);
        addTime("19:30", 25);
        addTime("20:00", 26);

        lsvItems = (ListView) this.findViewById(R.id.lsvItems);
        // The list is disabled, so its rows do not react to touch; setAdapter sizes it to show all
        // rows.
        lsvItems.setEnabled(false);

    }

    public void setAdapter(BaseAdapter adapter, int perItemHeightDp, int itemCount) {
        // The wrapper is attached to lsvItems and given its 300 ms initial delay before the list
        // receives it; the final notify asks for a redraw.
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
        swingBottomInAnimationAdapter.setAbsListView(lsvItems);
        swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        lsvItems.setAdapter(swingBottomInAnimationAdapter);
        swingBottomInAnimationAdapter.notifyDataSetChanged();

        LinearLayout.LayoutParams imageLayout = (LinearLayout.LayoutParams) lsvItems.getLayoutParams();
        // Height is the dp-to-pixel result times the count, truncated once: if 70 dp converts to
        // 140 px, 3 items give 420 px. The cast requires lsvItems to sit inside a LinearLayout.
        imageLayout.height = (int) (Utility.convertDpToPixel(perItemHeightDp, mContext) * itemCount);
        lsvItems.setLayoutParams(imageLayout);
    }
}
