package com.kwai.middleware.azeroth.utils;

import java.util.Random;

public final class SampleUtils {
    private static final Random RANDOM = new Random();

    private SampleUtils() {}

    /**
     * True with the given probability: always at 1 or more, never at 0 or less.
     */
    public static boolean sample(float ratio) {
        if (ratio >= 1f) return true;
        if (ratio <= 0f) return false;
        return RANDOM.nextFloat() < ratio;
    }
}
