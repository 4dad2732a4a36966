/*
 * Hashes text for ids and device marks by running its UTF-8 bytes through SHA-256 and writing the
 * result as lowercase hex.
 */
package com.kuaishou.dfp.utils;

import java.security.MessageDigest;

public class HashUtils {
    /** Hex SHA-256 of the text; "" for null. */
    public static String digest(String text) {
        if (text == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                // %02x keeps leading zeros, so byte 0x0a becomes "0a" and every digest comes out
                // as 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
