/*
 * Picasso calls load for each image it does not serve itself; the OkHttp call runs synchronously
 * with execute, and on success the open body stream goes back to Picasso to read.
 */
package com.zendeno.gyroboardlib;

import android.net.Uri;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Picasso's downloader: fetches each image through the app's OkHttp client.
 */
public class ImageDownLoader implements Downloader {

    private final OkHttpClient client;

    public ImageDownLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        okhttp3.Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            // The failed response is closed first, and its status code is carried in the
            // exception.
            throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
        }
        ResponseBody body = response.body();
        // The flag is true when OkHttp's cache took part in the answer; the length is -1 when the
        // server did not give one.
        return new Response(body.byteStream(), response.cacheResponse() != null, body.contentLength());
    }

    @Override
    public void shutdown() {
        if (client.cache() != null) {
            try {
                client.cache().close();
            } catch (IOException ignored) {
            }
        }
    }
}
