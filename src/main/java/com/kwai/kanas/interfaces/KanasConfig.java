/*
 * Declares the SDK's settings as abstract getters, with a matching abstract builder that
 * KanasConfigImpl implements. builder(Context) creates that builder and fills in defaults for most
 * settings; the caller adds the rest and calls build(). toBuilder() lets a built config be copied
 * and changed. The device id, style type, consent and safety id are held as Supplier objects, so
 * they are read when needed rather than fixed when the config is built.
 */
package com.kwai.kanas.interfaces;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Every Kanas setting: where logs go (hosts), how often they are sent, what is collected
 * automatically and the host's suppliers of ids and consent. KanasConfigImpl is the value.
 */
public abstract class KanasConfig {

  /**
   * A builder with the defaults filled in; the caller still sets deviceId, agent, hosts,
   * encryptLog and isAgreePrivacy.
   */
  public static Builder builder(Context context) {
    // The default logger writes each caught error to Logcat at error level under the tag "Kanas".
    // The intervals are logReportIntervalMs 10,000 ms, wifiStatIntervalMs 5 * 60_000 = 300,000 ms,
    // newSessionBkgIntervalMs 30 * 60_000 = 1,800,000 ms and hotLaunchBkgIntervalMs 30,000 ms;
    // appUsageSaveInterval is 30_000 and each API timeout is 10_000. Wi-Fi and app-list stats are
    // off and device stats are on. styleType supplies "" until the host replaces it.
    return new KanasConfigImpl.KanasConfigBuilder()
        .platform(1)
        .logger(throwable -> Log.e("Kanas", "Kanas error", throwable))
        .logReportIntervalMs(10_000L)
        .apiSuccessSampleRatio(1f)
        .appDiskUsageAdditionalDirs(Collections.<File>emptyList())
        .autoLaunchEvent(true)
        .autoAddAppUsageEvent(true)
        .appUsageSaveInterval(30_000L)
        .newSessionBkgIntervalMs(30 * 60_000L)
        .hotLaunchBkgIntervalMs(30_000L)
        .apiConnectTimeout(10_000L)
        .apiReadTimeout(10_000L)
        .apiWriteTimeout(10_000L)
        .autoWifiStatEvent(false)
        .autoAppListStatEvent(false)
        .autoDeviceStatEvent(true)
        .wifiStatIntervalMs(5 * 60_000L)
        .useRealMetrics(false)
        .styleType(() -> "")
        .enableQrDebugLogger(false);
  }

  public abstract int platform();

  public abstract Supplier<String> deviceId();

  public abstract KanasAgent agent();

  public abstract KanasLogger logger();

  public abstract List<String> hosts();

  /**
   * iuId, showPageInfoView, safetyId and onAddLaunchEventListener are nullable, and
   * builder(Context) does not set them.
   */
  public abstract @Nullable String iuId();

  public abstract boolean encryptLog();

  public abstract long logReportIntervalMs();

  /**
   * HttpEventLogListener passes this to SampleUtils.sample for each successful call and uses 1f
   * when Kanas has no config; failed calls skip sampling and are always logged.
   */
  public abstract float apiSuccessSampleRatio();

  /**
   * builder(Context) sets this to Collections.emptyList(), which cannot be added to, so extra
   * directories need a new list passed to the setter.
   */
  public abstract List<File> appDiskUsageAdditionalDirs();

  public abstract boolean autoLaunchEvent();

  public abstract boolean autoAddAppUsageEvent();

  public abstract long appUsageSaveInterval();

  public abstract long newSessionBkgIntervalMs();

  public abstract long hotLaunchBkgIntervalMs();

  /**
   * A Boolean rather than a boolean, so null is a third state apart from true and false.
   */
  public abstract @Nullable Boolean showPageInfoView();

  public abstract long apiConnectTimeout();

  public abstract long apiReadTimeout();

  public abstract long apiWriteTimeout();

  public abstract boolean autoWifiStatEvent();

  public abstract boolean autoAppListStatEvent();

  public abstract boolean autoDeviceStatEvent();

  public abstract long wifiStatIntervalMs();

  public abstract boolean useRealMetrics();

  public abstract @Nullable Supplier<String> safetyId();

  public abstract Supplier<String> styleType();

  public abstract boolean enableQrDebugLogger();

  public abstract @Nullable OnAddLaunchEventListener onAddLaunchEventListener();

  public abstract Supplier<Boolean> isAgreePrivacy();

  /**
   * Returns a builder holding this config's values, so some settings can be changed and a new
   * config built from it.
   */
  public abstract Builder toBuilder();

  public abstract static class Builder {
    public abstract Builder platform(int platform);

    public abstract Builder deviceId(Supplier<String> deviceId);

    public abstract Builder agent(KanasAgent agent);

    public abstract Builder logger(KanasLogger logger);

    public abstract Builder hosts(List<String> hosts);

    public abstract Builder iuId(@Nullable String iuId);

    public abstract Builder encryptLog(boolean encryptLog);

    public abstract Builder logReportIntervalMs(long logReportIntervalMs);

    public abstract Builder apiSuccessSampleRatio(float apiSuccessSampleRatio);

    public abstract Builder appDiskUsageAdditionalDirs(List<File> appDiskUsageAdditionalDirs);

    public abstract Builder autoLaunchEvent(boolean autoLaunchEvent);

    public abstract Builder autoAddAppUsageEvent(boolean autoAddAppUsageEvent);

    public abstract Builder appUsageSaveInterval(long appUsageSaveInterval);

    public abstract Builder newSessionBkgIntervalMs(long newSessionBkgIntervalMs);

    public abstract Builder hotLaunchBkgIntervalMs(long hotLaunchBkgIntervalMs);

    public abstract Builder showPageInfoView(@Nullable Boolean showPageInfoView);

    public abstract Builder apiConnectTimeout(long apiConnectTimeout);

    public abstract Builder apiReadTimeout(long apiReadTimeout);

    public abstract Builder apiWriteTimeout(long apiWriteTimeout);

    public abstract Builder autoWifiStatEvent(boolean autoWifiStatEvent);

    public abstract Builder autoAppListStatEvent(boolean autoAppListStatEvent);

    public abstract Builder autoDeviceStatEvent(boolean autoDeviceStatEvent);

    public abstract Builder wifiStatIntervalMs(long wifiStatIntervalMs);

    public abstract Builder useRealMetrics(boolean useRealMetrics);

    public abstract Builder safetyId(@Nullable Supplier<String> safetyId);

    public abstract Builder styleType(Supplier<String> styleType);

    public abstract Builder enableQrDebugLogger(boolean enableQrDebugLogger);

    public abstract Builder onAddLaunchEventListener(@Nullable OnAddLaunchEventListener onAddLaunchEventListener);

    public abstract Builder isAgreePrivacy(Supplier<Boolean> isAgreePrivacy);

    /**
     * These getters read what has been set on the builder so far, before build() is called.
     */
    public abstract Supplier<String> getDeviceId();

    @Nullable
    public abstract Boolean getShowPageInfoView();

    public abstract KanasConfig build();
  }
}
