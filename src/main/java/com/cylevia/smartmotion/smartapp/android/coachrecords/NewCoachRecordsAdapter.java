/*
 * Binds each record to a row that shows its datetime and a report label picked from its numeric
 * type code, 100 to 103. The activity passes its own record list, which is kept here as items, so
 * records it appends show up after notifyDataSetChanged. setEditting switches the rows between two
 * modes. In selection mode the check icon shows and a tap opens nothing; in normal mode a tap
 * starts the result screen for that type, with the record's datetime in a bundle.
 */
package com.cylevia.smartmotion.smartapp.android.coachrecords;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendeno.gyroboardlib.model.GyroRecordData;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.messages.PicEvent;
import com.cylevia.smartmotion.smartapp.android.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCoachRecordsAdapter extends ArrayAdapter<GyroRecordData> {

    String url = "http://services.hanselandpetal.com/photos/";
    private ProgressDialog dialog;
    private Context context;
    private List<GyroRecordData> items;

    /**
     * Read on each getView call, so a change shows only after the caller refreshes the list.
     */
    private boolean isEditting = false;
    private SharedAccount mAccount;
    GyroRecordData currentData;

    public NewCoachRecordsAdapter(Context context, int resource,
                                  List<GyroRecordData> items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;

        mAccount = new SharedAccount();
    }

    public void setEditting(boolean isEditting) {
        this.isEditting = isEditting;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Inflates a row only when no recycled one is given, so every view below is rebound on
        // each call.
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(R.layout.checkable_linear_layout, parent, false);
        }


        ProgressBar pgbImage = (ProgressBar) row.findViewById(R.id.pgbImage);
        TextView txvRecordName = (TextView) row.findViewById(R.id.txvRecordName);
        TextView imvRecordImage = (TextView) row.findViewById(R.id.imvRecordImage);
        ImageView imvCheck = (ImageView) row.findViewById(R.id.imvCheck);
        LinearLayout lnlRecord = (LinearLayout) row.findViewById(R.id.lnlRecord);

        GyroRecordData gyroRecord = items.get(position);
        txvRecordName.setText(gyroRecord.getItem_datetime());
        // getItem_type must be a numeric string, or parseInt throws NumberFormatException; codes
        // outside 100 to 103 set no label.
        switch (Integer.parseInt(gyroRecord.getItem_type())) {
            case 100:
                imvRecordImage.setText(R.string.muscle_endurance_report);
                break;

            case 101:
                imvRecordImage.setText(R.string.muscle_control_report);
                break;

            case 102:
                imvRecordImage.setText(R.string.muscle_balance_report);
                break;

            case 103:
                imvRecordImage.setText(R.string.muscle_angle_report);
                break;

            default:
                break;
        }

        if (isEditting) {
            imvCheck.setVisibility(View.VISIBLE);
            // With the listener removed, a tap in edit mode starts no screen.
            lnlRecord.setOnClickListener(null);
        } else {
            imvCheck.setVisibility(View.GONE);

            // The record travels on the view's tag, so the listener reads whichever record this
            // row was last bound to, even after the row is recycled.
            lnlRecord.setTag(gyroRecord);

            lnlRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GyroRecordData record = (GyroRecordData) v.getTag();
                    currentData = record;

                    // Each of the four types opens its own result screen. The datetime is the only
                    // record detail passed, under TAG_item_datetime inside BUNDLE_RECORD_INFO, and
                    // any other type opens nothing.
                    if (currentData.getItem_type().equals("100")) {
                        Intent intent = new Intent();
                        intent.setClass(context, MuscleEnduranceResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG_item_datetime", currentData.getItem_datetime());
                        intent.putExtra("BUNDLE_RECORD_INFO", bundle);
                        // If that screen is already in the task, the screens above it are cleared;
                        // if it is on top, it is reused rather than created again.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    } else if (currentData.getItem_type().equals("101")) {
                        Intent intent = new Intent();
                        intent.setClass(context, MuscleControlResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG_item_datetime", currentData.getItem_datetime());
                        intent.putExtra("BUNDLE_RECORD_INFO", bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    } else if (currentData.getItem_type().equals("102")) {
                        Intent intent = new Intent();
                        intent.setClass(context, MuscleBalanceResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG_item_datetime", currentData.getItem_datetime());
                        intent.putExtra("BUNDLE_RECORD_INFO", bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    } else if (currentData.getItem_type().equals("103")) {
                        Intent intent = new Intent();
                        intent.setClass(context, MuscleRotationResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG_item_datetime", currentData.getItem_datetime());
                        intent.putExtra("BUNDLE_RECORD_INFO", bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    }
                }
            });
        }

        return row;
    }

    /**
     * EventBus delivers this on the main thread; every messageType falls to the default branch,
     * which does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicEvent(PicEvent picEvent) {
        switch (picEvent.messageType) {
            default:
                break;
        }
    }
}
