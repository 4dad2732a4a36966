/*
 * Log reporter that passes each event and its parameters to SDKReport.reportOld and drops all
 * debug log output.
 */
package com.kwai.opensdk.live;

import com.kwai.common.internal.report.LogReporter;
import com.kwai.common.internal.report.SDKReport;

import java.util.Map;

public class DefaultLogReporter implements LogReporter {

    @Override
    public void report(String event, Map<String, String> param) {
        SDKReport.reportOld(event,param);
    }

    @Override
    public void printDebugLog(int i, String tag, String msg, Throwable thr) {

    }
}
