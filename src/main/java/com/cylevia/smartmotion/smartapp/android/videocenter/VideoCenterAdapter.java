/*
 * Lays out a list where each row shows two video entries side by side, read from a list the caller
 * keeps. Tapping an entry's image area opens VideoPlayerActivity with that entry's video URL.
 * Tapping its download label opens a confirmation dialog when the entry is not purchased, and
 * shows a short toast otherwise. Confirming the dialog fetches a Firebase messaging token, reads
 * the stored device token, and passes both to Utility.requestDownload with the account's SSO id
 * and token. openVideoDetailActivity packs detail fields into a Bundle under VideoInfoActivity's
 * keys and starts that activity.
 */
package com.cylevia.smartmotion.smartapp.android.videocenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.gyroboardlib.model.VideoCenterData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.materialdialogs.DialogAction;
import com.cylevia.smartmotion.smartapp.android.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter that packs two VideoCenterData items into each row. The superclass gets no items. Row
 * count and item lookup come only from items, which is the caller's list held by reference,
 * so changes to that list show after notifyDataSetChanged.
 */
public class VideoCenterAdapter extends ArrayAdapter<VideoCenterData> {

    private Context context;
    private List<VideoCenterData> items;
    /**
     * Thumbnail size in dp, converted to pixels in getView before Picasso resizes; 160 by 90 keeps
     * a 16:9 ratio.
     */
    private static int PICSIZE_W = 160;
    private static int PICSIZE_H = 90;
    /**
     * Last toast shown by showToast, kept so the next call can cancel it before showing its own.
     */
    private Toast mToast;
    /**
     * Supplies the SSO id and token for each download request and receives the login device id set
     * after one.
     */
    private SharedAccount mAccount = null;

    public VideoCenterAdapter(Context context, int textViewResourceId, List<VideoCenterData> objects) {
        // Only the context and resource id go to the superclass, so getCount and getView below
        // must be overridden to read from items.
        super(context, textViewResourceId);
        this.context = context;
        this.items = objects;
        mAccount = new SharedAccount();
    }

    @Override
    public int getCount() {
        // Rounds half the size up, e.g. 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, the last holding
        // one entry; an empty list gives 0 rows, so getView never runs with no items.
        if (items.size() == 0)
            return 0;
        else
            return items.size()/2 + items.size()%2;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The incoming rowView is replaced by a freshly inflated layout on every call, so no
        // listener or tag carries over from an earlier row.
        rowView = inflater.inflate(R.layout.listitem_video_center, parent, false);

        // Each row shows two videos side by side
        VideoCenterData data1 = items.get(position*2);
        VideoCenterData data2 = null;
        // The right slot is filled only when index 2*position+1 exists; with 5 items, row 2 uses
        // index 4, index 5 is out of range, and data2 stays null.
        if (position*2+1 < items.size())
            data2 = items.get(position*2+1);
        LinearLayout lnlVideoImage1 = (LinearLayout) rowView.findViewById(R.id.lnlVideoImage1);
        TextView txvVideoName1 = (TextView) rowView.findViewById(R.id.txvVideoName1);
        final ImageView imvVideoImage1 = (ImageView) rowView.findViewById(R.id.imvVideoImage1);
        final TextView imvDownload1 = (TextView) rowView.findViewById(R.id.imvDownload1);
        LinearLayout lnlVideoImage2 = (LinearLayout) rowView.findViewById(R.id.lnlVideoImage2);
        TextView txvVideoName2 = (TextView) rowView.findViewById(R.id.txvVideoName2);
        final ImageView imvVideoImage2 = (ImageView) rowView.findViewById(R.id.imvVideoImage2);
        final TextView imvDownload2 = (TextView) rowView.findViewById(R.id.imvDownload2);

        txvVideoName1.setText(data1.getName());

        // The pixel size depends on screen density and is computed once per row, then reused for
        // both thumbnails.
        int scaledWidth = (int) Utility.convertDpToPixel(PICSIZE_W, context) ;
        int scaledHeight = (int) Utility.convertDpToPixel(PICSIZE_H, context) ;
        Picasso.with(getContext())
                .load(data1.getMain_image_url())
                .resize(scaledWidth, scaledHeight)
                .into(imvVideoImage1); //used picasso library
        // The entry travels as the view's tag, and the listener reads it back from the clicked
        // view rather than from data1.
        imvDownload1.setTag(data1);
        imvDownload1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCenterData data = (VideoCenterData) view.getTag();
                // Unpurchased entries open the dialog with the file size suffixed "MB", e.g. 350
                // gives "350MB", plus a fixed "900MB" box size; purchased entries only get a
                // toast.
                if(!data.getIs_purchased()){
                    showCustomView(data.getBundle_id(),data.getName(),data.getFilesize()+"MB","900MB");
                } else {
                    showToast("遊戲已下載");
                }

            }
        });
        lnlVideoImage1.setTag(data1);
        lnlVideoImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCenterData data = (VideoCenterData) view.getTag();
                // The whole left image area opens the player with this entry's video URL.
                displayVideoPlayerActivity(data.getVideo_url());
            }
        });
        if (data2 != null){
            txvVideoName2.setText(data2.getName());
            Picasso.with(getContext())
                    .load(data2.getMain_image_url())
                    .resize(scaledWidth, scaledHeight)
                    .into(imvVideoImage2); //used picasso library
            imvDownload2.setTag(data2);
            imvDownload2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoCenterData data = (VideoCenterData) view.getTag();
                    if(!data.getIs_purchased()){
                        showCustomView(data.getBundle_id(),data.getName(),data.getFilesize()+"MB","900MB");
                    } else {
                        showToast("遊戲已下載");
                    }
                }
            });
            lnlVideoImage2.setTag(data2);
            lnlVideoImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoCenterData data = (VideoCenterData) view.getTag();
                    displayVideoPlayerActivity(data.getVideo_url());
                }
            });
        } else {
            // With no second entry the right slot is blanked and its download label hidden;
            // lnlVideoImage2 gets no tag or listener, so taps there do nothing.
            txvVideoName2.setText(null);
            imvVideoImage2.setImageResource(0);
            imvDownload2.setVisibility(View.GONE);
        }
        return rowView;
    }

    /**
     * Fills the dialog's two size fields after build() and before show(); the download starts only
     * from the positive button, and cancel just closes the dialog.
     */
    public void showCustomView(final String bundleId, String title, String videosize, String boxsize) {
        MaterialDialog dialog = new MaterialDialog.Builder(this.context)
                .title(title)
                .customView(R.layout.dialog_customview, true)
                .positiveText(R.string.action_ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // The token arrives asynchronously; if the task fails, the callback
                        // returns with no request and no message to the user.
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        if (!task.isSuccessful()) {

                                            return;
                                        }

                                        // Get the Firebase messaging token
                                        final String token = task.getResult();
                                        // The device id comes from preferences under
                                        // "KEY_DEVICE_TOKEN" and is sent alongside the fresh
                                        // messaging token.
                                        final String device_id = Prefs.getPreference(context, "KEY_DEVICE_TOKEN");
                                        Utility.requestDownload(mAccount.getServiceSSOId(),mAccount.getServiceSSOToken(),token,device_id, bundleId, new SharedAccount.FinishedCallback() {
                                            @Override
                                            public void finishedCallback(int iResult) {
                                                // Runs whatever iResult is, so the login device id
                                                // is set to 1 and the start toast shows even if the
                                                // request reports a failure code.
                                                mAccount.setLoginDeviceID(1);
                                                Toast.makeText(context, "正在開始下載", Toast.LENGTH_SHORT).show();

                                            }
                                        });
                                    }
                                });

                    }
                })
                .build();

        TextView txvVideoSize = (TextView) dialog.getCustomView().findViewById(R.id.txvVideoSize);
        txvVideoSize.setText(videosize);
        TextView txvSetupboxSize = (TextView) dialog.getCustomView().findViewById(R.id.txvSetupboxSize);
        txvSetupboxSize.setText(boxsize);
        dialog.show();
    }

    /**
     * The keys must match those VideoInfoActivity.onCreate reads, and the Bundle is nested under
     * BUNDLE_VIDEO_INFO rather than put as flat extras.
     */
    public void openVideoDetailActivity(String strBundleId, String strVideoName, float fRate, int iType, long lDownloadCount, double dSize, String strIntro, String strPictureUrl){
        Bundle bundle = new Bundle();
        Intent intent = new Intent();

        intent.setClass(context, VideoInfoActivity.class);
        bundle.putString(VideoInfoActivity.TAG_VIDEO_INFO_BUNDLE_ID, strBundleId);
        bundle.putString(VideoInfoActivity.TAG_VIDEO_INFO_NAME, strVideoName);
        bundle.putFloat(VideoInfoActivity.TAG_VIDEO_INFO_RATE, fRate);
        bundle.putInt(VideoInfoActivity.TAG_VIDEO_INFO_TYPE, iType);
        bundle.putLong(VideoInfoActivity.TAG_VIDEO_INFO_DOWNLOADTIMES, lDownloadCount);
        bundle.putDouble(VideoInfoActivity.TAG_VIDEO_INFO_SIZE, dSize);
        bundle.putString(VideoInfoActivity.TAG_VIDEO_INFO_INTRO,strIntro);
        bundle.putString(VideoInfoActivity.TAG_VIDEO_INFO_PICTUREURL,strPictureUrl);
        intent.putExtra(VideoInfoActivity.BUNDLE_VIDEO_INFO, bundle);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on top of the stack instead of
        // stacking a second detail screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
    private void showToast(final String strMessage)
    {
        // Cancelling the previous toast makes rapid taps replace the message instead of queueing
        // several toasts.
        if (mToast != null)
        {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(context, strMessage, Toast.LENGTH_SHORT);
        mToast.show();
    }

    private void displayVideoPlayerActivity(String videoUrl) {
        Intent intent = new Intent();
        intent.setClass(context, VideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        // Play type and URL go in as flat extras, matching VideoPlayerActivity's getExtras(); a
        // null or empty URL leaves its key out, so the player finds no URL and does not start
        // playback.
        bundle.putInt(VideoPlayerActivity.Bundle_PlayType,VideoPlayerActivity.PlayType_DirectPlayVideoURL);
        try{
            if (!TextUtils.isEmpty(videoUrl))
                bundle.putString(VideoPlayerActivity.Bundle_DirectPlayVideoURL,videoUrl);
        } catch (Exception e){

        }
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
