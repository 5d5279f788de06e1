/*
 * List adapter that fills one row per class with its name, coach and place, plus the month, day
 * and HH:mm of its start time. Each row shows either a booking view or a time view, depending on
 * the class type and its booking start. Rows are inflated once and then reused through
 * convertView.
 */
package com.cylevia.smartmotion.smartapp.android.mydoto;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeno.gyroboardlib.model.GymClassData;
import com.zendeno.gyroboardlib.model.MyClassData;
import com.zendeno.messages.PicEvent;
import com.cylevia.smartmotion.smartapp.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows are read from items, but the row count comes from the list handed to the constructor.
 * A list passed to updateValue must therefore hold at least as many entries.
 */
public class MyClassesListMainAdapter extends ArrayAdapter<MyClassData>  {

    private Context context;
    String url = "http://services.hanselandpetal.com/photos/";

    private List<MyClassData> items;
    private ProgressDialog dialog;
    private boolean isEditting = false;
    GymClassData currentData;


    public MyClassesListMainAdapter(Context context, int resource, List<MyClassData> objects) {
        super(context, resource, objects);

        this.context = context;
        this.items = objects;
    }

    /**
     * The new list is stored by reference, and notifyDataSetChanged makes the list view call
     * getView again for the rows it shows.
     */
    public void updateValue(List<MyClassData> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    public void setEditting(boolean bEditting) {
        this.isEditting = bEditting;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when no recycled row is passed in; attachToRoot false leaves adding the
        // row to the list view.
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(R.layout.listitem_my_classes_main, parent, false);
        }

        // Lookup view for data population
        TextView txvClassName = (TextView) convertView.findViewById(R.id.txvClassName);
        TextView txvClassCoach = (TextView) convertView.findViewById(R.id.txvClassCoach);
        TextView txvClassTime = (TextView) convertView.findViewById(R.id.txvClassTime);
        TextView txvClassPlace = (TextView) convertView.findViewById(R.id.txvClassPlace);

        TextView txvMonth = (TextView) convertView.findViewById(R.id.txvMonth);
        TextView txvDay = (TextView) convertView.findViewById(R.id.txvDay);
        TextView txvForce = (TextView) convertView.findViewById(R.id.txvForce);

        LinearLayout lnlClass = (LinearLayout)convertView.findViewById(R.id.lnlClass);
        RelativeLayout rllBooking = (RelativeLayout)convertView.findViewById(R.id.rllBooking);
        LinearLayout lnlTime = (LinearLayout)convertView.findViewById(R.id.lnlTime);

        MyClassData myClassData = items.get(position);

        txvClassName.setText(myClassData.getItem_name());
        txvClassCoach.setText(myClassData.getItem_coach());
        txvClassPlace.setText(myClassData.getItem_place());

        Calendar calendar = Calendar.getInstance();
        // The start time is read as epoch milliseconds, and the three fields below use the
        // device's default time zone and locale, so the month appears as a short name such as Mar.
        calendar.setTimeInMillis(myClassData.getItem_start_time());

        txvMonth.setText(new SimpleDateFormat("MMM").format(calendar.getTime()));
        txvDay.setText(new SimpleDateFormat("dd").format(calendar.getTime()));
        txvForce.setText(new SimpleDateFormat("HH:mm").format(calendar.getTime()));

        // The booking view is shown only for class type 1 with no positive booking start;
        // otherwise the time view is shown. INVISIBLE rather than GONE keeps space reserved for
        // both views so rows line up.
        if(myClassData.getItem_class_type() == 1 && myClassData.getItem_booking_start_time() <= 0) {
            rllBooking.setVisibility(View.VISIBLE);
            lnlTime.setVisibility(View.INVISIBLE);
        }
        else
        {
            rllBooking.setVisibility(View.INVISIBLE);
            lnlTime.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * EventBus calls this on the main thread for each posted PicEvent once the adapter is
     * registered with a bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicEvent(PicEvent event){

        int messageType = event.messageType;
    }
}
