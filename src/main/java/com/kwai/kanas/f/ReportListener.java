/*
 * Listener given a batch event, its request period in milliseconds and a retry count.
 */
package com.kwai.kanas.f;

import com.kuaishou.protobuf.log.nano.ClientLog;

public interface ReportListener {
  void onReport(ClientLog.BatchReportEvent event, long requestPeriodInMs, int retryCount);
}
