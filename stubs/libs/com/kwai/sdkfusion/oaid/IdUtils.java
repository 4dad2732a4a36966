// Stand-in for the closed OAID fusion library's IdUtils. The vendor hides some of its names
// behind encoded text; this project decodes none of them, so decode hands the text back as
// written and the id services are looked up under that name.
package com.kwai.sdkfusion.oaid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class IdUtils {
    public static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static boolean supported;
    public static boolean checked;

    public static Context getAppContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public static String decode(String text) {
        return text;
    }

    /** Hex SHA-256 of the package's first signature, "" when it has none or is not installed. */
    public static String getSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            return hex(MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    /** How long an id of this kind stays valid once read (ms). */
    public static long getValidity(String key) {
        return "OUID".equals(key) ? DAY_MS : 7 * DAY_MS;
    }

    static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, 0, 16, "AES"), new IvParameterSpec(iv));
        return c;
    }

    /** Decrypts a cached id (Base64 value and iv); null when it does not decrypt. */
    public static byte[] decrypt(String key, String value, String iv) {
        try {
            byte[] ivBytes = android.util.Base64.decode(iv, android.util.Base64.NO_WRAP);
            return cipher(Cipher.DECRYPT_MODE, key, ivBytes).doFinal(android.util.Base64.decode(value, android.util.Base64.NO_WRAP));
        } catch (Exception e) {
            return null;
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
