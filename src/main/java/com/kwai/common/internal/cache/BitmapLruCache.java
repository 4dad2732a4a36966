/*
 * Keeps bitmaps in an LRU map keyed by string, with its limit counted in bytes, and recycles a
 * bitmap only once it has left the cache and has no counted references. Callers that keep a bitmap
 * beyond a possible eviction call addRefrence and later removeRefrence. The count map and the
 * cache's removal callback work together so that whichever of the two lets go last does the
 * recycling. release recycles cached and counted bitmaps alike.
 */
package com.kwai.common.internal.cache;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

public class BitmapLruCache {

    private int mMaxCacheSize;
    private LruCache<String, Bitmap> mCache;
    private HashMap<Bitmap, Integer> mBitmapRefrences = new HashMap<Bitmap, Integer>();

    public BitmapLruCache() {
        // The limit is in bytes because sizeOf returns bytes, so the default budget is 2097152
        // bytes.
        this(2 * 1024 * 1024);
    }

    public BitmapLruCache(int maxCacheSize) {
        this.mMaxCacheSize = maxCacheSize;
        mCache = new LruCache<String, Bitmap>(this.mMaxCacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Before API 12 getByteCount is unavailable, so the size is bytes per row times
                // rows; for example, 400-byte rows and a height of 100 count as 40000.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    return value.getByteCount();
                } else {
                    return value.getRowBytes() * value.getHeight();
                }
            }

            // Recycles the removed bitmap unless it is still referenced elsewhere
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // A missing count and a count of zero or less both mean no holder. This callback
                // also runs when put replaces an existing key and during evictAll.
                if (mBitmapRefrences.get(oldValue) == null || mBitmapRefrences.get(oldValue) <= 0) {
                    mBitmapRefrences.remove(oldValue);
                    if (!oldValue.isRecycled()) {
                        oldValue.recycle();
                    }
                }
            }
        };
    }

    public void put(String index, Bitmap pic) {
        // Null or empty keys are skipped, so nothing is stored.
        if (TextUtils.isEmpty(index)) {
            return;
        }
        mCache.put(index, pic);
    }

    public Bitmap get(String url) {
        return mCache.get(url);
    }

    public void release() {
        // Evicting first recycles each unreferenced cached bitmap through entryRemoved. The loop
        // then recycles the bitmaps that were still counted.
        mCache.evictAll();
        for (Bitmap bitmap : mBitmapRefrences.keySet()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mBitmapRefrences.clear();
    }

    public void addRefrence(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Integer reffrence = mBitmapRefrences.get(bitmap);
        if (reffrence == null) {
            reffrence = 1;
        } else {
            reffrence++;
        }
        mBitmapRefrences.put(bitmap, reffrence);
    }

    public void removeRefrence(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Integer reffrence = mBitmapRefrences.get(bitmap);
        // A bitmap that was never counted starts at 0 and drops to -1, so it is handled as
        // released.
        if(reffrence==null){
            reffrence=0;
        }
        reffrence--;
        if (reffrence <= 0) {
            mBitmapRefrences.remove(bitmap);
            // A bitmap still in the cache is not recycled here; entryRemoved recycles it once it
            // leaves the cache.
            Map<String, Bitmap> bitmaps = mCache.snapshot();
            if(!bitmaps.containsValue(bitmap) && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        } else {
            mBitmapRefrences.put(bitmap, reffrence);
        }
    }
}
