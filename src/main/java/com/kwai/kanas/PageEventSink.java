package com.kwai.kanas;

import androidx.annotation.Nullable;

import com.kwai.kanas.page.PageRecord;

/**
 * Receives the page enter (enterType 1, 3 on return) and leave (2) events of ActivityPageRecord.
 * reportType is 10 for an activity's own record and 11 for a page inside it.
 */
public interface PageEventSink {
  void reportPageEvent(PageRecord record, int reportType, int enterType, @Nullable Integer actionType,
      @Nullable Integer status, @Nullable Long createDuration, boolean resumeBackToFlutter,
      boolean changeToOtherPage);
}
