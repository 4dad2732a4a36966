package com.kwai.sdk.combus.util.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory LRU cache of decoded bitmaps, bounded by their byte size.
 */
public class MemoryCache {

    private final LruCache<String, Bitmap> cache;

    /**
     * Defaults to an eighth of the heap the VM may use.
     */
    public MemoryCache() {
        this((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
    }

    public MemoryCache(int maxSizeBytes) {
        cache = new LruCache<String, Bitmap>(maxSizeBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    /**
     * Null keys and bitmaps are ignored.
     */
    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
