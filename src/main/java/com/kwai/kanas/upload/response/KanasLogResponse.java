package com.kwai.kanas.upload.response;

import com.google.gson.annotations.SerializedName;
import com.kuaishou.android.vader.config.LogResponse;

/**
 * The log server's JSON answer to one batch: the next upload period (in LogResponse) and whether
 * the debug logger stays on.
 */
public class KanasLogResponse extends LogResponse {
  @SerializedName("debugLoggerConfigEnable")
  public boolean mDebugLoggerConfigEnable;
}
