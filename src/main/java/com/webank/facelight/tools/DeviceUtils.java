/*
 * Stateless device and data helpers: classifying the active network, picking a device identifier,
 * converting dp to pixels, rotating NV21 camera frames, reading files, RSA-encrypting data with a
 * bundled public key, checking Base64 text and probing for su binaries. isBase64 relies on
 * removeWhitespace, isRooted on hasSuBinary, and getDeviceId2 chooses between getImei and
 * getAndroidId by API level and permission.
 */
package com.webank.facelight.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.kwai.sdk.R;
import com.webank.normal.tools.WLogger;
import com.webank.normal.tools.secure.GetEncryptKeyException;
import com.webank.normal.tools.secure.RSAEncrypt;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import lombok.SneakyThrows;

public class DeviceUtils {

    /**
     * get the device network state
     *
     * @param context: Context
     */
    public static String getNetworkType(Context context) {
        // A null context yields an empty string, while the other failure paths return
        // NETWORN_NONE.
        if (context == null) {
            WLogger.e("Utils", "传入的context为空！");
            return "";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {

            return "NETWORN_NONE";

        }
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active, available network goes on to be classified; otherwise the result is
        // NETWORN_NONE.
        if (activeInfo == null || !activeInfo.isAvailable()) {

            return "NETWORN_NONE";

        }

        // Wi-Fi is checked before mobile, so a Wi-Fi link that is connected or still connecting
        // wins even when mobile data is also up.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            NetworkInfo.State state = wifiInfo.getState();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {

                    return "NETWORN_WIFI";

                }
            }
        }

        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            String strSubTypeName = networkInfo.getSubtypeName();
            if (state != null) {
                // 判断2/3G/4G网络
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    // The generation comes from the active network's subtype, not from the mobile
                    // entry fetched above; subtypes are grouped into 2G and 3G families and LTE
                    // maps to 4G.
                    switch (activeInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            return "NETWORN_2G";

                        }

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD: {
                            return "NETWORN_3G";
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE: {
                            return "NETWORN_4G";
                        }
                        // Unlisted subtypes fall back to the subtype name, so TD-SCDMA, WCDMA or
                        // CDMA2000 in any letter case still count as 3G, and anything else is
                        // plain mobile.
                        default: {
                            if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || strSubTypeName.equalsIgnoreCase("WCDMA")
                                    || strSubTypeName.equalsIgnoreCase("CDMA2000")) {

                                return "NETWORN_3G";

                            } else {

                                return "NETWORN_MOBILE";

                            }
                        }
                    }
                }
            }
        }


        return "NETWORN_NONE";


    }

    /**
     * A null manager, an empty id or any exception such as a missing permission all end in an
     * empty string, the exception being logged.
     */
    @SuppressLint("MissingPermission")
    private static String getImei(Context context) {
        WLogger.d("Utils", "getIMEI");
        String IMEI = "";

        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            IMEI = tm.getDeviceId();
            if (!TextUtils.isEmpty(IMEI)) {
                return IMEI;

            }
        } catch (Exception e) {
            WLogger.e("Utils", "getDeviceId() exception:" + e.getMessage());

            return "";

        }

        return "";

    }

    /**
     * An id abc is returned as AID-abc; an empty id or any exception gives an empty string.
     */
    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        WLogger.d("Utils", "getAndroidId");
        String androidID;

        try {
            androidID = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            if (!TextUtils.isEmpty(androidID)) {
                androidID = "AID-" + androidID;

                return androidID;

            }
        } catch (Exception e) {
            WLogger.e("Utils", "get AndroidId exception:" + e.getMessage());

            return "";

        }

        return "";

    }

    /**
     * API 29 and later always use the Android id; below API 23 the IMEI is tried first with the
     * Android id as fallback; from 23 to 28 the READ_PHONE_STATE grant decides, and with the grant
     * the IMEI is returned as is, even when empty.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId2(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return getAndroidId(context);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                String IMEI = getImei(context);

                if (!TextUtils.isEmpty(IMEI)) {
                    return IMEI;
                } else {
                    return getAndroidId(context);
                }
            } else {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    return getImei(context);
                } else {
                    return getAndroidId(context);
                }
            }
        }
    }

    /**
     * Adding 0.5 before the int cast rounds halves up for positive values; density 1.5 and 3 dp
     * give 4.5 + 0.5 = 5 px.
     */
    public static int dipToPx(Context context, float f) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((f * displayMetrics.density) + 0.5f);
    }

    /**
     * Rotates an NV21 frame 90 degrees counterclockwise, giving an image height pixels wide and
     * width pixels tall. Width and height must be even and the input at least width*height*3/2
     * bytes, the size of the returned array.
     */
    public static byte[] rotateNv21(byte[] nv21, int width, int height) {
        int frameSize = width * height;
        byte[] rotated = new byte[frameSize * 3 / 2];
        int i;
        int y;
        int x;
        int k = 0;
        // Input columns are read right to left, each top to bottom, and become output rows; for
        // width 4 and height 2 the Y bytes come out as 3,7, 2,6, 1,5, 0,4.
        for (x = width - 1; x >= 0; x--) {
            for (y = 0; y < height; y++) {
                rotated[k++] = nv21[y * width + x];
            }
        }
        int uvHeight = height / 2;
        // The interleaved VU plane has height/2 rows of width bytes; each two-byte column is
        // walked right to left and copied as a pair, keeping V before U, so width 4 and height 2
        // copy bytes 10,11 then 8,9.
        for (x = width - 1; x > 0; x -= 2) {
            for (y = 0; y < uvHeight; y++) {
                i = frameSize + y * width;
                rotated[k++] = nv21[i + (x - 1)];
                rotated[k++] = nv21[i + x];
            }
        }

        return rotated;
    }

    /**
     * Reads the whole file; an empty path or a missing file gives an empty array.
     */
    @SneakyThrows
    public static byte[] readFileBytes(String path) {
        byte[] imageByte = new byte[0];
        if (TextUtils.isEmpty(path)) {
            return imageByte;

        }
        File file = new File(path);
        if (!file.exists()) {
            return imageByte;
        }
        // Lombok's SneakyThrows lets an IOException from opening or reading escape without a
        // throws clause.
        FileInputStream inputStream = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(2048);
        byte[] b = new byte[1024];
        int len = 0;
        // Reads 1 KB at a time into a growing buffer until read returns -1 at end of file.
        while ((len = inputStream.read(b)) != -1) {
            bos.write(b, 0, len);
            bos.flush();
        }
        bos.close();
        inputStream.close();
        imageByte = bos.toByteArray();

        return imageByte;
    }


    /**
     * RSA encrypt, result Base64 encoded
     */
    @SneakyThrows
    public static String rsaEncrypt(Context context, byte[] data) {
        // The key is read from the raw resource on every call; any failure in loading, encrypting
        // or encoding becomes a fresh GetEncryptKeyException, so the caller sees only that while
        // the original is just printed.
        try {
            RSAEncrypt rsaEncrypt = new RSAEncrypt();
            rsaEncrypt.loadPublicKey(context.getResources().openRawResource(R.raw.idap_rsa_public_key));
            byte[] encryptByte = rsaEncrypt.encrypt(data);
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.DEFAULT);
            return afterencrypt;
        } catch (Exception e) {
            e.printStackTrace();

            throw (new GetEncryptKeyException());

        }
    }

    /**
     * check isBase64
     */
    public static boolean isBase64(String str) {
        WLogger.d("Utils", "start check isBase64");
        try {
            WLogger.d("Utils", "start Base64");
            // Decoding then re-encoding gives the canonical form; the check passes only when it
            // matches the input once whitespace is removed, so YQ== passes, while text the decoder
            // rejects fails through IllegalArgumentException.
            String base64Str = Base64.encodeToString(Base64.decode(str, Base64.DEFAULT), Base64.DEFAULT);
            WLogger.d("Utils", "end Base64");
            WLogger.d("Utils", "start replaceBlank");
            String strTemp = removeWhitespace(str);
            String base64Temp = removeWhitespace(base64Str);
            WLogger.d("Utils", "end replaceBlank");
            if (base64Temp.equals(strTemp)) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static String removeWhitespace(String s) {
        if (s != null) {
            // Strips every whitespace run, so line-wrapped Base64 collapses to one line; null
            // gives an empty string.
            return s.replaceAll("\\s+|\\t|\\r|\\n", "");
        }

        return "";
    }

    /**
     * Treats the device as rooted only when one of two fixed su paths exists and its listing shows
     * it runnable; any exception means not rooted.
     */
    public static boolean isRooted() {
        try {
            String SU_PATH = "/system/bin/su";
            String SU_PATH_2 = "/system/xbin/su";
            if (new File(SU_PATH).exists()) {

                if (hasSuBinary(SU_PATH)) {
                    return true;
                }
            }
            if (new File(SU_PATH_2).exists()) {

                if (hasSuBinary(SU_PATH_2)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Reads the first ls -l line, whose fourth character is the owner execute slot: -rwsr-xr-x has
     * s and -rwxr-xr-x has x, both true, while -rw-r--r-- is false. IO errors give false, and
     * finally destroys any started process.
     */
    private static boolean hasSuBinary(String SU_PATH) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + SU_PATH);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            if (line != null && line.length() >= 4) {
                char symbol = line.charAt(3);
                if (symbol == 's' || symbol == 'x') {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

}
