/*
 * Plain mutable holder with no checks, so every field may be null or 0 until the caller sets it.
 */
package com.zendeno.imgurmodel;

import java.io.File;

/**
 * One picture to upload, as UploadService and UploadService2 read it: the image file with its
 * title and description, who it belongs to (albumId is stored as the record's account,
 * user_unique_id goes to the coach-share request), when the session started (epoch
 * milliseconds), and the push token told once the picture has been delivered.
 */
public class Upload {

    /** The picture file; its name is sent as the file name of the upload. */
    public File image;

    /**
     * Sent with the upload as the picture's title.
     */
    public String title;

    /**
     * Sent with the upload as the picture's description.
     */
    public String description;

    /** Album to put the picture in; also kept as the account of the local picture record. */
    public String albumId;

    /** Start of the session the picture belongs to, in epoch milliseconds. */
    public long startTime;

    /** Push token of the receiver to notify after a successful upload; may be empty. */
    public String token;

    /** The user's unique id on the app's own service. */
    public String user_unique_id;

    /**
     * Prints image through File.toString, which gives its path, and leaves the push token out.
     */
    @Override
    public String toString() {
        return "Upload{image=" + image + ", title='" + title + "', description='" + description
                + "', albumId='" + albumId + "', startTime=" + startTime + ", user_unique_id='"
                + user_unique_id + "'}";
    }
}
