// Stand-in for the closed vader log library: the log store. It keeps the records in memory, one
// queue per channel, and hands each channel's queue to that channel's uploader, at most once per
// upload period; the period is the one the server's last answer set. A failed upload keeps its
// records for the next try.
package com.kuaishou.android.vader;

import android.util.Log;

import com.kuaishou.android.vader.config.LogResponse;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kuaishou.android.vader.uploader.UploadInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Vader {
  private static final String TAG = "Vader";
  /** The most records one upload carries. */
  public static final int MAX_BATCH_SIZE = 500;

  private final Map<Channel, ChannelQueue> queues = new EnumMap<>(Channel.class);
  private final Map<String, Long> customSeqIds = new HashMap<>();
  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
      r -> {
        Thread thread = new Thread(r, "vader-upload");
        thread.setDaemon(true);
        return thread;
      });
  private long seqId;

  /**
   * @param uploaders one uploader per channel; a channel without one keeps nothing
   * @param initialPeriodMs the upload period until the server answers one
   */
  public Vader(Map<Channel, ? extends LogUploader> uploaders, long initialPeriodMs) {
    for (Map.Entry<Channel, ? extends LogUploader> e : uploaders.entrySet()) {
      queues.put(e.getKey(), new ChannelQueue(e.getValue(), initialPeriodMs));
    }
  }

  /**
   * Stores one log; its channel uploads it once that channel's period has passed.
   */
  public synchronized void addLog(byte[] payload, Channel channel, String customType) {
    ChannelQueue queue = queues.get(channel);
    if (queue == null) {
      return;
    }
    String type = customType == null ? "" : customType;
    Long customSeq = customSeqIds.get(type);
    customSeq = customSeq == null ? 1 : customSeq + 1;
    customSeqIds.put(type, customSeq);
    queue.records.add(new LogRecord(++seqId, channel, ++queue.channelSeqId, type, customSeq,
        System.currentTimeMillis(), payload));
    queue.schedule();
  }

  /** Records of the channel not yet uploaded. */
  public synchronized int pendingCount(Channel channel) {
    ChannelQueue queue = queues.get(channel);
    return queue == null ? 0 : queue.records.size();
  }

  private static long nowMs() {
    return System.nanoTime() / 1_000_000L;
  }

  private final class ChannelQueue implements Runnable {
    final LogUploader uploader;
    final List<LogRecord> records = new ArrayList<>();
    long periodMs;
    long channelSeqId;
    long nextUploadAt;
    int failures;
    boolean scheduled;

    ChannelQueue(LogUploader uploader, long periodMs) {
      this.uploader = uploader;
      this.periodMs = periodMs;
    }

    /** Called holding the store's lock. */
    void schedule() {
      if (scheduled || records.isEmpty()) {
        return;
      }
      scheduled = true;
      long delay = Math.max(0, nextUploadAt - nowMs());
      executor.schedule(this, delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void run() {
      List<LogRecord> batch;
      int retryCount;
      synchronized (Vader.this) {
        batch = new ArrayList<>(records.subList(0, Math.min(MAX_BATCH_SIZE, records.size())));
        retryCount = failures;
      }
      LogResponse response = null;
      try {
        response = uploader.upload(batch, new UploadInfo(retryCount));
      } catch (RuntimeException e) {
        Log.w(TAG, "upload failed", e);
      }
      synchronized (Vader.this) {
        if (response != null) {
          records.removeAll(batch);
          failures = 0;
          if (response.nextRequestPeriodInMs != null) {
            periodMs = response.nextRequestPeriodInMs;
          }
        } else {
          failures++;
        }
        nextUploadAt = nowMs() + periodMs;
        scheduled = false;
        schedule();
      }
    }
  }
}
