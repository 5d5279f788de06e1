package com.zendeno.gyroboardlib;

import androidx.annotation.NonNull;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Picasso's downloader: fetches each image through the app's OkHttp client.
 */
public class ImageDownLoader implements Downloader {

    private final OkHttpClient client;

    public ImageDownLoader(OkHttpClient client) {
        this.client = client;
    }

    @NonNull
    @Override
    public Response load(@NonNull Request request) throws IOException {
        return client.newCall(request).execute();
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
