/*
 * Collects device and app identity data for the SDK: a persistent device id, MD5 digests of
 * strings and files, build and locale details, OAID values and the app's version. getDeviceId
 * tries sources in a fixed order: cloud-run override, memory, shared preferences, a hidden file on
 * external storage, an authorized installed app, ANDROID_ID, then a random id. Any id found in a
 * later source is written back to the earlier stores so later calls stop sooner. Static fields
 * hold process-wide caches, so results persist until the process ends. Fields about the device are
 * gated on InnerSdk.isAgreePrivacy().
 */
package com.kwai.sdk.combus.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.cloudgame.CloudRunMode;
import com.kwai.sdk.combus.filelog.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

/**
 * 设备信息获取函数
 */
public final class DeviceUtil {
    /**
     * In-memory result of getDeviceId; empty or null means the next call runs the lookup chain
     * again.
     */
    private static String cachedDeviceId = "";
    /**
     * Set only through setGlobalId; getGlobalId returns it unless cloud-run mode supplies its own
     * id.
     */
    private static String globalId = "";
    /**
     * Anchored, so a candidate must be exactly 16 hex characters, not merely contain them.
     */
    private static final Pattern hexIdPattern = Pattern.compile("^[0-9a-fA-F]{16}$");
    /**
     * Cache filled by getPackageVersion: slot 0 holds versionName, slot 1 holds versionCode as
     * text.
     */
    private static final String[] packageVersion = new String[2];


    /**
     * 优先从内存获取保存过的DeviceId, 如果内存不存在从SP中获取，
     * 再从外部存储中获取, 再从已安装的授权App中获取, 再从android_id中获取,
     * 如果android_id不可用, 生成带硬件序列号的随机id。
     * 从外部存储获取到的DeviceId保存到SP中, 其余方式获取到的DeviceId保存到外部存储和SP中。
     */
    public static String getDeviceId(Context context) {
        // Cloud-run mode wins even over the memory cache, so toggling that mode changes the result
        // without clearing cachedDeviceId.
        if (CloudRunMode.isOn() && !TextUtils.isEmpty(CloudRunMode.getDeviceId())) {
            return CloudRunMode.getDeviceId();
        }
        // The cache is checked before the privacy gate, so an id found after consent keeps being
        // returned.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        // Without privacy consent nothing is read or stored, and the empty result is not cached.
        if (!InnerSdk.isAgreePrivacy()) {
            return "";
        }
        cachedDeviceId = getDeviceIdFromSp(context);
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        // getDeviceIdFromSdcard may return null; TextUtils.isEmpty treats null as empty, so the
        // chain just moves on.
        cachedDeviceId = getDeviceIdFromSdcard(AppUtils.SDK_DIR);
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            // The id already exists on external storage, so only preferences need the copy.
            saveDeviceIdtoSp(context, cachedDeviceId);
            return cachedDeviceId;
        }
        cachedDeviceId = getKwaiShowDeviceId();
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            saveDeviceIdtoSdcard(AppUtils.SDK_DIR, cachedDeviceId);
            saveDeviceIdtoSp(context, cachedDeviceId);
            return cachedDeviceId;
        }
        cachedDeviceId = getAndroidIdDeviceId();
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            saveDeviceIdtoSdcard(AppUtils.SDK_DIR, cachedDeviceId);
            saveDeviceIdtoSp(context, cachedDeviceId);
            return cachedDeviceId;
        }
        // getSerialDeviceId always builds a non-empty string, so the chain ends at this step.
        cachedDeviceId = getSerialDeviceId();
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            saveDeviceIdtoSdcard(AppUtils.SDK_DIR, cachedDeviceId);
            saveDeviceIdtoSp(context, cachedDeviceId);
            return cachedDeviceId;
        }
        return cachedDeviceId;
    }

    /**
     * Returns null when no trusted app is installed, when the app's authorized SDK version is 0 or
     * less, when the query yields no cursor or no row, or when any exception is thrown.
     */
    public static String getKwaiShowDeviceId() {
        String deviceId = null;
        if (!AppUtils.isTrustedAppInstalled(GlobalData2.getContext())) {
            return deviceId;
        }
        if (AppUtils.getAuthorizedSdkVersion(GlobalData2.getContext(), "com.smile.gifmaker") <= 0) {
            return deviceId;
        }
        try {
            Uri uri = Uri.parse("content://com.velbeno.gifshow.authorization.authProvider/data");
            Cursor cursor = GlobalData2.getContext().getContentResolver()
                    .query(uri, new String[]{"did"}, null, null, null);
            if (cursor == null) {
                return deviceId;
            }

            try {
                // Only the first row is read; its "did" column becomes the id.
                if (cursor.moveToNext()) {
                    deviceId = cursor.getString(cursor.getColumnIndex("did"));
                }
            } finally {
                // The cursor is closed even if reading the column throws; the outer catch then
                // logs the error.
                cursor.close();
            }
        } catch (Exception e) {
            Logger.verbose("DeviceUtil", "getKwaiShowDeviceId :" + e.getMessage());
        }
        return deviceId;
    }

    /**
     * Returns an empty string without consent, "ANDROID_" plus the id when it passes validation,
     * and null otherwise.
     */
    private static String getAndroidIdDeviceId() {
        if (!InnerSdk.isAgreePrivacy()) {
            return "";
        }
        String androidId = Settings.Secure.getString(GlobalData2.getContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        if (isValidDeviceId(androidId, true)) {
            return "ANDROID_" + androidId;
        }

        return null;
    }

    /**
     * With blackListCheck, two specific 16-hex values are also rejected; either way the value must
     * be non-empty and match hexIdPattern.
     */
    private static boolean isValidDeviceId(String androidId, boolean blackListCheck) {
        if (blackListCheck) {
            return !TextUtils.isEmpty(androidId) && (!"9774d56d682e549c".equalsIgnoreCase(androidId))
                    && (!"4875c392e78a487f".equalsIgnoreCase(androidId)) && hexIdPattern.matcher(androidId).find();
        }
        return !TextUtils.isEmpty(androidId) && hexIdPattern.matcher(androidId).find();
    }

    private static String getSerialDeviceId() {
        // A missing serial becomes "NA", so the id always has a second part.
        String buildSerial = TextUtils.isEmpty(Build.SERIAL) ? "NA" : Build.SERIAL;
        // 随机值落在 [2^60, Long.MAX_VALUE) 范围内
        final long randomOffset = 1152921504606846976L;
        // randomOffset + randomCap equals Long.MAX_VALUE, so the sum below cannot overflow, and
        // any value of at least 2^60 prints as exactly 16 hex digits.
        final long randomCap = 8070450532247928831L;
        try {
            long randomValue = nextRandomLong(randomCap);
            return String.format("ANDROID_%1$s_%2$s", Long.toHexString(randomValue + randomOffset),
                    buildSerial);
        } catch (Throwable e) {
            // Fallback keeps the same shape but uses "NA" plus the hex clock time instead of a
            // random value.
            return String.format("ANDROID_%1$s_%2$s", "NA" + Long.toHexString(System.currentTimeMillis()),
                    buildSerial);
        }
    }

    private static long nextRandomLong(long randomCap) {
        // On API 21+ ThreadLocalRandom gives [0, randomCap); the older path scales a double over
        // [0, randomCap-1).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? ThreadLocalRandom.current().nextLong(randomCap) : (long) (new Random().nextDouble() * (double) (randomCap - 1L));
    }

    /**
     * Returns the 16-byte MD5 of the UTF-8 bytes, or null if the input is null or MD5 is
     * unavailable.
     */
    public static byte[] getMd5ByteDigest(String data) {
        byte[] md5byteData = null;
        if (data == null) {
            return null;
        } else {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(getBytes(data));
                md5byteData = md5.digest();
            } catch (NoSuchAlgorithmException ignored) {
            }
            return md5byteData;
        }
    }

    public static String getMd5Digest(String data) {
        if (data == null) {
            return null;
        } else {
            // If MD5 is unavailable, the input string itself is returned rather than a digest.
            String md5Data = data;
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(getBytes(data));
                BigInteger bigInt = new BigInteger(1, md5.digest());
                // The digest is read as a positive number and zero-padded to 32 hex digits, so
                // leading zero bytes are kept.
                md5Data = String.format("%1$032X", bigInt).toLowerCase();
            } catch (NoSuchAlgorithmException ignored) {
            }
            return md5Data;
        }
    }

    public static byte[] getFileMD5Digest(File file) throws NoSuchAlgorithmException, IOException {
        if (file != null) {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // A missing file makes this constructor throw FileNotFoundException, which reaches the
            // caller as an IOException.
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[4096];

            int numRead;
            try {
                while ((numRead = fis.read(buffer)) != -1) {
                    messageDigest.update(buffer, 0, numRead);
                }
            } finally {
                IOUtils.closeQuietly(fis);
            }
            return messageDigest.digest();
        } else {
            return null;
        }
    }

    public static byte[] getFileMD5Digest(ParcelFileDescriptor file) throws NoSuchAlgorithmException, IOException {
        if (file != null) {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Reads from the descriptor's current position; the descriptor itself is left open for
            // its owner.
            FileInputStream fis = new FileInputStream(file.getFileDescriptor());
            byte[] buffer = new byte[4096];

            int numRead;
            while ((numRead = fis.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, numRead);
            }

            IOUtils.closeQuietly(fis);
            return messageDigest.digest();
        } else {
            return null;
        }
    }

    public static byte[] getFileMD5Digest(String filenameString) throws NoSuchAlgorithmException, IOException {
        return getFileMD5Digest(new File(filenameString));
    }

    /**
     * Hashes at most partSize bytes from start. It returns null for an empty or missing file, or
     * when reading fails.
     */
    public static byte[] getPartOfFileMD5Digest(String filepath, long start, long partSize) {
        File file = new File(filepath);
        if (file.length() > 0L) {
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
                // An out-of-range start, such as a negative one or one past the end, falls back to
                // the beginning of the file.
                randomAccessFile.seek(start >= 0L && start < file.length() ? start : 0L);
                int size = 0;
                byte[] buf = new byte[4096];
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");

                while ((long) size < partSize) {
                    int readSize = randomAccessFile.read(buf);
                    if (readSize == -1) {
                        break;
                    }

                    // Trims the last chunk: with partSize 5000, the first read adds 4096, the
                    // second would reach 8192, so only 904 bytes are hashed.
                    if (readSize > 0 && (long) (size + readSize) > partSize) {
                        int actualLength = (int) (partSize - (long) size);
                        messageDigest.update(buf, 0, actualLength);
                        size += actualLength;
                    } else {
                        messageDigest.update(buf, 0, readSize);
                        size += readSize;
                    }
                }

                return messageDigest.digest();
            } catch (Exception e) {
                Logger.w("MD5", e.getMessage());
            }
        }

        return null;
    }

    public static byte[] getBytes(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Formats any byte array as lowercase hex zero-padded to at least 32 digits; a 16-byte MD5
     * gives exactly 32.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes != null) {
            BigInteger bigInt = new BigInteger(1, bytes);
            return String.format("%1$032X", bigInt).toLowerCase();
        } else {
            return null;
        }
    }

    /**
     * Returns "" without read permission, null when the file is absent or reading fails, otherwise
     * the id text.
     */
    public static String getDeviceIdFromSdcard(String sdcardPath) {
        if (!PermissionUtil.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return "";
        }

        BufferedReader reader = null;
        try {
            File file = new File(sdcardPath, ".deviceid");
            if (!file.exists()) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(new FileReader(file));
            String singleLine = reader.readLine();
            // Lines are joined without separators, and reading stops at the first empty line or
            // end of file.
            while (!TextUtils.isEmpty(singleLine)) {
                builder.append(singleLine);
                singleLine = reader.readLine();
            }
            return builder.toString();
        } catch (Throwable e) {
            Log.e("DeviceUtil", e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Log.e("DeviceUtil", e.toString());
                }
            }
        }
        return null;
    }

    /**
     * Does nothing without write permission; otherwise creates the directory if needed and
     * overwrites the hidden file with the id.
     */
    public static void saveDeviceIdtoSdcard(String sdcardPath, String deviceId) {
        if (!PermissionUtil.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        BufferedWriter writer = null;
        try {
            File dir = new File(sdcardPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File deviceFile = new File(dir, ".deviceid");
            if (!deviceFile.exists()) {
                deviceFile.setWritable(true);
                deviceFile.createNewFile();
            }

            writer = new BufferedWriter(new FileWriter(deviceFile));
            writer.write(deviceId);
        } catch (Exception e) {
            Log.e("DeviceUtil", e.toString());
        } finally {
            if (writer != null) {
                try {
                    // Flushing here writes the buffered id to disk; any failure is only logged.
                    writer.flush();
                    writer.close();
                } catch (Exception ex) {
                    Log.e("DeviceUtil", ex.toString());
                }
            }
        }
    }

    public static void saveDeviceIdtoSp(Context context, String deviceId) {
        // Uses the same preferences file and key that getDeviceIdFromSp reads.
        SpUtils.putString(context, "all_in_sdk",
                "DeviceId", deviceId);
    }

    public static String getDeviceIdFromSp(Context context) {
        return SpUtils.getString(context, "all_in_sdk",
                "DeviceId", "");
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        // Before privacy consent this returns the literal "Null" instead of build data.
        return !InnerSdk.isAgreePrivacy() ? "Null" : Build.MODEL;
    }

    public static String getDeviceRom() {
        return !InnerSdk.isAgreePrivacy() ? "Null" : ConfigGate.getRomName();
    }

    @SuppressWarnings("SameReturnValue")
    public static String getSDKVersion() {
        return "1.4.3.218";
    }

    @SuppressWarnings("SameReturnValue")
    public static String getAllinSDKVersion() {
        return "1.22.0";
    }

    public static String[] getPackageVersion() {
        // Loads again while either slot is empty, so a null versionName makes every call query the
        // package manager.
        if (TextUtils.isEmpty(packageVersion[0]) || TextUtils.isEmpty(packageVersion[1])) {
            if (GlobalData2.getContext() != null) {
                try {
                    PackageInfo pi = GlobalData2.getContext().getPackageManager()
                            .getPackageInfo(GlobalData2.getContext().getPackageName(), 0);
                    packageVersion[0] = pi.versionName;
                    packageVersion[1] = pi.versionCode + "";
                } catch (Exception e) {
                    Logger.w("DataUtil", e.getMessage());
                }
            }
        }
        // Returns the shared array itself, so callers see later updates and any writes they make
        // reach other callers.
        return packageVersion;
    }

    public static void setGlobalId(String id) {
        globalId = id;
    }

    public static String getGlobalId() {
        // Same cloud-run override as in getDeviceId, applied before the stored global id.
        if (CloudRunMode.isOn() && !TextUtils.isEmpty(CloudRunMode.getDeviceId())) {
            return CloudRunMode.getDeviceId();
        }
        return globalId;
    }

    public static void setOAID(String oaid) {
        // OAID and monitor OAID use separate keys in one preferences file; both getters default to
        // "".
        SpUtils.putString(GlobalData2.getContext(), "all_config_channel"
                , "allin_sdk_oaid", oaid);
    }

    public static String getOAID() {
        return SpUtils.getString(GlobalData2.getContext(), "all_config_channel"
                , "allin_sdk_oaid", "");
    }

    public static void setMonitorOAID(String oaid) {
        SpUtils.putString(GlobalData2.getContext(), "all_config_channel",
                "key_monitor_sdk_oaid", oaid);
    }

    public static String getMonitorOAID() {
        return SpUtils.getString(GlobalData2.getContext(), "all_config_channel",
                "key_monitor_sdk_oaid", "");
    }

    public static String getAcceptLanguage() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(country)) {
            // Example: language "en" and country "US" give "en-us"; an empty country leaves just
            // "en".
            return language + "-" + country.toLowerCase();
        } else {
            return language;
        }
    }

    public static String getManufacturer() {
        // Gives manufacturer with the model in parentheses, or a fixed placeholder before consent.
        return !InnerSdk.isAgreePrivacy() ? "NULL(  NULL )" : Build.MANUFACTURER + "(" + Build.MODEL + ")";
    }

    public static String leftPad(String originalString, int length, char padCharacter) {
        StringBuilder sb = new StringBuilder();
        // Prepends padCharacter until the total reaches length, so leftPad("7", 3, '0') gives
        // "007"; a longer input is returned unchanged.
        while (sb.length() + originalString.length() < length) {
            sb.append(padCharacter);
        }
        sb.append(originalString);
        return sb.toString();
    }
}
