/*
 * Shows one image full-screen in a zoomable PhotoView and decodes it on a worker thread. The
 * intent extras give an optional file path and a pic_num. The thread first decodes the file, then
 * decodes the left or right picture string held by AppController.getInstance(), chosen by pic_num.
 * Each bitmap is posted to the view with runOnUiThread. A progress bar is shown before the thread
 * starts and is hidden by the thread's last posted task.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.github.chrisbanes.photoview.PhotoView;
import com.cylevia.smartmotion.smartapp.android.R;

public class ImageViewerActivity extends Activity {

    PhotoView photoView;
    /**
     * 0 selects the left picture string and any other value selects the right one; it stays 0 when
     * the extra is absent.
     */
    int pic_num=0;
    /**
     * Null unless the path extra is present; a null or empty value skips the file load.
     */
    String imageString;

    LinearLayout lnlBack;
    private ProgressBar prbLoading;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_viewer_eye);

        Bundle arguments = getIntent().getExtras();
        if(arguments !=null){
            if(arguments.containsKey("path")){
                imageString = arguments.getString("path");
            }
            if(arguments.containsKey("pic_num")){
                pic_num = arguments.getInt("pic_num");
            }
        }

        lnlBack = findViewById(R.id.lnlBack);
        lnlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        photoView = findViewById(R.id.photo_view);

        prbLoading = findViewById(R.id.prbLoading);
        prbLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(imageString)) {
                    // Decoded on the worker thread so file reading does not block the UI; only the
                    // setImageBitmap call is posted back.
                    final Bitmap myBitmap = Utility.bitmapFromImageFile(imageString);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoView.setImageBitmap(myBitmap);
                        }
                    });
                }

                // Runs after the file branch, so when both a path and a stored picture exist, the
                // stored picture is set last and replaces the file image. A null stored string
                // leaves whatever was already shown.
                if(pic_num==0) {
                    String pic = AppController.getInstance().getSrcLeft();
                    if (pic != null) {
                        final Bitmap bSrcLeft = Utility.decryptImageString(pic);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoView.setImageBitmap(bSrcLeft);
                            }
                        });
                    }
                }else{
                    String pic = AppController.getInstance().getSrcRight();
                    if (pic != null) {
                        final Bitmap bSrcRight = Utility.decryptImageString(pic);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoView.setImageBitmap(bSrcRight);
                            }
                        });
                    }
                }
                // Posted whether or not anything was decoded, so the spinner is always hidden.
                // Posts run in order, so this runs after any image update queued above.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        prbLoading.setVisibility(View.GONE);
                    }
                });
            }
        }).start();




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
