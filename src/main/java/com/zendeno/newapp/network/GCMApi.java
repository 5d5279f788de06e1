/*
 * Retrofit declaration of one POST to /fcm/send that carries a JSON body and a fixed Authorization
 * header, with the reply parsed as GyroResponse.
 */
package com.zendeno.newapp.network;

import com.zendeno.gyroboardlib.model.GyroResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GCMApi {

    @Headers("Authorization:key=YOUR_FCM_SERVER_KEY")
    @POST("/fcm/send")
    Call<GyroResponse> notifyPicSend(@Body  JsonObject body);

}
