/*
 * Static helpers for two unrelated jobs: building a random sixteen-character token of ten digits
 * wrapped in six letters, and AES-CBC encrypting a string with a caller-supplied key.
 */
package com.webank.facelight.tools;

import com.webank.normal.tools.secure.SecureRandomStringUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesUtils {

    public static String generateRandomToken() {
        try {

            String number = SecureRandomStringUtils.randomNumeric(10);
            String strings = SecureRandomStringUtils.randomAlphabetic(6);
            int random = SecureRandomStringUtils.randomNum(6);
            // The six letters are split at the random index and the digits go between the halves;
            // index 2 with letters abcdef gives ab, the ten digits, then cdef. An index outside 0
            // to 6 makes substring throw, which the catch turns into null.
            String head = strings.substring(0, random);
            String last = strings.substring(random);
            return head + number + last;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key must be 16, 24 or 32 bytes or init throws; content is encoded with the named charset
     * and padded to a multiple of 16 bytes.
     */
    public static byte[] encryptAes(String content, String encryptEncoding, byte[] aesBytes) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(aesBytes, "AES");

        IvParameterSpec iv = new IvParameterSpec("ItdzfwvGcrpuLlwz".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
        byte[] result = cipher.doFinal(content.getBytes(encryptEncoding));
        return result;
    }


}
