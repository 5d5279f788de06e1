/*
 * Tests PictureDownloadService by starting it through Robolectric with an intent that carries a
 * url, a file name and a recordId. The first download has no stored record, so the test expects a
 * file under GyroCoach and one notification. The second download is made after a
 * GyroCoachRecordData row is inserted, so the test expects no new notification and the row's item
 * data set from the saved file.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.cylevia.smartmotion.smartapp.android.services.PictureDownloadService;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class PictureDownloadServiceTest extends AppTest {

    @Test
    public void aPictureIsDownloadedToTheCoachFolderAndAnnouncedUnlessARecordHasIt() throws Exception {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        download("https://media.example/images/coach.png", "coach 10:30.png", 1L);
        // The name "coach 10:30.png" is expected on disk as "coach 1030.png", with the colon
        // dropped.
        File picture = new File(Environment.getExternalStorageDirectory(), "GyroCoach/coach 1030.png");
        // The download finishes outside startCommand, so the main looper runs until the
        // notification appears, and the file is checked only after that.
        TestSupport.await(() -> shadowOf(notifications).size() == 1);
        assertTrue(picture.length() > 0);

        GyroCoachRecordData record = new GyroCoachRecordData();
        record.setStartTime(2L);
        AppController.getInstance().getDaoSession().getGyroCoachRecordDataDao().insert(record);
        download("https://media.example/images/other.png", "other.png", 2L);
        File other = new File(Environment.getExternalStorageDirectory(), "GyroCoach/other.png");
        TestSupport.await(() -> other.length() > 0);
        // The extra 300 ms lets a late second notification be posted before the count is checked,
        // so a count of 1 means none came.
        Thread.sleep(300);
        assertEquals(1, shadowOf(notifications).size());
        // The record is reloaded from the DAO because the service updates the stored row, not this
        // in-memory object.
        record = AppController.getInstance().getDaoSession().getGyroCoachRecordDataDao().load(record.getId());
        assertEquals(Utility.encryptImageFile(other.getPath()), record.getItem_data());
    }

    /**
     * Each call builds a new service instance and delivers one start command with flags 0 and
     * start id 1.
     */
    private static void download(String url, String name, long recordId) {
        Intent intent = new Intent().putExtra("url", url).putExtra("name", name).putExtra("recordId", recordId);
        Robolectric.buildService(PictureDownloadService.class, intent).create().startCommand(0, 1);
    }
}
