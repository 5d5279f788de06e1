/*
 * Keeps bitmaps by resource id in an LRU cache measured in KiB. A budget of maxMemory/2048 KiB is
 * half the heap, for example 128 MiB for a 256 MiB heap.
 */
package com.cylevia.smartmotion.smartapp.android.util;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache extends LruCache<Integer, Bitmap> {
    private static final int MEMORY_FACTOR = 2048;
    private static final int KILO = 1024;

    public BitmapCache() {
        super((int) (Runtime.getRuntime().maxMemory() / MEMORY_FACTOR));
    }

    /**
     * 这个方法返回bitmap占用的内存大小
     */
    @Override
    protected int sizeOf(Integer resourceId, Bitmap bitmap) {
        // Integer division rounds down, so a bitmap under 1 KiB counts as zero.
        return bitmap.getRowBytes() * bitmap.getHeight() / KILO;
    }
}
