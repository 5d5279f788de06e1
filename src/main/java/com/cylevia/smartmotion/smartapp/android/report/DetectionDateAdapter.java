/*
 * Shows a list of DetectionDate rows, each with its date text and an arrow that is visible only
 * while that date's isSelected flag is set. A tap on a row flips the tapped date's flag and clears
 * the flag of every date whose text differs. The adapter keeps the caller's list rather than a
 * copy, so the flags it changes sit on the same objects the activity holds. The activity then
 * reads the chosen position back through getSelectedItem.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylevia.smartmotion.smartapp.android.R;

import java.util.List;

public class DetectionDateAdapter extends ArrayAdapter<DetectionDateListActivity.DetectionDate> {


    private Context context;
    private List<DetectionDateListActivity.DetectionDate> items;
    private static int PICSIZE_W = 160;
    private static int PICSIZE_H = 90;

    public DetectionDateAdapter(Context context, int resource, List<DetectionDateListActivity.DetectionDate> objects) {
        // No list goes to ArrayAdapter, so its own storage stays empty and counts and items come
        // from items, the caller's list, which is modified in place.
        super(context, resource);
        this.context = context;
        this.items = objects;
    }

    @Override
    public int getCount() {

        if (items.size() == 0)
            return 0;
        else
            return items.size();
    }

    /**
     * Returns the position of the selected item, or -1 if none is selected.
     */
    public int getSelectedItem() {
        // The scan stops at the first flagged date, so if several are flagged the lowest index
        // wins; an empty list gives -1.
        int select = -1;
        for (int i = 0; i < items.size(); i++) {
            DetectionDateListActivity.DetectionDate date = items.get(i);
            if (date.isSelected) {
                select = i;
                break;
            }
        }
        return select;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View view;
        // A recycled row is reused when the ListView offers one. Inflating with attachToRoot false
        // leaves attaching the row to the ListView.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.listitem_detection_date, parent, false);
        } else {
            view = convertView;
        }
        TextView txvClassName = (TextView) view.findViewById(R.id.txvClassName);
        final ImageView imv = (ImageView) view.findViewById(R.id.imvArrow);

        RelativeLayout rll = (RelativeLayout) view.findViewById(R.id.rllMain);

        final DetectionDateListActivity.DetectionDate date = items.get(position);

        // Both branches set the arrow because a recycled row may still show the arrow state of the
        // date it held before; INVISIBLE keeps the arrow's space so the text does not shift.
        if (date.isSelected) {
            imv.setVisibility(View.VISIBLE);
        } else {
            imv.setVisibility(View.INVISIBLE);
        }
        // The tag carries this position's date, and the listener is set again on every bind, so a
        // recycled row acts on its current item.
        rll.setTag(date);
        rll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle the tapped date and clear every other selection
                DetectionDateListActivity.DetectionDate date = (DetectionDateListActivity.DetectionDate) v.getTag();
                for (int i = 0; i < items.size(); i++) {
                    DetectionDateListActivity.DetectionDate other = items.get(i);
                    if (date.date.equals(other.date)) {
                        other.isSelected = !date.isSelected;
                    } else {
                        other.isSelected = false;
                    }
                    items.set(i, other);
                }
                // Redraws every row so the arrows match the new flags.
                notifyDataSetChanged();
            }
        });
        txvClassName.setText(date.date);
        return view;
    }
}
