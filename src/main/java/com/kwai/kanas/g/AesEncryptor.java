/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of the given
 * string as the IV. Any failure, such as a key or IV of an invalid length, is rethrown as
 * IllegalStateException.
 */
package com.kwai.kanas.g;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {
    public static byte[] encrypt(byte[] content, byte[] key, String ivString) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivString.getBytes("utf-8"));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            return cipher.doFinal(content);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }
}
