/*
 * Shows a two-eye picture detail screen in which the user switches between the left and right eye
 * panels and toggles four overlay image layers. onCreate binds all views, installs click and
 * checked-change listeners, reads each eye's JSON data from the shared AppController singleton,
 * and then starts a thread that hides the loading indicator. The selected eye is kept in img_src:
 * the left and right handlers overwrite it, and the original-picture handler sends it to
 * ImageViewerActivity. Each of the four toggles drives the matching overlay on both eyes at once,
 * so the two panels stay in step whichever eye is visible.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.Activity;
import android.content.Intent;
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
import com.zendeno.gyroboardlib.model.EyeData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.R;

public class FunctionEyePictureDetailOpenCV extends Activity {

    private ImageView imvRightEye;
    private ImageView imvLeftEye;
    private TextView txvLeftEye;
    private TextView txvRightEye;
    private LinearLayout lnlRightPicture;
    private LinearLayout lnlLeftPicture;
    /**
     * Overlay layers on the left picture. The fields ending in Right are their counterparts on the
     * right picture, and one toggle shows or hides each pair together.
     */
    ImageView MAimage;
    ImageView HEMimage;
    ImageView HEimage;
    ImageView CWSimage;
    ImageView MAimageRight;
    ImageView HEMimageRight;
    ImageView HEimageRight;
    ImageView CWSimageRight;
    /**
     * The checked state of each toggle decides whether its overlay pair is visible.
     */
    ToggleButton MA;
    ToggleButton HEM;
    ToggleButton HE;
    ToggleButton CWS;
    /**
     * Indicator icons beside the toggles. Each is swapped between a numbered image and an empty
     * one as its toggle's checked state changes.
     */
    ImageView imvMA;
    ImageView imvHEM;
    ImageView imvHE;
    ImageView imvCWS;
    LinearLayout lnlOriginal;
    TextView txvCancel;
    ImageView imageView4;
    ImageView imageView4Right;
    /**
     * Locations of the two base pictures. onCreate loads a picture only when its path is non-null.
     */
    String pathLeft;
    String pathRight;
    /**
     * JSON copied per eye from EyeData in onCreate: two arrays and one object for each side.
     */
    JsonArray stfiveLeft;
    JsonArray sttwoLeft;
    private LinearLayout lnlRightEye = null;
    private LinearLayout lnlLeftEye = null;
    JsonObject stdrLeft;
    JsonArray stfiveRight;
    JsonArray sttwoRight;
    JsonObject stdrRight;
    static{
        System.loadLibrary("opencv_java3");
    }

    /**
     * Drawable id passed to ImageViewerActivity. It starts at the same drawable the left-eye
     * handler sets, and each eye tap replaces it.
     */
    private int img_src = R.drawable.el003112300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_eye_picture_test_detail_activity);

        MA = (ToggleButton) findViewById(R.id.MA);
        HEM = (ToggleButton) findViewById(R.id.HEM);
        HE = (ToggleButton) findViewById(R.id.HE);
        CWS = (ToggleButton) findViewById(R.id.CWS);

        // These calls come before any listener is attached below, so no handler runs for them. The
        // initial colors and icons therefore come from the layout and must already match the
        // checked state.
        MA.setChecked(true);
        HEM.setChecked(true);
        HE.setChecked(true);
        CWS.setChecked(true);

        imvMA = (ImageView) findViewById(R.id.imvMA);
        imvHEM = (ImageView) findViewById(R.id.imvHEM);
        imvHE = (ImageView) findViewById(R.id.imvHE);
        imvCWS = (ImageView) findViewById(R.id.imvCWS);

        lnlOriginal = (LinearLayout) findViewById(R.id.lnlOriginal);
        txvCancel = (TextView) findViewById(R.id.txvCancel);

        imageView4 = (ImageView) findViewById(R.id.imageView4);
        // Both base pictures are disabled. Opening the full image goes through lnlOriginal
        // instead.
        imageView4.setEnabled(false);
        imageView4Right = (ImageView) findViewById(R.id.imageView4Right);
        imageView4Right.setEnabled(false);

        lnlRightEye = (LinearLayout) findViewById(R.id.lnlRightEye);
        lnlLeftEye = (LinearLayout) findViewById(R.id.lnlLeftEye);

        imvRightEye = (ImageView) findViewById(R.id.imvRightEye);
        imvLeftEye = (ImageView) findViewById(R.id.imvLeftEye);
        txvLeftEye = (TextView) findViewById(R.id.txvLeftEye);
        txvRightEye = (TextView) findViewById(R.id.txvRightEye);
        lnlLeftPicture = (LinearLayout)findViewById(R.id.lnlLeftPicture);
        lnlRightPicture = (LinearLayout)findViewById(R.id.lnlRightPicture);

        // Selecting the right eye highlights its icon and label, dims the left ones, swaps which
        // picture panel is visible and points img_src at the right-eye drawable. INVISIBLE keeps
        // the hidden panel's space, so the layout does not shift.
        lnlRightEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imvRightEye.setImageResource(R.drawable.eyes_on);
                imvLeftEye.setImageResource(R.drawable.eyes_normal);
                txvRightEye.setTextColor(ContextCompat.getColor(FunctionEyePictureDetailOpenCV.this, R.color.custom_color_light_blue));
                txvLeftEye.setTextColor(ContextCompat.getColor(FunctionEyePictureDetailOpenCV.this, R.color.custom_bar_color_bg_disale));
                lnlLeftPicture.setVisibility(View.INVISIBLE);
                lnlRightPicture.setVisibility(View.VISIBLE);
                img_src = R.drawable.er002154239;
            }
        });
        // Mirrors the right-eye handler, restoring the left panel, the left highlight and the
        // left-eye drawable.
        lnlLeftEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imvRightEye.setImageResource(R.drawable.eyes_normal);
                imvLeftEye.setImageResource(R.drawable.eyes_on);
                txvRightEye.setTextColor(ContextCompat.getColor(FunctionEyePictureDetailOpenCV.this, R.color.custom_bar_color_bg_disale));
                txvLeftEye.setTextColor(ContextCompat.getColor(FunctionEyePictureDetailOpenCV.this, R.color.custom_color_light_blue));
                lnlLeftPicture.setVisibility(View.VISIBLE);
                lnlRightPicture.setVisibility(View.INVISIBLE);
                img_src = R.drawable.el003112300;
            }
        });

        // getAsJsonArray and getAsJsonObject throw IllegalStateException when the stored element
        // is another JSON type, and a null eye throws NullPointerException. onCreate therefore
        // stops here unless AppController already holds both eyes in that shape.
        EyeData eyeLeft = AppController.getInstance().getLeftEye();
        stfiveLeft = eyeLeft.getObj5Class().getAsJsonArray();
        sttwoLeft = eyeLeft.getObj2Class().getAsJsonArray();
        stdrLeft = eyeLeft.getObjDrlesion().getAsJsonObject();

        EyeData eyeRight = AppController.getInstance().getRightEye();
        stfiveRight = eyeRight.getObj5Class().getAsJsonArray();
        sttwoRight = eyeRight.getObj2Class().getAsJsonArray();
        stdrRight = eyeRight.getObjDrlesion().getAsJsonObject();
        MAimage = (ImageView) findViewById(R.id.MAimage);
        HEMimage = (ImageView) findViewById(R.id.HEMimage);
        HEimage = (ImageView) findViewById(R.id.HEimage);
        CWSimage = (ImageView) findViewById(R.id.CWSimage);
        MAimageRight = (ImageView) findViewById(R.id.MAimageRight);
        HEMimageRight = (ImageView) findViewById(R.id.HEMimageRight);
        HEimageRight = (ImageView) findViewById(R.id.HEimageRight);
        CWSimageRight = (ImageView) findViewById(R.id.CWSimageRight);
        // Each base picture is loaded only when its path is set; otherwise the view keeps whatever
        // the layout gives it.
        if(pathLeft != null) {
            imageView4.setImageURI(Uri.parse(pathLeft));
        }
        if(pathRight != null) {
            imageView4Right.setImageURI(Uri.parse(pathRight));
        }

        // All four toggle handlers share one shape. Checked gives the label its own color and
        // numbered icon and shows the overlay on both eyes. Unchecked greys the label, clears the
        // icon and hides both overlays with INVISIBLE.
        MA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean
                    isChecked) {
                if (isChecked) {
                    MA.setTextColor(ContextCompat.getColor(FunctionEyePictureDetailOpenCV.this, R.color.custom_color_light_blue));
                    imvMA.setImageResource(R.drawable.select_1);
                    MAimage.setVisibility(View.VISIBLE);
                    MAimageRight.setVisibility(View.VISIBLE);
                } else {
                    MA.setTextColor(ContextCompat.getColor(FunctionEyePictureDetailOpenCV.this, R.color.custom_bar_color_bg_disale));
                    imvMA.setImageResource(R.drawable.select_non);
                    MAimage.setVisibility(View.INVISIBLE);
                    MAimageRight.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Same pattern as MA, with a green label and the second icon.
        HEM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean
                    isChecked) {
                if (isChecked) {
                    HEM.setTextColor(ContextCompat.getColor(FunctionEyePictureDetailOpenCV.this, R.color.custom_color_light_green));
                    imvHEM.setImageResource(R.drawable.select_2);
                    HEMimage.setVisibility(View.VISIBLE);
                    HEMimageRight.setVisibility(View.VISIBLE);
                } else {
                    HEM.setTextColor(ContextCompat.getColor(FunctionEyePictureDetailOpenCV.this, R.color.custom_bar_color_bg_disale));
                    imvHEM.setImageResource(R.drawable.select_non);
                    HEMimage.setVisibility(View.INVISIBLE);
                    HEMimageRight.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Same pattern, with a yellow label and the third icon.
        HE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean
                    isChecked) {
                if (isChecked) {
                    HE.setTextColor(ContextCompat.getColor(FunctionEyePictureDetailOpenCV.this, R.color.custom_color_light_yellow));
                    imvHE.setImageResource(R.drawable.select_3);
                    HEimage.setVisibility(View.VISIBLE);
                    HEimageRight.setVisibility(View.VISIBLE);
                } else {
                    HE.setTextColor(ContextCompat.getColor(FunctionEyePictureDetailOpenCV.this, R.color.custom_bar_color_bg_disale));
                    imvHE.setImageResource(R.drawable.select_non);
                    HEimage.setVisibility(View.INVISIBLE);
                    HEimageRight.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Same pattern, with a red label and the fourth icon.
        CWS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean
                    isChecked) {
                if (isChecked) {
                    CWS.setTextColor(ContextCompat.getColor(FunctionEyePictureDetailOpenCV.this, R.color.custom_color_light_red));
                    imvCWS.setImageResource(R.drawable.select_4);
                    CWSimage.setVisibility(View.VISIBLE);
                    CWSimageRight.setVisibility(View.VISIBLE);
                } else {
                    CWS.setTextColor(ContextCompat.getColor(FunctionEyePictureDetailOpenCV.this, R.color.custom_bar_color_bg_disale));
                    imvCWS.setImageResource(R.drawable.select_non);
                    CWSimage.setVisibility(View.INVISIBLE);
                    CWSimageRight.setVisibility(View.INVISIBLE);
                }
            }
        });
        lnlOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // CLEAR_TOP with SINGLE_TOP reuses an ImageViewerActivity already in the task. It
                // closes the activities above that viewer and delivers this intent to its
                // onNewIntent instead of stacking another viewer.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(FunctionEyePictureDetailOpenCV.this,
                        ImageViewerActivity.class);
                Bundle bundle = new Bundle();
                // img_src is read at click time, so the viewer gets whichever eye was selected
                // last.
                bundle.putInt("img_src", img_src);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        txvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The indicator is shown here and the thread below hides it again right away, because its
        // run posts nothing but the hide.
        prbLoading = (ProgressBar) findViewById(R.id.prbLoading);
		prbLoading.setVisibility(View.VISIBLE);
		// Hides the loading indicator from a background thread once started
		Thread thread=new Thread(new Runnable() {

			@Override
			public void run() {
				// Views may only be changed on the UI thread, so the hide is posted there rather
				// than done on the worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						prbLoading.setVisibility(View.GONE);
					}
				});
			}
		});
        thread.start();
    }

    private ProgressBar prbLoading;

    /**
     * Public string constants, each holding its own constant name.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String PRINTERSSID = "PRINTERSSID";
    public static final String PRINTERSSIDPWD = "PRINTERSSIDPWD";
    public static final String DECSSID = "DECSSID";
    public static final String DIBSSID = "DIBSSID";
    public static final String DECSSIDPWD = "DECSSIDPWD";
    public static final String DIBSSIDPWD = "DIBSSIDPWD";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Activity's default returns true, so the inflated menu is displayed.
        return super.onCreateOptionsMenu(menu);
    }

}
