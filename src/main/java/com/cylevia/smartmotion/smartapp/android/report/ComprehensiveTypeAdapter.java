/*
 * Turns each ReportItem into a list row showing its icon, name and description. It keeps its own
 * reference to the caller's list rather than using ArrayAdapter's storage, so getCount and getView
 * read that list directly.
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

public class ComprehensiveTypeAdapter extends ArrayAdapter<ComprehensiveReportListActivity.ReportItem> {

    /**
     * Holds the caller's list itself, not a copy. In the activity it is the same object as
     * mShowGameList and mAllGameList.
     */
    private List<ComprehensiveReportListActivity.ReportItem> reportItems;

    private static int PICSIZE_W = 160;
    private static int PICSIZE_H = 90;

    private Context context;

    public ComprehensiveTypeAdapter(Context context, final int resourceId, final List<ComprehensiveReportListActivity.ReportItem> items) {
        // The items are not passed to the base ArrayAdapter, so its own storage stays empty. Only
        // the overridden getCount and getView read reportItems. The layout id passed in goes only
        // to the superclass, and getView always inflates listitem_report_type.
        super(context, resourceId);

        this.context = context;
        reportItems = items;
    }

    @Override
    public int getCount() {
        // Both branches give size(), so an empty list yields 0 rows.
        return reportItems.size() == 0 ? 0 : reportItems.size();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View listViewItem = convertView;

        // Reuses a recycled row when the ListView offers one. Otherwise it inflates with
        // attachToRoot false, so the parent's layout params apply and the ListView adds the row
        // itself.
        if (listViewItem == null) {
            listViewItem = LayoutInflater.from(getContext()).inflate(R.layout.listitem_report_type, parent, false);
        }

        final TextView txvCladdName = (TextView) listViewItem.findViewById(R.id.txvClassName);
        final TextView txvClassCoach = listViewItem.findViewById(R.id.txvClassCoach);
        final ImageView imvClassImage = (ImageView) listViewItem.findViewById(R.id.imvClassImage);

        // position indexes reportItems directly, matching mAllGameList.get(position) in the
        // activity's click listener.
        final ComprehensiveReportListActivity.ReportItem item = reportItems.get(position);
        imvClassImage.setImageResource(item.iconResourceIdentifier);
        txvCladdName.setText(item.name);
        txvClassCoach.setText(item.description);

        return listViewItem;
    }


}
