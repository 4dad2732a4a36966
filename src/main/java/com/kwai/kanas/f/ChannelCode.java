/*
 * Source-only int codes written into AdditionalSeqIdPackage.channel for each batched event.
 */
package com.kwai.kanas.f;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 批量事件包内各个事件的channel编码
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ChannelCode {
  int CODE_UNKNOWN = 0;
  int CODE_REAL_TIME = 1;
  int CODE_HIGH_FREQ = 2;
  int CODE_NORMAL = 3;
}
