/*
 * Runs heartbeat-driven log-upload decisions on a background thread. A payload whose JSON has
 * need_upload set to true goes straight to LogReportHelper.tryUploadLog. A null payload,
 * need_upload false, or data that cannot be parsed falls back to replaying the config stored
 * earlier, and onEmpty does only that replay.
 */
package com.kwai.sdk.combus.filelog;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.HeartbeatManager;

import org.json.JSONObject;

public class LogUploadProcessor implements HeartbeatManager.ActionProcessor {

    @Override
    public void process(final Object data, boolean isBackground) {
        GlobalData2.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        boolean needUpload = jsonObject.optBoolean("need_upload", false);
                        if (needUpload) {
                            LogReportHelper.tryUploadLog(data);
                            // Skips the pending replay, because tryUploadLog has just handled this
                            // newer config.
                            return;
                        }
                    } catch (Exception e) {
                        Logger.warn("UploadLogProcesser", e.getMessage());
                    }
                }
                LogReportHelper.retryPendingUpload();
            }
        });
    }

    @Override
    public void onEmpty() {
        GlobalData2.runInBackground(new Runnable() {
            @Override
            public void run() {
                LogReportHelper.retryPendingUpload();
            }
        });
    }
}
