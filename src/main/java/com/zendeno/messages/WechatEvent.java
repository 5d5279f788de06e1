/*
 * Event value whose type code is fixed at construction, with a token and user-info response that a
 * sender may fill in afterwards.
 */
package com.zendeno.messages;

import com.zendeno.gyroboardlib.model.WeixinUserInfoResponse;

public class WechatEvent {

    public static final int TYPE_USER_INFO = 0;
    public static final int TYPE_CANCEL = 1;

    /**
     * Final, so the type given to the constructor cannot change later.
     */
    public final int messageType;

    public String access_token;

    public WeixinUserInfoResponse response;

    public WechatEvent(int type) {
        messageType = type;
    }
}
