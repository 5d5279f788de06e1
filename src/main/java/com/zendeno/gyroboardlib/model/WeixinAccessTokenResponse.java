/*
 * Holds the decoded reply of the token exchange and has no setters or constructor, so only the
 * decoder fills its fields; each field is spelled exactly as its key in the reply.
 */
package com.zendeno.gyroboardlib.model;

/**
 * The reply of WeixinApi.getAccessToken. access_token and openid are what getUserInfo needs next;
 * unionid is only there when the app is bound to an open platform account. A failed call carries
 * errcode and errmsg instead, and the other fields stay null.
 */
public class WeixinAccessTokenResponse {

    private String access_token;
    private String openid;
    private String unionid;
    /**
     * A primitive, so it stays 0 when the reply has no errcode key.
     */
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
