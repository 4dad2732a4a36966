/*
 * Turns persisted log records into one protobuf batch, sends it through ConfigLoader and returns
 * the server response with its next request period adjusted. upload builds the batch with
 * buildBatchEvent, wraps the asynchronous sendRequest callback in an Observable and blocks on
 * blockingLast until it emits, so the thread calling upload waits for the network reply. Any
 * exception on that path is reported to ConfigLoader and turns into a null return.
 */
package com.kwai.kanas.f;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.config.LogResponse;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kuaishou.android.vader.uploader.UploadInfo;
import com.kuaishou.protobuf.log.nano.ClientCommon;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.upload.response.KanasLogResponse;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.utils.Callback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class BatchUploader implements LogUploader {
  public final Channel channel;
  /**
   * Floor, in milliseconds, applied to the next request period of every successful response.
   */
  public static final long minRequestPeriodMs = 100L;

  public BatchUploader(Channel channel) {
    this.channel = channel;
  }

  /**
   * Builds a BatchReportEvent from the log records.
   *
   * @param snapshots list of LogRecord
   * @return BatchReportEvent
   */
  private ClientLog.BatchReportEvent buildBatchEvent(List<LogRecord> snapshots) {
    ClientLog.BatchReportEvent batchReportSnapshotEvent = new ClientLog.BatchReportEvent();
    // One output event per record, at the same index as in the input list.
    batchReportSnapshotEvent.event = new ClientLog.ReportEvent[snapshots.size()];
    for (int i = 0; i < snapshots.size(); i++) {
      LogRecord logRecord = snapshots.get(i);
      try {
        batchReportSnapshotEvent.event[i] = MessageNano
            .mergeFrom(new ClientLog.ReportEvent(), logRecord.payload());
      } catch (InvalidProtocolBufferNanoException e) {
        // A payload that fails to parse still yields an entry, so the seq ids below are kept and
        // the array slots stay aligned with the records.
        batchReportSnapshotEvent.event[i] = new ClientLog.ReportEvent();
      }
      batchReportSnapshotEvent.event[i].clientIncrementId = logRecord.seqId();
      batchReportSnapshotEvent.event[i].clientTimestamp = logRecord.clientTimestamp();

      ClientCommon.AdditionalSeqIdPackage additionalSeqIdPackage = new ClientCommon.AdditionalSeqIdPackage();
      additionalSeqIdPackage.channel = channelToCode(logRecord.channelType());
      additionalSeqIdPackage.channelSeqId = logRecord.channelSeqId();
      additionalSeqIdPackage.customType = logRecord.customType();
      additionalSeqIdPackage.customSeqId = logRecord.customSeqId();
      // Payloads without a common package get a new one so the seq id package can be attached
      // without a null dereference.
      if (batchReportSnapshotEvent.event[i].commonPackage == null) {
        batchReportSnapshotEvent.event[i].commonPackage = new ClientCommon.CommonPackage();
      }
      batchReportSnapshotEvent.event[i].commonPackage.additionalSeqIdPackage = additionalSeqIdPackage;
    }
    return batchReportSnapshotEvent;
  }

  @ChannelCode
  private int channelToCode(Channel channel) {
    if (channel == Channel.REAL_TIME) {
      return ChannelCode.CODE_REAL_TIME;
    } else if (channel == Channel.HIGH_FREQ) {
      return ChannelCode.CODE_HIGH_FREQ;
    } else if (channel == Channel.NORMAL) {
      return ChannelCode.CODE_NORMAL;
    } else {
      return ChannelCode.CODE_UNKNOWN;
    }
  }

  /**
   * Bridges the callback API to the emitter: a non-null result is emitted and then completed,
   * while a null result or a failure ends in onError, which blockingLast in upload rethrows as an
   * exception.
   */
  final void sendRequest(final ClientLog.BatchReportEvent event, final UploadInfo uploadInfo,
      final ObservableEmitter emitter) {
    ConfigLoader.getInstance().sendLogRequest(channel, event, uploadInfo, KanasLogResponse.class,
        new Callback<KanasLogResponse>() {
      @Override
      public void onFailure(Throwable throwable) {
        ConfigLoader.getInstance().reportError(throwable);
        emitter.onError(throwable);
      }

      @Override
      public void onSuccess(KanasLogResponse result) {
        if (result != null) {
          emitter.onNext(result);
          emitter.onComplete();
        } else {
          emitter.onError(new NullPointerException("LogResponse is null"));
        }
      }
    });
  }

  @Override
  public LogResponse upload(List<LogRecord> logRecords, final UploadInfo uploadInfo) {
    try {
      // 发送批量埋点包
      final ClientLog.BatchReportEvent event = buildBatchEvent(logRecords);
      // An empty record list returns null without sending any request.
      if (event.event.length == 0) {
        return null;
      }
      // blockingLast waits until the callback fires; an onError from sendRequest surfaces here as
      // an exception and lands in the catch below.
      KanasLogResponse logResponse = Observable.create(new ObservableOnSubscribe<KanasLogResponse>() {
        @Override
        public void subscribe(ObservableEmitter<KanasLogResponse> e) throws Exception {
          sendRequest(event, uploadInfo, e);
        }
      }).blockingLast();
      // Example: a missing period becomes 100, 50 becomes 100, and 3000 stays 3000.
      if (logResponse.nextRequestPeriodInMs == null) {
        logResponse.nextRequestPeriodInMs = minRequestPeriodMs;
      } else {
        //最小上报周期不低于100ms
        logResponse.nextRequestPeriodInMs = Math.max(minRequestPeriodMs, logResponse.nextRequestPeriodInMs);
      }

      // In debug mode the configured report interval caps the period, e.g. interval 2000 with
      // period 3000 gives 2000; the cap runs after the floor, so an interval below 100 wins.
      if (Azeroth.get().isDebugMode()) {
        logResponse.nextRequestPeriodInMs = Math.min(Kanas.get().getConfig().logReportIntervalMs(),
            logResponse.nextRequestPeriodInMs);
      }

      // ConfigLoader receives the sent batch together with the adjusted response before it is
      // returned.
      ConfigLoader.getInstance().onLogResponse(event, logResponse);

      // The debug logger is switched off whenever the response does not enable it.
      if (!logResponse.mDebugLoggerConfigEnable) {
        ConfigLoader.getInstance().disableDebugLogger();
      }

      return logResponse;
    } catch (Exception e) {
      // Build, network and post-processing failures are all reported here, and upload then returns
      // null.
      ConfigLoader.getInstance().reportError(e);
    }

    return null;
  }
}
