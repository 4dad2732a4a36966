package com.kwai.opensdk.gamelive.network.sign;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a live REST request with the account's ssecurity: HMAC-SHA256 over
 * "METHOD&path&k1=v1&k2=v2...&nonce", the body and query parameters merged and sorted by name
 * (null values left out). The signature is the nonce, a '.', then the digest in hex, so the server
 * can check it with the same key.
 */
public class ClientSignatureUtils {

    /** "" when there is no ssecurity or the digest cannot be made, so the request goes unsigned. */
    public static String genClientSignature(String method, String path, Map<String, ?> body,
                                            Map<String, ?> query, String ssecurity, String nonce) {
        if (TextUtils.isEmpty(ssecurity)) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ssecurity.getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
            byte[] digest = mac.doFinal(canonical(method, path, body, query, nonce).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(nonce).append('.');
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static String canonical(String method, String path, Map<String, ?> body, Map<String, ?> query, String nonce) {
        TreeMap<String, String> all = new TreeMap<>();
        for (Map<String, ?> map : new Map[]{body, query}) {
            if (map == null) {
                continue;
            }
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    all.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        StringBuilder sb = new StringBuilder(method).append('&').append(path);
        for (Map.Entry<String, String> entry : all.entrySet()) {
            sb.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.append('&').append(nonce).toString();
    }
}
