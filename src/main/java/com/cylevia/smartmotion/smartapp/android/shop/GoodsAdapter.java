/*
 * Turns a flat list of goods into list rows that each hold two goods: row p shows items 2p and
 * 2p+1, and an odd last item leaves the right slot empty. Tapping a slot reads the goods stored as
 * that slot's tag and hands its fields to openGameDetailActivity, which packs them into a Bundle
 * for GoodInfoActivity. showCustomView is a separate path: it shows a dialog with size texts, and
 * on OK it fetches the Firebase messaging token and then asks Utility.requestDownload to fetch the
 * given bundle id with the account's SSO credentials.
 */
package com.cylevia.smartmotion.smartapp.android.shop;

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
import com.zendeno.gyroboardlib.model.GoodsData;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.materialdialogs.DialogAction;
import com.cylevia.smartmotion.smartapp.android.materialdialogs.MaterialDialog;

import java.util.List;

/**
 * Each list row shows two goods side by side, so list positions are rows, not items. The base
 * adapter gets no list; the count and the items all come from items.
 */
public class GoodsAdapter extends ArrayAdapter<GoodsData> {
    private Context context;
    private List<GoodsData> items;
    private static int PICSIZE_W=160;
    private static int PICSIZE_H=90;
    /**
     * Account created once per adapter; the SSO id and token it returns are the credentials sent
     * with each download request from showCustomView.
     */
    private SharedAccount mAccount = null;
    /**
     * Holds the toast currently showing so that showToast can cancel it before showing the next
     * one.
     */
    private Toast mToast;

    public GoodsAdapter(Context context, int resource, List<GoodsData> objects) {
        super(context, resource);
        this.context = context;
        // Kept by reference, so this list decides both the row count and every item lookup in
        // getView.
        this.items = (objects);
        mAccount = new SharedAccount();
    }

    /**
     * Rounds the pair count up, for example 5 goods give 5/2 + 5%2 = 2 + 1 = 3 rows, and 4 goods
     * give 2 rows.
     */
    @Override
    public int getCount() {
        if(items.size()==0){
            return 0;
        }
        // two goods per row
        return items.size()/2+ items.size()%2;
    }

    /**
     * A new row is inflated on each call and convertView is not reused, so nothing from an earlier
     * row's visibility or listeners carries over.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.listitem_goods, parent, false);

        // For 5 goods at position 2, the left slot gets index 4; index 5 is not below 5, so goods2
        // is null and the right slot is blanked.
        GoodsData goods1 = items.get(position*2);
        GoodsData goods2 = (position*2+1) < items.size() ? items.get(position*2+1): null;

        LinearLayout lnlGameImage1 = row.findViewById(R.id.lnlGameImage1);
        TextView txvGameName1 = row.findViewById(R.id.txvGameName1);
        ImageView imvGameImage1 = row.findViewById(R.id.imvGameImage1);

        LinearLayout lnlGameImage2 = row.findViewById(R.id.lnlGameImage2);
        TextView txvGameName2 = row.findViewById(R.id.txvGameName2);
        ImageView imvGameImage2 = row.findViewById(R.id.imvGameImage2);

        RelativeLayout rllListItemBackground= row.findViewById(R.id.rllListItemBackground);

        txvGameName1.setText(goods1.getItem_name());
        Utility.convertDpToPixel(PICSIZE_W,context);
        Utility.convertDpToPixel(PICSIZE_H,context);
        // The first entry of image_resources must be a JSON object whose "image_url" holds an
        // integer, which is used directly as a drawable resource id.
        imvGameImage1.setBackgroundResource(goods1.getImage_resources().get(0).getAsJsonObject().get("image_url").getAsInt());
        // The click listener reads the goods back from this tag instead of capturing goods1, so
        // the tag decides which goods opens.
        lnlGameImage1.setTag(goods1);
        lnlGameImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsData item = (GoodsData) view.getTag();
                openGameDetailActivity(item.getUnique_id(), item.getGood_id(), item.getCompany(),
                item.getItem_name(), item.getItem_rating(), item.getItem_description(), item.getImage_resources().get(0).getAsJsonObject().get("image_url").getAsInt(), item.getPrice(), item.getOld_price());
            }
        });

        if(goods2 != null){

            lnlGameImage2.setVisibility(View.VISIBLE);
            txvGameName2.setText(goods2.getItem_name());
            imvGameImage2.setBackgroundResource(goods2.getImage_resources().get(0).getAsJsonObject().get("image_url").getAsInt());

            lnlGameImage2.setTag(goods2);
            lnlGameImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsData item = (GoodsData) view.getTag();
                    openGameDetailActivity(item.getUnique_id(), item.getGood_id(), item.getCompany(), item.getItem_name(), item.getItem_rating(),
                            item.getItem_description(), item.getImage_resources().get(0).getAsJsonObject().get("image_url").getAsInt(), item.getPrice(), item.getOld_price());
                }
            });

        }else{

            // INVISIBLE rather than GONE keeps the empty slot's space, so a lone left item keeps
            // the same width as in full rows.
            lnlGameImage2.setVisibility(View.INVISIBLE);
            txvGameName2.setText(null);
            imvGameImage2.setImageResource(0);
        }
        return row;
    }

    /**
     * The dialog's custom view exists only after build(), so the two size texts are filled in
     * between build() and show().
     */
    public void showCustomView(@NonNull final String bundleId,
                                      @NonNull String title, @NonNull String size, @NonNull String setupboxSize) {
        final MaterialDialog dialog = new MaterialDialog.Builder(context).title(title)
                .customView(R.layout.dialog_customview, true)
                .positiveColorRes(R.color.pink_transparent)
                .negativeColorRes(R.color.pink_transparent)
                .positiveText(R.string.action_ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // The token arrives asynchronously; the download request is sent only from
                        // inside this completion callback.
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        // If fetching the token fails, nothing further happens: no
                                        // request is sent and no toast appears.
                                        if (!task.isSuccessful()) {
                                            return;
                                        }
                                        // Get FCM registration token
                                        String instanceToken = task.getResult();
                                        // The value stored under "KEY_DEVICE_TOKEN" in preferences
                                        // is sent as the device name argument.
                                        String deviceName = Prefs.getPreference(context, "KEY_DEVICE_TOKEN");
                                        Utility.requestDownload(
                                                mAccount.getServiceSSOId(),
                                                mAccount.getServiceSSOToken(),
                                                instanceToken,
                                                deviceName,
                                                bundleId, new SharedAccount.FinishedCallback() {
                                                    @Override
                                                    public void finishedCallback(int code) {
                                                        // The result code is not checked, so every
                                                        // completion sets the login device id to 1 and shows
                                                        // the toast.
                                                        mAccount.setLoginDeviceID(1);

                                                        Toast.makeText(context, "正在開始下載", Toast.LENGTH_SHORT).show();
                                                    }
                                                });


                                    }
                                });
                    }
                }).build();
        View customView = dialog.getCustomView();
        TextView gameSize = customView.findViewById(R.id.txvGameSize);
        gameSize.setText(size);
        TextView setupboxSpace = customView.findViewById(R.id.txvSetupboxSize);
        setupboxSpace.setText(setupboxSize);


        dialog.show();
    }

    /**
     * The detail screen must read the same keys from the Bundle stored under "BUNDLE_GAME_INFO";
     * pictureId is a drawable resource id, not a URL.
     */
    public void openGameDetailActivity(String unique_id, String good_id, String company, String name, float rate, String intro, int pictureId, double price, double oldPrice){

        Bundle mBundle = new Bundle();
        Intent mIntent = new Intent();
        mIntent.setClass(context,GoodInfoActivity.class);

        mBundle.putString("TAG_GAME_UNIQUE_ID",unique_id);
        mBundle.putString("TAG_GAME_GOOD_ID",good_id);
        mBundle.putString("TAG_GAME_COMPANY",company);
        mBundle.putString("TAG_GAME_INFO_NAME",name);
        mBundle.putFloat("TAG_GAME_INFO_RATE",rate);
        mBundle.putString("TAG_GAME_INFO_INTRO",intro);
        mBundle.putInt("TAG_GAME_INFO_PICTUREURL",pictureId);
        mBundle.putDouble("TAG_GAME_INFO_OLD_PRICE", oldPrice);
        mBundle.putDouble("TAG_GAME_INFO_PRICE", price);
        mIntent.putExtra("BUNDLE_GAME_INFO", mBundle);
        // If GoodInfoActivity is already on the task's back stack, the activities above it are
        // cleared and that instance receives the intent through onNewIntent instead of being
        // recreated.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(mIntent);
    }

    /**
     * Cancelling the previous toast first means rapid calls replace the message instead of queuing
     * several toasts.
     */
    private void showToast(String text) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }

        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
