/*
 * Uploads one image through the Gyro service's coach-share action and posts a PicEvent on the
 * default EventBus when the server answers OK. Execute builds a content object with an app block
 * describing this install and a parameters block. That block holds the user id, the start time as
 * a date string and two encodings of the image. The request is form-encoded and asynchronous, and
 * nothing is sent when offline.
 */
package com.zendeno.services;

import android.content.Context;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.NetworkUtils;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.imgurmodel.Upload;
import com.zendeno.messages.PicEvent;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadService2 {

    public static final String TAG = "UploadService2";
    private WeakReference<Context> mContext;

    public UploadService2(Context context) {
        mContext = new WeakReference<>(context);
    }

    public void Execute(final Upload upload) {
        if(!NetworkUtils.isConnected(mContext.get())) return;

        GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);

        // The finished object has the shape {"app": {...}, "parameters": {...}} and is sent whole
        // as the content form field.
        JsonObject contentArrayMember1 = new JsonObject();
        JsonObject content = new JsonObject();
        content.addProperty("product_unique_id",AppController.getInstance().getAppUniqueId());
        content.addProperty("bundle_id",AppController.getInstance().getBundleId());
        content.addProperty("platform_type",1);
        content.addProperty("version_name",AppController.getInstance().getVersionName());
        content.addProperty("version_code",AppController.getInstance().getVersionCode());
        contentArrayMember1.add("app",content);

        JsonObject contentArrayMember2 = new JsonObject();
        contentArrayMember2.addProperty("user_unique_id",upload.user_unique_id);

        // startTime is read as epoch milliseconds and formatted in the device's default time zone,
        // so 0 prints as 1970-01-01 00:00:00 only where that zone is UTC.
        Date dateformat = new Date(upload.startTime);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateformat);
        contentArrayMember2.addProperty("update_datetime", date);

        // The same file is encoded twice, once as a small preview and once as the full primary
        // data, so the request carries both.
        String data = Utility.encryptImageFile(upload.image.getAbsolutePath());
        contentArrayMember2.addProperty("item_preview_data", Utility.encryptBitmapSmall(upload.image.getAbsolutePath(),64));
        contentArrayMember2.addProperty("item_primary_data", data);
        contentArrayMember1.add("parameters",contentArrayMember2);

        // The action string is passed verbatim as the action form field, so its exact spelling is
        // what the server receives.
        gyroApi.uploadImageApi( "reqeustSetCoachShareFile", contentArrayMember1).enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse r = response.body();
                // A null body, from a non-2xx status or an empty reply, is dropped without any
                // event.
                if (null != r) {
                    int rsp = r.getResult();
                    // Only Results.OK posts the success event; any other code goes to
                    // Utility.getErrMessage and subscribers hear nothing.
                    if (rsp == Results.OK) {
                        // success
                        PicEvent event = new PicEvent(PicEvent.TYPE_UPLOAD_SUCCESS);
                        EventBus.getDefault().post(event);
                    }
                    else {
                        // err
                        Utility.getErrMessage(rsp, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // Transport failures are only printed, and no failure event is posted.
                t.printStackTrace();

            }
        });
    }
}
