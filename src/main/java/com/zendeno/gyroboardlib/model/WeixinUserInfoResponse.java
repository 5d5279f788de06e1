/*
 * Holds the decoded reply of the user info call and has no setters, so only the decoder fills its
 * fields, which are spelled as the reply's keys.
 */
package com.zendeno.gyroboardlib.model;

/**
 * The reply of WeixinApi.getUserInfo. LoginActivity logs in with the union id as the account and
 * the nickname as the name. A failed call carries errcode and errmsg, and the other fields stay
 * null.
 */
public class WeixinUserInfoResponse {

    private String openid;
    private String nickname;
    private String unionid;
    /**
     * A primitive, so it stays 0 when the reply leaves errcode out.
     */
    private int errcode;
    private String errmsg;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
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
