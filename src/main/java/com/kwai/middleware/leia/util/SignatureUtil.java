/*
 * Builds the text that a request signature covers and hashes it to lowercase hex MD5.
 * LeiaParamProcessor.getSig joins the two steps and appends the security key before hashing.
 */
package com.kwai.middleware.leia.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class SignatureUtil {
    private SignatureUtil() {}

    /**
     * "METHOD path k1=v1&k2=v2" with params (and extra params, when given) sorted by key; the
     * signature params themselves are left out.
     */
    public static String createStringThatNeedToBeSigned(String method, String path,
            Map<String, String> params, Map<String, String> extraParams) {
        // A TreeMap sorts keys in natural String order, and extraParams overwrite params on a
        // shared key. For example, params {b=2, a=1} with GET /x give "GET /x a=1&b=2".
        TreeMap<String, String> sorted = new TreeMap<>();
        if (params != null) sorted.putAll(params);
        if (extraParams != null) sorted.putAll(extraParams);
        // Dropping any existing signature params keeps the text the same whether or not the
        // request already carries a signature.
        sorted.remove("__clientSign");
        sorted.remove("__NS_sig3");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // A null value is written as an empty one, giving "k=".
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return method + " " + path + " " + sb;
    }

    public static String md5Hex(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            // Masking with 0xff maps a negative byte to 0..255, so each byte gives exactly two hex
            // digits.
            for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
