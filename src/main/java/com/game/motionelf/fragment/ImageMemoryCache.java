/*
 * Memory cache for Volley's ImageLoader: getBitmap and putBitmap map straight onto an LruCache
 * keyed by image URL.
 */
package com.game.motionelf.fragment;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The pages' recent pictures, kept in memory.
 */
class ImageMemoryCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    ImageMemoryCache() {
        // sizeOf is not overridden, so 32 counts entries, and the 33rd bitmap evicts the least
        // recently used one.
        super(32);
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
