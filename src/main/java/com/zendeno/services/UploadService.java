/*
 * Uploads one image file to Imgur asynchronously and, if Imgur reports success, records the post
 * and notifies the receiver with the returned link. The context is held only weakly, so the
 * service does not keep it alive. Execute returns at once when offline, and all result handling
 * runs later in the Retrofit callback.
 */
package com.zendeno.services;

import android.content.Context;
import android.util.Log;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.NetworkUtils;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.imgurmodel.ImageResponse;
import com.zendeno.imgurmodel.ImgurAPI;
import com.zendeno.imgurmodel.Upload;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadService {

    public static final String TAG = "UploadService";
    private WeakReference<Context> mContext;

    public UploadService(Context context) {
        mContext = new WeakReference<>(context);
    }

    public void Execute(final Upload upload) {

        // get() returns null once the context has been collected, and that null is passed on
        // unchanged to the connectivity check.
        if(!NetworkUtils.isConnected(mContext.get())) return;

        ImgurAPI api = AppController.getInstance().getImgurRetrofit().create(ImgurAPI.class);

        //Create a request body with the file
        RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), upload.image);

        //Create MultipartBody.Part using file request-body,file name and part name
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", upload.image.getName(), fileReqBody);

        //Create request body with text description
        RequestBody descriptionPart = RequestBody.create(MediaType.parse("image/*"), "hello, this is description speaking");

        // Title and description come from the Upload object, and null is passed for the two middle
        // arguments.
        Call<ImageResponse> call = api.uploadImage("Client-ID YOUR_IMGUR_CLIENT_ID", upload.title, upload.description, null, null,  part);

        call.enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {

                ImageResponse r = response.body();
                // Retrofit gives a null body for a non-2xx status or an empty reply, so only the
                // error body is logged and nothing is recorded.
                if (null == r) {
                    ResponseBody errorBody = response.errorBody();
                    try {
                        // string() consumes the error stream, and a read failure is only printed.
                        Log.d("UploadSer", errorBody.string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // A parsed reply can still report failure, in which case nothing is recorded or
                // notified.
                if (r.success) {
                    Log.d("UploadSer", r.toString());

                    // The record pairs the album id, stored as the account, with the upload's
                    // start time, which the notification also sends.
                    GyroCoachRecordData data = new GyroCoachRecordData();
                    data.setAccount(upload.albumId);  // consider as account
                    data.setStartTime(upload.startTime);
                    Utility.writePicturePost(data);

                    //to notify the receiver
                    Utility.notifyPicDeleivered_CN(upload.token, upload.image.getName(), r.data.link, upload.startTime);
                }
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                // Network and parsing failures are only printed, with no retry and no
                // notification.
                t.printStackTrace();

            }
        });

    }



}
