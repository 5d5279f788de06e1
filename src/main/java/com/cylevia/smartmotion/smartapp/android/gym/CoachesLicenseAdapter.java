/*
 * Lists license names, one string per row, by inflating license_layout and writing the string into
 * its txvName view.
 */
package com.cylevia.smartmotion.smartapp.android.gym;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.R;

import java.util.List;

public class CoachesLicenseAdapter extends ArrayAdapter<String> {

    private Context context;
    private List<String> items;
    String url = "http://services.hanselandpetal.com/photos/";
    private boolean isEditting = false;

    public CoachesLicenseAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new one is inflated only when Android has none to
        // offer.
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.license_layout, parent, false);
        }

        TextView txvName = (TextView) convertView.findViewById(R.id.txvName);

        // items is the same list given to the ArrayAdapter, so position maps directly onto it.
        txvName.setText(items.get(position));

        return convertView;
    }

}
