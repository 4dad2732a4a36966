/*
 * Background load for one URL. It tries the disk cache first; on a hit it delivers on the main
 * thread and then fills the memory cache. On a miss it downloads straight into a disk cache
 * editor, commits on success or aborts otherwise, then submits CacheLookupTask to decode from
 * disk. Each failure path ends in deliverError.
 */
package com.kwai.sdk.combus.util.image;

import android.graphics.Bitmap;
import android.util.Log;

import com.kwai.sdk.combus.filelog.Logger;

import java.io.OutputStream;

class LoadTask implements Runnable {
  final String key;
  final ImageLoader2 loader;
  final boolean circular;

  LoadTask(ImageLoader2 loader, String key, boolean circular) {
    this.loader = loader;
    this.key = key;
    this.circular = circular;
  }

  @Override
  public void run() {
    Logger.verbose("ImageLoader", "bitmapFromDisk");
    final Bitmap bitmapFromDisk = loader.loadFromDisk(key, circular);
    if (bitmapFromDisk == null) {
      Logger.verbose("ImageLoader", "bitmapFromNet");
      try {
        // A null editor leaves success false, so an error is delivered without downloading.
        DiskLruCache2.Editor editor = loader.diskCache.edit(loader.diskCache.hashKey(key));
        boolean success = false;
        if (editor != null) {
          try {
            OutputStream outputStream = editor.newOutputStream(0);
            if ((success = loader.downloadBitmap(key, outputStream))) {
              Logger.verbose("ImageLoader", "download success");
              editor.commit();
            } else {
              editor.abort();
            }
          } catch (Exception e) {
            editor.abort();
            // Rethrowing after abort routes the failure to the outer catch, which logs it and
            // delivers the error.
            throw e;
          }
        }
        if (success) {
          // Decoding from disk rather than from the download keeps the circular conversion in one
          // place, loadFromDisk.
          ImageLoader2.threadPool.submit(new CacheLookupTask(this));
        } else {
          loader.deliverError(key);
        }
      } catch (Exception e) {
        Log.e("ImageLoader", String.valueOf(e.getMessage()));
        loader.deliverError(key);
      }
    } else {
      loader.runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            Logger.verbose("ImageLoader", " bitmapFromDisk :" + bitmapFromDisk);
            loader.deliverBitmap(key, bitmapFromDisk);
            loader.memoryCache.put(key, bitmapFromDisk);
          }
        });
    }
  }
}
