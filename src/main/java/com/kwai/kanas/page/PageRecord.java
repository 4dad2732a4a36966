/*
 * Holds one page's identity, referrer, payload and enter/leave timing for page reporting. Times
 * are SystemClock.elapsedRealtime milliseconds, and -1 means not yet set. onEnter and onLeave move
 * the record between states, and the has/is predicates read those times.
 */
package com.kwai.kanas.page;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.kwai.kanas.interfaces.CommonParams;
import com.kwai.kanas.interfaces.Page;

import java.util.UUID;

@Keep
public class PageRecord {

  public final UUID uuid;
  public final String name;
  public final String identity;
  public final String eventId;
  public final PageRecord referPage;
  public ActivityPageRecord mActivityPageRecord;

  public String mDetails;

  /**
   * -1 marks a time as unset; the predicates treat any enter time above 0 as set.
   */
  public long mEnterTime = -1;
  public long mCreatedTime = -1;
  public long mCreatePageCost = -1;
  public long mLeaveTime = -1;
  public String mParams;

  public PageElement mElement;
  public int mPageType;
  public int mActionType;
  public CommonParams mCommonParams;

  public PageRecord(ActivityPageRecord activityPageRecord,
      Page page, PageRecord referPage, Long resumeTime) {
    name = page.name();
    identity = page.identity();
    eventId = page.eventId();
    this.referPage = referPage;
    uuid = UUID.randomUUID();
    // A non-null resumeTime is used as the created time instead of the construction time.
    mCreatedTime = resumeTime != null ? resumeTime : SystemClock.elapsedRealtime();

    mActivityPageRecord = activityPageRecord;
    mParams = page.params();
    mDetails = page.details();
    mPageType = page.pageType();
    mActionType = page.actionType();
    // Copies the four common-param values into a new CommonParams built here.
    mCommonParams = CommonParams.builder()
        .sdkName(page.commonParams().sdkName())
        .subBiz(page.commonParams().subBiz())
        .needEncrypt(page.commonParams().needEncrypt())
        .realtime(page.commonParams().realtime())
        .build();
  }

  /**
   * params and details change only when the new page supplies non-null values; the action type is
   * always overwritten.
   */
  public void update(Page page) {
    if (page.params() != null) {
      mParams = page.params();
    }
    if (page.details() != null) {
      mDetails = page.details();
    }
    mActionType = page.actionType();
  }

  public void onEnter(long nowRealtime) {
    mEnterTime = nowRealtime;
    // The first enter fixes the create cost, e.g. created at 500 and entered at 1200 gives 700;
    // later enters leave it unchanged.
    if (mCreatePageCost < 0) {
      mCreatePageCost = nowRealtime - mCreatedTime;
    } else {
      // If this is resumed page, mLeaveTime should be reset to make sure isLeaved() work correctly.
      mLeaveTime = -1;
    }
  }

  public void onLeave(long nowRealtime) {
    mLeaveTime = nowRealtime;
  }

  public boolean hasEnteredOnce() {
    return mEnterTime > 0;
  }

  public boolean hasEnteredOrResumed() {
    // True only between an enter and the next leave, because onEnter resets mLeaveTime when the
    // record is re-entered.
    return mEnterTime > 0 && mLeaveTime < 0;
  }

  public boolean isLeaved() {
    // mLeaveTime stays -1 until onLeave, so a record that was never left is not reported as left.
    return mLeaveTime > mEnterTime;
  }

  public long getCreatePageCost() {
    return mCreatePageCost;
  }

  public String getParams() {
    return mParams;
  }

  public long getStayLength() {
    // Entered at 1000 and left at 4000 gives 3000; before any leave, mLeaveTime is -1 and the
    // result is negative.
    return mLeaveTime - mEnterTime;
  }

  public String getDetails() {
    return mDetails;
  }

  public void setElement(PageElement element) {
    mElement = element;
  }

  public PageElement getElement() {
    return mElement;
  }

  public int getPageType() {
    return mPageType;
  }

  public int getActionType() {
    return mActionType;
  }

  public CommonParams getCommonParams() {
    return mCommonParams;
  }

  @Override
  public String toString() {
    return "PageRecord{"
        + "uuid=" + uuid
        + ", name='" + name + '\''
        + ", identity='" + identity + '\''
        + ", referPage=" + referPage
        + ", mDetails='" + mDetails + '\''
        + ", mEnterTime=" + mEnterTime
        + ", mCreatedTime=" + mCreatedTime
        + ", mCreatePageCost=" + mCreatePageCost
        + ", mLeaveTime=" + mLeaveTime
        + ", stayLength : " + getStayLength()
        + ", mParams='" + mParams + '\''
        + ", mElement=" + mElement
        + ", mPageType=" + mPageType
        + ", mActionType=" + mActionType
        + ", mCommonParams=" + mCommonParams
        + '}';
  }
}
