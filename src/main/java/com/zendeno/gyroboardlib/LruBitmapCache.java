/*
 * Sizes are counted in KB on both sides: with a 256 MB heap the budget is 262144 / 8 = 32768 KB,
 * and a 1000 by 1000 ARGB_8888 bitmap counts 4000000 / 1024 = 3906 KB.
 */
package com.zendeno.gyroboardlib;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley's image cache: bitmaps by URL, within an eighth of the heap (counted in KB).
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageCache {

    public LruBitmapCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        // Integer division makes a bitmap under 1 KB count as 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
