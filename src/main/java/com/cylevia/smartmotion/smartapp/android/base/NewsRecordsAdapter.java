/*
 * Fills list rows with news items: each row shows an item's title, date-time and type, and the
 * type text and a dot marker turn red when the type equals the news_type_1 string, white
 * otherwise.
 */
package com.cylevia.smartmotion.smartapp.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendeno.gyroboardlib.model.NewsData;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.cylevia.smartmotion.smartapp.android.R;

import java.util.List;

public class NewsRecordsAdapter extends ArrayAdapter<NewsData> {

    private Context context;
    private List<NewsData> items;
    String url = "http://services.hanselandpetal.com/photos/";
    private ProgressDialog dialog;
    private boolean isEditting = false;

    private SharedAccount mAccount;


    //constructor, call on creation
    public NewsRecordsAdapter(Context context, int resource, List<NewsData> objects) {
        super(context, resource, objects);

        this.context = context;
        // Same list handed to ArrayAdapter; getView reads each row's item from it by position.
        this.items = objects;

        mAccount = new SharedAccount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;
        v = convertView;
        // Reuses a recycled row when one is given; otherwise inflates news_layout against parent
        // without attaching it, leaving attachment to the list.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.news_layout, parent, false);
        }

        TextView txvTitle = (TextView) v.findViewById(R.id.txvTitle);
        TextView txvForce = (TextView) v.findViewById(R.id.txvForce);
        TextView txvType = (TextView) v.findViewById(R.id.txvType);
        TextView txvDot = v.findViewById(R.id.txvDot);


        //get the current data
        NewsData data = items.get(position);

        txvTitle.setText(data.getItem_title());
        txvForce.setText(data.getItem_datetime());
        txvType.setText(data.getItem_type());

        // Both branches set colors because a recycled row keeps the colors of the item it showed
        // before. The item type must be non-null, since equals is called on it.
        if (data.getItem_type().equals(context.getString(R.string.news_type_1))) {
            txvType.setTextColor(Color.RED);
            txvDot.setTextColor(Color.RED);
        }
        else {
            txvType.setTextColor(Color.WHITE);
            txvDot.setTextColor(Color.WHITE);
        }

        return v;
    }
}
