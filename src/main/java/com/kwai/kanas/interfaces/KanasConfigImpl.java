/*
 * Holds one immutable set of logging-library settings, plus the builder that assembles it.
 * KanasConfigBuilder collects values through chained setters that each return the builder. Its
 * build() checks that every required property was given, then passes all twenty-nine values to the
 * KanasConfigImpl constructor in a fixed positional order. The finished object exposes each value
 * both as a public final field and through the matching overridden accessor, and defines value
 * equality, hashing and a readable toString over all of them. toBuilder() seeds a new builder from
 * an existing config, so a variant is made by copying, changing some properties and building
 * again.
 */
package com.kwai.kanas.interfaces;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;

/**
 * Values are fixed once the constructor returns, and every accessor returns its field unchanged,
 * so code reading a field directly and code calling the accessor always see the same value.
 */
public final class KanasConfigImpl extends KanasConfig {

  /**
   * Fields are public as well as final: callers may read them without the accessor but can never
   * reassign them after construction.
   */
  public final int platform;
  public final Supplier<String> deviceId;
  public final KanasAgent agent;
  public final KanasLogger logger;
  public final List<String> hosts;
  /**
   * iuId, showPageInfoView, safetyId and onAddLaunchEventListener are the only four properties
   * allowed to be null. build() does not require them, and equals and hashCode guard each of them
   * with a null check.
   */
  public final @Nullable String iuId;
  public final boolean encryptLog;
  public final long logReportIntervalMs;
  public final float apiSuccessSampleRatio;
  public final List<File> appDiskUsageAdditionalDirs;
  public final boolean autoLaunchEvent;
  public final boolean autoAddAppUsageEvent;
  public final long appUsageSaveInterval;
  public final long newSessionBkgIntervalMs;
  public final long hotLaunchBkgIntervalMs;
  /**
   * A boxed Boolean, so this property can hold a third state, null, besides true and false.
   */
  public final @Nullable Boolean showPageInfoView;
  public final long apiConnectTimeout;
  public final long apiReadTimeout;
  public final long apiWriteTimeout;
  public final boolean autoWifiStatEvent;
  public final boolean autoAppListStatEvent;
  public final boolean autoDeviceStatEvent;
  public final long wifiStatIntervalMs;
  public final boolean useRealMetrics;
  public final @Nullable Supplier<String> safetyId;
  public final Supplier<String> styleType;
  public final boolean enableQrDebugLogger;
  public final @Nullable OnAddLaunchEventListener onAddLaunchEventListener;
  public final Supplier<Boolean> isAgreePrivacy;

  /**
   * Assigns each argument with no null or range check. The required properties are enforced only
   * by KanasConfigBuilder.build(), and equals and hashCode dereference the non-nullable ones
   * without guards. Anyone calling this constructor directly must therefore supply every
   * non-nullable argument. The parameter order must match the argument order in build(), because
   * same-typed neighbours such as the three long timeouts would still compile if swapped.
   */
  public KanasConfigImpl(
      int platform,
      Supplier<String> deviceId,
      KanasAgent agent,
      KanasLogger logger,
      List<String> hosts,
      @Nullable String iuId,
      boolean encryptLog,
      long logReportIntervalMs,
      float apiSuccessSampleRatio,
      List<File> appDiskUsageAdditionalDirs,
      boolean autoLaunchEvent,
      boolean autoAddAppUsageEvent,
      long appUsageSaveInterval,
      long newSessionBkgIntervalMs,
      long hotLaunchBkgIntervalMs,
      @Nullable Boolean showPageInfoView,
      long apiConnectTimeout,
      long apiReadTimeout,
      long apiWriteTimeout,
      boolean autoWifiStatEvent,
      boolean autoAppListStatEvent,
      boolean autoDeviceStatEvent,
      long wifiStatIntervalMs,
      boolean useRealMetrics,
      @Nullable Supplier<String> safetyId,
      Supplier<String> styleType,
      boolean enableQrDebugLogger,
      @Nullable OnAddLaunchEventListener onAddLaunchEventListener,
      Supplier<Boolean> isAgreePrivacy) {
    this.platform = platform;
    this.deviceId = deviceId;
    this.agent = agent;
    this.logger = logger;
    this.hosts = hosts;
    this.iuId = iuId;
    this.encryptLog = encryptLog;
    this.logReportIntervalMs = logReportIntervalMs;
    this.apiSuccessSampleRatio = apiSuccessSampleRatio;
    this.appDiskUsageAdditionalDirs = appDiskUsageAdditionalDirs;
    this.autoLaunchEvent = autoLaunchEvent;
    this.autoAddAppUsageEvent = autoAddAppUsageEvent;
    this.appUsageSaveInterval = appUsageSaveInterval;
    this.newSessionBkgIntervalMs = newSessionBkgIntervalMs;
    this.hotLaunchBkgIntervalMs = hotLaunchBkgIntervalMs;
    this.showPageInfoView = showPageInfoView;
    this.apiConnectTimeout = apiConnectTimeout;
    this.apiReadTimeout = apiReadTimeout;
    this.apiWriteTimeout = apiWriteTimeout;
    this.autoWifiStatEvent = autoWifiStatEvent;
    this.autoAppListStatEvent = autoAppListStatEvent;
    this.autoDeviceStatEvent = autoDeviceStatEvent;
    this.wifiStatIntervalMs = wifiStatIntervalMs;
    this.useRealMetrics = useRealMetrics;
    this.safetyId = safetyId;
    this.styleType = styleType;
    this.enableQrDebugLogger = enableQrDebugLogger;
    this.onAddLaunchEventListener = onAddLaunchEventListener;
    this.isAgreePrivacy = isAgreePrivacy;
  }

    /**
     * Accessors from here on override KanasConfig and return the stored field as is. The
     * Supplier-typed ones hand back the supplier object itself, not a value read from it.
     */
    @Override
  public int platform() {
    return platform;
  }

  @Override
  public Supplier<String> deviceId() {
    return deviceId;
  }

  @Override
  public KanasAgent agent() {
    return agent;
  }

  @Override
  public KanasLogger logger() {
    return logger;
  }

  @Override
  public List<String> hosts() {
    return hosts;
  }

  @Override
  public @Nullable String iuId() {
    return iuId;
  }

  @Override
  public boolean encryptLog() {
    return encryptLog;
  }

  @Override
  public long logReportIntervalMs() {
    return logReportIntervalMs;
  }

  @Override
  public float apiSuccessSampleRatio() {
    return apiSuccessSampleRatio;
  }

  /**
   * Returns the list reference held in the field, the same one the builder passed in.
   */
  @Override
  public List<File> appDiskUsageAdditionalDirs() {
    return appDiskUsageAdditionalDirs;
  }

  @Override
  public boolean autoLaunchEvent() {
    return autoLaunchEvent;
  }

  @Override
  public boolean autoAddAppUsageEvent() {
    return autoAddAppUsageEvent;
  }

  @Override
  public long appUsageSaveInterval() {
    return appUsageSaveInterval;
  }

  @Override
  public long newSessionBkgIntervalMs() {
    return newSessionBkgIntervalMs;
  }

  @Override
  public long hotLaunchBkgIntervalMs() {
    return hotLaunchBkgIntervalMs;
  }

  /**
   * May return null, and callers must handle that alongside true and false.
   */
  @Override
  public @Nullable Boolean showPageInfoView() {
    return showPageInfoView;
  }

  @Override
  public long apiConnectTimeout() {
    return apiConnectTimeout;
  }

  @Override
  public long apiReadTimeout() {
    return apiReadTimeout;
  }

  @Override
  public long apiWriteTimeout() {
    return apiWriteTimeout;
  }

  @Override
  public boolean autoWifiStatEvent() {
    return autoWifiStatEvent;
  }

  @Override
  public boolean autoAppListStatEvent() {
    return autoAppListStatEvent;
  }

  @Override
  public boolean autoDeviceStatEvent() {
    return autoDeviceStatEvent;
  }

  @Override
  public long wifiStatIntervalMs() {
    return wifiStatIntervalMs;
  }

  @Override
  public boolean useRealMetrics() {
    return useRealMetrics;
  }

  /**
   * May return null when no safetyId supplier was set on the builder.
   */
  @Override
  public @Nullable Supplier<String> safetyId() {
    return safetyId;
  }

  @Override
  public Supplier<String> styleType() {
    return styleType;
  }

  @Override
  public boolean enableQrDebugLogger() {
    return enableQrDebugLogger;
  }

  /**
   * May return null when no listener was registered on the builder.
   */
  @Override
  public @Nullable OnAddLaunchEventListener onAddLaunchEventListener() {
    return onAddLaunchEventListener;
  }

  @Override
  public Supplier<Boolean> isAgreePrivacy() {
    return isAgreePrivacy;
  }

  /**
   * Prints every property in declaration order under the name KanasConfig. Supplier and listener
   * entries show whatever their own toString yields, not the values they would supply.
   */
  @Override
  public String toString() {
    return "KanasConfig{"
        + "platform=" + platform + ", "
        + "deviceId=" + deviceId + ", "
        + "agent=" + agent + ", "
        + "logger=" + logger + ", "
        + "hosts=" + hosts + ", "
        + "iuId=" + iuId + ", "
        + "encryptLog=" + encryptLog + ", "
        + "logReportIntervalMs=" + logReportIntervalMs + ", "
        + "apiSuccessSampleRatio=" + apiSuccessSampleRatio + ", "
        + "appDiskUsageAdditionalDirs=" + appDiskUsageAdditionalDirs + ", "
        + "autoLaunchEvent=" + autoLaunchEvent + ", "
        + "autoAddAppUsageEvent=" + autoAddAppUsageEvent + ", "
        + "appUsageSaveInterval=" + appUsageSaveInterval + ", "
        + "newSessionBkgIntervalMs=" + newSessionBkgIntervalMs + ", "
        + "hotLaunchBkgIntervalMs=" + hotLaunchBkgIntervalMs + ", "
        + "showPageInfoView=" + showPageInfoView + ", "
        + "apiConnectTimeout=" + apiConnectTimeout + ", "
        + "apiReadTimeout=" + apiReadTimeout + ", "
        + "apiWriteTimeout=" + apiWriteTimeout + ", "
        + "autoWifiStatEvent=" + autoWifiStatEvent + ", "
        + "autoAppListStatEvent=" + autoAppListStatEvent + ", "
        + "autoDeviceStatEvent=" + autoDeviceStatEvent + ", "
        + "wifiStatIntervalMs=" + wifiStatIntervalMs + ", "
        + "useRealMetrics=" + useRealMetrics + ", "
        + "safetyId=" + safetyId + ", "
        + "styleType=" + styleType + ", "
        + "enableQrDebugLogger=" + enableQrDebugLogger + ", "
        + "onAddLaunchEventListener=" + onAddLaunchEventListener + ", "
        + "isAgreePrivacy=" + isAgreePrivacy
        + "}";
  }

  /**
   * Accepts any KanasConfig, not only this class, and reads the other side through its accessors.
   * Another KanasConfig implementation that reports the same values therefore compares equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof KanasConfig) {
      KanasConfig that = (KanasConfig) o;
      // Primitive properties are compared with ==, object properties with equals, and each of the
      // four nullable ones matches when both sides are null. Suppliers and the listener are
      // compared as objects, so two distinct suppliers are unequal unless their own equals says
      // otherwise. The float is compared by bit pattern, which makes NaN equal to NaN and keeps
      // 0.0f apart from -0.0f, consistent with hashCode.
      return (this.platform == that.platform())
          && (this.deviceId.equals(that.deviceId()))
          && (this.agent.equals(that.agent()))
          && (this.logger.equals(that.logger()))
          && (this.hosts.equals(that.hosts()))
          && ((this.iuId == null) ? (that.iuId() == null) : this.iuId.equals(that.iuId()))
          && (this.encryptLog == that.encryptLog())
          && (this.logReportIntervalMs == that.logReportIntervalMs())
          && (Float.floatToIntBits(this.apiSuccessSampleRatio) == Float.floatToIntBits(that.apiSuccessSampleRatio()))
          && (this.appDiskUsageAdditionalDirs.equals(that.appDiskUsageAdditionalDirs()))
          && (this.autoLaunchEvent == that.autoLaunchEvent())
          && (this.autoAddAppUsageEvent == that.autoAddAppUsageEvent())
          && (this.appUsageSaveInterval == that.appUsageSaveInterval())
          && (this.newSessionBkgIntervalMs == that.newSessionBkgIntervalMs())
          && (this.hotLaunchBkgIntervalMs == that.hotLaunchBkgIntervalMs())
          && ((this.showPageInfoView == null) ? (that.showPageInfoView() == null) : this.showPageInfoView.equals(that.showPageInfoView()))
          && (this.apiConnectTimeout == that.apiConnectTimeout())
          && (this.apiReadTimeout == that.apiReadTimeout())
          && (this.apiWriteTimeout == that.apiWriteTimeout())
          && (this.autoWifiStatEvent == that.autoWifiStatEvent())
          && (this.autoAppListStatEvent == that.autoAppListStatEvent())
          && (this.autoDeviceStatEvent == that.autoDeviceStatEvent())
          && (this.wifiStatIntervalMs == that.wifiStatIntervalMs())
          && (this.useRealMetrics == that.useRealMetrics())
          && ((this.safetyId == null) ? (that.safetyId() == null) : this.safetyId.equals(that.safetyId()))
          && (this.styleType.equals(that.styleType()))
          && (this.enableQrDebugLogger == that.enableQrDebugLogger())
          && ((this.onAddLaunchEventListener == null) ? (that.onAddLaunchEventListener() == null) : this.onAddLaunchEventListener.equals(that.onAddLaunchEventListener()))
          && (this.isAgreePrivacy.equals(that.isAgreePrivacy()));
    }
    // Anything that is not a KanasConfig, including null, is unequal.
    return false;
  }

  /**
   * Folds in every property, in the same order and over the same values that equals compares, so
   * equal configs give equal hashes. For each field the running value is first multiplied by
   * 1000003 and then XORed with that field's hash.
   */
  @Override
  public int hashCode() {
    // Starts from 1 rather than 0, so the first multiplication already contributes a non-zero
    // value.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.platform;
    h$ *= 1000003;
    h$ ^= this.deviceId.hashCode();
    h$ *= 1000003;
    h$ ^= this.agent.hashCode();
    h$ *= 1000003;
    h$ ^= this.logger.hashCode();
    h$ *= 1000003;
    h$ ^= this.hosts.hashCode();
    h$ *= 1000003;
    // A null optional property contributes 0 instead of calling hashCode on it.
    h$ ^= (iuId == null) ? 0 : this.iuId.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the same values that Boolean.hashCode uses for true and false.
    h$ ^= encryptLog ? 1231 : 1237;
    h$ *= 1000003;
    // Folds the 64-bit value into 32 bits by XORing its high half into its low half. Example:
    // 0x100000005 >>> 32 is 1, 1 ^ 0x100000005 is 0x100000004, and the int cast keeps 4.
    h$ ^= (int) ((logReportIntervalMs >>> 32) ^ logReportIntervalMs);
    h$ *= 1000003;
    // Uses the float's bit pattern, which agrees with the bit comparison in equals.
    h$ ^= Float.floatToIntBits(apiSuccessSampleRatio);
    h$ *= 1000003;
    h$ ^= this.appDiskUsageAdditionalDirs.hashCode();
    h$ *= 1000003;
    h$ ^= autoLaunchEvent ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= autoAddAppUsageEvent ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (int) ((appUsageSaveInterval >>> 32) ^ appUsageSaveInterval);
    h$ *= 1000003;
    h$ ^= (int) ((newSessionBkgIntervalMs >>> 32) ^ newSessionBkgIntervalMs);
    h$ *= 1000003;
    h$ ^= (int) ((hotLaunchBkgIntervalMs >>> 32) ^ hotLaunchBkgIntervalMs);
    h$ *= 1000003;
    h$ ^= (showPageInfoView == null) ? 0 : this.showPageInfoView.hashCode();
    h$ *= 1000003;
    h$ ^= (int) ((apiConnectTimeout >>> 32) ^ apiConnectTimeout);
    h$ *= 1000003;
    h$ ^= (int) ((apiReadTimeout >>> 32) ^ apiReadTimeout);
    h$ *= 1000003;
    h$ ^= (int) ((apiWriteTimeout >>> 32) ^ apiWriteTimeout);
    h$ *= 1000003;
    h$ ^= autoWifiStatEvent ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= autoAppListStatEvent ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= autoDeviceStatEvent ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (int) ((wifiStatIntervalMs >>> 32) ^ wifiStatIntervalMs);
    h$ *= 1000003;
    h$ ^= useRealMetrics ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (safetyId == null) ? 0 : this.safetyId.hashCode();
    h$ *= 1000003;
    h$ ^= this.styleType.hashCode();
    h$ *= 1000003;
    h$ ^= enableQrDebugLogger ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (onAddLaunchEventListener == null) ? 0 : this.onAddLaunchEventListener.hashCode();
    h$ *= 1000003;
    h$ ^= this.isAgreePrivacy.hashCode();
    // The int multiplication wraps on overflow, so the result can be any int, including a negative
    // one.
    return h$;
  }

  /**
   * The returned builder starts with every property of this config already set, so calling build()
   * on it straight away yields an equal config.
   */
  @Override
  public Builder toBuilder() {
    return new KanasConfigBuilder(this);
  }

  /**
   * Each property is held in a boxed or reference type, so null means "not yet set" and build()
   * can report which ones are missing. The fields are public, so they can also be assigned
   * directly, skipping the null checks in the setters.
   */
  public static final class KanasConfigBuilder extends Builder {
    public Integer platform;
    public Supplier<String> deviceId;
    public KanasAgent agent;
    public KanasLogger logger;
    public List<String> hosts;
    public @Nullable String iuId;
    public Boolean encryptLog;
    public Long logReportIntervalMs;
    public Float apiSuccessSampleRatio;
    public List<File> appDiskUsageAdditionalDirs;
    public Boolean autoLaunchEvent;
    public Boolean autoAddAppUsageEvent;
    public Long appUsageSaveInterval;
    public Long newSessionBkgIntervalMs;
    public Long hotLaunchBkgIntervalMs;
    public @Nullable Boolean showPageInfoView;
    public Long apiConnectTimeout;
    public Long apiReadTimeout;
    public Long apiWriteTimeout;
    public Boolean autoWifiStatEvent;
    public Boolean autoAppListStatEvent;
    public Boolean autoDeviceStatEvent;
    public Long wifiStatIntervalMs;
    public Boolean useRealMetrics;
    public @Nullable Supplier<String> safetyId;
    public Supplier<String> styleType;
    public Boolean enableQrDebugLogger;
    public @Nullable OnAddLaunchEventListener onAddLaunchEventListener;
    public Supplier<Boolean> isAgreePrivacy;

    /**
     * Starts with every property null, so build() fails until all twenty-five required properties
     * are set.
     */
    public KanasConfigBuilder() {
    }

    /**
     * Copies through the source's accessors and autoboxes the primitives. A builder made from any
     * complete config therefore passes build() without further calls. Nullable properties are
     * copied as they are, null included.
     */
    public KanasConfigBuilder(KanasConfig source) {
      this.platform = source.platform();
      this.deviceId = source.deviceId();
      this.agent = source.agent();
      this.logger = source.logger();
      this.hosts = source.hosts();
      this.iuId = source.iuId();
      this.encryptLog = source.encryptLog();
      this.logReportIntervalMs = source.logReportIntervalMs();
      this.apiSuccessSampleRatio = source.apiSuccessSampleRatio();
      this.appDiskUsageAdditionalDirs = source.appDiskUsageAdditionalDirs();
      this.autoLaunchEvent = source.autoLaunchEvent();
      this.autoAddAppUsageEvent = source.autoAddAppUsageEvent();
      this.appUsageSaveInterval = source.appUsageSaveInterval();
      this.newSessionBkgIntervalMs = source.newSessionBkgIntervalMs();
      this.hotLaunchBkgIntervalMs = source.hotLaunchBkgIntervalMs();
      this.showPageInfoView = source.showPageInfoView();
      this.apiConnectTimeout = source.apiConnectTimeout();
      this.apiReadTimeout = source.apiReadTimeout();
      this.apiWriteTimeout = source.apiWriteTimeout();
      this.autoWifiStatEvent = source.autoWifiStatEvent();
      this.autoAppListStatEvent = source.autoAppListStatEvent();
      this.autoDeviceStatEvent = source.autoDeviceStatEvent();
      this.wifiStatIntervalMs = source.wifiStatIntervalMs();
      this.useRealMetrics = source.useRealMetrics();
      this.safetyId = source.safetyId();
      this.styleType = source.styleType();
      this.enableQrDebugLogger = source.enableQrDebugLogger();
      this.onAddLaunchEventListener = source.onAddLaunchEventListener();
      this.isAgreePrivacy = source.isAgreePrivacy();
    }

    /**
     * Takes a primitive int, so this setter needs no null check. It still marks platform as set
     * for build().
     */
    @Override
    public Builder platform(int platform) {
      this.platform = platform;
      return this;
    }

    @Override
    public Builder deviceId(@Nullable Supplier<String> deviceId) {
      if (deviceId == null) {
        throw new NullPointerException("Null deviceId");
      }
      this.deviceId = deviceId;
      return this;
    }

    /**
     * Lets code read deviceId before build(). Unlike the raw field, it throws
     * IllegalStateException while the property is unset instead of returning null.
     */
    @Override public Supplier<String> getDeviceId() {
      if (deviceId != null) {
        return deviceId;
      }
      throw new IllegalStateException("Property \"deviceId\" has not been set");
    }

    @Override
    public Builder agent(KanasAgent agent) {
      if (agent == null) {
        throw new NullPointerException("Null agent");
      }
      this.agent = agent;
      return this;
    }

    @Override
    public Builder logger(KanasLogger logger) {
      if (logger == null) {
        throw new NullPointerException("Null logger");
      }
      this.logger = logger;
      return this;
    }

    @Override
    public Builder hosts(List<String> hosts) {
      if (hosts == null) {
        throw new NullPointerException("Null hosts");
      }
      this.hosts = hosts;
      return this;
    }

    /**
     * Null is accepted and clears any earlier value, since iuId is optional.
     */
    @Override
    public Builder iuId(@Nullable String iuId) {
      this.iuId = iuId;
      return this;
    }

    @Override
    public Builder encryptLog(boolean encryptLog) {
      this.encryptLog = encryptLog;
      return this;
    }

    @Override
    public Builder logReportIntervalMs(long logReportIntervalMs) {
      this.logReportIntervalMs = logReportIntervalMs;
      return this;
    }

    @Override
    public Builder apiSuccessSampleRatio(float apiSuccessSampleRatio) {
      this.apiSuccessSampleRatio = apiSuccessSampleRatio;
      return this;
    }

    @Override
    public Builder appDiskUsageAdditionalDirs(List<File> appDiskUsageAdditionalDirs) {
      if (appDiskUsageAdditionalDirs == null) {
        throw new NullPointerException("Null appDiskUsageAdditionalDirs");
      }
      this.appDiskUsageAdditionalDirs = appDiskUsageAdditionalDirs;
      return this;
    }

    @Override
    public Builder autoLaunchEvent(boolean autoLaunchEvent) {
      this.autoLaunchEvent = autoLaunchEvent;
      return this;
    }

    @Override
    public Builder autoAddAppUsageEvent(boolean autoAddAppUsageEvent) {
      this.autoAddAppUsageEvent = autoAddAppUsageEvent;
      return this;
    }

    @Override
    public Builder appUsageSaveInterval(long appUsageSaveInterval) {
      this.appUsageSaveInterval = appUsageSaveInterval;
      return this;
    }

    @Override
    public Builder newSessionBkgIntervalMs(long newSessionBkgIntervalMs) {
      this.newSessionBkgIntervalMs = newSessionBkgIntervalMs;
      return this;
    }

    @Override
    public Builder hotLaunchBkgIntervalMs(long hotLaunchBkgIntervalMs) {
      this.hotLaunchBkgIntervalMs = hotLaunchBkgIntervalMs;
      return this;
    }

    /**
     * Null is accepted and stored as the third state of this optional flag.
     */
    @Override
    public Builder showPageInfoView(@Nullable Boolean showPageInfoView) {
      this.showPageInfoView = showPageInfoView;
      return this;
    }

    /**
     * Returns null both when the property was never set and when it was set to null; the two cases
     * cannot be told apart here.
     */
    @Override public @Nullable Boolean getShowPageInfoView() {
      return showPageInfoView;
    }

    @Override
    public Builder apiConnectTimeout(long apiConnectTimeout) {
      this.apiConnectTimeout = apiConnectTimeout;
      return this;
    }

    @Override
    public Builder apiReadTimeout(long apiReadTimeout) {
      this.apiReadTimeout = apiReadTimeout;
      return this;
    }

    @Override
    public Builder apiWriteTimeout(long apiWriteTimeout) {
      this.apiWriteTimeout = apiWriteTimeout;
      return this;
    }

    @Override
    public Builder autoWifiStatEvent(boolean autoWifiStatEvent) {
      this.autoWifiStatEvent = autoWifiStatEvent;
      return this;
    }

    @Override
    public Builder autoAppListStatEvent(boolean autoAppListStatEvent) {
      this.autoAppListStatEvent = autoAppListStatEvent;
      return this;
    }

    @Override
    public Builder autoDeviceStatEvent(boolean autoDeviceStatEvent) {
      this.autoDeviceStatEvent = autoDeviceStatEvent;
      return this;
    }

    @Override
    public Builder wifiStatIntervalMs(long wifiStatIntervalMs) {
      this.wifiStatIntervalMs = wifiStatIntervalMs;
      return this;
    }

    @Override
    public Builder useRealMetrics(boolean useRealMetrics) {
      this.useRealMetrics = useRealMetrics;
      return this;
    }

    /**
     * Null is accepted, leaving the config without a safetyId supplier.
     */
    @Override
    public Builder safetyId(@Nullable Supplier<String> safetyId) {
      this.safetyId = safetyId;
      return this;
    }

    /**
     * Rejects null at once, matching the requirement that build() enforces for styleType.
     */
    @Override
    public Builder styleType(Supplier<String> styleType) {
      if (styleType == null) {
        throw new NullPointerException("Null styleType");
      }
      this.styleType = styleType;
      return this;
    }

    @Override
    public Builder enableQrDebugLogger(boolean enableQrDebugLogger) {
      this.enableQrDebugLogger = enableQrDebugLogger;
      return this;
    }

    /**
     * Null is accepted, meaning no listener is registered.
     */
    @Override
    public Builder onAddLaunchEventListener(@Nullable OnAddLaunchEventListener onAddLaunchEventListener) {
      this.onAddLaunchEventListener = onAddLaunchEventListener;
      return this;
    }

    /**
     * Rejects null at once, matching the requirement that build() enforces for isAgreePrivacy.
     */
    @Override
    public Builder isAgreePrivacy(Supplier<Boolean> isAgreePrivacy) {
      if (isAgreePrivacy == null) {
        throw new NullPointerException("Null isAgreePrivacy");
      }
      this.isAgreePrivacy = isAgreePrivacy;
      return this;
    }

    /**
     * Checks all twenty-five required properties before constructing anything, so a failure leaves
     * the builder unchanged and reusable. No range checks are applied: any long, negative values
     * included, is passed through as given.
     */
    @Override
    public KanasConfig build() {
      // Collects the names of all unset properties, each preceded by a space, so a single
      // exception can report them together. Example: with platform and hosts unset, the message
      // reads "Missing required properties: platform hosts".
      String missing = "";
      if (this.platform == null) {
        missing += " platform";
      }
      if (this.deviceId == null) {
        missing += " deviceId";
      }
      if (this.agent == null) {
        missing += " agent";
      }
      if (this.logger == null) {
        missing += " logger";
      }
      if (this.hosts == null) {
        missing += " hosts";
      }
      if (this.encryptLog == null) {
        missing += " encryptLog";
      }
      if (this.logReportIntervalMs == null) {
        missing += " logReportIntervalMs";
      }
      if (this.apiSuccessSampleRatio == null) {
        missing += " apiSuccessSampleRatio";
      }
      if (this.appDiskUsageAdditionalDirs == null) {
        missing += " appDiskUsageAdditionalDirs";
      }
      if (this.autoLaunchEvent == null) {
        missing += " autoLaunchEvent";
      }
      if (this.autoAddAppUsageEvent == null) {
        missing += " autoAddAppUsageEvent";
      }
      if (this.appUsageSaveInterval == null) {
        missing += " appUsageSaveInterval";
      }
      if (this.newSessionBkgIntervalMs == null) {
        missing += " newSessionBkgIntervalMs";
      }
      if (this.hotLaunchBkgIntervalMs == null) {
        missing += " hotLaunchBkgIntervalMs";
      }
      if (this.apiConnectTimeout == null) {
        missing += " apiConnectTimeout";
      }
      if (this.apiReadTimeout == null) {
        missing += " apiReadTimeout";
      }
      if (this.apiWriteTimeout == null) {
        missing += " apiWriteTimeout";
      }
      if (this.autoWifiStatEvent == null) {
        missing += " autoWifiStatEvent";
      }
      if (this.autoAppListStatEvent == null) {
        missing += " autoAppListStatEvent";
      }
      if (this.autoDeviceStatEvent == null) {
        missing += " autoDeviceStatEvent";
      }
      if (this.wifiStatIntervalMs == null) {
        missing += " wifiStatIntervalMs";
      }
      if (this.useRealMetrics == null) {
        missing += " useRealMetrics";
      }
      if (this.styleType == null) {
        missing += " styleType";
      }
      if (this.enableQrDebugLogger == null) {
        missing += " enableQrDebugLogger";
      }
      if (this.isAgreePrivacy == null) {
        missing += " isAgreePrivacy";
      }
      // Throws only after every check has run, so one call reports all missing properties rather
      // than just the first.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The boxed values unbox here. This is safe only because the checks above have ruled out
      // null for every primitive-typed parameter. The arguments follow the constructor's parameter
      // order exactly.
      return new KanasConfigImpl(
          this.platform,
          this.deviceId,
          this.agent,
          this.logger,
          this.hosts,
          this.iuId,
          this.encryptLog,
          this.logReportIntervalMs,
          this.apiSuccessSampleRatio,
          this.appDiskUsageAdditionalDirs,
          this.autoLaunchEvent,
          this.autoAddAppUsageEvent,
          this.appUsageSaveInterval,
          this.newSessionBkgIntervalMs,
          this.hotLaunchBkgIntervalMs,
          this.showPageInfoView,
          this.apiConnectTimeout,
          this.apiReadTimeout,
          this.apiWriteTimeout,
          this.autoWifiStatEvent,
          this.autoAppListStatEvent,
          this.autoDeviceStatEvent,
          this.wifiStatIntervalMs,
          this.useRealMetrics,
          this.safetyId,
          this.styleType,
          this.enableQrDebugLogger,
          this.onAddLaunchEventListener,
          this.isAgreePrivacy);
    }
  }

}
