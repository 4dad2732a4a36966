package com.kwai.middleware.azeroth.utils;

import java.util.ArrayList;
import java.util.Arrays;

public final class ArrayUtils {
    private ArrayUtils() {}

    /**
     * A new, modifiable list; empty for a null array.
     */
    @SafeVarargs
    public static <T> ArrayList<T> asArrayList(T... items) {
        return items == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(items));
    }

    /**
     * As concat(first, second), the result typed as an array of type.
     */
    public static <T> T[] concat(Class<T> type, T[] first, T[] second) {
        T[] result = (T[]) java.lang.reflect.Array.newInstance(type, first.length + second.length);
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
