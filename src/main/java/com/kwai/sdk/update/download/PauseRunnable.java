/*
 * Runs on the download handler thread after a network loss, keeping the current byte offset as the
 * resume point and publishing a paused status with it.
 */
package com.kwai.sdk.update.download;

import android.app.DownloadManager;

class PauseRunnable implements Runnable {
    final NetworkChangeConsumer consumer;

    PauseRunnable(NetworkChangeConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void run() {
        //替换掉开始下载的进度
        consumer.downloader.savedPosition = consumer.downloader.currentPosition;
        consumer.downloader.updateDownStatus(DownloadManager.STATUS_PAUSED, consumer.downloader.savedPosition);
    }
}
