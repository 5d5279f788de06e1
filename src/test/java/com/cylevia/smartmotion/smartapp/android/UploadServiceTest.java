/*
 * Runs UploadService2 and UploadService against the server and checks what each leaves behind.
 * UploadService2 stores the picture as a coach share file for the logged-in account and announces
 * success with a PicEvent on the default EventBus, which this test object subscribes to.
 * UploadService records a GyroCoachRecordData row and adds a push message whose link serves the
 * same bytes. Both uploads send a PNG file written by upload() and stamped with the fixed START
 * time.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.imgurmodel.Upload;
import com.zendeno.messages.PicEvent;
import com.zendeno.services.UploadService;
import com.zendeno.services.UploadService2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/** The two picture uploads: a coach share file to the service, and a picture to the image host. */
public class UploadServiceTest extends AppTest {

    /**
     * A fixed time in epoch milliseconds, so stored timestamps can be compared exactly; the
     * assertion formats it in the JVM's default time zone, so the stored string has to use that
     * zone too.
     */
    private static final long START = 1767225600000L;

    /**
     * Collects every PicEvent delivered while this object is registered; await polls it for the
     * first one.
     */
    private final List<PicEvent> events = new ArrayList<>();

    @Subscribe
    public void onPicEvent(PicEvent event) {
        events.add(event);
    }

    @Test
    public void aShareFileUploadIsKeptForItsAccountAndAnnounced() throws Exception {
        String user = TestSupport.logIn(server, "0912345678", "Alice");
        Upload upload = upload();
        upload.user_unique_id = user;
        // Registering before Execute keeps an early event from being missed. The finally block
        // unregisters even when await times out, so later tests do not deliver events into this
        // object.
        EventBus.getDefault().register(this);
        try {
            new UploadService2(RuntimeEnvironment.getApplication()).Execute(upload);
            TestSupport.await(() -> !events.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(PicEvent.TYPE_UPLOAD_SUCCESS, events.get(0).messageType);
        // The new file is read as the appended row, which is what the test expects a successful
        // upload to add.
        JsonObject file = server.table("coach_share_files").get(1).getAsJsonObject(); // after the sample's
        assertEquals(user, file.get("user_unique_id").getAsString());
        // The stored update time must be the upload's startTime, not the moment the test ran.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(START)), file.get("item_update_datetime").getAsString());
        // item_primary_data holds the file in Base64, and decoding it must give back the PNG byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(upload.image.toPath()), Base64.getDecoder().decode(file.get("item_primary_data").getAsString()));
    }

    @Test
    public void aPictureUploadIsRecordedAndItsLinkIsPushedToTheReceiver() throws Exception {
        Upload upload = upload();
        // The account for the record goes in albumId and the receiver's push token in token; both
        // are checked on the far side.
        upload.albumId = "coach@example.com";
        upload.token = "PUSH-TOKEN";
        new UploadService(RuntimeEnvironment.getApplication()).Execute(upload);
        // This service is observed only through the server, so the test waits for the push message
        // instead of for an event.
        TestSupport.await(() -> server.table("push_messages").size() == 1);

        GyroCoachRecordData recorded = AppController.getInstance().getDaoSession().getGyroCoachRecordDataDao().loadAll().get(0);
        assertEquals("coach@example.com", recorded.getAccount());
        assertEquals(START, recorded.getStartTime());
        JsonObject message = server.table("push_messages").get(0).getAsJsonObject();
        assertEquals("PUSH-TOKEN", message.get("to").getAsString());
        JsonObject data = message.getAsJsonObject("data");
        assertEquals("coach.png", data.get("name").getAsString());
        assertEquals(START, data.get("start_time").getAsLong());
        // The link has to be fetchable, and the bytes it serves must equal the uploaded file, so
        // the image host kept the picture unchanged.
        try (InputStream picture = new URL(data.get("link").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(upload.image.toPath()), picture.readAllBytes());
        }
    }

    /** An upload of a small picture file written for it, taken at START. */
    private static Upload upload() throws Exception {
        // Written into the test application's cache folder as coach.png, the name the push message
        // must carry.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "coach.png");
        // An 80 by 40 RGB image with one coloured pixel is enough for a real, non-empty PNG file.
        BufferedImage picture = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        picture.setRGB(10, 10, 0xFF8800);
        ImageIO.write(picture, "png", file);
        Upload upload = new Upload();
        upload.image = file;
        upload.title = "Coach";
        upload.startTime = START;
        return upload;
    }
}
