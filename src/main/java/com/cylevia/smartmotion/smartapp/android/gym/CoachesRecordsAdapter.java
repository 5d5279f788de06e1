/*
 * Fills one coaches_layout row for each CoachesData entry, showing the coach's name, years of
 * experience with a localized suffix, skill and a head image. Rows are inflated only when Android
 * passes no recycled view, and every field is rebound each time, so reused rows never keep an
 * earlier coach's data.
 */
package com.cylevia.smartmotion.smartapp.android.gym;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeno.gyroboardlib.model.CoachesData;
import com.cylevia.smartmotion.smartapp.android.R;

import java.util.List;

public class CoachesRecordsAdapter extends ArrayAdapter<CoachesData> {

    private Context context;
    private List<CoachesData> items;
    private ProgressDialog dialog;
    String url = "http://services.hanselandpetal.com/photos/";
    private boolean isEditting = false;

    public CoachesRecordsAdapter(Context context, int resource, List<CoachesData> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.coaches_layout, parent, false);
        }

        // Get the TextViews and ImageView
        TextView coachName = convertView.findViewById(R.id.txvName);
        TextView coachExp = convertView.findViewById(R.id.txvExp);
        TextView coachType = convertView.findViewById(R.id.txvType);
        ImageView imgView = convertView.findViewById(R.id.imvHead);

        // items is the list handed to the ArrayAdapter, so position indexes it directly.
        CoachesData coach = items.get(position);
        coachName.setText(coach.getDisplay_name());
        // The years value's string form is joined directly to the years_experiences text, so any
        // space between them must come from that string resource.
        coachExp.setText(coach.getYear_of_experience() + context.getString(R.string.years_experiences));
        coachType.setText(coach.getSkill());
        // The head image is set from a resource ID stored on the coach, not loaded over the
        // network.
        imgView.setImageResource(coach.getResourse_id());

        return convertView;
    }

}
