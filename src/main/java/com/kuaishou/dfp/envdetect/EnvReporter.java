package com.kuaishou.dfp.envdetect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.kuaishou.dfp.AssistBinder;
import com.kuaishou.dfp.DfpAssistService;
import com.kuaishou.dfp.collect.Constants;
import com.kuaishou.dfp.collect.DeviceInfoCollector;
import com.kuaishou.dfp.collect.DfpClient;
import com.kuaishou.dfp.envdetect.Proxy.EngineProxy;
import com.kuaishou.dfp.envdetect.appops.AppOpsChecker;
import com.kuaishou.dfp.envdetect.config.ConfigLoader;
import com.kuaishou.dfp.utils.CipherUtils;
import com.kuaishou.dfp.utils.CommonUtils2;
import com.kuaishou.dfp.utils.DeviceConfig;
import com.kuaishou.dfp.utils.DeviceUtils;
import com.kuaishou.dfp.utils.Logger;
import com.kuaishou.romid.inlet.OaidHelper;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the environment report and rate-limits how often it is sent. Most put* methods write one
 * or more numeric-string keys into a shared JSONObject. A key gets "KWE_NPN" when its policy is
 * off, "KWE_N" when nothing was found, "KWE_PN" when READ_PHONE_STATE is missing, and "KWE_PE"
 * when the probe threw.
 */
public class EnvReporter {

    public static final String REPORT_TYPE_TIMED = "1";
    public static final String REPORT_TYPE_FORCED = "2";
    public static final int KEY_MAX = 56;

    /**
     * Written by putNetworkInfo as a side effect. It stays -1 until a scan runs with policy plc16
     * on.
     */
    public static int networkType = -1;

    /**
     * Set while collectReport runs. A call that sees it set returns "" instead of building a
     * second report.
     */
    public static AtomicBoolean scanning = new AtomicBoolean(false);
    /**
     * Created once with a count of one. After the first countdown, every later await returns at
     * once, without waiting for a new binding.
     */
    public static CountDownLatch bindLatch = new CountDownLatch(1);
    public static AssistBinder assistService;
    /**
     * Defaults to false, which keeps the bind path in putRootInfo switched off.
     */
    public static boolean needBind = false;
    /**
     * Static and only written when the matching policy is on, so a slot keeps its value from an
     * earlier scan. This file writes indexes 0, 2, 3, 4 and 5.
     */
    public static int[] resultFlags = new int[8];
    public static ServiceConnection assistConnection = new AssistConnection();

    /**
     * Runs at most one report, and only if the history window allows it. Runs closer than 10 s to
     * the last one are dropped. Any throwable is logged and swallowed.
     */
    public static void init(Context context, boolean forceReport, boolean forceUpdate, boolean needInit) {
        try {
            DeviceConfig deviceConfig = new DeviceConfig(context);

            if (!deviceConfig.isEnabled()) {
                Logger.info("Env offline!");
                return;
            }

            if (!deviceConfig.isDfpSwitchOn()) {
                Logger.info("Env offline by dfp sw");
                return;
            }

            Logger.info("init Env");

            int result = 0;
            long lastRunTime = deviceConfig.getLastRunTime();
            int configMaxCount = deviceConfig.getMaxRunCount();
            long curTime = System.currentTimeMillis();

            if (curTime - lastRunTime < 10 * 1000) {
                return;
            }

            // Holds the timestamps of earlier runs, oldest first; collectAndReport appends new
            // ones at the end. If it parses to null, result stays 0 and nothing is reported.
            LinkedList<Long> runTimes = DeviceUtils.parseTimes(deviceConfig.getRunTimes());
            // Converts hours to milliseconds. For example, 24 h gives 86,400,000 ms.
            long timeStep = deviceConfig.getRunIntervalHours() * 3600000L;

            if (null != runTimes) {
                // Only on an init call, and when the config asks for it, the newest run is
                // forgotten, which frees one slot in the window.
                if (needInit && deviceConfig.shouldDropLastRun() && runTimes.size() > 0) {
                    runTimes.removeLast();
                }
                // result 1 means report inside the window. result 2 means the oldest run has aged
                // out, so report and then slide the window.
                if (0 == runTimes.size()) {
                    result = 1;
                    deviceConfig.setRunCount(0);
                } else if (curTime - runTimes.getFirst() > timeStep) {
                    result = 2;
                    deviceConfig.setRunCount(0);
                } else if ((curTime - runTimes.getFirst()) <= timeStep) {
                    if (runTimes.size() < configMaxCount) {
                        result = 1;
                    }
                }
            }

            if (result > 0) {
                // forceReport goes in as collectAndReport's forceUpdate. Only when it is true is
                // the current time appended to runTimes and saved as the last run.
                collectAndReport(context, deviceConfig, true, REPORT_TYPE_FORCED, forceReport, runTimes, null);
                // Drops the aged-out oldest entry after the new one is appended, so the list
                // length stays the same when the window slides.
                if (result == 2) {
                    if (runTimes.size() > 0) {
                        runTimes.removeFirst();
                    }
                }

                String timesArray = DeviceUtils.joinTimes(runTimes);
                // When the joined list is empty, the stored run times are left as they were.
                if (!TextUtils.isEmpty(timesArray)) {
                    deviceConfig.saveRunTimes(timesArray);
                }
            }

        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Collects all enabled items into one JSON string; returns an empty string while
     * another scan is running, on failure, or when nothing was collected.
     */
    public static String collectReport(Context context, DeviceConfig deviceConfig, boolean hasAppId, String refer) {
        Logger.info("forceReport: " + hasAppId + " ,mscan: " + scanning.get());
        // Set atomically here and cleared again in the finally block on every exit, so a
        // throwing probe cannot leave the flag stuck.
        if (!scanning.compareAndSet(false, true)) {
            Logger.info("is scanning: " + scanning.get());
            return "";
        }
        try {
            EngineProxy engine = EngineProxy.getInstance(context);
            JSONObject jsonObject = new JSONObject();

            // Each put* method catches its own failures, so one bad probe only loses its own keys.
            // putOaidInfo and putIdentityInfo are the exception: anything they throw ends the
            // whole collection and returns "".
            putEngineScanInfo(context, deviceConfig, engine, jsonObject);
            putRootInfo(context, deviceConfig, jsonObject);
            putAndroidIdInfo(context, deviceConfig, engine, jsonObject);
            putSerialInfo(context, deviceConfig, jsonObject);
            putHardwareInfo(context, deviceConfig, jsonObject);
            putInterfaceInfo(context, deviceConfig, jsonObject);
            putSettingInfo(context, deviceConfig, jsonObject);
            putNetworkInfo(context, deviceConfig, jsonObject);
            putSdkInfo(context, deviceConfig, jsonObject);
            jsonObject.put("43", CommonUtils2.encode(DeviceInfoCollector.getAccountList(context, deviceConfig, false)));

            putOaidInfo(deviceConfig, jsonObject);
            putIdentityInfo(context, jsonObject);

            // Read once and shared by the package, parasite and stub checks.
            ArrayList<PackageInfo> packages = DeviceUtils.getInstalledPackages(context, deviceConfig);
            putPackageInfo(context, deviceConfig, packages, jsonObject);
            putParasiteInfo(context, deviceConfig, packages, refer, engine, jsonObject);
            putStubInfo(context, deviceConfig, packages, engine, jsonObject);
            putCountInfo(context, deviceConfig, jsonObject);
            putSlotIdInfo(context, deviceConfig, jsonObject);

            // One policy gates the mobile, SIM-state and sub-id keys (23, 37, 24).
            final boolean enableOperator = DeviceUtils.isPolicyOn(context, deviceConfig, "plc36");
            putMobileInfo(context, jsonObject, enableOperator);
            putSimStateInfo(context, jsonObject, enableOperator);
            putSubIdInfo(context, jsonObject, enableOperator);

            // One policy gates the country, operator-name and operator keys (25, 26, 27).
            final boolean enableProxy = DeviceUtils.isPolicyOn(context, deviceConfig, "plc52");
            putCountryInfo(context, jsonObject, enableProxy);
            putOperatorNameInfo(context, jsonObject, enableProxy);
            putOperatorInfo(context, jsonObject, enableProxy);

            putSecureInfo(context, deviceConfig, jsonObject);
            putCallRecordInfo(context, deviceConfig, engine, jsonObject);
            putLibState(context, deviceConfig, jsonObject);
            putDeveloperMode(context, deviceConfig, jsonObject);
            putAppIdInfo(context, deviceConfig, jsonObject);
            putSystemProps(context, deviceConfig, jsonObject);
            putBuildProps(context, deviceConfig, jsonObject);
            putDualIdInfo(context, deviceConfig, hasAppId, jsonObject);

            putBuildInfo(context, deviceConfig, jsonObject);

            try {
                // A failure here only loses key 56. It does not drop the rest of the report.
                jsonObject.put("56", DfpClient.getInstance().getExtraInfo());
            } catch (Throwable ignored) {
            }

            // An object with no keys is treated as a failed scan and yields "".
            if (jsonObject.keys().hasNext()) {
                String targetContent = jsonObject.toString();
                scanning.set(false);
                return targetContent;
            }

        } catch (Throwable e) {
            Logger.error(e);
        } finally {
            scanning.set(false);
        }

        return "";
    }

    /**
     * Both keys share one try block. If building key 49 throws, key 51 is skipped as well.
     */
    public static void putBuildInfo(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        try {
            JSONObject mediaIds = new JSONObject();
            DeviceUtils.fillMediaIds(context, mediaIds);
            jsonObject.put("49", CommonUtils2.encode(mediaIds.toString()));
            jsonObject.put("51", CommonUtils2.encode(DeviceInfoCollector.getLocation(context, deviceConfig)));
        } catch (Throwable ignored) {
        }
    }

    /**
     * With no plc51 policy, both defaults apply and the secure setting is read directly. If the
     * policy exists but lacks field "1", optInt returns 0 and the key becomes "KWE_NPN". An absent
     * policy and a policy without "1" therefore behave differently.
     */
    public static void putSecureInfo(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        boolean tunnelFlag = true;
        boolean nonPermProxy = false;
        try {
            final String policy = deviceConfig.getPolicy("plc51");
            if (!TextUtils.isEmpty(policy)) {
                JSONObject policyJson = new JSONObject(policy);

                tunnelFlag = policyJson.optInt("1", 0) == 1;
                nonPermProxy = policyJson.optInt("2", 0) == 1;
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
        try {
            if (tunnelFlag) {
                if (!nonPermProxy) {
                    jsonObject.put("52", CommonUtils2.encode(DeviceUtils.readSecure(context,
                            CipherUtils.decrypt(context, "lG88xG0OL8MtcdJRNiUIyMMbMjZM4Zyo/NFQpBfszlg="))));
                } else {
                    // An empty engine result returns without writing key 52 at all.
                    final String engineResult = EngineProxy.getInstance(context).getReSg();
                    if (TextUtils.isEmpty(engineResult)) return;
                    try {
                        JSONObject resultJson = new JSONObject(engineResult);
                        // Field "0" arrives as hex and is rewritten in decimal. For example, "ff"
                        // becomes "255". A value that does not parse lands in the catch and yields
                        // an encoded "KWE_PE".
                        resultJson.put("0", new BigInteger(resultJson.getString("0"), 16).toString(10));
                        jsonObject.put("52", CommonUtils2.encode(resultJson.toString()));
                    } catch (Throwable e) {
                        jsonObject.put("52", CommonUtils2.encode("KWE_PE"));
                    }
                }
            } else {
                // Unlike the other branches, this placeholder is stored without encode.
                jsonObject.put("52", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Defaults to enabled when plc49 is unset. An empty id is replaced by "KWE_N" before it is
     * packed and encoded.
     */
    public static void putAppIdInfo(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        final boolean enabled = DeviceUtils.isPolicyOnOrDefault(context, deviceConfig, "plc49", true);
        try {
            if (enabled) {
                String aid = Constants.getInstance(context).query(DfpClient.getInstance().getAppKey(), true);
                if (TextUtils.isEmpty(aid)) aid = "KWE_N";
                jsonObject.put("53", CommonUtils2.encode(ConfigLoader.pack("KSDFP", aid)));
            } else {
                jsonObject.put("53", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Shares policy plc50 with putBuildProps, so keys 54 and 55 are always switched together.
     */
    public static void putSystemProps(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        final boolean enabled = DeviceUtils.isPolicyOnOrDefault(context, deviceConfig, "plc50", true);
        try {
            if (enabled) {
                jsonObject.put("54", CommonUtils2.encode(DeviceUtils.getSystemProps()));
            } else {
                jsonObject.put("54", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putBuildProps(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        final boolean enabled = DeviceUtils.isPolicyOnOrDefault(context, deviceConfig, "plc50", true);
        try {
            if (enabled) {
                jsonObject.put("55", CommonUtils2.encode(DeviceUtils.getBuildProps()));
            } else {
                jsonObject.put("55", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Needs both policy plc53, which defaults to off, and a true forceReport. Otherwise neither
     * key 34 nor key 35 is written.
     */
    public static void putDualIdInfo(Context context, DeviceConfig deviceConfig, boolean forceReport, JSONObject jsonObject) {
        if (DeviceUtils.isPolicyOnOrDefault(context, deviceConfig, "plc53", false) && forceReport) {
            try {
                Pair<String, String> dualId = DeviceUtils.getDualId(context);
                if (null == dualId) {
                    dualId = Pair.create("KWE_N", "KWE_N");
                }
                jsonObject.put("34", new JSONObject().put("0", dualId.first).put("1", dualId.second));
                Pair<String, String> vDualId = DeviceUtils.getVirtualDualId(context);
                // Pair.equals compares both halves. Key 35 is added only when the virtual pair
                // differs from the one already in key 34.
                if (!dualId.equals(vDualId)) {
                    jsonObject.put("35", new JSONObject().put("0", vDualId.first).put("1", vDualId.second));
                }
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
    }

    public static void putDeveloperMode(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        try {
            if (DeviceUtils.isPolicyOn(context, deviceConfig, "plc17")) {
                jsonObject.put("33", DeviceUtils.isDeveloperMode(context) ? "1" : "0");
            } else {
                jsonObject.put("33", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Key 30 is preset to "KWE_N", so a failure later in this block still leaves a placeholder.
     */
    public static void putLibState(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        try {
            if (DeviceUtils.isPolicyOn(context, deviceConfig, "plc32")) {
                jsonObject.put("30", "KWE_N");
                // Looks at the lib directory next to the files directory, under the app's data
                // directory.
                File libFile = new File(context.getFilesDir().getParent() + "/lib");
                if (libFile.exists()) {
                    String lastState = deviceConfig.getState("k_d_30");
                    String lastModified = Long.toString(libFile.lastModified());
                    JSONObject libJson = new JSONObject();
                    // State "1" reports the directory's modification time with flag "1" and then
                    // moves the state to "0".
                    if ("1".equals(lastState)) {
                        libJson.put("0", lastModified);
                        libJson.put("1", "1");
                        jsonObject.put("30", libJson);
                        deviceConfig.setState("k_d_30", "0", lastModified);
                    } else if ("0".equals(lastState)) {
                        // In state "0", the entry is reported only when the modification time
                        // differs from the stored one. With an unchanged time, or any other state,
                        // key 30 stays "KWE_N".
                        if (!deviceConfig.getLibModified().equals(lastModified)) {
                            libJson.put("0", lastModified);
                            libJson.put("1", "0");
                            jsonObject.put("30", libJson);
                            deviceConfig.setState("c_d_30", "0", lastModified);
                        }
                    }
                } else {
                    jsonObject.put("30", "KWE_N");
                }
            } else {
                jsonObject.put("30", "KWE_NPN");
            }

        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Key 28 holds the string form of a nested object, not the object itself. Each inner probe has
     * its own fallback, so a single failure does not drop the key.
     */
    public static void putCallRecordInfo(Context context, DeviceConfig deviceConfig, EngineProxy engine, JSONObject jsonObject) {
        try {
            if (!DeviceUtils.isPolicyOn(context, deviceConfig, "plc31")) {
                jsonObject.put("28", "KWE_NPN");
            } else {
                String callRecord = "KWE_N";
                try {
                    String tmp = DeviceUtils.getCallRecord(context);
                    if (!TextUtils.isEmpty(tmp)) {
                        callRecord = tmp;
                        // Slot 3 is only ever cleared here, and only when a record was read.
                        // Otherwise it keeps its earlier value.
                        resultFlags[3] = 0;
                    }
                } catch (Throwable e) {
                    callRecord = "KWE_PE";
                    Logger.error(e);
                }
                try {

                    JSONObject callJson = new JSONObject();
                    // Field "4" is added to it last, just before it is serialized.
                    callJson.put("1", callRecord).put("2", DeviceUtils.getAppInfo(context));

                    try {
                        Pair<Boolean, String> dataDirCheck = DeviceUtils.checkDataDir(context, context.getApplicationInfo().dataDir.toString());
                        callJson.put("3", dataDirCheck.first);
                        callJson.put("5", dataDirCheck.second);
                    } catch (Throwable ignored) {
                        // If the data-directory check throws, field 3 becomes false and field 5
                        // becomes "KWE_PE".
                        callJson.put("3", false);
                        callJson.put("5", "KWE_PE");
                    }
                    callJson.put("4", engine.pmsh());
                    jsonObject.put("28", callJson.toString());
                } catch (Throwable e) {
                    Logger.error(e);
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Field 1 comes from the system SIM operator. Field 2 comes from the carrier reader and falls
     * back to "KWE_OTHER" when the reader throws, or "KWE_N" when it returns empty.
     */
    public static void putOperatorInfo(Context context, JSONObject jsonObject, boolean enableOperator) {
        try {
            if (enableOperator) {
                String carrierValue = "KWE_OTHER";
                try {
                    // Failures of the carrier reader are ignored, so field 2 keeps its default.
                    carrierValue = SimDetector.getInstance(context).carrier.readRegion();
                } catch (Throwable ignored) {
                }

                String simOperator = DeviceUtils.getSimOperator(context);
                JSONObject entryJson = new JSONObject();
                entryJson.put("1", simOperator);
                entryJson.put("2", TextUtils.isEmpty(carrierValue) ? "KWE_N" : carrierValue);
                jsonObject.put("27", entryJson.toString());
            } else {
                jsonObject.put("27", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putOperatorNameInfo(Context context, JSONObject jsonObject, boolean enableOperator) {
        try {
            if (enableOperator) {
                // Starts empty rather than "KWE_OTHER", so a throwing reader ends up as "KWE_N".
                String carrierValue = "";
                try {
                    carrierValue = SimDetector.getInstance(context).carrier.readName();
                } catch (Throwable ignored) {
                }

                if (TextUtils.isEmpty(carrierValue)) carrierValue = "KWE_N";

                String simOperator = DeviceUtils.getSimOperatorName(context);

                JSONObject entryJson = new JSONObject();
                entryJson.put("1", simOperator);
                entryJson.put("2", TextUtils.isEmpty(carrierValue) ? "KWE_N" : carrierValue);
                jsonObject.put("26", entryJson.toString());
            } else {
                jsonObject.put("26", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putCountryInfo(Context context, JSONObject jsonObject, boolean enableOperator) {
        try {
            if (enableOperator) {
                // Same fallback scheme as putOperatorInfo: "KWE_OTHER" when the reader throws,
                // "KWE_N" when it returns empty.
                String carrierValue = "KWE_OTHER";
                try {
                    carrierValue = SimDetector.getInstance(context).carrier.readCode();
                } catch (Throwable ignored) {
                }

                String simOperator = DeviceUtils.getSimCountryIso(context);
                JSONObject entryJson = new JSONObject();
                entryJson.put("1", simOperator);
                entryJson.put("2", TextUtils.isEmpty(carrierValue) ? "KWE_N" : carrierValue);
                jsonObject.put("25", entryJson.toString());
            } else {
                jsonObject.put("25", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putSubIdInfo(Context context, JSONObject jsonObject, boolean enableOperator) {
        try {
            if (enableOperator) {
                String[] detectorIds = new String[]{"KWE_N", "KWE_N"};
                // Preset so that a failure below, such as a sub-id array with fewer than two
                // entries, still leaves key 24 as "KWE_N".
                jsonObject.put("24", "KWE_N");
                try {
                    if (!CommonUtils2.hasPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"})) {
                        detectorIds = new String[]{"KWE_PN", "KWE_PN"};
                    } else {
                        detectorIds = SimDetector.getInstance(context).phone.getSubIdPair(DeviceUtils.getSlotInfo(context));
                    }
                } catch (Throwable ignored) {
                }

                // Indexes 0 and 1 are read, so both arrays need at least two entries. Empty
                // entries become "KWE_N".
                String[] sids = DeviceUtils.getSubIds(context);
                JSONObject entryJson = new JSONObject();
                entryJson.put("1", TextUtils.isEmpty(sids[0]) ? "KWE_N" : sids[0]);
                entryJson.put("2", TextUtils.isEmpty(detectorIds[0]) ? "KWE_N" : detectorIds[0]);
                entryJson.put("3", TextUtils.isEmpty(sids[1]) ? "KWE_N" : sids[1]);
                entryJson.put("4", TextUtils.isEmpty(detectorIds[1]) ? "KWE_N" : detectorIds[1]);
                jsonObject.put("24", entryJson.toString());
            } else {
                jsonObject.put("24", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putSimStateInfo(Context context, JSONObject jsonObject, boolean enableOperator) {
        try {
            if (enableOperator) {
                // Preset so that a failure below, such as a missing TelephonyManager, leaves key
                // 37 as "KWE_N".
                jsonObject.put("37", "KWE_N");
                String ssim;
                try {
                    boolean sim = SimDetector.getInstance(context).phone.hasSimCard();
                    // A throwing detector yields "KWE_PE" for field 2 while field 1 is still
                    // filled.
                    ssim = sim ? "exist" : "unexist";
                } catch (Throwable ignored) {
                    ssim = "KWE_PE";
                }

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                boolean isSim = telephonyManager.hasIccCard();

                JSONObject entryJson = new JSONObject();
                entryJson.put("1", isSim ? "exist" : "unexist");
                entryJson.put("2", ssim);

                jsonObject.put("37", entryJson.toString());
            } else {
                jsonObject.put("37", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putMobileInfo(Context context, JSONObject jsonObject, boolean enableOperator) {
        try {
            if (enableOperator) {
                // Stays "" if the reader throws, which is later written as "KWE_N".
                String detectorMobileId = "";
                jsonObject.put("23", "KWE_N");
                try {
                    if (CommonUtils2.hasPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"})) {
                        detectorMobileId = SimDetector.getInstance(context).phone.getMobileId();
                    } else {
                        detectorMobileId = "KWE_PN";
                    }
                } catch (Throwable ignored) {
                }

                String mobileInfo = DeviceUtils.getMobileInfo(context);

                JSONObject mobileJson = new JSONObject();
                mobileJson.put("1", mobileInfo);
                mobileJson.put("2", TextUtils.isEmpty(detectorMobileId) ? "KWE_N" : detectorMobileId);

                jsonObject.put("23", mobileJson.toString());
            } else {
                jsonObject.put("23", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Same layout as putSubIdInfo but written under key 22. Index 0 holds the system value and
     * index 1 holds the detector value for each slot.
     */
    public static void putSlotIdInfo(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        final boolean enabled = DeviceUtils.isPolicyOn(context, deviceConfig, "plc30");
        try {
            if (enabled) {
                String[] detectorIds = new String[]{"KWE_N", "KWE_N"};
                try {
                    if (!CommonUtils2.hasPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"})) {
                        detectorIds = new String[]{"KWE_PN", "KWE_PN"};
                    } else {
                        detectorIds = SimDetector.getInstance(context).phone.getIdPair(DeviceUtils.getSlotInfo(context));
                    }
                } catch (Throwable ignored) {
                }

                // Needs at least two entries. With fewer, the catch fires and key 22 is not
                // written.
                String[] sids = DeviceUtils.getSlotIds(context);
                JSONObject entryJson = new JSONObject();
                entryJson.put("1", TextUtils.isEmpty(sids[0]) ? "KWE_N" : sids[0]);
                entryJson.put("2", TextUtils.isEmpty(detectorIds[0]) ? "KWE_N" : detectorIds[0]);
                entryJson.put("3", TextUtils.isEmpty(sids[1]) ? "KWE_N" : sids[1]);
                entryJson.put("4", TextUtils.isEmpty(detectorIds[1]) ? "KWE_N" : detectorIds[1]);
                jsonObject.put("22", entryJson.toString());
            } else {
                jsonObject.put("22", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putPackageInfo(Context context, DeviceConfig deviceConfig, ArrayList<PackageInfo> packages, JSONObject jsonObject) {
        final boolean hasStatPerm = DeviceUtils.isPolicyOn(context, deviceConfig, "plc26");
        final boolean hasInstalledApps = DeviceUtils.isPolicyOn(context, deviceConfig, "plc24");

        ArrayList<String> stats = null;

        try {
            // Key 45 is built when either plc26 or plc24 is on. The stats list is only computed in
            // that branch and is reused for key 17.
            if (!hasStatPerm && !hasInstalledApps) {
                jsonObject.put("45", "KWE_NPN");
            } else {
                stats = DeviceUtils.collectStats(packages);

                StringBuilder buffer = new StringBuilder();
                if (stats != null && stats.size() > 0) {
                    for (int i = 0; i < stats.size(); i++) {
                        // Every entry is followed by a comma. For example, ["a","b"] becomes
                        // "a,b,".
                        buffer.append(stats.get(i)).append(",");
                    }
                }
                jsonObject.put("45", CommonUtils2.encode(buffer.toString()));
            }

        } catch (Throwable e) {
            Logger.error(e);
        }

        try {
            if (DeviceUtils.isPolicyOn(context, deviceConfig, "plc23")) {
                String info = DeviceUtils.describePackages(context, packages);
                if (!TextUtils.isEmpty(info)) {
                    jsonObject.put("16", info);
                } else {
                    jsonObject.put("16", "KWE_N");
                }
            } else {
                jsonObject.put("16", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }

        try {
            if (hasInstalledApps) {
                String info;
                if (!TextUtils.isEmpty(info = DeviceUtils.formatInstalled(stats))) {
                    jsonObject.put("17", info);
                } else {
                    jsonObject.put("17", "KWE_N");
                }
            } else {
                jsonObject.put("17", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }

        try {
            if (hasStatPerm) {
                String appOps = "0";
                if (AppOpsChecker.isAllowed(context)) {
                    // "0" means not allowed. Otherwise the value is "1:" followed by the detail
                    // string.
                    appOps = "1:" + AppOpsChecker.getDetail(context);
                }
                jsonObject.put("42", appOps);
            } else {
                jsonObject.put("42", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putCountInfo(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        try {
            if (DeviceUtils.isPolicyOn(context, deviceConfig, "plc18")) {
                int count = DeviceUtils.countSuspicious(context);
                // Slot 5 mirrors whether any suspicious item was counted.
                if (count > 0) {
                    resultFlags[5] = 1;
                } else {
                    resultFlags[5] = 0;
                }
                String countStr = String.valueOf(count);
                if (!TextUtils.isEmpty(countStr)) {
                    jsonObject.put("10", countStr);
                } else {
                    jsonObject.put("10", "KWE_N");
                }
            } else {
                jsonObject.put("10", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putParasiteInfo(Context context, DeviceConfig deviceConfig, List<PackageInfo> packages, String refer, EngineProxy engine, JSONObject jsonObject) throws JSONException {
        try {
            if (DeviceUtils.isPolicyOn(context, deviceConfig, "plc19")) {
                String containsParasite;
                // When plc19 is off, key 11 is left out entirely rather than set to "KWE_NPN".
                if (DeviceUtils.containsParasite(context, packages)) {
                    containsParasite = "1";
                    resultFlags[2] = 1;
                } else {
                    containsParasite = "0";
                    resultFlags[2] = 0;
                }
                jsonObject.put("11", containsParasite);
            }
        } catch (Throwable e) {
            // This put runs outside the try, so an exception here leaves the method. That is why
            // it declares JSONException.
            jsonObject.put("11", "KWE_PE");
            Logger.error(e);
        }

        try {
            // With a null refer, org.json's put removes the key instead of storing null.
            jsonObject.put("13", refer);
        } catch (Throwable e) {
            Logger.error(e);
        }

        try {
            if (DeviceUtils.isPolicyOn(context, deviceConfig, "plc21")) {
                // Runs after the parasite check and can only raise slot 2 to 1, never clear it.
                // Reordering these two checks would change the flag.
                String xp = engine.ndxp();
                if (!TextUtils.isEmpty(xp)) {
                    resultFlags[2] = 1;
                    jsonObject.put("14", xp);
                } else {
                    jsonObject.put("14", "KWE_N");
                }
            } else {
                jsonObject.put("14", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putStubInfo(Context context, DeviceConfig deviceConfig, List<PackageInfo> packages, EngineProxy engine, JSONObject jsonObject) {
        JSONObject engineJson = null;
        try {
            // Parsed once. Field "0" feeds key 15 and field "1" feeds key 18. Blank or unparsable
            // output leaves engineJson null.
            String engineResult = engine.kskz();
            if (!TextUtils.isEmpty(engineResult)) {
                engineJson = new JSONObject(engineResult.trim());
            }
        } catch (Throwable e) {
            Logger.error(e);
        }

        try {
            if (DeviceUtils.isPolicyOn(context, deviceConfig, "plc22")) {
                // With plc22 on but no parsed object, key 15 is not written.
                if (engineJson != null) {
                    String parasite = engineJson.optString("0", "");
                    if (!TextUtils.isEmpty(parasite)) {
                        jsonObject.put("15", parasite);
                    } else {
                        jsonObject.put("15", "KWE_N");
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }

        try {
            // Key 12 is always written as "KWE_NPN".
            jsonObject.put("12", "KWE_NPN");
        } catch (Throwable e) {
            Logger.error(e);
        }

        try {
            // Policy plc25 gates keys 18, 32, 38, 39, 40 and 41. They share one try block, so a
            // throw skips every key after it.
            boolean extraPermitted = DeviceUtils.isPolicyOn(context, deviceConfig, "plc25");
            if (extraPermitted && engineJson != null) {
                String containsStub = engineJson.optString("1", "");
                if (!TextUtils.isEmpty(containsStub)) {
                    jsonObject.put("18", containsStub);
                } else {
                    jsonObject.put("18", "KWE_N");
                }
            } else {
                jsonObject.put("18", "KWE_NPN");
            }

            if (extraPermitted) {
                String stubProcList;
                if (!TextUtils.isEmpty(stubProcList = DeviceUtils.getStubProcesses(context, packages))) {
                    jsonObject.put("32", stubProcList);
                } else {
                    jsonObject.put("32", "KWE_N");
                }
            } else {
                jsonObject.put("32", "KWE_NPN");
            }

            if (extraPermitted) {
                String portState;
                if (!TextUtils.isEmpty(portState = DeviceUtils.getPortState(context))) {
                    jsonObject.put("38", portState);
                } else {
                    jsonObject.put("38", "KWE_N");
                }
            } else {
                jsonObject.put("38", "KWE_NPN");
            }

            if (extraPermitted) {
                String mobileNetInfo;
                if (!TextUtils.isEmpty(mobileNetInfo = DeviceUtils.getMobileNetInfo(context))) {
                    jsonObject.put("39", mobileNetInfo);
                } else {
                    jsonObject.put("39", "KWE_N");
                }
            } else {
                jsonObject.put("39", "KWE_NPN");
            }

            if (extraPermitted) {
                String dmCtl;
                if (!TextUtils.isEmpty(dmCtl = DeviceUtils.getDmControl())) {
                    jsonObject.put("40", dmCtl);
                } else {
                    jsonObject.put("40", "KWE_N");
                }
            } else {
                jsonObject.put("40", "KWE_NPN");
            }

            if (extraPermitted) {
                String smsPort;
                if (!TextUtils.isEmpty(smsPort = EngineProxy.getInstance(context).qkdc())) {
                    jsonObject.put("41", smsPort);
                } else {
                    jsonObject.put("41", "KWE_N");
                }
            } else {
                jsonObject.put("41", "KWE_NPN");
            }

        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putIdentityInfo(Context context, JSONObject jsonObject) throws JSONException {
        // This lookup and the put at the end are outside the try block. Anything they throw ends
        // the caller's whole collection.
        String cparam = EngineProxy.getInstance(context).nzz("1");
        try {
            // The id is taken from field "1", then from field "2". If both are empty, a fallback
            // id wrapped as {"1": id} is used instead.
            String vaid = new JSONObject(cparam).optString("1", "");
            if (TextUtils.isEmpty(vaid)) {
                vaid = new JSONObject(cparam).optString("2", "");
            }
            if (TextUtils.isEmpty(vaid)) {
                vaid = new JSONObject().put("1", CommonUtils2.getFallbackId(context)).toString();
            }
            jsonObject.put("47", CommonUtils2.encode(vaid));
        } catch (Throwable e) {
            Logger.error(e);
        }
        // The raw engine result is encoded into key 50 even when parsing above failed.
        jsonObject.put("50", CommonUtils2.encode(cparam));
    }

    public static void putOaidInfo(DeviceConfig deviceConfig, JSONObject jsonObject) throws JSONException {
        String oaid = OaidHelper.OAID;
        // An empty value, or one starting with "KWE", is treated as a placeholder and replaced by
        // the stored OAID.
        if (TextUtils.isEmpty(oaid) || oaid.startsWith("KWE")) {
            oaid = deviceConfig.getOaid();
        }

        jsonObject.put("48", CommonUtils2.encode(oaid));
    }

    public static void putSdkInfo(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        boolean enable = DeviceUtils.isPolicyOn(context, deviceConfig, "plc33");
        try {
            if (enable) {
                String checkResult = DeviceUtils.getCheckResult(context, deviceConfig);
                // Only null is replaced. An empty string is stored as is.
                if (null == checkResult) checkResult = "KWE_N";
                jsonObject.put("31", checkResult);
            } else {
                jsonObject.put("31", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }

        try {
            if (enable) {
                String sdk = DeviceUtils.getSdkInfo(context);
                if (null == sdk) sdk = "KWE_N";
                jsonObject.put("44", sdk);
            } else {
                jsonObject.put("44", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putNetworkInfo(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        final boolean enabled = DeviceUtils.isPolicyOn(context, deviceConfig, "plc16");
        try {
            if (enabled) {
                int ntype = DeviceUtils.getNetworkType(context);
                // Remaps the raw type: 2 becomes 1, 1 becomes 2, 4 becomes 3, and anything else
                // becomes 0.
                if (ntype == 2) {
                    networkType = 1;
                } else if (ntype == 1) {
                    networkType = 2;
                } else if (ntype == 4) {
                    networkType = 3;
                } else {
                    networkType = 0;
                }
                jsonObject.put("9", String.valueOf(networkType));

                // Key 29 is written only when the policy is on. There is no placeholder for it
                // otherwise.
                jsonObject.put("29", DeviceUtils.getNetworkDetail(context));
            } else {
                jsonObject.put("9", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putSettingInfo(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        final boolean policyOn = DeviceUtils.isPolicyOn(context, deviceConfig, "plc15");
        try {
            if (policyOn) {
                boolean enabled = DeviceUtils.isSettingEnabled(context);
                jsonObject.put("8", String.valueOf(enabled ? 1 : 0));
            } else {
                jsonObject.put("8", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putInterfaceInfo(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        final boolean enabled = DeviceUtils.isPolicyOn(context, deviceConfig, "plc14");
        try {
            if (enabled) {
                JSONArray interfaces = DeviceUtils.getNetInterfaces();
                // Stored as a nested JSONArray, not a string. A null or empty array becomes
                // "KWE_N".
                if (interfaces != null && interfaces.length() != 0) {
                    jsonObject.put("7", interfaces);
                } else {
                    jsonObject.put("7", "KWE_N");
                }
            } else {
                jsonObject.put("7", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putHardwareInfo(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        final boolean enabled = DeviceUtils.isPolicyOn(context, deviceConfig, "plc13");
        try {
            if (enabled) {
                jsonObject.put("6", DeviceUtils.getHardwareInfo());
            } else {
                jsonObject.put("6", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putSerialInfo(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        // One policy gates both key 4 and key 5. They use separate try blocks, so one failing does
        // not drop the other.
        final boolean enabled = DeviceUtils.isPolicyOn(context, deviceConfig, "plc12");
        try {
            if (enabled) {
                jsonObject.put("4", DeviceUtils.getBuildInfo());
            } else {
                jsonObject.put("4", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }

        try {
            if (enabled) {
                String serial;
                serial = DeviceUtils.getSerial(context);
                if (TextUtils.isEmpty(serial)) {
                    jsonObject.put("5", "KWE_N");
                } else {
                    jsonObject.put("5", serial);
                }
            } else {
                jsonObject.put("5", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putAndroidIdInfo(Context context, DeviceConfig deviceConfig, EngineProxy engine, JSONObject jsonObject) {
        boolean enableAndroidId = DeviceUtils.isPolicyOn(context, deviceConfig, "plc10");
        try {
            if (enableAndroidId) {
                String androidId;
                // Slot 4 records whether an Android ID was found. It is only updated while plc10
                // is on.
                if (TextUtils.isEmpty(androidId = engine.ksdgt())) {
                    resultFlags[4] = 0;
                    jsonObject.put("3", "KWE_N");
                } else {
                    resultFlags[4] = 1;
                    jsonObject.put("3", androidId);
                }
            } else {
                jsonObject.put("3", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putRootInfo(Context context, DeviceConfig deviceConfig, JSONObject jsonObject) {
        boolean enableRootStatus = DeviceUtils.isPolicyOn(context, deviceConfig, "plc11");
        try {
            if (enableRootStatus) {
                String rootStatus = DeviceInfoCollector.getRootStatus(context, true);
                // Nothing found directly: ask the assist service, waiting at most 1.5 s for the binding
                if (needBind && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && TextUtils.isEmpty(rootStatus)) {
                    Intent it = new Intent();
                    it.setComponent(new ComponentName(context.getPackageName(), DfpAssistService.class.getCanonicalName()));
                    if (context.bindService(it, assistConnection, Context.BIND_AUTO_CREATE)) {
                        // The await result is ignored. After the timeout the code goes on, and
                        // assistService may still be null.
                        bindLatch.await(1500, TimeUnit.MILLISECONDS);
                        if (assistService != null && assistService.isDetected()) {
                            // A positive answer from the assist service replaces the empty status
                            // with a fixed encoded string.
                            rootStatus = new String(Base64.decode("bWFnaXNr", Base64.DEFAULT));
                        }
                        if (assistConnection != null) {
                            Logger.info("Unbind service");
                            // Unbinding happens only after a successful bindService call, which
                            // keeps bind and unbind paired.
                            context.unbindService(assistConnection);
                        }
                    }
                }
                if (TextUtils.isEmpty(rootStatus)) {
                    jsonObject.put("2", "KWE_N");
                    // Slot 0 mirrors whether any root status ended up in key 2.
                    resultFlags[0] = 0;
                } else {
                    jsonObject.put("2", rootStatus);
                    resultFlags[0] = 1;
                }
            } else {
                jsonObject.put("2", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void putEngineScanInfo(Context context, DeviceConfig deviceConfig, EngineProxy engine, JSONObject jsonObject) {
        try {
            boolean enableXposed = DeviceUtils.isPolicyOn(context, deviceConfig, "plc9");
            if (enableXposed) {
                String xp = engine.kxtmp();
                if (TextUtils.isEmpty(xp)) {
                    xp = "KWE_N";
                }
                jsonObject.put("1", xp);
            } else {
                jsonObject.put("1", "KWE_NPN");
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Sends the report as event "100102" only when collectReport returns non-empty text. With
     * forceUpdate, the last run time and the runTimes entry are recorded even when nothing was
     * sent.
     */
    public static void collectAndReport(Context context, DeviceConfig deviceConfig, boolean hasAppId, String refer, boolean forceUpdate, LinkedList<Long> runTimes, Bundle bundle) {
        try {
            String content;
            if (!TextUtils.isEmpty(content = collectReport(context, deviceConfig, hasAppId, refer))) {
                DeviceUtils.report(context, "100102", content, forceUpdate);
            }
            if (forceUpdate) {
                deviceConfig.setLastRunTime(System.currentTimeMillis());
            }
            if (null != runTimes && forceUpdate) {
                // New entries go at the end, so getFirst in init always sees the oldest run.
                runTimes.add(System.currentTimeMillis());
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Returns its argument so the call can be used inline.
     */
    public static AssistBinder setAssistService(AssistBinder service) {
        assistService = service;
        return service;
    }

    public static CountDownLatch getBindLatch() {
        return bindLatch;
    }
}
