/*
 * Lists EquipmentData rows, each showing its title and how many schedules it holds. The adapter
 * shares the caller's list, so setCheckBox changes the item in place and then asks the list to
 * redraw.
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

/**
 * ArrayAdapter keeps the same list passed here, so the item count follows items.
 */
public class EquipmentAdapter extends ArrayAdapter<EquipmentData> {
    String url = "http://services.hanselandpetal.com/photos/";
    private Context context;
    private List<EquipmentData> items;


    public EquipmentAdapter(Context context, int resource,
                            List<EquipmentData> items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
    }

    public void setCheckBox(int position, int amount) {
        int i = 0;
        // Walks every item to find the one at position. A position out of range changes nothing
        // but still triggers a redraw. The list must support set.
        for (EquipmentData r : items) {
            if (i == position) {
                r.amount = amount;
            }
            items.set(i, r);
            i++;
        }
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; convertView is not reused.
        View itemView = inflater.inflate(R.layout.listitem_equipment, parent,
                false);

        EquipmentData item = items.get(position);

        TextView amount = (TextView) itemView.findViewById(R.id.txvAmount);

        TextView title = (TextView) itemView.findViewById(R.id.txvEquipment);

        title.setText(item.title);

        // scheduleDataList must be non-null; three schedules show as "3".
        amount.setText(item.scheduleDataList.size() + "");
        return itemView;
    }
}
