/*
 * The screen is passive until an image string arrives: it registers with the default EventBus
 * between onStart and onStop, and the sticky subscriber decodes the string and shows it. Any
 * sticky String on the bus reaches onImageString, not only the ones CoachRecordsAdapter posts.
 */
package com.cylevia.smartmotion.smartapp.android.coachrecords;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeno.gyroboardlib.Utility;
import com.cylevia.smartmotion.smartapp.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen view of one coach record's image. CoachRecordsAdapter starts it and then posts the
 * record's image string as a sticky event, so this screen receives it once it subscribes in
 * onStart. The string is decoded with Utility.decryptImageString.
 */
public class ImageViewerActivity extends Activity {

    private ImageView imvImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coach_record_image_viewer);

        imvImage = findViewById(R.id.imvCoachRecordImage);
        TextView imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering delivers a pending sticky String right away, which is why imvImage is looked
        // up in onCreate first.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop means no event is handled once the screen is hidden; a
        // string posted in the meantime stays sticky until the next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onImageString(String imageString) {
        // The sticky event stays until removed; removing it keeps a later screen from showing an
        // old image.
        EventBus.getDefault().removeStickyEvent(imageString);
        Bitmap bitmap = Utility.decryptImageString(imageString);
        // A string that does not decode leaves the view as it was, and no error is shown.
        if (bitmap != null) {
            imvImage.setImageBitmap(bitmap);
        }
    }
}
