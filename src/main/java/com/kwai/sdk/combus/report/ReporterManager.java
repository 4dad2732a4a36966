/*
 * Collects SDK analytics and device activation reporting behind a lazily created singleton.
 * reportEvent, reportEventWithDetail and reportCustom turn maps into LogData and all end in
 * reportData. reportData holds data in privacyCache until the privacy agreement is accepted and
 * init is ready, then flushes the cache ahead of the new item and passes each item to
 * DefaultReporter. DefaultReporter adds version, channel and device identifiers before handing
 * data to KanasHelper. reportActive sends a one-time activation request off the main thread and
 * records its outcome through EventReporter.reportEventRaw, while reportRomReferrer turns referrer
 * records into events.
 */
package com.kwai.sdk.combus.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.component.kanas.KanasHelper;
import com.kwai.component.kanas.LogData;
import com.kwai.common.internal.log.model.LogType;
import com.kwai.sdk.combus.ActiveReportApi;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.SdkConfig;
import com.kwai.sdk.combus.bean.ReportResponse;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.init.InitState;
import com.kwai.sdk.combus.init.PrivacyAgreement;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.DeviceUtil;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.referrer.ReferrerBean;
import com.kwai.sdk.referrer.ReferrerQuery;
import com.kwai.sdk.subbus.account.AccountManager2;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * <p>
 * 事件上报
 * </p>
 */
public class ReporterManager {
  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private volatile static ReporterManager instance;

  public static ReporterManager getInstance() {
    if (instance == null) {
      synchronized (ReporterManager.class) {
        if (instance == null) {
          instance = new ReporterManager();
        }
      }
    }
    return instance;
  }

  private final Reporter reporter = new DefaultReporter();
  /**
   * Copy-on-write list, so reportData may add from any thread while flushPrivacyCache copies and
   * removes entries without a ConcurrentModificationException.
   */
  private final List<LogData> privacyCache = new CopyOnWriteArrayList<>();

  private ReporterManager() {
  }

  private void reportDeviceIds() {
    Map<String, String> params = new HashMap<>();
    params.put("result", "105");
    // Both device id fields are filled from DeviceUtil.getDeviceId with the same context.
    params.put("http_deviceid", DeviceUtil.getDeviceId(GlobalData2.getContext()));
    params.put("http_oaid", DeviceUtil.getOAID());
    params.put("system_deviceid", DeviceUtil.getDeviceId(GlobalData2.getContext()));
    EventReporter.reportEventRaw("allin_sdk_deviceid", params);
  }

  private void reportActiveFailure(ReportResponse reportResponse) {
    Map<String, String> params = new HashMap<>();
    // A null response, as passed by the error callback in reportActive, is reported with result
    // 101; otherwise the server's own result code is sent.
    if (reportResponse == null) {
      params.put("result", "101"); // 请求没有结果
    } else {
      params.put("result", String.valueOf(reportResponse.getResult()));
    }
    params.put("http_deviceid", DeviceUtil.getDeviceId(GlobalData2.getContext()));
    params.put("http_oaid", DeviceUtil.getOAID());
    params.put("system_deviceid", DeviceUtil.getDeviceId(GlobalData2.getContext()));
    // error_msg is always present, and empty when there is no response or no message.
    params.put("error_msg",
            ((reportResponse == null) || (reportResponse.getErrorMsg() == null))
                    ? "" : reportResponse.getErrorMsg()); // 错误信息
    EventReporter.reportEventRaw("allin_sdk_deviceid", params);
  }

  private void reportActiveSuccess() {
    Map<String, String> params = new HashMap<>();
    params.put("result", "1");
    params.put("http_deviceid", DeviceUtil.getDeviceId(GlobalData2.getContext()));
    params.put("http_oaid", DeviceUtil.getOAID());
    params.put("system_deviceid", DeviceUtil.getDeviceId(GlobalData2.getContext()));
    EventReporter.reportEventRaw("allin_sdk_deviceid", params);
  }

  public void reportEvent(String eventName, Map<String, String> params) {
    reportEventWithDetail(eventName, params, null);
  }

  public void reportEventWithDetail(String eventName, Map<String, String> params, String detail) {
    LogData.TaskBuilder builder = LogData.createTaskBuilder();
    Bundle bundle = new Bundle();
    // Every bundle ends up with a traceId: {traceId:""} gets a created id in the loop;
    // {traceId:null} is first written as the text "null" by String.valueOf, then replaced at the
    // check below; a map without traceId, or a null or empty map, gets one added.
    if (params != null && params.size() > 0) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        String key = String.valueOf(entry.getKey());
        String value = String.valueOf(entry.getValue());
        if ("traceId".equals(key) && TextUtils.isEmpty(value)) {
          value = TraceIdManager.getInstance().createTraceId();
        }
        bundle.putString(key, value);
      }
      if (params.get("traceId") == null) {
        bundle.putString("traceId", TraceIdManager.getInstance().createTraceId());
      }
    } else {
      bundle.putString("traceId", TraceIdManager.getInstance().createTraceId());
    }

    // action : 相当于 eventId
    builder
            .action(eventName)
            .params(bundle)
            .realTime(true)
            .sessionId("sessionId" + System.currentTimeMillis())
            .status(7)
            .operationType(1)
            .type(1);
    // detail is attached only when non-empty, so reportEvent's null leaves it unset. The sessionId
    // above is "sessionId" plus the current millisecond time, so it changes from call to call
    // except within the same millisecond.
    if (!TextUtils.isEmpty(detail)) {
      builder.detail(detail);
    }
    reportData(builder.build());
  }

  public void reportCustom(String action, Map<String, Object> eventMap) {
    // A null or empty action, or a null or empty map, returns without reporting anything, not even
    // to the cache.
    if (TextUtils.isEmpty(action) || eventMap == null || eventMap.isEmpty()) {
      return;
    }
    JSONObject jsonObject = new JSONObject();
    // Any failure while copying entries is logged and the JSON built so far is still reported, so
    // the bad value and the entries after it are left out.
    try {
      for (Map.Entry<String, Object> entry : eventMap.entrySet()) {
        jsonObject.put(String.valueOf(entry.getKey()), entry.getValue());
      }
    } catch (Exception e) {
      Logger.warn("ReporterManager", "reportCustom:" + Log.getStackTraceString(e));
    }
    // The JSON travels as a string; DefaultReporter.reportCustomData later looks for a String
    // value in the params bundle to parse and enrich.
    LogData.TaskBuilder builder = LogData.createCustomBuilder(action, jsonObject.toString());
    reportData(builder.build());
  }

  public void reportData(LogData data) {
    if (data == null) {
      return;
    }
    // Sending needs both the agreement and init readiness; otherwise the data waits in
    // privacyCache.
    if (!PrivacyAgreement.isAgreed() || !InitState.isReady()) {
      Logger.verbose("ReporterManager", "add privacy cache:" + data.getAction());
      privacyCache.add(data);
      return;
    }
    // 先补报之前缓存的数据
    flushPrivacyCache();
    // The cache is flushed first so that earlier events are sent before this one, keeping their
    // order.
    reporter.report(data);
  }

  public void flushPrivacyCache() {
    // Only the agreement is checked here, not InitState, so a direct call after agreement can send
    // cached data before init is ready.
    if (!PrivacyAgreement.isAgreed() || privacyCache.isEmpty()) {
      return;
    }
    // Snapshot then removeAll: entries added during the flush are not in the snapshot, so they
    // stay in the list and go out with the next flush.
    List<LogData> caches = new ArrayList<>(privacyCache);
    privacyCache.removeAll(caches);
    for (LogData data : caches) {
      reporter.report(data);
      Logger.verbose("ReporterManager", "report privacy cache:" + data.getAction());
    }
  }

  public void reportRomReferrer() {
    Logger.verbose("MiReferrerQuery", " reportRomReferrer :");
    ReferrerQuery iReferrerQuery = ReferrerQuery.ReferrerQueryFactory.getInstance();
    // The factory may return null, in which case nothing is queried or saved.
    if (iReferrerQuery == null) {
      Logger.verbose("MiReferrerQuery", " iReferrerQuery null");
      return;
    }
    List<ReferrerBean> referrerBeans =
            iReferrerQuery.queryReferrers();
    if (referrerBeans != null
            && referrerBeans.size() != 0) {
      for (ReferrerBean referrerBean : referrerBeans) {
        Logger.verbose("ReporterManager", " referrerBean :" + referrerBean);
        // The raw Map from parseReferrerParams gets the bean's fields and is passed to reportEvent
        // as params; each bean becomes its own allin_sdk_third_rom_referrer event.
        Map params = referrerBean.parseReferrerParams();
        params.put("packageName", referrerBean.getPackageName());
        params.put("referrer", referrerBean.getReferrerData());
        params.put("installTime", referrerBean.getInstallTime());
        params.put("downloadStartTime", referrerBean.getStartDownloadTime());
        reportEvent("allin_sdk_third_rom_referrer", params);
      }

      // 记录最后一条的installTime
      ReferrerBean referrerBean = referrerBeans.get(referrerBeans.size() - 1);
      try {
        // Only the last bean's install time is stored, parsed as a long; a non-numeric or null
        // value throws, is logged, and leaves the stored time unchanged.
        long referrerLastFinishTime = Long.parseLong(referrerBean.getInstallTime());
        SpUtils.putLong(GlobalData2.getContext(), "ks_open_sdk_store",
                "key_mi_last_finish_time", referrerLastFinishTime);
        Logger.verbose("MiReferrerQuery",
                " save last finish time : " + referrerLastFinishTime);
      } catch (Exception e) {
        Logger.error("MiReferrerQuery",
                " save last finish time : " + e.getMessage(), e);
      }
      Logger.verbose("MiReferrerQuery", " referrerBean report :");
    } else {
      Logger.warn("MiReferrerQuery",
              " referrerBeans == null || referrerBeans.size ==0 ");
    }
  }

  public void reportActive() {
    Logger.verbose("ReporterManager", "report active");
    // Three gates run before any network call: the config must allow reporting, the stored
    // pref_key_active_report flag must be false, and the OAID must be non-empty.
    if (!SdkConfig.isReportAllowed()) {
      Logger.verbose("ReporterManager", "config not allow");
      return;
    }

    boolean isSuccessReport = SpUtils.getBoolean(GlobalData2.getContext(), "ks_open_sdk_store",
            "pref_key_active_report",
            false);
    // 本地上报一次就行
    if (isSuccessReport) {
      Logger.verbose("ReporterManager", "is already report");
      return;
    }

    if (TextUtils.isEmpty(DeviceUtil.getOAID())) {
      Logger.verbose("ReporterManager", "DeviceUtil.getOAID() : " + DeviceUtil.getOAID()
              + " return");
      return;
    }
    Logger.verbose("ReporterManager", "DeviceUtil.getOAID() : " + DeviceUtil.getOAID());
    boolean canReport = false;
    String oaidMd5 = "";

    // canReport decides whether the callbacks also send allin_sdk_deviceid outcome events; the
    // request itself carries only the MD5 of the OAID, with an empty first argument.
    if (!TextUtils.isEmpty(DeviceUtil.getOAID())) {
      reportDeviceIds();
      oaidMd5 = DeviceUtil.getMd5Digest(DeviceUtil.getOAID());
      canReport = true;
    }

    // Copied into a final local so the anonymous consumers below can read it.
    final boolean canReportResult = canReport;
    // applySchedulers runs the request on ioScheduler and delivers to these consumers on the main
    // thread, so this method returns before any result.
    KwaiHttp.ins()
            .getService(ActiveReportApi.class)
            .report(new ActiveRequest("", oaidMd5))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new Consumer<ReportResponse>() {
              @Override
              public void accept(ReportResponse reportResponse) throws Exception {
                // Only a successful response sets the flag, so failures and exceptions leave it
                // false and the next reportActive call tries again.
                if (reportResponse.isSuccessful()) {
                  SpUtils.putBoolean(GlobalData2.getContext(), "ks_open_sdk_store",
                          "pref_key_active_report",
                          true);
                  if (canReportResult) {
                    reportActiveSuccess();
                  }
                  Logger.verbose("ReporterManager", "reportActive result success");
                } else {
                  if (canReportResult) {
                    reportActiveFailure(reportResponse);
                  }
                  Logger.verbose("ReporterManager", "reportActive result fail");
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                if (canReportResult) {
                  // A thrown error has no response, so it is reported as result 101 with an empty
                  // error_msg.
                  reportActiveFailure(null);
                }
                Logger.verbose(
                        "ReporterManager",
                        "reportActive fail, exception="
                                + throwable
                );
              }
            });
  }

  /**
   * The single hook that reportData and flushPrivacyCache deliver through; DefaultReporter is the
   * implementation held here.
   */
  public interface Reporter {
    void report(LogData data);
  }

  private static class DefaultReporter implements Reporter {

    @Override
    public void report(LogData data) {
      // CUSTOM data goes to reportCustomData and returns here, so the bundle fields below are
      // added only for other log types.
      if (data.getKanasType() == LogType.CUSTOM) {
        // 自定义事件上报
        reportCustomData(data);
        return;
      }
      // 集锦上报
      Bundle bundle = data.getParams();
      // The two version fields are always written; the channel and id fields are added only when
      // non-empty, leaving the key absent otherwise.
      bundle.putString("allin_sdk_version", DeviceUtil.getAllinSDKVersion());
      bundle.putString("channel_sdk_version", DeviceUtil.getSDKVersion());
      if (!TextUtils.isEmpty(AppUtils.getChannel())) {
        bundle.putString("distribution-channels", AppUtils.getChannel());
      }
      if (!TextUtils.isEmpty(DeviceUtil.getKwaiShowDeviceId())) {
        bundle.putString("kwai_device_id", DeviceUtil.getKwaiShowDeviceId());
      }
      if (!TextUtils.isEmpty(DeviceUtil.getDeviceId(GlobalData2.getContext()))) {
        bundle.putString("device_id", DeviceUtil.getDeviceId(GlobalData2.getContext()));
      }
      if (!TextUtils.isEmpty(DeviceUtil.getOAID())) {
        bundle.putString("oaid", DeviceUtil.getOAID());
      }
      if (!TextUtils.isEmpty(DeviceUtil.getMonitorOAID())) {
        bundle.putString("monitor_oaid", DeviceUtil.getMonitorOAID());
      }
      KanasHelper.reportData(data);
    }

    // 自定义事件上报
    public void reportCustomData(LogData data) {
      try {
        Bundle bundle = data.getParams();
        Set<String> keys = bundle.keySet();
        if (keys == null) {
          return;
        }
        // An empty or null key set returns without calling KanasHelper, so such custom data is not
        // reported.
        if (keys.isEmpty()) {
          return;
        }
        JSONObject jsonObject = null;
        String key = null;
        // Stops at the first String value the key set yields, and key keeps that value's name so
        // the enriched JSON can replace it.
        for (String k : keys) {
          Object object = bundle.get(k);
          key = k;
          if (object instanceof String) {
            // A String that is not valid JSON throws JSONException, which the catch below logs
            // before returning, so the event is dropped.
            jsonObject = new JSONObject(((String) object));
            break;
          }
        }
        // If no value is a String, the data is reported unchanged.
        if (jsonObject != null) {
          jsonObject.put("allin_sdk_version", DeviceUtil.getAllinSDKVersion());
          jsonObject.put("channel_sdk_version", DeviceUtil.getSDKVersion());
          if (!TextUtils.isEmpty(AppUtils.getChannel())) {
            jsonObject.put("distribution-channels", AppUtils.getChannel());
          }
          if (!TextUtils.isEmpty(DeviceUtil.getKwaiShowDeviceId())) {
            jsonObject.put("kwai_device_id", DeviceUtil.getKwaiShowDeviceId());
          }
          if (!TextUtils.isEmpty(DeviceUtil.getDeviceId(GlobalData2.getContext()))) {
            jsonObject.put("device_id", DeviceUtil.getDeviceId(GlobalData2.getContext()));
          }
          if (!TextUtils.isEmpty(DeviceUtil.getOAID())) {
            jsonObject.put("oaid", DeviceUtil.getOAID());
          }
          if (!TextUtils.isEmpty(DeviceUtil.getMonitorOAID())) {
            jsonObject.put("monitor_oaid", DeviceUtil.getMonitorOAID());
          }
          if (!TextUtils.isEmpty(DeviceUtil.getGlobalId())) {
            jsonObject.put("gid", DeviceUtil.getGlobalId());
          }
          if (!TextUtils.isEmpty(AccountManager2.getInstance().getGuid())) {
            jsonObject.put("guid", AccountManager2.getInstance().getGuid());
          }
          // app_id and app_name are written without an emptiness check; org.json's put with a null
          // value removes the key instead of storing it.
          jsonObject.put("app_id", GlobalData2.getAppId());
          jsonObject.put("app_name", GlobalData2.getAppName());
          if (GlobalData2.getContext() != null
                  && !TextUtils.isEmpty(GlobalData2.getContext().getPackageName())) {
            jsonObject.put("app_pkg", GlobalData2.getContext().getPackageName());
          }
          // Writing back under the same key replaces the original JSON string before the data is
          // passed on.
          bundle.putString(key, jsonObject.toString());
        }
      } catch (Exception e) {
        Logger.warn("ReporterManager", "reportCustom drop:" + Log.getStackTraceString(e));
        return;
      }
      KanasHelper.reportData(data);
    }
  }
}
