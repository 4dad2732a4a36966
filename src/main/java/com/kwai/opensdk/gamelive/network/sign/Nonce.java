package com.kwai.opensdk.gamelive.network.sign;

import java.security.SecureRandom;

/**
 * A fresh random value for each signed request, so that no two signatures repeat.
 */
public class Nonce {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 16 hex digits. */
    public static String newNonce() {
        return String.format("%016x", RANDOM.nextLong());
    }
}
