package com.zendeno.imgurmodel;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit interface of the image host (base URL from AppController.getImgurRetrofit()).
 */
public interface ImgurAPI {

    /**
     * Uploads one image as a multipart part. auth is the whole Authorization header value
     * ("Client-ID ..."); title, description, album and name are optional and left out when null.
     */
    @Multipart
    @POST("3/image")
    Call<ImageResponse> uploadImage(
            @Header("Authorization") String auth,
            @Query("title") String title,
            @Query("description") String description,
            @Query("album") String albumId,
            @Query("name") String name,
            @Part MultipartBody.Part file);
}
