/*
 * Supplies list rows for report types, one row per ReportItem, each showing the item's icon, name
 * and description. The adapter reads rows directly from the list passed to its constructor rather
 * than from ArrayAdapter's own storage, so getCount and getView both index that list.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.R;

import java.util.List;

public class ExeTypeAdapter extends ArrayAdapter<ExeReportListActivity.ReportItem>  {

    private Context context;
    private List<ExeReportListActivity.ReportItem> items = null;

    private static int PICSIZE_W = 160;
    private static int PICSIZE_H = 90;

    /**
     * The list is kept by reference and never passed to super, so rows come only from items.
     * Changes to it show after notifyDataSetChanged.
     */
    public ExeTypeAdapter(Context context,int textViewResourceId, List<ExeReportListActivity.ReportItem> items) {
        super(context,textViewResourceId);
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        // items must not be null. An empty list gives no rows.
        if(items.size() == 0){
            return 0;
        }
        else{
            return items.size();
        }

    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row view is reused as it is; the icon, name and description are all
        // overwritten for position i, so nothing from an earlier item remains visible.
        View v = view;
        if(v == null)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
            v  = layoutInflater.inflate(R.layout.listitem_report_type,viewGroup,false);
        }

        final TextView txvName = (TextView) v.findViewById(R.id.txvClassName);
        final TextView txvCoach = (TextView) v.findViewById(R.id.txvClassCoach);

        final ImageView imvImage= (ImageView) v.findViewById(R.id.imvClassImage);

        ExeReportListActivity.ReportItem item = items.get(i);
        imvImage.setImageResource(item.iconResourceIdentifier);
        txvName.setText(item.name);
        txvCoach.setText(item.description);

        return v;
    }
}
