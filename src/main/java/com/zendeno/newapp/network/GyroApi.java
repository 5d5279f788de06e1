/*
 * Retrofit declarations for the app's service calls, most of which take a Gson JsonObject and
 * return a GyroResponse. Relative paths resolve against the Retrofit base URL, while absolute URLs
 * replace it, so one interface reaches several hosts. The user.php and client.php methods send an
 * action name and a JSON content object as query parameters, each converted to text.
 */
package com.zendeno.newapp.network;

import com.zendeno.gyroboardlib.model.DeviceData;
import com.zendeno.gyroboardlib.model.GameCenterData;
import com.zendeno.gyroboardlib.model.GameTypeData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GyroApi {

    // get game center information
    @GET("/apps/com.zendeno.gyroboard/service/service.php")
    Call<List<GameCenterData>> getGameCenterData();

    @POST("/apps/com.zendeno.gyroboard/service/service.php")
    Call<ResponseBody> getGameList(@Body RequestBody requestBody);

    /**
     * Takes no parameters, so this request is identical to getGameCenterData apart from the JSON
     * shape it expects back.
     */
    @GET("/apps/com.zendeno.gyroboard/service/service.php")
    Call<List<GameTypeData>> getGameTypeData();

    /**
     * The int device id is written into the query string as its decimal text, next to the token.
     */
    @GET("/apps/com.zendeno.gyroboard/service/service.php")
    Call<List<DeviceData>> getCurrentDeviceData(@Query("authToken") String token,  @Query("deviceId") int device_id);


    /**
     * The feeds argument replaces the first path segment, so "x" requests /x/flowers.json, with
     * Retrofit URL-encoding the value.
     */
    @GET("/{feeds}/flowers.json")
    Call<ResponseBody> getFirstBlog(@Path("feeds") String id);

    /**
     * gameApi, videoApi and caloriesApi post to the same URL, so only the JSON body sets them
     * apart.
     */
    @POST("https://service.alpha.example/temp/app/apps/com.zendeno.gyroboard/service/service2.php")
    Call<GyroResponse> gameApi(@Body JsonObject jsonObject);

    @POST("https://service.alpha.example/temp/service/v1/profile/")
    Call<GyroResponse> profileApi(@Body JsonObject jsonObject);

    /**
     * The header declares a form-encoded type, while the body is still written by the converter
     * from the JsonObject.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("https://www.delta.example/WS/Gyroboard/")
    Call<GyroResponse> setCoachDataApi(@Body JsonObject jsonObject);

    @POST("https://service.alpha.example/temp/service/v1/app/com.zendeno.gyroboard/box/")
    Call<GyroResponse> boxApi(@Body JsonObject jsonObject);

    @POST("https://service.alpha.example/temp/service/v1/app/com.zendeno.gyroboard/app/")
    Call<GyroResponse> appApi(@Body JsonObject jsonObject);

    @POST("https://service.alpha.example/temp/app/apps/com.zendeno.gyroboard/service/service2.php")
    Call<GyroResponse> videoApi(@Body JsonObject jsonObject);

    @POST("https://service.alpha.example/temp/app/apps/com.zendeno.gyroboard/service/service2.php")
    Call<GyroResponse> caloriesApi(@Body JsonObject jsonObject);

    @POST("https://service.gamma.example/service/app_android.php")
    Call<GyroResponse> identityApi(@Body JsonObject jsonObject);

    /**
     * The relative URL "?" resolves against the base URL, so this posts to the base URL's path
     * with an empty query string.
     */
    @POST("?")
    Call<GyroResponse> gyroAppApi(@Body JsonObject jsonObject);

    @GET("https://service.beta.example/smartboard/1.0/service/service/user.php")
    Call<GyroResponse> identityApi2(@Query("action") String action, @Query("content") JsonObject jsonObject);

    @GET("https://service.beta.example/smartboard/1.0/service/service/client.php")
    Call<GyroResponse> gameApi2(@Query("action") String action, @Query("content") JsonObject jsonObject);

    @GET("https://service.beta.example/smartboard/1.0/service/service/client.php")
    Call<GyroResponse> coachRecordsApi(@Query("action") String action, @Query("content") JsonObject jsonObject);

    @GET("https://service.beta.example/smartboard/1.0/service/service/client.php")
    Call<GyroResponse> appApi2(@Query("action") String action, @Query("content") JsonObject jsonObject);

    /**
     * Form-encoded, so action and content travel as fields in the POST body rather than in the
     * URL, as UploadService2 uses for its encoded image data.
     */
    @FormUrlEncoded
    @POST("https://service.beta.example/smartboard/1.0/service/service/coach.php")
    Call<GyroResponse> uploadImageApi(@Field("action") String action, @Field("content") JsonObject jsonObject);

}
