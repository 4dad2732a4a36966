/*
 * Static helpers for an Android SDK, mostly stateless and callable in any order. They read asset
 * config files, probe the device (storage, tablet form factor, local IP, process name), fetch the
 * public IP over a blocking HTTP call, create classes by name through reflection and resolve
 * content URIs and file names. Most helpers log or swallow failures and return null, "" or an
 * empty map instead of throwing. The metadata and APK readers depend on GlobalData already holding
 * a Context. The APK reader pulls a payload appended to the end of the installed package file.
 */
package com.kwai.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.kwai.common.GlobalData;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.net.OkHttpManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AllInSdkUtil {

    /**
     * Returns the whole asset as one string. readLine drops line terminators, so "a\nb" comes back
     * as "ab". Returns null if the asset cannot be opened or read.
     */
    public static String getAssetConfigs(Context context, String configFile) {
        InputStreamReader is = null;
        BufferedReader reader = null;
        String content = null;
        try {
            is = new InputStreamReader(context.getAssets().open(configFile));
            reader = new BufferedReader(is);
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            content = builder.toString();
        } catch (Throwable e) {
            Flog.logException(e);
        } finally {
            // Closing the BufferedReader already closes the wrapped reader, so the second close
            // below is redundant but harmless.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Flog.logException(e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Flog.logException(e);
                }
            }
        }
        return content;
    }

    /**
     * Loads the asset as a java.util.Properties through a Reader. Returns null rather than an
     * empty Properties when loading fails, so callers must null-check.
     */
    public static Properties getProperties(Context context, String configFile) {
        InputStreamReader istream = null;
        Properties properties = new Properties();
        try {
            istream = new InputStreamReader(context.getAssets().open(configFile));
            properties.load(istream);
            return properties;
        } catch (Throwable e) {
            Flog.logException(e);
        } finally {
            if (istream != null) {
                try {
                    istream.close();
                } catch (IOException e) {
                    Flog.logException(e);
                }
            }
        }
        return null;
    }

    /**
     * Parses simple key=value lines with both sides trimmed. Unlike getProperties, failure yields
     * an empty map, never null.
     */
    public static Map<String, String> getAssetConfigLines(Context context, String configFile) {
        InputStreamReader istream = null;
        BufferedReader reader = null;
        try {
            istream = new InputStreamReader(context.getAssets().open(configFile));
            reader = new BufferedReader(istream);
            String line;
            Map<String, String> contents = new HashMap<>();
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                String[] tmp;
                // Only lines that split into exactly two parts are kept: "a=b=c" is skipped, "a="
                // splits to just ["a"] and is skipped, and "=b" stores the empty key. For a
                // repeated key, the later line wins.
                if ((tmp = line.split("=")).length == 2) {
                    String configName = tmp[0].trim();
                    String config = tmp[1].trim();
                    contents.put(configName, config);
                }
            }
            return contents;
        } catch (Throwable e) {
            Flog.logException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Flog.logException(e);
                }
            }
            if (istream != null) {
                try {
                    istream.close();
                } catch (IOException e) {
                    Flog.logException(e);
                }
            }
        }
        return new HashMap<>();
    }


    /**
     * True only when external storage is mounted read-write. Read-only media gives a different
     * state string.
     */
    public static boolean isMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    public static String getDirPath() {
        File file = Environment.getExternalStorageDirectory();
        return file.getAbsolutePath();
    }

    public static void putJson(JSONObject json, String key, Object value) {
        if (json != null && NoneUtil.isValidString(key) && value != null) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A device counts as a pad only if it has no telephony radio and its screen size class is
     * LARGE or XLARGE. A large phone with a SIM stack is still not a pad.
     */
    public static boolean isPad(Context context) {
        return noPhoneFun(context) && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static boolean noPhoneFun(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager is treated like a phone, so isPad then returns false.
        if (telephonyManager == null || telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)
            return false;
        return true;
    }

    /**
     * Returns the device's local IPv4 address for the active connection, or null when offline or
     * on any network type other than mobile or Wi-Fi.
     */
    public static String getIPAddress(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            //当前使用2G/3G/4G网络
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    // On mobile data, this returns the first non-loopback IPv4 address of any
                    // interface in enumeration order, which need not be the cellular interface.
                    for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = (NetworkInterface) en.nextElement();
                        for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                //当前使用无线网络
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    return null;
                }
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // WifiInfo reports the address as an int with the first octet in the low byte, so
                // it is converted by intIP2StringIP.
                return intIP2StringIP(wifiInfo.getIpAddress());//得到IPV4地址
            }
        } else {
            //当前无网络连接
            return null;
        }
        return null;

    }

    /**
     * 将得到的int类型的IP转换为String类型
     */
    public static String intIP2StringIP(int ip) {
        // The low byte comes first. For example, 0x0100A8C0 gives 192.168.0.1. Masking each
        // shifted value with 0xFF keeps octets positive even when the top bit makes the int
        // negative.
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }


    /**
     * Shortcut that accepts any type, so it returns null only when className is empty or
     * instantiation fails.
     */
    public static Object getImpl(String className) {
        return getImpl(className, Object.class);
    }

    public static <T> T getImpl(String className, Class<T> clazz) {
        if (!TextUtils.isEmpty(className)) {
            try {
                // Needs an accessible no-arg constructor. Any failure, such as a class not found,
                // an abstract class or a constructor exception, is caught below, logged and turned
                // into null.
                Object instanceClass = Class.forName(className).newInstance();
                // An instance of the wrong type is discarded and null returned, so the unchecked
                // cast that follows cannot fail.
                if (clazz.isInstance(instanceClass)) {
                    return (T) instanceClass;
                } else {
                    Flog.d("getImpl", "class error " + clazz + " / " + instanceClass.getClass().getName());
                }
            } catch (Throwable e) {
                Flog.d("getImpl", " instance class error,className: " + className);
            }
        }
        return null;
    }

    public static String getIpFromNet() {
        Request.Builder builder = OkHttpManager.getDefaultRequestBuild().get().url("https://center-api.game.example/rest/w/game/center/pay/ip");
        String res = "";
        try {
            Response reponse = OkHttpManager.getOkHttpClient(null).newCall(builder.build()).execute();
            if (null == reponse) {
                return res;
            }

            // A non-2xx response is closed explicitly because its body is never read.
            if (!reponse.isSuccessful()) {
                reponse.close();
                return res;
            }
            res = reponse.body().string();
            if (TextUtils.isEmpty(res)) {
                return "";
            }
            res = res.replaceAll("\"", "").trim();

        } catch (Exception e) {
            Flog.e("AllinSdkUtil", e.getMessage());
            Flog.logException(e);
            return "";
        }
        return res;
    }


    /**
     * Compares the current process name with the package name, since secondary processes are
     * usually named "package:suffix". If the name cannot be found, the process is assumed to be
     * the main one.
     */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getCurProcessName(context);
        Flog.d("AllInUtil", "processName:" + processName);
        if (processName == null || processName.equals(packageName)) {
            return true;//主进程
        }
        return false;
    }

    private static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses is called twice: once for the null check and again to iterate.
        if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }




    /**
     * Resolves a content URI to a filesystem path using the DATA column. Returns null when the
     * query gives no cursor or no rows, or the column is absent, because each of those throws
     * inside the try block.
     */
    public static String parseFilePath(Context context, Uri uri) {

        Cursor cursor = null;
        String fileName = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            cursor.moveToFirst();
            fileName = cursor.getString(cursor.getColumnIndex(proj[0]));
        } catch (Exception e) {
            Log.e("AllInSdkUtil", "error parse uri:" + (uri != null ? uri.toString() : ""));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileName;
    }


    public static String getMimeType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        // If there is no dot, lastIndexOf returns -1, so the whole path is used as the extension.
        // The lookup may return null for unknown extensions, while empty input returns "".
        String extension = filePath.substring(filePath.lastIndexOf('.') + 1);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }


    /**
     * Reads an application meta-data value from the manifest as a string, so an integer value 5
     * comes back as "5". Returns null when GlobalData has no Context yet, the package is not found
     * or there are no meta-data.
     */
    public static String getMetaDataByKey(String key) {

        if (GlobalData.getContext() == null) {
            return null;
        }
        PackageManager pm = GlobalData.getContext().getPackageManager();
        if (pm == null) {
            return null;
        }
        try {
            ApplicationInfo caApplicationInfo = pm.getApplicationInfo(GlobalData.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = caApplicationInfo.metaData;
            if (metaData != null) {
                Object value = metaData.get(key);
                // A missing key gives null, not the text "null" that String.valueOf would make.
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return null;
    }


    /**
     * Returns the text after the last '/'. A path with no slash returns "" rather than the path
     * itself, and "dir/" also gives "".
     */
    public static String getFileNameWithSuffix(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        int pointIndex = filePath.lastIndexOf("/");

        if (pointIndex != -1) {
            return filePath.substring(pointIndex + 1);
        }
        return "";
    }

    /**
     * Width in bytes of the little-endian payload-length field that sits just before the magic
     * sign at the end of the APK.
     */
    static final int LEN_BYTE_DATA = 2;

    /**
     * Reads a trailer laid out as [payload][2-byte length][magicSign] at the end of the APK. For
     * example, with an 8-char sign and a 1000-byte file, the sign is read from bytes 992 to 999
     * and the length from 990 to 991. If the length is 16, the payload comes from bytes 974 to
     * 989.
     */
    public static String readAppendInfoInAPKFile(String magicSign) {
        Context context = GlobalData.getContext();
        String apkPath = context.getApplicationContext()
                .getPackageResourcePath();

        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            RandomAccessFile randomAccessFile = null;
            FileChannel fileChannel;


            try {
                randomAccessFile = new RandomAccessFile(apkFile, "r");
                fileChannel = randomAccessFile.getChannel();
                long fileSize = randomAccessFile.length();
                // Uses the sign's char count as its byte count, which matches only when every sign
                // character is a single byte in UTF-8.
                fileChannel.position(fileSize - magicSign.length());

                ByteBuffer byteBuffer = ByteBuffer.allocate(magicSign.length());
                fileChannel.read(byteBuffer);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                String tmpString = new String(byteBuffer.array(), Charset.forName("UTF-8"));
                //没找到，直接返回
                if (!tmpString.equals(magicSign)) {
                    Flog.e("AllIn_", "！！magic sign in " + apkPath + " is " + tmpString);
                    return "";
                }


                //开始读取payload长度
                //读取2字节
                fileChannel.position(fileSize - magicSign.length() - LEN_BYTE_DATA);
                byteBuffer = ByteBuffer.allocate(LEN_BYTE_DATA);
                fileChannel.read(byteBuffer);
                // The order must be set before getShort. A ByteBuffer defaults to big-endian, so
                // bytes 0x10 0x00 would otherwise read as 4096 instead of 16.
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                short jsonLen = byteBuffer.getShort(0);

                //读取payload json字符串
                fileChannel.position(fileSize - LEN_BYTE_DATA - jsonLen - magicSign.length());

                // A negative length makes allocate throw, and the catch below turns that into "".
                // The length field is read as a signed short, so only payloads up to 32767 bytes
                // are accepted.
                byteBuffer = ByteBuffer.allocate(jsonLen);
                fileChannel.read(byteBuffer);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                tmpString = new String(byteBuffer.array(), Charset.forName("UTF-8"));
                // An empty payload falls through to the final return, so callers cannot tell it
                // apart from a missing trailer.
                if(!TextUtils.isEmpty(tmpString)){
                    return tmpString;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }
}
