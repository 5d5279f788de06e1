/*
 * Shows a list of gym classes, filling one reused row per entry with its image, name, coach, place
 * and start time as hour and minute. Each row carries its class object as a view tag. A tap reads
 * that class back, copies its fields into a bundle under the extra "BUNDLE_GAME_INFO" and opens
 * GymClassActivity. Several of the bundle's key strings are the same ones GymCoachActivity reads.
 */
package com.cylevia.smartmotion.smartapp.android.gym;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendeno.gyroboardlib.model.GymClassData;
import com.zendeno.messages.PicEvent;
import com.cylevia.smartmotion.smartapp.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GymClassesAdapter extends ArrayAdapter<GymClassData> {
    private Context context;
    private List<GymClassData> items;

    String url = "http://services.hanselandpetal.com/photos/"; //Customize the url of the image resource


    /**
     * One static formatter serves every row and uses the device's default time zone, so a start
     * time of 3,600,000 ms shows as "01:00" on a UTC device.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("HH:mm");
    /**
     * Holds the class from the most recent tap; the click listener sets it just before reading its
     * fields into the bundle.
     */
    GymClassData currentData;

    private boolean isEditting = false;

    public GymClassesAdapter(Context context1, int resource, List<GymClassData> objects) {
        super(context1, resource, objects);
        context = context1;
        items = objects;
    }

    public void setEditting(boolean isedit) {
        isEditting = isedit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the ListView offers no recycled one. attachToRoot is
        // false because the ListView adds the row itself.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.listitem_classes, parent, false);
        }
        TextView txvName = (TextView) convertView.findViewById(R.id.txvClassName);
        TextView txvCoach = (TextView) convertView.findViewById(R.id.txvClassCoach);
        TextView txvStartime = (TextView) convertView.findViewById(R.id.txvClassTime);
        TextView txvPlace = (TextView) convertView.findViewById(R.id.txvClassPlace);
        ImageView imvImage = (ImageView) convertView.findViewById(R.id.imvClassImage);
        LinearLayout lnlItem = (LinearLayout) convertView.findViewById(R.id.lnlClass);

        // A recycled row may still show another position's data, so every field is rewritten here.
        GymClassData item = items.get(position);
        imvImage.setImageResource(item.getItem_resource());
        txvName.setText(item.getName());
        txvCoach.setText(item.getItem_coach());
        txvPlace.setText(item.getItem_place());
        // The start time is read as epoch milliseconds, and only its hour and minute are shown;
        // the date part is dropped.
        Date date = new Date();
        date.setTime(item.getItem_start_time());
        String time = DATE_PATTERN.format(date);
        txvStartime.setText(time);

        // The row is tagged again on every bind, so a click on a recycled view opens the class it
        // shows now, not the one it was first built for.
        lnlItem.setTag(items.get(position));
        lnlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GymClassData taggedItem = (GymClassData) v.getTag();
                currentData = taggedItem;
                Intent intent = new Intent();
                intent.setClass(context, GymClassActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TAG_GAME_UNIQUE_ID", currentData.getUnique_id());
                bundle.putInt("TAG_CLASS_TYPE", currentData.getItem_class_type());
                bundle.putString("TAG_GAME_COMPANY", currentData.getName());
                bundle.putString("TAG_CLASS_COACH", currentData.getItem_coach());
                bundle.putLong("TAG_CLASS_START_TIME", currentData.getItem_start_time());
                bundle.putLong("TAG_CLASS_DURATION", currentData.getItem_class_duration());
                bundle.putString("TAG_CLASS_COACH_RESOURCE", currentData.getItem_coach_id());
                bundle.putString("TAG_CLASS_LOCATION", currentData.getItem_place());
                bundle.putInt("TAG_CLASS_TIMES", currentData.getItem_total_times());
                bundle.putInt("TAG_CLASS_PEOPLE", currentData.getTotal_student_count());
                bundle.putInt("TAG_CLASS_PRICE", currentData.getPrice());
                intent.putExtra("BUNDLE_GAME_INFO", bundle);
                // If GymClassActivity is already in the task, these flags clear the activities
                // above it, and that instance receives the intent instead of a second copy being
                // created.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicEvent(PicEvent event) {
        int msgType = event.messageType;
    }
}
