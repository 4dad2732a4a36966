/*
 * Loads bitmaps by URL through three tiers: an in-memory BitmapLruCache, a disk cache, and an HTTP
 * download written into the disk cache. getBitmap passes each request to loadFromIOOrNetWork,
 * which keeps one set of weakly held callbacks per URL, so concurrent requests for the same URL
 * share a single load. Disk reads and downloads run on the shared HTTP_THREAD_POOL. Results return
 * to the main thread through executeUI, where callLoadFinish or callLoadFaild notifies every live
 * callback and removes the URL's pending entry. release clears the memory cache and flushes and
 * closes the disk cache.
 */
package com.kwai.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.internal.cache.BitmapLruCache;
import com.kwai.sdk.combus.util.image.DiskLruCache2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoader {
    private static final String TAG = "ImageLoader";
    /**
     * Disk cache limit in bytes: 50 × 1024 × 1024 = 52,428,800.
     */
    private static final int MAX_FILE_CACHE_SIZE = 50 * 1024 * 1024;
    /**
     * The pool is shared by all instances and has eight fixed threads with an unbounded queue, so
     * extra tasks wait instead of being rejected. Because the core and maximum sizes are equal,
     * the 60-second keep-alive never retires a thread.
     */
    public static final ExecutorService HTTP_THREAD_POOL = new ThreadPoolExecutor(8, 8, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                AtomicInteger count = new AtomicInteger(0);

                @Override
                public Thread newThread(Runnable r) {
                    // Threads are named tp-imageloader-0, tp-imageloader-1, and so on, from a
                    // counter shared by this factory.
                    Thread thread = new Thread(r, String.format("tp-%s-%d", "imageloader", count.getAndIncrement()));
                    thread.setDaemon(false);
                    thread.setPriority(Thread.NORM_PRIORITY);
                    return thread;
                }
            });
    BitmapLruCache mBitmapCache;
    DiskLruCache2 mDiskLruCache;
    /**
     * The handler is bound to the main looper, so posted runnables, including every callback
     * delivery, run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending requests map each URL to the callbacks waiting on it. An entry lives from the first
     * request until callLoadFinish or callLoadFaild removes it. Callbacks are held weakly, so a
     * waiting caller can still be collected.
     */
    private Map<String, Set<WeakReference<BitmapCallback>>> mCallBackList = new HashMap<>();


    /**
     * A maxSize of zero or less falls back to BitmapLruCache's no-argument constructor. If the
     * cache directory is missing or opening throws, mDiskLruCache stays null and disk lookups
     * return null.
     */
    public ImageLoader(Context context, int maxSize) {
        if (maxSize <= 0) {
            mBitmapCache = new BitmapLruCache();
        } else {
            mBitmapCache = new BitmapLruCache(maxSize);
        }
        File rootDir = FileCacheUtil.getCacheDir(context);
        if (rootDir == null || !rootDir.exists()) {
            return;
        }
        try {
            File cacheDir = new File(rootDir, "image");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            Log.v(TAG, cacheDir.getAbsolutePath());
            // The cache opens with app version 1 and one value per entry, which is why reads and
            // writes both use index 0.
            mDiskLruCache = DiskLruCache2.open(cacheDir, 1, 1, MAX_FILE_CACHE_SIZE);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * Only the first request for a URL starts work. Requests that arrive before that load finishes
     * only add their callback to the existing set.
     */
    private void loadFromIOOrNetWork(final String url, final boolean isCircle, WeakReference<BitmapCallback> bitmapCallBack) {
        if (mCallBackList.get(url) == null) {
            Set<WeakReference<BitmapCallback>> hashSet = new HashSet<>();
            mCallBackList.put(url, hashSet);
            hashSet.add(bitmapCallBack);
            // A memory hit is delivered through callLoadFinish, which also clears the pending
            // entry.
            Bitmap bitmap = mBitmapCache.get(url);
            if (bitmap != null) {
                callLoadFinish(url, bitmap);
                return;
            }
            HTTP_THREAD_POOL.submit(new Runnable() {
                @Override
                public void run() {
                    // This runs on a pool thread. A disk hit is sent back to the main thread,
                    // which notifies the callbacks and then puts the bitmap in the memory cache.
                    final Bitmap newBitmap = getBitmapFromDiskCache(url, isCircle);
                    if (newBitmap != null) {
                        executeUI(new Runnable() {
                            @Override
                            public void run() {
                                callLoadFinish(url, newBitmap);
                                mBitmapCache.put(url, newBitmap);
                            }
                        });
                    } else {
                        boolean fileDownloaded = false;
                        try {
                            // The editor is keyed by the hashed URL. If no editor is returned,
                            // nothing is downloaded and the request is reported as failed.
                            DiskLruCache2.Editor actEditor = mDiskLruCache.edit(mDiskLruCache.hashKeyForDisk(url));
                            if (actEditor != null) {
                                OutputStream os = actEditor.newOutputStream(0);
                                // downloadUrlToStream closes the editor's stream before it
                                // returns, so commit sees the complete file. A download that fails
                                // part way is aborted and leaves no entry.
                                if (downloadUrlToStream(url, os)) {
                                    fileDownloaded = true;
                                    actEditor.commit();
                                } else {
                                    actEditor.abort();
                                }
                            }
                            if (fileDownloaded) {
                                // The saved file is decoded in a second pool task, going through
                                // the same disk read and optional circle crop as a cache hit.
                                HTTP_THREAD_POOL.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Bitmap bitmap = getBitmapFromDiskCache(url, isCircle);
                                        if (bitmap != null) {
                                            executeUI(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callLoadFinish(url, bitmap);
                                                    mBitmapCache.put(url, bitmap);
                                                }
                                            });
                                        } else {
                                            callLoadFaild(url);
                                        }
                                    }
                                });
                            } else {
                                callLoadFaild(url);
                            }
                        } catch (Exception e) {
                            // Any exception while editing or downloading is logged and reported as
                            // a failure to every waiting callback.
                            Log.e(TAG, e.getMessage() + "");
                            callLoadFaild(url);
                        }
                    }
                }
            });
        } else {
            mCallBackList.get(url).add(bitmapCallBack);
        }
    }

    /**
     * Decodes the value at index 0 under the hashed key. Returns null when there is no disk cache,
     * no entry, or the lookup throws. For circle requests the decoded bitmap is recycled after the
     * circular copy is made, so only the copy is returned.
     */
    final Bitmap getBitmapFromDiskCache(String url, boolean isCircle) {
        if (mDiskLruCache == null) {
            return null;
        }
        String key = mDiskLruCache.hashKeyForDisk(url);
        DiskLruCache2.Snapshot snapshot = null;
        try {
            snapshot = mDiskLruCache.get(key);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "");
        }
        if (snapshot != null) {
            Bitmap bitmap = BitmapUtil.getBitmap(snapshot.getInputStream(0));
            if (isCircle && bitmap != null) {
                Bitmap circleBitmap = BitmapUtil.getCircleImage(bitmap);
                bitmap.recycle();
                return circleBitmap;
            }
            return bitmap;
        }
        return null;
    }

    /**
     * The task runs inline when already on the main thread and is posted otherwise, so callers on
     * either thread get main-thread execution.
     */
    final void executeUI(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            if (mHandler.getLooper() == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.post(runnable);
        }
    }

    final void callLoadFinish(final String url, final Bitmap bitmap) {
        executeUI(new Runnable() {
            @Override
            public void run() {
                // The set is read inside the posted task, so callbacks added before the task runs
                // are included. A null bitmap clears the entry without calling any callback.
                Set<WeakReference<BitmapCallback>> sets = mCallBackList.get(url);
                if (bitmap != null) {
                    if (sets != null) {
                        for (WeakReference<BitmapCallback> bitmapCallBack : sets) {
                            // Callbacks whose referents have been garbage-collected are skipped.
                            if (bitmapCallBack != null && bitmapCallBack.get() != null) {
                                bitmapCallBack.get().onFinish(bitmap);
                            }
                        }
                    }
                }
                // 将该请求移除出队列
                mCallBackList.remove(url);
            }
        });
    }

    final void callLoadFaild(final String url) {
        executeUI(new Runnable() {
            @Override
            public void run() {
                // The cleanup is the same as in callLoadFinish, but every live callback receives
                // onFaild.
                Set<WeakReference<BitmapCallback>> sets = mCallBackList.get(url);
                if (sets != null) {
                    for (WeakReference<BitmapCallback> bitmapCallBack : sets) {
                        if (bitmapCallBack != null && bitmapCallBack.get() != null) {
                            bitmapCallBack.get().onFaild();
                        }
                    }
                }
                // 将该请求移除出队列
                mCallBackList.remove(url);
            }
        });
    }

    /**
     * Copies the response body to outputStream one byte at a time through 4 KB buffers and returns
     * true only when the whole body was read. The finally block disconnects and closes both
     * streams before the result reaches the caller, so on success the output is already flushed
     * and closed.
     */
    final boolean downloadUrlToStream(String urlString, OutputStream outputStream) {
        HttpURLConnection urlC = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;

        try {
            urlC = (HttpURLConnection) new URL(urlString).openConnection();
            in = new BufferedInputStream(urlC.getInputStream(), 4 * 1024);
            out = new BufferedOutputStream(outputStream, 4 * 1024);

            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error in downloadBitmap - " + e);
        } finally {
            if (urlC != null) {
                urlC.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * A null or empty URL fails at once on the caller's thread, without touching the caches or the
     * pending map.
     */
    public void getBitmap(String url, boolean isCircle, BitmapCallback bitmapCallback) {
        if (TextUtils.isEmpty(url)) {
            if (bitmapCallback != null) {
                bitmapCallback.onFaild();
            }
            return;
        }
        // Only a weak reference is kept, so the caller must hold its callback strongly until a
        // result arrives, or the callback may never be called.
        loadFromIOOrNetWork(url, isCircle, new WeakReference<>(bitmapCallback));
    }

    /**
     * Checks the memory cache only and never starts a load.
     */
    public Bitmap getBitmapFromCache(String url) {
        return mBitmapCache.get(url);
    }

    /**
     * Reference counting is delegated to BitmapLruCache and run on the main thread, like the cache
     * puts made after a load.
     */
    public void addRefrence(final Bitmap bitmap) {
        executeUI(new Runnable() {
            @Override
            public void run() {
                mBitmapCache.addRefrence(bitmap);
            }
        });
    }

    public void removeRefrence(final Bitmap bitmap) {
        executeUI(new Runnable() {
            @Override
            public void run() {
                mBitmapCache.removeRefrence(bitmap);
            }
        });
    }

    /**
     * Releases the memory cache on the main thread, then flushes and closes the disk cache on a
     * pool thread. Failures there, including a disk cache that never opened, are only logged.
     */
    public void release() {
        executeUI(new Runnable() {
            @Override
            public void run() {
                mBitmapCache.release();
            }
        });
        HTTP_THREAD_POOL.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    mDiskLruCache.flush();
                    mDiskLruCache.close();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage() + "");
                }

            }
        });
    }

    /**
     * Results arrive on the main thread, except that onFaild is called synchronously on the
     * caller's thread for an empty URL.
     */
    public interface BitmapCallback {
        void onFinish(Bitmap bitmap);

        void onFaild();
    }
}
