package com.kwai.middleware.azeroth.utils;

import java.lang.reflect.Field;

/**
 * Reads and writes fields by name, looking through the class and its superclasses.
 */
public final class JavaCalls {
    private JavaCalls() {}

    /**
     * Null when there is no such field or it cannot be read.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getField(Object target, String name) {
        try {
            return (T) findField(target.getClass(), name).get(target);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean setField(Object target, String name, Object value) {
        try {
            findField(target.getClass(), name).set(target, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getStaticFieldOrThrow(Class<?> clazz, String name) throws Exception {
        return (T) findField(clazz, name).get(null);
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // try the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
