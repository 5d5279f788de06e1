/*
 * Shows FourColumnData rows in a layout supplied by the caller, with one title and up to three
 * item columns. The column count, 4 by default, hides trailing item views, so fewer columns show
 * fewer of them. The layout must contain views with the ids title, item1, item2 and item3.
 */
package com.cylevia.smartmotion.smartapp.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.R;

import java.util.List;

public class FourColumnAdapter extends ArrayAdapter<FourColumnData> {

    private Context context;
    private List<FourColumnData> items;
    private int mColumns = 4;
    private int mResource = -1;


    public FourColumnAdapter(Context context, int resource,
                             List<FourColumnData> items) {
        // The base adapter gets no items, so only getCount and getView here read items.
        super(context, resource);
        this.mResource = resource;
        this.context = context;
        this.items = items;
    }

    public FourColumnAdapter(Context context, int resource,
                             List<FourColumnData> items, int columns) {
        super(context, resource);
        this.mResource = resource;
        this.context = context;
        this.items = items;
        this.mColumns = columns;
    }

    public int getCount() {
        // Both branches give items.size(), and items must be non-null.
        return items.size() == 0 ? 0 : items.size();
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the caller's resource on each call without reusing convertView.
        View itemView = inflater.inflate(mResource, parent,
                false);

        FourColumnData item = items.get(position);


        TextView title = (TextView) itemView.findViewById(R.id.title);
        title.setText(item.title);

        TextView item1 = (TextView) itemView.findViewById(R.id.item1);
        item1.setText(item.item1);

        TextView item2 = (TextView) itemView.findViewById(R.id.item2);
        item2.setText(item.item2);


        TextView item3 = (TextView) itemView.findViewById(R.id.item3);
        item3.setText(item.item3);
        // The column count includes the title. A count of 2 hides item3 and item2, leaving the
        // title and item1. A count of 1 or less leaves only the title. Texts are set before the
        // views are hidden, so hidden views still hold them.
        if (mColumns <= 3)
            item3.setVisibility(View.GONE);
        if (mColumns <= 2)
            item2.setVisibility(View.GONE);
        if (mColumns <= 1)
            item1.setVisibility(View.GONE);

        return itemView;
    }
}
