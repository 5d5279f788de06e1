/*
 * Lays out a list of games two per row: getCount halves the item count, rounding up, and getView
 * maps row position p to items 2p and 2p+1. It always fills the left half, and fills the right
 * half only when a second item exists. Tapping a game picture opens GameInfoActivity with the
 * game's fields packed into a Bundle. Tapping the download control opens a confirm dialog, or
 * shows a toast for purchased games. Confirming the dialog fetches a Firebase Messaging token and
 * passes it, the SharedAccount SSO values and a stored preference to Utility.requestDownload.
 */
package com.cylevia.smartmotion.smartapp.android.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GameCenterData;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.materialdialogs.DialogAction;
import com.cylevia.smartmotion.smartapp.android.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GameCenterAdapter extends ArrayAdapter<GameCenterData> {
    private Context context;
    /**
     * The adapter keeps its own list, and the superclass is built without it, so the getCount and
     * getView below are what read the games.
     */
    private List<GameCenterData> items;

    /**
     * Created once per adapter and read by every download request made from its dialogs for the
     * SSO id and token.
     */
    private SharedAccount mAccount = null;
    /**
     * Thumbnail size in dp, converted to pixels for each bound half; 160 by 90 keeps a 16:9 box.
     */
    private static int PICSIZE_W = 160;
    private static int PICSIZE_H = 90;

    /**
     * Last toast shown by showToast, kept so the next one can cancel it.
     */
    private Toast mToast;

    public GameCenterAdapter(Context context, int resource, List<GameCenterData> items) {
        super(context, resource);

        this.context = context;
        this.items = items;

        mAccount = new SharedAccount();
    }

    @Override
    public int getCount() {
        // Rows round up: 5 games give 5/2 + 5%2 = 2 + 1 = 3 rows, and the last row holds only game
        // index 4.
        if (items.size() == 0)
            return 0;

        // Two games per row
        return (items.size() / 2 + items.size() % 2);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so nothing set on an earlier row carries over into
        // the views bound below.
        View itemView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.listitem_game_center, parent, false);

        // Get data and set values for components in itemView
        final GameCenterData gameCenterData1 = items.get(position * 2);

        // Row 2 of a 5-game list reads index 4 on the left; index 5 is not less than 5, so the
        // right half stays null.
        final GameCenterData gameCenterData2;
        if ((position * 2) + 1 < items.size())
            gameCenterData2 = items.get((position * 2) + 1);
        else
            gameCenterData2 = null;

        LinearLayout lnlGameImage1, lnlGameImage2;
        TextView txvGameName1, txvGameName2, imvDownload1, imvDownload2;
        ImageView imvGameImage1, imvGameImage2;
        RelativeLayout rllListItemBackground;

        lnlGameImage1 = (LinearLayout) itemView.findViewById(R.id.lnlGameImage1);
        txvGameName1 = (TextView) itemView.findViewById(R.id.txvGameName1);
        imvGameImage1 = (ImageView) itemView.findViewById(R.id.imvGameImage1);
        imvDownload1 = (TextView) itemView.findViewById(R.id.imvDownload1);

        lnlGameImage2 = (LinearLayout) itemView.findViewById(R.id.lnlGameImage2);
        txvGameName2 = (TextView) itemView.findViewById(R.id.txvGameName2);
        imvGameImage2 = (ImageView) itemView.findViewById(R.id.imvGameImage2);
        imvDownload2 = (TextView) itemView.findViewById(R.id.imvDownload2);

        rllListItemBackground = (RelativeLayout) itemView.findViewById(R.id.rllListItemBackground);

        {
            // Left half
            txvGameName1.setText(gameCenterData1.getName());

            // Converts the dp size to pixels for the screen density so Picasso scales the picture
            // to a fixed box before it enters the ImageView.
            int iWidth = (int) Utility.convertDpToPixel(PICSIZE_W, context);
            int iHeight = (int) Utility.convertDpToPixel(PICSIZE_H, context);
            Picasso.with(getContext())
                    .load(gameCenterData1.getPhoto())
                    .resize(iWidth, iHeight)
                    .into(imvGameImage1);

            // The game is stored on the view as a tag and read back in the listener, so the click
            // acts on the data the view holds.
            imvDownload1.setTag(gameCenterData1);
            imvDownload1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameCenterData data = (GameCenterData) v.getTag();

                    // Unpurchased games open the confirm dialog; purchased ones only get a toast.
                    if (!data.getIs_purchased()) {
                        // The file size is divided twice by 1024 to give MB with two decimals, so
                        // 52428800 becomes 50.00; the decimal separator follows the default
                        // locale.
                        String strGameSize = String.format("%.2f", data.getFilesize() / 1024.0F / 1024.0F);
                        // The second size in the dialog is the fixed text 900MB, not a value from
                        // the game data.
                        String strSetupboxSize = "900MB";
                        showCustomView(data.getBundle_id(), data.getName(), strGameSize + "MB", strSetupboxSize);
                    } else {
                        showToast("遊戲已下載");
                    }
                }
            });

            lnlGameImage1.setTag(gameCenterData1);
            lnlGameImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameCenterData data = (GameCenterData) view.getTag();

                    // Passes each detail field separately; openGameDetailActivity packs them under
                    // the keys GameInfoActivity reads in onCreate.
                    openGameDetailActivity(data.getBundle_id(),data.getName(),data.getRating(),
                            data.getCategory_id(),data.getDownloads(),data.getFilesize(),
                            data.getDescription(),data.getPhoto() );
                }
            });
        }
        // The right half is bound only when the row has a second game; with an odd count, the last
        // row takes the else branch.
        if (gameCenterData2 != null) {
            // Right half
            lnlGameImage2.setVisibility(View.VISIBLE);

            txvGameName2.setText(gameCenterData2.getName());

            int iWidth = (int) Utility.convertDpToPixel(PICSIZE_W, context);
            int iHeight = (int) Utility.convertDpToPixel(PICSIZE_H, context);
            Picasso.with(getContext())
                    .load(gameCenterData2.getPhoto())
                    .resize(iWidth, iHeight)
                    .into(imvGameImage2);

            // Uses the same tag-and-read pattern as the left half, so both halves behave the same
            // way for their game.
            imvDownload2.setTag(gameCenterData2);
            imvDownload2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameCenterData data = (GameCenterData) v.getTag();

                    if (!data.getIs_purchased()) {
                        String strGameSize = String.format("%.2f", data.getFilesize() / 1024.0F / 1024.0F);
                        String strSetupboxSize = "900MB";
                        showCustomView(data.getBundle_id(), data.getName(), strGameSize + "MB", strSetupboxSize);
                    } else {
                        showToast("遊戲已下載");
                    }
                }
            });

            lnlGameImage2.setTag(gameCenterData2);
            lnlGameImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameCenterData data = (GameCenterData) view.getTag();

                    openGameDetailActivity(data.getBundle_id(),data.getName(),data.getRating(),
                            data.getCategory_id(),data.getDownloads(),data.getFilesize(),
                            data.getDescription(),data.getPhoto() );
                }
            });
        } else {
            // Right half
            lnlGameImage2.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the right slot's space so the left game keeps its width, while the
            // slot's text and picture are cleared and its download control is removed.
            txvGameName2.setText(null);
            imvGameImage2.setImageResource(0);
            imvDownload2.setVisibility(View.GONE);
        }

        return itemView;
    }

    /**
     * Builds a confirm dialog for one game with the two size strings already formatted; only the
     * positive button has an action attached.
     */
    public void showCustomView(final String bundleId,String strGameName, String strGameSize, String strSetupboxSize) {
        MaterialDialog materialDialog;
        materialDialog = new MaterialDialog.Builder(context)
                .title(strGameName)
                .customView(R.layout.dialog_customview, true)
                .positiveColorRes(R.color.pink_transparent)
                .negativeColorRes(R.color.pink_transparent)
                .positiveText(R.string.action_ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // The token is fetched asynchronously, so the download request is made
                        // later in the completion callback.
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        // A failed token fetch ends here with no request and no
                                        // message to the user.
                                        if (!task.isSuccessful()) {
                                            return;
                                        }
                                        // Get new FCM registration token
                                        String strFCMToken = task.getResult();

                                        // The preference stored under KEY_DEVICE_TOKEN is sent as
                                        // the device name argument.
                                        String strDeviceName = Prefs.getPreference(context, "KEY_DEVICE_TOKEN");

                                        Utility.requestDownload(mAccount.getServiceSSOId(),
                                                mAccount.getServiceSSOToken(),
                                                strFCMToken,
                                                strDeviceName,
                                                bundleId,
                                                new SharedAccount.FinishedCallback() {
                                                    @Override
                                                    public void finishedCallback(int errorCode) {
                                                        // On completion the account's login device ID is set
                                                        // to 1 and a toast is shown, whatever errorCode is
                                                        // passed.
                                                        mAccount.setLoginDeviceID(1);
                                                        Toast.makeText(context,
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
        // getCustomView returns the dialog_customview layout inflated during build, so its text
        // fields can be filled before show.
        TextView txvSetupboxSize = (TextView) materialDialog.getCustomView().findViewById(R.id.txvSetupboxSize);

        txvGameSize.setText(strGameSize);
        txvSetupboxSize.setText(strSetupboxSize);

        materialDialog.show();
    }

    /**
     * Puts all eight fields in one Bundle nested under BUNDLE_GAME_INFO. The keys and types must
     * match the getString, getFloat, getLong and getDouble calls in GameInfoActivity.onCreate, or
     * that screen reads null or zero.
     */
    public void openGameDetailActivity(String strGameBundleId, String strGameName, float fRate, String iGameType, long lDownloadTimes, double dSize, String strGameIntro, String strGamePhotoUrl ) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(context, GameInfoActivity.class);
        bundle.putString( GameInfoActivity.TAG_GAME_INFO_BUNDLE_ID, strGameBundleId );
        bundle.putString( GameInfoActivity.TAG_GAME_INFO_NAME, strGameName );
        bundle.putFloat( GameInfoActivity.TAG_GAME_INFO_RATE, fRate );
        bundle.putString( GameInfoActivity.TAG_GAME_INFO_TYPE, iGameType );
        bundle.putLong( GameInfoActivity.TAG_GAME_INFO_DOWNLOADTIMES, lDownloadTimes );
        bundle.putDouble( GameInfoActivity.TAG_GAME_INFO_SIZE, dSize );
        bundle.putString( GameInfoActivity.TAG_GAME_INFO_INTRO, strGameIntro );
        bundle.putString( GameInfoActivity.TAG_GAME_INFO_PICTUREURL, strGamePhotoUrl);

        intent.putExtra(GameInfoActivity.BUNDLE_GAME_INFO, bundle);

        // CLEAR_TOP with SINGLE_TOP reuses an existing GameInfoActivity in the task and clears the
        // activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void showToast(String message) {
        // Cancelling the previous toast makes repeated taps replace the message instead of
        // queueing several.
        if (mToast != null){
            mToast.cancel();
            mToast=null;
        }

        mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
