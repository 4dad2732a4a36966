/*
 * Builds random digit or letter strings and bounded ints from one shared SecureRandom.
 */
package com.webank.normal.tools.secure;

import java.security.SecureRandom;

/**
 * Random strings and numbers from SecureRandom.
 */
public class SecureRandomStringUtils {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String DIGITS = "0123456789";
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String randomNumeric(int count) {
        return random(count, DIGITS);
    }

    public static String randomAlphabetic(int count) {
        return random(count, LETTERS);
    }

    /** A number from 0 to max, both included. */
    public static int randomNum(int max) {
        // max + 1 must be positive, so max runs from 0 to Integer.MAX_VALUE - 1. For example,
        // randomNum(9) calls nextInt(10) and yields 0 to 9.
        return RANDOM.nextInt(max + 1);
    }

    private static String random(int count, String chars) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            // Each character is picked uniformly from the given alphabet. A count of 0 gives an
            // empty string.
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
