/*
 * Builds the common metadata attached to report events and resolves a persistent device
 * identifier. buildCommonReportEvent is the entry point: it calls buildCommonPackage, which fills
 * the identity, app, device, network, location and experiment sub-packages from the config, the
 * agent and the shared common params. It then adds optional per-call CommonParams, a cached time
 * zone name and the session id from the lifecycle callbacks. getAndroidId tries the system
 * ANDROID_ID, then a file in external storage, then shared preferences, then a newly generated
 * value, copying a found or new id into the other store. Package info, ISP and time zone name are
 * cached in fields once fetched.
 */
package com.kwai.kanas;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Nullable;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.ClientBase;
import com.kuaishou.protobuf.log.nano.ClientCommon;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.device.AndroidIdBlacklist;
import com.kwai.kanas.interfaces.CommonParams;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.kwai.kanas.page.PageRecord;
import com.kwai.kanas.usage.AppUsageTracker;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.middleware.azeroth.utils.Charsets;
import com.kwai.middleware.azeroth.utils.FileUtils;
import com.kwai.middleware.azeroth.utils.NetworkUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.middleware.azeroth.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

public class KanasEventHelper {

  public static final String TAG = "KanasEventHelper";
  /**
   * Anchored at both ends, so find() only succeeds when the whole string is exactly 16 hex digits.
   */
  public static final Pattern ANDROID_ID_PATTERN = Pattern.compile("^[0-9a-fA-F]{16}$");
  public static final String DEVICE_ID_PREFIX = "ANDROID_";
  /**
   * Only used by nextRandomLong when ThreadLocalRandom is unavailable.
   */
  public static final Random random = new Random();
  public static final String CONFIG_FILE_NAME = ".kanas_sdk.cfg";
  /**
   * Static cache shared by every instance; it stays null after a failed lookup, so the next call
   * retries.
   */
  public static PackageInfo packageInfo = null;
  /**
   * ISP name, fetched at most once after privacy consent and reused for later network packages.
   */
  public String isp;

  public Context context;
  public KanasConfig config;
  public KanasAgent agent;
  /**
   * Built lazily by buildCommonReportEvent and reused for every later event from this instance.
   */
  public String timeZoneName;
  public LifecycleCallbacks lifecycleCallbacks;

  public KanasEventHelper(
      final Context context, final KanasConfig config, final LifecycleCallbacks lifecycleCallbacks) {
    this.context = context;
    this.config = config;
    this.agent = config.agent();
    this.lifecycleCallbacks = lifecycleCallbacks;

    context.getSharedPreferences("KanasSharedPreference", Context.MODE_PRIVATE);
    // AppUsageTracker holds the preferences that loadAndroidIdFromPreferences and
    // saveAndroidIdToPreferences read and write.
    AppUsageTracker.get().init(context);
  }

  /**
   * Rebuilds every sub-package on each call, so network type, location and experiments reflect the
   * moment the event is built.
   */
  private ClientCommon.CommonPackage buildCommonPackage() {
    ClientCommon.CommonPackage commonPackage = new ClientCommon.CommonPackage();
    commonPackage.identityPackage = buildIdentityPackage();
    commonPackage.appPackage = buildAppPackage();
    commonPackage.devicePackage = buildDevicePackage();
    commonPackage.networkPackage = buildNetworkPackage();
    commonPackage.locationPackage = buildLocationPackage();
    commonPackage.experiment = buildExperiments();
    commonPackage.sdkVersion = "2.8.7-async-did7";
    // Uses the configured safetyId supplier when there is one, otherwise getDefaultSafetyId, which
    // yields an empty string.
    commonPackage.safetyId =
        Utils.defaultIfNull(
                Kanas.get().getConfig().safetyId(), KanasEventHelper::getDefaultSafetyId)
            .get();
    commonPackage.styleType = Kanas.get().getConfig().styleType().get();

    return commonPackage;
  }

  @Nullable
  public static PackageInfo getPackageInfo(Context context) {
    try {
      // A successful lookup is kept for the process lifetime; a NameNotFoundException leaves the
      // cache null and the method returns null.
      if (packageInfo == null) {
        packageInfo =
            context
                .getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
      }
    } catch (PackageManager.NameNotFoundException exception) {
      exception.printStackTrace();
    }
    return packageInfo;
  }

  @Deprecated
  @SuppressLint("HardwareIds")
  public static String getDeviceId(final Context context) {
    return DEVICE_ID_PREFIX + getAndroidId(context);
  }

  @SuppressLint("HardwareIds")
  public static String getAndroidId(final Context context) {
    String androidId = null;
    try {
      androidId =
          Settings.Secure.getString(
              context.getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Exception exception) {
      exception.printStackTrace();
    }

    // Precedence is system value, external-storage file, preferences, then a generated id; the
    // first valid one wins and the lower-priority sources are not consulted.
    if (isValidAndroidId(androidId)) {
      return androidId;
    }

    String androidIdFromSdcard = readAndroidIdFromSdcard(context);
    if (isValidAndroidId(androidIdFromSdcard)) {
      // An id recovered from external storage is copied into preferences so it survives losing
      // storage access.
      saveAndroidIdToPreferences(context, androidIdFromSdcard);
      return androidIdFromSdcard;
    }

    String androidIdFromPreferences = loadAndroidIdFromPreferences(context);
    if (isValidAndroidId(androidIdFromPreferences)) {
      // The write-back runs on an IO thread; the returned Disposable is not kept, so the caller
      // does not wait for it.
      saveAndroidIdToSdcardAsync(context, androidIdFromPreferences);
      return androidIdFromPreferences;
    }

    // Reached only when no source holds a valid id; the new id is stored in both places so later
    // calls find it before regenerating.
    String androidIdNew = generateDeviceId();
    if (androidIdNew != null) {
      saveAndroidIdToPreferences(context, androidIdNew);
      saveAndroidIdToSdcardAsync(context, androidIdNew);
    }

    return androidIdNew;
  }

  /**
   * Example: a random value of 0 gives 0x1000000000000000, "1000000000000000"; the largest,
   * 0x6FFFFFFFFFFFFFFE, gives 0x7FFFFFFFFFFFFFFE. Every result in between has exactly 16 hex
   * digits and stays positive.
   */
  public static String generateDeviceId() {
    // Make sure the string is 16-length hex
    return Long.toHexString(nextRandomLong(0x6FFFFFFFFFFFFFFFL) + 0x1000000000000000L);
  }

  public static long nextRandomLong(final long bound) {
    // ThreadLocalRandom.nextLong(bound) returns a value in [0, bound).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return ThreadLocalRandom.current().nextLong(bound);
    }

    // Shall rarely reach here
    return (long) (random.nextDouble() * (bound - 1));
  }

  /**
   * The context parameter is not used; the value comes from AppUsageTracker's preferences under
   * the "android_id" key, null when absent.
   */
  public static String loadAndroidIdFromPreferences(Context context) {
    return AppUsageTracker.get()
        .getPreferences()
        .getString("android_id", null);
  }

  public static void saveAndroidIdToPreferences(Context context, String androidId) {
    SharedPreferences.Editor editor = AppUsageTracker.get().getEditor();
    // apply() writes asynchronously, so a read right after sees the in-memory value while the disk
    // write may still be pending.
    editor.putString("android_id", androidId).apply();
  }

  public static Disposable saveAndroidIdToSdcardAsync(
      final Context context, final String androidId) {
    return Observable.fromCallable((Callable<Boolean>) () -> writeAndroidIdToSdcard(context, androidId))
        .subscribeOn(Schedulers.io())
        .subscribe(KanasEventHelper::logSaveAndroidIdSuccess, KanasEventHelper::logSaveAndroidIdError);
  }

  public static String readAndroidIdFromSdcard(Context context) {
    // Missing permission, unmounted storage and read errors all return an empty string, which
    // isValidAndroidId rejects, so getAndroidId moves to the next source.
    if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      return "";
    }

    try {
      if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        return "";
      }

      File dir = Environment.getExternalStorageDirectory();
      File f = new File(dir, CONFIG_FILE_NAME);
      // Only the first line of the file is taken as the stored id.
      return FileUtils.readFirstLine(f, Charsets.UTF_8);
    } catch (Exception e) {
      Log.d(TAG, "Read android id from sdcard failed: ", e);
      return "";
    }
  }

  public static boolean isValidAndroidId(final String androidId) {
    // The empty check comes first because isBlacklistedAndroidId would throw on null.
    return !TextUtils.isEmpty(androidId)
        && ANDROID_ID_PATTERN.matcher(androidId).find()
        && !isBlacklistedAndroidId(androidId);
  }

  public static boolean isBlacklistedAndroidId(final String androidId) {
    // Lowercased with a fixed locale so that, for example, "ABCDEF0123456789" is looked up as
    // "abcdef0123456789" whatever the device locale.
    String id = androidId.toLowerCase(Locale.US);
    return AndroidIdBlacklist.blacklist.contains(id);
  }

  private ClientBase.IdentityPackage buildIdentityPackage() {
    ClientBase.IdentityPackage identityPackage = new ClientBase.IdentityPackage();
    InitCommonParams commonParams = Azeroth.get().getCommonParams();
    identityPackage.userId = TextUtils.emptyIfNull(commonParams.getUserId());
    // Takes the id from the config's supplier, not from getAndroidId directly.
    identityPackage.deviceId = TextUtils.emptyIfNull(config.deviceId().get());
    identityPackage.iuId = config.iuId();
    identityPackage.globalId = TextUtils.emptyIfNull(commonParams.getGlobalId());
    return identityPackage;
  }

  private ClientCommon.AppPackage buildAppPackage() {
    ClientCommon.AppPackage appPackage = new ClientCommon.AppPackage();
    PackageInfo packageInfo = getPackageInfo(context);
    // Missing package info yields an empty version name and version code 0 instead of failing the
    // event.
    appPackage.versionName = packageInfo != null ? packageInfo.versionName : "";
    appPackage.versionCode = packageInfo != null ? packageInfo.versionCode : 0;
    InitCommonParams commonParams = Azeroth.get().getCommonParams();
    appPackage.channel = TextUtils.emptyIfNull(commonParams.getChannel());
    appPackage.language = Locale.getDefault().getLanguage();
    appPackage.platform = config.platform();
    // The raw product name is also sent alongside the numeric id derived from it.
    appPackage.product = productNameToId(commonParams.getProductName());
    appPackage.productName = commonParams.getProductName();
    appPackage.packageName = context.getPackageName();
    appPackage.hotfixPatchVersion = TextUtils.emptyIfNull(Azeroth.get().getCommonParams().getHotFixPatchVersion());
    return appPackage;
  }

  private ClientBase.DevicePackage buildDevicePackage() {
    ClientBase.DevicePackage devicePackage = new ClientBase.DevicePackage();
    devicePackage.osVersion = String.valueOf(Build.VERSION.SDK_INT);
    devicePackage.model = Build.MANUFACTURER + "(" + Build.MODEL + ")";
    return devicePackage;
  }

  private ClientBase.NetworkPackage buildNetworkPackage() {
    ClientBase.NetworkPackage networkPackage = new ClientBase.NetworkPackage();
    networkPackage.ip = "";
    networkPackage.type = getNetworkTypeCode(context);
    // The ISP lookup is deferred until the privacy-consent supplier returns true; if it returns
    // null, it is tried again on the next event.
    if (isp == null && Kanas.get().getConfig().isAgreePrivacy().get()) {
      isp = NetworkUtils.getIspV2(context);
    }
    networkPackage.isp = TextUtils.emptyIfNull(isp);
    return networkPackage;
  }

  private ClientBase.LocationPackage buildLocationPackage() {
    ClientBase.LocationPackage locationPackage = new ClientBase.LocationPackage();
    Location location = agent.location();
    // Without a location the package is returned with its default field values.
    if (location == null) {
      return locationPackage;
    }
    locationPackage.country = TextUtils.emptyIfNull(location.mCountry);
    locationPackage.province = TextUtils.emptyIfNull(location.mProvince);
    locationPackage.city = TextUtils.emptyIfNull(location.mCity);
    locationPackage.county = TextUtils.emptyIfNull(location.mCounty);
    locationPackage.street = TextUtils.emptyIfNull(location.mStreet);
    locationPackage.latitude = location.mLatitude;
    locationPackage.longitude = location.mLongitude;
    return locationPackage;
  }

  private ClientBase.Experiment[] buildExperiments() {
    List<ClientBase.Experiment> experiments = new ArrayList<>();
    Map<String, String> abTestConfig = agent.abTestConfig();
    if (abTestConfig != null) {
      // Each A/B entry becomes one Experiment; a null map gives an empty array, and order follows
      // the map's iteration order.
      for (Map.Entry<String, String> entry : abTestConfig.entrySet()) {
        ClientBase.Experiment experiment = new ClientBase.Experiment();
        experiment.name = entry.getKey();
        experiment.value = entry.getValue();
        experiments.add(experiment);
      }
    }

    return experiments.toArray(new ClientBase.Experiment[0]);
  }

  /**
   * Maps codes 0 to 10 to their names; any other code gives an empty string.
   */
  public static String getPlatformString(int platform) {
    String platformStr;
    switch (platform) {
      case 0:
        platformStr = "UNKNOWN_PLATFORM";
        break;
      case 1:
        platformStr = "ANDROID_PHONE";
        break;
      case 2:
        platformStr = "ANDROID_PAD";
        break;
      case 3:
        platformStr = "IPHONE";
        break;
      case 4:
        platformStr = "IPAD";
        break;
      case 5:
        platformStr = "WINDOWS_PC";
        break;
      case 6:
        platformStr = "ANDROID_PHONE_H5";
        break;
      case 7:
        platformStr = "IPHONE_H5";
        break;
      case 8:
        platformStr = "OUTSIDE_ANDROID_H5";
        break;
      case 9:
        platformStr = "OUTSIDE_IOS_H5";
        break;
      case 10:
        platformStr = "PC_WEB";
        break;
      default:
        platformStr = "";
    }

    return platformStr;
  }

  /**
   * Unknown names map to 0; the ids are not sequential in case order. A null name throws
   * NullPointerException, since switching on a String dereferences it.
   */
  public static int productNameToId(final String productName) {
    int productValue;
    switch (productName) {
      case "KUAISHOU":
        productValue = 1;
        break;
      case "KUAISHOU_GAME_EXTENSION":
        productValue = 2;
        break;
      case "KUAISHOU_LIVE_MATE":
        productValue = 3;
        break;
      case "KUAISHOU_VIDEO_EDITOR":
        productValue = 4;
        break;
      case "ACFUN_GAME_CENTER":
        productValue = 15;
        break;
      case "ACFUN_APP":
        productValue = 9;
        break;
      case "ACFUN_WEB":
        productValue = 10;
        break;
      case "WEB_GAME":
        productValue = 8;
        break;
      case "WECHAT_SMALL_APP":
        productValue = 12;
        break;
      case "KWAI_GAME_LIVE_PLUGIN":
        productValue = 14;
        break;
      case "GAME_DIANDIANXIAO":
        productValue = 16;
        break;
      case "GAME_DOUDIZHU":
        productValue = 11;
        break;
      case "DOUTIAN":
        productValue = 7;
        break;
      case "THANOS":
        productValue = 17;
        break;
      case "GETKWAI":
        productValue = 6;
        break;
      case "COSMICVIDEO":
        productValue = 5;
        break;
      case "NEBULA":
        productValue = 13;
        break;
      default:
        productValue = 0;
    }

    return productValue;
  }

  public static boolean hasPermission(Context context, String permissionName) {
    // Below API 23, runtime permission checks do not exist, so the method reports the permission
    // as held.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        || context.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
  }

  public static int getNetworkTypeCode(Context context) {
    // Checks run in order: not connected gives 1, connected with no active network info gives 0,
    // Wi-Fi gives 2, then the mobile generation decides.
    if (!NetworkUtils.isNetworkConnected(context)) {
      return 1;
    } else if (NetworkUtils.getActiveNetworkInfo(context) == null) {
      return 0;
    } else if (NetworkUtils.isWifiConnected(context)) {
      return 2;
    } else {
      String networkType = NetworkUtils.getNetworkType(context);
      byte code;
      // "2g", "3g" and "4g" map to 5, 4 and 3; any other type string gives 6, and a null type
      // throws because it is switched on.
      switch (networkType) {
        case "2g":
          code = 5;
          break;
        case "3g":
          code = 4;
          break;
        case "4g":
          code = 3;
          break;
        default:
          code = 6;
      }

      return code;
    }
  }

  public static void logSaveAndroidIdError(final Throwable exception) {
    Log.d(TAG, "Save androidId failed: ", exception);
  }

  public static void logSaveAndroidIdSuccess(final Boolean result) {
    Log.d(TAG, "Successfully save androidId to sdcard : " + result);
  }

  /**
   * Returns false without permission, throws IllegalStateException when storage is not mounted,
   * and otherwise overwrites the file (append false) and returns true; the thrown exception
   * reaches logSaveAndroidIdError through the subscriber.
   */
  public static Boolean writeAndroidIdToSdcard(
      Context context, String androidId) {
    if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      return false;
    }

    String state = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      File dir = Environment.getExternalStorageDirectory();
      File f = new File(dir, CONFIG_FILE_NAME);
      FileUtils.write(f, androidId, Charsets.UTF_8, false);
    } else {
      throw new IllegalStateException("Invalid state: " + state);
    }

    return true;
  }

  public static String getDefaultSafetyId() {
    return "";
  }

  public ClientLog.ReportEvent buildCommonReportEvent() {
    return buildCommonReportEvent(null);
  }

  /**
   * With null CommonParams the service name, sub-business, encryption flag, H5 attributes and
   * container keep their defaults from buildCommonPackage.
   */
  public ClientLog.ReportEvent buildCommonReportEvent(@Nullable CommonParams commonParams) {
    ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
    reportEvent.commonPackage = buildCommonPackage();
    if (commonParams != null) {
      reportEvent.commonPackage.serviceName = TextUtils.emptyIfNull(commonParams.sdkName());
      reportEvent.commonPackage.subBiz = TextUtils.emptyIfNull(commonParams.subBiz());
      reportEvent.commonPackage.needEncrypt = commonParams.needEncrypt();
      reportEvent.commonPackage.h5ExtraAttr = TextUtils.emptyIfNull(commonParams.h5ExtraAttr());
      // An empty or missing container becomes "NATIVE".
      reportEvent.commonPackage.appPackage.container = TextUtils.defaultIfEmpty(commonParams.container(), "NATIVE");
    }

    if (TextUtils.isEmpty(timeZoneName)) {
      TimeZone timeZone = TimeZone.getDefault();
      String zoneDisplayName = "";
      try {
        // Example: display name "CST" and ID "Asia/Shanghai" give "CST Asia/Shanghai"; if
        // getDisplayName fails, the name is " Asia/Shanghai" with a leading space, and that value
        // is cached all the same.
        zoneDisplayName = timeZone.getDisplayName(false, TimeZone.SHORT);
      } catch (AssertionError | Exception e) {
        Log.e(TAG, "TimeZone displayName get failed", e);
        Kanas.get().getConfig().logger().logErrors(e);
      }
      timeZoneName = zoneDisplayName + " " + timeZone.getID();
    }
    reportEvent.timeZone = timeZoneName;
    // The session id is read on each call, so it follows the lifecycle callbacks' current session.
    reportEvent.sessionId = lifecycleCallbacks.getSessionId();

    return reportEvent;
  }

  public ClientEvent.ElementPackage buildElementPackage(String action, String params) {
    ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
    elementPackage.action = action;
    // Null params become an empty string; the action is stored as given.
    elementPackage.params = TextUtils.emptyIfNull(params);
    return elementPackage;
  }

  public ClientEvent.UrlPackage buildUrlPackage(PageRecord record) {
    // A missing page record yields no UrlPackage instead of an empty one, so callers must handle
    // null.
    if (record == null) {
      return null;
    }
    ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
    urlPackage.page = record.name;
    // The record's uuid string is the page instance identity, distinct from the page name.
    urlPackage.identity = record.uuid.toString();
    urlPackage.params = TextUtils.emptyIfNull(record.getParams());
    urlPackage.pageType = record.getPageType();
    return urlPackage;
  }
}
