/*
 * Builds each list row as a strip of 27 schedule slots for one EquipmentData item. getView walks
 * slot indexes 0 to 26 and picks the item's ScheduleData whose time equals the index.
 * addActivities then inflates a schedule_item cell with that entry's title and icon into the row's
 * lnlSchedule. Empty slots still get a cell, made invisible so later cells keep their places
 * beside the 27 time labels that ScheduleView creates. The adapter is typed on ScheduleData but
 * holds its own EquipmentData list, which getCount and getView read instead of the base class
 * storage.
 */
package com.cylevia.smartmotion.smartapp.android.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendeno.gyroboardlib.Utility;
import com.cylevia.smartmotion.smartapp.android.R;

import java.util.List;

public class ScheduleAdapter extends ArrayAdapter<ScheduleData> {
    private Context context;
    /**
     * Layout inflated for each row in getView; it must contain a LinearLayout with the id
     * lnlSchedule.
     */
    private int mResource = -1;

    /**
     * The caller's list, kept by reference; the base ArrayAdapter is given no items.
     */
    private List<EquipmentData> items;
    private int mColumns = 4;

    public ScheduleAdapter(Context context, int resource, List<EquipmentData> objects) {
        super(context, resource);
        mResource = resource;
        this.context = context;
        this.items = objects;
    }

    public ScheduleAdapter(Context context, int resource, List<EquipmentData> objects, int columns) {
        super(context, resource);
        mResource = resource;
        this.context = context;
        this.items = objects;
        this.mColumns = columns;
    }

    @Override
    public int getCount() {
        if (items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    public void addActivities(LinearLayout layout, ScheduleData scheduleData) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View rowView = inflater.inflate(R.layout.schedule_item, layout, false);

        TextView txvTitle = (TextView) rowView.findViewById(R.id.txvTitle);
        ImageView imvIcon = (ImageView) rowView.findViewById(R.id.imvIcon);

        if (scheduleData != null) {
            txvTitle.setText(scheduleData.title);
            imvIcon.setImageResource(scheduleData.resourceId);
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space, so later slots do not shift
            // left.
            rowView.setVisibility(View.INVISIBLE);
        }

        layout.addView(rowView);
    }

    public void addActivities2(LinearLayout layout, ScheduleData scheduleData) {
        // Builds a centred white 9 sp label, 120 x 70 dp with weight 1, instead of an inflated
        // cell. A null scheduleData leaves the label empty, but it is still added.
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) Utility.convertDpToPixel(120.0f, context),
                (int) Utility.convertDpToPixel(70.0f, context)
        );
        params.weight = 1.0f;
        textView.setLayoutParams(params);

        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        textView.setTextColor(context.getResources().getColor(R.color.default_color_white));
        if (scheduleData != null) {
            textView.setText(scheduleData.title);
        }

        layout.addView(textView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View rowView = inflater.inflate(mResource, parent, false);
        EquipmentData item = items.get(position);

        LinearLayout lnlSchedule = (LinearLayout) rowView.findViewById(R.id.lnlSchedule);
        // The 27 slots match indexes 0–26 of ScheduleView's labels, which run from 07:00 to 20:00
        // in half-hour steps.
        for (int i = 0; i < 27; i++) {
            ScheduleData scheduleData = null;
            // Linear search for each slot. If two entries share a time, the first in list order
            // wins, and entries with times outside 0–26 are never shown. A null scheduleDataList
            // throws here.
            for (ScheduleData temp : item.scheduleDataList) {
                if (temp.time==i) {
                    scheduleData = temp;
                    break;
                }
            }
            addActivities(lnlSchedule, scheduleData);
        }

        return rowView;
    }
}
