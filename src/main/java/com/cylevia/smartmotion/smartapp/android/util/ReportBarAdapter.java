/*
 * Fills one list row per FourColumnData item with a title, up to three extra text columns, a
 * progress bar and a value label that moves with the bar. Both constructors keep the caller's list
 * by reference and read the default display's size once. For each row, value2 and value3 bound a
 * normal range, value1 is clamped to that range widened on both sides, and the result is mapped to
 * 0–100 progress. The same progress then sets the value label's right margin, and mColumns decides
 * which text columns are hidden.
 */
package com.cylevia.smartmotion.smartapp.android.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeno.gyroboardlib.Utility;
import com.cylevia.smartmotion.smartapp.android.R;

import java.util.List;

public class ReportBarAdapter extends ArrayAdapter<FourColumnData> {
    private Context context;
    private List<FourColumnData> items;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Number of visible text columns, 4 unless the four-argument constructor sets it. getView
     * hides item3 at 3 or fewer, item2 and the range text at 2 or fewer, and item1 at 1 or fewer.
     */
    private int mColumns = 4;

    public ReportBarAdapter(Context context, int resource, List<FourColumnData> objects) {
        // The base class gets no objects, so its own storage stays empty; getCount and getView
        // read items instead.
        super(context, resource);
        this.context = context;
        this.items = objects;
        // Pixel size of the default display, read only here, so a change in screen size after
        // construction is not seen by getView.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    public ReportBarAdapter(Context context, int resource, List<FourColumnData> objects, int columns) {
        super(context, resource);
        this.context = context;
        this.items = objects;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Only this constructor changes the column count; the other keeps 4.
        this.mColumns = columns;
    }

    @Override
    public int getCount() {
        if (items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // A new row is inflated on every call; convertView is not read.
        View rowView = inflater.inflate(R.layout.report_bar_item, parent, false);
        FourColumnData item = items.get(position);

        TextView txvTitle = (TextView) rowView.findViewById(R.id.title);
        txvTitle.setText(item.title);

        TextView txvItem1 = (TextView) rowView.findViewById(R.id.item1);
        TextView txvItem2 = (TextView) rowView.findViewById(R.id.item2);
        TextView txvItem3 = (TextView) rowView.findViewById(R.id.item3);


        if (mColumns <= 3) {
            txvItem3.setVisibility(View.GONE);
        }

        if (mColumns <= 2) {
            txvItem2.setVisibility(View.GONE);
        }

        if (mColumns <= 1) {
            txvItem1.setVisibility(View.GONE);
        }


        // The bar spans the normal range widened by its own width on both sides
        float value = item.value1;
        // Multiplying and dividing by 3 cancels out, so limit is just value3 - value2. Example:
        // value2 = 10 and value3 = 20 give limit 10, minimal 0 and maximal 30.
        float limit  = ((item.value3 - item.value2) * (float)3.0 / (float)3.0 );
        float minimal = (item.value2 - (float) 1.0 * limit );
        float maximal =  (item.value3 + (float) 1.0 * limit );
        // Clamping keeps the bar inside its range: with the numbers above, value1 = 45 becomes 30
        // and value1 = -5 becomes 0.
        if (value < minimal) {
            value = minimal;
        } else if (value > maximal) {
            value = maximal;
        }

        ProgressBar prb = (ProgressBar) rowView.findViewById(R.id.progressBar1);
        // Maps the clamped value to 0–100: value 25 in 0..30 gives (int)(100 * 25 / 30) = 83. When
        // value2 equals value3 the span is zero, 0/0 is NaN, and the int cast yields 0.
        int progress = (int)(100.0f * (value - minimal)/(maximal-minimal));
        prb.setProgress(progress);


        TextView txvValueSmall = (TextView) rowView.findViewById(R.id.txvValueSmall);
        // The range text shows the raw floats, for example "(10.0~20.0)".
        String small = "(" + item.value2 + "~" + item.value3 + ")";
        txvValueSmall.setText(small);

        if (mColumns <= 2) {
            txvValueSmall.setVisibility(View.GONE);
        }


        TextView txvValueLarge = (TextView) rowView.findViewById(R.id.txvValueLarge);
        // The large label shows value1 unclamped, so its text can lie outside the bar's range.
        String large = "" + item.value1;
        txvValueLarge.setText(large);

        LinearLayout lnlValue = (LinearLayout) rowView.findViewById(R.id.lnlValue);
        // offset is the screen width minus the pixels Utility.convertDpToPixel returns for 106 dp.
        // The margin shrinks as progress grows, so the label follows the bar's end. Example: a
        // width of 1080 and 318 px for 106 dp give an offset of 762, and progress 83 gives a right
        // margin of 762 * 17 / 100 = 129 px.
        int offset = screenWidth - (int) Utility.convertDpToPixel(106.0f, context);
        int txvLargeMargin = offset * (100-prb.getProgress()) / 100;
        // This cast holds only while lnlValue sits inside a RelativeLayout in report_bar_item.
        RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams) lnlValue.getLayoutParams();
        imageLayout.rightMargin = txvLargeMargin;
        lnlValue.setLayoutParams(imageLayout);

        return rowView;
    }
}
