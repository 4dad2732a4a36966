/*
 * Runs after a download commits: decodes the stored entry via loadFromDisk and passes it to
 * CallbackTask on the main thread, or reports an error for the key.
 */
package com.kwai.sdk.combus.util.image;

import android.graphics.Bitmap;

import com.kwai.sdk.combus.filelog.Logger;

class CacheLookupTask implements Runnable {
  final LoadTask task;

  CacheLookupTask(LoadTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    final Bitmap bitmap = task.loader.loadFromDisk(task.key, task.circular);
    Logger.verbose("ImageLoader", "getBitmapFromDiskCache");
    if (bitmap != null) {
      task.loader.runOnMainThread(new CallbackTask(this, bitmap));
    } else {
      task.loader.deliverError(task.key);
    }
  }
}
