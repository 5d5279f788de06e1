/*
 * Shows the details of one video, received as a Bundle nested under BUNDLE_VIDEO_INFO using the
 * TAG_ keys below, and offers a download confirmation dialog. onCreate copies the arguments into
 * fields, loads every video type from the DAO to turn the numeric type into a name, fills the
 * views, and loads the picture with Picasso. The download button opens showCustomView; confirming
 * there fetches a Firebase token and calls Utility.requestDownload with the account's SSO
 * credentials. The cancel label finishes the activity.
 */
package com.cylevia.smartmotion.smartapp.android.videocenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.gyroboardlib.model.VideoTypeData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.materialdialogs.DialogAction;
import com.cylevia.smartmotion.smartapp.android.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoInfoActivity extends AppCompatActivity {

    /**
     * Extra name of the nested Bundle; senders must use putExtra with a Bundle under this name,
     * since onCreate reads it with getBundleExtra.
     */
    public static final String BUNDLE_VIDEO_INFO = "BUNDLE_VIDEO_INFO";
    /**
     * Keys inside the nested Bundle; the adapter's openVideoDetailActivity writes each with the
     * matching put call, and onCreate reads each back with the same type.
     */
    public static final String TAG_VIDEO_INFO_BUNDLE_ID = "TAG_VIDEO_INFO_BUNDLE_ID";
    public static final String TAG_VIDEO_INFO_NAME = "TAG_VIDEO_INFO_NAME";
    public static final String TAG_VIDEO_INFO_RATE = "TAG_VIDEO_INFO_RATE";
    public static final String TAG_VIDEO_INFO_TYPE = "TAG_VIDEO_INFO_TYPE";
    public static final String TAG_VIDEO_INFO_DOWNLOADTIMES = "TAG_VIDEO_INFO_DOWNLOADTIMES";
    public static final String TAG_VIDEO_INFO_SIZE = "TAG_VIDEO_INFO_SIZE";
    public static final String TAG_VIDEO_INFO_INTRO = "TAG_VIDEO_INFO_INTRO";
    public static final String TAG_VIDEO_INFO_PICTUREURL = "TAG_VIDEO_INFO_PICTUREURL";

    public static String[] users = { "Alice", "Bruno", "Carla", "Dmitri" , "Elena" , "Farid" };

    /**
     * Defaults used when no argument Bundle arrives; if the Bundle arrives but lacks a key, the
     * getters below replace these values.
     */
    private String strVideoBundleId = "";
    private String strVideoName = "";
    private float fRate = 0.0f;
    private int iVideoType = -3;
    private long lDownloadTimes = 0;
    private double dSize = 0.0f;
    private String strVideoIntro = "";
    private String strVideoPhotoUrl = "";

    private TextView txtLabel;
    private ImageView imvDownload;
    private TextView imvCancel;
    private RatingBar rtbRatingBar;
    private TextView txvVideoType;
    private TextView txvDownloadTimes;
    private TextView txvFileSize;
    private TextView txvVideoIntro;
    private ImageView imvVideoPicture;
    /**
     * Created in onCreate and read for the SSO id and token when a download is confirmed.
     */
    private SharedAccount mAccount = null;
    private Toast mToast;

    /**
     * Every stored video type, loaded once in onCreate and scanned to find the name for
     * iVideoType.
     */
    List<VideoTypeData> lstVideoTypes = null;

    private static int PICSIZE = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_video_info);
        // Get the Intent used to open VideoInfoActivity
        Intent intent = getIntent();
        // Get the arguments from the intent
        Bundle args = intent.getBundleExtra(VideoInfoActivity.BUNDLE_VIDEO_INFO);
        if (args != null)
        {
            // getString returns null for a missing key, so the text views below can receive null
            // instead of the empty-string default.
            strVideoBundleId = args.getString(VideoInfoActivity.TAG_VIDEO_INFO_BUNDLE_ID);
            strVideoName = args.getString(VideoInfoActivity.TAG_VIDEO_INFO_NAME);
            fRate = args.getFloat(VideoInfoActivity.TAG_VIDEO_INFO_RATE, 0.0f);
            // getInt with no default returns 0 for a missing key, replacing the -3 default, so a
            // missing type matches a stored type whose id is 0.
            iVideoType = args.getInt(VideoInfoActivity.TAG_VIDEO_INFO_TYPE);
            lDownloadTimes = args.getLong(VideoInfoActivity.TAG_VIDEO_INFO_DOWNLOADTIMES, 0);
            dSize = args.getDouble(VideoInfoActivity.TAG_VIDEO_INFO_SIZE, 0);
            strVideoIntro = args.getString(VideoInfoActivity.TAG_VIDEO_INFO_INTRO);
            strVideoPhotoUrl = args.getString(VideoInfoActivity.TAG_VIDEO_INFO_PICTUREURL);
        }
        // Loads the whole table on the calling thread before any view is filled in.
        lstVideoTypes = AppController.getInstance().getDaoSession().getVideoTypeDataDao().loadAll();
        mAccount = new SharedAccount();

        txtLabel = (TextView) findViewById(R.id.txtLabel);
        txtLabel.setText(strVideoName);

        imvDownload = (ImageView) findViewById(R.id.imvDownload);
        imvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size label is the double followed by "MB", e.g. 12.5 gives "12.5MB" and 12
                // gives "12.0MB"; the box size is the fixed "900MB".
                showCustomView(strVideoBundleId, strVideoName, dSize + "MB","900MB");
            }
        });
        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whichever screen started this one.
                finish();
            }
        });
        rtbRatingBar = (RatingBar) findViewById(R.id.rtbRatingBar);
        rtbRatingBar.setRating(fRate);

        txvVideoType = (TextView) findViewById(R.id.txvVideoType);
        // The first type whose id equals iVideoType sets the label and ends the loop; if none
        // matches, the label keeps whatever the layout set.
        for(VideoTypeData data: lstVideoTypes)
        {
            if(data.getId().equals(iVideoType)){
                txvVideoType.setText(data.getName());
                break;
            }
        }
        txvDownloadTimes = (TextView) findViewById(R.id.txvDownloadTimes);
        // Concatenating with "" turns the long count into text, e.g. 42 gives "42".
        txvDownloadTimes.setText("" + lDownloadTimes);
        txvFileSize = (TextView) findViewById(R.id.txvFileSize);
        // Uses the same double-plus-"MB" format as the download dialog, so both show the same size
        // text.
        txvFileSize.setText(dSize + "MB");

        txvVideoIntro = (TextView) findViewById(R.id.txvVideoIntro);
        txvVideoIntro.setText(strVideoIntro);

        imvVideoPicture = (ImageView) findViewById(R.id.imvVideoPicture);

        Utility.convertDpToPixel(PICSIZE, this);

        // The picture is loaded without a resize, so it keeps the size the image view and its
        // layout give it.
        Picasso.with(getBaseContext())
                .load(strVideoPhotoUrl)
                .into(imvVideoPicture); //used picasso library

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
           default:
               break;
        }

        // Every key falls through to the superclass, so back still finishes the activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Works the same as the adapter's dialog, but uses this activity as the context for the
     * dialog, preferences and toast.
     */
    public void showCustomView(final String bundleId, String title, String videosize, String boxsize) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(title)
                .customView(R.layout.dialog_customview, true)
                .positiveText(R.string.action_ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        // A failed token fetch ends the chain quietly, with no
                                        // request and no message.
                                        if (!task.isSuccessful()) {

                                            return;
                                        }

                                        // Get the Firebase messaging token
                                        final String token = task.getResult();
                                        // The device id stored under "KEY_DEVICE_TOKEN" is sent
                                        // along with the fresh messaging token and the video's
                                        // bundle id.
                                        final String device_id = Prefs.getPreference(VideoInfoActivity.this, "KEY_DEVICE_TOKEN");
                                        Utility.requestDownload(mAccount.getServiceSSOId(),mAccount.getServiceSSOToken(),token,device_id, bundleId, new SharedAccount.FinishedCallback() {
                                            @Override
                                            public void finishedCallback(int iResult) {
                                                // Runs whatever iResult is, so the login device id
                                                // is set to 1 and the start toast shows even when
                                                // the request reports a failure code.
                                                mAccount.setLoginDeviceID(1);
                                                Toast.makeText(VideoInfoActivity.this, "正在開始下載" ,Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });

                    }
                })
                .build();

        // Filled in after build() and before show(), so the dialog opens already showing the video
        // size and box size.
        TextView txvVideoSize = (TextView) dialog.getCustomView().findViewById(R.id.txvVideoSize);
        txvVideoSize.setText(videosize);
        TextView txvSetupboxSize = (TextView) dialog.getCustomView().findViewById(R.id.txvSetupboxSize);
        txvSetupboxSize.setText(boxsize);
        dialog.show();
    }
    private void showToast(final String strMessage)
    {
        // Cancelling the previous toast makes repeated messages replace each other instead of
        // queueing.
        if (mToast != null)
        {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(this, strMessage, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
