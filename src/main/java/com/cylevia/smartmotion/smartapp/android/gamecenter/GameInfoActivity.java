/*
 * Shows one game's details from the Bundle that GameCenterAdapter puts in the launching Intent,
 * and lets the user request its download. onCreate reads the fields first and loads all game types
 * from the app's DAO session. It then binds the views, finding the type's display name by matching
 * the passed type ID. The download image opens the same confirm dialog flow as the list adapter,
 * ending in Utility.requestDownload with a Firebase Messaging token and the SharedAccount SSO
 * values. The cancel control finishes the activity.
 */
package com.cylevia.smartmotion.smartapp.android.gamecenter;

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
import com.zendeno.gyroboardlib.model.GameTypeData2;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.materialdialogs.DialogAction;
import com.cylevia.smartmotion.smartapp.android.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class GameInfoActivity extends AppCompatActivity {

    private TextView txtLabel;

    /**
     * These defaults hold only when no Bundle is passed; a Bundle that lacks a key gives null for
     * strings and 0 for numbers instead.
     */
    private String strGameBundleId = "";
    private String strGameName = "";
    private float fRate = 0;
    /**
     * Type ID compared with GameTypeData2 unique IDs to choose the label shown.
     */
    private String iGameType = "GAME_FILTER_MYGAME2";
    private long lDownloadTimes = 0;
    private double dSize = 0;
    private String strGameIntro = "";
    private String strGamePhotoUrl = "";

    private RatingBar rtbRatingBar;
    private TextView txvGameType;
    private TextView txvDownloadTimes;
    private TextView txvFileSize;
    private TextView txvGameIntro;
    private ImageView imvGamePicture;
    private ImageView imvDownload;
    private TextView imvCancel;

    private static int PICSIZE = 120;
    private Toast mToast;

    /**
     * Created in onCreate and read by the download callback for the SSO values.
     */
    private SharedAccount mAccount = null;

    public static String[] users = {"Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot"};

    /**
     * Filled in onCreate before the type lookup that iterates it.
     */
    List<GameTypeData2> lstGameTypes = null;

    /**
     * Keys shared with GameCenterAdapter.openGameDetailActivity: BUNDLE_GAME_INFO names the nested
     * Bundle, and the TAG_ keys name its entries.
     */
    public static final String BUNDLE_GAME_INFO = "BUNDLE_GAME_INFO";
    public static final String TAG_GAME_INFO_BUNDLE_ID = "TAG_GAME_INFO_BUNDLE_ID";
    public static final String TAG_GAME_INFO_NAME = "TAG_GAME_INFO_NAME";
    public static final String TAG_GAME_INFO_RATE = "TAG_GAME_INFO_RATE";
    public static final String TAG_GAME_INFO_TYPE = "TAG_GAME_INFO_TYPE";
    public static final String TAG_GAME_INFO_DOWNLOADTIMES = "TAG_GAME_INFO_DOWNLOADTIMES";
    public static final String TAG_GAME_INFO_SIZE = "TAG_GAME_INFO_SIZE";
    public static final String TAG_GAME_INFO_INTRO = "TAG_GAME_INFO_INTRO";
    public static final String TAG_GAME_INFO_PICTUREURL = "TAG_GAME_INFO_PICTUREURL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fragment_game_info);

        Bundle bundle = getIntent().getBundleExtra(BUNDLE_GAME_INFO);
        if (bundle != null) { // 避免沒給予Bundle時出錯
            strGameBundleId = bundle.getString(TAG_GAME_INFO_BUNDLE_ID);

            strGameName = bundle.getString(TAG_GAME_INFO_NAME);

            fRate = bundle.getFloat(TAG_GAME_INFO_RATE, 0);

            iGameType = bundle.getString(TAG_GAME_INFO_TYPE);

            lDownloadTimes = bundle.getLong(TAG_GAME_INFO_DOWNLOADTIMES, 0);

            dSize = bundle.getDouble(TAG_GAME_INFO_SIZE, 0);

            strGameIntro = bundle.getString(TAG_GAME_INFO_INTRO);

            strGamePhotoUrl = bundle.getString(TAG_GAME_INFO_PICTUREURL);
        }
        // Loads every stored game type in one call on the calling thread; if iGameType matches
        // none of them, the type text keeps its layout value.
        lstGameTypes = AppController.getInstance().getDaoSession().getGameTypeData2Dao().loadAll();


        mAccount = new SharedAccount();

        txtLabel = (TextView) findViewById(R.id.txtLabel);
        txtLabel.setText(strGameName);

        imvDownload = (ImageView) findViewById(R.id.imvDownload);
        imvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputes the MB text from dSize at click time in double arithmetic, so 1572864
                // bytes gives 1.50.
                String strGameSize = String.format("%.2f", (dSize / 1024 / 1024));
                String strSetupboxSize = "900MB";
                // The bundle ID and name read from the Intent go to the dialog and from there to
                // the download request.
                showCustomView(strGameBundleId,strGameName, strGameSize + "MB", strSetupboxSize);
            }
        });

        imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the one that launched it.
                finish();
            }
        });

        rtbRatingBar = (RatingBar) findViewById(R.id.rtbRatingBar);
        // Shows the rating passed in the Bundle, or 0 when the key is absent.
        rtbRatingBar.setRating( fRate );

        txvGameType = (TextView) findViewById(R.id.txvGameType);
        // All case labels are empty and fall through to default, so every locale runs the same
        // lookup.
        switch (Locale.getDefault().toString().hashCode()) {
            //ENGLISH
            case 96646644:

                //CHINESE_TRADITIONAL
            case -490776725:

                //CHINESE_SIMPLIFIED
            case -734562937:

            default:
                // Stops at the first type whose unique ID equals iGameType; a null iGameType
                // matches nothing.
                for (GameTypeData2 e: lstGameTypes ){
                    if( e.getUnique_id().equals(iGameType))
                    {
                        txvGameType.setText(e.getItem_name());
                        break;
                    }
                }
                break;
        }

        txvDownloadTimes = (TextView) findViewById(R.id.txvDownloadTimes);
        // Concatenating with an empty string turns the long count into text.
        txvDownloadTimes.setText(""+lDownloadTimes);

        txvFileSize = (TextView) findViewById(R.id.txvFileSize);
        // Same MB conversion as the download click, shown on the details screen.
        String strGameSize = String.format("%.2f", (dSize / 1024 / 1024));
        txvFileSize.setText(strGameSize + "MB");

        txvGameIntro = (TextView) findViewById(R.id.txvGameIntro);
        txvGameIntro.setText(strGameIntro);

        imvGamePicture = (ImageView) findViewById(R.id.imvGamePicture);

        Utility.convertDpToPixel(PICSIZE, this);
        // The picture is loaded from the Bundle's URL without resizing, and Picasso sets it into
        // the ImageView when the load completes.
        Picasso.with(getBaseContext()).load(strGamePhotoUrl).into(imvGamePicture);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Same dialog flow as GameCenterAdapter.showCustomView, but with this activity as the context
     * for the dialog, the preference read and the toast.
     */
    public void showCustomView(final String bundleId,String strGameName, String strGameSize, String strSetupboxSize) {
        final MaterialDialog materialDialog;
        materialDialog = new MaterialDialog.Builder(this)
                .title(strGameName)
                .customView(R.layout.dialog_customview, true)
                .positiveColorRes(R.color.pink_transparent)
                .negativeColorRes(R.color.pink_transparent)
                .positiveText(R.string.action_ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        // No request is sent if the token fetch fails.
                                        if (!task.isSuccessful()) {
                                            return;
                                        }
                                        // Get new FCM registration token
                                        String strFCMToken = task.getResult();
                                        String strDeviceName = Prefs.getPreference(GameInfoActivity.this, "KEY_DEVICE_TOKEN");

                                        Utility.requestDownload(mAccount.getServiceSSOId(),
                                                mAccount.getServiceSSOToken(),
                                                strFCMToken,
                                                strDeviceName,
                                                bundleId,
                                                new SharedAccount.FinishedCallback() {
                                                    @Override
                                                    public void finishedCallback(int errorCode) {
                                                        // Sets the login device ID to 1 and shows a toast
                                                        // whatever errorCode is passed.
                                                        mAccount.setLoginDeviceID(1);
                                                        Toast.makeText(GameInfoActivity.this,
                                                                "正在開始下載",
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                });

                                    }
                                });
                    }
                })
                .build();

        // Set data values to the customized view.
        TextView txvGameSize = (TextView) materialDialog.getCustomView().findViewById(R.id.txvGameSize);
        // Fills the size fields of the inflated custom layout before the dialog is shown.
        TextView txvSetupboxSize = (TextView) materialDialog.getCustomView().findViewById(R.id.txvSetupboxSize);

        txvGameSize.setText(strGameSize);
        txvSetupboxSize.setText(strSetupboxSize);

        materialDialog.show();
    }

    private void showToast(String message) {
        // Cancels a toast that is still showing so only the latest message appears.
        if (mToast != null){
            mToast.cancel();
            mToast=null;
        }

        mToast  = Toast.makeText(GameInfoActivity.this, message, Toast.LENGTH_SHORT );
        mToast.show();
    }
}
