/*
 * Retrofit declarations for the two WeChat OAuth steps: exchange an authorization code for an
 * access token, then fetch user info with that token and an openid. Both paths are relative, so
 * the base URL supplies the host.
 */
package com.zendeno.newapp.network;

import com.zendeno.gyroboardlib.model.WeixinAccessTokenResponse;
import com.zendeno.gyroboardlib.model.WeixinUserInfoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeixinApi {

    @GET("sns/oauth2/access_token")
    Call<WeixinAccessTokenResponse> getAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    @GET("sns/userinfo")
    Call<WeixinUserInfoResponse> getUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);

}
