/*
 * Retrofit endpoint declarations that each post a single multipart image part to a path under
 * /api/v1/. The reply comes back either parsed into a DIBResponse by the converter or as a raw
 * ResponseBody. The second group sends the same image along with a Cookie header holding the
 * caller's token. loginServer posts a JSON body and returns the JSON reply.
 */
package com.zendeno.newapp.network;

import com.google.gson.JsonElement;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface DIBAPI {

    @Multipart
    @POST("/api/v1/5-class")
    Call<DIBResponse> uploadDIB5Class(@Part MultipartBody.Part image);

    /**
     * Same path as uploadServer2Class, but sent without a Cookie header and with the reply left
     * unparsed.
     */
    @Multipart
    @POST("/api/v1/2-class")
    Call<ResponseBody> uploadDIB2Class(@Part MultipartBody.Part image);

    @Multipart
    @POST("/api/v1/qualityCheck")
    Call<ResponseBody> checkDIBImage(@Part MultipartBody.Part image);

    @Multipart
    @POST("/api/v1/dr_lesion_inference")
    Call<DIBResponse> uploadDIBDrlesion(@Part MultipartBody.Part image);


    // 給server的
    @Multipart
    @POST("/api/v1/quality_check")
    Call<ResponseBody> checkServerImage(@Header("Cookie") String token,
                                                @Part MultipartBody.Part image);

    @Multipart
    @POST("/api/v1/2-class")
    Call<DIBResponse> uploadServer2Class(@Header("Cookie") String token,
                                                @Part MultipartBody.Part image);
    
    @Multipart
    @POST("/api/v1/5-class")
    Call<DIBResponse> uploadServer5Class(@Header("Cookie") String token,
                                            @Part MultipartBody.Part image);

    @Multipart
    @POST("/api/v1/dr_lesion_json")
    Call<ResponseBody> uploadServerDrlesion(@Header("Cookie") String token,
                                            @Part MultipartBody.Part image);

    /**
     * Takes and returns raw Gson trees, so the caller builds the login fields and reads the reply
     * fields itself.
     */
    @POST("/api/v1/user_login")
    Call<JsonElement> loginServer(@Body JsonElement body);
   
}
