/*
 * Main-thread step after a post-download disk read: notifies the callbacks registered for the key,
 * then stores the bitmap in the memory cache for later loads.
 */
package com.kwai.sdk.combus.util.image;

import android.graphics.Bitmap;

import com.kwai.sdk.combus.filelog.Logger;

class CallbackTask implements Runnable {
  final CacheLookupTask lookup;
  final Bitmap bitmap;

  CallbackTask(CacheLookupTask task, Bitmap bitmap) {
    this.lookup = task;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    Logger.verbose("ImageLoader", "callback");
    lookup.task.loader.deliverBitmap(lookup.task.key, bitmap);
    lookup.task.loader.memoryCache.put(lookup.task.key, bitmap);
  }
}
