/*
 * Contract for sending a batch of report events with headers, reporting success.
 */
package com.kwai.opensdk.gamelive.log;

import com.kuaishou.client.log.packages.nano.ClientLog;

import java.util.Map;

public interface LogSender {
    boolean send(ClientLog.BatchReportEvent batchReportEvent, Map<String, String> headers);
}
