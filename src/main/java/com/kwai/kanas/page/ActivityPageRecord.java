/*
 * Tracks the pages shown inside one activity and reports their enter and leave events through a
 * PageEventSink. The activity is itself the root record: it is stored in pageRecords under its own
 * identity and starts as the current record. Child pages are added or updated through onPage,
 * which leaves the current record, switches currentRecord and enters the new one. Until
 * markResumed is called the activity is in its initial phase; after that, enter and leave calls do
 * nothing while the activity record is current.
 */
package com.kwai.kanas.page;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.kanas.PageEventSink;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.PageTag;

import java.util.HashMap;
import java.util.Map;

public class ActivityPageRecord extends PageRecord {

  /**
   * Only the activity's hashCode is kept, not the Activity itself.
   */
  public final int activityHash;
  public boolean initialPhase;
  public PageEventSink reporter;
  public PageRecord currentRecord;
  public Map<String, PageRecord> pageRecords = new HashMap<>();
  public boolean forceLeave = false;
  public Long resumeTime;

  public ActivityPageRecord(Activity activity, PageRecord referPage, PageEventSink reporter) {
    // There is no parent activity record and no resume time, so the root's created time is the
    // moment of construction.
    super(null, Page
            .builder()
            .name(activity.getClass().getCanonicalName())
            .build(),
        referPage, null);
    activityHash = activity.hashCode();
    mActivityPageRecord = this;
    currentRecord = this;
    initialPhase = true;
    this.reporter = reporter;
    pageRecords.put(identity, this);
  }

  /**
   * Marks the activity as resumed and records the resume time, which becomes the creation time of
   * pages added afterwards.
   */
  public void markResumed() {
    initialPhase = false;
    resumeTime = SystemClock.elapsedRealtime();
  }

  public void onPage(Page page) {
    // During the initial phase, the never-entered activity record gets its enter event before any
    // child page is handled, so the activity's event comes first.
    if (initialPhase && currentRecord instanceof ActivityPageRecord && !currentRecord
        .hasEnteredOnce()) {
      enterPage(null, null, null);
    }
    if (page == null) {
      // A null page refreshes the current record by building a Page from its name.
      updatePageRecord(Page.builder().name(currentRecord.name).build());
    } else {
      // Known pages are updated rather than re-added. The exception is after resume, when the page
      // shares the activity's own identity while that key still maps to the activity record;
      // addPageRecord then replaces that map entry with a new PageRecord.
      if (pageRecords.containsKey(page.identity()) && (initialPhase
          || !(pageRecords.get(identity) instanceof ActivityPageRecord)
          || !TextUtils.equals(identity, page.identity()))) {
        updatePageRecord(page);
      } else {
        addPageRecord(page);
      }
    }
  }

  public void onActivityLeave(Integer actionType) {
    // forceLeave lets this run even when a child page is current. If the current record was never
    // entered, its page type is passed as the action type instead.
    if (currentRecord instanceof ActivityPageRecord || forceLeave) {
      if (!currentRecord.hasEnteredOnce()) {
        actionType = currentRecord.getPageType();
      }
      enterPage(actionType, null, null);
    }
  }

  public void forceLeave(Integer actionType) {
    forceLeave = true;
    leavePage(actionType);
  }

  public PageRecord getCurrentRecord() {
    return currentRecord;
  }

  @Nullable
  public PageRecord getPageRecord(PageTag pageTag) {
    return pageRecords.get(pageTag.pageIdentity());
  }

  private void enterPage(
      Integer actionType,
      Integer status,
      Long createDuration) {
    if (isSuppressed()) {
      return;
    }
    int enterType = getEnterType();
    // 3: returning to a page that was already entered
    if (enterType == 3 && currentRecord.hasEnteredOrResumed()) {
      return;
    }
    currentRecord.onEnter(SystemClock.elapsedRealtime());
    // changeToOtherPage marks a first enter after resume; resumeBackToFlutter also requires
    // exactly two records, the activity plus one page.
    boolean changeToOtherPage = (enterType == 1 && !initialPhase);
    boolean resumeBackToFlutter = changeToOtherPage && pageRecords.size() == 2;
    reporter.reportPageEvent(currentRecord, getReportType(), enterType, actionType, status,
        createDuration, resumeBackToFlutter, changeToOtherPage);
  }

  private void leavePage(Integer actionType) {
    if (isSuppressed()) {
      return;
    }
    // A leave is reported at most once per enter: the record must have been entered and not left
    // since.
    if (currentRecord.hasEnteredOnce()
        && currentRecord.hasEnteredOrResumed() && !currentRecord.isLeaved()) {
      currentRecord.onLeave(SystemClock.elapsedRealtime());
      // 2: leave event
      reporter.reportPageEvent(currentRecord, getReportType(), 2,
          actionType, null, null, false, false);
    }
  }

  private void addPageRecord(Page page) {
    if (!currentRecord.hasEnteredOnce()) {
      enterPage(currentRecord.getActionType(), null, null);
    }
    // Add newest event's page identity to page record.
    PageRecord referPage;
    // During the initial phase, or when a child page is current, the new page refers to the
    // current record. After resume from the activity record, it inherits the activity's own
    // referPage.
    if (initialPhase || !(currentRecord instanceof ActivityPageRecord)) {
      referPage = currentRecord;
    } else {
      referPage = this.referPage;
    }
    // resumeTime, once set, becomes the new record's created time, so its create cost is measured
    // from resume.
    PageRecord pageRecord = new PageRecord(this, page, referPage, resumeTime);
    pageRecords.put(page.identity(), pageRecord);
    int actionType = pageRecord.getActionType();
    // The outgoing record leaves with the new page's action type before currentRecord switches.
    leavePage(actionType);
    currentRecord = pageRecord;
    enterPage(actionType, page.status(), page.createDuration());
  }

  private void updatePageRecord(Page page) {
    PageRecord pageRecord = pageRecords.get(page.identity());
    pageRecord.update(page);
    if (currentRecord != pageRecord) {
      // Here the outgoing record's own action type is used for both the leave and the enter,
      // unlike in addPageRecord.
      int actionType = currentRecord.getActionType();
      leavePage(actionType);
      currentRecord = pageRecord;
      enterPage(actionType, null, null);
    } else {
      // Updating the current record enters it only if it was never entered.
      if (!currentRecord.hasEnteredOnce()) {
        enterPage(currentRecord.getActionType(), page.status(), page.createDuration());
      }
    }
  }

  private boolean isSuppressed() {
    return !initialPhase && currentRecord instanceof ActivityPageRecord;
  }

  // 10: activity page, 11: normal page
  private int getReportType() {
    if (currentRecord instanceof ActivityPageRecord) {
      return 10;
    } else {
      return 11;
    }
  }

  /**
   * Get current page's enter type. If current page already enter once, then must be enter by
   * returning (3), otherwise it is a first enter (1).
   */
  private int getEnterType() {
    return currentRecord.hasEnteredOnce() ? 3 : 1;
  }
}
