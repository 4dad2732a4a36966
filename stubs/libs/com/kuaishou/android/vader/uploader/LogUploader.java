// Stand-in for the closed vader log library: sends one channel's batch of records.
package com.kuaishou.android.vader.uploader;

import com.kuaishou.android.vader.config.LogResponse;
import com.kuaishou.android.vader.persistent.LogRecord;

import java.util.List;

public interface LogUploader {
  /**
   * Returns the server's answer, or null when the upload failed (the records are then kept).
   */
  LogResponse upload(List<LogRecord> logRecords, UploadInfo uploadInfo);
}
