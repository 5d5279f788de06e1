/*
 * Carries only an int type code, so a subscriber switches on messageType.
 */
package com.zendeno.messages;

/**
 * Posted on the EventBus about a picture; UploadService2 posts TYPE_UPLOAD_SUCCESS once a coach
 * share picture has been uploaded.
 */
public class PicEvent {

    /**
     * The only type value defined here.
     */
    public static final int TYPE_UPLOAD_SUCCESS = 1;

    /**
     * Set only by the constructor; compare it with TYPE_UPLOAD_SUCCESS.
     */
    public final int messageType;

    public PicEvent(int type) {
        messageType = type;
    }
}
