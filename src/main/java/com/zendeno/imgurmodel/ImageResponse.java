/*
 * Plain public fields mirror the reply's keys, so a key missing from the reply leaves its field at
 * the Java default.
 */
package com.zendeno.imgurmodel;

/**
 * Reply of the image host to an upload (read by Gson): whether it succeeded, the HTTP-like status
 * it reports, and the uploaded image, whose link is the picture's public address.
 */
public class ImageResponse {

    /**
     * Check this before reading data, because a failed reply may not fill data.
     */
    public boolean success;

    public int status;

    /**
     * Null whenever the reply carries no data object.
     */
    public UploadedImage data;

    /** The image as stored by the host. */
    public static class UploadedImage {
        public String id;
        public String title;
        public String description;
        public String type;
        public int width;
        public int height;
        public long size;
        public String deletehash;
        public String name;
        /** Public address of the uploaded picture. */
        public String link;

        @Override
        public String toString() {
            // Leaves out description and deletehash; a null field prints as the word null.
            return "UploadedImage{id='" + id + "', title='" + title + "', type='" + type
                    + "', width=" + width + ", height=" + height + ", size=" + size
                    + ", name='" + name + "', link='" + link + "'}";
        }
    }

    @Override
    public String toString() {
        // Prints data through UploadedImage.toString, or prints null when there is no data.
        return "ImageResponse{success=" + success + ", status=" + status + ", data=" + data + "}";
    }
}
