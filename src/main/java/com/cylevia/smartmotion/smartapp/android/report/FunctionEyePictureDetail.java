/*
 * Shows one stored eye-test record: the date from the launching intent, the original left and
 * right pictures, and four overlay images per eye whose visibility follows four toggle buttons.
 * The JSON results for each eye are read from the AppController singleton during onCreate. The
 * images come from the same singleton on a background thread, which decodes each string and posts
 * the bitmap to the UI thread, hiding the progress bar last. The eye tabs switch which picture
 * panel is visible and store the choice in pic_num, which is passed on when the original-image
 * viewer is opened.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.EyeData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.R;

import java.util.Date;

public class FunctionEyePictureDetail extends Activity {
    public static final String PRINTERSSID = "PRINTERSSID",
            PRINTERSSIDPWD = "PRINTERSSIDPWD", DECSSID = "DECSSID",
            DECSSIDPWD = "DECSSIDPWD", DIBSSID = "DIBSSID",
            DIBSSIDPWD = "DIBSSIDPWD";

    String pathLeft, pathRight;
    public static final String SHARED_PREFS = "sharedPrefs";
    /**
     * Raw image strings for the left eye, written by the background thread in onCreate; each is
     * decoded only when non-null, and the matching view keeps its layout image otherwise.
     */
    private String sSrcLeft, sMAdrLeft, sHEdrLeft, sHEMdrLeft, sCWSdrLeft;
    /**
     * Right-eye counterparts of the fields above, filled by the same thread after all left-eye
     * strings.
     */
    private String sSrcRight, sMAdrRight, sHEdrRight, sHEMdrRight, sCWSdrRight;
    private ProgressBar prbLoading;

    LinearLayout lnlOriginal;
    private TextView txvCurrentDate1;
    ToggleButton MA, HEM, HE, CWS;
    private LinearLayout lnlRightEye = null;
    private LinearLayout lnlLeftEye = null;
    private ImageView imvRightEye, imvLeftEye;
    private TextView txvLeftEye, txvRightEye;
    private LinearLayout lnlLeftPicture, lnlRightPicture;
    TextView txvCancel;
    ImageView imageView4, imageView4Right, imvMA, imvHE, imvHEM, imvCWS;
    ImageView MAimage, HEMimage, HEimage, CWSimage;
    ImageView MAimageRight, HEMimageRight, HEimageRight, CWSimageRight;
    ImageView SrcImgLeft, SrcImgRight;
    JsonArray stfiveLeft, sttwoLeft;
    JsonObject stdrLeft;
    JsonArray stfiveRight, sttwoRight;
    JsonObject stdrRight;
    /**
     * Record time in epoch milliseconds, taken from the launching bundle; stays 0 only if the
     * bundle has no TAG_RECORD_DATE entry.
     */
    private long mLastDetecionTime = 0;

    public static final String BUNDLE_RECORD = "BUNDLE_RECORD";
    public static final String TAG_RECORD_DATE = "TAG_RECORD_DATE";
    /**
     * Selected eye tab: 0 after the left tab is tapped, 1 after the right; it starts at 0 and is
     * sent to ImageViewerActivity under the key "pic_num".
     */
    private int pic_num=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.function_eye_picture_test_detail_activity);
        Intent mintent = getIntent();
        // The caller must put a Bundle under BUNDLE_RECORD: getBundleExtra returns null when it is
        // absent, and the next line would then throw a NullPointerException.
        Bundle mbundle = mintent.getBundleExtra(BUNDLE_RECORD);
        // getLong returns 0 for a missing key, so a bundle without the date shows the epoch start
        // rather than failing.
        mLastDetecionTime = mbundle.getLong(TAG_RECORD_DATE);
        // TextView Date display
        txvCurrentDate1 = (TextView) findViewById(R.id.txvCurrentDate1);
        Date d = new Date(mLastDetecionTime);
        // Uses the formatter shared with EyePictureReportActivity, so this date reads the same as
        // on the report screen.
        String formattedDate = EyePictureReportActivity.TIME_FORMATTER.format(d);
        txvCurrentDate1.setText(formattedDate);

        //Check box
        MA = (ToggleButton) findViewById(R.id.MA);
        HEM = (ToggleButton) findViewById(R.id.HEM);
        HE = (ToggleButton) findViewById(R.id.HE);
        CWS = (ToggleButton) findViewById(R.id.CWS);
        //set default for checkbox
        MA.setChecked(true);
        HEM.setChecked(true);
        HE.setChecked(true);
        CWS.setChecked(true);


        // ImageView for Check box
        imvMA = (ImageView) findViewById(R.id.imvMA);
        imvHEM = (ImageView) findViewById(R.id.imvHEM);
        imvHE = (ImageView) findViewById(R.id.imvHE);
        imvCWS = (ImageView) findViewById(R.id.imvCWS);

        //Cancel
        lnlOriginal = (LinearLayout) findViewById(R.id.lnlOriginal);
        txvCancel = (TextView) findViewById(R.id.txvCancel);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        // imageView4 and imageView4Right are the same views later held as SrcImgLeft and
        // SrcImgRight, since both pairs are looked up by the same ids.
        imageView4.setEnabled(false);
        imageView4Right = (ImageView) findViewById(R.id.imageView4Right);
        imageView4Right.setEnabled(false);

        // Eye Tab

        lnlRightEye = (LinearLayout) findViewById(R.id.lnlRightEye);
        lnlLeftEye = (LinearLayout) findViewById(R.id.lnlLeftEye);

        imvRightEye = (ImageView) findViewById(R.id.imvRightEye);
        imvLeftEye = (ImageView) findViewById(R.id.imvLeftEye);


        txvLeftEye = (TextView) findViewById(R.id.txvLeftEye);
        txvRightEye = (TextView) findViewById(R.id.txvRightEye);

        lnlLeftPicture = (LinearLayout) findViewById(R.id.lnlLeftPicture);
        lnlRightPicture = (LinearLayout) findViewById(R.id.lnlRightPicture);

        // Right tab: highlights its icon and label, dims the left ones, and swaps the panels.
        // INVISIBLE keeps the hidden panel's space, so the layout does not shift when switching.
        lnlRightEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Right Eye
                imvRightEye.setImageResource(R.drawable.eyes_on);
                imvLeftEye.setImageResource(R.drawable.eyes_normal);

                txvRightEye.setTextColor(ContextCompat.getColor(FunctionEyePictureDetail.this,
                        R.color.custom_color_light_blue));
                txvLeftEye.setTextColor(ContextCompat.getColor(FunctionEyePictureDetail.this,
                        R.color.custom_bar_color_bg_disale));

                lnlLeftPicture.setVisibility(View.INVISIBLE);
                lnlRightPicture.setVisibility(View.VISIBLE);
                pic_num = 1;
            }
        });

        // Left tab: the mirror image of the right-tab handler, setting pic_num back to 0.
        lnlLeftEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Left Eye
                imvRightEye.setImageResource(R.drawable.eyes_normal);
                imvLeftEye.setImageResource(R.drawable.eyes_on);

                txvRightEye.setTextColor(ContextCompat.getColor(FunctionEyePictureDetail.this,
                        R.color.custom_bar_color_bg_disale));
                txvLeftEye.setTextColor(ContextCompat.getColor(FunctionEyePictureDetail.this,
                        R.color.custom_color_light_blue));
                lnlLeftPicture.setVisibility(View.VISIBLE);
                lnlRightPicture.setVisibility(View.INVISIBLE);
                pic_num = 0;
            }
        });

        // Data Report
        EyeData dataLeft = AppController.getInstance().getLeftEye();
        stfiveLeft = dataLeft.getObj5Class().getAsJsonArray();
        sttwoLeft = dataLeft.getObj2Class().getAsJsonArray();
        stdrLeft = dataLeft.getObjDrlesion().getAsJsonObject();

        EyeData dataRight = AppController.getInstance().getRightEye();
        stfiveRight = dataRight.getObj5Class().getAsJsonArray();
        sttwoRight = dataRight.getObj2Class().getAsJsonArray();
        stdrRight = dataRight.getObjDrlesion().getAsJsonObject();

        SrcImgLeft = (ImageView) findViewById(R.id.imageView4);
        SrcImgRight = (ImageView) findViewById(R.id.imageView4Right);
        MAimage = (ImageView) findViewById(R.id.MAimage);
        HEMimage = (ImageView) findViewById(R.id.HEMimage);
        HEimage = (ImageView) findViewById(R.id.HEimage);
        CWSimage = (ImageView) findViewById(R.id.CWSimage);

        MAimageRight = (ImageView) findViewById(R.id.MAimageRight);
        HEMimageRight = (ImageView) findViewById(R.id.HEMimageRight);
        HEimageRight = (ImageView) findViewById(R.id.HEimageRight);
        CWSimageRight = (ImageView) findViewById(R.id.CWSimageRight);

        // Sets a picture only when a path is present; both fields start as null, and a null path
        // leaves the view's current image.
        if (pathLeft != null) {
            imageView4.setImageURI(Uri.parse(pathLeft));
        }
        if (pathRight != null) {
            imageView4Right.setImageURI(Uri.parse(pathRight));
        }

        //handle CheckBox
        MA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MA.setTextColor(ContextCompat.getColor(FunctionEyePictureDetail.this,
                            R.color.custom_color_light_blue));
                    imvMA.setImageResource(R.drawable.select_1);
                    MAimage.setVisibility(View.VISIBLE);
                    MAimageRight.setVisibility(View.VISIBLE);
                } else {
                    MA.setTextColor(ContextCompat.getColor(FunctionEyePictureDetail.this,
                            R.color.custom_bar_color_bg_disale));
                    imvMA.setImageResource(R.drawable.select_non);
                    MAimage.setVisibility(View.INVISIBLE);
                    MAimageRight.setVisibility(View.INVISIBLE);

                }
            }
        });
        // Same pattern as MA, with green and the select_2 icon.
        HEM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    HEM.setTextColor(ContextCompat.getColor(FunctionEyePictureDetail.this,
                            R.color.custom_color_light_green));
                    imvHEM.setImageResource(R.drawable.select_2);
                    HEMimage.setVisibility(View.VISIBLE);
                    HEMimageRight.setVisibility(View.VISIBLE);
                } else {
                    HEM.setTextColor(ContextCompat.getColor(FunctionEyePictureDetail.this,
                            R.color.custom_bar_color_bg_disale));
                    imvHEM.setImageResource(R.drawable.select_non);
                    HEMimage.setVisibility(View.INVISIBLE);
                    HEMimageRight.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Same pattern as MA, with yellow and the select_3 icon.
        HE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    HE.setTextColor(ContextCompat.getColor(FunctionEyePictureDetail.this,
                            R.color.custom_color_light_yellow));
                    imvHE.setImageResource(R.drawable.select_3);
                    HEimage.setVisibility(View.VISIBLE);
                    HEimageRight.setVisibility(View.VISIBLE);
                } else {
                    HE.setTextColor(ContextCompat.getColor(FunctionEyePictureDetail.this,
                            R.color.custom_bar_color_bg_disale));
                    imvHE.setImageResource(R.drawable.select_non);
                    HEimage.setVisibility(View.INVISIBLE);
                    HEimageRight.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Same pattern as MA, with red and the select_4 icon.
        CWS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CWS.setTextColor(ContextCompat.getColor(FunctionEyePictureDetail.this,
                            R.color.custom_color_light_red));
                    imvCWS.setImageResource(R.drawable.select_4);
                    CWSimage.setVisibility(View.VISIBLE);
                    CWSimageRight.setVisibility(View.VISIBLE);
                } else {
                    CWS.setTextColor(ContextCompat.getColor(FunctionEyePictureDetail.this,
                            R.color.custom_bar_color_bg_disale));
                    imvCWS.setImageResource(R.drawable.select_non);
                    CWSimage.setVisibility(View.INVISIBLE);
                    CWSimageRight.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Opens the full-size viewer for the selected eye. With CLEAR_TOP and SINGLE_TOP, an
        // existing ImageViewerActivity in the task is reused rather than stacked again, getting
        // the intent through onNewIntent if it is on top.
        lnlOriginal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent showIntent = new Intent();
                showIntent.setClass(FunctionEyePictureDetail.this, ImageViewerActivity.class);
                showIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle b = new Bundle();
                // pic_num is read when the click happens, so the viewer gets the tab selected at
                // that moment, not the one at creation.
                b.putInt("pic_num",pic_num);
                showIntent.putExtras(b);
                startActivity(showIntent);
            }
        });
        txvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the activity that started it.
                finish();
            }
        });
        prbLoading = (ProgressBar) findViewById(R.id.prbLoading);
        // Stays visible until the worker's last post below sets it to GONE.
        prbLoading.setVisibility(View.VISIBLE);

        // get data from AppController
        Thread procGetData = new Thread(new Runnable() {
            public void run() {
               sSrcLeft = AppController.getInstance().getSrcLeft();
                if (sSrcLeft != null) {
                    // Source pictures go through decryptImageString, while the overlays below go
                    // through base64JpgToBitmap with a color resource id.
                    final Bitmap bSrcLeft = Utility.decryptImageString(sSrcLeft);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SrcImgLeft.setImageBitmap(bSrcLeft);
                        }

                    });

                }

                sSrcRight = AppController.getInstance().getSrcRight();
                if (sSrcRight != null) {
                    final Bitmap bSrcRight = Utility.decryptImageString(sSrcRight);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SrcImgRight.setImageBitmap(bSrcRight);
                        }

                    });

                }

                sMAdrLeft = AppController.getInstance().getMAdrLeft();
                if (sMAdrLeft != null) {
                    // The color id passed here is the same one the MA toggle uses for its checked
                    // text, keeping the overlay and its toggle in one color.
                    final Bitmap bMAdrLeft = Utility.base64JpgToBitmap(FunctionEyePictureDetail.this, sMAdrLeft, R.color.custom_color_light_blue);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MAimage.setImageBitmap(bMAdrLeft);
                        }

                    });

                }
                sHEMdrLeft = AppController.getInstance().getHEMdrLeft();
                if (sHEMdrLeft != null) {
                    final Bitmap bHEMdrLeft =
                            Utility.base64JpgToBitmap(FunctionEyePictureDetail.this, sHEMdrLeft, R.color.custom_color_light_green);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HEMimage.setImageBitmap(bHEMdrLeft);
                        }

                    });

                }

                sHEdrLeft = AppController.getInstance().getHEdrLeft();
                if (sHEdrLeft != null) {
                    final Bitmap bHEdrLeft =
                            Utility.base64JpgToBitmap(FunctionEyePictureDetail.this, sHEdrLeft, R.color.custom_color_light_yellow);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HEimage.setImageBitmap(bHEdrLeft);
                        }

                    });
                }

                sCWSdrLeft = AppController.getInstance().getCWSdrLeft();
                if (sCWSdrLeft != null) {
                    final Bitmap bCWSdrLeft =
                            Utility.base64JpgToBitmap(FunctionEyePictureDetail.this, sCWSdrLeft, R.color.custom_color_light_red);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CWSimage.setImageBitmap(bCWSdrLeft);
                        }

                    });

                }

                // Right-eye overlays repeat the left-eye steps with the same color per category,
                // so each toggle controls a matching pair.
                sMAdrRight = AppController.getInstance().getMAdrRight();
                if (sMAdrRight != null) {
                    final Bitmap bMAdrRight = Utility.base64JpgToBitmap(FunctionEyePictureDetail.this, sMAdrRight, R.color.custom_color_light_blue);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MAimageRight.setImageBitmap(bMAdrRight);
                        }

                    });

                }

                sHEMdrRight = AppController.getInstance().getHEMdrRight();
                if (sHEMdrRight != null) {
                    final Bitmap bHEMdrRight =
                            Utility.base64JpgToBitmap(FunctionEyePictureDetail.this, sHEMdrRight, R.color.custom_color_light_green);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HEMimageRight.setImageBitmap(bHEMdrRight);
                        }

                    });

                }

                sHEdrRight = AppController.getInstance().getHEdrRight();
                if (sHEdrRight != null) {
                    final Bitmap bHEdrRight =
                            Utility.base64JpgToBitmap(FunctionEyePictureDetail.this, sHEdrRight, R.color.custom_color_light_yellow);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HEimageRight.setImageBitmap(bHEdrRight);
                        }

                    });
                }

                sCWSdrRight = AppController.getInstance().getCWSdrRight();
                if (sCWSdrRight != null) {
                    final Bitmap bCWSdrRight =
                            Utility.base64JpgToBitmap(FunctionEyePictureDetail.this, sCWSdrRight, R.color.custom_color_light_red);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CWSimageRight.setImageBitmap(bCWSdrRight);
                        }

                    });

                }

                // Posted after every image update; posts from a background thread run in order, so
                // the bar hides only once all bitmaps are set. If a decoder throws, the thread
                // ends before reaching this step and the bar stays visible.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        prbLoading.setVisibility(View.GONE);
                    }

                });

            }


        });

        // Started last, after every view field is assigned, so the posted Runnables never find an
        // unassigned view.
        procGetData.start();
    }
        /**
         * Adds the items of R.menu.main to the options menu and returns whatever the base class
         * returns.
         */
        @Override
        public boolean onCreateOptionsMenu (Menu menu){
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main, menu);
            return super.onCreateOptionsMenu(menu);
        }
}
