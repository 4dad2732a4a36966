/*
 * Loads images by URL through a memory cache, a disk cache and HTTP, and notifies weakly held
 * callbacks on the main thread. load registers a callback per URL in listeners. Only the first
 * request for a URL starts work, either delivering a memory hit or submitting a LoadTask to the
 * shared pool. LoadTask and its follow-up tasks call back into loadFromDisk, downloadBitmap,
 * deliverBitmap and deliverError. The delivery methods clear the URL's listener set, so the next
 * request starts fresh. getDiskCacheDir chooses the storage root that the constructor opens the
 * disk cache under.
 */
package com.kwai.sdk.combus.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.sdk.combus.util.BitmapUtil2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoader2 {

  /**
   * Shared by every loader instance: core and max sizes are both 8 with an unbounded queue, so at
   * most 8 threads run and extra tasks wait; threads are named tp-imageloader-0, tp-imageloader-1,
   * and so on.
   */
  public static final ExecutorService threadPool =
      new ThreadPoolExecutor(
          8,
          8,
          60L,
          TimeUnit.SECONDS,
          new LinkedBlockingQueue<>(),
          new ThreadFactory() {
            final AtomicInteger threadCounter = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable r) {
              Thread ret =
                  new Thread(
                      r,
                      String.format(
                          "tp-%s-%d", "imageloader", threadCounter.getAndIncrement()));
              ret.setDaemon(false);
              ret.setPriority(Thread.NORM_PRIORITY);
              return ret;
            }
          });
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Package-visible so the task classes can fill it after delivering a bitmap.
   */
  MemoryCache memoryCache;
  /**
   * Stays null when the cache directory does not exist or open throws.
   */
  DiskLruCache2 diskCache;
  private long timeout = 0;
  /**
   * Maps a URL to the callbacks waiting for it; an entry is present while a load for that URL is
   * in flight or its delivery is posted but not yet run.
   */
  private Map<String, Set<WeakReference<Callback2>>> listeners =
      new HashMap<String, Set<WeakReference<Callback2>>>();

  /**
   * A cacheMaxSize of zero or less falls back to MemoryCache's default size. The disk cache lives
   * in an image subdirectory of the chosen root, and errors while opening it are only logged.
   */
  public ImageLoader2(final Context context, int cacheMaxSize) {
      if (cacheMaxSize > 0) {
        memoryCache = new MemoryCache(cacheMaxSize);
      } else {
        memoryCache = new MemoryCache();
      }
      final File cacheDir = getDiskCacheDir(context);
      if (cacheDir != null && cacheDir.exists()) {
        try {
          File imageDir = new File(cacheDir, "image");
          if (!imageDir.exists()) {
            imageDir.mkdir();
          }
          Log.v("ImageLoader", imageDir.getAbsolutePath());
          // This loader reads and writes entries at value index 0; the last argument is 50 * 1024
          // * 1024 = 52,428,800.
          diskCache = DiskLruCache2.open(imageDir, 1, 1, 50 * 1024 * 1024);
        } catch (Exception e) {
          Log.e("ImageLoader", e.getMessage() + "");
        }
      }
    }

  /**
   * Coalesces requests per URL. For example, two load calls for the same URL before delivery
   * create one set and start one LoadTask, and both callbacks get the result. Because the set is
   * added before the memory check, a memory hit still goes through deliverBitmap, which posts to
   * the main thread when called from elsewhere.
   */
  private void enqueueLoad(
    final String key, final boolean circular, final WeakReference<Callback2> listener) {
    if (listeners.get(key) == null) {
      Set<WeakReference<Callback2>> set = new HashSet<>();
      listeners.put(key, set);
      set.add(listener);
      Bitmap bitmap = memoryCache.get(key);
      if (bitmap != null) {
        deliverBitmap(key, bitmap);
      } else {
        threadPool.submit(new LoadTask(this, key, circular));
      }
    } else {
      listeners.get(key).add(listener);
    }
  }

  /**
   * Runs on pool threads. It looks up the hashed key, decodes value 0 and closes its stream; it
   * returns null on a miss or when the lookup throws. With circle set, a circular copy replaces
   * the decoded bitmap and the original is recycled, so only the copy is returned.
   */
  Bitmap loadFromDisk(final String key, boolean circle) {
    final String diskKey = diskCache.hashKey(key);
    DiskLruCache2.Snapshot snapshot = null;
    try {
      snapshot = diskCache.get(diskKey);
    } catch (Exception e) {
      Log.e("ImageLoader", e.getMessage() + "");
    }
    if (snapshot != null) {
      final InputStream inputStream = snapshot.getInputStream(0);
      Bitmap bitmap;
      try {
        bitmap = BitmapUtil2.decodeStream(inputStream);
      } finally {
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (final IOException e) {
          }
        }
      }
      if (circle && bitmap != null) {
        Bitmap temp = BitmapUtil2.toCircle(bitmap);
        bitmap.recycle();
        bitmap = temp;
      }
      return bitmap;
    }
    return null;
  }

  /**
   * Runs inline when already on the main looper, so main-thread callers see the effect before
   * returning; otherwise posts to the main handler.
   */
  void runOnMainThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      if (mainHandler.getLooper() == null) {
        mainHandler = new Handler(Looper.getMainLooper());
      }
      mainHandler.post(runnable);
    }
  }

  /**
   * Always removes the URL's listener set, even for a null bitmap, so a later load starts a new
   * fetch. Callbacks whose referent was collected are skipped, so callers must keep their callback
   * strongly reachable to be notified.
   */
  void deliverBitmap(final String key, final Bitmap bitmap) {
    runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            Set<WeakReference<Callback2>> callbacks = listeners.get(key);
            if (bitmap != null) {
              if (callbacks != null) {
                for (WeakReference<Callback2> weakReference : callbacks) {
                  if (weakReference.get() != null) {
                    weakReference.get().onFinish(bitmap);
                  }
                }
              }
            }
            listeners.remove(key);
          }
        });
  }

  /**
   * Same cleanup as deliverBitmap, calling onError on each live callback instead.
   */
  void deliverError(final String key) {
    runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            Set<WeakReference<Callback2>> callbacks = listeners.get(key);
            if (callbacks != null) {
              for (WeakReference<Callback2> weakReference : callbacks) {
                if (weakReference != null && weakReference.get() != null) {
                  weakReference.get().onError();
                }
              }
            }
            listeners.remove(key);
          }
        });
  }

  /**
   * Returns true only after the whole response has been copied. A timeout of 0 keeps the
   * connection's defaults. The last buffered bytes are flushed before returning true, and closing
   * out in finally closes outputStream before the caller commits.
   */
  boolean downloadBitmap(String urlString, OutputStream outputStream) {
    HttpURLConnection urlConnection = null;
    BufferedOutputStream out = null;
    BufferedInputStream in = null;
    try {
      URL url = new URL(urlString);
      urlConnection = (HttpURLConnection) url.openConnection();
      // The connection's timeouts are in milliseconds, so timeout is read as milliseconds and
      // narrowed to int.
      if (timeout != 0) {
        urlConnection.setConnectTimeout((int) timeout);
        urlConnection.setReadTimeout((int) timeout);
      }
      in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
      out = new BufferedOutputStream(outputStream, IO_BUFFER_SIZE);
      int b;
      // Copies one byte at a time; the IO_BUFFER_SIZE (4096-byte) buffers on both sides stop this
      // from touching the network or disk for every byte.
      while ((b = in.read()) != -1) {
        out.write(b);
      }
      out.flush();
      return true;
    } catch (final Exception e) {
      Log.e("ImageLoader", "Error in downloadBitmap - " + e);
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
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

public static final int IO_BUFFER_SIZE = 4 * 1024;

  // Picks the first usable cache root and clears the .cache/.files dirs of the others in the background.
  public static File getDiskCacheDir(Context context) {
    // Candidates in preference order: the external app cache (or a path built under external
    // storage), an external folder named after the package, the internal cache, then the private
    // gdata_cache dir. With external storage unmounted, only the last two are listed.
    final List<File> dirs = new ArrayList<>(6);
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      final File externaldir = Environment.getExternalStorageDirectory();
      if (externaldir != null) {
        File dir = null;
        try {
          // A NullPointerException here is only printed; dir then stays null and the built path is
          // used.
          dir = context.getExternalCacheDir();
        } catch (NullPointerException e) {
          e.printStackTrace();
        }
        if (dir == null) {
          final String extdir =
              "/Android/data/" + context.getPackageName() + "/cache/";
          dir = new File(externaldir.getPath() + extdir);
        }
        dirs.add(dir);
        dirs.add(new File(externaldir, context.getPackageName()));
      }
    }
    File cachedir = context.getCacheDir();
    if (cachedir == null) {
      final String syscachedir =
          "/data/" + context.getPackageName() + "/cache/";
      cachedir = new File(Environment.getDataDirectory().getPath() + syscachedir);
    }
    dirs.add(cachedir);
    File rootdir = context.getDir("gdata_cache", Context.MODE_PRIVATE);

    dirs.add(rootdir);
    // A candidate is used only if it is an existing directory in which both .cache and .files
    // exist or can be created; the returned File is the candidate itself, not a subdirectory.
    for (File dir : dirs) {
      if (!isUsableDir(dir)) continue;
      File subdir = new File(dir, ".cache");
      File subfiledir = new File(dir, ".files");
      boolean ok = true;

      if (!subdir.exists() && !subdir.mkdir()) {
        ok = false;
        String errmsg = "cache parent exist but sub dir create err " + subdir.getAbsolutePath();
        Log.e("ImageLoader", "initdir " + errmsg);
      } else if (!subfiledir.exists() && !subfiledir.mkdir()) {
        ok = false;
        String errmsg = "cache parent exist but sub dir create err " + subfiledir.getAbsolutePath();
        Log.e("ImageLoader", "initdir" + errmsg);
      }
      if (!ok) continue;
      final File cache = dir;
      Log.v("ImageLoader", "initdir use cache " + cache.getAbsolutePath());
      // Removing during iteration does not disturb the loop because the method returns before the
      // next pass; the background task then clears .cache and .files in every other candidate.
      dirs.remove(cache);

      AsyncTask.execute(
          new Runnable() {
            @Override
            public void run() {
              try {
                for (File dir : dirs) {
                  if (dir == null) continue;
                  Log.v("ImageLoader", "initdir delete cache in " + dir.getAbsolutePath());
                  deleteFile(new File(dir, ".cache"));
                  deleteFile(new File(dir, ".files"));
                }
              } catch (Exception e) {
                Log.e("ImageLoader", "initdir " + e.getMessage());
              }
            }
          });
      return cache;
    }
    Log.e("ImageLoader", "initdir cache dir init err");
    // Fallback when no candidate qualifies; context.getDir creates the directory if needed, so the
    // constructor's exists check can still pass.
    return rootdir;
  }

  private static boolean isUsableDir(File path) {
    return path != null && path.isDirectory();
  }

  private static void deleteFile(File path) {
    if (path != null && path.exists()) {
      path.delete();
    }
  }

  /**
   * A null or empty URL calls onError at once on the calling thread and starts nothing. The
   * callback is wrapped in a WeakReference, so a null callback is skipped at delivery.
   */
  public void load(String url, boolean circle, Callback2 callback) {
    if (TextUtils.isEmpty(url)) {
      if (callback != null) {
        callback.onError();
      }
      return;
    }
    WeakReference<Callback2> listener = new WeakReference<>(callback);
    enqueueLoad(url, circle, listener);
  }

  /**
   * Clears memory on the main thread, and flushes and closes the disk cache on the pool, where
   * that work queues behind tasks already submitted. threadPool is static and is not shut down
   * here.
   */
  public void release() {
    runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            memoryCache.clear();
          }
        });
    threadPool.submit(
        new Runnable() {
          @Override
          public void run() {
            try {
              diskCache.flush();
              diskCache.close();
            } catch (Exception e) {
              Log.e("ImageLoader", e.getMessage() + "");
            }
          }
        });
  }

  public interface Callback2 {

    void onFinish(Bitmap bitmap);

    void onError();
  }
}
