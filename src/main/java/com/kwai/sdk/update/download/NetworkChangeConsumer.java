/*
 * Reacts to network-state events from the subscription made in ProgressDownloader.download.
 * Regaining a connection restarts the download if none is running. Losing it cancels the running
 * call and posts a PauseRunnable to record the pause. The shared isDownloading flag decides both
 * branches.
 */
package com.kwai.sdk.update.download;

import io.reactivex.functions.Consumer;

import com.kwai.sdk.combus.event.NetworkStateEvent;
import com.kwai.sdk.combus.filelog.Logger;

class NetworkChangeConsumer implements Consumer<NetworkStateEvent> {
    final ProgressDownloader downloader;

    NetworkChangeConsumer(ProgressDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void accept(NetworkStateEvent networkStateEvent) throws Exception {
        Logger.verbose(ProgressDownloader.TAG, " event.haveNet :" + networkStateEvent.haveNet);
        Logger.verbose(ProgressDownloader.TAG, " isDownloading.get() :" + downloader.isDownloading.get());
        if (networkStateEvent.haveNet) {
            if (!downloader.isDownloading.get()) {
                // startDownload sends a Range request from currentPosition, so a restart continues
                // the file instead of fetching it again.
                downloader.startDownload();
            }
        } else {
            if (downloader.isDownloading.get()) {
                downloader.cancelDownload();
                downloader.handler.post(new PauseRunnable(this));
            }
        }
    }
}
