package com.kuaishou.dfp.collect;

import android.text.TextUtils;
import android.util.Base64;

import com.kuaishou.dfp.utils.CollectParams;
import com.kuaishou.dfp.utils.CommonUtils2;
import com.kuaishou.dfp.utils.DeviceUtils;
import com.kuaishou.dfp.utils.HashUtils;
import com.kuaishou.dfp.utils.Logger;
import com.kuaishou.dfp.utils.task.TaskBase;
import com.kuaishou.dfp.envdetect.EnvDetector;
import com.kuaishou.dfp.envdetect.Proxy.EngineProxy;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a caller-supplied map with wrapped device values under short "k" keys, then releases a
 * latch so a waiting thread can read the map. run() follows one fixed sequence: cached JSON values
 * first, with live reads through DeviceFields and DeviceInfoCollector as fallbacks, then a nested
 * JSON record in k93, CPU details, and timing. The map, latch and CollectParams are shared with
 * the caller. The latch is counted down whether collection finishes or throws, so the waiter is
 * never left blocked.
 */
public class DeviceInfoTask extends TaskBase {
    /**
     * Shared result map owned by the caller; entries already put stay there even if a later step
     * throws, so a failed run leaves a partial map.
     */
    public final ConcurrentHashMap values;

    /**
     * When true and CommonUtils2 reports the context is not initialized, k83 gets the "KWE_FIRST"
     * marker instead of the out id.
     */
    public final boolean firstRun;
    /**
     * May be null; when present it receives the elapsed collection time, but only if run() reaches
     * its last step without throwing.
     */
    public final CollectParams stats;
    public final DeviceInfoCollector collector;
    /**
     * Counted down exactly once per run() in the finally block.
     */
    public final CountDownLatch latch;

    public DeviceInfoTask(DeviceInfoCollector collector, ConcurrentHashMap values, boolean firstRun, CollectParams stats, CountDownLatch latch) {
        this.collector = collector;
        this.values = values;
        this.firstRun = firstRun;
        this.stats = stats;
        this.latch = latch;
    }

    @Override
    public void run() {
        // Start time feeds both stats.deviceInfoCost and the closing debug log.
        long startTime = System.currentTimeMillis();
        try {
            // 先从cache读取一部分
            String cacheStr = EngineProxy.getInstance(collector.getContext()).bqp();
            JSONObject cacheJo = null;
            // Unparseable cache text is only logged, and the code falls through to an empty
            // object, so every optString below returns "" and the live getters are used instead.
            if (!TextUtils.isEmpty(cacheStr)) {
                try {
                    cacheJo = new JSONObject(cacheStr.trim());
                } catch (JSONException e) {
                    Logger.printException(e);
                }
            }
            if (cacheJo == null) {
                cacheJo = new JSONObject();
            }

            String value = null;

            // Each of the following keys uses the same rule: the cached string wins when
            // non-empty, otherwise DeviceFields supplies a live value; both paths go through
            // wrapValue.
            value = cacheJo.optString("k23", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK23();
            }
            values.put("k23", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k19", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK19();
            }
            values.put("k19", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k8", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK8();
            }
            values.put("k8", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k16", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK16();
            }
            values.put("k16", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k27", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK27();
            }
            values.put("k27", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k28", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK28();
            }
            values.put("k28", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k52", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK52();
            }
            values.put("k52", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k40", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK40();
            }
            values.put("k40", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k37", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK37();
            }
            values.put("k37", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k44", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK44();
            }
            values.put("k44", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k61", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK61();
            }
            values.put("k61", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k58", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK58();
            }
            values.put("k58", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k63", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK63();
            }
            values.put("k63", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k30", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK30();
            }
            values.put("k30", CommonUtils2.wrapValue(value));

            value = cacheJo.optString("k47", "");
            if (TextUtils.isEmpty(value)) {
                value = DeviceFields.getK47();
            }
            values.put("k47", CommonUtils2.wrapValue(value));

            // Unlike the keys above, k87 has no live fallback, so an empty or missing cache gives
            // a wrapped "".
            value = cacheJo.optString("k87", "");
            Logger.debug("Sound Id " + value);
            values.put("k87", CommonUtils2.wrapValue(value));

            values.put("k42", CommonUtils2.wrapValue(collector.getK42()));

            values.put("k1", CommonUtils2.wrapValue(DeviceFields.getK1()));

            values.put("k60", CommonUtils2.wrapValue(DeviceFields.getK60()));

            // cached value is ignored when missing or a placeholder
            String blueTooth = cacheJo.optString("k55", "");
            Logger.debug("BlueToothN :" + blueTooth);
            if (TextUtils.isEmpty(blueTooth) || blueTooth.startsWith("KWE")) {
                blueTooth = DeviceInfoCollector.getMacAddress(collector.getContext());
            }
            Logger.debug("BlueTooth :" + blueTooth);
            values.put("k55", CommonUtils2.wrapValue(blueTooth));

            values.put("k56", CommonUtils2.wrapValue(DeviceFields.getK56()));

            values.put("k59", CommonUtils2.wrapValue(DeviceInfoCollector.getRootStatus(collector.getContext(), false)));

            String serialNative = cacheJo.optString("k64", "");
            Logger.info("serial native :" + serialNative);
            // The cached serial is passed as input to getSerial, and the result of getSerial is
            // always what gets stored, not the cached string itself.
            String serial = DeviceFields.getSerial(collector.getContext(), serialNative);
            values.put("k64", CommonUtils2.wrapValue(serial));

            String sensor = DeviceInfoCollector.getSensorList(collector.getContext());
            values.put("k82", CommonUtils2.wrapValue(sensor));
            // k9 is the digest of the same sensor string stored in k82, so the two stay consistent
            // within one run.
            values.put("k9", CommonUtils2.wrapValue(HashUtils.digest(sensor)));

            values.put("k65", CommonUtils2.wrapValue(collector.getReservedA()));

            values.put("k66", CommonUtils2.wrapValue(DeviceInfoCollector.getDeviceInfoSafe(collector.getContext())));

            values.put("k67", CommonUtils2.wrapValue(DeviceFields.getK67(collector.getContext())));

            values.put("k68", CommonUtils2.wrapValue(DeviceInfoCollector.getSimSerial(collector.getContext())));

            values.put("k69", CommonUtils2.wrapValue(DeviceFields.getK69(collector.getContext())));

            values.put("k70", CommonUtils2.wrapValue(""));

            values.put("k71", CommonUtils2.wrapValue("KWE_NPN"));

            values.put("k72", CommonUtils2.wrapValue(DeviceFields.getK72(collector.getContext())));

            values.put("k73", CommonUtils2.wrapValue(DeviceInfoCollector.getReservedInfoA(collector.getContext(), collector.getDeviceConfig())));

            values.put("k74", CommonUtils2.wrapValue(DeviceInfoCollector.getAudioMediaInfo(collector.getContext(), collector.getDeviceConfig())));

            values.put("k76", CommonUtils2.wrapValue(collector.getReservedB()));

            values.put("k77", CommonUtils2.wrapValue(DeviceInfoCollector.getSubscriberId(collector.getContext())));

            values.put("k78", CommonUtils2.wrapValue(DeviceFields.getK78(collector.getContext())));

            if (firstRun && !CommonUtils2.isInitialized(collector.getContext())) {
                values.put("k83", CommonUtils2.wrapValue("KWE_FIRST"));
            } else {
                values.put("k83", CommonUtils2.wrapValue(DeviceInfoCollector.getOutId(collector.getContext())));
            }

            values.put("k85", CommonUtils2.wrapValue(DeviceInfoCollector.getSimInfo(collector.getContext())));

            String externalStorageInfo = DeviceInfoCollector.getSdCardData(collector.getContext());
            values.put("k86", CommonUtils2.wrapValue(externalStorageInfo));

            // cachedId is used twice: resolved for k89 here, and parsed as JSON for field "4" of
            // k93 below.
            String cachedId = EngineProxy.getInstance(collector.getContext()).crtt();

            values.put("k89", CommonUtils2.wrapValue(DeviceInfoCollector.resolveCachedId(cachedId)));

            String oaid = DeviceUtils.getOaid(collector.getContext());
            values.put("k94", CommonUtils2.wrapValue(oaid));

            String python = EngineProxy.getInstance(collector.getContext()).gRdi();
            values.put("k105", CommonUtils2.wrapValue(python));

            values.put("k106", CommonUtils2.wrapValue("KWE_NPN"));

            String apl = EngineProxy.getInstance(collector.getContext()).lpss();
            if (TextUtils.isEmpty(apl)) {
                // putIfAbsent keeps any k109 already in the shared map; this step only fills the
                // key when it is absent.
                values.putIfAbsent("k109", CommonUtils2.wrapValue(""));
            } else {
                values.putIfAbsent("k109", CommonUtils2.wrapValue(apl));
            }

            String keeperSeed = EngineProxy.getInstance(collector.getContext()).getKeeperSeed();
            if (TextUtils.isEmpty(keeperSeed)) {
                // The empty case stores the raw "KWE_OTHER" without wrapValue, and putIfAbsent
                // again keeps an existing entry.
                values.putIfAbsent("k110", "KWE_OTHER");
            } else {
                values.putIfAbsent("k110", CommonUtils2.wrapValueOrDefault(keeperSeed, "KWE_OTHER"));
            }

            long seedNumber = collector.getDeviceConfig().getSeedNumber();
            // Guards the increment below: a counter at Long.MAX_VALUE is reset to 0, so it is
            // written back as 1 instead of wrapping to a negative value.
            if (seedNumber >= Long.MAX_VALUE) {
                seedNumber = 0;
            }

            try {
                boolean vpnState = collector.getDeviceConfig().isVpnEnabled();
                JSONObject joUninstall = new JSONObject();
                joUninstall.put("0", collector.getMode());
                joUninstall.put("1", Long.toString(seedNumber));
                joUninstall.put("2", Boolean.toString(vpnState));
                // A non-empty cachedId that is not valid JSON throws here; the catch below then
                // replaces the whole k93 record with "KWE_PE". Valid JSON without key "1" yields
                // "KWE_N" for field "4".
                if (!TextUtils.isEmpty(cachedId)) {
                    JSONObject joCached = new JSONObject(cachedId);
                    joUninstall.put("4", joCached.optString("1", "KWE_N"));
                }
                joUninstall.put("8", SdkInfo.VERSION);

                DidStore didStore = new DidStore(collector.getContext());

                joUninstall.put("11", CommonUtils2.wrapValue(didStore.getDid()));
                joUninstall.put("12", CommonUtils2.wrapValue(DeviceUtils.getSystemInfo()));
                joUninstall.put("13",
                        CommonUtils2.wrapValue(Integer.toString(collector.getContext().getApplicationInfo().targetSdkVersion)));
                joUninstall.put("14", CommonUtils2.wrapValue(Long.toString(didStore.getSaveTime())));
                joUninstall.put("15", CommonUtils2.wrapValue(Boolean.toString(CommonUtils2.hasPermissions(collector.getContext(),
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}))));

                values.put("k93", CommonUtils2.wrapValue(joUninstall.toString()));
            } catch (Throwable e) {
                values.put("k93", "KWE_PE");
            }

            // The counter is advanced after k93 is built, so k93 reports the pre-increment value.
            // It advances on every run that gets this far, even when k93 fell back to "KWE_PE".
            collector.getDeviceConfig().setSeedNumber(1 + seedNumber);
            values.put("k95", CommonUtils2.wrapValue(EnvDetector.detect(collector.getContext())));
            TreeMap<String, String> cpuInfo = null;
            try {
                cpuInfo = CommonUtils2.readCpuInfo(false);
                StringBuffer cpuSb = new StringBuffer();
                // TreeMap iteration gives entries in sorted key order, and pairs with an empty key
                // or value are skipped. For example, {"Hardware":"X","model":""} becomes
                // "Hardware#X;". A null or empty map gives a wrapped "".
                if (cpuInfo != null && cpuInfo.size() > 0) {
                    for (Map.Entry<String, String> entry : cpuInfo.entrySet()) {
                        String k = entry.getKey();
                        String v = entry.getValue();
                        if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                            cpuSb.append(k);
                            cpuSb.append("#");
                            cpuSb.append(v);
                            cpuSb.append(";");
                        }
                    }
                }
                values.put("k90", CommonUtils2.wrapValue(cpuSb.toString()));
            } catch (Throwable e) {
                // When readCpuInfo itself throws, cpuInfo stays null, so summarizeCpuInfo below is
                // called with null.
                values.put("k90", "KWE_PE");
            }
            values.put("k92", CommonUtils2.wrapValue(Long.toString(System.currentTimeMillis())));
            values.put("k91", CommonUtils2.wrapValue(CommonUtils2.summarizeCpuInfo(cpuInfo)));
            values.put("k100", CommonUtils2.wrapValue("KWE_N"));
            // Decodes a fixed Base64 string and passes the resulting text to
            // DeviceUtils.fetchValue; the wrapped result becomes k102.
            values.put("k102", CommonUtils2.wrapValue(DeviceUtils.fetchValue(new String(Base64.decode("Y2F0IC9wcm9jL3N5cy9rZXJuZWwvcmFuZG9tL2Jvb3RfaWQ=", Base64.DEFAULT)))));
            if (stats != null) {
                stats.deviceInfoCost = System.currentTimeMillis() - startTime;
            }
        } catch (Throwable e) {
            // Any failure stops collection at that step. Later keys are never put, and
            // deviceInfoCost is left unchanged.
            Logger.printException(e);
        } finally {
            // In finally so the waiting thread is released even after an exception; a missed
            // countDown would leave it blocked.
            latch.countDown();
        }
        // Runs after the latch is released, so the logged time can include work that happens after
        // the waiter has resumed.
        Logger.debug("ttt2 " + (System.currentTimeMillis() - startTime));
    }
}
