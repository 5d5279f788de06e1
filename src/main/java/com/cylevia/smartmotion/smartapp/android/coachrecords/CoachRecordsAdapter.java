/*
 * Renders each coach record as a list row with a thumbnail and its update time, and opens the
 * record's full image in ImageViewerActivity when the row is tapped. Thumbnail data, full image
 * data and a spinner are tried in that order. A tapped record that has no full image yet is
 * downloaded first, behind a progress dialog. The downloaded data is stored back into the list.
 * The image string reaches the viewer as a sticky EventBus post, not as an Intent extra.
 * currentData and dialog carry the tapped record and the open dialog into the download callback.
 */
package com.cylevia.smartmotion.smartapp.android.coachrecords;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.messages.PicEvent;
import com.cylevia.smartmotion.smartapp.android.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoachRecordsAdapter  extends ArrayAdapter<GyroCoachRecordData> {
    private Context context;
    private List<GyroCoachRecordData> items;
    private ProgressDialog dialog;
    String url = "http://services.hanselandpetal.com/photos/";
    GyroCoachRecordData currentData;
    private SharedAccount             mAccount;

    /**
     * While true, rows show a check mark and get no tap handler; the flag only changes rows as
     * getView rebuilds them.
     */
    private boolean isEditting = false;

    public CoachRecordsAdapter(Context context, int resource, List<GyroCoachRecordData> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
        mAccount = new SharedAccount();
    }

    public void setEditting(boolean editting) {
        isEditting = editting;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_coach_record, parent, false);
        }

        ProgressBar pgbImage = convertView.findViewById(R.id.pgbImage);
        TextView txvRecordName = convertView.findViewById(R.id.txvRecordName);
        ImageView imvRecordImage = convertView.findViewById(R.id.imvRecordImage);
        ImageView imvCheck = convertView.findViewById(R.id.imvCheck);
        LinearLayout lnlRecord = convertView.findViewById(R.id.lnlRecord);

        // Rows are recycled, so every view state below is set on both branches; otherwise a reused
        // row would keep the previous record's image, visibility or listener.
        final GyroCoachRecordData record = items.get(position);
        txvRecordName.setText(record.getItem_update_datetime());
        // Thumbnail data wins over full image data; with neither present, the spinner stays
        // visible in place of the image.
        if(!TextUtils.isEmpty(record.getItem_preview_data())){
            imvRecordImage.setImageBitmap(Utility.decryptImageString(record.getItem_preview_data()));
            pgbImage.setVisibility(View.GONE);
            imvRecordImage.setVisibility(View.VISIBLE);
        } else {
            if(!TextUtils.isEmpty(record.getItem_data())){
                imvRecordImage.setImageBitmap(Utility.decryptImageString(record.getItem_data()));
                pgbImage.setVisibility(View.GONE);
                imvRecordImage.setVisibility(View.VISIBLE);
            } else {
                pgbImage.setVisibility(View.VISIBLE);
                imvRecordImage.setVisibility(View.GONE);
            }
        }

        if(isEditting){
            imvCheck.setVisibility(View.VISIBLE);
            lnlRecord.setOnClickListener(null);
        } else {
            imvCheck.setVisibility(View.GONE);
            // The record travels on the row's tag, so the listener reads whichever record the
            // recycled row shows now rather than the one it first showed.
            lnlRecord.setTag(record);
            lnlRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GyroCoachRecordData data = (GyroCoachRecordData)view.getTag();

                    // Kept in a field because the download callback below runs later and needs the
                    // tapped record to store the fetched image.
                    currentData = data;

                    if(!TextUtils.isEmpty(data.getItem_data())){
                        // Launch child activity
                        Intent intent = new Intent();
                        intent.setClass(context, ImageViewerActivity.class);
                        context.startActivity(intent);
                        // Sticky, so the viewer activity still receives the image string when it
                        // subscribes after this post has been made.
                        EventBus.getDefault().postSticky(currentData.getItem_data());
                    } else {
                        dialog = ProgressDialog.show(context, context.getResources().getString(R.string.loading),
                                context.getResources().getString(R.string.plz_wait), true);

                        // The row position is passed as the id, and the callback gets it back to
                        // write the updated record into that slot of items.
                        Utility.imageDownload2(AppController.getInstance(), position, data.getUnique_id(), mAccount.getServiceSSOId(),
                                mAccount.getServiceSSOToken(), new Utility.PicFinishedCallback2() {
                                    @Override
                                    public void finishedCallback(int id, String imageData) {
                                        dialog.dismiss();

                                        // Caches the downloaded image on the record, so a later
                                        // tap on the same row goes straight to the viewer without
                                        // downloading again.
                                        currentData.setItem_data(imageData);
                                        items.set(id, currentData);

                                        Intent intent = new Intent();
                                        intent.setClass(context, ImageViewerActivity.class);
                                        context.startActivity(intent);
                                        EventBus.getDefault().postSticky(currentData.getItem_data());
                                    }
                                });
                    }
                }
            });
        }

        return convertView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicEvent(PicEvent event) {
        int msgType = event.messageType;
    }
}
